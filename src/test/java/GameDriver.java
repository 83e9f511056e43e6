import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts HunterMIDlet once per test JVM in headless MicroEmulator, as the emulator's start command
 * does, and hands each test a fresh game built the way the MIDlet builds it. The test owns the
 * clock: each frame() is one paint of the canvas (GameScreen.update, then paint), drawn into an
 * offscreen 240x320 image whose pixels the test can read.
 */
public final class GameDriver {
	private static HunterMIDlet midlet;
	/** The newest driver: its music player is closed when the next one starts. */
	private static GameDriver last;

	/** The flat colours of the placeholder sprite sheets of fighters 0..3. */
	public static final int[] COLOURS = { 0xE03020, 0x30C040, 0x3060E0, 0xA07030 };

	public final HunterCanvas canvas;
	public final GameScreen game;
	public final Image screen;
	private final Graphics graphics;

	public static synchronized HunterMIDlet midlet() throws InterruptedException {
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "HunterMIDlet" });
			for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == null; i++) {
				Thread.sleep(50);
			}
			midlet = (HunterMIDlet) MIDletBridge.getCurrentMIDlet();
			for (int i = 0; i < 100 && !isShown(midlet.game); i++) {
				Thread.sleep(50);
			}
		}
		return midlet;
	}

	/**
	 * A new canvas and game; its own repaint thread is parked so that only the test steps it. The
	 * previous game's player is closed, as a phone runs one game: on a machine with a sound line,
	 * each open MIDI player keeps a synthesizer rendering.
	 */
	public GameDriver() throws InterruptedException {
		if (last != null) {
			last.game.music.close();
		}
		last = this;
		canvas = new HunterCanvas(midlet());
		canvas.frameDelay = Integer.MAX_VALUE;
		game = canvas.screen;
		screen = Image.createImage(240, 320);
		graphics = screen.getGraphics();
	}

	public static boolean isShown(HunterCanvas c) {
		return Display.getDisplay(midlet).getCurrent() == c;
	}

	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) {
			canvas.paint(graphics);
		}
		return this;
	}

	/** One key press and release, with a frame after each, as a tap on a phone key. */
	public GameDriver tap(int keyCode) {
		canvas.keyPressed(keyCode);
		frames(1);
		canvas.keyReleased(keyCode);
		return frames(1);
	}

	/** Runs frames until the screen id is the one given, failing after limit frames. */
	public GameDriver until(int screenId, int limit) {
		for (int i = 0; i < limit && game.screenId != screenId; i++) {
			frames(1);
		}
		if (game.screenId != screenId) {
			throw new AssertionError("screen " + game.screenId + " after " + limit + " frames, waiting for " + screenId);
		}
		return this;
	}

	/** From the start, through the logos, the sound prompt (right soft: no) and the story to the menu. */
	public GameDriver toMenu() {
		until(2, 50);
		tap(-7);
		return until(14, 3000);
	}

	/** On the main menu: key 2 (up) once per item, letting the lanes settle, then 5. */
	public GameDriver pick(int item) {
		for (int i = 0; i < item; i++) {
			tap(50).frames(6);
		}
		return tap(53);
	}

	/** On the fighter choice: key 6 once per fighter, letting the labels slide, then 5. */
	public GameDriver choose(int fighter) {
		for (int i = 0; i < fighter; i++) {
			frames(8).tap(54);
		}
		return frames(8).tap(53);
	}

	/** From the start to the first fight frame with this fighter, in mode 0 (item 1) or 1 (item 0). */
	public static GameDriver fight(int item, int fighter) throws InterruptedException {
		return new GameDriver().toMenu().pick(item).choose(fighter).until(13, 300);
	}

	/** Every roll of the opponent's AI fails, so it stands still unless hit. */
	public GameDriver idleOpponent() {
		game.fighterB.random = new java.util.Random() {
			public int nextInt() {
				return 1;
			}
		};
		return this;
	}

	public int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
