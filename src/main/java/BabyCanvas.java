/*
 * Runs a side-scrolling cave game on a full-screen canvas. A background thread in run() calls
 * frameAction() at a fixed period, and paint() draws the state it leaves. Walls and blocks live in
 * ring buffers indexed from wallPointer; frameAction writes one new column and advances the
 * pointer each frame, so the scene scrolls left by WALL_WIDTH per frame. Keys change the player's
 * acceleration or reset the game through initGame(). Each wall or block hit found by
 * collisionDetect() costs one energy point, and at zero energy the loop stops advancing frames and
 * paint shows the game-over prompt.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BabyCanvas extends FullCn implements Runnable, CommandListener {

	/**
	 * An instance is needed because SCALE in T720Constant is an instance field, not a static one.
	 */
	public static T720Constant c = new T720Constant();

	public final static int X_SCREEN = 128;

	public final static int Y_SCREEN = 102;

	public static int SCALE = c.SCALE;

	//
	// Status and debug strings
	//

	public String readyStr = "Ready? Press Up!";

	/**
	 * frameAction clears this after stringCounterMax frames, and paint draws it only while it is
	 * non-empty.
	 */
	public String debugStr = readyStr;

	public int stringCounterMax = 5;

	public int stringCounter = stringCounterMax;

	//
	// Game Kit Wall
	//

	public static int MAX_WALL_HEIGHT = 30;

	public static int MIN_WALL_HEIGHT = 5;

	/**
	 * 30 >> 1 gives 15 pixels.
	 */
	public static int INIT_WALL_HEIGHT = MAX_WALL_HEIGHT >> 1;

	public static int WALL_WIDTH = 10;

	/**
	 * 128 / 10 gives 12 columns, covering x 0 to 119.
	 */
	public static int WALL_COUNT = X_SCREEN / WALL_WIDTH;

	public static int WALL_COLOR = 0xc72b00;

	/**
	 * Top wall height per column. The bottom wall of the same column is MAX_WALL_HEIGHT minus
	 * this, so the two walls always total 30 pixels.
	 */
	public int[] wallHeight = new int[WALL_COUNT];

	/**
	 * Ring slot drawn at the left edge. frameAction writes the newest column here and then
	 * advances the pointer, so that column ends up at the right edge.
	 */
	public int wallPointer = 0;

	/**
	 * frameAction moves this by wallChange each frame and keeps it between 5 and 25.
	 */
	public int wallNext = INIT_WALL_HEIGHT;

	public int wallChange = 1;

	//
	// Block structure
	//

	public static int BLOCK_WIDTH = T720Constant.BLOCK_WIDTH;

	public static int BLOCK_HEIGHT = T720Constant.BLOCK_HEIGHT;

	/**
	 * Sharing WALL_COUNT lets blockY use the same ring slots as wallHeight.
	 */
	public static int BLOCK_COUNT = WALL_COUNT;

	/**
	 * With 12 slots and a 12-frame interval, a slot holding a block is cleared before the next
	 * block is placed, so at most one block is on screen.
	 */
	public final static int BLOCK_INTERVAL = 12;

	public static int BACKGROUND_COLOR = 0x720000;
	
	public int xShift = 0;

	// vertical space range
	public static int BLOCK_RANGE = Y_SCREEN - MAX_WALL_HEIGHT - MAX_WALL_HEIGHT;

	// high limit for block Y
	public static int MIN_BLOCK_Y = MAX_WALL_HEIGHT;

	// low limit for block Y
	public static int MAX_BLOCK_Y = MIN_BLOCK_Y + BLOCK_RANGE - BLOCK_HEIGHT;

	// -1 = no block
	// else ypos
	public int[] blockY = new int[BLOCK_COUNT];

	// counter for the immediate block
	// wait n frames to show a block
	public int blockCountDown = BLOCK_INTERVAL;

	//
	// Sperm data
	//
	public static int SPERM_X = T720Constant.SPERM_X;

	public static int SPERM_Y = T720Constant.SPERM_Y;

	public static int SPERM_SHIFT = T720Constant.SPERM_SHIFT;

	/**
	 * 10 * 3 gives 30, the left edge of screen column SPERM_SHIFT, which is the column
	 * collisionDetect tests.
	 */
	public int xPos = WALL_WIDTH * SPERM_SHIFT;

	public int yPos = 57;

	/**
	 * Speed in pixels per frame; positive values move the sprite down.
	 */
	public int ySpeed = 0;

	/**
	 * UP_FORCE while an up key is held, otherwise 0.
	 */
	public int acceleration = 0;

	public static int GRAVITY = T720Constant.GRAVITY;

	public static int UP_FORCE = T720Constant.UP_FORCE;

	public static int MAX_SPEED = T720Constant.MAX_SPEED;

	public static int SLEEP_TIME = T720Constant.SLEEP_TIME;

	//
	// Energy bar data
	//
	public static int ENERGY_X = 4;

	public static int ENERGY_Y = 108;

	public static int ENERGY_WIDTH = 75;

	public static int ENERGY_HEIGHT = 3;
	
	/**
	 * Maps energy 0 to ENERGY_MAX to the width in pixels of the lit part of the bar.
	 */
	public static int[] ENERGY_SCALE = T720Constant.ENERGY_SCALE;

	public static int ENERGY_COLOR = 0xfff500;

	public static int ENERGY_MAX = T720Constant.ENERGY_MAX;

	public int energy = ENERGY_MAX;

	//
	// Score data
	//
	public static int DIGIT_WIDTH = 8;

	public static int DIGIT_HEIGHT = 17;

	/**
	 * Left edge of a four-digit score field; shorter scores start further right.
	 */
	public static int DIGIT_X = 84;

	public static int DIGIT_Y = 90;

	//
	// Debug string data
	//
	public static int STRING_COLOR = 0xffffff;

	public static int STRING_X = 10;

	public static int STRING_Y = 37;

	//
	// Game over prompt
	//
	public static int GAMEOVER_X = 35;

	public static int GAMEOVER_Y = 22;

	//
	// Keys
	//
	public final static int DIR_UP = 50;

	public final static int DIR_DOWN = -60;

	public final static int DIR_UP2 = -10;

	public final static int START_STOP = 0;

	public final static int START_STOP2 = 0;

	public final static int STEP_BY_STEP = 0;

	public final static int STEP_BY_STEP2 = 0;

	public final static int RESTART = 48;

	public final static int RESTART2 = -901;

	//
	// Game inner data
	//
	int score = 0; // Score value

	/**
	 * Wall and block hit totals. Only collisionDetect changes them, and initGame does not reset
	 * them.
	 */
	public int collision = 0;

	public int collisionBlock = 0;

	boolean runFlag = true; // Run the thread? End the thread when false

	boolean running = false; // Running the game?

	MyRandom rand = new MyRandom();

	public GameEffect effect = null;

	public Command commandExit = null;

	public Command commandChange = null;

	static public Image[] spermImage = null;

	//
	// Background data
	//
	public int iFrame = 0;

	static public Image backgroundImage = null;

	static public Image panelImage = null;

	static public Image blockImage = null;

	static public Image[] digitImage = null;

	/**
	 * initGame sets this, and paint clears it after drawing the panel once.
	 */
	boolean refreshPanel = true;

	boolean refreshEnergy = true;

	// Load all images once, after the size constants above are set
	static {
		// Two frames that paintSperm alternates.
		spermImage = new Image[2];
		spermImage[0] = LoadImage("/player01.png");
		spermImage[1] = LoadImage("/player02.png");
		backgroundImage = LoadImage("/background.png");
		panelImage = LoadImage("/panel.png");
		blockImage = LoadImage("/block.png");
		LoadDigits("/digits.png");
	}

	public BabyCanvas() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Created after jbInit, so an exception there still leaves an effect for frameAction to
		// use.
		effect = CreateGameEffect();
		setFullScreenMode(true);
		// Without this, blockY would hold 0 instead of -1, and paintBlock would draw a block at y
		// 0 in every column.
		initGame();
	}

	/**
	 * A separate method, so a subclass can supply its own GameEffect.
	 */
	public GameEffect CreateGameEffect() {
		return new GameEffect();
	}

	// Load the digits into memory
	private static void LoadDigits(String path) {

		// Expects digits 0 to 9 side by side, each DIGIT_WIDTH wide.
		Image spriteImage = LoadImage(path);

		digitImage = new Image[10];
		for (int d = 0; d < 10; d++) {
			digitImage[d] = Image.createImage(DIGIT_WIDTH, DIGIT_HEIGHT);
			Graphics g = digitImage[d].getGraphics();

			// Shifting the strip left by d * DIGIT_WIDTH puts digit d at the origin of the 8x17
			// image, which clips the rest; for example, digit 3 is drawn at x -24.
			g.drawImage(spriteImage, -d * DIGIT_WIDTH, 0, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Returns null when the resource fails to load, after printing the path and the error.
	 */
	public static Image LoadImage(String path) {
		Image img = null;

		try {
			img = Image.createImage(path);
		} catch (Exception e) {
			System.out.println("Error loading image: " + path);
			System.out.println(e);
		}
		return img;
	}

	/**
	 * Returns 0 when clear, 1 for a wall hit and 2 for a block hit, testing only the column under
	 * the player.
	 */
	public int collisionDetect() {
		int wall;
		int h;
		int topTop, topBot, botTop, botBot;

		// Screen column SPERM_SHIFT is ring slot wallPointer + SPERM_SHIFT, wrapped once; for
		// example, wallPointer 10 gives 13 - 12 = 1.
		wall = wallPointer + SPERM_SHIFT;
		if (wall >= WALL_COUNT)
			wall -= WALL_COUNT;

		h = wallHeight[wall];
		topTop = h;
		// topBot is the top of the bottom wall, whose height is 30 - h. For h 15 it is 100, so
		// botTop is 86 and yPos must stay below it for the 13-pixel sprite to clear the wall.
		topBot = 115 - (MAX_WALL_HEIGHT - h);
		botTop = topBot - SPERM_Y - 1;

		if (yPos > topTop && yPos < botTop) {
			int y;
			y = blockY[wall];

			// y > 0 skips the -1 marker for an empty slot.
			if (y > 0) {
				// A hit means the sprite overlaps the block vertically; for a block at 40, that is
				// yPos from 27 to 60.
				topTop = y - SPERM_Y;
				botBot = y + BLOCK_HEIGHT;
				if (yPos >= topTop && yPos <= botBot) {
					collisionBlock += 1;
					return 2;
				}
			}
			return 0;
		} else {
			collision += 1;
			return 1;
		}
	}

	public void commandAction(Command c, Displayable s) {
		if (c == commandExit) {
			// Ends the loop in run() before the application quits.
			runFlag = false;
			Baby.quitApp();
		}
	}

	// Advance the game by one frame
	public void frameAction() {
		int r;

		if (stringCounter == 0) {
			debugStr = "";
		} else {
			stringCounter--;
		}

		// Increase score
		score++;
		// The cap keeps the score within the four digit slots of paintScore.
		if (score > 9999)
			score = 9999;

		// Change sperm speed and position
		ySpeed = ySpeed + GRAVITY + acceleration;
		// For example, ySpeed 6 plus gravity 2 gives 8, which is cut to 6. Holding up from rest
		// gives -2, -4, -6, -6.
		if (Math.abs(ySpeed) > MAX_SPEED) {
			if (ySpeed > 0)
				ySpeed = MAX_SPEED;
			else
				ySpeed = -MAX_SPEED;
		}
		yPos += ySpeed;

		// Stop at 0 or bottom
		if (yPos >= 115 - SPERM_Y)
			yPos = 115 - SPERM_Y - 1;

		// The bottom limit above keeps the sprite inside the 115-pixel play area; yPos 105 becomes
		// 101.
		if (yPos < 0)
			yPos = 0;

		// Random change of the wall height
		r = rand.nextInt(5);
		// r from 0 to 4 maps to a step from -2 to +2.
		if (r <= 4)
			wallChange = r - 2;

		wallNext += wallChange;
		// Crossing either limit clamps the height and reverses the step; for example, 24 + 2 = 26
		// becomes 25 with wallChange -2.
		if (wallNext < MIN_WALL_HEIGHT) {
			wallNext = MIN_WALL_HEIGHT;
			wallChange = -wallChange;
		}

		if (wallNext > MAX_WALL_HEIGHT - MIN_WALL_HEIGHT) {
			wallNext = MAX_WALL_HEIGHT - MIN_WALL_HEIGHT;
			wallChange = -wallChange;
		}
		// Fills the slot that was leftmost; after the increment below, it is drawn rightmost.
		wallHeight[wallPointer] = wallNext;

		// No block in this column
		blockY[wallPointer] = -1;

		// Determine if there's a new block to be added
		blockCountDown--;
		if (blockCountDown <= 0) {
			blockCountDown = BLOCK_INTERVAL;

			// The y-position of the new block is random
			int by;
			int bi;

			by = rand.nextInt(BLOCK_RANGE) + MIN_BLOCK_Y;
			// by starts at 30 or more, and values above 52 are cut so the 20-pixel block ends by y
			// 72.
			if (by > MAX_BLOCK_Y)
				by = MAX_BLOCK_Y;

			// wallPointer is already in range, so bi equals it and the block appears in the newest
			// column.
			bi = (wallPointer + WALL_COUNT) % WALL_COUNT;
			blockY[bi] = by;
		}

		// Advancing before collisionDetect makes the test use the scrolled columns.
		wallPointer++;
		if (wallPointer >= WALL_COUNT)
			wallPointer = 0;

		// Collision? Decrease energy level and vibrate
		int result;

		// Wall hit -> energy-1
		result = collisionDetect();
		// Wall and block hits are handled the same way: energy drops by one but never below 0,
		// then the effect vibrates.
		if (1 == result) {
			if (energy > 0)
				energy--;

			refreshEnergy = true;
			effect.vibrate();
		}

		// Block hit -> energy-1
		if (2 == result) {
			if (energy > 0)
				energy--;

			refreshEnergy = true;
			effect.vibrate();
		}
	}

	public void initGame() {
		// Initialize game variables
		int i;

		for (i = 0; i < WALL_COUNT; i++) {
			wallHeight[i] = INIT_WALL_HEIGHT;
			blockY[i] = -1;
		}
		wallPointer = 0;
		wallChange = 1;
		// Starts at the same 15 as the flat columns, so the first new column joins them smoothly.
		wallNext = wallHeight[wallPointer];

		yPos = 57;
		ySpeed = 0;
		acceleration = 0;

		energy = ENERGY_MAX;
		score = 0;

		refreshEnergy = true;
		refreshPanel = true;

		debugStr = readyStr;
		stringCounter = stringCounterMax;
	}

	private void jbInit() throws Exception {
		setCommandListener(this);
		commandExit = new Command("Exit", Command.OK, 2);
		addCommand(commandExit);
	}

	// Up key pushes the sperm upwards, restart key resets the game
	protected void keyPressed(int keyCode) {
		switch (keyCode) {
		case DIR_UP:
		case DIR_UP2:
			acceleration = UP_FORCE;

			// Cancelling a fall means the next frame already climbs: 0 + 2 - 4 gives -2.
			if (ySpeed > 0)
				ySpeed = 0;
			// This also starts play from the ready state. After game over, run() clears the flag
			// again while energy is 0, so only a restart resumes play.
			running = true;
			break;

		case RESTART:
		case RESTART2:
			// Returns to the ready state, where the game waits for an up key.
			running = false;
			initGame();
			break;

		}
	}

	// Restore acceleration
	protected void keyReleased(int keyCode) {
		switch (keyCode) {
		case DIR_UP:
		case DIR_UP2:
			acceleration = 0;
		}
	}

	protected void paint(Graphics g) {
		// Clear screen
		g.setColor(0xffffff);
		g.fillRect(0, 0, 120, 115);

		// The panel sits below the cleared 115-pixel area, so it is drawn only after an init or
		// restart.
		if (refreshPanel) {
			paintPanel(g);
			refreshPanel = false;
		}

		paintBackground(g);

		g.setColor(0);
		// Order matters: walls first, then blocks, then the sprite on top.
		paintWall(g);
		paintBlock(g);
		paintSperm(g);

		// The full bar is drawn first, then paintBEnergy blacks out the lost part.
		paintEnergy(g);
		paintBEnergy(g);

		paintScore(g);

		if (energy == 0)
			paintGameOver(g);

		if (!"".equals(debugStr)) {
			g.setColor(STRING_COLOR);
			g.drawString(debugStr, STRING_X, STRING_Y, Graphics.LEFT | Graphics.TOP);
		}
	}

	// Fill the play area and draw the background image
	public void paintBackground(Graphics g) {
		g.setColor(BACKGROUND_COLOR);
		g.fillRect(0, 0, 120, Y_SCREEN);

		g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);

	}

	public void paintBlock(Graphics g) {
		// Draw the blocks, starting at the column under wallPointer
		int j;
		int by;

		{
			// first part
			int x;
			// The first loop draws slots wallPointer to the end from x 0; the second continues x
			// with slots 0 to wallPointer - 1. For wallPointer 4, slots 4 to 11 land at x 0 to 70
			// and slots 0 to 3 at x 80 to 110.
			for (j = wallPointer, x = 0; j < BLOCK_COUNT; j++, x += WALL_WIDTH) {
				by = blockY[j];
				if (by != -1) {
					g.drawImage(blockImage, x, by, Graphics.LEFT | Graphics.TOP);
				}
			}

			// second part
			for (j = 0; j < wallPointer; j++, x += WALL_WIDTH) {
				by = blockY[j];
				if (by != -1) {
					g.drawImage(blockImage, x, by, Graphics.LEFT | Graphics.TOP);
				}
			}
		}
	}

	public void paintEnergy(Graphics g) {
		// Draw the full energy bar
		g.setColor(ENERGY_COLOR);
		g.fillRect(ENERGY_X, ENERGY_Y, ENERGY_WIDTH, ENERGY_HEIGHT);
	}

	public void paintBEnergy(Graphics g) {
		// Black out the lost part of the energy bar
		int wof;

		// An out-of-range energy gives wof 0, which blacks out the whole bar.
		if ((energy < 0) || (energy > ENERGY_MAX)) {
			wof = 0;
		} else
			wof = ENERGY_SCALE[energy];

		g.setColor(0);
		// For example, energy 3 gives wof 45, so 30 pixels are blacked from x 49.
		g.fillRect(ENERGY_X + wof, ENERGY_Y, ENERGY_WIDTH - wof, ENERGY_HEIGHT);
	}

	public void paintGameOver(Graphics g) {
		g.setColor(STRING_COLOR);
		g.drawString("Game Over!", GAMEOVER_X, GAMEOVER_Y, Graphics.LEFT | Graphics.TOP);
		g
				.drawString("Press 0 to Restart", STRING_X, STRING_Y,
						Graphics.LEFT | Graphics.TOP);
	}

	// Draw the panel image and the energy limit
	public void paintPanel(Graphics g) {
		g.drawImage(panelImage, 0, 115, Graphics.LEFT | Graphics.TOP);

		g.setColor(ENERGY_COLOR);
		g.fillRect(ENERGY_X, ENERGY_Y, ENERGY_WIDTH, ENERGY_HEIGHT);
	}

	public void paintScore(Graphics g) {
		// Draw the score, right-aligned in DIGIT_PLACE digits
		String str;
		int pos, i;
		int DIGIT_PLACE = 4;

		str = String.valueOf(score);
		i = str.length();

		pos = DIGIT_X;
		// Each missing digit shifts the start one 9-pixel slot right; score 42 starts at 84 + 18 =
		// 102.
		for (; i < DIGIT_PLACE; i++) {
			pos += DIGIT_WIDTH + 1;
		}

		for (i = 0; i < str.length(); i++) {
			int d;

			d = str.charAt(i) - '0';
			if (d < 0 || d > 9)
				d = 8; // Get rid of invalid digits

			g.drawImage(digitImage[d], pos, DIGIT_Y, Graphics.LEFT | Graphics.TOP);

			pos += DIGIT_WIDTH + 1;
		}
	}

	public void paintSperm(Graphics g) {

		// iFrame can be 0 or 1,
		// 0 to 1: 10101010...
		// 1 to 0: ...01010101
		iFrame = 1 - iFrame;
		// The frame toggles on every paint, including the idle repaints from run(), so the sprite
		// keeps animating while play is paused.
		g.drawImage(spermImage[iFrame], xPos, yPos, Graphics.LEFT | Graphics.TOP);
	}

	// Draw the top and bottom walls as solid columns
	public void paintWall(Graphics g) {
		int color = 0xbb0000;
		int i;
		int x = 0;
		int h;

		g.setColor(color);
		{
			// first part
			for (i = wallPointer, x = 0; i < WALL_COUNT; i++, x += WALL_WIDTH) {
				// For example, a top height of 10 gives a bottom wall 20 tall drawn from y 95,
				// leaving an 85-pixel gap.
				h = MAX_WALL_HEIGHT - wallHeight[i];
				if (h < 0)
					h = 0;
				g.fillRect(x, 0, WALL_WIDTH, wallHeight[i]);
				g.fillRect(x, 115 - h, WALL_WIDTH, h);
			}

			// second part
			for (i = 0; i < wallPointer; i++, x += WALL_WIDTH) {
				h = MAX_WALL_HEIGHT - wallHeight[i];
				if (h < 0)
					h = 0;
				g.fillRect(x, 0, WALL_WIDTH, wallHeight[i]);
				g.fillRect(x, 115 - h, WALL_WIDTH, h);
			}
		}
	}

	public void run() {
		long startTime, endTime, sleepTime;
		int CLEAN_COUNTER = 20;
		int iCounter = CLEAN_COUNTER;

		runFlag = true;
		while (runFlag) {
			// At zero energy frames stop advancing, while paint keeps showing the game-over
			// prompt.
			if (energy <= 0)
				running = false;

			// The idle path sleeps for the full period and keeps repainting, so the ready and
			// game-over screens stay drawn.
			if (!running) {
				repaint();
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (Exception e) {
				}
				continue;
			}

			startTime = System.currentTimeMillis();

			// Frame updating
			frameAction();

			repaint();
			endTime = System.currentTimeMillis();

			// Sleep
			try {
				// For example, a frame that took 40 ms sleeps 110, keeping the period near 150 ms;
				// a frame over 150 ms does not sleep.
				sleepTime = SLEEP_TIME - (endTime - startTime);
				if (sleepTime > 0)
					Thread.sleep(sleepTime);
			} catch (Exception e) {
			}

			// Clean up garbage every CLEAN_COUNTER frames
			iCounter--;
			// Counts only frames that were advanced; idle loops do not count.
			if (iCounter <= 0) {
				iCounter = CLEAN_COUNTER;
				System.gc();
			}
		}
	}

}
