/*
 * Draws a scrolling tile map and the fight HUD, and loads or drops level assets, all through state
 * kept on GameScreen. loadLevel or loadLevelWithMusic must run before drawMap, because they fill
 * map, tileset and tilesPerRow and set the scroll offsets that drawMap reads. drawHud also runs
 * the round clock: once tick reaches 15 on screen 13 it lowers countdown. When the countdown is
 * spent and both fighters are below maxHealth damage, it records the result and switches to screen
 * 22. releaseImages nulls the map, tileset and shared banner references, so the next load fetches
 * them again.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapRenderer {
	public GameScreen game;
	public int countdown = 60;
	public byte tick = 0;
	public boolean timeUp = false;
	public int score = 0;
	/**
	 * Each entry is {rows, cols} for one level index; all three match the 20 by 30 passed to
	 * loadMap.
	 */
	public final int[][] mapSize = new int[][] { { 20, 30 }, { 20, 30 }, { 20, 30 } };
	public byte[][] map = null;
	public byte[] tiles = null;
	public byte tilesPerRow = 0;
	public Image tileset = null;

	public MapRenderer(GameScreen game) {
		this.game = game;
	}

	public final void drawMap(Graphics g) {
		int startY = -this.game.offsetY / 24;
		// The visible window is measured in tiles and starts three columns before the left edge;
		// offsetX -240 gives startX 240/24 - 3 = 7.
		int startX = -this.game.offsetX / 24 - 3;
		int rowCount = 22;
		int colCount = 21;
		if(startX <= 0) {
			startX = 0;
		}
		// Trims the column count at the map edge: with 30 columns and startX 15, colCount becomes
		// 15, covering columns 15..29.
		if(startX + 21 >= this.map[0].length) {
			colCount = this.map[0].length - startX;
		}
		if(startY + 22 >= this.map.length) {
			rowCount = this.map.length - startY;
		}
		Renderer.fillScreen(g, 0);
		this.game.drawBanners(g);
		for(int row = startY; row < startY + rowCount; row++) {
			for(int col = startX; col < startX + colCount; col++) {
				// Picks the tileset cell. With tilesPerRow 4, map value 6 gives tileId 5, which is
				// cell column 1 and row 1, so the image is drawn shifted 24 left and 16 up.
				int tileId = this.map[row][col] - 1;
				// The 24x16 clip lets only that one cell of the shifted tileset show.
				g.setClip(col * 24 + this.game.offsetX, row * 16 + this.game.offsetY, 24, 16);
				// Anchor 20 is Graphics.TOP | Graphics.LEFT.
				g.drawImage(this.tileset, col * 24 - tileId % this.tilesPerRow * 24 + this.game.offsetX, row * 16 - tileId / this.tilesPerRow * 16 + this.game.offsetY, 20);
			}
		}
		// Restores the full 240x320 clip so that later drawing is not confined to the last tile.
		g.setClip(0, 0, 240, 320);
	}

	public final void drawHud(Graphics g) {
		this.game.spriteDrawer.drawBackground(g);

		this.game.fighterA.drawHealthBars(g);
		this.game.fighterB.drawHealthBarsRight(g);

		this.game.fighterA.drawChargeBarLeft(g);
		this.game.fighterB.drawChargeBar(g);

		this.game.spriteDrawer.drawIcons(g);
		this.game.spriteDrawer.drawCorners(g);

		// tick counts drawHud calls. If countdown is already 0 and either fighter has reached
		// maxHealth damage, tick still resets but nothing else changes.
		this.tick++;
		if(this.game.screenId == 13 && this.tick >= 15) {
			if(this.countdown - 1 >= 0) {
				this.countdown--;
			} else if(this.game.fighterA.damage < this.game.fighterA.maxHealth && this.game.fighterB.damage < this.game.fighterB.maxHealth) {
				this.timeUp = true;
				this.game.recordRoundResult();
				this.game.screenId = 22;
			}
			this.tick = 0;
		}
		this.game.spriteDrawer.drawNumber(g, this.game.numImages[0], this.countdown, 120, 11, 1, 0);
	}

	/**
	 * Only drops references. The shared banner, spare image and rect fields on GameScreen are
	 * cleared too, so the next loadLevel takes its banner-loading branch.
	 */
	public final void releaseImages() {
		if(this.map != null) {
			this.map = null;
		}
		if(this.tiles != null) {
			this.tiles = null;
		}
		if(this.tileset != null) {
			this.tileset = null;
		}
		if(this.game.spareRects != null) {
			this.game.spareRects = null;
		}
		if(this.game.spareImage != null) {
			this.game.spareImage = null;
		}
		if(this.game.bannerImages != null) {
			this.game.bannerImages = null;
		}
	}

	public final void loadLevel(int levelIndex) {
		// Indices outside 0..2 return here, before the offsets or banners are touched.
		switch(levelIndex) {
			case 0:
				this.map = this.game.spriteDrawer.loadMap("map0", 20, 30);
				this.tiles = new byte[] { 1, 2 };
				loadRandomTileset();
				this.tilesPerRow = (byte)(this.tileset.getWidth() / 24);
				break;
			case 1:
				this.map = this.game.spriteDrawer.loadMap("map1", 20, 30);
				this.tiles = new byte[] { 1, 2 };
				loadRandomTileset();
				this.tilesPerRow = (byte)(this.tileset.getWidth() / 24);
				break;
			case 2:
				this.map = this.game.spriteDrawer.loadMap("map2", 20, 30);
				this.tiles = new byte[] { 1, 2 };
				loadRandomTileset();
				this.tilesPerRow = (byte)(this.tileset.getWidth() / 24);
				break;
			default:
				return;
		}
		// For the 20x30 maps, offsetY = 320 - 320 - 6 = -6 and offsetX = -(720 - 240)/2 = -240,
		// which centres the 720-pixel-wide map on the 240-pixel screen.
		this.game.offsetY = 320 - this.mapSize[levelIndex][0] * 16 - 6;
		this.game.offsetX = -(this.mapSize[levelIndex][1] * 24 - 240) / 2;
		switch(levelIndex) {
			case 0:
				// Banners load only once. This path also increments loadedCount and sets
				// game.loadPhase to 2, which loadLevelWithMusic does not.
				if(this.game.bannerImages == null) {	
					this.game.bannerImages = GameScreen.loadImages("/playbacklevel0", 5);
					this.game.loadedCount++;
					this.game.loadPhase = 2;
				}
				break;
			case 1:
				if(this.game.bannerImages == null) {
					this.game.bannerImages = GameScreen.loadImages("/playbacklevel1", 2);
					this.game.loadedCount++;
					this.game.loadPhase = 2;
				}
				break;
			case 2:
				if(this.game.bannerImages == null) {
					this.game.bannerImages = GameScreen.loadImages("/playbacklevel2", 2);
					this.game.loadedCount++;
					this.game.loadPhase = 2;
				}
				break;
		}
	}
	/**
	 * Loads the same data and sets the same offsets as loadLevel, but its banner loading leaves
	 * loadedCount and game.loadPhase unchanged.
	 */
	public final void loadLevelWithMusic(int levelIndex) {
		switch(levelIndex) {
			case 0:
				this.map = this.game.spriteDrawer.loadMap("map0", 20, 30);
				this.tiles = new byte[] { 1, 2 };
				loadRandomTileset();
				this.tilesPerRow = (byte)(this.tileset.getWidth() / 24);
				break;
			case 1:
				this.map = this.game.spriteDrawer.loadMap("map1", 20, 30);
				this.tiles = new byte[] { 1, 2 };
				loadRandomTileset();
				this.tilesPerRow = (byte)(this.tileset.getWidth() / 24);
				break;
			case 2:
				this.map = this.game.spriteDrawer.loadMap("map2", 20, 30);
				this.tiles = new byte[] { 1, 2 };
				loadRandomTileset();
				this.tilesPerRow = (byte)(this.tileset.getWidth() / 24);
				break;
			default:
				return;
		}
		this.game.offsetY = 320 - this.mapSize[levelIndex][0] * 16 - 6;
		this.game.offsetX = -(this.mapSize[levelIndex][1] * 24 - 240) / 2;
		switch(levelIndex) {
			case 0:
				if(this.game.bannerImages == null) {	
					this.game.bannerImages = GameScreen.loadImages("/playbacklevel0", 5);
				}
				break;
			case 1:
				if(this.game.bannerImages == null) {
					this.game.bannerImages = GameScreen.loadImages("/playbacklevel1", 2);
				}
				break;
			case 2:
				if(this.game.bannerImages == null) {
					this.game.bannerImages = GameScreen.loadImages("/playbacklevel2", 2);
				}
				break;
		}
	}


	private void loadRandomTileset() {
		// nextInt() % 6 lies in -5..5, so Math.abs gives 0..5 and the default case is never
		// reached. The draw uses fighterA's generator, so the tileset is chosen independently of
		// the map index.
		switch(Math.abs(this.game.fighterA.random.nextInt() % 6)) {
			case 0: this.tileset = GameScreen.loadImages("/map0", 1)[0]; break;
			case 1: this.tileset = GameScreen.loadImages("/map1", 1)[0]; break;
			case 2: this.tileset = GameScreen.loadImages("/map2", 1)[0]; break;
			case 3: this.tileset = GameScreen.loadImages("/map3", 1)[0]; break;
			case 4: this.tileset = GameScreen.loadImages("/map4", 1)[0]; break;
			case 5: this.tileset = GameScreen.loadImages("/map5", 1)[0]; break;
			default: break;
		}
	}
}
