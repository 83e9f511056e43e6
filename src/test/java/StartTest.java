/*
 * Checks start-up in two ways. The MIDlet's own canvas is shown at 240x320 and reaches the sound
 * prompt on its own repaint thread. On a test-stepped game, two logos show in turn before screen
 * 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsTheCanvasFullScreenAndReachesTheSoundPrompt() throws Exception {
		HunterMIDlet midlet = GameDriver.midlet();
		assertTrue(GameDriver.isShown(midlet.game));
		assertEquals(240, midlet.game.getWidth());
		assertEquals(320, midlet.game.getHeight());
		// The MIDlet's own repaint thread runs the logos, then the sound prompt.
		for (int i = 0; i < 200 && midlet.game.screen.screenId != 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(2, midlet.game.screen.screenId);
	}

	@Test
	public void logosShowForFortyFramesEach() throws Exception {
		GameDriver d = new GameDriver();
		// The first frame already shows the first logo's colour at the screen centre.
		d.frames(1);
		assertEquals(0x2040A0, d.pixel(120, 160)); // monlernet
		d.frames(20);
		assertEquals(0xA02040, d.pixel(120, 160)); // sp
		// After 40 frames the game is still on screen 0. The 41st frame moves it to the sound
		// prompt.
		d.frames(19);
		assertEquals(0, d.game.screenId);
		d.frames(1);
		assertEquals(2, d.game.screenId);
	}
}
