import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor {
	public Random random;
	public byte phase = 0;
	public byte phase2 = 0;
	public byte stage = 0;
	public byte animFrame = 0;
	public byte facing = -1;
	public byte jumpSpeed = 25;
	public boolean active3 = false;
	public int counter = 0;
	public byte direction2 = 0;
	public boolean active4 = false;
	public int damage = 0;
	public int comboCount = 0;
	public int frameSize = 2;
	public Image[] frameImages = null;
	public Image spriteSheet = null;
	public Image blazeLeftImage = null;
	public GameScreen game;
	public int posX;
	public int posY;
	public int floorY = 323;
	public int stepSize = 8;
	public int rowHeight = 20;
	public int colWidth = 57;
	public int offsetX = 0;
	public int offsetY = 0;
	public int side;
	public int animCount = 3;
	public byte state = 0;
	public byte flagD = 0;
	public int energy = 0;
	public int maxEnergy = 64;
	public int maxHealth = 97;
	public int health = 97;
	public int hpDelay = 97;
	public byte jumpHeight = 80;
	public byte fallSpeed = -3;
	public int state2 = 0;
	public int animState = 0;
	public int attackPower = 3;
	public int comboStep = 0;
	public boolean active = false;
	public boolean isCrouching = false;
	public boolean flagR = false;
	public int delay = 5;
	public int runSpeed = 5;
	public int dashSpeed = 5;
	public int attackRange = 5;
	public boolean canMove = false;
	public int[][] frameTable = null;
	public byte[] frameTiming = null;
	public byte[] startFrames = null;
	public byte[] runFrames = null;
	public byte[] frames = null;
	public byte[] altFrames = null;
	public byte[] guardFrames = null;
	public byte[] frameDataA = null;
	public byte[] attackFrames2 = null;
	public byte[] dashFrames = null;
	public byte[] bufferA = null;
	public byte[] cameraY = null;
	public byte[] hitFrames = null;
	public byte[] bufferC = null;
	public byte[] animFrames = null;
	public byte[] animFrames2 = null;
	public byte animSet = 0;
	public boolean active2 = true;
	public int frameIndex;
	public byte direction;
	public byte subStep;
	public byte subTimer;
	public byte holdTime;
	public byte hitTime;
	public byte guardTime;
	public byte recoverTime = 0;
	public int travel = 0;
	public byte bounceCount = 0;
	public boolean bouncing = false;
	public byte trailFrame = 0;
	public int trailSpeed = 10;
	public byte trailDelay = 10;
	public int trailX = 0;
	public int trailY = 0;
	public int trailStartX = 0;
	public int trailStartY = 0;
	public int trailLength = 20;
	public byte side2 = 0;
	public final int[][] firstFrameRects;
	public final int[][] firstFrameRectsMirrored;
	public final int[][] secondFrameRects;
	public final int[][] secondFrameRectsMirrored;
	public final int[][] thirdFrameRects;
	public final int[][] thirdFrameRectsMirrored;
	public final int[][] fourthFrameRects;
	public final int[][] fourthFrameRectsMirrored;
	public boolean effectHit = false;
	public int hitOffsetX = 0;
	public int hitOffsetY = 0;
	public boolean hitLanded = false;
	public byte animationIndex = 0;
	public byte minTimer = 0;
	public int cloudFrames = 3;
	public boolean collisionOn = true;
	public boolean canAct = true;
	public boolean canMove2 = true;
	public boolean circleActive = false;
	public boolean animating = false;
	public int[][] boundsTable;
	public int[][] projectiles;
	public int[][] effectFrames;
	public int[][] effects;
	public int[][] barTable;
	public int[][] effectTable;
	public boolean boosted = false;
	public byte bulletType = 0;
	public byte bulletLevel = 0;
	public boolean hasShield = false;
	public int shakeCount = 0;
	public int shakeAmount = 0;
	public byte actionFrame = 3;
	public byte defaultActionFrame = 3;
	public byte spawnMode = 0;
	public boolean flagS = false;
	public boolean dialogShown = false;
	public int bossHp = 0;
	public byte dialogX = 12;
	public boolean charging = false;
	public boolean flagX = false;
	public int circleRadius = 90;
	public byte comboStep2 = 0;
	public byte frameTimer = 0;
	public byte fallPhase = 0;
	public boolean isHeld = false;
	public boolean effectActive = false;
	public boolean cloudActive = false;
	public boolean isReleased = false;
	public byte charge = 0;
	public int chargeTime = 0;
	public int[][] chargeTable = {new int[6], new int[6], new int[6], new int[6], new int[6], new int[6], new int[6], new int[6]};
	public Image dragonImage = null;
	public int effectX = 0;
	public int effectY = 0;
	public byte frameIdx = 0;
	public byte chainCount = 0;
	public int baseX = 0;
	public byte iconFrame = 0;
	public boolean drawIcon = false;
	public int fireCooldown = 0;
	public int fireDelay = 0;
	public boolean isLockedOn = false;
	public boolean isTargeting = false;
	public boolean hasTarget = false;
	public boolean isAiming = false;
	public int[][] effectSlots;
	public int[][] attackBoxes;
	public int[][] animRects;
	public int comboTimer = 0;
	public boolean isCombo = false;
	public int[][] particleSlots;
	public int[][] hurtBoxes;
	public int[][] shapeC;
	public int[][] burstSlots;
	public int[][] shapeE;
	public int[][] cloudSlots;
	public boolean isSpawned = false;
	public byte deathMode = 0;
	public int attackRangeX = 30;
	public int attackRangeY = 30;
	public int maxCharge = 100;
	public int charge2 = 100;

	public Actor(GameScreen game) {
		// Rectangle tables built here but not kept
		int[][] frameRects = {{0, 0, 35, 58}, {36, 0, 52, 58}};
		int[][] mirroredFrameRects = {{52, 0, 35, 58}, {0, 0, 52, 58}};
		int[][] firstRectBuffer = {new int[4], new int[4], new int[4], new int[4], new int[4]};
		int[][] secondRectBuffer = {new int[4], new int[4], new int[4], new int[4], new int[4]};
		int[][] pairRectBuffer = {new int[4], new int[4]};
		int[][] thirdRectBuffer = {new int[4], new int[4], new int[4], new int[4], new int[4]};
		// Each rectangle is x, y, w, h. The mirrored tables keep w and h and change only x.
		this.firstFrameRects = new int[][]{{0, 9, 32, 17}, {4, 0, 31, 26}, {0, 14, 28, 7}, {0, -2, 17, 19}};
		this.firstFrameRectsMirrored = new int[][]{{33, 9, 32, 17}, {31, 0, 31, 26}, {18, 14, 28, 7}, {26, -2, 17, 19}};
		this.secondFrameRects = new int[][]{{0, 27, 16, 5}, {0, 17, 20, 5}, {0, 17, 35, 10}, {0, 3, 45, 28}};
		this.secondFrameRectsMirrored = new int[][]{{22, 27, 16, 5}, {27, 17, 20, 5}, {29, 17, 35, 10}, {33, 3, 45, 28}};
		this.thirdFrameRects = new int[][]{{0, 33, 24, 10}, {0, 9, 30, 10}, {0, 16, 20, 6}, {0, 13, 27, 6}};
		this.thirdFrameRectsMirrored = new int[][]{{29, 33, 24, 10}, {25, 9, 30, 10}, {23, 16, 20, 6}, {41, 13, 27, 6}};
		this.fourthFrameRects = new int[][]{{0, 38, 19, 8}, {0, 48, 18, 8}, {0, 39, 44, 30}, {0, 0, 52, 34}};
		this.fourthFrameRectsMirrored = new int[][]{{28, 38, 19, 8}, {43, 48, 18, 8}, {18, 39, 44, 30}, {30, 0, 52, 34}};
		this.boundsTable = new int[][]{{82, 0, 68, 69}, {150, 0, 75, 77}};
		this.projectiles = new int[][]{new int[6], new int[6], new int[6], new int[6]};
		this.effectFrames = new int[][]{{0, 0, 15, 16}, {15, 1, 17, 15}, {32, 2, 15, 14}, {47, 1, 15, 15}, {0, 17, 75, 31}, {0, 49, 82, 28}, {7, 78, 75, 31}, {9, 110, 73, 24}};
		this.effects = new int[][]{new int[5], new int[5], new int[5], new int[5]};
		this.barTable = new int[][]{{82, 77, 21, 28}, {103, 77, 33, 46}, {136, 77, 37, 46}, {173, 79, 39, 45}, {212, 77, 33, 44}, {221, 0, 28, 46}};
		this.effectTable = new int[][]{new int[6], new int[6], new int[6], new int[6], new int[6], new int[6], new int[6], new int[6], new int[6], new int[6]};
		// Each slot's sixth value starts at 7, unlike the zero-filled tables around it.
		this.effectSlots = new int[][]{{0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}};
		this.attackBoxes = new int[][]{new int[9], new int[9], new int[9], new int[9]};
		this.animRects = new int[][]{new int[7], new int[7], new int[7]};
		this.particleSlots = new int[][]{new int[5], new int[5]};
		this.hurtBoxes = new int[][]{new int[7], new int[7], new int[7], new int[7]};
		this.shapeC = new int[][]{new int[4], new int[4]};
		this.burstSlots = new int[][]{new int[5], new int[5]};
		this.shapeE = new int[][]{new int[5], new int[5]};
		this.cloudSlots = new int[][]{new int[5]};
		this.game = game;
		this.random = new Random();
	}

	// Loads one missing resource per call; once everything is loaded, sets the fighter up.
	public final void loadAndUpdate() {
		switch (this.state) {
			case 0:
				if (this.frameImages == null) {
					// The two images form a pair: index 0 is drawn for side 3 and index 1 for side
					// 2.
					this.frameImages = GameScreen.loadImages("/playerkyo", 2);
					initFrameTableZero();
					this.game.counter++;
					return;
				}
				if (this.spriteSheet == null) {
					// Only the first image of each single-image load is kept.
					this.spriteSheet = GameScreen.loadImages("/blaze", 1)[0];
					this.game.counter++;
					return;
				}
				if (this.blazeLeftImage == null) {
					this.blazeLeftImage = GameScreen.loadImages("/blazeleft", 1)[0];
					this.game.counter++;
					return;
				}
				if (this.dragonImage == null) {
					this.dragonImage = GameScreen.loadImages("/dragon", 1)[0];
					this.game.counter++;
					return;
				}
				break;
			case 1:
				if (this.frameImages == null) {
					this.frameImages = GameScreen.loadImages("/ling", 2);
					initFrameTableThree();
					this.game.counter++;
					return;
				}
				if (this.game.foregroundImage == null) {
					this.game.foregroundImage = GameScreen.loadImages("/windeffect", 1)[0];
					this.game.counter++;
					return;
				}
				if (this.game.angelImage == null) {
					this.game.angelImage = GameScreen.loadImages("/angel", 1)[0];
					this.game.counter++;
					return;
				}
				if (this.game.angelCoverImages == null) {
					this.game.angelCoverImages = GameScreen.loadImages("/angelcover", 3);
					this.game.counter++;
					return;
				}
				break;
			case 2:
				if (this.frameImages == null) {
					this.frameImages = GameScreen.loadImages("/gang", 2);
					initFrameTableOne();
					this.game.counter++;
					return;
				}
				if (this.game.blueFlowerImage == null) {
					this.game.blueFlowerImage = GameScreen.loadImages("/blueflower", 1)[0];
					this.game.counter++;
					return;
				}
				if (this.game.shadowImage == null) {
					this.game.shadowImage = GameScreen.loadImages("/leftblueflower", 1)[0];
					this.game.counter++;
					return;
				}
				if (this.game.bigLight == null) {
					this.game.bigLight = GameScreen.loadImages("/biglight", 1)[0];
					this.game.counter++;
					return;
				}
				break;
			case 3:
				if (this.frameImages == null) {
					this.frameImages = GameScreen.loadImages("/soil", 2);
					initFrameTableTwo();
					this.game.counter++;
					return;
				}
				if (this.game.soilImages == null) {
					this.game.soilImages = GameScreen.loadImages("/soileffect", 2);
					this.game.counter++;
					return;
				}
				if (this.game.bigSoilImages == null) {
					this.game.bigSoilImages = GameScreen.loadImages("/bigsoil", 2);
					this.game.counter++;
					return;
				}
				break;
		}
		// This setup is not guarded and repeats on every call once loading is complete. A side2
		// other than 0 or 1 returns before resetStance and the actionFrame reset.
		switch (this.side2) {
			case 0:
				this.game.fighterA.loadHeadImage();
				setPowerByVariant();
				resetState();
				loadDefaultFrames();
				break;
			case 1:
				this.game.fighterB.loadHeadImage();
				setPowerByVariant();
				resetState();
				loadAltFrames();
				break;
			default:
				return;
		}
		resetStance();
		this.actionFrame = this.defaultActionFrame;
	}

	public final void drawPlayer(Graphics graphics) {
		if (this.canMove2) {
			// Sides other than 2 and 3 draw no body, but the marker, bounds and indicator below
			// still run.
			switch (this.side) {
				case 2:
					// Side 2 reads the mirrored sheet, so the source x is flipped: width - x - w.
					// For a 200 px sheet, a frame at x = 10, w = 35 is read from x = 155. The
					// anchor 36 is Graphics.LEFT | BOTTOM.
					Renderer.drawImageClipped(graphics, this.frameImages[1], (this.posX + this.game.offsetX + this.offsetX), (this.posY + this.offsetY + this.game.offsetY), (this.frameImages[1].getWidth() - this.frameTable[this.frameIndex][0] - this.frameTable[this.frameIndex][2]), this.frameTable[this.frameIndex][1], this.frameTable[this.frameIndex][2], this.frameTable[this.frameIndex][3], 36);
					break;
				case 3:
					Renderer.drawImageClipped(graphics, this.frameImages[0], (this.posX + this.game.offsetX + this.offsetX), (this.posY + this.game.offsetY + this.offsetY), this.frameTable[this.frameIndex][0], this.frameTable[this.frameIndex][1], this.frameTable[this.frameIndex][2], this.frameTable[this.frameIndex][3], 36);
					break;
			}
			drawMarker(graphics);
			updateBounds();
			drawIndicator(graphics);
		}
	}

	// Starts falling when nothing is underfoot and the current state allows it.
	public final void startFall() {
		// The state is refreshed before any check, so the early returns see current values.
		updateState();
		if (this.posY >= floorY) {
			return;
		}
		// These states, or flagX, already control vertical motion and must not be switched into a
		// fall.
		if (state2 == 3 || state2 == 4 || state2 == 5
				|| state2 == 14 || state2 == 18 || flagX) {
			return;
		}
		// Probes 5 px below the feet, so a sensor just underneath keeps the fighter standing.
		if (collidesWithSensors(this.posX + offsetX, this.posY + 5)) {
			return;
		}
		switch (state) {
			// There is deliberately no break: variant 1 falls into the default unless it is in
			// state 16.
			case 1:
				if (state2 == 16) {
					return;
				}
			default:
				// Enters the falling state, drops posY by 16 px and clears the three phase
				// counters, so the fall animation starts fresh.
				state2 = 4;
				this.posY += 16;
				phase = 0;
				phase2 = 0;
				stage = 0;
				break;
		}
	}

	/**
	 * Caps at maxEnergy; for example, 60 + 10 with a cap of 64 gives 64. Negative amounts are not
	 * floored at zero.
	 */
	public final void addEnergy(int amount) {
		this.energy = (this.energy + amount <= this.maxEnergy) ? this.energy + amount : this.maxEnergy;
	}

	public void updateState2() {
		// Both values are forced on every tick before dispatch, so energy reads as full for
		// whatever runs below.
		this.actionFrame = 3;
		this.energy = 64;
		// States 6, 9, 11, 16 and 17 branch on the fighter variant (state 0 to 3), while 14 and 18
		// branch on side. Values with no case still reach refreshFrame.
		switch (this.state2) {
			case 0:
				advanceFrame();
				break;
			case 1:
				stepForward();
				updateSubstate();
				tryAttack(this.delay);
				break;
			case 2:
				this.active = true;
				stepBackward();
				updateSubstate();
				break;
			case 3:
				this.active = true;
				stepJumpArc();
				updateSubstate();
				this.comboStep++;
				// The lift shrinks over five ticks, 46 + 17 + 9 + 6 + 2 = 80 px in all. From the
				// sixth tick on, comboStep keeps growing but posY is no longer moved.
				switch (this.comboStep) {
					case 1:
						this.attackRange = 46;
						this.posY -= this.attackRange;
						break;
					case 2:
						this.attackRange = 17;
						this.posY -= this.attackRange;
						break;
					case 3:
						this.attackRange = 9;
						this.posY -= this.attackRange;
						break;
					case 4:
						this.attackRange = 6;
						this.posY -= this.attackRange;
						break;
					case 5:
						this.attackRange = 2;
						this.posY -= this.attackRange;
						break;
				}
				break;
			case 4:
				this.active = true;
				stepDashForward();
				updateSubstate();
				stepDashEnd();
				break;
			case 5:
				this.active = true;
				stepDashBack();
				updateSubstate();
				break;
			case 6:
				switch (this.state) {
					case 0:
						handleAttackZero();
						break;
					case 1:
						handleAttackOne();
						break;
					case 2:
						handleAttackTwo();
						break;
					case 3:
						handleAttackThree();
						break;
				}
				break;
			case 8:
				// Cycles animFrame through 0..40, 41 values, before wrapping to 0.
				this.animFrame = (byte) ((this.animFrame < 40) ? this.animFrame + 1 : 0);
				advanceCycle();
				updateSubstate();
				tryAttack(this.delay * 2);
				break;
			case 9:
				switch (this.state) {
					case 0:
						animateProjectile();
						break;
					case 1:
						tickAnimation();
						break;
					case 2:
						animateCharge();
						break;
					case 3:
						animateCrouch();
						break;
				}
				break;
			case 10:
				updateAirborne();
				break;
			case 11:
				switch (this.state) {
					case 0:
						updateHitStun();
						break;
					case 1:
						updateKnockback();
						break;
					case 2:
						updateRecover();
						break;
					case 3:
						updateSequence();
						break;
				}
				break;
			case 14:
				switch (this.side) {
					case 2:
						updateDropLeft();
						break;
					case 3:
						updateDropRight();
						break;
				}
				break;
			case 16:
				switch (this.state) {
					case 0:
						animateThrow();
						break;
					case 1:
						animateRetreat();
						break;
					case 2:
						animateSwing();
						break;
					case 3:
						updateAnimation();
						break;
				}
				break;
			case 17:
				switch (this.state) {
					case 0:
						animateBurst();
						break;
					case 1:
						animateSlash();
						break;
					case 2:
						animateBlink();
						break;
					case 3:
						advanceEntrance();
						break;
				}
				break;
			case 18:
				switch (this.side) {
					case 2:
						stepJumpDown();
						break;
					case 3:
						stepJumpUp();
						break;
				}
				break;
		}
		refreshFrame();
	}

	// Draws the side effect frame only where the tiles under it are solid (tiles are 24 x 16).
	public final void drawImageAt(Graphics graphics, int x, int y, int kind) {
		// The effect spans 30 px, so it may touch two 24 px columns; for example, x = 50 gives
		// columns 2 and 3. Java division truncates toward zero, so an x of -10 still maps to
		// column 0.
		int startCol = x / 24;
		int endCol = (x + 30) / 24;
		int row = y / 16;
		if (!isSolidAt(startCol, endCol, row)) {
			return;
		}
		Image[] frames;
		switch (kind) {
			case 2:
				frames = this.game.mirroredEffectFrames;
				break;
			case 3:
				frames = this.game.effectFrameImages;
				break;
			default:
				return;
		}
		graphics.drawImage(frames[this.animFrame % 3], (x + this.game.offsetX), (y + this.game.offsetY), 36);
	}

	public final boolean isSolidAt(int leftCol, int rightCol, int row) {
		// The loop body returns on its first pass, so the tile count only matters when it is zero;
		// with an empty tiles array the result is false, even on the floor.
		for (int i = 0; i < this.game.effects.tiles.length; i++) {
			// Standing exactly on the floor counts as solid before any bounds check, so off-map
			// columns still pass there.
			if (this.posY == this.floorY) {
				return true;
			}
			// Column bounds are checked against row 0 only, so every map row is assumed to be as
			// wide as the first.
			if (leftCol < 0 || leftCol >= this.game.effects.map[0].length || row < 0 || row >= this.game.effects.map.length || rightCol < 0 || rightCol >= this.game.effects.map[0].length) {
				return false;
			}
			if (this.game.effects.map[row][rightCol] != 0 && this.game.effects.map[row][leftCol] != 0 || this.posY == this.floorY) {
				return true;
			}
			return false;
		}
		return false;
	}

}
