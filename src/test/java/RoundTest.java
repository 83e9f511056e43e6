/*
 * Ends rounds and matches by setting a fighter's damage or the countdown directly, then uses
 * screens() to record the order of screens the game passes through. It then checks the round
 * signs, score, health and timer left afterwards. The signs are read from the game's spriteDrawer:
 * enemyLoss1 and playerLoss1 each mark a first round counted against one side. The cases covered
 * are a knockout, time up, a draw and a double knockout, a won match, the story run over all four
 * opponents to screen 24, a lost match with its continue screen (28) and game over, and pause and
 * quit.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class RoundTest {
	/** The screens passed through until the fight (13) is back or the screen given shows. */
	private static int[] screens(GameDriver d, int last) {
		StringBuilder seen = new StringBuilder();
		// Starts from 13 because each caller is already on the fight screen.
		int now = 13;
		for (int i = 0; i < 3000; i++) {
			d.frames(1);
			if (d.game.screenId != now) {
				now = d.game.screenId;
				seen.append(now).append(' ');
				// Stops at the first return to 13 or at the screen given. Otherwise it runs on for
				// at most 3000 frames.
				if (now == 13 || now == last) {
					break;
				}
			}
		}
		// If no screen changed, seen is empty, ids holds one empty string, and parseInt throws.
		String[] ids = seen.toString().trim().split(" ");
		int[] out = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			out[i] = Integer.parseInt(ids[i]);
		}
		return out;
	}

	private static Renderer signs(GameDriver d) {
		return d.game.spriteDrawer;
	}

	@Test
	public void aKnockOutEndsTheRoundAndTheNextStartsAfresh() throws Exception {
		GameDriver d = GameDriver.fight(0, 0).idleOpponent();
		Actor b = d.game.fighterB;
		// Full damage on the idle opponent knocks it out on the next frames.
		b.damage = b.maxHealth;
		// Knockout (16), then 23, 20, 21 and the loading screen 19 before the next round's fight.
		assertArrayEquals(new int[] { 16, 23, 20, 21, 19, 13 }, screens(d, 13));
		assertEquals(1, signs(d).enemyLoss1); // the player's first round sign
		assertEquals(0, signs(d).playerLoss1);
		assertTrue(d.game.mapRenderer.score > 0); // the time bonus
		assertEquals(0, b.damage);
		assertEquals(b.maxHealth, b.health);
		assertEquals(60, d.game.mapRenderer.countdown);
	}

	@Test
	public void timeUpGoesToTheResultAndGivesTheSignByDamage() throws Exception {
		GameDriver d = GameDriver.fight(0, 0).idleOpponent();
		d.game.fighterB.posX = 700;
		d.game.fighterA.damage = 10;
		// A countdown of 0 makes the round end by time (22) rather than by knockout.
		d.game.mapRenderer.countdown = 0;
		assertArrayEquals(new int[] { 22, 23, 20, 21, 19, 13 }, screens(d, 13));
		assertEquals(1, signs(d).playerLoss1); // more damage taken: the player lost the round
		assertEquals(0, signs(d).enemyLoss1);
		assertFalse(d.game.mapRenderer.timeUp);
		assertEquals(60, d.game.mapRenderer.countdown);
	}

	@Test
	public void aDrawOrADoubleKnockOutGivesBothSidesASign() throws Exception {
		GameDriver d = GameDriver.fight(0, 0).idleOpponent();
		d.game.fighterB.posX = 700;
		// Neither side has taken damage, so time up counts the round against both.
		d.game.mapRenderer.countdown = 0;
		screens(d, 13);
		assertEquals(1, signs(d).enemyLoss1);
		assertEquals(1, signs(d).playerLoss1);
		d = GameDriver.fight(0, 0).idleOpponent();
		d.game.fighterA.damage = d.game.fighterA.maxHealth;
		d.game.fighterB.damage = d.game.fighterB.maxHealth;
		// Stops at 23 to read the signs as soon as that screen shows.
		screens(d, 23);
		assertEquals(1, signs(d).enemyLoss1);
		assertEquals(1, signs(d).playerLoss1);
	}

	@Test
	public void aWonMatchBringsANewRandomOpponent() throws Exception {
		GameDriver d = GameDriver.fight(1, 2).idleOpponent();
		// Two knockouts of the opponent win the match.
		for (int round = 0; round < 2; round++) {
			d.game.fighterB.damage = d.game.fighterB.maxHealth;
			screens(d, 13);
		}
		assertTrue(d.game.fighterB.characterId != 2);
		assertEquals(0, signs(d).enemyLoss1);
		assertTrue(d.game.fighterB.loaded);
	}

	@Test
	public void theStoryRunMeetsTheFightersInOrderThenEnds() throws Exception {
		GameDriver d = GameDriver.fight(0, 3);
		for (int opponent = 0; opponent < 4; opponent++) {
			assertEquals(opponent, d.game.fighterB.characterId);
			// The inner loop leaves early once a won match moves the game off the fight screen.
			// After the fourth opponent, screens() stops at 24.
			for (int round = 0; round < 2 && d.game.screenId == 13; round++) {
				// The idle Random is reapplied each round to whichever opponent fighterB holds at
				// that time.
				d.idleOpponent();
				d.game.fighterB.damage = d.game.fighterB.maxHealth;
				screens(d, 24);
			}
		}
		assertEquals(24, d.game.screenId);
		d.tap(53);
		assertEquals(14, d.game.screenId);
	}

	@Test
	public void aLostMatchOffersAContinueThenEndsTheGame() throws Exception {
		GameDriver d = GameDriver.fight(0, 1).idleOpponent();
		for (int round = 0; round < 2; round++) {
			d.game.fighterA.damage = d.game.fighterA.maxHealth;
			screens(d, 28);
		}
		assertEquals(28, d.game.screenId);
		// Thirty frames pass on the continue screen before key 53 chooses to retry.
		d.frames(30);
		d.tap(53); // retry
		assertEquals(19, d.game.screenId);
		assertEquals(0, d.game.fighterA.damage);
		assertEquals(60, d.game.mapRenderer.countdown);
		assertEquals(0, signs(d).playerLoss1);
		d.until(13, 100);
		for (int round = 0; round < 2; round++) {
			d.game.fighterA.damage = d.game.fighterA.maxHealth;
			screens(d, 28);
		}
		// The second lost match is left to run out its countdown, up to 2500 frames, to reach
		// screen 11.
		d.until(11, 2500); // the countdown runs out
		d.tap(53);
		assertEquals(14, d.game.screenId);
		d.pick(1).choose(0).until(13, 300); // a new run after the game over starts clean
		assertEquals(0, d.game.fighterA.damage);
		assertEquals(60, d.game.mapRenderer.countdown);
		assertFalse(d.game.mapRenderer.timeUp);
	}

	@Test
	public void pauseStopsTheMusicAndQuitResetsTheFight() throws Exception {
		// Key -6 at the prompt turns the music on, so the pause can be seen stopping it.
		GameDriver d = new GameDriver().until(2, 50).tap(-6).until(14, 3000).pick(0).choose(0).until(13, 300);
		d.frames(30);
		int x = d.game.fighterA.posX;
		d.tap(-7);
		assertEquals(8, d.game.screenId);
		assertTrue(d.game.music.getState() != Player.STARTED);
		d.frames(20);
		// The player has not moved during 20 paused frames.
		assertEquals(x, d.game.fighterA.posX);
		d.tap(-7);
		assertEquals(13, d.game.screenId);
		assertEquals(Player.STARTED, d.game.music.getState());
		d.game.fighterA.damage = 20;
		// Forty frames on, key -6 quits to the menu and unloads the player's fighter.
		d.frames(40).tap(-6); // quit
		assertEquals(14, d.game.screenId);
		assertFalse(d.game.fighterA.loaded);
		d.frames(10).pick(1).choose(3).until(13, 300);
		assertEquals(3, d.game.fighterA.characterId);
		assertEquals(0, d.game.fighterA.damage);
		assertEquals(60, d.game.mapRenderer.countdown);
	}
}
