import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FightTest {
	/** A fight with the idle opponent standing gap pixels in front of the player (less than 0: overlapping). */
	private static GameDriver closeFight(int fighter, int gap) throws Exception {
		GameDriver d = GameDriver.fight(0, fighter).idleOpponent();
		Actor a = d.game.fighterA, b = d.game.fighterB;
		b.posX = a.posX + a.offsetX + a.frameTable[a.frameIndex][2] + gap - b.offsetX;
		return d.frames(2);
	}

	private static int runUntilHit(GameDriver d, Actor target, int limit) {
		int hp = target.damage;
		for (int i = 0; i < limit && target.damage == hp; i++) {
			d.frames(1);
		}
		return target.damage - hp;
	}

	@Test
	public void everyFighterAttacksUsesItsSpecialsAndItsElementSkill() throws Exception {
		int[][] keys = { { 53, 6 }, { 49, 9 }, { 55, 16 }, { 57, 17 } };
		int[] reach = { 10, 10, 10, 50 }; // where each fighter's special effects land
		for (int f = 0; f < 4; f++) {
			for (int k = 0; k < keys.length; k++) {
				GameDriver d = closeFight(f, k == 0 ? -20 : reach[f]);
				Actor a = d.game.fighterA, b = d.game.fighterB;
				d.canvas.keyPressed(keys[k][0]);
				assertEquals(keys[k][1], a.actionState);
				d.canvas.keyReleased(keys[k][0]);
				// gang's 9 is a speed-up, not a blow
				if (!(f == 2 && keys[k][0] == 57)) {
					assertTrue("fighter " + f + " key " + keys[k][0], runUntilHit(d, b, 40) > 0);
				}
			}
			GameDriver d = closeFight(f, -20);
			d.tap(51);
			assertEquals(11, d.game.fighterA.actionState);
			assertTrue("fighter " + f + " element skill", runUntilHit(d, d.game.fighterB, 200) > 0);
		}
	}

	@Test
	public void aHitLowersTheHealthBarAndFullDamageKnocksOut() throws Exception {
		GameDriver d = closeFight(0, -20);
		Actor b = d.game.fighterB;
		assertEquals(0x48E000, d.pixel(210, 5)); // the right end of the opponent's full health bar
		d.tap(53);
		assertTrue(runUntilHit(d, b, 10) > 0);
		d.frames(1);
		assertEquals(b.maxHealth - b.damage, b.health);
		assertTrue(d.pixel(210, 5) != 0x48E000);
		b.damage = b.maxHealth - 1;
		d.frames(10).tap(53);
		d.frames(5);
		assertTrue(b.dying);
		assertEquals(14, b.actionState); // knocked down
		d.until(16, 60);
		assertEquals(7, b.actionState); // and out
	}

	@Test
	public void theComboLungeEndsThirtyAheadAndStopsShortOfAnOpponentItDoesNotReach() throws Exception {
		GameDriver d = GameDriver.fight(0, 0).idleOpponent();
		Actor a = d.game.fighterA, b = d.game.fighterB;
		int wa = a.frameTable[a.frameIndex][2], wb = b.frameTable[b.frameIndex][2];
		// the opponent's box starts 5 pixels past the end of the player's box after the lunge
		b.posX = a.posX + 30 + a.offsetX + wa * 2 / 5 + wa / 5 + 5 - b.offsetX - wb * 2 / 5;
		int ax = a.posX, bx = b.posX;
		a.actionState = 6;
		a.comboIndex = 15;
		a.applyStateMovement();
		assertEquals(ax + 30, a.posX);
		assertEquals(bx, b.posX);
	}

	@Test
	public void walkMovesByDelayEachTickAndRunByTwice() throws Exception {
		GameDriver d = GameDriver.fight(0, 1).idleOpponent();
		Actor a = d.game.fighterA;
		d.game.fighterB.posX = 700;
		int x = a.posX;
		d.canvas.keyPressed(52);
		d.frames(4);
		d.canvas.keyReleased(52);
		assertEquals(x - 4 * a.walkSpeed, a.posX);
		d.frames(6).tap(54).frames(6); // two presses too far apart: a walk again
		d.canvas.keyPressed(54);
		assertEquals(1, a.actionState);
		d.canvas.keyReleased(54);
		d.frames(6).tap(54);
		x = a.posX;
		d.canvas.keyPressed(54); // a second press within the window: run
		assertEquals(8, a.actionState);
		d.frames(4);
		assertEquals(x + 8 * a.walkSpeed, a.posX);
	}

	@Test
	public void jumpLandsOnAPlatformAndEightDropsFromIt() throws Exception {
		GameDriver d = GameDriver.fight(0, 0).idleOpponent();
		Actor a = d.game.fighterA;
		d.game.fighterB.posX = 700;
		a.posX = (5 + d.game.choiceIndex) * 24; // under the left platform of tile row 16
		d.frames(1).tap(50).frames(30);
		assertEquals(16 * 16 + a.stepSize, a.posY);
		assertEquals(0, a.actionState);
		d.tap(56).frames(30);
		assertEquals(a.floorY, a.posY);
		d.tap(56); // no lower floor to drop to
		assertEquals(a.floorY, a.posY);
	}

	@Test
	public void specialsCostTwentyAndTheBlueBarRefills() throws Exception {
		GameDriver d = GameDriver.fight(0, 3).idleOpponent();
		Actor a = d.game.fighterA;
		d.game.fighterB.posX = 700;
		d.canvas.keyPressed(49);
		assertEquals(80, a.specialCharge);
		d.canvas.keyReleased(49);
		d.frames(40);
		assertEquals(90, a.specialCharge);
		assertEquals(0, a.actionState);
		d.tap(51); // the element skill needs a full bar
		assertEquals(0, a.actionState);
		assertEquals(90, a.specialCharge - 1);
	}
}
