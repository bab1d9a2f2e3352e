/*
 * Vibrates the device briefly through the running MIDlet's display.
 */
import javax.microedition.lcdui.Display;

public class GameEffect {

	public final static int VIBRATE_TIME = 200;

	// Vibrate the phone briefly
	public void vibrate() {
		Display.getDisplay(Baby.midlet).vibrate(VIBRATE_TIME);
	}
}
