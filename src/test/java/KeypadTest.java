import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeypadTest {
	private static void tap(GameDriver d, int x, int y) {
		d.canvas.pointerPressed(x, y);
		d.frames(1);
		d.canvas.pointerReleased(x, y);
		d.frames(1);
	}

	/** Taps the menu label at the bottom right until the keypad is in (or out of) edit mode. */
	private static void edit(GameDriver d, boolean on) {
		for (int i = 0; i < 3 && (d.canvas.buttons[19][2] == 0) != on; i++) {
			tap(d, 200, 275);
		}
		assertEquals(on, d.canvas.buttons[19][2] == 0);
	}

	@Test
	public void tapsOnTheVisibleButtonsSendTheirKeys() throws Exception {
		GameDriver d = new GameDriver().until(2, 50);
		tap(d, 30, 15); // left soft: yes to the sound
		assertEquals(29, d.game.screenId);
		assertTrue(d.game.musicOn);
		d.until(14, 3000);
		tap(d, 120, 15); // up
		assertEquals(1, d.game.cursor);
		d.frames(6);
		tap(d, 120, 305); // down
		assertEquals(0, d.game.cursor);
		d.frames(6);
		tap(d, 120, 160); // fire
		assertEquals(18, d.game.screenId);
	}

	@Test
	public void inEditModeATapSendsNoKeyAndTheSelectedButtonIsDragged() throws Exception {
		GameDriver d = new GameDriver().toMenu();
		edit(d, true);
		tap(d, 120, 15);
		assertEquals(0, d.game.cursor);
		for (int i = 0; i < 7; i++) {
			tap(d, 87, 279); // the previous-button arrow: 0, then round from 18 down to 12 (up)
		}
		assertEquals(12, d.canvas.selectedButton);
		d.canvas.pointerPressed(120, 15);
		d.canvas.pointerDragged(60, 200);
		d.canvas.pointerReleased(60, 200);
		assertEquals(45, d.canvas.buttons[12][0]);
		assertEquals(185, d.canvas.buttons[12][1]);
		edit(d, false);
		tap(d, 60, 200);
		assertEquals(1, d.game.cursor);
	}

	@Test
	public void aHiddenButtonSendsNothingUntilShown() throws Exception {
		GameDriver d = new GameDriver().toMenu();
		tap(d, 45, 45); // digit 5, hidden
		assertEquals(14, d.game.screenId);
		edit(d, true);
		for (int i = 0; i < 5; i++) {
			tap(d, 159, 279); // the next-button arrow, up to 5
		}
		assertEquals(5, d.canvas.selectedButton);
		tap(d, 120, 284); // the selected button's icon: show it
		assertEquals(0, d.canvas.buttons[5][2]);
		edit(d, false);
		tap(d, 45, 45);
		assertEquals(18, d.game.screenId);
	}
}
