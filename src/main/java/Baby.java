/*
 * Shows a title screen at launch and later switches, through startCanvas, to one game canvas whose
 * own thread runs the game. The static midlet field, set in the constructor, gives other classes
 * the running instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Baby extends MIDlet {

	// The running MIDlet
	public static Baby midlet = null;

	BabyCanvas canvas = null;

	public Baby() {
		midlet = this;
	}

	protected void startApp() {
		if (canvas == null)
			Display.getDisplay(this).setCurrent(new BabyTitle());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	// Create the game screen once, start its loop and show it
	public static void startCanvas() {
		if (midlet.canvas == null) {
			midlet.canvas = new BabyCanvas();
			// The loop thread starts only when the canvas is first created, so showing the game
			// again never starts a second loop.
			new Thread(midlet.canvas).start();
		}
		Display.getDisplay(midlet).setCurrent(midlet.canvas);
		BabyTitle.freeImage();
	}

	public static void quitApp() {
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
}
