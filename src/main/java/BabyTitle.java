/*
 * Shows the title image on a full-screen canvas and hands control back to Baby. The Start command,
 * or any key except the two quit codes, calls Baby.startCanvas(), and those two codes call
 * Baby.quitApp(). The title image loads once in the static initializer, and freeImage() clears all
 * four static image references.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BabyTitle extends FullCn implements CommandListener {

	public static Image titleImage = null;

	public static Image keyImage = null;

	public static Image gameisliveImage = null;
		
	public static Image smallexitImage = null;
	
	Command commandExit = null;

	Command commandStart = null;

	String debugStr = "";

	static {
		titleImage = LoadImage("/title.png");
	}

	public BabyTitle() {
		init();
	}

	public static Image LoadImage(String path) {
		Image img = null;

		try {
			img = Image.createImage(path);
		} catch (Exception e) {
			System.out.println("Error loading image: " + path);
			System.out.println(e);

			// Unlike the loader in BabyCanvas, a failed load returns a 10x10 image crossed by two
			// black diagonals, so a missing file still yields something to draw.
			img = Image.createImage(10, 10);
			Graphics g = img.getGraphics();
			g.setColor(0);
			g.drawLine(0, 0, 9, 9);
			g.drawLine(9, 0, 0, 9);
		}
		
		return img;
	}

	public void commandAction(Command c, Displayable s) {
		if (c == commandStart) {
			Baby.startCanvas();
		}
	}

	public static void freeImage() {
		// Only titleImage is loaded in this class; clearing the fields drops these references.
		titleImage = null;
		gameisliveImage = null;
		keyImage = null;
		smallexitImage = null;
	}
	
	public void init() {
		setCommandListener(this);

		setFullScreenMode(true);

		commandStart = new Command("Start", Command.OK, 2);
		addCommand(commandStart);
	}

	// Quit on these two keys, start the game on any other
	protected void keyPressed(int keyCode) {
		switch (keyCode) {
		
		case -7:
		case -4:
			Baby.quitApp();
			break;
		default:
			Baby.startCanvas();
		}
	}

	protected void paint(Graphics g) {
		g.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawString(debugStr, 1, 50, 0);
	}
}
