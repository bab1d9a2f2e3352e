/*
 * Launches the MIDlet in a headless emulator and drives the title and game screens by calling
 * their key and command handlers directly. The game loop runs in its own thread, so the tests
 * check its effects by polling them with waitFor. Each test starts its own MIDlet through start.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The MIDlet Baby, started by MicroEmulator headless with the test's own classes
public class BabyTest {

	Baby midlet;

	/**
	 * Checks the condition up to 50 times at 100 ms intervals, about five seconds in all, then
	 * asserts it, so a condition still false at that point fails the test.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	// Start the MIDlet and give the screen that it shows
	Displayable start() throws InterruptedException {
		Headless.main(new String[] { "--usesystemclassloader", "Baby" });
		midlet = (Baby) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> Display.getDisplay(midlet).getCurrent() != null);
		return Display.getDisplay(midlet).getCurrent();
	}

	// Start the MIDlet, then the game with a key on its title
	BabyCanvas startGame() throws InterruptedException {
		((BabyTitle) start()).keyPressed(53);
		waitFor(() -> Display.getDisplay(midlet).getCurrent() instanceof BabyCanvas);
		return midlet.canvas;
	}

	void waitForTheEnd() throws InterruptedException {
		// The MIDlet counts as ended once the bridge no longer reports it as the current MIDlet.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	@Test
	void launchShowsTheTitle() throws Exception {
		assertTrue(start() instanceof BabyTitle);
	}

	@Test
	void theStartCommandShowsTheGameAndRunsItsLoop() throws Exception {
		BabyTitle title = (BabyTitle) start();
		title.commandAction(title.commandStart, title);
		waitFor(() -> Display.getDisplay(midlet).getCurrent() == midlet.canvas);
		// Sets running directly, then waits for the score to pass 1, which shows the loop thread
		// advancing frames.
		midlet.canvas.running = true;
		waitFor(() -> midlet.canvas.score > 1);
	}

	@Test
	void keyMinus7OnTheTitleEndsTheMIDlet() throws Exception {
		((BabyTitle) start()).keyPressed(-7);
		waitForTheEnd();
	}

	@Test
	void key2FliesTheSpermUpAndReleasingItLetsGravityAct() throws Exception {
		BabyCanvas canvas = startGame();
		canvas.keyPressed(BabyCanvas.DIR_UP);
		waitFor(() -> canvas.score >= 3);
		assertTrue(canvas.yPos < 57);
		canvas.keyReleased(BabyCanvas.DIR_UP);
		waitFor(() -> canvas.ySpeed > 0);
	}

	@Test
	void aWallOrABlockCostsOneEnergyAndAtZeroTheGameIsOver() throws Exception {
		BabyCanvas canvas = startGame();
		// The test calls frameAction itself, so each call runs exactly one frame: at y 50 the
		// sperm meets no wall and keeps full energy, and at y 0 it loses one point.
		canvas.yPos = 50;
		canvas.frameAction();
		assertEquals(BabyCanvas.ENERGY_MAX, canvas.energy);

		canvas.yPos = 0;
		canvas.frameAction();
		assertEquals(BabyCanvas.ENERGY_MAX - 1, canvas.energy);

		// A block in the column that the next frame brings under the sperm
		canvas.blockY[(canvas.wallPointer + 1 + BabyCanvas.SPERM_SHIFT) % BabyCanvas.WALL_COUNT] = 50;
		// With zero vertical speed the sperm stays at 50 while the frame moves the marked block
		// under it, costing the second point.
		canvas.yPos = 50;
		canvas.ySpeed = 0;
		canvas.frameAction();
		assertEquals(BabyCanvas.ENERGY_MAX - 2, canvas.energy);
		assertEquals(1, canvas.collisionBlock);

		canvas.energy = 1;
		canvas.yPos = 0;
		canvas.keyPressed(BabyCanvas.DIR_UP);
		waitFor(() -> canvas.energy == 0 && !canvas.running);
		// The score must stay unchanged over 500 ms once running is false, so after game over
		// frames no longer add to it.
		int score = canvas.score;
		Thread.sleep(500);
		assertEquals(score, canvas.score);

		// The wall gap wanders both ways from its limit, and blocks reach their lowest place
		canvas.rand.setSeed(1);
		// Starting the gap at its minimum, a rise above INIT_WALL_HEIGHT during 600 frames with
		// seed 1 shows the gap moving away from that limit.
		canvas.wallNext = BabyCanvas.MIN_WALL_HEIGHT;
		int wallMax = 0, blockMax = 0;
		for (int i = 0; i < 600; i++) {
			canvas.frameAction();
			wallMax = Math.max(wallMax, canvas.wallNext);
			for (int y : canvas.blockY)
				blockMax = Math.max(blockMax, y);
		}
		assertTrue(wallMax > BabyCanvas.INIT_WALL_HEIGHT);
		assertEquals(BabyCanvas.MAX_BLOCK_Y, blockMax);
	}

	@Test
	void key0AfterAGameOverRestarts() throws Exception {
		BabyCanvas canvas = startGame();
		canvas.keyPressed(BabyCanvas.DIR_UP);
		waitFor(() -> canvas.energy == 0 && !canvas.running);
		canvas.keyPressed(BabyCanvas.RESTART);
		assertEquals(BabyCanvas.ENERGY_MAX, canvas.energy);
		assertEquals(0, canvas.score);
		assertEquals(canvas.readyStr, canvas.debugStr);
	}

	@Test
	void theExitCommandStopsTheLoopAndEndsTheMIDlet() throws Exception {
		BabyCanvas canvas = startGame();
		canvas.keyPressed(BabyCanvas.DIR_UP);
		canvas.commandAction(canvas.commandExit, canvas);
		waitForTheEnd();
		// The score must stay unchanged after the exit command, so the loop no longer adds to it
		// once the MIDlet ends.
		int score = canvas.score;
		Thread.sleep(500);
		assertEquals(score, canvas.score);
	}
}
