/*
 * Checks the opponent's AI in story fights, where the opponent is fighter 0, with a player who
 * stands still or moves between a tile platform and the floor. The fight helper reseeds the
 * opponent's Random so its rolls repeat from run to run. Each wait is a loop of single frames
 * capped at 600, so an AI that never gets there fails the next assertion instead of hanging.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class AiTest {
	/** A story fight (opponent: fighter 0) whose AI draws from a seeded Random. */
	private static GameDriver fight(int fighter) throws Exception {
		GameDriver d = GameDriver.fight(0, fighter);
		// A fixed seed of 7 gives the opponent the same sequence of choices each time.
		d.game.fighterB.random = new Random(7);
		return d;
	}

	@Test
	public void theOpponentClosesInAndHitsAnIdlePlayer() throws Exception {
		for (int f = 0; f < 4; f++) {
			GameDriver d = fight(f);
			Actor a = d.game.fighterA, b = d.game.fighterB;
			// The opponent starts 250 pixels to the player's right. The loop ends at the player's
			// first damage.
			b.posX = a.posX + 250;
			for (int i = 0; i < 600 && a.damage == 0; i++) {
				d.frames(1);
			}
			assertTrue(b.posX < a.posX + 100);
			assertTrue(a.damage > 0);
		}
	}

	@Test
	public void theOpponentJumpsUpAndDropsDownToThePlayersLevel() throws Exception {
		GameDriver d = fight(1);
		Actor a = d.game.fighterA, b = d.game.fighterB;
		// Expected posY after landing on tile row 16: 16 rows of 16 pixels (256) plus stepSize.
		int platform = 16 * 16 + a.stepSize; // standing on tile row 16
		// Puts the player under the platform. The platform is shifted by choiceIndex tiles of 24
		// pixels.
		a.posX = (4 + d.game.choiceIndex) * 24;
		b.posX = a.posX + 40;
		assertEquals(b.floorY, b.posY);
		// Key 50 jumps, and 30 frames are enough to land on the platform.
		d.frames(1).tap(50).frames(30);
		assertEquals(platform, a.posY);
		for (int i = 0; i < 600 && b.posY != platform; i++) {
			d.frames(1);
		}
		assertEquals(platform, b.posY);
		// Key 56 drops the player back to the floor, and the opponent must follow.
		d.tap(56).frames(30);
		assertEquals(a.floorY, a.posY);
		for (int i = 0; i < 600 && b.posY != b.floorY; i++) {
			d.frames(1);
		}
		assertEquals(b.floorY, b.posY);
	}

	@Test
	public void theOpponentDoesNothingOnceTimeIsUp() throws Exception {
		GameDriver d = fight(2);
		Actor b = d.game.fighterB;
		b.posX = d.game.fighterA.posX + 150;
		// With timeUp set directly, every one of the 300 frames must leave the opponent in place
		// and in action state 0.
		d.game.mapRenderer.timeUp = true;
		int x = b.posX;
		for (int i = 0; i < 300; i++) {
			d.frames(1);
			assertEquals(x, b.posX);
			assertTrue(b.actionState == 0);
		}
	}
}
