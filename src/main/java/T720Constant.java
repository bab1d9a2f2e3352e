/**
 * Holds tuning values for the screen, walls, energy bar, score digits, blocks, player sprite,
 * physics, frame timing and keys; BabyCanvas copies several of them into its own statics when it
 * loads. ENERGY_SCALE gives the lit bar width per energy level, 15 pixels per level, so level 5
 * fills the 75-pixel bar, and ENERGY_MAX is its last index, 5. SCALE is an instance field, so it
 * is read through an instance. BabyCanvas compares keys against its own constants, which differ
 * from some of these.
 */
public class T720Constant {

	// Screen size
	public final static int X_SCREEN = 128;

	public final static int Y_SCREEN = 102;

	public int SCALE = 8;

	// Wall attributes
	public final static int MAX_WALL_HEIGHT = 30;

	public final static int MIN_WALL_HEIGHT = 5;

	public final static int WALL_WIDTH = 10;

	public final static int WALL_COLOR = 0xc72b00;

	// Background
	public final static int BACKGROUND_COLOR = 0x720000;

	//
	// Energy bar data
	public final static int ENERGY_COLOR = 0xfff500;

	public final static int ENERGY_X = 4;

	public final static int ENERGY_Y = 108;

	public final static int ENERGY_WIDTH = 75;

	public final static int ENERGY_HEIGHT = 3;

	public final static int[] ENERGY_SCALE = { 0, 15, 30, 45, 60, 75 };

	// Highest index of ENERGY_SCALE
	public final static int ENERGY_MAX = ENERGY_SCALE.length - 1;

	// Score data
	public final static int DIGIT_WIDTH = 8;

	public final static int DIGIT_HEIGHT = 17;

	public final static int DIGIT_X = 84;

	public final static int DIGIT_Y = 90;

	// Debug string data
	public final static int STRING_COLOR = 0xffffff;

	public final static int STRING_X = 10;

	public final static int STRING_Y = 37;

	// Game over prompt
	public final static int GAMEOVER_X = 35;

	public final static int GAMEOVER_Y = 22;

	// Block data
	public static int BLOCK_WIDTH = 10;

	public static int BLOCK_HEIGHT = 20;

	public final static int BLOCK_INTERVAL = 12;

	// Sperm data
	public static int SPERM_X = 10;

	public static int SPERM_Y = 13;

	public static int SPERM_SHIFT = 3;

	// Sperm acceleration
	public static int GRAVITY = 2;

	public static int UP_FORCE = -4;

	public static int MAX_SPEED = 6;

	// Sleep
	public static int SLEEP_TIME = 150;

	// Key define
	public final static int DIR_UP = 50;

	public final static int DIR_DOWN = 56;

	public final static int DIR_LEFT = 52;

	public final static int DIR_RIGHT = 54;

	public final static int DIR_NONE = 53;

	public final static int DIR_UP2 = -10;

	public final static int DIR_DOWN2 = -11;

	public final static int DIR_RIGHT2 = -12;

	public final static int DIR_LEFT2 = -13;

	public final static int START_STOP = 49;

	public final static int STEP_BY_STEP = 51;

	public final static int RESTART = 57;
}
