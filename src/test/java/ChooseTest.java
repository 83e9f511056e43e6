/*
 * Follows the fighter choice from the main menu into a fight for each of the four fighters. Along
 * the way it checks the opponent picked, the loading gauge on screen 12, the pass through 19 to
 * the fight on 13, the starting positions and countdown, and each fighter's sprite colour read
 * from the screen image. Two further checks call game parts directly: the tile column count
 * MapRenderer derives for each of the three levels, and how Renderer.wrapText splits text at a
 * newline.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChooseTest {
	@Test
	public void eachFighterIsPickedAndTheFightStarts() throws Exception {
		for (int f = 0; f < 4; f++) {
			GameDriver d = new GameDriver().toMenu().pick(1).choose(f);
			GameScreen g = d.game;
			assertEquals(27, g.screenId);
			assertEquals(f, g.fighterA.characterId);
			assertTrue(g.fighterB.characterId != f);
			assertTrue(g.choiceIndex >= 0 && g.choiceIndex <= 2);
			d.until(12, 100);
			int gauge = 0;
			// gauge ends holding loadedCount from the last frame still on screen 12, not the frame
			// that leaves it.
			while (g.screenId == 12) {
				gauge = g.loadedCount;
				d.frames(1);
			}
			assertEquals(g.loadTotal - 1, gauge); // the last load completes the gauge
			assertEquals(19, g.screenId);
			d.until(13, 100);
			assertTrue(g.fighterA.loaded && g.fighterB.loaded);
			assertEquals(3, g.fighterA.side);
			assertEquals(2, g.fighterB.side);
			assertTrue(g.fighterA.posX < g.fighterB.posX);
			assertEquals(g.fighterA.floorY, g.fighterA.posY);
			assertEquals(g.fighterB.floorY, g.fighterB.posY);
			assertEquals(60, g.mapRenderer.countdown);
			assertTrue(d.pixel(120, 60) != 0); // the stage, not the black of a fight still loading
			Actor a = g.fighterA, b = g.fighterB;
			// Sprite sample points: position plus the actor's and the game's offsets, 2 pixels
			// above posY. The player's point is 1 pixel inside its left edge. The opponent's is 2
			// pixels inside its right edge, using the width in column 2 of its current frame row.
			int ax = a.posX + a.offsetX + g.offsetX + 1, ay = a.posY + a.offsetY + g.offsetY - 2;
			int bx = b.posX + b.offsetX + g.offsetX + b.frameTable[b.frameIndex][2] - 2;
			assertEquals(GameDriver.COLOURS[f], d.pixel(ax, ay));
			assertEquals(GameDriver.COLOURS[b.characterId], d.pixel(bx, ay));
		}
	}

	@Test
	public void everyStageCutsItsTilesetIntoTwentyFourPixelColumns() throws Exception {
		MapRenderer m = new GameDriver().game.mapRenderer;
		for (int level = 0; level < 3; level++) {
			// Images are released before each load, so every level is cut from its own tileset.
			m.releaseImages();
			m.loadLevel(level);
			assertEquals(m.tileset.getWidth() / 24, m.tilesPerRow);
			m.loadLevelWithMusic(level);
			assertEquals(m.tileset.getWidth() / 24, m.tilesPerRow);
		}
	}

	@Test
	public void theElementTextKeepsTheLastCharacterBeforeANewline() throws Exception {
		GameDriver.midlet(); // the device's fonts
		assertArrayEquals(new String[] { "ab", "cd" }, Renderer.wrapText("ab\ncd", 8, 1, 200));
	}

	@Test
	public void storyRunMeetsFighterZeroFirst() throws Exception {
		GameDriver d = new GameDriver().toMenu().pick(0).choose(2);
		assertEquals(2, d.game.fighterA.characterId);
		assertEquals(0, d.game.fighterB.characterId);
	}
}
