/*
 * Walks the start-up and menu screens through GameDriver. It covers the sound prompt (screen 2)
 * and its two soft keys, the story (29) that runs on to the main menu (14), each of the six menu
 * items, and the cursor's wrapping and its lock while the lanes move. It also covers the help
 * pages, the options, the about screen, and what the platform's hide and pause calls do to the
 * music. Most tests step a fresh driver frame by frame. The last one also presses a key on the
 * MIDlet's own canvas, so it first polls that canvas's screen id with sleeps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class MenuTest {
	/**
	 * Package-private so ExitTest can reach the sixth item the same way.
	 */
	static GameDriver pick(int item) throws Exception {
		return new GameDriver().toMenu().pick(item);
	}

	@Test
	public void soundPromptYesStartsTheMusicAndNoLeavesItOff() throws Exception {
		GameDriver yes = new GameDriver().until(2, 50).tap(-6);
		assertEquals(29, yes.game.screenId);
		assertTrue(yes.game.musicOn);
		assertEquals(Player.STARTED, yes.game.music.getState());
		GameDriver no = new GameDriver().until(2, 50).tap(-7);
		assertEquals(29, no.game.screenId);
		assertFalse(no.game.musicOn);
		assertTrue(no.game.music.getState() != Player.STARTED);
	}

	@Test
	public void storyPlaysToTheMainMenu() throws Exception {
		GameDriver d = new GameDriver().until(2, 50).tap(-7);
		d.frames(60);
		assertEquals(29, d.game.screenId);
		assertTrue(d.game.cgStep > 5);
		d.until(14, 400);
		assertFalse(d.game.fighterA.loaded);
	}

	@Test
	public void mainMenuOpensEachOfItsSixItems() throws Exception {
		// Items 0 and 1 both open screen 18 and differ only in fightMode: item 0 sets 1, item 1
		// sets 0.
		int[] screens = { 18, 18, 5, 4, 6, 7 };
		for (int item = 0; item < 6; item++) {
			GameDriver d = pick(item);
			assertEquals(screens[item], d.game.screenId);
			if (item < 2) {
				assertEquals(item == 0 ? 1 : 0, d.game.fightMode);
			}
		}
	}

	@Test
	public void menuCursorWrapsBothWaysAndWaitsForTheLanes() throws Exception {
		GameDriver d = new GameDriver().toMenu();
		// Key -2 from cursor 0 wraps to the last item, 5.
		d.tap(-2);
		assertEquals(5, d.game.cursor);
		d.tap(-2); // the lanes are still moving: ignored
		assertEquals(5, d.game.cursor);
		// Six frames let the lanes settle. Key -1 from 5 then wraps back to 0.
		d.frames(6).tap(-1);
		assertEquals(0, d.game.cursor);
	}

	@Test
	public void helpPagesStopAtBothEndsAndReturnToTheMenu() throws Exception {
		GameDriver d = pick(2);
		d.tap(52);
		assertEquals(0, d.game.cursor);
		// Two presses more than there are pages show that the cursor stops at pageCount - 1.
		for (int i = 0; i < d.game.pageCount + 2; i++) {
			d.tap(54);
		}
		assertEquals(d.game.pageCount - 1, d.game.cursor);
		d.tap(52);
		assertEquals(d.game.pageCount - 2, d.game.cursor);
		d.tap(-7);
		assertEquals(14, d.game.screenId);
		assertEquals(2, d.game.cursor);
	}

	@Test
	public void optionsTurnTheMusicOnAndOff() throws Exception {
		GameDriver d = pick(3);
		// White at this point is the hand sitting on the first option row. The second row is read
		// 20 pixels lower.
		assertEquals(0xFFFFFF, d.pixel(150, 145)); // the hand on "Звук Да"
		d.tap(53);
		assertEquals(14, d.game.screenId);
		assertTrue(d.game.musicOn);
		assertEquals(Player.STARTED, d.game.music.getState());
		d.tap(53).tap(56); // options again, hand to "Звук Нет"
		assertEquals(0xFFFFFF, d.pixel(150, 165));
		d.tap(-5);
		assertFalse(d.game.musicOn);
		assertTrue(d.game.music.getState() != Player.STARTED);
		d.tap(53).tap(-7);
		assertEquals(14, d.game.screenId);
		assertEquals(3, d.game.cursor);
	}

	@Test
	public void aboutReturnsToTheMenu() throws Exception {
		GameDriver d = pick(4).tap(-6);
		assertEquals(14, d.game.screenId);
		assertEquals(4, d.game.cursor);
	}

	@Test
	public void platformPauseAndHideStopOnlyTheMusic() throws Exception {
		GameDriver d = new GameDriver().until(2, 50).tap(-6).frames(3);
		int step = d.game.cgStep;
		d.canvas.hideNotify();
		assertTrue(d.game.music.getState() != Player.STARTED);
		assertTrue(d.game.musicOn);
		assertEquals(29, d.game.screenId);
		assertEquals(step, d.game.cgStep);
		HunterMIDlet midlet = GameDriver.midlet();
		// Waits up to 200 sleeps of 50 ms for the MIDlet's canvas, which its own thread repaints,
		// to reach the prompt.
		for (int i = 0; i < 200 && midlet.game.screen.screenId != 2; i++) {
			Thread.sleep(50);
		}
		// Key -6 answers yes there, so the music is playing before pauseApp stops it.
		midlet.game.keyPressed(-6); // its own canvas, run by its own thread
		assertEquals(Player.STARTED, midlet.game.screen.music.getState());
		midlet.pauseApp();
		assertTrue(midlet.game.screen.music.getState() != Player.STARTED);
		assertTrue(midlet.game.screen.musicOn);
	}
}
