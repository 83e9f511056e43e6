import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor {
	private static final int SIDE_LEFT = 2;
	private static final int SIDE_RIGHT = 3;
	public Random random;
	public byte phase = 0;
	public byte phase2 = 0;
	public byte stage = 0;
	public byte animFrame = 0;
	public byte jumpEffectFrame = -1;
	public byte jumpSpeed = 25;
	public boolean jumpEffectOnGround = false;
	public int sensorTileTop = 0;
	public byte tapCount = 0;
	public boolean tapWindowOpen = false;
	public int jumpEffectX = 0;
	public int jumpEffectY = 0;
	public int jumpEffectSide = 2;
	public Image[] frameImages = null;
	public Image spriteSheet = null;
	public Image blazeLeftImage = null;
	public GameScreen game;
	public int posX;
	public int posY;
	/**
	 * Lowest posY a fall can reach; a landing clamps to it.
	 */
	public int floorY = 323;
	public int stepSize = 8;
	public int leftSensorX = 20;
	public int rightSensorX = 57;
	public int offsetX = 0;
	public int offsetY = 0;
	/**
	 * Selects which table applies. The methods below handle 2 and 3, and every other value falls
	 * to the default branch.
	 */
	public int side;
	public int comboInputTimer = 3;
	public byte characterId = 0;
	public byte flagD = 0;
	public int energy = 0;
	public int maxEnergy = 64;
	public int maxHealth = 97;
	public int health = 97;
	/**
	 * Reset alongside health to maxHealth by refillStats.
	 */
	public int hpDelay = 97;
	public byte jumpHeight = 80;
	public int actionState = 0;
	public int animState = 0;
	public int lastTapSide = 3;
	public int jumpTick = 0;
	public boolean airborne = false;
	public boolean isCrouching = false;
	public boolean airSteer = false;
	public int walkSpeed = 5;
	public int runSpeed = 5;
	public int fallDelta = 5;
	public int jumpLift = 5;
	public boolean jumpEffectActive = false;
	public int[][] frameTable = null;
	public byte[] idleFrames = null;
	public byte[] stunFrames = null;
	public byte[] runFrames = null;
	public byte[] jumpStartFrames = null;
	public byte[] jumpStartFramesLeft = null;
	public byte[] riseFrames = null;
	public byte[] riseFramesLeft = null;
	public byte[] fallFrames = null;
	public byte[] fallFramesLeft = null;
	public byte[] landFrames = null;
	public byte[] landFramesLeft = null;
	public byte[] comboFrames = null;
	public byte[] comboEndSteps = null;
	public byte[] animFrames = null;
	public byte[] animFrames2 = null;
	public byte animSet = 0;
	public boolean active2 = true;
	/**
	 * Index into the per-frame tables. The first set covers 0 to 27 and 35 to 43, the second 0 to
	 * 27 and 34 to 44. Any other value, including a negative one, matches no entry.
	 */
	public int frameIndex;
	/**
	 * Index into idleFrames, advanced and wrapped by advanceFrame.
	 */
	public byte idleFrameIndex;
	public byte runFrameIndex;
	/**
	 * Byte counter, so the tables it walks must stay under 128 entries.
	 */
	public byte jumpStartIndex;
	public byte riseFrameIndex;
	public byte fallFrameIndex;
	public byte landFrameIndex;
	public byte comboIndex = 0;
	public boolean hasMoved;
	public int damage;
	public byte attackState;
	public boolean dying;
	public byte aiMode;
	public int attackCooldown;
	public byte animKind;
	public int damageTaken;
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
	/**
	 * 0 targets fighterB and 1 targets fighterA. Any other value makes skill hits, pushes and
	 * opponent-dependent dialogue do nothing.
	 */
	public byte playerIndex = 0;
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
	public int burstCount;
	public int bonusValue;
	public boolean hitLanded = false;
	/**
	 * Correction added to offsetX after the table lookup. The values the methods assign lie
	 * between -23 and 18, well inside the byte range.
	 */
	public byte offsetXCorrection = 0;
	public byte minTimer = 0;
	public boolean hitStopActive;
	public int hitStopTimer;
	public int stunTicks = 0;
	public int knockbackTicks = 3;
	public boolean collisionOn = true;
	public boolean canAct = true;
	public boolean bodyVisible = true;
	public boolean circleActive = false;
	public boolean animating = false;
	public int[][] projectileFrames;
	/**
	 * Each projectile slot is {active flag 1/0, x, y, direction 2 or 3, frame index into
	 * projectileFrames, speed}.
	 */
	public int[][] projectiles;
	public int[][] effectFrames;
	/**
	 * Each effect slot is {active flag 1/0, x, y, direction, frame index into effectFrames}.
	 */
	public int[][] effects;
	public int[][] popupFrames;
	/**
	 * Each popup slot is {active flag 1/0, x, y, direction 2 or 3, frame index into popupFrames}.
	 */
	public int[][] popupSlots;
	public boolean boosted = false;
	public byte bulletType = 0;
	public byte chargeTick = 0;
	public boolean shaking = false;
	public int shakeCount = 0;
	public int shakeAmount = 0;
	public byte actionFrame = 3;
	public byte defaultActionFrame = 3;
	public byte spawnMode = 0;
	public boolean flagS = false;
	public boolean dialogShown = false;
	/**
	 * This is used here as the taunt index, picked from 0 to 2 by drawDialog.
	 */
	public int tauntIndex = 0;
	/**
	 * This is a byte, so the dialogue x position is limited to -128 to 127.
	 */
	public byte dialogX = 12;
	public boolean charging = false;
	public boolean isGrabbed = false;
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
	public byte dragonFrame = 0;
	public byte chainCount = 0;
	public int baseX = 0;
	public byte iconFrame = 0;
	public boolean drawIcon = false;
	public int dragonOffsetY = 0;
	public int dragonOffsetX = 0;
	public boolean isLockedOn = false;
	public boolean isTargeting = false;
	public boolean hasTarget = false;
	public boolean isAiming = false;
	public int[][] effectSlots;
	public int[][] attackBoxes;
	public int[][] fallingSlots;
	public int comboTimer = 0;
	public boolean isCombo = false;
	// Effect slots, each row: [0] active flag, [1] x, [2] y, [3] direction or frame, [4] frame, ...
	public int[][] particleSlots;
	public int[][] shotSlots;
	public int[][] splashSlots;
	public int[][] burstSlots;
	public int[][] sparkSlots;
	public int[][] cloudSlots;
	public boolean aiPaused = false;
	public byte aiPauseTimer = 0;
	public int attackRangeX = 30;
	public int attackRangeY = 30;
	public int maxCharge = 100;
	public int specialCharge = 100;
	public int score = 0;
	// Set once loadAndUpdate or loadSprites holds every image of this fighter, cleared by releaseImages.
	public boolean loaded = false;

	public Actor(GameScreen game) {
		// Each rectangle is x, y, w, h. The mirrored tables keep w and h and change only x.
		this.firstFrameRects = new int[][]{{0, 9, 32, 17}, {4, 0, 31, 26}, {0, 14, 28, 7}, {0, -2, 17, 19}};
		this.firstFrameRectsMirrored = new int[][]{{33, 9, 32, 17}, {31, 0, 31, 26}, {18, 14, 28, 7}, {26, -2, 17, 19}};
		this.secondFrameRects = new int[][]{{0, 27, 16, 5}, {0, 17, 20, 5}, {0, 17, 35, 10}, {0, 3, 45, 28}};
		this.secondFrameRectsMirrored = new int[][]{{22, 27, 16, 5}, {27, 17, 20, 5}, {29, 17, 35, 10}, {33, 3, 45, 28}};
		this.thirdFrameRects = new int[][]{{0, 33, 24, 10}, {0, 9, 30, 10}, {0, 16, 20, 6}, {0, 13, 27, 6}};
		this.thirdFrameRectsMirrored = new int[][]{{29, 33, 24, 10}, {25, 9, 30, 10}, {23, 16, 20, 6}, {41, 13, 27, 6}};
		this.fourthFrameRects = new int[][]{{0, 38, 19, 8}, {0, 48, 18, 8}, {0, 39, 44, 30}, {0, 0, 52, 34}};
		this.fourthFrameRectsMirrored = new int[][]{{28, 38, 19, 8}, {43, 48, 18, 8}, {18, 39, 44, 30}, {30, 0, 52, 34}};
		this.projectileFrames = new int[][]{{82, 0, 68, 69}, {150, 0, 75, 77}};
		this.projectiles = new int[][]{new int[6], new int[6], new int[6], new int[6]};
		this.effectFrames = new int[][]{{0, 0, 15, 16}, {15, 1, 17, 15}, {32, 2, 15, 14}, {47, 1, 15, 15}, {0, 17, 75, 31}, {0, 49, 82, 28}, {7, 78, 75, 31}, {9, 110, 73, 24}};
		this.effects = new int[][]{new int[5], new int[5], new int[5], new int[5]};
		this.popupFrames = new int[][]{{82, 77, 21, 28}, {103, 77, 33, 46}, {136, 77, 37, 46}, {173, 79, 39, 45}, {212, 77, 33, 44}, {221, 0, 28, 46}};
		this.popupSlots = new int[][]{new int[6], new int[6], new int[6], new int[6], new int[6], new int[6], new int[6], new int[6], new int[6], new int[6]};
		// Each slot's sixth value starts at 7, unlike the zero-filled tables around it.
		this.effectSlots = new int[][]{{0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}, {0, 0, 0, 0, 0, 7}};
		this.attackBoxes = new int[][]{new int[9], new int[9], new int[9], new int[9]};
		this.fallingSlots = new int[][]{new int[7], new int[7], new int[7]};
		this.particleSlots = new int[][]{new int[5], new int[5]};
		this.shotSlots = new int[][]{new int[7], new int[7], new int[7], new int[7]};
		this.splashSlots = new int[][]{new int[4], new int[4]};
		this.burstSlots = new int[][]{new int[5], new int[5]};
		this.sparkSlots = new int[][]{new int[5], new int[5]};
		this.cloudSlots = new int[][]{new int[5]};
		this.game = game;
		this.random = new Random();
	}

	// Loads one missing resource per call; once everything is loaded, sets the fighter up.
	public final void loadAndUpdate() {
		switch (this.characterId) {
			case 0:
				if (this.frameImages == null) {
					// The two images form a pair: index 0 is drawn for side 3 and index 1 for side
					// 2.
					this.frameImages = GameScreen.loadImages("/playerkyo", 2);
					initFrameTableZero();
					this.game.loadedCount++;
					return;
				}
				if (this.spriteSheet == null) {
					// Only the first image of each single-image load is kept.
					this.spriteSheet = GameScreen.loadImages("/blaze", 1)[0];
					this.game.loadedCount++;
					return;
				}
				if (this.blazeLeftImage == null) {
					this.blazeLeftImage = GameScreen.loadImages("/blazeleft", 1)[0];
					this.game.loadedCount++;
					return;
				}
				if (this.dragonImage == null) {
					this.dragonImage = GameScreen.loadImages("/dragon", 1)[0];
					this.game.loadedCount++;
					return;
				}
				break;
			case 1:
				if (this.frameImages == null) {
					this.frameImages = GameScreen.loadImages("/ling", 2);
					initFrameTableThree();
					this.game.loadedCount++;
					return;
				}
				if (this.game.windEffectImage == null) {
					this.game.windEffectImage = GameScreen.loadImages("/windeffect", 1)[0];
					this.game.loadedCount++;
					return;
				}
				if (this.game.angelImage == null) {
					this.game.angelImage = GameScreen.loadImages("/angel", 1)[0];
					this.game.loadedCount++;
					return;
				}
				if (this.game.angelCoverImages == null) {
					this.game.angelCoverImages = GameScreen.loadImages("/angelcover", 3);
					this.game.loadedCount++;
					return;
				}
				break;
			case 2:
				if (this.frameImages == null) {
					this.frameImages = GameScreen.loadImages("/gang", 2);
					initFrameTableOne();
					this.game.loadedCount++;
					return;
				}
				if (this.game.blueFlowerImage == null) {
					this.game.blueFlowerImage = GameScreen.loadImages("/blueflower", 1)[0];
					this.game.loadedCount++;
					return;
				}
				if (this.game.leftBlueFlowerImage == null) {
					this.game.leftBlueFlowerImage = GameScreen.loadImages("/leftblueflower", 1)[0];
					this.game.loadedCount++;
					return;
				}
				if (this.game.bigLight == null) {
					this.game.bigLight = GameScreen.loadImages("/biglight", 1)[0];
					this.game.loadedCount++;
					return;
				}
				break;
			case 3:
				if (this.frameImages == null) {
					this.frameImages = GameScreen.loadImages("/soil", 2);
					initFrameTableTwo();
					this.game.loadedCount++;
					return;
				}
				if (this.game.soilImages == null) {
					this.game.soilImages = GameScreen.loadImages("/soileffect", 2);
					this.game.loadedCount++;
					return;
				}
				if (this.game.bigSoilImages == null) {
					this.game.bigSoilImages = GameScreen.loadImages("/bigsoil", 2);
					this.game.loadedCount++;
					return;
				}
				break;
		}
		this.loaded = true;
		// This setup is not guarded and repeats on every call once loading is complete. A playerIndex
		// other than 0 or 1 returns before resetRound and the actionFrame reset.
		switch (this.playerIndex) {
			case 0:
				this.game.fighterA.loadHeadImage();
				setPowerByVariant();
				resetState();
				layoutLeft();
				break;
			case 1:
				this.game.fighterB.loadHeadImage();
				setPowerByVariant();
				resetState();
				layoutRight();
				break;
			default:
				return;
		}
		resetRound();
		this.actionFrame = this.defaultActionFrame;
	}

	public final void drawPlayer(Graphics graphics) {
		if (this.bodyVisible) {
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
			drawRunEffect(graphics);
			advanceJumpEffect();
			drawJumpEffect(graphics);
		}
	}

	// Starts falling when nothing is underfoot and the current state allows it.
	public final void startFall() {
		// The state is refreshed before any check, so the early returns see current values.
		updateState();
		if (this.posY >= floorY) {
			return;
		}
		// These states, or isGrabbed, already control vertical motion and must not be switched into a
		// fall.
		if (actionState == 3 || actionState == 4 || actionState == 5
				|| actionState == 14 || actionState == 18 || isGrabbed) {
			return;
		}
		// Probes 5 px below the feet, so a sensor just underneath keeps the fighter standing.
		if (collidesWithSensors(this.posX + offsetX, this.posY + 5)) {
			return;
		}
		switch (characterId) {
			// There is deliberately no break: variant 1 falls into the default unless it is in
			// state 16.
			case 1:
				if (actionState == 16) {
					return;
				}
			default:
				// Enters the falling state, drops posY by 16 px and clears the three phase
				// counters, so the fall animation starts fresh.
				actionState = 4;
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

	public void update() {
		// Both values are forced on every tick before dispatch, so energy reads as full for
		// whatever runs below.
		this.actionFrame = this.defaultActionFrame;
		this.energy = this.maxEnergy;
		// States 6, 9, 11, 16 and 17 branch on the fighter variant (characterId 0 to 3), while 14 and 18
		// branch on side. Values with no case still reach clampToField.
		switch (this.actionState) {
			case 0:
				advanceFrame();
				break;
			case 1:
				advanceWalk();
				updateSubstate();
				tryAttack(this.walkSpeed);
				break;
			case 2:
				this.airborne = true;
				selectCycleFrame();
				updateSubstate();
				break;
			case 3:
				this.airborne = true;
				advanceAnimation();
				updateSubstate();
				this.jumpTick++;
				// The lift shrinks over five ticks, 46 + 17 + 9 + 6 + 2 = 80 px in all. From the
				// sixth tick on, jumpTick keeps growing but posY is no longer moved.
				switch (this.jumpTick) {
					case 1:
						this.jumpLift = 46;
						this.posY -= this.jumpLift;
						break;
					case 2:
						this.jumpLift = 17;
						this.posY -= this.jumpLift;
						break;
					case 3:
						this.jumpLift = 9;
						this.posY -= this.jumpLift;
						break;
					case 4:
						this.jumpLift = 6;
						this.posY -= this.jumpLift;
						break;
					case 5:
						this.jumpLift = 2;
						this.posY -= this.jumpLift;
						break;
				}
				break;
			case 4:
				this.airborne = true;
				advanceAltAnimation();
				updateSubstate();
				stepBoundary();
				break;
			case 5:
				this.airborne = true;
				advanceBufferAnimation();
				updateSubstate();
				break;
			case 6:
				switch (this.characterId) {
					case 0:
						applyFrameThenApplyFrames();
						break;
					case 1:
						setHitFrame();
						break;
					case 2:
						applyFrameThenSelectTables();
						break;
					case 3:
						applyFrameThenUpdateSpeed();
						break;
				}
				break;
			case 8:
				// Cycles animFrame through 0..40, 41 values, before wrapping to 0.
				this.animFrame = (byte) ((this.animFrame < 40) ? this.animFrame + 1 : 0);
				advanceRun();
				updateSubstate();
				tryAttack(this.walkSpeed * 2);
				break;
			case 9:
				switch (this.characterId) {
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
				stepPending();
				break;
			case 11:
				switch (this.characterId) {
					case 0:
						playIntro();
						break;
					case 1:
						playIntroAlt();
						break;
					case 2:
						playFallAnim();
						break;
					case 3:
						updateSequence();
						break;
				}
				break;
			case 14:
				switch (this.side) {
					case 2:
						rise();
						break;
					case 3:
						fall();
						break;
				}
				break;
			case 16:
				switch (this.characterId) {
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
				switch (this.characterId) {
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
		clampToField();
	}

	// Draws the side effect frame only where the tiles under it are solid (tiles are 24 x 16).
	public final void drawRunEffectFrame(Graphics graphics, int x, int y, int kind) {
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
				frames = this.game.runEffectLImages;
				break;
			case 3:
				frames = this.game.runEffectImages;
				break;
			default:
				return;
		}
		graphics.drawImage(frames[this.animFrame % 3], (x + this.game.offsetX), (y + this.game.offsetY), 36);
	}

	public final boolean isSolidAt(int leftCol, int rightCol, int row) {
		// The loop body returns on its first pass, so the tile count only matters when it is zero;
		// with an empty tiles array the result is false, even on the floor.
		for (int i = 0; i < this.game.mapRenderer.tiles.length; i++) {
			// Standing exactly on the floor counts as solid before any bounds check, so off-map
			// columns still pass there.
			if (this.posY == this.floorY) {
				return true;
			}
			// Column bounds are checked against row 0 only, so every map row is assumed to be as
			// wide as the first.
			if (leftCol < 0 || leftCol >= this.game.mapRenderer.map[0].length || row < 0 || row >= this.game.mapRenderer.map.length || rightCol < 0 || rightCol >= this.game.mapRenderer.map[0].length) {
				return false;
			}
			if (this.game.mapRenderer.map[row][rightCol] != 0 && this.game.mapRenderer.map[row][leftCol] != 0 || this.posY == this.floorY) {
				return true;
			}
			return false;
		}
		return false;
	}

    public final void drawJumpEffectFrame(Graphics g, int x, int y, int mode) {
        switch (mode) {
            case 2:
                switch (jumpEffectFrame) {
                    case 0:
                        // jumpEffectOnGround is worked out only on frame 0. Frames 1 to 4 reuse it, so the
                        // effect draws for the whole sequence or not at all.
                        jumpEffectOnGround = isSolidAt(x / 24, (x + 30) / 24, y / 16);
                        if (jumpEffectOnGround) {
                            // The clip height grows over frames 0 to 2 (28, 55, 63) so more of the
                            // image shows each frame. Frames 3 and 4 draw unclipped.
                            g.setClip(0, y - 28 + game.offsetY, 240, 28);
                            // Anchor 20 is Graphics.TOP | Graphics.LEFT.
                            g.drawImage(game.jumpEffectImages[0], x + game.offsetX, y - 28 + game.offsetY, 20);
                        }
                        break;
                    case 1:
                        if (jumpEffectOnGround) {
                            g.setClip(0, y - 55 + game.offsetY, 240, 55);
                            g.drawImage(game.jumpEffectImages[0], x + 1 + game.offsetX, y - 55 + game.offsetY, 20);
                        }
                        break;
                    case 2:
                        if (jumpEffectOnGround) {
                            g.setClip(0, y - 63 + game.offsetY, 240, 63);
                            g.drawImage(game.jumpEffectImages[0], x + 2 + game.offsetX, y - 63 + game.offsetY, 20);
                        }
                        break;
                    case 3:
                        if (jumpEffectOnGround) {
                            g.drawImage(game.jumpEffectImages[1], x + 2 + 1 + game.offsetX, y - 63 - 2 + game.offsetY, 20);
                        }
                        break;
                    case 4:
                        if (jumpEffectOnGround) {
                            g.drawImage(game.jumpEffectImages[2], x + 2 + 1 + 5 + game.offsetX, y - 63 - 2 + 3 + game.offsetY, 20);
                        }
                        break;
                }
                break;
            case 3:
                switch (jumpEffectFrame) {
                    case 0:
                        // The mirrored effect is shifted right by jumpSpeed, and the solid test is
                        // shifted with it.
                        jumpEffectOnGround = isSolidAt((x + jumpSpeed) / 24, (x + jumpSpeed + 30) / 24, y / 16);
                        if (jumpEffectOnGround) {
                            g.setClip(0, y - 28 + game.offsetY, 240, 28);
                            g.drawImage(game.jumpEffectRImages[0], jumpSpeed + x + game.offsetX, y - 28 + game.offsetY, 20);
                        }
                        break;
                    case 1:
                        if (jumpEffectOnGround) {
                            g.setClip(0, y - 55 + game.offsetY, 240, 55);
                            g.drawImage(game.jumpEffectRImages[0], jumpSpeed + x + 1 + game.offsetX, y - 55 + game.offsetY, 20);
                        }
                        break;
                    case 2:
                        if (jumpEffectOnGround) {
                            g.setClip(0, y - 63 + game.offsetY, 240, 63);
                            g.drawImage(game.jumpEffectRImages[0], jumpSpeed + x + 2 + game.offsetX, y - 63 + game.offsetY, 20);
                        }
                        break;
                    case 3:
                        if (jumpEffectOnGround) {
                            g.drawImage(game.jumpEffectRImages[1], jumpSpeed + x + 2 + 1 + game.offsetX, y - 63 - 2 + game.offsetY, 20);
                        }
                        break;
                    case 4:
                        if (jumpEffectOnGround) {
                            g.drawImage(game.jumpEffectRImages[2], jumpSpeed + x + 2 + 1 + 5 + game.offsetX, y - 63 - 2 + 3 + game.offsetY, 20);
                        }
                        break;
                }
                break;
        }
        // The clip is reset to the full 240x320 screen after every mode, so later drawing is not
        // cut off.
        g.setClip(0, 0, 240, 320);
    }

    public final void drawHealthBars(Graphics g) {
        g.setColor(16275472);
        // The lagging bar is painted first so the health bar covers it and only the recently lost
        // part shows. Both grow leftward from x = 100; with health 48 of 97 the width is 48 * 71 /
        // 97 = 35, drawn from x = 65.
        g.fillRect(29 + 71 - hpDelay * 71 / maxHealth, 4, hpDelay * 71 / maxHealth, 3);

        g.setColor(4775936);
        g.fillRect(29 + 71 - health * 71 / maxHealth, 4, health * 71 / maxHealth, 3);
    }

    public final void drawHealthBarsRight(Graphics g) {
        g.setColor(16275472);
        g.fillRect(140, 4, hpDelay * 71 / maxHealth, 3);

        g.setColor(4775936);
        g.fillRect(140, 4, health * 71 / maxHealth, 3);
    }

    public final void drawChargeBar(Graphics g) {
        g.setColor(5937406);
        // maxCharge must be non-zero; a full charge fills 71 pixels.
        g.fillRect(140, 8, specialCharge * 71 / maxCharge, 3);
    }

    public final void drawChargeBarLeft(Graphics g) {
        g.setColor(5937406);
        g.fillRect(100 - specialCharge * 71 / maxCharge, 8, specialCharge * 71 / maxCharge, 3);
    }

    public static int getBaseOffset() {
        return 0;
    }

	/**
	 * The sensors sit at one quarter and one half of the frame width in frameTable[..][2]. A 40
	 * pixel frame gives 10 and 20. State 4 always measures frame 0 and subtracts offsetX.
	 */
	public final void updateSensors() {
	    switch (actionState) {
            case 4:
                leftSensorX = frameTable[0][2] / 4 - offsetX + getBaseOffset();
                rightSensorX = frameTable[0][2] * 2 / 4 - offsetX + getBaseOffset();
                break;
            default:
                leftSensorX = frameTable[frameIndex][2] / 4;
                rightSensorX = frameTable[frameIndex][2] * 2 / 4;
        }
	}

	// Tiles are 24 pixels wide and 16 pixels high.
	public final boolean collidesAtOffset(int x, int y) {
		// Only state 0 widens the probe; every other state tests column x / 24 twice.
		int minRow = 0, maxRow = 0;
		switch (characterId) {
			case 0:
				minRow = frameTable[0][2] / 4 + getBaseOffset();
				maxRow = frameTable[0][2] * 2 / 4 + getBaseOffset();
				break;
		}
		// With x = 50 and a 40 pixel frame the probe columns are (50 + 10) / 24 = 2 and (50 + 20)
		// / 24 = 2.
		int minCol = (x + minRow) / 24;
		int maxCol = (x + maxRow) / 24;
		int tileY = y / 16;
		for (int i = 0; i < game.mapRenderer.tiles.length; i++) {
			if (minCol >= 0 && minCol < game.mapRenderer.map[0].length && tileY >= 0 && tileY < game.mapRenderer.map.length && maxCol >= 0 && maxCol < game.mapRenderer.map[0].length) {
				if (game.mapRenderer.tiles[i] == game.mapRenderer.map[tileY][minCol]) {
					sensorTileTop = tileY * 16;
					return true;
				}
				if (game.mapRenderer.tiles[i] == game.mapRenderer.map[tileY][maxCol]) {
					sensorTileTop = tileY * 16;
					return true;
				}
			}
		}
		return false;
	}

	public final boolean collidesWithSensors(int x, int y) {
		updateSensors();
		int minCol = (x + leftSensorX) / 24;
		int maxCol = (x + rightSensorX) / 24;
		int tileY = y / 16;
		for (int i = 0; i < game.mapRenderer.tiles.length; i++) {
			if (minCol >= 0 && minCol < game.mapRenderer.map[0].length && tileY >= 0 && tileY < game.mapRenderer.map.length && maxCol >= 0 && maxCol < game.mapRenderer.map[0].length) {
				if (game.mapRenderer.tiles[i] == game.mapRenderer.map[tileY][minCol]) {
					sensorTileTop = tileY * 16;
					return true;
				}
				if (game.mapRenderer.tiles[i] == game.mapRenderer.map[tileY][maxCol]) {
					sensorTileTop = tileY * 16;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true only when both sensor tiles hold a solid id. Off-map columns or rows always
	 * give false, and sensorTileTop is set only on a hit.
	 */
	public final boolean collidesBothSensors(int x, int y) {
		updateSensors();
		int minCol = (x + leftSensorX) / 24;
		int maxCol = (x + rightSensorX) / 24;
		int tileY = y / 16;
		for (int i = 0; i < game.mapRenderer.tiles.length; i++) {
			if (minCol >= 0 && minCol < game.mapRenderer.map[0].length && tileY >= 0 && tileY < game.mapRenderer.map.length && maxCol >= 0 && maxCol < game.mapRenderer.map[0].length) {
				if (game.mapRenderer.tiles[i] == game.mapRenderer.map[tileY][minCol]) {
					int j = 0;
					while (j < game.mapRenderer.tiles.length) {
						if (game.mapRenderer.tiles[j] == game.mapRenderer.map[tileY][maxCol]) {
							sensorTileTop = tileY * 16;
							return true;
						}
						j++;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Records the position with offsetY folded in, plus the facing side, in jumpEffectX, jumpEffectY and
	 * jumpEffectSide.
	 */
	public final void saveState() {
		jumpEffectX = posX;
		jumpEffectY = posY + offsetY;
		jumpEffectSide = side;
		jumpEffectActive = true;
	}

	public final void keyPressed(int key) {
		if (!canAct) {
			return;
		}
		if (!active2) {
			return;
		}

		switch (key) {
			case -1: // key '2'
			case 50:
				// Only from idle-type states 0, 1 or 8, and only once until airborne is cleared.
				if (!airborne && (actionState == 1 || actionState == 0 || actionState == 8)) {
					actionState = 2;
					saveState();
					airborne = true;
				}
				break;
			case 56: // key '8'
			case -2:
				// Drops one 16 pixel tile row. It is refused on the floor and in the locked states
				// listed.
				if (!(actionState == 0 || actionState == 1 || actionState == 8) || posY == floorY || actionState == 13 || actionState == 10 || actionState == 12 || actionState == 14 || actionState == 15) break;
				posY += 16;
				jumpTick = 5;
				actionState = 4;
				break;
			case -3: // key '4'
			case 52:
				if (actionState == 11 || actionState == 14) break;
				// While airborne, a direction press only records side and queues it for later.
				if (airborne) {
					side = 2;
					airSteer = true;
				} else if (actionState != 6) {
					side = 2;
					// lastTapSide keeps the last direction pressed. A change of direction restarts
					// the count, so 4 then 6 gives state 1, while 6 then 6 gives state 8.
					if (lastTapSide != side) {
						tapCount = 0;
						lastTapSide = side;
					}
					
					tapWindowOpen = true;
					tapCount++;

					// a second press in the same direction switches to state 8
					if (tapCount > 1) {
						actionState = 8;
						animState = 8;
						runFrameIndex = 0;
						tapCount = 0;
					} else {
						actionState =  1;
						runFrameIndex = 0;
						animState = 1;
					}
				}
				break;
			case -4: // key '6'
			case 54:
				if (actionState == 11 || actionState == 14) break;
				if (airborne) {
					side = 3;
					airSteer = true;
				} else if (actionState != 6) {
					side = 3;
					if (lastTapSide != side) {
						tapCount = 0;
						lastTapSide = side;
					}
					tapWindowOpen = true;
					tapCount++;

					if (tapCount > 1) {
						actionState = 8;
						animState = 8;
						tapCount = 0;
						runFrameIndex = 0;
					} else {
						actionState = 1;
						animState = 1;
						runFrameIndex = 0;
					}
				}
				break;
			case -5: // key '5'
			case 53:
				if (!airborne && (actionState == 6 || actionState == 1 || actionState == 0 || actionState == 8)) {
					actionState = 6;
					comboInputTimer = 3;
				}
				break;
				
			case 49: // key '1'
		switch (actionState) {
			case 0:
			case 1:
			case 8:
				// Every special costs 20 charge and returns early with no change if charge is
				// short.
				if (specialCharge < 20) return;
				// Only playerIndex 0 or 1 triggers this move; any other value spends nothing.
				switch (playerIndex) {
					case 0:
					case 1:
						switch (characterId) {
							
							case 1: 
								actionState = 9;
								phase = 0;
								actionFrame--;
								flagS = true;
								boosted = true;
								break;
							
							case 0: 
							case 2: 
							case 3: 
								actionState = 9;
								phase = 0;
								actionFrame--;
								flagS = true;
								break;
							
						}
						// canAct stays false until resetState, which blocks all keys.
						canAct = false;
						specialCharge -= 20;
						break;
				} break;
		} break;
		case 57: // key '9'
			switch (actionState) {
				case 0:
				case 1:
				case 8:
				if (specialCharge < 20) return;
				switch (characterId) {
					case 0:
						// State 0 is blocked while its projectile exists; otherwise control falls
						// through to the default.
						if (hasActiveProjectile3()) return;
					default:
						actionState = 17;
						stage = 0;
						break;
					}
					canAct = false;
					specialCharge -= 20;
					break;
				} break;
		case 55: // key '7'
			switch (actionState) {
				case 0:
				case 1:
				case 8:
				if (specialCharge < 20) return;
				switch (characterId) {
					case 1:
						if (hasActiveProjectile()) return;
						actionState = 16;
						phase2 = 0;
						break;
					case 2:
						if (hasActiveShot()) return;
						actionState = 16;
						phase2 = 0;
						break;
					default: 
						actionState = 16;
						phase2 = 0;
						break;
				}
				canAct = false;
				specialCharge -= 20;
				break;
			} break;
		case 51: // key '3', needs a full charge
			if (specialCharge < maxCharge) return;
			switch (actionState)
			{
				case 0:
				case 1:
				case 8:
					energy = 0;
					actionState = 11;
					// This multiplies the power set by setPowerByVariant; state 3 gives 15 * 5 =
					// 75, which still fits in a byte.
					flagD *= 5;
					animSet = 0;
					idleFrameIndex = 0;
					// The whole charge is spent, so the bar empties.
					specialCharge -= maxCharge;
					charging = true;
					break;
			}			
			break;
		}
	}

	/**
	 * damage counts the damage taken, so the health shown is maxHealth - damage. hpDelay catches up by
	 * maxHealth / 50 + 1 per call (2 when maxHealth is 97) and never drops below maxHealth - damage.
	 */
	public final void clampHp() {
		if (damage > maxHealth) damage = maxHealth;
		if (maxHealth - health < damage) health = maxHealth - damage;
		if (maxHealth - hpDelay < damage) {
			hpDelay -= maxHealth / 50 + 1;
			if (maxHealth - hpDelay > damage) hpDelay = maxHealth - damage;
		}
	}

	public final void resetState() {
		actionState = 0;
		canAct = true;
		collisionOn = true;
		idleFrameIndex = 0;
		// frameIndex is taken from idleFrames[0] since idleFrameIndex was just cleared.
		frameIndex = idleFrames[idleFrameIndex];
		updateSubstate();
	}

	/**
	 * States other than 0 to 3 leave flagD unchanged.
	 */
	public final void setPowerByVariant() {
		switch (characterId) {
			case 0:
				flagD = 10;
				return;
			case 1:
				flagD = 5;
				return;
			case 2:
				flagD = 8;
				return;
			case 3:
				flagD = 15;
				return;
		}
	}

	// Advances one step of the knock-back jump to the left, bouncing once on landing.
	public final void stepJumpUp() {
		// Reaching full damage marks the actor dying at once, though the animation still plays to
		// the end.
		if (damage >= maxHealth) {
			dying = true;
		}

		switch (attackState) {
			case 0:
				frameIndex = animFrames2[6];
				animKind = -14;
				posY -= 10;
				attackState = 1;
				break;
			case 1:
				frameIndex = animFrames2[7];
				animKind = -11;
				posY -= 8;
				attackState = 2;
				break;
			case 2:
				frameIndex = animFrames2[6];
				animKind = -7;
				posY -= 4;
				attackState = 3;
				break;
			case 3:
				frameIndex = animFrames2[7];
				animKind = -6;
				posY -= 3;
				attackState = 4;
				break;
			case 4:
				frameIndex = animFrames2[6];
				animKind = -5;
				posY -= 2;
				attackState = 5;
				break;
			case 5:
				frameIndex = animFrames2[7];
				animKind = -4;
				posY -= 1;
				attackState = 6;
				break;
			case 6:
				frameIndex = animFrames2[8];
				animKind = -10;
				posY += 10;
				if (posY >= floorY) {
					posY = floorY;
					attackState = 7;
					startShake(5, 1);
				} else if (collidesBothSensors(posX + offsetX, posY + offsetY + 2)) {
					// sensorTileTop holds the top pixel row of the tile that was hit, so the actor lands
					// stepSize below that row.
					posY = sensorTileTop + stepSize;
					attackState = 7;
					switch (characterId) {
						case 3:
						case 4:
						case 5:
							startShake(5, 3);
							break;
						default:
							startShake(5, 1);
							break;
					}
				}
				break;
			case 7:
				frameIndex = animFrames2[9];
				attackState = 8;
				break;
			case 8:
				frameIndex = animFrames2[10];
				animKind = -6;
				// The bounce rises 10 + 5 = 15 pixels, then falls 7 per step until it lands.
				posY -= 10;
				attackState = 9;
				break;
			case 9:
				frameIndex = animFrames2[10];
				animKind = -3;
				posY -= 5;
				attackState = 10;
				break;
			case 10:		
				frameIndex = animFrames2[10];
				animKind = -1;
				posY += 7;
				if (posY >= floorY) {
					posY = floorY;
					attackState = 11;
					startShake(3, 2);
				} else if (collidesBothSensors(posX + offsetX, posY + offsetY + 2)) {
					posY = sensorTileTop + stepSize;
					attackState = 11;
					startShake(3, 2);
				}
				break;
			// States 11 to 15 hold the final frame for five steps before control is handed back.
			case 11:
				frameIndex = animFrames2[11];
				attackState = 12;
				break;
			case 12:
				frameIndex = animFrames2[11];
				attackState = 13;
				break;
			case 13:
				frameIndex = animFrames2[11];
				attackState = 14;
				break;
			case 14:
				frameIndex = animFrames2[11];
				attackState = 15;
				break;
			case 15:
				frameIndex = animFrames2[11];
				// At full damage the round restarts and actionState becomes 7; otherwise the actor
				// returns to idle.
				if (damage >= maxHealth) {
					game.startKo();
					actionState = 7;
				} else {
					resetState();
				}
				attackState = 0;
				// Each step the horizontal move uses the animKind in effect, including steps that
				// leave it unchanged. Rising covers 10+8+4+3+2+1 = 28 pixels up and 14+11+7+6+5+4
				// = 47 across. Step 6 repeats, falling 10, until the floor or a solid pair stops
				// it.
				break;
		}
		// keep the actor from leaving the left edge
		posX = posX + offsetX + animKind >= 0 ? posX + animKind : -offsetX;
	}

	// Advances one step of the knock-back jump to the right, bouncing once on landing.
	public final void stepJumpDown() {
		if (damage >= maxHealth) {
			dying = true;
		}

		switch (attackState) {
			case 0:
				frameIndex = animFrames2[6];
				animKind = 14;
				posY -= 10;
				attackState = 1;
				break;
			case 1:
				frameIndex = animFrames2[7];
				animKind = 11;
				posY -= 8;
				attackState = 2;
				break;
			case 2:
				frameIndex = animFrames2[6];
				animKind = 7;
				posY -= 4;
				attackState = 3;
				break;
			case 3:
				frameIndex = animFrames2[7];
				animKind = 6;
				posY -= 3;
				attackState = 4;
				break;
			case 4:
				frameIndex = animFrames2[6];
				animKind = 5;
				posY -= 2;
				attackState = 5;
				break;
			case 5:
				frameIndex = animFrames2[7];
				animKind = 4;
				posY -= 1;
				attackState = 6;
				break;
			case 6:
				frameIndex = animFrames2[8];
				animKind = 10;
				posY += 10;
				if (posY >= floorY) {
					posY = floorY;
					attackState = 7;
					startShake(5, 1);
				} else if (collidesBothSensors(posX + offsetX, posY + offsetY + 2)) {
					posY = sensorTileTop + stepSize;
					attackState = 7;
					switch (characterId) {
						case 3:
						case 4:
						case 5:
							startShake(5, 3);
							break;
						default:
							startShake(5, 1);
							break;
					}
				}
				break;
			case 7:
				frameIndex = animFrames2[9];
				attackState = 8;
				break;
			case 8:
				frameIndex = animFrames2[10];
				animKind = 6;
				posY -= 10;
				attackState = 9;
				break;
			case 9:
				frameIndex = animFrames2[10];
				animKind = 3;
				posY -= 5;
				attackState = 10;
				break;
			case 10:		
				frameIndex = animFrames2[10];
				animKind = 1;
				posY += 7;
				if (posY >= floorY) {
					posY = floorY;
					attackState = 11;
					startShake(3, 2);
				} else if (collidesBothSensors(posX + offsetX, posY + offsetY + 2)) {
					posY = sensorTileTop + stepSize;
					attackState = 11;
					startShake(3, 2);
				}
				break;
			case 11:
				frameIndex = animFrames2[11];
				attackState = 12;
				break;
			case 12:
				frameIndex = animFrames2[11];
				attackState = 13;
				break;
			case 13:
				frameIndex = animFrames2[11];
				attackState = 14;
				break;
			case 14:
				frameIndex = animFrames2[11];
				attackState = 15;
				break;
			case 15:
				frameIndex = animFrames2[11];
				if (damage >= maxHealth) {
					game.startKo();
					actionState = 7;
				} else {
					resetState();
				}
				attackState = 0;
				break;
		}
		// keep the actor inside the 720 pixel wide stage
		posX = posX + offsetX + frameTable[frameIndex][2] + animKind <= 720 ? posX + animKind : 720 - offsetX - frameTable[frameIndex][2];
	}

	public final void enterHitState(Actor other) {
		resetState(other);
		// State 14 is ignored by the direction and drop keys, and canAct false blocks input
		// altogether.
		other.actionState = 14;
		other.attackState = 0;
		other.collisionOn = false;
		other.canAct = false;
	}

    /**
     * Steps 0 to 2 lift the actor 20, 12 and 4 pixels, 36 in all. Over the same steps animKind
     * carries it 10, 6 and 2 pixels sideways.
     */
    private void riseStep0() {
        frameIndex = animFrames2[0];
        animKind = 10;
        posY -= 20;
        attackState++;
    }

    private void riseStep1() {
        frameIndex = animFrames2[1];
        animKind = 6;
        posY -= 12;
        attackState++;
    }

    private void riseStep2() {
        frameIndex = animFrames2[1];
        animKind = 2;
        posY -= 4;
        attackState++;
    }

    /**
     * Step 3 is the free fall and repeats every frame until the actor lands. Each frame drops by
     * attackCooldown, which aiMode raises by 10 pixels a frame, up to 400.
     */
    private void riseStep3() {
        frameIndex = animFrames2[2];
        animKind = 1;
        posY += attackCooldown;
        // A drop that reaches floorY snaps exactly onto it, so even a large drop never ends below
        // the floor.
        if (posY >= floorY) {
            posY = floorY;
            attackState = 4;
            startShake(5, 1);
            aiMode = 0;
            attackCooldown = 10;
            // Only the first raised flag in this order pays out and is cleared: isLockedOn 30,
            // isTargeting 25, hasTarget 35, isAiming 40. Any other raised flag stays set until a
            // later landing.
            if (isLockedOn) {
                applyDamage(this, 30);
                isLockedOn = false;
            } else if (isTargeting) {
                applyDamage(this, 25);
                isTargeting = false;
            } else if (hasTarget) {
                applyDamage(this, 35);
                hasTarget = false;
            } else if (isAiming) {
                applyDamage(this, 40);
                isAiming = false;
            }
        } else {
            boolean flag = false;
            // test every 16-pixel step of this frame's drop for a landing point
            for (int i = 0; i < attackCooldown / 16 + 2; i++) {
                // For drops under 16 pixels, every pass tests the same point, the current
                // position. For larger drops the path is sampled in 16-pixel steps from where this
                // frame began, then at the new position. With attackCooldown 40 the offsets are
                // -40, -24, -8 and 0, so a thin platform is not jumped over.
                if (collidesBothSensors(posX + offsetX, (attackCooldown / 16 == 0 ? posY + offsetY : (i == attackCooldown / 16 + 1 ? posY + offsetY :
                                posY + offsetY - attackCooldown + i * 16)))) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                // A platform landing snaps to sensorTileTop + stepSize, not to floorY.
                posY = sensorTileTop + stepSize;
                attackState = 4;
                startShake(5, 1);
                aiMode = 0;
                attackCooldown = 10;
                if (isLockedOn) {
                    applyDamage(this, 30);
                    isLockedOn = false;
                } else if (isTargeting) {
                    applyDamage(this, 25);
                    isTargeting = false;
                } else if (hasTarget) {
                    applyDamage(this, 35);
                    hasTarget = false;
                } else if (isAiming) {
                    applyDamage(this, 40);
                    isAiming = false;
                }
                // Returns here so the fall-speed ramp below does not run after a platform landing.
                return;
            }
        }
        // After a floor landing attackState is already 4, so the ramp is skipped and the reset
        // values 0 and 10 are kept for the next fall. While falling, aiMode going from 3 to 4 sets
        // a 40-pixel drop for the next frame. The cap of 40 limits the drop to 400.
        if (attackState < 4 && aiMode < 40) {
            aiMode++;
            attackCooldown = 10 * aiMode;
        }
    }

    /**
     * Steps 4 to 6 are a small bounce: 0, 6 and 2 pixels up, with sideways speed 6, 3 and 2.
     */
    private void riseStep4() {
        frameIndex = animFrames2[3];
        animKind = 6;
        attackState++;
    }

    private void riseStep5() {
        frameIndex = animFrames2[4];
        animKind = 3;
        posY -= 6;
        attackState++;
    }

    private void riseStep6() {
        frameIndex = animFrames2[4];
        animKind = 2;
        posY -= 2;
        attackState++;
    }

    /**
     * Step 7 always falls 10 pixels, so one collision test 2 pixels below the new position is
     * enough. Landing moves on to step 8 with a lighter shake than the first impact.
     */
    private void riseStep7() {
        frameIndex = animFrames2[4];
        animKind = 1;
        posY += 10;
        if (posY >= floorY) {
            posY = floorY;
            attackState = 8;
            startShake(3, 2);
        } else if (collidesBothSensors(posX + offsetX, (posY + offsetY + 2))) {
            posY = sensorTileTop + stepSize;
            attackState = 8;
            startShake(3, 2);
        }
    }

    /**
     * Steps 8 to 10 hold the last frame for three frames before step 11 ends the sequence.
     */
    private void riseStep8() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    private void riseStep9() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    private void riseStep10() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    /**
     * If damage has reached maxHealth, the next round starts and actionState becomes 7; otherwise the actor
     * is reset. attackState returns to 0 either way, so the sequence can run again.
     */
    private void riseStep11() {
        frameIndex = animFrames2[5];
        if (damage >= maxHealth) {
            game.startKo();
            actionState = 7;
        } else {
            resetState();
        }
        attackState = 0;
    }

    /**
     * Advances the knock-back one frame toward larger x. animFrames2 must hold at least six
     * entries and frameTable must be loaded. dying is set before the step once damage reaches
     * maxHealth.
     */
    public final void riseStep() {
        if (damage >= maxHealth) {
            dying = true;
        }
        switch (attackState) {
            case 0:
                riseStep0();
                break;
            case 1:
                riseStep1();
                break;
            case 2:
                riseStep2();
                break;
            case 3:
                riseStep3();
                break;
            case 4:
                riseStep4();
                break;
            case 5:
                riseStep5();
                break;
            case 6:
                riseStep6();
                break;
            case 7:
                riseStep7();
                break;
            case 8:
                riseStep8();
                break;
            case 9:
                riseStep9();
                break;
            case 10:
                riseStep10();
                break;
            case 11:
                riseStep11();
                break;
            default:
                break;
        }
        // Sideways motion stops where the right edge (posX + offsetX + column 2 of the current
        // frame row) would pass 720. The actor is then placed flush against that edge.
        if (posX + offsetX + animKind + frameTable[frameIndex][2] <= 720) {
            posX += animKind;
        } else {
            posX = 720 - offsetX - frameTable[frameIndex][2];
        }
    }

    public final void rise() {
        riseStep();
    }

    /**
     * The fall steps mirror the rise steps with sideways speed negated. Vertical motion, landing
     * and damage rules are the same.
     */
    private void fallStep0() {
        frameIndex = animFrames2[0];
        animKind = -10;
        posY -= 20;
        attackState++;
    }

    private void fallStep1() {
        frameIndex = animFrames2[1];
        animKind = -6;
        posY -= 12;
        attackState++;
    }

    private void fallStep2() {
        frameIndex = animFrames2[1];
        animKind = -2;
        posY -= 4;
        attackState++;
    }

    private void fallStep3() {
        frameIndex = animFrames2[2];
        animKind = -1;
        posY += attackCooldown;
        if (posY >= floorY) {
            posY = floorY;
            attackState = 4;
            startShake(5, 1);
            aiMode = 0;
            attackCooldown = 10;
            if (isLockedOn) {
                applyDamage(this, 30);
                isLockedOn = false;
            } else if (isTargeting) {
                applyDamage(this, 25);
                isTargeting = false;
            } else if (hasTarget) {
                applyDamage(this, 35);
                hasTarget = false;
            } else if (isAiming) {
                applyDamage(this, 40);
                isAiming = false;
            }
        } else {
            boolean flag = false;
            // test every 16-pixel step of this frame's drop for a landing point
            for (int i = 0; i < attackCooldown / 16 + 2; i++) {
                if (collidesBothSensors(posX + offsetX, (attackCooldown / 16 == 0 ? posY + offsetY : (i == attackCooldown / 16 + 1 ? posY + offsetY :
                                posY + offsetY - attackCooldown + i * 16)))) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                posY = sensorTileTop + stepSize;
                attackState = 4;
                startShake(5, 1);
                aiMode = 0;
                attackCooldown = 10;
                if (isLockedOn) {
                    applyDamage(this, 30);
                    isLockedOn = false;
                } else if (isTargeting) {
                    applyDamage(this, 25);
                    isTargeting = false;
                } else if (hasTarget) {
                    applyDamage(this, 35);
                    hasTarget = false;
                } else if (isAiming) {
                    applyDamage(this, 40);
                    isAiming = false;
                }
                return;
            }
        }
        if (attackState < 4 && aiMode < 40) {
            aiMode++;
            attackCooldown = 10 * aiMode;
        }
    }

    private void fallStep4() {
        frameIndex = animFrames2[3];
        animKind = -6;
        attackState++;
    }

    private void fallStep5() {
        frameIndex = animFrames2[4];
        animKind = -3;
        posY -= 6;
        attackState++;
    }

    private void fallStep6() {
        frameIndex = animFrames2[4];
        animKind = -2;
        posY -= 2;
        attackState++;
    }

    private void fallStep7() {
        frameIndex = animFrames2[4];
        animKind = -1;
        posY += 10;
        if (posY >= floorY) {
            posY = floorY;
            attackState = 8;
            startShake(3, 2);
        } else if (collidesBothSensors(posX + offsetX, (posY + offsetY + 2))) {
            posY = sensorTileTop + stepSize;
            attackState = 8;
            startShake(3, 2);
        }
    }

    private void fallStep8() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    private void fallStep9() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    private void fallStep10() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    private void fallStep11() {
        frameIndex = animFrames2[5];
        if (damage >= maxHealth) {
            game.startKo();
            actionState = 7;
        } else {
            resetState();
        }
        attackState = 0;
    }

    /**
     * Advances the knock-back one frame toward smaller x. Unlike riseStep, it never sets dying.
     */
    public final void fallStep() {
        switch (attackState) {
            case 0:
                fallStep0();
                break;
            case 1:
                fallStep1();
                break;
            case 2:
                fallStep2();
                break;
            case 3:
                fallStep3();
                break;
            case 4:
                fallStep4();
                break;
            case 5:
                fallStep5();
                break;
            case 6:
                fallStep6();
                break;
            case 7:
                fallStep7();
                break;
            case 8:
                fallStep8();
                break;
            case 9:
                fallStep9();
                break;
            case 10:
                fallStep10();
                break;
            case 11:
                fallStep11();
                break;
            default:
                break;
        }
        // Stops at the left edge, so posX + offsetX is never left below 0.
        if (posX + offsetX + animKind >= 0) {
            posX += animKind;
        } else {
            posX = -offsetX;
        }
    }

    public final void fall() {
        fallStep();
    }

    /**
     * Outside the combination of enemyLoss1 1 and enemyLoss2 1, this actor is returned to its start
     * position for its side. Inside it, only the actor with playerIndex 1 acts, as game.fightMode
     * directs. A playerIndex other than 0 or 1 returns without refreshing.
     */
    public final void updateRound() {
        if (game.spriteDrawer.enemyLoss1 != 1 || game.spriteDrawer.enemyLoss2 != 1) {
            switch (playerIndex) {
                case 0:
                    layoutLeft();
                    break;
                case 1:
                    layoutRight();
                    break;
                default:
                    return;
            }
            clampToField();
            resetState();
        } else if (playerIndex == 1) {
            switch (game.fightMode) {
                case 0:
                    game.mapRenderer.releaseImages();
                    // opponentHeadImage is cleared so prepareFrame loads the portrait for the newly chosen
                    // state, because prepareFrame keeps any portrait already set.
                    if (game.opponentHeadImage != null) {
                        game.opponentHeadImage = null;
                    }
                    releaseImages();
                    do {
                        // Redraws until the character differs from fighterA's, so the two fighters
                        // never share a state. Math.abs of Integer.MIN_VALUE stays negative, but
                        // that value divides evenly by 4, so the result is still 0.
                        characterId = (byte) (Math.abs(random.nextInt()) % 4);
                    } while (characterId == game.fighterA.characterId);
                    game.resetLosses();
                    game.resetRoundScores();
                    game.fighterA.actionFrame = game.fighterA.defaultActionFrame;
                    game.fighterB.actionFrame = game.fighterB.defaultActionFrame;
                    game.choiceIndex = Math.abs(random.nextInt()) % 3;
                    game.mapRenderer.loadLevelWithMusic(game.choiceIndex);
                    prepareFrame();
                    resetState();
                    game.screenId = 19;
                    return;
                case 1:
                    // Advances to the next character. Passing 3 ends the run: everything is
                    // released, level and choice return to 0, screen 24 is shown, and state goes
                    // back to 0.
                    characterId++;
                    if (characterId > 3) {
                        characterId = 3;
                        game.releaseImages();
                        game.mapRenderer.releaseImages();
                        game.releaseHeadImages();
                        game.fighterA.releaseImages();
                        game.fighterB.releaseImages();
                        game.resetLosses();
                        game.resetRoundScores();
                        game.fighterA.actionFrame = game.fighterA.defaultActionFrame;
                        game.fighterB.actionFrame = game.fighterB.defaultActionFrame;
                        game.mapRenderer.score = 0;
                        game.choiceIndex = 0;
                        game.screenId = 24;
                        characterId = 0;
                        return;
                    }
                    // Steps back so the release and reset below run with the current character.
                    // state is advanced again just before prepareFrame loads the next one.
                    characterId--;
                    game.mapRenderer.releaseImages();
                    if (game.opponentHeadImage != null) {
                        game.opponentHeadImage = null;
                    }
                    releaseImages();
                    game.resetLosses();
                    game.resetRoundScores();
                    game.fighterA.actionFrame = game.fighterA.defaultActionFrame;
                    game.fighterB.actionFrame = game.fighterB.defaultActionFrame;
                    game.choiceIndex = Math.abs(random.nextInt()) % 3;
                    game.mapRenderer.loadLevelWithMusic(game.choiceIndex);
                    characterId++;
                    prepareFrame();
                    game.fighterA.prepareFrame();
                    resetState();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Loads the sprites for state, then this side's portrait if none is held, then places the
     * actor and refreshes its frame. Layout must come after loadSprites because layoutLeft reads
     * frameTable at frameIndex. A state outside 0 to 3 leaves the portrait unset.
     */
    public final void prepareFrame() {
        loadSprites();
        switch (playerIndex) {
            case 0:
                if (game.playerHeadImage == null) {
                    switch (characterId) {
                        case 0:
                            game.playerHeadImage = GameScreen.loadImages("/head0", 1)[0];
                            break;
                        case 1:
                            game.playerHeadImage = GameScreen.loadImages("/head1", 1)[0];
                            break;
                        case 2:
                            game.playerHeadImage = GameScreen.loadImages("/head2", 1)[0];
                            break;
                        case 3:
                            game.playerHeadImage = GameScreen.loadImages("/head3", 1)[0];
                            break;
                        default:
                            break;
                    }
                }
                layoutLeft();
                break;
            case 1:
                if (game.opponentHeadImage == null) {
                    switch (characterId) {
                        case 0:
                            game.opponentHeadImage = GameScreen.loadImages("/head0", 1)[0];
                            break;
                        case 1:
                            game.opponentHeadImage = GameScreen.loadImages("/head1", 1)[0];
                            break;
                        case 2:
                            game.opponentHeadImage = GameScreen.loadImages("/head2", 1)[0];
                            break;
                        case 3:
                            game.opponentHeadImage = GameScreen.loadImages("/head3", 1)[0];
                            break;
                        default:
                            break;
                    }
                }
                layoutRight();
                break;
            default:
                break;
        }
        clampToField();
    }

    /**
     * Zeroes the animation and knock-back step fields. aiMode, attackCooldown, damage and the four
     * landing-damage flags are left as they are.
     */
    public final void clearState() {
        runFrameIndex = 0;
        idleFrameIndex = 0;
        jumpStartIndex = 0;
        riseFrameIndex = 0;
        fallFrameIndex = 0;
        landFrameIndex = 0;
        comboIndex = 0;
        phase = 0;
        phase2 = 0;
        stage = 0;
        animSet = 0;
        charging = false;
        attackState = 0;
    }

    /**
     * Places a left-side actor, using damageTaken and hitOffsetX to hold the start x and y. With
     * column 2 of the current frame row at 26, game.offsetX 0 and bonusValue 0, posX becomes 94
     * and posY 323. Every state from 0 to 3 gives floorY 323 and stepSize 3.
     */
    public final void layoutLeft() {
        switch (characterId) {
            case 0:
                side = 3;
                damageTaken = 120 - frameTable[frameIndex][2] - game.offsetX - bonusValue;
                stepSize = 3;
                floorY = 323;
                hitOffsetX = floorY;
                break;
            case 1:
                side = 3;
                damageTaken = 120 - frameTable[frameIndex][2] - game.offsetX - bonusValue;
                stepSize = 3;
                floorY = 320 + stepSize;
                hitOffsetX = floorY;
                break;
            case 2:
                side = 3;
                damageTaken = 120 - frameTable[frameIndex][2] - game.offsetX - bonusValue;
                stepSize = 3;
                floorY = 320 + stepSize;
                hitOffsetX = floorY;
                break;
            case 3:
                side = 3;
                damageTaken = 120 - frameTable[frameIndex][2] - game.offsetX - bonusValue;
                stepSize = 3;
                floorY = 320 + stepSize;
                hitOffsetX = floorY;
                break;
            // An unlisted state reuses the last start position computed.
            default:
                posX = damageTaken;
                posY = hitOffsetX;
                return;
        }
        posX = damageTaken;
        posY = hitOffsetX;
    }

    /**
     * Places a right-side actor at 120 - game.offsetX + bonusValue, independent of frame width.
     * Unlike layoutLeft, it also copies hitOffsetY and burstCount into offsetX and offsetY.
     */
    public final void layoutRight() {
        switch (characterId) {
            case 0:
                side = 2;
                damageTaken = 120 - game.offsetX + bonusValue;
                stepSize = 3;
                floorY = 320 + stepSize;
                hitOffsetX = floorY;
                break;
            case 1:
                side = 2;
                damageTaken = 120 - game.offsetX + bonusValue;
                stepSize = 3;
                floorY = 320 + stepSize;
                hitOffsetX = floorY;
                break;
            case 2:
                side = 2;
                damageTaken = 120 - game.offsetX + bonusValue;
                stepSize = 3;
                floorY = 320 + stepSize;
                hitOffsetX = floorY;
                break;
            case 3:
                side = 2;
                damageTaken = 120 - game.offsetX + bonusValue;
                stepSize = 3;
                floorY = 320 + stepSize;
                hitOffsetX = floorY;
                break;
            default:
                break;
        }
        posX = damageTaken;
        posY = hitOffsetX;
        offsetX = hitOffsetY;
        offsetY = burstCount;
    }

    /**
     * Each image is loaded only while its field is null, so repeat calls load nothing. A new
     * character's images appear only after the old fields are cleared. frameTable is built in the
     * same branch as frameImages, so the two stay paired. States 1 to 3 store their effect images
     * on game rather than on this actor.
     */
    public final void loadSprites() {
        switch (characterId) {
            case 0:
                if (frameImages == null) {
                    frameImages = GameScreen.loadImages("/playerkyo", 2);
                    initFrameTableZero();
                }
                if (spriteSheet == null) {
                    spriteSheet = GameScreen.loadImages("/blaze", 1)[0];
                }
                if (blazeLeftImage == null) {
                    blazeLeftImage = GameScreen.loadImages("/blazeleft", 1)[0];
                }
                if (dragonImage == null) {
                    dragonImage = GameScreen.loadImages("/dragon", 1)[0];
                    break;
                }
                break;
            case 1:
                if (frameImages == null) {
                    frameImages = GameScreen.loadImages("/ling", 2);
                    initFrameTableThree();
                }
                if (game.windEffectImage == null) {
                    game.windEffectImage = GameScreen.loadImages("/windeffect", 1)[0];
                }
                if (game.angelImage == null) {
                    game.angelImage = GameScreen.loadImages("/angel", 1)[0];
                }
                if (game.angelCoverImages == null) {
                    game.angelCoverImages = GameScreen.loadImages("/angelcover", 3);
                    break;
                }
                break;
            case 2:
                if (frameImages == null) {
                    frameImages = GameScreen.loadImages("/gang", 2);
                    initFrameTableOne();
                }
                if (game.blueFlowerImage == null) {
                    game.blueFlowerImage = GameScreen.loadImages("/blueflower", 1)[0];
                }
                if (game.leftBlueFlowerImage == null) {
                    game.leftBlueFlowerImage = GameScreen.loadImages("/leftblueflower", 1)[0];
                }
                if (game.bigLight == null) {
                    game.bigLight = GameScreen.loadImages("/biglight", 1)[0];
                    break;
                }
                break;
            case 3:
                if (frameImages == null) {
                    frameImages = GameScreen.loadImages("/soil", 2);
                    initFrameTableTwo();
                }
                if (game.soilImages == null) {
                    game.soilImages = GameScreen.loadImages("/soileffect", 2);
                }
                if (game.bigSoilImages == null) {
                    game.bigSoilImages = GameScreen.loadImages("/bigsoil", 2);
                    break;
                }
                break;
            default:
                break;
        }
        loaded = true;
    }

    /**
     * Keeps posX between a per-character left margin and 24 * mapSize[0][1] minus a right margin.
     * A negative margin lets the sprite start left of 0. With mapSize[0][1] at 30, characterId 0 allows
     * 0 to 692 and characterId 1 allows -15 to 692.
     */
    public final void clampPosition() {
        int width = 0;
        int height = 0;
        switch (characterId) {
            case 0:
                width = 0;
                height = 28;
                break;
            case 1:
                width = -15;
                height = 28;
                break;
            case 2:
                width = -7;
                height = 35;
                break;
            case 3:
                width = 0;
                height = 41;
                break;
            default:
                break;
        }
        if (posX - width < 0) {
            posX = width;
        } else if (posX + height > 24 * game.mapRenderer.mapSize[0][1]) {
            posX = 24 * game.mapRenderer.mapSize[0][1] - height;
        }
    }

    /**
     * Compares the posY of fighterA and fighterB, not this actor's. It is true only for a gap
     * strictly below range, so a range of 0 always gives false.
     */
    public final boolean isWithinRange(int range) {
        if (Math.abs(game.fighterA.posY - game.fighterB.posY) < range) {
            return true;
        }
        return false;
    }

    /**
     * Builds the tables for state 0. frameTable has 59 rows, so every index in the arrays below
     * must stay under 59. Rows 57 and 58 repeat rows 40 and 41.
     */
    public final void initFrameTableZero() {
        frameTable = new int[][]{
                {0, 2, 26, 45},
                {26, 1, 26, 46},
                {52, 0, 25, 47},
                {77, 1, 26, 46},
                {0, 91, 44, 30},
                {44, 93, 50, 30},
                {94, 89, 37, 32},
                {131, 91, 47, 30},
                {179, 90, 47, 31},
                {226, 87, 38, 34},
                {196, 179, 35, 34},
                {22, 349, 33, 31},
                {0, 349, 22, 54},
                {22, 349, 33, 31},
                {0, 126, 39, 39},
                {39, 131, 64, 34},
                {103, 131, 45, 34},
                {148, 132, 53, 33},
                {201, 122, 32, 43},
                {0, 214, 30, 42},
                {30, 216, 36, 40},
                {66, 219, 66, 37},
                {132, 213, 67, 43},
                {199, 216, 67, 40},
                {0, 303, 27, 46},
                {27, 305, 34, 44},
                {61, 305, 44, 44},
                {105, 305, 33, 44},
                {138, 303, 31, 46},
                {0, 165, 33, 48},
                {33, 171, 37, 42},
                {70, 168, 45, 45},
                {115, 168, 48, 45},
                {163, 165, 33, 48},
                {103, 1, 32, 46},
                {135, 11, 40, 36},
                {175, 1, 27, 46},
                {202, 8, 30, 39},
                {232, 22, 37, 25},
                {233, 146, 29, 19},
                {160, 67, 47, 20},
                {207, 71, 44, 16},
                {0, 260, 41, 42},
                {41, 258, 50, 44},
                {90, 261, 39, 41},
                {130, 261, 40, 41},
                {170, 258, 38, 44},
                {208, 258, 28, 46},
                {170, 311, 40, 38},
                {136, 373, 66, 37},
                {202, 374, 64, 36},
                {55, 349, 31, 61},
                {86, 353, 50, 57},
                {0, 48, 37, 38},
                {37, 47, 35, 40},
                {77, 47, 40, 40},
                {117, 63, 43, 24},
                {160, 67, 47, 20},
                {207, 71, 44, 16},
        };
        comboEndSteps = new byte[]{7, 13, 19, 27};
        stunFrames = new byte[]{34, 35};
        runFrames = new byte[]{4, 5, 6, 7, 8, 9, 10};
        jumpStartFrames = new byte[]{11};
        riseFrames = new byte[]{12};
        fallFrames = new byte[]{13};
        landFrames = new byte[]{11};
        // Most frames appear twice in a row, so each stays on screen for two entries.
        comboFrames = new byte[]{14, 14, 15, 15, 16, 16, 17, 17, 20, 20, 21, 21, 22, 22, 30, 30, 31, 31, 32, 32, 24, 25, 25, 26, 26, 27, 27, 28};
        // riseStep and fallStep read only entries 0 to 5.
        animFrames2 = new byte[]{36, 37, 38, 39, 40, 41, 53, 54, 55, 56, 57, 58};
        idleFrames = new byte[]{0, 0, 1, 1, 2, 2, 3, 3};
    }

    public final void initFrameTableOne() {
        // computeBounds and checkCollision read column 2 of each row as the width and column 3 as
        // the height. Every frame index stored below that is used as frameIndex must be one of the
        // 46 rows.
        this.frameTable = new int[][]{{386, 0, 46, 61}, {346, 0, 40, 61}, {298, 1, 48, 60}, {247, 2, 51, 59}, {380, 62, 52, 40}, {330, 62, 50, 39}, {283, 62, 47, 41}, {231, 62, 52, 40}, {181, 62, 50, 39}, {135, 62, 46, 40}, {117, 283, 33, 68}, {66, 309, 48, 42}, {213, 170, 46, 46}, {161, 175, 50, 42}, {106, 173, 53, 44}, {81, 77, 52, 26}, {25, 77, 55, 26}, {51, 190, 53, 26}, {133, 5, 38, 57}, {90, 10, 43, 52}, {52, 9, 38, 53}, {392, 161, 40, 56}, {330, 168, 61, 49}, {261, 173, 68, 44}, {299, 105, 45, 56}, {211, 0, 36, 62}, {299, 105, 45, 56}, {245, 112, 53, 49}, {191, 123, 53, 38}, {81, 134, 54, 27}, {136, 142, 54, 19}, {20, 149, 61, 12}, {398, 103, 34, 58}, {345, 118, 53, 38}, {384, 243, 48, 35}, {316, 243, 67, 35}, {244, 228, 70, 50}, {179, 219, 63, 59}, {132, 223, 45, 55}, {89, 242, 42, 36}, {377, 289, 55, 57}, {326, 280, 49, 71}, {267, 280, 57, 65}, {215, 280, 50, 68}, {152, 281, 61, 62}, {1, 110, 13, 36}};
        this.stunFrames = new byte[]{24, 25};
        this.idleFrames = new byte[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
        this.runFrames = new byte[]{4, 5, 6, 7, 8, 9};
        this.jumpStartFrames = new byte[]{11};
        this.riseFrames = new byte[]{10};
        this.fallFrames = new byte[]{11};
        this.landFrames = new byte[]{11};
        this.comboFrames = new byte[]{12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
        this.comboEndSteps = new byte[]{2, 5, 8, 11};
        this.animFrames2 = new byte[]{26, 27, 28, 29, 30, 31, 32, 33, 28, 29, 30, 31};
    }

    public final void initFrameTableTwo() {
        // This table has 44 rows, and the highest frame index listed below is 34.
        this.frameTable = new int[][]{{588, 2, 41, 74}, {544, 2, 42, 74}, {496, 0, 46, 76}, {447, 3, 47, 73}, {579, 78, 50, 64}, {527, 78, 50, 65}, {475, 78, 50, 66}, {423, 78, 50, 66}, {371, 78, 50, 64}, {319, 78, 50, 65}, {267, 78, 50, 65}, {215, 78, 50, 64}, {93, 151, 59, 84}, {28, 151, 59, 84}, {591, 227, 36, 71}, {542, 228, 44, 71}, {491, 230, 47, 70}, {350, 155, 59, 67}, {299, 155, 49, 68}, {236, 153, 61, 70}, {592, 302, 34, 64}, {538, 303, 48, 73}, {473, 304, 62, 71}, {410, 303, 60, 71}, {356, 303, 52, 71}, {419, 251, 69, 41}, {334, 251, 82, 38}, {635, 83, 37, 78}, {639, 1, 40, 72}, {380, 22, 65, 47}, {307, 22, 71, 40}, {239, 26, 66, 46}, {162, 56, 76, 16}, {558, 152, 71, 69}, {485, 152, 71, 62}, {411, 152, 72, 72}, {58, 78, 61, 70}, {0, 78, 55, 69}, {159, 225, 167, 165}, {25, 255, 128, 116}, {7, 34, 84, 35}, {96, 13, 63, 60}, {124, 105, 86, 37}, {159, 179, 73, 44}};
        this.animFrames = new byte[]{0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3};
        this.stunFrames = new byte[]{27, 28};
        this.idleFrames = new byte[]{0, 0, 1, 1, 2, 2, 3, 3};
        this.runFrames = new byte[]{4, 5, 6, 7, 8, 9, 10, 11};
        this.jumpStartFrames = new byte[]{13};
        this.riseFrames = new byte[]{12};
        this.fallFrames = new byte[]{13};
        this.landFrames = new byte[]{13};
        this.comboFrames = new byte[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 26};
        this.comboEndSteps = new byte[]{2, 5, 10, 13};
        this.animFrames2 = new byte[]{29, 30, 30, 31, 32, 32, 33, 34, 30, 31, 32, 32};
    }

    public final void initFrameTableThree() {
        // This table has 44 rows. comboFrames begins with row 3, so a comboIndex of 0 shows that
        // frame.
        this.frameTable = new int[][]{{217, 0, 44, 52}, {172, 0, 44, 52}, {128, 0, 44, 52}, {83, 0, 44, 52}, {221, 107, 40, 50}, {178, 107, 43, 50}, {133, 113, 45, 44}, {93, 105, 40, 52}, {50, 108, 43, 49}, {3, 113, 46, 44}, {39, 2, 44, 50}, {0, 3, 38, 49}, {232, 158, 29, 57}, {194, 158, 38, 60}, {155, 168, 39, 50}, {126, 168, 29, 50}, {78, 165, 48, 53}, {233, 229, 28, 46}, {173, 229, 59, 46}, {129, 229, 44, 46}, {95, 218, 34, 57}, {222, 351, 38, 48}, {179, 349, 42, 50}, {101, 367, 78, 32}, {65, 341, 36, 58}, {28, 344, 36, 55}, {220, 55, 41, 50}, {133, 54, 39, 51}, {133, 54, 39, 51}, {88, 52, 45, 53}, {27, 62, 61, 43}, {14, 200, 63, 18}, {23, 164, 54, 24}, {7, 236, 44, 39}, {51, 236, 44, 39}, {233, 400, 28, 47}, {184, 400, 49, 47}, {115, 409, 69, 38}, {52, 421, 63, 26}, {59, 296, 44, 45}, {7, 279, 52, 61}, {208, 288, 53, 53}, {155, 276, 53, 65}, {103, 290, 52, 51}};
        this.idleFrames = new byte[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
        this.runFrames = new byte[]{4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9};
        this.jumpStartFrames = new byte[]{11};
        this.riseFrames = new byte[]{10};
        this.fallFrames = new byte[]{11};
        this.landFrames = new byte[]{11};
        this.comboFrames = new byte[]{3, 12, 13, 14, 15, 16, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25};
        this.comboEndSteps = new byte[]{2, 6, 10, 15};
        this.stunFrames = new byte[]{26, 27};
        this.animFrames2 = new byte[]{28, 29, 30, 32, 32, 31, 33, 34, 30, 31, 32, 31};
    }

    public final void applyFrameThenSelectTables() {
        switch (this.side) {
            case 2:
            case 3:
                // Only sides 2 and 3 do anything here. comboIndex indexes comboFrames and must stay
                // below its length, which is 12, 14 or 16 entries depending on which table was
                // loaded. The entry it picks becomes the frameTable row.
                this.frameIndex = this.comboFrames[this.comboIndex];
                selectSecondTables();
                return;
            default:
                return;
        }
    }

    public final void applyFrameThenUpdateSpeed() {
        switch (this.side) {
            case 2:
            case 3:
                // This uses the same frame selection as applyFrameThenSelectTables, then calls
                // updateSpeed.
                this.frameIndex = this.comboFrames[this.comboIndex];
                updateSpeed();
                return;
            default:
                return;
        }
    }

    // Hit box as fractions of the current frame's width and height, chosen by state and facing.
    public static int[] computeBounds(Actor actor) {
        int[] bounds = new int[4];
        int xNum = 0;
        // xDen and widthDen start at 0. Only state 0, or states 1 to 3 with side 2 or 3, replace
        // them. Any other combination reaches the divisions below with a zero divisor and throws
        // ArithmeticException, so callers must keep to those combinations.
        int xDen = 0;
        int widthNum = 0;
        int widthDen = 0;
        int yNum = 0;
        // The vertical fractions default to the full frame height, with a 0/1 offset and a 1/1
        // height. Only state 3 narrows them.
        int yDen = 1;
        int heightNum = 1;
        int heightDen = 1;
        stateSwitch:
        switch (actor.characterId) {
            case 0:
                xNum = 0;
                xDen = 1;
                widthNum = 1;
                widthDen = 1;
                break;
            case 1:
                switch (actor.side) {
                    case 2:
                        xNum = 1;
                        xDen = 2;
                        widthNum = 1;
                        widthDen = 1;
                        break;
                    case 3:
                        xNum = 0;
                        xDen = 1;
                        widthNum = 1;
                        widthDen = 2;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (actor.side) {
                    case 2:
                        xNum = 1;
                        xDen = 4;
                        widthNum = 1;
                        widthDen = 2;
                        break;
                    case 3:
                        xNum = 1;
                        xDen = 3;
                        widthNum = 1;
                        widthDen = 2;
                        break;
                    default:
                        break;
                }
                break;
            case 3: {
                int offsetNum;
                switch (actor.side) {
                    case 2:
                        offsetNum = 0;
                        break;
                    case 3:
                        offsetNum = 1;
                        break;
                    default:
                        break stateSwitch;
                }
                xNum = offsetNum;
                xDen = 4;
                widthNum = 3;
                widthDen = 4;
                yNum = 1;
                yDen = 3;
                heightNum = 2;
                heightDen = 3;
                break;
            }
            default:
                break;
        }
        // Multiplying before dividing keeps the fraction from truncating to zero. A width of 46
        // with 1/2 gives 23, whereas dividing 1 by 2 first would give 0.
        bounds[0] = actor.posX + actor.offsetX + actor.frameTable[actor.frameIndex][2] * xNum / xDen;
        // posY is the frame's bottom edge, so the height is subtracted to reach its top before the
        // vertical offset is added. For state 3 with a 61-pixel frame, the box starts 61*1/3 = 20
        // below the top and is 61*2/3 = 40 tall. Integer division drops the remainder.
        bounds[1] = actor.posY + actor.offsetY - actor.frameTable[actor.frameIndex][3] + actor.frameTable[actor.frameIndex][3] * yNum / yDen;
        bounds[2] = actor.frameTable[actor.frameIndex][2] * widthNum / widthDen;
        bounds[3] = actor.frameTable[actor.frameIndex][3] * heightNum / heightDen;
        return bounds;
    }

    public final boolean checkCollision(int[][] rects, int[] bounds, int idx) {
        // A collision is reported only while both fighters have collisionOn set. If either clears
        // it, no rectangle is tested.
        if (!this.game.fighterA.collisionOn || !this.game.fighterB.collisionOn) {
            return false;
        }
        // Each rects row is x, y, width and height relative to the frame's top-left corner, the
        // same corner computeBounds measures from.
        if (!this.game.spriteDrawer.collideRect((this.posX + this.offsetX) + rects[idx][0], ((this.posY + this.offsetY) - this.frameTable[this.frameIndex][3]) + rects[idx][1], rects[idx][2], rects[idx][3], bounds[0], bounds[1], bounds[2], bounds[3])) {
            return false;
        }
        return true;
    }

    public final void syncLinkedStates() {
        // playerIndex picks the opponent: 0 updates fighterB and 1 updates fighterA. The opponent gets
        // the opposite of this actor's side, so 2 becomes 3 and 3 becomes 2. Any other side or
        // playerIndex leaves it unchanged.
        switch (this.playerIndex) {
            case 0:
                switch (this.side) {
                    case 2:
                        this.game.fighterB.side = 3;
                        return;
                    case 3:
                        this.game.fighterB.side = 2;
                        return;
                    default:
                        return;
                }
            case 1:
                switch (this.side) {
                    case 2:
                        this.game.fighterA.side = 3;
                        return;
                    case 3:
                        this.game.fighterA.side = 2;
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    public final void startMove(int min) {
        this.hitStopActive = true;
        // The linked actor is handed min + 1 as its count, which attachTo may round up to an even
        // number.
        this.hitStopTimer = min;
        syncLinkedStates();
        switch (this.playerIndex) {
            case 0:
                attachTo(this.game.fighterB, this.hitStopTimer + 1, 3);
                return;
            case 1:
                attachTo(this.game.fighterA, this.hitStopTimer + 1, 3);
                return;
            default:
                return;
        }
    }

    public final void attachTo(Actor linked, int lives, int cloud) {
        // This clears whatever field belongs to the linked actor's current actionState before that
        // state changes.
        resetState(linked);
        syncLinkedStates();
        linked.canAct = false;
        if (!linked.airborne) {
            linked.actionState = 10;
            if (linked.stunTicks == 0) {
                // Odd counts are rounded up to even, so startMove(4) passes 5 and the linked actor
                // gets 6. A linked actor that already has a nonzero count keeps it.
                if (lives % 2 != 0) {
                    lives++;
                }
                linked.stunTicks = lives;
            }
            // stunFrames must already be set by one of the initFrameTable methods. With table one
            // this is row 24.
            linked.frameIndex = linked.stunFrames[0];
            linked.knockbackTicks = cloud;
            return;
        }
        // This tests the calling actor's actionState, not the linked one's. It resets the caller's own
        // motion before the linked actor enters its hit state.
        if (this.actionState == 11) {
            this.animSet = 0;
            this.bodyVisible = true;
            this.active2 = true;
            linked.isGrabbed = false;
            resetState();
        }
        enterHitState(linked);
    }

    public static void resetState(Actor actor) {
        // Each actionState owns one field, which is reset here when the actor leaves that state.
        // Unlisted actionState values have nothing to reset. For actionState 9, the bullet fields are
        // cleared only when state is 1.
        switch (actor.actionState) {
            case 0:
                actor.idleFrameIndex = 0;
                return;
            case 1:
                actor.runFrameIndex = 0;
                return;
            case 6:
                actor.comboIndex = 0;
                return;
            case 8:
                actor.runFrameIndex = 0;
                return;
            case 9:
                actor.phase = 0;
                switch (actor.characterId) {
                    case 1:
                        actor.bulletType = 0;
                        actor.boosted = false;
                        return;
                    default:
                        return;
                }
            case 11:
                actor.animSet = 0;
                actor.charging = false;
                return;
            case 16:
                actor.phase2 = 0;
                return;
            case 17:
                actor.stage = 0;
                return;
            default:
                return;
        }
    }

    public final void applyFrameThenApplyFrames() {
        switch (this.side) {
            case 2:
            case 3:
                // This uses the same frame selection as applyFrameThenSelectTables, then calls
                // applyOffsets.
                this.frameIndex = this.comboFrames[this.comboIndex];
                applyOffsets();
                return;
            default:
                return;
        }
    }

    public final void pushAway() {
        switch (this.actionState) {
            case 11:
                // This acts only while actionState is 11 and animSet is 6. It moves the actor 50 units,
                // negative for side 2 and positive for side 3.
                if (this.animSet == 6) {
                    switch (this.side) {
                        case 2:
                            moveStep(-50, 0, 1, 1, 1, 0, 1, 1, 1);
                            return;
                        case 3:
                            moveStep(50, 0, 1, 1, 1, 0, 1, 1, 1);
                            return;
                        default:
                            return;
                    }
                }
                return;
            default:
                return;
        }
    }

    public final void pushAwayRepeat() {
        switch (this.actionState) {
            case 11:
                // This follows the same rule as pushAway.
                if (this.animSet == 6) {
                    switch (this.side) {
                        case 2:
                            moveStep(-50, 0, 1, 1, 1, 0, 1, 1, 1);
                            return;
                        case 3:
                            moveStep(50, 0, 1, 1, 1, 0, 1, 1, 1);
                            return;
                        default:
                            return;
                    }
                }
                return;
            default:
                return;
        }
    }

    public final void pushAwayThird() {
        switch (this.actionState) {
            case 11:
                // This follows the same rule as pushAway.
                if (this.animSet == 6) {
                    switch (this.side) {
                        case 2:
                            moveStep(-50, 0, 1, 1, 1, 0, 1, 1, 1);
                            return;
                        case 3:
                            moveStep(50, 0, 1, 1, 1, 0, 1, 1, 1);
                            return;
                        default:
                            return;
                    }
                }
                return;
            default:
                return;
        }
    }

	   /**
	    * Applies the forward push tied to a few states. Cases 6 and 11 return on every path, so
	    * nothing falls through into the next case; a new branch there must also return or break.
	    */
	   public final void applyStateMovement() {
	        switch (actionState) {
	            case 6:
	                // Only the cell kind 15 frame of state 6 moves the fighter, 30 pixels toward
	                // negative x for side 2 and toward positive x for side 3.
	                if (comboIndex != 15) {
	                    return;
	                }
	                switch (side) {
	                    default:
	                        return;
	                    case 2:
	                        moveStep(-30, 2, 5, 1, 5, 2, 5, 1, 5);
	                        return;
	                    case 3:
	                        moveStep(30, 2, 5, 1, 5, 2, 5, 1, 5);
	                        return;
	                }
	            case 11:
	                if (animSet != 6) {
	                    return;
	                }
	                switch (side) {
	                    default:
	                        return;
	                    case 2:
	                        moveStep(-50, 0, 1, 1, 1, 0, 1, 1, 1);
	                        return;
	                    case 3:
	                        moveStep(50, 0, 1, 1, 1, 0, 1, 1, 1);
	                        return;
	                }
	            case 16:
	                // In phase 4 a side other than 2 or 3 keeps the default of +10.
	                int xOffset = 10;
	                if (phase2 == 4) {
	                    switch (side) {
	                        default:
	                            break;
	                        case 2:
	                            xOffset = -10;
	                            break;
	                        case 3:
	                            xOffset = 10;
	                            break;
	                    }
	                    moveStep(xOffset, 2, 5, 1, 5, 2, 5, 1, 5);
	                } else if (phase2 == 5) {
	                    switch (side) {
	                        case 2:
	                            moveStep(-15, 2, 5, 3, 5, 2, 5, 1, 5);
	                            break;
	                        case 3:
	                            moveStep(15, 0, 1, 3, 5, 2, 5, 1, 5);
	                            break;
	                    }
	                } else if (phase2 == 6) {
	                    switch (side) {
	                        case 2:
	                            moveStep(-20, 2, 5, 3, 5, 2, 5, 1, 5);
	                            break;
	                        case 3:
	                            moveStep(20, 0, 1, 3, 5, 2, 5, 1, 5);
	                            break;
	                    }
	                }
	                break;
	        }
	    }

	    // Moves in steps of 10 and pushes both fighters apart while their boxes overlap.
	    public final void moveStep(int dx, int dx1, int dx2, int dx3, int dx4, int dx5, int dx6, int dx7, int dx8){
	        // The start position anchors every step. Intermediate steps go to oriX minus or plus
	        // 10*i, and a walk with no overlap ends exactly at oriX + dx.
	        int oriX = posX;
	        // dx/10 truncates toward zero, so |dx| below 10 gives no steps and no movement, and dx
	        // = 15 gives a single step. Example: dx = -30 on side 2 visits oriX and oriX - 10,
	        // then finishes at oriX - 30.
	        for(int i=0; i<Math.abs(dx/10); i++){
	            if(Math.abs(dx) < 10){
	                posX += dx;
	            }else{
	                if(i == Math.abs(dx/10) - 1){
	                    posX = oriX + dx;
	                }else{
	                    // Intermediate steps follow side, not the sign of dx. With a side other
	                    // than 2 or 3 they leave posX where it is.
	                    switch (side) {
	                        case 2:
	                            posX = oriX - 10*i;
	                            break;
	                        case 3:
	                            posX = oriX + 10*i;
	                            break;
	                    }

	                }
	            }
	            // While the boxes overlap, each pass moves this fighter 3 pixels against its
	            // facing direction and the opponent 3 pixels the other way. The loop ends only
	            // once the pushes separate them, so side must be 2 or 3 and playerIndex must be 0 or 1
	            // here.
	            while (collidesWithHitboxes(dx1, dx2, dx3, dx4, dx5, dx6, dx7, dx8, 0, 1, 1, 1, 0, 1, 1, 1)) {
	                switch (playerIndex) {
	                    case 0:
	                        switch (side) {
	                            case 2:
	                                posX += 3;
	                                game.fighterB.posX -= 3;
	                                break;
	                            case 3:
	                                posX -= 3;
	                                game.fighterB.posX += 3;
	                                break;
	                        }
	                        break;
	                    case 1:
	                        switch (side) {
	                            case 2:
	                                posX += 3;
	                                game.fighterA.posX -= 3;
	                                break;
	                            case 3:
	                                posX -= 3;
	                                game.fighterA.posX += 3;
	                                break;
	                        }
	                        break;
	                }

	                hasMoved = true;
	            }
	            // After any push the walk stops at once, leaving posX where the push put it rather
	            // than at oriX + dx. Clearing hasMoved makes the next call start fresh.
	            if(hasMoved){
	                hasMoved = false;
	                break;
	            }
	            // Reaching the last step means no overlap occurred, so the position is reset to
	            // exactly oriX + dx.
	            if(i == Math.abs(dx/10) - 1){
	                if(!hasMoved){
	                    posX = oriX;
	                    posX += dx;
	                }
	            }
	        }
	    }
		/**
		 * Deals this move's hits. Each hit fires only on one exact frameIndex with its matching
		 * comboIndex and while hitStopActive is not set, checking table row 0 to 3 against the target's bounds.
		 * Damage rises 2, 3, 4, 8. The first three hits call startMove with 1, 4 or 5, and the
		 * last puts the opponent chosen by playerIndex into its hit state instead.
		 */
		public final void handleDrop(Actor target)
	    {
	        // Side 2 checks secondFrameRects and side 3 checks secondFrameRectsMirrored. The frame and damage rules
	        // are the same for both.
	        switch(side)
	        {
	        default:
	            break;

	        case 2:
	            if(frameIndex == 13 && comboIndex == 2 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(secondFrameRects, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 16 && comboIndex == 5 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(secondFrameRects, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 18 && comboIndex == 8 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(secondFrameRects, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 23 && comboIndex == 13 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(secondFrameRects, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 7);
	                	// The hit state goes to the fighter picked by playerIndex, not to target, so it
	                	// reaches target only when playerIndex names that same fighter.
	                	switch (playerIndex) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;

	        case 3:
	            if(frameIndex == 13 && comboIndex == 2 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(secondFrameRectsMirrored, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 16 && comboIndex == 5 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(secondFrameRectsMirrored, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 18 && comboIndex == 8 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(secondFrameRectsMirrored, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 23 && comboIndex == 13 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(secondFrameRectsMirrored, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	switch (playerIndex) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;
	        }
	    }
		/**
		 * Same hit rules as handleDrop on frames 16, 19, 22 and 26, checking fourthFrameRects for side 2
		 * and fourthFrameRectsMirrored for side 3.
		 */
		public final void handleRotate(Actor target)
	    {
	        switch(side)
	        {
	        default:
	            break;

	        case 2:
	            if(frameIndex == 16 && comboIndex == 2 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(fourthFrameRects, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 19 && comboIndex == 5 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(fourthFrameRects, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 22 && comboIndex == 8 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(fourthFrameRects, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 26 && comboIndex == 12 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(fourthFrameRects, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 7);
	                	switch (playerIndex) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;

	        case 3:
	            if(frameIndex == 16 && comboIndex == 2 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(fourthFrameRectsMirrored, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 19 && comboIndex == 5 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(fourthFrameRectsMirrored, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 22 && comboIndex == 8 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(fourthFrameRectsMirrored, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 26 && comboIndex == 12 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(fourthFrameRectsMirrored, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	switch (playerIndex) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;
	        }
	    }

		/**
		 * Same hit rules on frames 14, 16, 19 and 23, with thirdFrameRects for side 2 and thirdFrameRectsMirrored
		 * for side 3.
		 */
		public final void handleTurn(Actor target)
	    {
	        switch(side)
	        {
	        default:
	            break;

	        case 2:
	            if(frameIndex == 14 && comboIndex == 2 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(thirdFrameRects, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 16 && comboIndex == 4 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(thirdFrameRects, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 19 && comboIndex == 7 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(thirdFrameRects, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 23 && comboIndex == 11 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(thirdFrameRects, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 7);
	                	switch (playerIndex) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;

	        case 3:
	            if(frameIndex == 14 && comboIndex == 2 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(thirdFrameRectsMirrored, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 16 && comboIndex == 4 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(thirdFrameRectsMirrored, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 19 && comboIndex == 7 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(thirdFrameRectsMirrored, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 23 && comboIndex == 11 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(thirdFrameRectsMirrored, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	switch (playerIndex) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;
	        }
	    }

	    /**
	     * Same hit rules on frames 15, 21, 31 and 26, with firstFrameRects for side 2 and firstFrameRectsMirrored
	     * for side 3. The frames are distinct, so the order of the else-if chain does not change
	     * which hit fires.
	     */
	    public final void handleSlide(Actor target)
	    {
	        switch(side)
	        {
	        default:
	            break;
	        case 2:
	            if(frameIndex == 15 && comboIndex == 2 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(firstFrameRects, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 21 && comboIndex == 10 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(firstFrameRects, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 31 && comboIndex == 16 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(firstFrameRects, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 26 && comboIndex == 23 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(firstFrameRects, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 7);
	                	switch (playerIndex) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;

	        case 3:
	            if(frameIndex == 15 && comboIndex == 2 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(firstFrameRectsMirrored, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 21 && comboIndex == 10 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(firstFrameRectsMirrored, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 31 && comboIndex == 16 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(firstFrameRectsMirrored, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 26 && comboIndex == 23 && !hitStopActive)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(firstFrameRectsMirrored, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);
	                	switch (playerIndex) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;
	        }
	    }

	/**
	 * Moves to the next entry of idleFrames. airborne and airSteer are cleared every frame,
	 * and frameIndex is set before updateSubstate so the substate work runs with the new frame
	 * already in place.
	 */
	public final void advanceFrame() {
        airborne = false;
        airSteer = false;

        // idleFrames must be non-null and non-empty. Since idleFrameIndex is a byte, a table longer
        // than 127 entries would wrap it negative before the bound check resets it.
        frameIndex = idleFrames[idleFrameIndex];
        updateSubstate();
		// Wraps to 0 after the last entry, so the timing table loops.
		idleFrameIndex++;
        if (idleFrameIndex >= idleFrames.length){
			idleFrameIndex = 0;
        }
    }

	/**
	 * Draws only while jumpEffectActive. The x offset depends on characterId 0 to 3 and jumpEffectSide 2 or 3; any
	 * other combination draws at jumpEffectX unchanged. Example: characterId 1 with jumpEffectSide 3 draws at
	 * jumpEffectX - 40.
	 */
	public final void drawJumpEffect(Graphics g) {
        if (jumpEffectActive) {
            int ox = 0;

			switch (characterId) {
                case 0:
                    switch (jumpEffectSide) {
						case 2:
                            ox = 18;
                            break;
						case 3:
                            ox = -60;
                            break;
                    }
                    break;
				case 1:
                    switch (jumpEffectSide) {
                        case 2:
                            ox = 23;
                            break;
                        case 3:
                            ox = -40;
                            break;
                    }
                    break;
                case 2:
                    switch (jumpEffectSide) {
                        case 2:
                            ox = 23;
                            break;
                        case 3:
                            ox = -60;
                            break;
                    }
                    break;
                case 3:
                    switch (jumpEffectSide) {
                        case 2:
                            ox = 23;
                            break;
                        case 3:
                            ox = -53;
                            break;
                    }
                    break;
            }

			drawJumpEffectFrame(g, jumpEffectX + ox, jumpEffectY, jumpEffectSide);
        }
    }

    /**
     * Draws only for side 2 or 3 while actionState is 8, at posY + offsetY. A state outside 0 to 3
     * keeps the default x offset of 15 for either side, and the last argument passes the side
     * value.
     */
    public final void drawRunEffect(Graphics g) {
        int ox = 15, oy = offsetY;
        switch (side) {
			case 2:
				switch (actionState) {
                    case 8:
						switch (characterId) {
                            case 0:
                                ox = 0;
                                break;
                            case 1:
                                ox = 15;
                                break;
                            case 2:
                                ox = 30;
                                break;
                            case 3:
                                ox = 24;
                                break;
                        }
						drawRunEffectFrame(g, (ox + posX), (posY + oy), 2);
					}
                break;
            case 3:
				switch (actionState) {
                    case 8:
						switch (characterId) {
                            case 0:
                                ox = -20;
                                break;
                            case 1:
                                ox = -20;
                                break;
                            case 2:
                                ox = -20;
                                break;
                            case 3:
                                ox = -30;
                                break;
                        }
						drawRunEffectFrame(g, (posX + ox), (posY + oy), 3);
				}
                break;
        }
    }

    /**
     * Advances the per-tick state machine held in actionState. States not listed are left unchanged.
     */
    public final void updateState() {
        switch (actionState) {
            case 2:
                // State 2 counts jumpStartIndex through jumpStartFrames, or through jumpStartFramesLeft for side 2 in state 5,
                // then moves to state 3 with jumpStartIndex and jumpTick cleared. In state 5 a side other
                // than 2 or 3 never advances. jumpStartIndex is a byte, so a table longer than 127 entries
                // is never reached.
                switch (characterId) {
                    case 5:
                        switch (side) {
                            case 2:
                                jumpStartIndex++;
                                if (jumpStartIndex >= jumpStartFramesLeft.length) {
									actionState = 3;
                                    jumpStartIndex = 0;
                                    jumpTick = 0;
                                }
                                break;

                            case 3:
                                jumpStartIndex++;
                                if (jumpStartIndex >= jumpStartFrames.length) {
									actionState = 3;
                                    jumpStartIndex = 0;
                                    jumpTick = 0;
                                }
                                break;

                        }
                        break;

                    default:
                        jumpStartIndex++;
                        if (jumpStartIndex >= jumpStartFrames.length) {
							actionState = 3;
                            jumpStartIndex = 0;
                            jumpTick = 0;
                        }
                        break;
                }
                break;

            case 3:
                // Waits until jumpTick reaches 5 outside this method, then starts the fall in
                // state 4.
                if (jumpTick == 5) {
                    animState = 3;
                    riseFrameIndex = 0;
					actionState = 4;
                }
                break;

            case 4:
                // jumpTick is decremented before the lookup. A fall entered with 5 moves 5, 7,
                // 13, 26 and 44 pixels, 95 in all over five ticks, and then 65 on every later
                // tick.
                jumpTick--;
                switch (jumpTick) {
                    case 0:
                        fallDelta = 44;
                        break;
                    case 1:
                        fallDelta = 26;
                        break;
                    case 2:
                        fallDelta = 13;
                        break;
                    case 3:
                        fallDelta = 7;
                        break;
                    case 4:
                        fallDelta = 5;
                        break;
                    default:
                        fallDelta = 65;
                        break;
                }
                posY += fallDelta;
                // Clamps to floorY so a fast tick never lands below it. Both landing paths clear
                // jumpTick and fallFrameIndex and enter state 5.
                if (posY >= floorY) {
                    posY = floorY;
                    jumpTick = 0;
                    fallFrameIndex = 0;
					actionState = 5;
                } else {
                    // probe every 16 pixels of the distance covered this step for ground
                    for (int loop = 0; loop < (fallDelta / 16) + 2; loop++) {
                        int temp;
                        if (fallDelta / 16 == 0) {
                            temp = posY + 5;
                        } else if (loop == fallDelta / 16 + 1) {
                            temp = posY + 5;
                        } else {
                            temp = posY + 5 - fallDelta + loop * 16;
                        }
                        if (collidesWithSensors(posX + offsetX, temp)  && actionState != 14) {
                            // A ground hit sets posY from sensorTileTop and stepSize rather than from
                            // the probe position.
                            posY = sensorTileTop + stepSize;
                            jumpTick = 0;
                            fallFrameIndex = 0;
							actionState = 5;
                            return;
                        }
                    }
                }
                break;

            case 5:
                landFrameIndex++;

                // landFrameIndex is cleared after resetState, so it starts at 0 whatever resetState
                // leaves. As a byte it limits landFrames to 127 entries.
                if (landFrameIndex >= landFrames.length) {
                    resetState();
                    landFrameIndex = 0;
                }
                break;

            case 6:
                switch (characterId) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // comboInputTimer keeps falling every tick. Once it is at or below minTimer, a
                        // comboIndex listed in comboEndSteps ends the state and clears comboIndex before
                        // tickBlock runs; otherwise tickBlock runs each tick.
                        comboInputTimer--;
                        if (comboInputTimer <= minTimer) {
                            for(int index=0;index<comboEndSteps.length; index ++)
                                if (comboIndex == comboEndSteps[index]) {
                                  resetState();
                                  comboIndex = 0;
                                  return;
                             }
                        }

                        tickBlock();
                        break;

                    default:
                        break;
                }
                break;

            case 10:
                // Runs every tick while stunTicks is at or below 0 and isGrabbed is false. knockbackTicks is
                // set to 3 before resetState is called.
                if (stunTicks <= 0) {
                    if (!isGrabbed) {
                        knockbackTicks = 3;
                        resetState();
                    }
                }
                break;

            default:
                break;
        }
    }

    public final void updateSubstate() {
        // Only states 0 to 3 have substate work. Other values do nothing.
        switch (characterId) {
            case 0:
                applyOffsets();
                break;
            case 1:
                selectFirstTables();
                break;
            case 2:
                selectSecondTables();
                break;
            case 3:
                updateSpeed();
                break;
        }
    }

    /**
     * Moves walkSpeed px along side (2 left, 3 right, any other value does not move) and loops
     * through runFrames. runFrames must not be empty. runFrameIndex is a byte, so a table longer than
     * 127 entries would overflow it.
     */
    public final void advanceWalk() {
        switch (side) {
            case 2: posX -= walkSpeed; break;
            case 3: posX += walkSpeed; break;
        }
        frameIndex = runFrames[runFrameIndex];
        runFrameIndex++;
        if (runFrameIndex >= runFrames.length) runFrameIndex = 0;
    }
    /**
     * Covers twice the distance of advanceWalk while keeping the same frame rate.
     */
    public final void advanceRun() {
        switch (side) {
            case 2: posX -= walkSpeed * 2; break;
            case 3: posX += walkSpeed * 2; break;
        }
        frameIndex = runFrames[runFrameIndex];
        runFrameIndex++;
        if (runFrameIndex >= runFrames.length) runFrameIndex = 0;
    }
    public final void selectCycleFrame() {
        // Asigna el frame actual de la tabla jumpStartFrames
        frameIndex = jumpStartFrames[jumpStartIndex];
    }

    // Avanza al siguiente frame de la animación de acción.
    // Cuando llega al final, se queda en el último.
    public final void advanceAnimation() {
        // In state 5 the table follows the facing: riseFramesLeft for side 2, riseFrames
        // for 3, and no change for anything else. All other states use riseFrames. The frame is
        // read before the index grows, so the last entry repeats once it is reached. An empty
        // table throws.
        switch (characterId) {
            case 5:
                switch (side) {
                    case 2:
                        frameIndex = riseFramesLeft[riseFrameIndex];
                        riseFrameIndex++;
                        if (riseFrameIndex >= riseFramesLeft.length) {
                            riseFrameIndex = (byte) (riseFramesLeft.length - 1);
                        }
                        break;
                    case 3:
                        frameIndex = riseFrames[riseFrameIndex];
                        riseFrameIndex++;
                        if (riseFrameIndex >= riseFrames.length) {
                            riseFrameIndex = (byte) (riseFrames.length - 1);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                frameIndex = riseFrames[riseFrameIndex];
                riseFrameIndex++;
                if (riseFrameIndex >= riseFrames.length) {
                    riseFrameIndex = (byte) (riseFrames.length - 1);
                }
                break;
        }
    }

    // Igual que advanceAnimation, con las tablas fallFrames.
    public final void advanceAltAnimation() {
        // Uses the same facing rule as advanceAnimation, applied to fallFrameIndex.
        switch (characterId) {
            case 5:
                switch (side) {
                    case 2:
                        frameIndex = fallFramesLeft[fallFrameIndex];
                        fallFrameIndex++;
                        if (fallFrameIndex >= fallFramesLeft.length) {
                            fallFrameIndex = (byte) (fallFramesLeft.length - 1);
                        }
                        break;
                    case 3:
                        frameIndex = fallFrames[fallFrameIndex];
                        fallFrameIndex++;
                        if (fallFrameIndex >= fallFrames.length) {
                            fallFrameIndex = (byte) (fallFrames.length - 1);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                frameIndex = fallFrames[fallFrameIndex];
                fallFrameIndex++;
                if (fallFrameIndex >= fallFrames.length) {
                    fallFrameIndex = (byte) (fallFrames.length - 1);
                }
                break;
        }
    }

    /**
     * Reads the landFrames entry at landFrameIndex without advancing the index. In state 5 with
     * side 2, landFramesLeft is used instead.
     */
    public final void advanceBufferAnimation() {
        switch (characterId) {
            case 5:
                switch (side) {
                    case 2: frameIndex = landFramesLeft[landFrameIndex]; break;
                    case 3: frameIndex = landFrames[landFrameIndex]; break;
                }
                break;
            default:
                frameIndex = landFrames[landFrameIndex];
                break;
        }
    }

    /**
     * Moves 1 px when animState is 1 or 2 px when it is 8, along side, then pushes back by
     * the same amount if the box leaves 0 to 720. Any other animState returns before the bounds
     * check.
     */
    public final void stepBoundary() {
        // 1. Moviment horitzontal depenent de side i animState —————————————
        switch (animState) {

            case 1: // velocitat normal, passos de 1 px
                switch (side) {
                    case 2: posX--; break;
                    case 3: posX++; break;
                    default: break;
                }
                break;

            case 8: // velocitat alta, passos de 2 px
                switch (side) {
                    case 2: posX -= 2; break;
                    case 3: posX += 2; break;
                    default: break;
                }
                break;

            default:
                return; // cap altre animState mou el jugador
        }

        // 2. Límits de pantalla (els mateixos per a tots dos animState) —————————
        // Only a single step is pushed back, so a box that is already more than one step outside
        // stays outside. The right edge uses the current frame's width, and a right side landing
        // exactly on 720 counts as outside. Example: posX + offsetX = 690 with width 30 gives 720,
        // so posX moves back in.
        if (posX + offsetX < 0) {
            // Sortint per l'esquerra
            if (animState == 1) posX++;
            else posX += 2;
        } else if (posX + offsetX + frameTable[frameIndex][2] >= 720) {
            // Sortint per la dreta (front comú 720 en ambdós casos)
            if (animState == 1) posX--;
            else posX -= 2;
        }
    }

    /**
     * Uses the same 0 to 720 bounds as stepBoundary, with a step of walkSpeed * 2. Does nothing while
     * airSteer is false.
     */
    public final void clampToField() {
        if (!airSteer) return;   // early exit si no cal restricció

        switch (side) {
            case 2: posX -= walkSpeed * 2; break;
            case 3: posX += walkSpeed * 2; break;
            default: break;
        }

        if (posX + offsetX < 0) {
            posX += walkSpeed * 2;
        } else if ((posX + offsetX + frameTable[frameIndex][2]) >= 720) {
            posX -= walkSpeed * 2;
        }
    }

    /**
     * While jumpEffectActive is set, each call moves jumpEffectFrame one step along -1, 0, 1, 2, 3, 4 and back to
     * -1. The sixth call clears jumpEffectActive. A value outside -1 to 4 never changes, and jumpEffectActive then stays
     * set.
     */
    public final void advanceJumpEffect() {
        if (!jumpEffectActive) return;

        switch (jumpEffectFrame) {
            case -1: jumpEffectFrame = 0;  break;
            case  0: jumpEffectFrame = 1;  break;
            case  1: jumpEffectFrame = 2;  break;
            case  2: jumpEffectFrame = 3;  break;
            case  3: jumpEffectFrame = 4;  break;
            case  4:
                jumpEffectFrame = -1;
                jumpEffectActive   = false;
                break;
            default: break;
        }
    }

    public final void stepPending() {
        // Counts stunTicks down by one per call. While it is above knockbackTicks the actor shakes; from
        // knockbackTicks down to 1 it is pushed 3 px against its facing, shown with stunFrames[1].
        // Example: with stunTicks 5 and knockbackTicks 2, the calls at 5, 4 and 3 shake for a net +1 px,
        // the calls at 2 and 1 move 6 px back, and then it stops.
        if (stunTicks > knockbackTicks) {
            frameIndex = stunFrames[0];

            // The shake alternates by parity: right on odd values, left on even ones.
            switch (stunTicks % 2) {
                case 0: posX--; break;
                case 1: posX++; break;
                default: break;
            }
        } else {
            // This returns before the decrement, so stunTicks stays at 0 rather than going
            // negative.
            if (stunTicks <= 0) return;

            switch (side) {
                case 2: posX += 3; break;
                case 3: posX -= 3; break;
                default: break;
            }
            frameIndex = stunFrames[1];
        }

        stunTicks--;
    }

    // Colisión de una parte de la caja de este personaje con una parte de la del rival
    public final boolean collidesWithHitboxes(int ax1n, int ax1d, int ax2n, int ax2d, int bx1n, int bx1d,
                                         int bx2n, int bx2d, int ay1n, int ay1d, int ay2n, int ay2d, int by1n, int by1d, int by2n, int by2d) {
        // The box test runs only when the two fighters' posY differ by at most 10 and both are
        // collisionOn. Otherwise, or when playerIndex is neither 0 nor 1, the result is false.
        if (Math.abs(this.game.fighterB.posY - this.game.fighterA.posY) <= 10) {
            if (this.game.fighterA.collisionOn && this.game.fighterB.collisionOn) {
                // playerIndex 0 tests against fighterB and 1 against fighterA. Each box has x = posX +
                // offsetX + width*x1n/x1d, y = posY + offsetY - height + height*y1n/y1d, width
                // width*x2n/x2d and height height*y2n/y2d. Width and height are read from
                // frameTable[frameIndex][2] and [3]. Integer division truncates, and a zero
                // denominator throws ArithmeticException.
                switch(this.playerIndex) {
                    case 0:
                        return this.game.spriteDrawer.collideRect(this.posX + this.offsetX + this.frameTable[this.frameIndex][2] * ax1n / ax1d, this.posY + this.offsetY - this.frameTable[this.frameIndex][3] + this.frameTable[this.frameIndex][3] * ay1n / ay1d, this.frameTable[this.frameIndex][2] * ax2n / ax2d, this.frameTable[this.frameIndex][3] * ay2n / ay2d, this.game.fighterB.posX + this.game.fighterB.offsetX + this.game.fighterB.frameTable[this.game.fighterB.frameIndex][2] * bx1n / bx1d, this.game.fighterB.posY + this.game.fighterB.offsetY - this.game.fighterB.frameTable[this.game.fighterB.frameIndex][3] + this.game.fighterB.frameTable[this.game.fighterB.frameIndex][3] * by1n / by1d, this.game.fighterB.frameTable[this.game.fighterB.frameIndex][2] * bx2n / bx2d, this.game.fighterB.frameTable[this.game.fighterB.frameIndex][3] * by2n / by2d);
                    case 1:
                        return this.game.spriteDrawer.collideRect(this.posX + this.offsetX + this.frameTable[this.frameIndex][2] * ax1n / ax1d, this.posY + this.offsetY - this.frameTable[this.frameIndex][3] + this.frameTable[this.frameIndex][3] * ay1n / ay1d, this.frameTable[this.frameIndex][2] * ax2n / ax2d, this.frameTable[this.frameIndex][3] * ay2n / ay2d, this.game.fighterA.posX + this.game.fighterA.offsetX + this.game.fighterA.frameTable[this.game.fighterA.frameIndex][2] * bx1n / bx1d, this.game.fighterA.posY + this.game.fighterA.offsetY - this.game.fighterA.frameTable[this.game.fighterA.frameIndex][3] + this.game.fighterA.frameTable[this.game.fighterA.frameIndex][3] * by1n / by1d, this.game.fighterA.frameTable[this.game.fighterA.frameIndex][2] * bx2n / bx2d, this.game.fighterA.frameTable[this.game.fighterA.frameIndex][3] * by2n / by2d);
                }
            }
        }

        return false;
    }

    // Colisión entre las cajas de los dos luchadores
    public final boolean collidesWithFighters(int rx, int ry, int rw, int rh) {
        // Compares fighterA's box with fighterB's, whichever fighter this actor is. Both get the
        // same x shift rx/ry, width rw/rh and full height. Unlike collidesWithHitboxes, this has
        // no posY or collisionOn check.
        return this.game.spriteDrawer.collideRect(
                this.game.fighterA.posX + this.game.fighterA.offsetX + this.game.fighterA.frameTable[this.game.fighterA.frameIndex][2] * rx / ry,
                this.game.fighterA.posY + this.game.fighterA.offsetY - this.game.fighterA.frameTable[this.game.fighterA.frameIndex][3],
                this.game.fighterA.frameTable[this.game.fighterA.frameIndex][2] * rw / rh,
                this.game.fighterA.frameTable[this.game.fighterA.frameIndex][3],
                this.game.fighterB.posX + this.game.fighterB.offsetX + this.game.fighterB.frameTable[this.game.fighterB.frameIndex][2] * rx / ry,
                this.game.fighterB.posY + this.game.fighterB.offsetY - this.game.fighterB.frameTable[this.game.fighterB.frameIndex][3],
                this.game.fighterB.frameTable[this.game.fighterB.frameIndex][2] * rw / rh,
                this.game.fighterB.frameTable[this.game.fighterB.frameIndex][3]
        );
    }

    /**
     * While hitStopActive is set, comboIndex advances only once hitStopTimer has counted down to 0 or
     * below. hitStopActive is then cleared, so later calls advance comboIndex every tick. When comboIndex
     * reaches comboFrames.length it goes back to 0 and resetState runs, which keeps comboIndex a
     * valid index for setHitFrame.
     */
    public final void tickBlock() {
        if (hitStopActive) {
            hitStopTimer--;
            if (hitStopTimer > 0) return;
            hitStopActive = false;
            comboIndex++;
            if (comboIndex < comboFrames.length) return;
        } else {
            comboIndex++;
            if (comboIndex < comboFrames.length) return;
        }
        comboIndex = 0;
        resetState();
    }
    public final void setHitFrame() {
        // Both facings pick the same comboFrames entry. A side other than 2 or 3 leaves
        // frameIndex and the tables untouched.
        switch (side) {
            case 2:
                frameIndex = comboFrames[comboIndex];
                selectFirstTables();
                break;

            case 3:
                frameIndex = comboFrames[comboIndex];
                selectFirstTables();
                break;
        }
    }

    // Secuencia de 16 pasos; en el paso 9, si no está activo, marca circleActive y animating
    public final void playIntro() {
        // Steps 0 to 15 run one per call. The increment comes after the switch, so the first call
        // plays step 0. Steps 7, 8 and 10 to 15 keep the previous frame.
        if (animSet <= 15) {
            switch (animSet) {
                case 0:
                    frameIndex = 14;
                    break;
                case 1:
                    frameIndex = 14;
                    break;
                case 2:
                    frameIndex = 14;
                    break;
                case 3:
                    frameIndex = 14;
                    break;
                case 4:
                    frameIndex = 14;
                    break;
                case 5:
                    frameIndex = 14;
                    break;
                case 6:
                    charging = false;
                    frameIndex = 24;
                    break;
                case 9:
                    if (!active2) {
                        circleActive = true;
                        animating = true;
                    }
                    break;

                default:
                    break;
            }
            animSet++;
            return;
        }
        // After step 15 the sequence restarts and resetState runs only while active2 is true.
        // Otherwise animSet stays at 16 and every later call does nothing.
        if (active2) {
            animSet = 0;
            resetState();
        }
    }

    /**
     * Uses the same 16-step timing as playIntro, alternating frames 0 and 1 during steps 0 to 5.
     */
    public final void playIntroAlt() {
        if (animSet <= 15) {
            switch (animSet) {
                case 0:
                    frameIndex = 0;
                    break;
                case 1:
                    frameIndex = 1;
                    break;
                case 2:
                    frameIndex = 0;
                    break;
                case 3:
                    frameIndex = 1;
                    break;
                case 4:
                    frameIndex = 0;
                    break;
                case 5:
                    frameIndex = 1;
                    break;
                case 6:
                    charging = false;
                    frameIndex = 4;
                    break;
                case 9:
                    if (!active2) {
                        circleActive = true;
                        animating = true;
                    }
                    break;

                default:
                    break;
            }
            animSet++;
            return;
        }
        if (active2) {
            animSet = 0;
            resetState();
        }
    }

    public final void checkStrike() {
        // Only states 0 to 3 try a strike; every other state does nothing.
        switch (this.characterId) {
            case 0:
            case 1:
            case 2:
            case 3:
                this.tryStrikeHit();
            default:
        }
    }

    public final void tryStrikeHit() {
        // This fires only on step 7 of the animSet counter that the play sequences advance.
        // The own box is taken whole (0/1, 1/1). The rival box starts 2/3 of its width further
        // left and is twice as wide (4/2), at full height. Example: a rival width of 30 gives a
        // box from x - 20, 60 wide.
        if (this.animSet == 7 && this.collidesWithHitboxes(0, 1, 1, 1, -2, 3, 4, 2, 0, 1, 1, 1, 0, 1, 1, 1)) {
            this.canAct = false;
            this.collisionOn = false;
            this.bodyVisible = false;
            // With active2 cleared, step 9 of the play sequences sets circleActive and animating, and the
            // sequence no longer restarts after step 15.
            this.active2 = false;
            // Byte division truncates, so flagD 14 becomes 2 and anything under 5 becomes 0.
            this.flagD /= 5;
            // This uses the same playerIndex mapping as the box test: 0 targets fighterB and 1 targets
            // fighterA.
            switch(this.playerIndex) {
                case 0:
                    this.attachTo(this.game.fighterB, 6, 0);
                    this.game.fighterB.isGrabbed = true;
                    this.game.fighterB.canAct = false;
                    return;
                case 1:
                    this.attachTo(this.game.fighterA, 6, 0);
                    this.game.fighterA.isGrabbed = true;
                    this.game.fighterA.canAct = false;
                default:
            }
        }
    }

    /**
     * Uses the same timing as playIntro, holding frame 0 during steps 0 to 5 and frame 19 from
     * step 6 on.
     */
    public final void playFallAnim() {
        if (this.animSet <= 15) {
            switch(this.animSet) {
                case 0:
                    this.frameIndex = 0;
                    break;
                case 1:
                    this.frameIndex = 0;
                    break;
                case 2:
                    this.frameIndex = 0;
                    break;
                case 3:
                    this.frameIndex = 0;
                    break;
                case 4:
                    this.frameIndex = 0;
                    break;
                case 5:
                    this.frameIndex = 0;
                    break;
                case 6:
                    this.charging = false;
                    this.frameIndex = 19;
                    break;
                case 9:
                    if (!this.active2) {
                        this.circleActive = true;
                        this.animating = true;
                    }
                    break;
                default:
                    break;
            }

            ++this.animSet;
        } else if (this.active2) {
            this.animSet = 0;
            this.resetState();
        }
    }

    // Ajusta offsetX/offsetY según el frame actual y la dirección
    public final void applyOffsets() {
        // offsetXCorrection is chosen first, from the frame range and facing. Then the base offsets for
        // the frame are set, and only after that is offsetXCorrection added to offsetX. Example:
        // side 2 with frame 22 gives -38 + -8 = -46, and side 3 with frame 18 gives 13
        // + -8 = 5.
        switch(this.side) {
            case 2:
                if (this.frameIndex >= 4 && this.frameIndex <= 10) {
                    this.offsetXCorrection = -17;
                } else if ((this.frameIndex < 11 || this.frameIndex > 13) && (this.frameIndex < 14 || this.frameIndex > 18)) {
                    if (this.frameIndex >= 19 && this.frameIndex <= 23) {
                        this.offsetXCorrection = -8;
                    } else if (this.frameIndex >= 24 && this.frameIndex <= 28) {
                        this.offsetXCorrection = 0;
                    } else if (this.frameIndex >= 29 && this.frameIndex <= 33) {
                        this.offsetXCorrection = -7;
                    } else if (this.frameIndex >= 48 && this.frameIndex <= 50) {
                        this.offsetXCorrection = -12;
                    } else if (this.frameIndex >= 51 && this.frameIndex <= 52) {
                        this.offsetXCorrection = -5;
                    } else {
                        this.offsetXCorrection = 0;
                    }
                } else {
                    this.offsetXCorrection = 0;
                }
                break;
            case 3:
                if (this.frameIndex >= 4 && this.frameIndex <= 10 || this.frameIndex >= 11 && this.frameIndex <= 13) {
                    this.offsetXCorrection = 0;
                } else if (this.frameIndex >= 14 && this.frameIndex <= 18) {
                    this.offsetXCorrection = -8;
                } else if (this.frameIndex >= 19 && this.frameIndex <= 23) {
                    this.offsetXCorrection = 3;
                } else if (this.frameIndex >= 24 && this.frameIndex <= 28) {
                    this.offsetXCorrection = -2;
                } else {
                    this.offsetXCorrection = 0;
                }
                break;
            default:
        }
        switch(this.side) {
            case 2:
                // Frames missing from this table, such as 34 to 41, keep the previous frame's
                // offsetX and offsetY. Their offsetXCorrection is 0, so nothing is added on top.
                switch(this.frameIndex) {
                    case 0:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 1:
                    case 3:
                    case 4:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 19:
                    case 24:
                    case 29:
                    case 33:
                    case 42:
                    case 47:
                    case 48:
                    case 51:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 2:
                        this.offsetX = 1;
                        this.offsetY = 0;
                        break;
                    case 5:
                        this.offsetX = -4;
                        this.offsetY = 0;
                        break;
                    case 6:
                        this.offsetX = 3;
                        this.offsetY = -1;
                        break;
                    case 7:
                        this.offsetX = -5;
                        this.offsetY = -1;
                        break;
                    case 8:
                        this.offsetX = -3;
                        this.offsetY = 1;
                        break;
                    case 9:
                        this.offsetX = 3;
                        this.offsetY = 1;
                        break;
                    case 10:
                        this.offsetX = 4;
                        this.offsetY = -1;
                        break;
                    case 15:
                        this.offsetX = -29;
                        this.offsetY = 1;
                        break;
                    case 16:
                        this.offsetX = -9;
                        this.offsetY = 1;
                        break;
                    case 17:
                        this.offsetX = -13;
                        this.offsetY = 0;
                        break;
                    case 18:
                        this.offsetX = -6;
                        this.offsetY = 0;
                        break;
                    case 20:
                        this.offsetX = 1;
                        this.offsetY = 0;
                        break;
                    case 21:
                        this.offsetX = -31;
                        this.offsetY = 0;
                        break;
                    case 22:
                        this.offsetX = -38;
                        this.offsetY = 0;
                        break;
                    case 23:
                        this.offsetX = -30;
                        this.offsetY = 0;
                        break;
                    case 25:
                        this.offsetX = -1;
                        this.offsetY = 0;
                        break;
                    case 26:
                        this.offsetX = -10;
                        this.offsetY = 0;
                        break;
                    case 27:
                        this.offsetX = -1;
                        this.offsetY = 0;
                        break;
                    case 28:
                        this.offsetX = -4;
                        this.offsetY = 0;
                        break;
                    case 30:
                        this.offsetX = 4;
                        this.offsetY = 0;
                        break;
                    case 31:
                        this.offsetX = -7;
                        this.offsetY = 0;
                        break;
                    case 32:
                        this.offsetX = -6;
                        this.offsetY = 0;
                        break;
                    case 43:
                        this.offsetX = -16;
                        this.offsetY = 0;
                        break;
                    case 44:
                        this.offsetX = -6;
                        this.offsetY = 0;
                        break;
                    case 45:
                        this.offsetX = -7;
                        this.offsetY = 0;
                        break;
                    case 46:
                        this.offsetX = -4;
                        this.offsetY = 0;
                        break;
                    case 49:
                        this.offsetX = -33;
                        this.offsetY = 0;
                        break;
                    case 50:
                        this.offsetX = -32;
                        this.offsetY = 0;
                        break;
                    case 52:
                        this.offsetX = -19;
                        this.offsetY = 0;
                        break;
                    default:
                }
                break;
            case 3:
                switch(this.frameIndex) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 19:
                    case 24:
                    case 28:
                    case 29:
                    case 33:
                    case 42:
                    case 47:
                    case 48:
                    case 51:
                    case 52:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 5:
                        this.offsetX = -2;
                        this.offsetY = 0;
                        break;
                    case 6:
                        this.offsetX = 4;
                        this.offsetY = -1;
                        break;
                    case 7:
                        this.offsetX = 2;
                        this.offsetY = -1;
                        break;
                    case 8:
                        this.offsetX = 0;
                        this.offsetY = 1;
                        break;
                    case 9:
                        this.offsetX = 3;
                        this.offsetY = 1;
                        break;
                    case 10:
                        this.offsetX = 5;
                        this.offsetY = -1;
                        break;
                    case 15:
                        this.offsetX = 2;
                        this.offsetY = 1;
                        break;
                    case 16:
                        this.offsetX = 2;
                        this.offsetY = 1;
                        break;
                    case 17:
                        this.offsetX = -1;
                        this.offsetY = 0;
                        break;
                    case 18:
                        this.offsetX = 13;
                        this.offsetY = 0;
                        break;
                    case 20:
                        this.offsetX = -7;
                        this.offsetY = 0;
                        break;
                    case 21:
                        this.offsetX = -5;
                        this.offsetY = 0;
                        break;
                    case 22:
                        this.offsetX = -4;
                        this.offsetY = 0;
                        break;
                    case 23:
                        this.offsetX = -7;
                        this.offsetY = 0;
                        break;
                    case 25:
                        this.offsetX = -6;
                        this.offsetY = 0;
                        break;
                    case 26:
                        this.offsetX = -6;
                        this.offsetY = 0;
                        break;
                    case 27:
                        this.offsetX = -5;
                        this.offsetY = 0;
                        break;
                    case 30:
                        this.offsetX = -8;
                        this.offsetY = 0;
                        break;
                    case 31:
                        this.offsetX = -5;
                        this.offsetY = 0;
                        break;
                    case 32:
                        this.offsetX = -9;
                        this.offsetY = 0;
                        break;
                    case 43:
                        this.offsetX = 6;
                        this.offsetY = 0;
                        break;
                    case 44:
                        this.offsetX = 6;
                        this.offsetY = 0;
                        break;
                    case 45:
                        this.offsetX = 6;
                        this.offsetY = 0;
                        break;
                    case 46:
                        this.offsetX = 5;
                        this.offsetY = 0;
                        break;
                    case 49:
                        this.offsetX = 5;
                        this.offsetY = 0;
                        break;
                    case 50:
                        this.offsetX = 5;
                        this.offsetY = 0;
                        break;
                    default:
                }
                break;
            default:
        }
        this.offsetX += this.offsetXCorrection;
    }

    // Sets the draw offsets for the current frame; frames without an entry keep their previous offsets.
    public final void selectFirstTables() {
        // This range pass must run before the table pass below, because the final add reads
        // offsetXCorrection. Swapping them would apply the previous call's correction to this frame.
        switch (side) {
            case 2:
                // Every range here covers only frames that also have a table entry, so the
                // correction is never added on top of a kept offset. Keep that true when adding
                // ranges or removing entries.
                if (frameIndex >= 10 && frameIndex <= 11) {
                    offsetXCorrection = 15;
                }

                else if (frameIndex >= 12 && frameIndex <= 13) {
                    offsetXCorrection = 17;
                }

                else if (frameIndex >= 14 && frameIndex <= 16) {
                    offsetXCorrection = 9;
                }

                else if (frameIndex >= 21 && frameIndex <= 25) {
                    offsetXCorrection = 10;
                }

                else if (frameIndex >= 35 && frameIndex <= 38) {
                    offsetXCorrection = 13;
                }

                else if (frameIndex >= 41 && frameIndex <= 43) {
                    offsetXCorrection = 18;
                }

                else {
                    offsetXCorrection = 0;
                }

                break;

            // Side 3 ranges do not mirror side 2's. Frames 12 to 13, 21 to 25 and 35 to 38 get no
            // correction here, and 17 to 20 gets one only on this side.
            case 3:
                if (frameIndex >= 10 && frameIndex <= 11) {
                    // Two separate ranges both give -5. Frames 12 and 13, between them, fall to
                    // the else branch and get zero.
                    offsetXCorrection = -5;
                }

                else if (frameIndex >= 14 && frameIndex <= 16) {
                    offsetXCorrection = -5;
                }

                else if (frameIndex >= 17 && frameIndex <= 20) {
                    offsetXCorrection = 15;
                }

                else if (frameIndex >= 41 && frameIndex <= 43) {
                    offsetXCorrection = -23;
                }

                else {
                    offsetXCorrection = 0;
                }

                break;
        }

        // For sides 2 and 3, both offsets come from the frame table, then offsetX is shifted by
        // the correction. Example: side 2, frame 13 gives offsetX -14 + 17 = 3 and offsetY 0.
        switch (side) {
            case 2:
                // Frames 28 to 34 and anything above 43 have no case, so both offsets keep their
                // values from the previous call.
                switch (frameIndex) {
                    case 0: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 1: {
                        offsetX = 4;
                        offsetY = 0;
                        break;
                    }

                    case 2: {
                        offsetX = 6;
                        offsetY = 0;
                        break;
                    }

                    case 3: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 4: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 5: {
                        offsetX = 1;
                        offsetY = 0;
                        break;
                    }

                    case 6: {
                        offsetX = 2;
                        offsetY = 0;
                        break;
                    }

                    case 7: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 8: {
                        offsetX = -2;
                        offsetY = -1;
                        break;
                    }

                    case 9: {
                        offsetX = -2;
                        offsetY = -1;
                        break;
                    }

                    case 10: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 11: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 12: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 13: {
                        offsetX = -14;
                        offsetY = 0;
                        break;
                    }

                    case 14: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 15: {
                        offsetX = 2;
                        offsetY = -1;
                        break;
                    }

                    case 16: {
                        offsetX = -9;
                        offsetY = -1;
                        break;
                    }

                    case 17: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 18: {
                        // Frame 18 falls in no side 2 range, so its correction is zero and the
                        // final offsets are -34 and -1.
                        offsetX = -34;
                        offsetY = -1;
                        break;
                    }

                    case 19: {
                        offsetX = -18;
                        offsetY = -1;
                        break;
                    }

                    case 20: {
                        offsetX = 3;
                        offsetY = 0;
                        break;
                    }

                    case 21: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 22: {
                        offsetX = 7;
                        offsetY = 0;
                        break;
                    }

                    case 23: {
                        // Frame 23 lies in the 21 to 25 range, so the final offsetX is -44 + 10 =
                        // -34.
                        offsetX = -44;
                        offsetY = -1;
                        break;
                    }

                    case 24: {
                        offsetX = -3;
                        offsetY = -2;
                        break;
                    }

                    case 25: {
                        offsetX = 6;
                        offsetY = -2;
                        break;
                    }

                    case 26: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 27: {
                        offsetX = 9;
                        offsetY = 0;
                        break;
                    }

                    case 35: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 36: {
                        offsetX = -6;
                        offsetY = 0;
                        break;
                    }

                    case 37: {
                        offsetX = -39;
                        offsetY = 0;
                        break;
                    }

                    case 38: {
                        offsetX = -23;
                        offsetY = 0;
                        break;
                    }

                    case 39: {
                        offsetX = 16;
                        offsetY = 0;
                        break;
                    }

                    case 40: {
                        offsetX = 2;
                        offsetY = 5;
                        break;
                    }

                    case 41: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 42: {
                        offsetX = -14;
                        offsetY = 7;
                        break;
                    }

                    case 43: {
                        offsetX = -11;
                        offsetY = 11;
                        break;
                    }

                }

                // Runs after the lookup whether or not a case matched. On a frame with no entry it
                // leaves offsetX unchanged only because the range pass has just set offsetXCorrection
                // to zero for that frame.
                offsetX += offsetXCorrection;
                break;

            case 3:
                // Side 3 values are mostly opposite in sign to side 2 but are not exact mirrors.
                // For example, frame 43 is 12 here against -11, and frame 2 is -5 against 6.
                switch (frameIndex) {
                    case 0: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 1: {
                        offsetX = -4;
                        offsetY = 0;
                        break;
                    }

                    case 2: {
                        offsetX = -5;
                        offsetY = 0;
                        break;
                    }

                    case 3: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 4: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 5: {
                        offsetX = -4;
                        offsetY = 0;
                        break;
                    }

                    case 6: {
                        offsetX = -7;
                        offsetY = 0;
                        break;
                    }

                    case 7: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 8: {
                        offsetX = -5;
                        offsetY = -1;
                        break;
                    }

                    case 9: {
                        offsetX = -8;
                        offsetY = -1;
                        break;
                    }

                    case 10: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 11: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 12: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 13: {
                        offsetX = 5;
                        offsetY = 0;
                        break;
                    }

                    case 14: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 15: {
                        offsetX = 8;
                        offsetY = -1;
                        break;
                    }

                    case 16: {
                        offsetX = 0;
                        offsetY = -1;
                        break;
                    }

                    case 17: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 18: {
                        offsetX = 3;
                        offsetY = -1;
                        break;
                    }

                    case 19: {
                        offsetX = 2;
                        offsetY = -1;
                        break;
                    }

                    case 20: {
                        offsetX = -9;
                        offsetY = 0;
                        break;
                    }

                    case 21: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 22: {
                        offsetX = -11;
                        offsetY = 0;
                        break;
                    }

                    case 23: {
                        offsetX = 4;
                        offsetY = -1;
                        break;
                    }

                    case 24: {
                        offsetX = 5;
                        offsetY = -2;
                        break;
                    }

                    case 25: {
                        offsetX = -4;
                        offsetY = -2;
                        break;
                    }

                    case 26: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 27: {
                        offsetX = -8;
                        offsetY = 0;
                        break;
                    }

                    case 35: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 36: {
                        offsetX = -15;
                        offsetY = 0;
                        break;
                    }

                    case 37: {
                        offsetX = -2;
                        offsetY = 0;
                        break;
                    }

                    case 38: {
                        offsetX = -31;
                        offsetY = 0;
                        break;
                    }

                    case 39: {
                        offsetX = -13;
                        offsetY = 0;
                        break;
                    }

                    case 40: {
                        offsetX = -6;
                        offsetY = 5;
                        break;
                    }

                    // Frame 41 has a zero base, so with the -23 correction the final offsetX is
                    // -23.
                    case 41: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 42: {
                        offsetX = 14;
                        offsetY = 7;
                        break;
                    }

                    case 43: {
                        offsetX = 12;
                        offsetY = 11;
                        break;
                    }

                }

                offsetX += offsetXCorrection;
                break;

            // Other sides have no range pass, so offsetXCorrection is not reset. Each call adds
            // whatever value it holds again, and a nonzero value moves offsetX further on every
            // call.
            default:
                offsetX += offsetXCorrection;
                break;
        }

    }

    // Same as selectFirstTables, with the second set of per-frame offsets.
    public final void selectSecondTables() {
        // The second set uses different frame ranges from the first. Frames 34 to 39 get a
        // correction on both sides: +10 for side 2 and -14 for side 3.
        switch (side) {
            case 2:
                if (frameIndex >= 15 && frameIndex <= 17) {
                    offsetXCorrection = -5;
                }

                else if (frameIndex >= 21 && frameIndex <= 23) {
                    offsetXCorrection = 5;
                }

                else if (frameIndex >= 24 && frameIndex <= 25) {
                    offsetXCorrection = -3;
                }

                else if (frameIndex >= 34 && frameIndex <= 39) {
                    offsetXCorrection = 10;
                }

                else {
                    offsetXCorrection = 0;
                }

                break;

            case 3:
                if (frameIndex >= 24 && frameIndex <= 25) {
                    offsetXCorrection = 4;
                }

                else if (frameIndex >= 34 && frameIndex <= 39) {
                    offsetXCorrection = -14;
                }

                else if (frameIndex >= 40 && frameIndex <= 44) {
                    offsetXCorrection = -10;
                }

                else {
                    offsetXCorrection = 0;
                }

                break;
        }

        switch (side) {
            case 2:
                // This table starts its upper block at 34 and runs to 44. Only frames 28 to 33 and
                // values above 44 keep the previous offsets.
                switch (frameIndex) {
                    case 0: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 1: {
                        offsetX = 3;
                        offsetY = 0;
                        break;
                    }

                    case 2: {
                        offsetX = -1;
                        offsetY = 0;
                        break;
                    }

                    case 3: {
                        offsetX = -2;
                        offsetY = 0;
                        break;
                    }

                    case 4: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 5: {
                        offsetX = 1;
                        offsetY = -2;
                        break;
                    }

                    case 6: {
                        offsetX = 3;
                        offsetY = 0;
                        break;
                    }

                    case 7: {
                        offsetX = 0;
                        offsetY = -1;
                        break;
                    }

                    case 8: {
                        offsetX = 1;
                        offsetY = -2;
                        break;
                    }

                    case 9: {
                        offsetX = 3;
                        offsetY = -2;
                        break;
                    }

                    case 10: {
                        offsetX = 1;
                        offsetY = 0;
                        break;
                    }

                    case 11: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 12: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 13: {
                        offsetX = -2;
                        offsetY = -1;
                        break;
                    }

                    case 14: {
                        offsetX = -5;
                        offsetY = 0;
                        break;
                    }

                    case 15: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 16: {
                        offsetX = -11;
                        offsetY = 0;
                        break;
                    }

                    case 17: {
                        offsetX = -11;
                        offsetY = 0;
                        break;
                    }

                    case 18: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 19: {
                        offsetX = -18;
                        offsetY = -1;
                        break;
                    }

                    case 20: {
                        offsetX = -11;
                        offsetY = 0;
                        break;
                    }

                    case 21: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 22: {
                        offsetX = -13;
                        offsetY = 0;
                        break;
                    }

                    case 23: {
                        offsetX = -18;
                        offsetY = 0;
                        break;
                    }

                    case 24: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 25: {
                        offsetX = 12;
                        offsetY = 0;
                        break;
                    }

                    case 26: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 27: {
                        offsetX = 9;
                        offsetY = 0;
                        break;
                    }

                    case 34: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    // Frames 35 to 37 share -30. With the +10 correction each ends at offsetX -20.
                    case 35: {
                        offsetX = -30;
                        offsetY = 0;
                        break;
                    }

                    case 36: {
                        offsetX = -30;
                        offsetY = 0;
                        break;
                    }

                    case 37: {
                        offsetX = -30;
                        offsetY = 0;
                        break;
                    }

                    case 38: {
                        offsetX = -7;
                        offsetY = 0;
                        break;
                    }

                    case 39: {
                        offsetX = -7;
                        offsetY = 0;
                        break;
                    }

                    case 40: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 41: {
                        offsetX = -10;
                        offsetY = 0;
                        break;
                    }

                    case 42: {
                        offsetX = -24;
                        offsetY = -1;
                        break;
                    }

                    case 43: {
                        offsetX = -23;
                        offsetY = 2;
                        break;
                    }

                    case 44: {
                        offsetX = -22;
                        offsetY = 2;
                        break;
                    }

                }

                // Same ordering rule as the first set. The add relies on the range pass above
                // having set offsetXCorrection to zero for frames without an entry.
                offsetX += offsetXCorrection;
                break;

            case 3:
                switch (frameIndex) {
                    case 0: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 1: {
                        offsetX = 3;
                        offsetY = 0;
                        break;
                    }

                    case 2: {
                        offsetX = -1;
                        offsetY = 0;
                        break;
                    }

                    case 3: {
                        offsetX = -3;
                        offsetY = 0;
                        break;
                    }

                    case 4: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 5: {
                        offsetX = 1;
                        offsetY = -2;
                        break;
                    }

                    case 6: {
                        offsetX = 3;
                        offsetY = 0;
                        break;
                    }

                    case 7: {
                        offsetX = 0;
                        offsetY = -1;
                        break;
                    }

                    case 8: {
                        offsetX = 1;
                        offsetY = -2;
                        break;
                    }

                    case 9: {
                        offsetX = 3;
                        offsetY = -2;
                        break;
                    }

                    case 10: {
                        offsetX = 14;
                        offsetY = 0;
                        break;
                    }

                    case 11: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 12: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 13: {
                        offsetX = -2;
                        offsetY = -1;
                        break;
                    }

                    case 14: {
                        offsetX = -2;
                        offsetY = 0;
                        break;
                    }

                    case 15: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 16: {
                        offsetX = 8;
                        offsetY = 0;
                        break;
                    }

                    case 17: {
                        offsetX = 10;
                        offsetY = 0;
                        break;
                    }

                    case 18: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 19: {
                        offsetX = 13;
                        offsetY = -1;
                        break;
                    }

                    case 20: {
                        offsetX = 11;
                        offsetY = 0;
                        break;
                    }

                    case 21: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 22: {
                        offsetX = -8;
                        offsetY = 0;
                        break;
                    }

                    case 23: {
                        offsetX = -10;
                        offsetY = 0;
                        break;
                    }

                    case 24: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 25: {
                        offsetX = -3;
                        offsetY = 0;
                        break;
                    }

                    case 26: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 27: {
                        offsetX = -8;
                        offsetY = 0;
                        break;
                    }

                    case 34: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 35: {
                        offsetX = 11;
                        offsetY = 0;
                        break;
                    }

                    case 36: {
                        offsetX = 8;
                        offsetY = 0;
                        break;
                    }

                    case 37: {
                        offsetX = 15;
                        offsetY = 0;
                        break;
                    }

                    case 38: {
                        offsetX = 10;
                        offsetY = 0;
                        break;
                    }

                    case 39: {
                        offsetX = 13;
                        offsetY = 0;
                        break;
                    }

                    case 40: {
                        offsetX = 0;
                        offsetY = 0;
                        break;
                    }

                    case 41: {
                        offsetX = 16;
                        offsetY = 0;
                        break;
                    }

                    case 42: {
                        offsetX = 22;
                        offsetY = -1;
                        break;
                    }

                    // Example: frame 43 gives offsetX 28 - 10 = 18 and offsetY 2.
                    case 43: {
                        offsetX = 28;
                        offsetY = 2;
                        break;
                    }

                    case 44: {
                        offsetX = 16;
                        offsetY = 2;
                        break;
                    }

                }

                offsetX += offsetXCorrection;
                break;

            // As in the first set, any other side only adds the offsetXCorrection left from earlier
            // calls. Repeated calls keep shifting offsetX unless that value is zero.
            default:
                offsetX += offsetXCorrection;
                break;
        }

    }

    /**
     * True when at least one projectile slot is active.
     */
    public final boolean hasActiveProjectile3() {
        for (int i = 0; i < this.projectiles.length; ++i) {
            if (this.projectiles[i][0] == 1) {
                return true;
            }
        }
        return false;
    }

    // takes the first free projectile slot
    public final void spawnProjectile(int x, int y, int direction, int speed) {
        for (int i = 0; i < this.projectiles.length; ++i) {
            if (this.projectiles[i][0] == 0) {
                this.projectiles[i][0] = 1;
                this.projectiles[i][1] = x;
                this.projectiles[i][2] = y;
                this.projectiles[i][3] = direction;
                this.projectiles[i][4] = 0;
                this.projectiles[i][5] = speed;
                return;
            }
        }
    }

    /**
     * Draws, hit-tests, animates and moves each active projectile once per call, in that order. A
     * projectile is therefore tested at the position where it was just drawn, before it moves.
     */
    public final void updateProjectiles(Graphics graphics) {
        int i;
        int j = 0;
        while (j < this.projectiles.length) {
            if (this.projectiles[j][0] == 1) {
                // Frame 1 of a projectile is drawn 5 pixels further left. This shift affects
                // drawing only, not the hit box.
                i = this.projectiles[j][4] == 1 ? -5 : 0;
                switch (this.projectiles[j][3]) {
                    case 2:
                        // The left-facing image is the sheet mirrored horizontally, so the source
                        // x is read from the right edge as width minus frame x minus frame width.
                        // For example, with an image 200 wide and a frame at x 10 that is 30 wide,
                        // the source x is 160. Anchor 36 is Graphics.BOTTOM | Graphics.LEFT, so
                        // the y coordinate is the bottom edge of the sprite.
                        Renderer.drawImageClipped(
                                graphics,
                                this.blazeLeftImage,
                                i + this.projectiles[j][1] + game.offsetX,
                                this.projectiles[j][2] + game.offsetY,
                                this.blazeLeftImage.getWidth() - this.projectileFrames[this.projectiles[j][4]][0] - this.projectileFrames[this.projectiles[j][4]][2],
                                this.projectileFrames[this.projectiles[j][4]][1],
                                this.projectileFrames[this.projectiles[j][4]][2],
                                this.projectileFrames[this.projectiles[j][4]][3],
                                36
                        );
                        break;
                    case 3:
                        game.spriteDrawer.drawImageFrame(
                                graphics,
                                this.spriteSheet,
                                i + this.projectiles[j][1] + game.offsetX,
                                this.projectiles[j][2] + game.offsetY,
                                this.projectileFrames[this.projectiles[j][4]],
                                36
                        );

                        break;
                }
                // The map height is counted in 16-pixel tiles, so a mapSize of 20 puts the floor
                // at y 320. A projectile that passes it shakes the screen and frees its slot.
                if (this.projectiles[j][2] > game.mapRenderer.mapSize[game.choiceIndex][0] * 16) {
                    this.startShake(4, 3);
                    this.projectiles[j][0] = 0;
                } else if (this.collidesWithPlayer(
                        this.projectiles[j][1],
                        this.projectiles[j][2] - this.projectileFrames[this.projectiles[j][4]][3],
                        this.projectileFrames[this.projectiles[j][4]][2],
                        this.projectileFrames[this.projectiles[j][4]][3]
                )) {
                    this.syncLinkedStates();
                    // playerIndex picks the opponent: 0 hits fighterB and 1 hits fighterA. Any other
                    // value never reaches this point, because collidesWithPlayer returns false for
                    // it.
                    switch (this.playerIndex) {
                        case 0:
                            this.applyDamage(game.fighterB, 20);
                            this.knockDown(game.fighterB);
                            break;
                        case 1:
                            this.applyDamage(game.fighterA, 20);
                            this.knockDown(game.fighterA);
                            break;
                    }
                }
                this.projectiles[j][4]++;
                // The frame index wraps, so a projectile loops its animation for as long as it
                // stays active.
                if (this.projectiles[j][4] >= this.projectileFrames.length) {
                    this.projectiles[j][4] = 0;
                }
                switch (this.projectiles[j][3]) {
                    case 2:
                        this.projectiles[j][1] = this.projectiles[j][1] - this.projectiles[j][5];
                        break;
                    case 3:
                        this.projectiles[j][1] = this.projectiles[j][1] + this.projectiles[j][5];
                        break;
                }
                // y grows by the speed on every update, so projectiles always fall diagonally,
                // moving left for direction 2 and right for direction 3.
                this.projectiles[j][2] = this.projectiles[j][2] + this.projectiles[j][5];
            }
            ++j;
        }
    }

    /**
     * Knocks the target down: its motion is cleared, actionState is set to 18, and it can no longer
     * act or attack.
     */
    public final void knockDown(Actor target) {
        resetState(target);
        target.actionState = 18;
        // collidesWithPlayer ignores a target whose collisionOn is false. A fighter reset here
        // therefore takes no further projectile, effect or popup hits until collisionOn is set
        // again.
        target.collisionOn = false;
        target.attackState = 0;
        target.canAct = false;
    }

    // takes the first free effect slot
    public final void spawnEffect(int x, int y, int direction, int frame) {
        for (int i = 0; i < this.effects.length; ++i) {
            if (this.effects[i][0] == 0) {
                this.effects[i][0] = 1;
                this.effects[i][1] = x;
                this.effects[i][2] = y;
                this.effects[i][3] = direction;
                this.effects[i][4] = frame;
                return;
            }
        }
    }

    // effects are drawn once, push a hit fighter away (kept inside 0..720) and are then freed
    public final void updateEffects(Graphics graphics) {
        for (int i = 0; i < this.effects.length; ++i) {
            if (this.effects[i][0] == 1) {
                // The image and the push direction come from this actor's side, not from the
                // direction stored in the effect.
                switch (this.side) {
                    case 2:
                        Renderer.drawImageClipped(
                                graphics,
                                this.blazeLeftImage,
                                this.effects[i][1] + game.offsetX,
                                this.effects[i][2] + game.offsetY,
                                this.blazeLeftImage.getWidth() - this.effectFrames[this.effects[i][4]][0] - this.effectFrames[this.effects[i][4]][2],
                                this.effectFrames[this.effects[i][4]][1],
                                this.effectFrames[this.effects[i][4]][2],
                                this.effectFrames[this.effects[i][4]][3],
                                36
                        );
                        break;
                    case 3:
                        game.spriteDrawer.drawImageFrame(
                                graphics,
                                this.spriteSheet,
                                this.effects[i][1] + game.offsetX,
                                this.effects[i][2] + game.offsetY,
                                this.effectFrames[this.effects[i][4]],
                                36
                        );
                        break;
                }
                if (this.collidesWithPlayer(
                        this.effects[i][1],
                        this.effects[i][2] - this.effectFrames[this.effects[i][4]][3],
                        this.effectFrames[this.effects[i][4]][2],
                        this.effectFrames[this.effects[i][4]][3]
                )) {
                    this.syncLinkedStates();
                    switch (this.playerIndex) {
                        case 0:
                            switch (this.side) {
                                case 2:
                                    // The left edge is posX plus offsetX. If a 10-pixel push would
                                    // take it below 0, the fighter is placed with that edge at 0.
                                    if (game.fighterB.posX + game.fighterB.offsetX - 10 >= 0) {
                                        game.fighterB.posX -= 10;
                                    } else {
                                        game.fighterB.posX = -game.fighterB.offsetX;
                                    }
                                    break;
                                case 3:
                                    // The right edge adds the width of the fighter's current
                                    // frame. For example, with a width of 60, offsetX 0 and posX
                                    // 655, the sum 725 is over 720, so posX becomes 660.
                                    if (game.fighterB.posX + game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2] + 10 <= 720) {
                                        game.fighterB.posX += 10;
                                    } else {
                                        game.fighterB.posX = 720 - game.fighterB.offsetX - game.fighterB.frameTable[game.fighterB.frameIndex][2];
                                    }
                                    break;
                            }
                            this.applyDamage(game.fighterB, 5);
                            this.attachTo(game.fighterB, 5, 0);
                            break;
                        case 1:
                            switch (this.side) {
                                case 2:
                                    if (game.fighterA.posX + game.fighterA.offsetX - 10 >= 0) {
                                        game.fighterA.posX -= 10;
                                    } else {
                                        game.fighterA.posX = -game.fighterA.offsetX;
                                    }
                                    break;
                                case 3:
                                    if (game.fighterA.posX + game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2] + 10 <= 720) {
                                        game.fighterA.posX += 10;
                                    } else {
                                        game.fighterA.posX = 720 - game.fighterA.offsetX - game.fighterA.frameTable[game.fighterA.frameIndex][2];
                                    }
                                    break;
                            }
                            this.applyDamage(game.fighterA, 5);
                            this.attachTo(game.fighterA, 5, 0);
                            break;
                    }
                }
                // The slot is freed whether or not the effect hit, so every effect lives for
                // exactly one update.
                this.effects[i][0] = 0;
            }
        }
    }

    // takes the first free popup slot
    public final void spawnPopup(int x, int y, int direction, int frame) {
        for (int i = 0; i < this.popupSlots.length; ++i) {
            if (this.popupSlots[i][0] == 0) {
                this.popupSlots[i][0] = 1;
                this.popupSlots[i][1] = x;
                this.popupSlots[i][2] = y;
                this.popupSlots[i][3] = direction;
                this.popupSlots[i][4] = frame;
                return;
            }
        }
    }

    /**
     * Sets offsetX and offsetY for the current frameIndex and side, so it must run after
     * frameIndex changes. offsetXCorrection is filled first by frame range and then added to offsetX.
     * Frames 29 to 35 have no entry in either table.
     */
    public final void updateSpeed() {
        switch (this.side) {
            case 2:
                if (this.frameIndex >= 12 && this.frameIndex <= 13) {
                    this.offsetXCorrection = 11;
                } else if (this.frameIndex >= 14 && this.frameIndex <= 16) {
                    this.offsetXCorrection = -4;
                } else if (this.frameIndex >= 17 && this.frameIndex <= 19) {
                    this.offsetXCorrection = 1;
                } else if (this.frameIndex >= 20 && this.frameIndex <= 24) {
                    this.offsetXCorrection = -9;
                } else if (this.frameIndex >= 25 && this.frameIndex <= 26) {
                    this.offsetXCorrection = -20;
                } else if (this.frameIndex >= 36 && this.frameIndex <= 40) {
                    this.offsetXCorrection = -4;
                } else {
                    this.offsetXCorrection = 0;
                }
                break;
            case 3:
                if (this.frameIndex >= 12 && this.frameIndex <= 13) {
                    this.offsetXCorrection = -29;
                } else if (this.frameIndex >= 14 && this.frameIndex <= 16) {
                    this.offsetXCorrection = 11;
                } else if (this.frameIndex >= 17 && this.frameIndex <= 19) {
                    this.offsetXCorrection = -19;
                } else if (this.frameIndex >= 20 && this.frameIndex <= 24) {
                    this.offsetXCorrection = 14;
                } else if (this.frameIndex >= 25 && this.frameIndex <= 26) {
                    this.offsetXCorrection = -16;
                } else if (this.frameIndex >= 36 && this.frameIndex <= 40) {
                    this.offsetXCorrection = -14;
                } else if (this.frameIndex >= 41 && this.frameIndex <= 43) {
                    this.offsetXCorrection = -23;
                } else {
                    this.offsetXCorrection = 0;
                }
                break;
        }
        switch (this.side) {
            case 2:
                switch (this.frameIndex) {
                    case 0:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 1:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 2:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 3:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 4:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 5:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 6:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 7:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 8:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 9:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 10:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 11:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 12:
                        this.offsetX = -6;
                        this.offsetY = 0;
                        break;
                    case 13:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 14:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 15:
                        this.offsetX = -1;
                        this.offsetY = 4;
                        break;
                    case 16:
                        this.offsetX = 1;
                        this.offsetY = 4;
                        break;
                    case 17:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 18:
                        this.offsetX = 2;
                        this.offsetY = 0;
                        break;
                    case 19:
                        this.offsetX = -18;
                        this.offsetY = 0;
                        break;
                    case 20:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 21:
                        this.offsetX = -10;
                        this.offsetY = 0;
                        break;
                    case 22:
                        this.offsetX = -38;
                        this.offsetY = -2;
                        break;
                    case 23:
                        this.offsetX = -10;
                        this.offsetY = -2;
                        break;
                    case 24:
                        this.offsetX = -10;
                        this.offsetY = -2;
                        break;
                    case 25:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 26:
                        this.offsetX = -55;
                        this.offsetY = 0;
                        break;
                    case 27:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 28:
                        this.offsetX = 6;
                        this.offsetY = 0;
                        break;
                    case 36:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 37:
                        this.offsetX = 8;
                        this.offsetY = 0;
                        break;
                    case 38:
                        this.offsetX = -99;
                        this.offsetY = 0;
                        break;
                    case 39:
                        this.offsetX = -96;
                        this.offsetY = 0;
                        break;
                    case 40:
                        this.offsetX = -48;
                        this.offsetY = 0;
                        break;
                    case 41:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 42:
                        this.offsetX = -52;
                        this.offsetY = 0;
                        break;
                    case 43:
                        this.offsetX = -39;
                        this.offsetY = 0;
                        break;
                }
                break;
            case 3:
                switch (this.frameIndex) {
                    case 0:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 1:
                        this.offsetX = -1;
                        this.offsetY = 0;
                        break;
                    case 2:
                        this.offsetX = -5;
                        this.offsetY = 0;
                        break;
                    case 3:
                        this.offsetX = -6;
                        this.offsetY = 0;
                        break;
                    case 4:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 5:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 6:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 7:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 8:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 9:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 10:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 11:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 12:
                        this.offsetX = 6;
                        this.offsetY = 0;
                        break;
                    case 13:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 14:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 15:
                        this.offsetX = -7;
                        this.offsetY = 4;
                        break;
                    case 16:
                        this.offsetX = -12;
                        this.offsetY = 4;
                        break;
                    case 17:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 18:
                        this.offsetX = 8;
                        this.offsetY = 0;
                        break;
                    case 19:
                        this.offsetX = 16;
                        this.offsetY = 0;
                        break;
                    case 20:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 21:
                        this.offsetX = -4;
                        this.offsetY = 0;
                        break;
                    case 22:
                        this.offsetX = 10;
                        this.offsetY = -2;
                        break;
                    case 23:
                        this.offsetX = -16;
                        this.offsetY = -2;
                        break;
                    case 24:
                        this.offsetX = -8;
                        this.offsetY = -2;
                        break;
                    case 25:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 26:
                        this.offsetX = 42;
                        this.offsetY = 0;
                        break;
                    case 27:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 28:
                        this.offsetX = -9;
                        this.offsetY = 0;
                        break;
                    case 36:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 37:
                        this.offsetX = -2;
                        this.offsetY = 0;
                        break;
                    case 38:
                        this.offsetX = -7;
                        this.offsetY = 0;
                        break;
                    case 39:
                        this.offsetX = 29;
                        this.offsetY = 0;
                        break;
                    case 40:
                        this.offsetX = 25;
                        this.offsetY = 0;
                        break;
                    case 41:
                        this.offsetX = 0;
                        this.offsetY = 0;
                        break;
                    case 42:
                        this.offsetX = 29;
                        this.offsetY = 0;
                        break;
                    case 43:
                        this.offsetX = 29;
                        this.offsetY = 0;
                        break;
                }
                break;
        }
        // The final offsetX is the per-frame offset plus the range shift held in offsetXCorrection.
        // For example, side 2 at frame 22 gives -38 + -9 = -47, and side 3 at frame 43 gives 29 +
        // -23 = 6. Frames missing from the switch above keep the previous offsetX, and their range
        // shift is 0 here.
        this.offsetX += this.offsetXCorrection;
    }

    /**
     * Tests the rectangle against the opponent chosen by playerIndex, using the bounds from computeBounds.
     * It is false while that opponent's collisionOn is off, and for any playerIndex other than 0 or 1.
     */
    public final boolean collidesWithPlayer(int x, int y, int width, int height) {
        switch (this.playerIndex) {
            case 0:
                if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(x, y, width, height, computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3])) {
                    return true;
                }
                break;
            case 1:
                if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(x, y, width, height, computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3])) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Draws and steps each active popup, offset by its direction and its frame.
     */
    public final void updatePopups(Graphics graphics) {
        int i = 0;
        while (i < this.popupSlots.length) {
            if (this.popupSlots[i][0] == 1) {
                int shiftX = 0;
                int directionShift = 0;
                // Directions other than 2 and 3 get no shift. The shift also decides which
                // isBlocked test applies below, and with neither direction a popup is never
                // blocked.
                switch (this.popupSlots[i][3]) {
                    case 2:
                        directionShift = -8;
                        break;
                    case 3:
                        directionShift = 20;
                        break;
                }
                int shiftY = 0;
                switch (this.side) {
                    case 2:
                        // Frames beyond 5 get no per-frame shift.
                        switch (this.popupSlots[i][4]) {
                            case 0:
                                shiftX = 0;
                                shiftY = 0;
                                break;
                            case 1:
                                shiftX = -10;
                                shiftY = -2;
                                break;
                            case 2:
                                shiftX = -14;
                                shiftY = -2;
                                break;
                            case 3:
                                shiftX = -14;
                                shiftY = -2;
                                break;
                            case 4:
                                shiftX = -13;
                                shiftY = -2;
                                break;
                            case 5:
                                shiftX = -12;
                                shiftY = -2;
                                break;
                        }
                        break;
                    case 3:
                        switch (this.popupSlots[i][4]) {
                            case 0:
                                shiftX = 0;
                                shiftY = 0;
                                break;
                            case 1:
                                shiftX = -2;
                                shiftY = -2;
                                break;
                            case 2:
                                shiftX = -3;
                                shiftY = -2;
                                break;
                            case 3:
                                shiftX = -5;
                                shiftY = -2;
                                break;
                            case 4:
                                shiftX = 0;
                                shiftY = -2;
                                break;
                            case 5:
                                shiftX = 5;
                                shiftY = -2;
                                break;
                        }
                        break;
                }
                // A blocked popup is neither drawn nor advanced, and it is freed below in the same
                // call.
                boolean blocked = (this.popupSlots[i][3] == 2 && this.isBlocked(this.popupSlots[i][1] + shiftX + directionShift, this.popupSlots[i][2] + shiftY, 20, 30))
                        || (this.popupSlots[i][3] == 3 && this.isBlocked(this.popupSlots[i][1] + shiftX + directionShift, this.popupSlots[i][2] + shiftY, 0, 10));
                if (!blocked) {
                    switch (this.side) {
                        case 2:
                            Renderer.drawImageClipped(
                                    graphics,
                                    this.blazeLeftImage,
                                    this.popupSlots[i][1] + shiftX + game.offsetX + directionShift,
                                    this.popupSlots[i][2] + shiftY + game.offsetY,
                                    this.blazeLeftImage.getWidth() - this.popupFrames[this.popupSlots[i][4]][0] - this.popupFrames[this.popupSlots[i][4]][2],
                                    this.popupFrames[this.popupSlots[i][4]][1],
                                    this.popupFrames[this.popupSlots[i][4]][2],
                                    this.popupFrames[this.popupSlots[i][4]][3],
                                    36
                            );
                            break;
                        case 3:
                            game.spriteDrawer.drawImageFrame(
                                    graphics,
                                    this.spriteSheet,
                                    this.popupSlots[i][1] + shiftX + game.offsetX + directionShift,
                                    this.popupSlots[i][2] + shiftY + game.offsetY,
                                    this.popupFrames[this.popupSlots[i][4]],
                                    36
                            );

                            break;
                    }
                    // Only frame 2 can hurt, and each popup passes frame 2 once, so one popup
                    // deals its 4 damage at most once.
                    if (this.popupSlots[i][4] == 2 && this.collidesWithPlayer(
                            this.popupSlots[i][1] + shiftX + directionShift,
                            this.popupSlots[i][2] + shiftY - this.popupFrames[this.popupSlots[i][4]][3],
                            this.popupFrames[this.popupSlots[i][4]][2],
                            this.popupFrames[this.popupSlots[i][4]][3]
                    )) {
                        this.syncLinkedStates();
                        switch (this.playerIndex) {
                            case 0:
                                this.applyDamage(game.fighterB, 4);
                                this.attachTo(game.fighterB, 6, 3);
                                break;
                            case 1:
                                this.applyDamage(game.fighterA, 4);
                                this.attachTo(game.fighterA, 6, 3);
                                break;
                        }
                    }
                    // Advancing after drawing means the last frame drawn is popupFrames.length - 1
                    // before the slot is freed.
                    this.popupSlots[i][4]++;
                }
                // a blocked or finished popup frees its slot
                if (blocked || this.popupSlots[i][4] >= this.popupFrames.length) {
                    this.popupSlots[i][0] = 0;
                    this.popupSlots[i][1] = 0;
                    this.popupSlots[i][2] = 0;
                    this.popupSlots[i][3] = 0;
                    this.popupSlots[i][4] = 0;
                }
            }
            ++i;
        }
    }

    /**
     * animSet counts 0 to 16. Steps 0 to 5 hold frame 0, step 6 clears charging and shows frame
     * 19, and step 9 raises circleActive and animating only when active2 is off.
     */
    public final void updateSequence() {
        if (this.animSet <= 15) {
            switch (this.animSet) {
                case 0:
                    this.frameIndex = 0;
                    break;
                case 1:
                    this.frameIndex = 0;
                    break;
                case 2:
                    this.frameIndex = 0;
                    break;
                case 3:
                    this.frameIndex = 0;
                    break;
                case 4:
                    this.frameIndex = 0;
                    break;
                case 5:
                    this.frameIndex = 0;
                    break;
                case 6:
                    this.charging = false;
                    this.frameIndex = 19;
                    break;
                case 9:
                    if (!this.active2) {
                        this.circleActive = true;
                        this.animating = true;
                    }
                    break;
            }
            ++this.animSet;
        } else if (this.active2) {
            this.animSet = 0;
            this.resetState();
        }
    }

    /**
     * Plays frames 41, 42 and then 43, with 43 held for phases 2 to 8.
     */
    public final void updateAnimation() {
        switch (this.phase2) {
            case 0:
                this.frameIndex = 41;
                break;
            case 1:
                this.frameIndex = 42;
                break;
            case 2:
                this.frameIndex = 43;
                break;
            case 3:
                this.frameIndex = 43;
                break;
            case 4:
                this.frameIndex = 43;
                break;
            case 5:
                this.frameIndex = 43;
                break;
            case 6:
                this.frameIndex = 43;
                break;
            case 7:
                this.frameIndex = 43;
                break;
            case 8:
                this.frameIndex = 43;
                break;
        }
        // Offsets are recomputed after frameIndex is set so that the burst position below uses the
        // offsets of the new frame.
        this.updateSpeed();
        // The burst is spawned once per sequence, because phase2 passes 2 only once before it is
        // reset.
        if (this.phase2 == 2) {
            switch (this.side) {
                case 2:
                    // At phase 2 the frame is 43, so side 2 has offsetX -39 and the burst starts
                    // at posX - 86. Side 3 has offsetX 6, so it starts at posX + 99.
                    this.spawnBurst(this.posX + this.offsetX - 47, this.posY + this.offsetY, this.side);
                    break;
                case 3:
                    this.spawnBurst(this.posX + this.offsetX + 93, this.posY + this.offsetY, this.side);
                    break;
            }
        }
        // phase2 runs 0 to 9, so the sequence takes ten calls. At 9 no case matches and frame 43
        // is held for one more call, then resetState ends it.
        if (this.phase2 > 8) {
            this.phase2 = 0;
            this.resetState();
        } else {
            ++this.phase2;
        }
    }

   /**
    * Ten calls in all, for stage 0 through 9. Stage 9 matches no case, so frame 43 stays shown
    * while updateSpeed runs once more before the reset.
    */
   public final void advanceEntrance() {
      switch (this.stage) {
         case 0:
            this.frameIndex = 41;
            break;
         case 1:
            this.frameIndex = 42;
            break;
         case 2:
            this.frameIndex = 43;
            break;
         case 3:
            this.frameIndex = 43;
            break;
         case 4:
            this.frameIndex = 43;
            break;
         case 5:
            this.frameIndex = 43;
            break;
         case 6:
            this.frameIndex = 43;
            break;
         case 7:
            this.frameIndex = 43;
            break;
         case 8:
            this.frameIndex = 43;
      }

      this.updateSpeed();
      // The spark is spawned exactly once per run. Its x is mirrored: 73 to the left of the drawn
      // position for side 2, 82 to the right for side 3.
      if (this.stage == 2) {
         switch (this.side) {
            case 2:
               this.spawnSpark(this.posX + this.offsetX - 73, this.posY + this.offsetY, this.side);
               break;
            case 3:
               this.spawnSpark(this.posX + this.offsetX + 82, this.posY + this.offsetY, this.side);
            default:
         }
      }

      // The test comes after the increment of the previous call, so stage reaches 9 and gets one
      // extra step before it wraps to 0.
      if (this.stage > 8) {
         this.stage = 0;
         this.resetState();
      } else {
         ++this.stage;
      }

   }

   /**
    * Frames 45 and 10 alternate across stages 0 to 6 to give the blink. The ninth call, with stage
    * 8, resets without selecting tables.
    */
   public final void animateBlink() {
      if (this.stage < 8) {
         switch (this.stage) {
            case 0:
               this.frameIndex = 45;
               break;
            case 1:
               this.frameIndex = 10;
               break;
            case 2:
               this.frameIndex = 45;
               break;
            case 3:
               this.frameIndex = 10;
               break;
            case 4:
               this.frameIndex = 45;
               break;
            case 5:
               this.frameIndex = 10;
               break;
            case 6:
               this.frameIndex = 45;
               break;
            // No frame is set here, so frame 45 from stage 6 stays shown. This step arms the
            // combo: it sets isCombo, zeroes comboTimer and sets walkSpeed to 10.
            case 7:
               this.isCombo = true;
               this.comboTimer = 0;
               this.walkSpeed = 10;
         }

         ++this.stage;
         this.selectSecondTables();
      } else {
         this.stage = 0;
         this.resetState();
      }

   }

   /**
    * Three objects fall in at stages 3, 5 and 7. Their y is posY - 15, then 60 above it, then 60
    * below it.
    */
   public final void animateSlash() {
      if (this.stage < 8) {
         switch (this.stage) {
            case 0:
               this.frameIndex = 41;
               break;
            case 1:
               this.frameIndex = 41;
               break;
            case 2:
               this.frameIndex = 42;
               break;
            case 3:
               switch (this.side) {
                  case 2:
                     // The x comes from game.offsetX, not from the actor. For side 2 it starts at
                     // 240 - offsetX and moves at -24; for side 3 it starts at -offsetX and moves
                     // at +24.
                     this.spawnFalling(240 - this.game.offsetX, this.posY - 15, this.side, -24, 0);
                     break;
                  case 3:
                     this.spawnFalling(-this.game.offsetX, this.posY - 15, this.side, 24, 0);
                  default:
               }

               this.frameIndex = 43;
               break;
            case 4:
               this.frameIndex = 43;
               break;
            case 5:
               switch (this.side) {
                  case 2:
                     this.spawnFalling(240 - this.game.offsetX, this.posY - 15 - 60, this.side, -24, 0);
                     break;
                  case 3:
                     this.spawnFalling(-this.game.offsetX, this.posY - 15 - 60, this.side, 24, 0);
                  default:
               }

               this.frameIndex = 43;
               break;
            case 6:
               this.frameIndex = 43;
               break;
            case 7:
               switch (this.side) {
                  case 2:
                     this.spawnFalling(240 - this.game.offsetX, this.posY - 15 + 60, this.side, -24, 0);
                     break;
                  case 3:
                     this.spawnFalling(-this.game.offsetX, this.posY - 15 + 60, this.side, 24, 0);
                  default:
               }

               this.frameIndex = 43;
         }

         ++this.stage;
         this.selectFirstTables();
      } else {
         this.stage = 0;
         this.resetState();
      }

   }

   /**
    * Two steps. The third call resets.
    */
   public final void animateBurst() {
      if (this.stage < 2) {
         switch (this.stage) {
            case 0:
               this.frameIndex = 51;
               this.applyOffsets();
               break;
            case 1:
               this.frameIndex = 52;
               this.applyOffsets();
               // Three projectiles are spread 60 apart around a point 100 ahead of the actor. For
               // side 2 they sit at x offsets +40, +100 and +160 from posX + offsetX; for side 3
               // at -160, -100 and -40. Each has its own y offset and last argument.
               switch (this.side) {
                  case 2:
                     this.spawnProjectile(this.posX + this.offsetX - 60 + 100, this.posY + this.offsetY - 200, this.side, 25);
                     this.spawnProjectile(this.posX + this.offsetX + 100, this.posY + this.offsetY - 250, this.side, 23);
                     this.spawnProjectile(this.posX + this.offsetX + 60 + 100, this.posY + this.offsetY - 180, this.side, 30);
                     break;
                  case 3:
                     this.spawnProjectile(this.posX + this.offsetX - 60 - 100, this.posY + this.offsetY - 200, this.side, 25);
                     this.spawnProjectile(this.posX + this.offsetX - 100, this.posY + this.offsetY - 250, this.side, 23);
                     this.spawnProjectile(this.posX + this.offsetX + 60 - 100, this.posY + this.offsetY - 180, this.side, 30);
                  default:
               }
         }

         ++this.stage;
      } else {
         this.stage = 0;
         this.resetState();
      }

   }

   /**
    * Six calls, for phase2 0 through 5. Phase2 5 matches no case and keeps frame 44 for one more
    * step.
    */
   public final void animateSwing() {
      switch (this.phase2) {
         case 0:
            this.frameIndex = 40;
            break;
         case 1:
            this.frameIndex = 41;
            break;
         case 2:
            this.frameIndex = 42;
            // Steps 2, 3 and 4 fire one shot each, with horizontal speed ±2 and vertical speed 0,
            // +2, then -2. Side 2 fires from 42 left of the drawn position, side 3 from 30 right
            // of it.
            switch (this.side) {
               case 2:
                  this.spawnShot(this.posX + this.offsetX - 42, this.posY + this.offsetY - 10, this.side, -2, 0);
                  break;
               case 3:
                  this.spawnShot(this.posX + this.offsetX + 30, this.posY + this.offsetY - 10, this.side, 2, 0);
               default:
            }
            break;
         case 3:
            this.frameIndex = 43;
            switch (this.side) {
               case 2:
                  this.spawnShot(this.posX + this.offsetX - 42, this.posY + this.offsetY - 10, this.side, -2, 2);
                  break;
               case 3:
                  this.spawnShot(this.posX + this.offsetX + 30, this.posY + this.offsetY - 10, this.side, 2, 2);
               default:
            }
            break;
         case 4:
            this.frameIndex = 44;
            switch (this.side) {
               case 2:
                  this.spawnShot(this.posX + this.offsetX - 42, this.posY + this.offsetY - 10, this.side, -2, -2);
                  break;
               case 3:
                  this.spawnShot(this.posX + this.offsetX + 30, this.posY + this.offsetY - 10, this.side, 2, -2);
               default:
            }
      }

      this.selectSecondTables();
      ++this.phase2;
      // resetState runs only after selectSecondTables and the increment, so the last frame is
      // still selected when the state resets.
      if (this.phase2 > 5) {
         this.phase2 = 0;
         this.resetState();
      }

   }

   /**
    * Any side other than 2 moves like side 3.
    */
   public final void animateRetreat() {
      int dir;
      switch (this.side) {
         case 2:
            dir = -1;
            break;
         case 3:
            dir = 1;
            break;
         default:
            dir = 1;
      }

      // Since posX -= k * dir, side 2 moves toward +x and side 3 toward -x. Steps 0 to 3 add up to
      // 50 across and 100 up (5+8+13+24 and 10+16+26+48).
      switch (this.phase2) {
         case 0:
            this.frameIndex = 10;
            this.posX -= 5 * dir;
            this.posY -= 10;
            this.phase2 = 1;
            break;
         case 1:
            this.frameIndex = 10;
            this.posX -= 8 * dir;
            this.posY -= 16;
            this.phase2 = 2;
            break;
         case 2:
            this.frameIndex = 10;
            this.posX -= 13 * dir;
            this.posY -= 26;
            this.phase2 = 3;
            break;
         case 3:
            this.frameIndex = 10;
            this.posX -= 24 * dir;
            this.posY -= 48;
            this.phase2 = 4;
            break;
         case 4:
            this.frameIndex = 39;
            this.selectFirstTables();
            // Side 2 places the effect 100 further left than side 3. The trailing argument pairs
            // go 15/16, 16/17, 17/18, then 18/25 with a velocity of ±3, 3 on step 7.
            switch (this.side) {
               case 2:
                  this.spawnProjectile(this.posX + this.offsetX + 42 + 29 - 100, this.posY + this.offsetY + 20 + 12, this.side, 0, 0, 15, 16);
                  break;
               case 3:
                  this.spawnProjectile(this.posX + this.offsetX + 42 + 29, this.posY + this.offsetY + 20 + 12, this.side, 0, 0, 15, 16);
               default:
            }

            this.phase2 = 5;
            break;
         case 5:
            this.frameIndex = 39;
            this.selectFirstTables();
            switch (this.side) {
               case 2:
                  this.spawnProjectile(this.posX + this.offsetX + 42 - 10 + 29 - 100, this.posY + this.offsetY + 20 + 10 + 12, this.side, 0, 0, 16, 17);
                  break;
               case 3:
                  this.spawnProjectile(this.posX + this.offsetX + 42 - 10 + 29, this.posY + this.offsetY + 20 + 10 + 12, this.side, 0, 0, 16, 17);
               default:
            }

            this.phase2 = 6;
            break;
         case 6:
            this.frameIndex = 39;
            this.selectFirstTables();
            switch (this.side) {
               case 2:
                  this.spawnProjectile(this.posX + this.offsetX + 42 - 18 + 29 - 100, this.posY + this.offsetY + 20 + 18 + 12, this.side, 0, 0, 17, 18);
                  break;
               case 3:
                  this.spawnProjectile(this.posX + this.offsetX + 42 - 18 + 29, this.posY + this.offsetY + 20 + 18 + 12, this.side, 0, 0, 17, 18);
               default:
            }

            this.phase2 = 7;
            break;
         case 7:
            this.frameIndex = 40;
            this.selectFirstTables();
            switch (this.side) {
               case 2:
                  this.spawnProjectile(this.posX + this.offsetX + 42 - 18 + 29 - 100, this.posY + this.offsetY + 20 + 18 + 12, this.side, -3, 3, 18, 25);
                  break;
               case 3:
                  this.spawnProjectile(this.posX + this.offsetX + 42 - 18 + 29, this.posY + this.offsetY + 20 + 18 + 12, this.side, 3, 3, 18, 25);
               default:
            }

            this.phase2 = 8;
            break;
         case 8:
            this.frameIndex = 40;
            this.phase2 = 9;
            break;
         // This step hands off to actionState 4 with airborne set and jumpTick 5. Unlike the other
         // routines it does not call resetState.
         case 9:
            this.frameIndex = 11;
            this.actionState = 4;
            this.airborne = true;
            this.jumpTick = 5;
            this.phase2 = 0;
      }

      // frameTable is read just below, so the tables must be selected before the clamp. Each side
      // clamps only the edge it moves toward: the right edge uses the frame width in column 2, the
      // left edge uses offsetX alone.
      this.selectFirstTables();
      // keep the actor inside the 720-wide stage
      switch (this.side) {
         case 2:
            if (this.posX + this.frameTable[this.frameIndex][2] + this.offsetX > 720) {
               this.posX = 720 - this.offsetX - this.frameTable[this.frameIndex][2];
            }
            break;
         case 3:
            if (this.posX + this.offsetX < 0) {
               this.posX = -this.offsetX;
            }
         default:
      }

   }

   /**
    * Eight steps, for phase2 0 through 7. The ninth call resets without drawing a frame.
    */
   public final void animateThrow() {
      if (this.phase2 < 8) {
         switch (this.phase2) {
            case 0:
            case 1:
            case 2:
               this.frameIndex = 48;
               break;
            case 3:
               this.frameIndex = 48;
               break;
            case 4:
               this.frameIndex = 49;
               break;
            case 5:
               this.frameIndex = 50;
               break;
            case 6:
               this.frameIndex = 49;
               break;
            case 7:
               this.frameIndex = 50;
         }

         this.applyOffsets();
         // The effect index always equals phase2 (0 to 7). Only the spawn offsets differ between
         // sides.
         switch (this.phase2) {
            case 0:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 1, this.posY + this.offsetY - 18, this.side, 0);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 27, this.posY + this.offsetY - 18, this.side, 0);
                     break;
                  default:
                     break;
               }
               break;
            case 1:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 2, this.posY + this.offsetY - 18, this.side, 1);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 25, this.posY + this.offsetY - 18, this.side, 1);
                     break;
                  default:
                     break;
               }
               break;
            case 2:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX, this.posY + this.offsetY - 18, this.side, 2);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 24, this.posY + this.offsetY - 18, this.side, 2);
                     break;
                  default:
                     break;
               }
               break;
            case 3:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 2, this.posY + this.offsetY - 19, this.side, 3);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 24, this.posY + this.offsetY - 19, this.side, 3);
                     break;
                  default:
                     break;
               }
               break;
            case 4:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 48, this.posY + this.offsetY - 10, this.side, 4);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 40, this.posY + this.offsetY - 10, this.side, 4);
                     break;
                  default:
                     break;
               }
               break;
            case 5:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 56, this.posY + this.offsetY - 12, this.side, 5);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 40, this.posY + this.offsetY - 12, this.side, 5);
                     break;
                  default:
                     break;
               }
               break;
            case 6:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 49, this.posY + this.offsetY - 10, this.side, 6);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 40, this.posY + this.offsetY - 10, this.side, 6);
                     break;
                  default:
                     break;
               }
               break;
            case 7:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 49, this.posY + this.offsetY - 14, this.side, 7);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 42, this.posY + this.offsetY - 14, this.side, 7);
               }
         }

         ++this.phase2;
      } else {
         this.phase2 = 0;
         this.resetState();
      }

   }

   /**
    * Thirteen calls. Phase 12 matches no case and keeps frame 1 for one step before the reset.
    */
   public final void animateProjectile() {
      switch (this.phase) {
         case 0:
            this.frameIndex = 42;
            break;
         case 1:
            this.frameIndex = 43;
            break;
         case 2:
         case 3:
            this.frameIndex = 44;
            break;
         case 4:
         case 5:
         case 6:
         case 7:
            this.frameIndex = 45;
            break;
         case 8:
         case 9:
            this.frameIndex = 46;
            break;
         case 10:
            this.frameIndex = 0;
            break;
         case 11:
            this.frameIndex = 1;
      }

      this.applyOffsets();
      if (this.phase < 12) {
         // Popups appear at phases 1, 4, 6, 8 and 9, each 18 further out: 18, 36, 54, 72, then 90.
         // Their x is taken from posX alone, while their y adds offsetY.
         if (this.phase == 1) {
            switch (this.side) {
               case 2:
                  this.spawnPopup(this.posX - 18, this.posY + this.offsetY, this.side, 0);
                  break;
               case 3:
                  this.spawnPopup(this.posX + 18, this.posY + this.offsetY, this.side, 0);
            }
         } else if (this.phase == 4) {
            switch (this.side) {
               case 2:
                  this.spawnPopup(this.posX - 36, this.posY + this.offsetY, this.side, 0);
                  break;
               case 3:
                  this.spawnPopup(this.posX + 36, this.posY + this.offsetY, this.side, 0);
            }
         } else if (this.phase == 6) {
            switch (this.side) {
               case 2:
                  this.spawnPopup(this.posX - 54, this.posY + this.offsetY, this.side, 0);
                  break;
               case 3:
                  this.spawnPopup(this.posX + 54, this.posY + this.offsetY, this.side, 0);
            }
         } else if (this.phase == 8) {
            switch (this.side) {
               case 2:
                  this.spawnPopup(this.posX - 72, this.posY + this.offsetY, this.side, 0);
                  break;
               case 3:
                  this.spawnPopup(this.posX + 72, this.posY + this.offsetY, this.side, 0);
            }
         } else if (this.phase == 9) {
            switch (this.side) {
               case 2:
                  this.spawnPopup(this.posX - 90, this.posY + this.offsetY, this.side, 0);
                  break;
               case 3:
                  this.spawnPopup(this.posX + 90, this.posY + this.offsetY, this.side, 0);
            }
         }

         ++this.phase;
      } else {
         this.phase = 0;
         this.resetState();
      }

   }

   /**
    * Six calls, for phase 0 through 5. After the sixth increment, phase 6 triggers the reset in
    * the same call.
    */
   public final void animateCharge() {
      switch (this.phase) {
         case 0:
            this.frameIndex = 34;
            break;
         case 1:
            this.frameIndex = 35;
            // This call selects the second tables before spawnParticle runs. On every step they
            // are selected again after the switch.
            this.selectSecondTables();
            switch (this.side) {
               case 2:
                  this.spawnParticle(this.posX + this.offsetX - 96, this.posY + this.offsetY + 1, this.side);
                  break;
               case 3:
                  this.spawnParticle(this.posX + this.offsetX + 18 + 67, this.posY + this.offsetY + 1, this.side);
                  break;
               default:
                  break;
            }
            break;
         case 2:
            this.frameIndex = 36;
            break;
         case 3:
            this.frameIndex = 37;
            break;
         case 4:
            this.frameIndex = 38;
            break;
         case 5:
            this.frameIndex = 39;
      }

      this.selectSecondTables();
      ++this.phase;
      if (this.phase > 5) {
         this.phase = 0;
         this.resetState();
      }

   }

   /**
    * Frames 36 to 40 are shown for phases 0 to 4. Phase 5 keeps frame 40, and the reset comes on
    * that sixth call. No tables are selected here, only updateSpeed runs.
    */
   public final void animateCrouch() {
      switch (this.phase) {
         case 0:
            this.frameIndex = 36;
            break;
         case 1:
            this.frameIndex = 37;
            break;
         case 2:
            this.frameIndex = 38;
            break;
         case 3:
            this.frameIndex = 39;
            break;
         case 4:
            this.frameIndex = 40;
      }

      this.updateSpeed();
      ++this.phase;
      if (this.phase > 5) {
         this.phase = 0;
         this.resetState();
      }

   }

    public final void renderSkill(Graphics graphics) {
        if (this.boosted) {
            int dx = 0;
            int dy = 0;
            // per-frame offset of the skill sprite
            switch (this.bulletType) {
                case 2:
                    dy = -2;
                    break;
                case 3:
                    dy = -1;
                    break;
                case 4:
                    dy = -3;
                    break;
                case 5:
                    dy = -1;
                    break;
                case 6:
                    dy = -1;
                    break;
                case 7:
                    dy = 1;
                    break;
                case 8:
                    dy = 1;
                    break;
                case 9:
                    dy = 1;
                    break;
                case 10:
                    dy = -1;
                    break;
                case 11:
                    dx = 20;
                    dy = -1;
                    break;
                case 12:
                    dx = 20;
                    dy = -3;
                    break;
                case 13:
                    dx = 24;
                    dy = -7;
                    break;
                case 14:
                    dx = 24;
                    dy = -9;
                    break;
            }
            int anchor = 38;
            // Side 2 shifts the sprite 26 pixels left of posX. Side 3 and any other value shift it
            // 38 pixels.
            switch (this.side) {
                case 2:
                    anchor = 26;
                    break;
                case 3:
                    anchor = 38;
                    break;
            }
            // Anchor 36 is Graphics.LEFT | BOTTOM, so posY is the sprite's bottom edge. That is
            // why the collision rectangle below starts at y minus the frame height.
            game.spriteDrawer.drawImageFrame(graphics, game.windEffectImage, this.posX + game.offsetX + dx - anchor, this.posY + game.offsetY + dy, game.windEffectFrames[this.bulletType], 36);
            switch (this.playerIndex) {
                case 0:
                    // A hit needs three things: the target's collision flag, an overlap between
                    // the skill frame rectangle and the target's bounds, and feet less than 20
                    // pixels apart vertically. Every frame is tested, so a target that stays in
                    // the path can be struck on several consecutive frames.
                    if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(this.posX + dx - anchor, (this.posY + dy) - game.windEffectFrames[this.bulletType][3], game.windEffectFrames[this.bulletType][2], game.windEffectFrames[this.bulletType][3], computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3]) && Math.abs(this.posY - game.fighterB.posY) < 20) {
                        // Math.abs(nextInt() % 4 + 1) ranges from 0 to 4, so the spark lands
                        // between 0 and the full frame width from the target's left edge. For
                        // example, width 40 with a roll of 3 gives +30. The y roll ranges from 0
                        // to 3, so the spark sits at most three quarters of the frame height above
                        // the feet.
                        spawnEffect(game.fighterB.posX + game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2] * Math.abs(random.nextInt() % 4 + 1) / 4, game.fighterB.posY + game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] * Math.abs(random.nextInt() % 3 + 1) / 4, 7);
                        applyDamage(game.fighterB, 2);
                        attachTo(game.fighterB, 2, 0);
                        // Only frame 13 of the skill puts the target into the hit state. Earlier
                        // frames only spark, strike and attach.
                        if (this.bulletType == 13) {
                            enterHitState(game.fighterB);
                            break;
                        }
                    }
                    break;
                case 1:
                    if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(this.posX + dx - anchor, (this.posY + dy) - game.windEffectFrames[this.bulletType][3], game.windEffectFrames[this.bulletType][2], game.windEffectFrames[this.bulletType][3], computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3]) && Math.abs(this.posY - game.fighterA.posY) < 20) {
                        spawnEffect(game.fighterA.posX + game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2] * Math.abs(random.nextInt() % 4 + 1) / 4, game.fighterA.posY + game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] * Math.abs(random.nextInt() % 3 + 1) / 4, 7);
                        applyDamage(game.fighterA, 2);
                        attachTo(game.fighterA, 2, 0);
                        if (this.bulletType == 13) {
                            enterHitState(game.fighterA);
                            break;
                        }
                    }
                    break;
            }
            // Each call advances the skill one frame. After frame 14 it resets to 0 and clears
            // boosted, so the skill must be retriggered to run again.
            this.bulletType = (byte) (this.bulletType + 1);
            if (this.bulletType > 14) {
                this.bulletType = 0;
                this.boosted = false;
            }
        }
    }

    public final void tickAnimation() {
        // phase wraps after 40 back to 0. frameIndex cycles through frames 35 to 38 as phase % 4.
        this.phase = this.phase < 40 ? (byte) (this.phase + 1) : 0;
        this.frameIndex = (this.phase % 4) + 35;
        selectFirstTables();
        // Once the skill has finished, boosted is false, so the animation stops here and the
        // actor's state is reset.
        if (!this.boosted) {
            this.phase = 0;
            resetState();
        }
    }

    // map cells are 24 pixels wide and 16 pixels high
    public final boolean isBlocked(int x, int y, int frontOffset, int lastOffset) {
        // Integer division truncates toward zero, so pixel x from -23 to -1 maps to column 0 and
        // passes the bounds test below. Only x of -24 or less counts as off-map.
        int frontCol = (x + frontOffset) / 24;
        int lastCol = (x + lastOffset) / 24;
        int row = y / 16;
        // The loop body does not depend on i, so it repeats the same test. If tiles is
        // empty the method always returns false.
        for (int i = 0; i < game.mapRenderer.tiles.length; i++) {
            // Any sampled cell outside the map reports "not blocked", so an actor can leave the
            // grid edge.
            if (frontCol < 0 || frontCol >= game.mapRenderer.map[0].length || lastCol < 0 || lastCol >= game.mapRenderer.map[0].length || row < 0 || row >= game.mapRenderer.map.length) {
                return false;
            }
            // A tile value of 0 blocks. The check tests both the front column and the last column
            // on the same row.
            if (game.mapRenderer.map[row][frontCol] == 0 || game.mapRenderer.map[row][lastCol] == 0) {
                return true;
            }
        }
        return false;
    }

    public final void releaseImages() {
        this.loaded = false;
        if (this.frameImages != null) {
            this.frameImages = null;
        }
        // Only state 0 releases this actor's own images. States 1 to 3 clear images held on
        // GameScreen, which other code may still expect to be set.
        switch (this.characterId) {
            case 0:
                if (this.spriteSheet != null) {
                    this.spriteSheet = null;
                }
                if (this.blazeLeftImage != null) {
                    this.blazeLeftImage = null;
                }
                if (this.dragonImage != null) {
                    this.dragonImage = null;
                    return;
                }
                return;
            case 1:
                if (game.windEffectImage != null) {
                    game.windEffectImage = null;
                }
                if (game.angelImage != null) {
                    game.angelImage = null;
                }
                if (game.angelCoverImages != null) {
                    game.angelCoverImages = null;
                    return;
                }
                return;
            case 2:
                if (game.blueFlowerImage != null) {
                    game.blueFlowerImage = null;
                }
                if (game.leftBlueFlowerImage != null) {
                    game.leftBlueFlowerImage = null;
                }
                if (game.bigLight != null) {
                    game.bigLight = null;
                    return;
                }
                return;
            case 3:
                if (game.soilImages != null) {
                    game.soilImages = null;
                }
                if (game.bigSoilImages != null) {
                    game.bigSoilImages = null;
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void refillStats() {
        // A state outside 0 to 3 keeps whatever maxHealth was set before. health and hpDelay are
        // then refilled from it.
        switch (this.characterId) {
            case 0:
                this.maxHealth = 97;
                break;
            case 1:
                this.maxHealth = 70;
                break;
            case 2:
                this.maxHealth = 85;
                break;
            case 3:
                this.maxHealth = 110;
                break;
        }
        this.specialCharge = this.maxCharge;
        this.health = this.maxHealth;
        this.hpDelay = this.maxHealth;
    }

    public final void regenerateCharge() {
        // chargeTick counts 0 to 3. Only every fourth call adds one charge point, capped at
        // maxCharge.
        if (this.chargeTick < 3) {
            this.chargeTick = (byte) (this.chargeTick + 1);
            return;
        }
        this.chargeTick = 0;
        this.specialCharge = this.specialCharge < this.maxCharge ? this.specialCharge + 1 : this.maxCharge;
    }

    public final void resetRound() {
        // refillStats runs first so health, hpDelay and charge are full before the round state and
        // camera are rebuilt.
        refillStats();
        this.damage = 0;
        this.airborne = false;
        this.active2 = true;
        this.game.mapRenderer.timeUp = false;
        this.dying = false;
        this.game.mapRenderer.countdown = 60;
        // mapSize[...][0] is multiplied by the 16-pixel cell height. A map 20 rows high gives 320
        // - 320 - 6 = -6.
        this.game.offsetY = 320 - this.game.mapRenderer.mapSize[this.game.choiceIndex][0] * 16 - 6;
        // This centres the map in a 240-pixel-wide view. For example, 30 columns are 720 pixels
        // wide, giving an offsetX of -(720 - 240) / 2 = -240.
        this.game.offsetX = -(this.game.mapRenderer.mapSize[this.game.choiceIndex][1] * 24 - 240) / 2;
        this.game.bannerX = -120;
        this.game.bannerY = -120;
        clearHitboxes();
        updateRound();
    }

    public final void updateShake() {
        if (this.shakeCount > 0) {
            // Even counts move the view up by shakeAmount and odd counts move it back down. This
            // only returns to the start because startShake always passes an even count.
            this.game.offsetY = this.shakeCount % 2 == 0 ? this.game.offsetY - this.shakeAmount : this.game.offsetY + this.shakeAmount;
            this.shakeCount--;
            return;
        }
        // Shaking has ended, so the lock is released and the values are zeroed. The next
        // startShake can then take effect.
        this.shaking = false;
        this.shakeCount = 0;
        this.shakeAmount = 0;
    }

    public final void startShake(int count, int heed) {
        // shaking acts as a lock: while a shake is running, any new request is ignored rather
        // than queued or restarted.
        if (!this.shaking) {
            this.shaking = true;
            // The count is forced even because updateShake alternates up and down moves of the
            // same size, so an even number of steps leaves offsetY where it began. For example,
            // count 5 with amount 3 becomes 4 steps: -3, +3, -3, +3, net 0. A count of 1 becomes
            // 0, so no shake runs, but shaking stays set until the next updateShake call clears
            // it.
            if (count % 2 != 0) {
                count--;
            }
            this.shakeCount = count;
            this.shakeAmount = heed;
        }
    }

    public final void drawIntroLine(Graphics graphics) {
        switch (this.tauntIndex) {
            case 0:
                graphics.drawString("勇:我的箭绝不会", this.dialogX, 290, 36);
                graphics.drawString("输给没脑子的野兽", this.dialogX, 310, 36);
                return;
            case 1:
                graphics.drawString("红莲:过来玩玩吧!", this.dialogX, 290, 36);
                graphics.drawString("小猫咪", this.dialogX, 310, 36);
                return;
            case 2:
                graphics.drawString("红莲:怪兽,", this.dialogX, 290, 36);
                graphics.drawString("快来领死!", this.dialogX, 310, 36);
                return;
            default:
                return;
        }
    }

    public final void drawTauntB(Graphics graphics) {
        switch (this.tauntIndex) {
            case 0:
                graphics.drawString("阿泰:来和我决一", this.dialogX, 290, 36);
                graphics.drawString("死战吧!", this.dialogX, 310, 36);
                return;
            case 1:
                graphics.drawString("阿泰:我的长刀一定", this.dialogX, 290, 36);
                graphics.drawString("会刺穿你那硬皮!", this.dialogX, 310, 36);
                return;
            case 2:
                graphics.drawString("阿泰:你就是我今晚", this.dialogX, 290, 36);
                graphics.drawString("的下酒菜了,哈哈", this.dialogX, 310, 36);
                return;
            default:
                return;
        }
    }

    public final void drawTauntC(Graphics graphics) {
        switch (this.tauntIndex) {
            case 0:
                graphics.drawString("猛刚:神兽,成为", this.dialogX, 290, 36);
                graphics.drawString("我的战利品吧!", this.dialogX, 310, 36);
                return;
            case 1:
                graphics.drawString("猛刚:看我钢枪", this.dialogX, 290, 36);
                graphics.drawString("的厉害!!", this.dialogX, 310, 36);
                return;
            case 2:
                graphics.drawString("猛刚:神兽,让我看", this.dialogX, 290, 36);
                graphics.drawString("看你的本事吧", this.dialogX, 310, 36);
                return;
            default:
                return;
        }
    }

    public final void drawDialog(Graphics graphics) {
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        switch (this.characterId) {
            case 0:
                // The first call only picks which of the three taunts to use and draws nothing
                // that frame. The text appears from the next call on. The pick always uses
                // fighterB's generator, whichever actor is speaking.
                if (!this.dialogShown) {
                    this.tauntIndex = Math.abs(game.fighterB.random.nextInt() % 3);
                    this.dialogShown = true;
                    return;
                }
                // Against an opponent in state 3, 4 or 5, a randomly chosen two-line taunt is
                // drawn. Any other opponent gets one fixed line.
                switch (this.playerIndex) {
                    case 0:
                        switch (game.fighterB.characterId) {
                            case 3:
                            case 4:
                            case 5:
                                drawIntroLine(graphics);
                                return;
                            default:
                                graphics.drawString("红莲:要比试下么?", this.dialogX, 290, 36);
                                return;
                        }
                    case 1:
                        switch (game.fighterA.characterId) {
                            case 3:
                            case 4:
                            case 5:
                                drawIntroLine(graphics);
                                return;
                            default:
                                graphics.drawString("红莲:我可是不会输的哦", this.dialogX, 290, 36);
                                return;
                        }
                    default:
                        return;
                }
            case 1:
                if (!this.dialogShown) {
                    this.tauntIndex = Math.abs(game.fighterB.random.nextInt() % 3);
                    this.dialogShown = true;
                    return;
                }
                switch (this.playerIndex) {
                    case 0:
                        switch (game.fighterB.characterId) {
                            case 3:
                            case 4:
                            case 5:
                                drawTauntB(graphics);
                                return;
                            default:
                                graphics.drawString("阿泰:点到为止", this.dialogX, 290, 36);
                                return;
                        }
                    case 1:
                        switch (game.fighterA.characterId) {
                            case 3:
                            case 4:
                            case 5:
                                drawTauntB(graphics);
                                return;
                            default:
                                graphics.drawString("阿泰:我会全力以赴的!", this.dialogX, 290, 36);
                                return;
                        }
                    default:
                        return;
                }
            case 2:
                if (!this.dialogShown) {
                    this.tauntIndex = Math.abs(game.fighterB.random.nextInt() % 3);
                    this.dialogShown = true;
                    return;
                }
                switch (this.playerIndex) {
                    case 0:
                        switch (game.fighterB.characterId) {
                            case 3:
                            case 4:
                            case 5:
                                drawTauntC(graphics);
                                return;
                            default:
                                graphics.drawString("猛刚:来切磋下!", this.dialogX, 290, 36);
                                return;
                        }
                    case 1:
                        switch (game.fighterA.characterId) {
                            case 3:
                            case 4:
                            case 5:
                                drawTauntC(graphics);
                                return;
                            default:
                                graphics.drawString("猛刚:让我来会会你!", this.dialogX, 290, 36);
                                return;
                        }
                    default:
                        return;
                }
            case 3:
                graphics.drawString("大怪鸟:嘎嘎！", this.dialogX, 290, 36);
                return;
            case 4:
                graphics.drawString("轰龙:吼~~", this.dialogX, 290, 36);
                return;
            case 5:
                graphics.drawString("盾蟹:......", this.dialogX, 290, 36);
                return;
            default:
                return;
        }
    }

    public final void tryAttack(int offset) {
        int ownX1 = 0;
        int ownX2 = 0;
        int ownY1 = 0;
        int ownY2 = 0;
        int oppX1 = 0;
        int oppX2 = 0;
        int oppY1 = 0;
        int oppY2 = 0;
        // These defaults are used unless a state-3 actor sets a second box. They also apply to any
        // state or side value not listed.
        int ownExtra = 0;
        int ownExtraX2 = 1;
        int ownExtraY1 = 1;
        int ownExtraY2 = 1;
        int oppExtra = 0;
        int oppExtraX2 = 1;
        int oppExtraY1 = 1;
        int oppExtraY2 = 1;
        switch (this.characterId) {
            case 0:
                switch (this.side) {
                    case 2:
                        ownX1 = 1;
                        ownX2 = 3;
                        ownY1 = 1;
                        ownY2 = 3;
                        break;
                    case 3:
                        ownX1 = 1;
                        ownX2 = 3;
                        ownY1 = 1;
                        ownY2 = 3;
                        break;
                }
                break;
            case 1:
                switch (this.side) {
                    case 2:
                        ownX1 = 1;
                        ownX2 = 3;
                        ownY1 = 1;
                        ownY2 = 2;
                        break;
                    case 3:
                        ownX1 = 1;
                        ownX2 = 2;
                        ownY1 = 1;
                        ownY2 = 2;
                        break;
                }
                break;
            case 2:
                switch (this.side) {
                    case 2:
                        ownX1 = 1;
                        ownX2 = 3;
                        ownY1 = 1;
                        ownY2 = 3;
                        break;
                    case 3:
                        ownX1 = 1;
                        ownX2 = 3;
                        ownY1 = 1;
                        ownY2 = 3;
                        break;
                }
                break;
            case 3:
                switch (this.side) {
                    case 2:
                        ownX1 = 1;
                        ownX2 = 4;
                        ownY1 = 1;
                        ownY2 = 2;
                        ownExtra = 1;
                        ownExtraX2 = 3;
                        ownExtraY1 = 2;
                        ownExtraY2 = 3;
                        break;
                    case 3:
                        ownX1 = 1;
                        ownX2 = 3;
                        ownY1 = 1;
                        ownY2 = 2;
                        ownExtra = 1;
                        ownExtraX2 = 3;
                        ownExtraY1 = 2;
                        ownExtraY2 = 3;
                        break;
                }
                break;
        }
        switch (this.playerIndex) {
            case 0:
                switch (game.fighterB.characterId) {
                    case 0:
                        switch (game.fighterB.side) {
                            case 2:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 3;
                                break;
                            case 3:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 3;
                                break;
                        }
                        break;
                    case 1:
                        switch (game.fighterB.side) {
                            case 2:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 2;
                                break;
                            case 3:
                                oppX1 = 0;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 2;
                                break;
                        }
                        break;
                    case 2:
                        switch (game.fighterB.side) {
                            case 2:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 3;
                                break;
                            case 3:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 3;
                                break;
                        }
                        break;
                    case 3:
                        switch (game.fighterB.side) {
                            case 2:
                                oppX1 = 0;
                                oppX2 = 4;
                                oppY1 = 4;
                                oppY2 = 5;
                                oppExtra = 1;
                                oppExtraX2 = 3;
                                oppExtraY1 = 2;
                                oppExtraY2 = 3;
                                break;
                            case 3:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 3;
                                oppY2 = 4;
                                oppExtra = 1;
                                oppExtraX2 = 3;
                                oppExtraY1 = 2;
                                oppExtraY2 = 3;
                                break;
                        }
                        break;
                }
                break;
            case 1:
                switch (game.fighterA.characterId) {
                    case 0:
                        switch (game.fighterA.side) {
                            case 2:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 3;
                                break;
                            case 3:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 3;
                                break;
                        }
                        break;
                    case 1:
                        switch (game.fighterA.side) {
                            case 2:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 2;
                                break;
                            case 3:
                                oppX1 = 0;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 2;
                                break;
                        }
                        break;
                    case 2:
                        switch (game.fighterA.side) {
                            case 2:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 3;
                                break;
                            case 3:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 1;
                                oppY2 = 3;
                                break;
                        }
                        break;
                    case 3:
                        switch (game.fighterA.side) {
                            case 2:
                                oppX1 = 0;
                                oppX2 = 4;
                                oppY1 = 4;
                                oppY2 = 5;
                                oppExtra = 1;
                                oppExtraX2 = 3;
                                oppExtraY1 = 2;
                                oppExtraY2 = 3;
                                break;
                            case 3:
                                oppX1 = 1;
                                oppX2 = 3;
                                oppY1 = 3;
                                oppY2 = 4;
                                oppExtra = 1;
                                oppExtraX2 = 3;
                                oppExtraY1 = 2;
                                oppExtraY2 = 3;
                                break;
                        }
                        break;
                }
                break;
        }
        // The box values chosen above go to collidesWithHitboxes. On a hit the opponent picked by playerIndex is
        // pushed by offset.
        if (collidesWithHitboxes(ownX1, ownX2, ownY1, ownY2, oppX1, oppX2, oppY1, oppY2, ownExtra, ownExtraX2, ownExtraY1, ownExtraY2, oppExtra, oppExtraX2, oppExtraY1, oppExtraY2)) {
            switch (this.playerIndex) {
                case 0:
                    moveOpponent(game.fighterB, offset);
                    return;
                case 1:
                    moveOpponent(game.fighterA, offset);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Side 2 pushes the opponent toward lower x, and side 3 pushes it toward higher x. Any other
     * side value moves nobody.
     */
    public final void moveOpponent(Actor fighter, int offset) {
        switch (this.side) {
            case 2:
                if (game.compareScores() == 0) {
                    // The push would move the opponent's left edge past x 0. The opponent is
                    // clamped to 0 and the attacker recoils by the full offset instead. For
                    // example, opponent posX 10, offsetX 0 and offset 16 puts the opponent at 0
                    // and moves the attacker +16.
                    if (fighter.posX + fighter.offsetX - offset < 0) {
                        fighter.posX = -fighter.offsetX;
                        this.posX += offset;
                        return;
                    }
                    fighter.posX -= offset;
                    return;
                }
                // When compareScores is not 0, the opponent stays put and only the attacker moves
                // back.
                this.posX += offset;
                return;
            case 3:
                if (game.compareScores() == 0) {
                    // This mirrors side 2 using the right edge, which is posX + offsetX + current
                    // frame width, against a bound of 720.
                    if (fighter.posX + fighter.offsetX + fighter.frameTable[fighter.frameIndex][2] + offset > 720) {
                        fighter.posX = (720 - fighter.offsetX) - fighter.frameTable[fighter.frameIndex][2];
                        this.posX -= offset;
                        return;
                    }
                    fighter.posX += offset;
                    return;
                }
                this.posX -= offset;
                return;
            default:
                return;
        }
    }

	/**
	 * Draws a black disc centred on the 240x320 screen at (120,160) and shrinks it by 15 per call,
	 * clamped at 0. From the reset value of 90 it reaches 0 on the sixth call. drawAnimation does
	 * not advance comboStep2 until the radius is 0.
	 */
	public final void drawShrinkingCircle(Graphics g)
	{
		if( circleActive )
		{
			g.setColor(0);
			g.fillArc(120-circleRadius, 160-circleRadius, circleRadius*2, circleRadius*2, 0, 360);
			circleRadius = circleRadius-15>0? (circleRadius-15) : 0;
		}
	}
	
	/**
	 * Runs the effect's state steps. Each step waits until frameTimer has counted to 40 and then
	 * fires once. Its flag stays set so the branch is not taken again, and frameTimer restarts
	 * from 0 for the next state.
	 */
	public final void drawAnimation(Graphics g)
	{
		if( animating )
		{
			if( frameTimer < 40 )
			{ 
				frameTimer++; 
			}
			else if( isHeld == false && characterId == 0 )
			{ 
				isHeld = true;
				frameTimer = 0; 
				switch (playerIndex)
				{
					case 0:
						// For fighterB, baseX and effectX both take the target's x minus 35.
						// fighterA gets no shift.
						effectX = baseX = game.fighterB.posX + game.fighterB.offsetX - 35;
						effectY = game.fighterB.posY + game.fighterB.offsetY;
					break;
					case 1:
						effectX = baseX = game.fighterA.posX + game.fighterA.offsetX;
						effectY = game.fighterA.posY + game.fighterA.offsetY;
					break;
				}
			}
			else if( isReleased == false && characterId == 1 )
			{ 
				isReleased = true; frameTimer = 0;
			}
			else if( effectActive == false && characterId == 2 )
			{ 
				effectActive = true; frameTimer = 0;
				switch (playerIndex)
				{
					case 0: 
						spawnSplash(game.fighterB.posX+game.fighterB.offsetX, game.fighterB.posY+game.fighterB.offsetY); 
					break;
					case 1: 
						spawnSplash(game.fighterA.posX+game.fighterA.offsetX, game.fighterA.posY+game.fighterA.offsetY); 
					break;		
				}
			}
			else if( cloudActive == false && characterId == 3)
			{ 
				cloudActive = true; frameTimer = 0;
				switch (playerIndex)
				{
					case 0: 
						// Only sides 3 and 2 spawn a cloud, 70 to the left or 50 to the right of
						// the target. Other sides spawn nothing but still set cloudActive.
						switch(side)
						{
							default: break;
							case 3: spawnCloud(game.fighterB.posX+game.fighterB.offsetX-70, game.fighterB.posY+game.fighterB.offsetY, side); break;
							case 2: spawnCloud(game.fighterB.posX+game.fighterB.offsetX+50, game.fighterB.posY+game.fighterB.offsetY, side); break;
						}
					break;
					case 1:
						switch(side)
						{
							default: break;
							case 3: spawnCloud(game.fighterA.posX+game.fighterA.offsetX-70, game.fighterA.posY+game.fighterA.offsetY, side); break;
							case 2: spawnCloud(game.fighterA.posX+game.fighterA.offsetX+50, game.fighterA.posY+game.fighterA.offsetY, side); break;
						}
					break;		
				}
			}
			// fallPhase is capped at 40 so the byte never wraps.
			if( fallPhase<40 )
				fallPhase++;
			// comboStep2 counts from 0 to 40 and then wraps to 0. It only advances after the
			// circle has closed and fallPhase has reached 15.
			if( circleRadius==0 && fallPhase>=15 )
				comboStep2 = comboStep2<40?(byte)(comboStep2+1):0;
			if( fallPhase != 14 && animating )
			{
				// Each image holds for two steps and the six images cycle, so comboStep2 of 13
				// gives 13/2 = 6 and 6%6 = image 0. Anchor 3 is HCENTER|VCENTER, which centres the
				// image on screen. The draw is skipped on the single frame where fallPhase is 14.
				g.drawImage(game.magicImages[comboStep2/2%6], 120, 160, (3));
			}
		}
	}
	
	// Plays the flash sequence over the target, then resets the effect state.
	public final void drawStageTransition(Graphics g)
	{
		// charge advances by one per call. Values 0 to 5 draw the full-screen angel, 6 to 10 each
		// add one bolt, 11 to 15 only wait, and anything past 15 resets everything.
		if( isReleased )
		{			
			switch (charge)
			{
				case 0:
					g.setColor(0);
					g.fillRect(0, 0, 240, 320);
					g.drawImage(game.angelImage, 120, 160, (3));
					g.drawImage(game.angelCoverImages[0], 120, 160, (3));
				break;
				case 1:
					g.setColor(0);
					g.fillRect(0, 0, 240, 320);
					g.drawImage(game.angelImage, 120, 160, (3));
					g.drawImage(game.angelCoverImages[1], 120, 160, (3));
				break;
				case 2:
					g.setColor(0);
					g.fillRect(0, 0, 240, 320);
					g.drawImage(game.angelImage, 120, 160, (3));
					g.drawImage(game.angelCoverImages[2], 120, 160, (3));
				break;
				case 3:
				case 4:
				case 5:
					g.setColor(0);
					g.fillRect(0, 0, 240, 320);
					g.drawImage(game.angelImage, 120, 160, (3));
				break;
				// Cases 6 to 10 each aim at a different point on the target. Case 6 uses its
				// position, and cases 7 to 10 shift it by column 2 and/or column 3 of its current
				// frameTable row, halved in case 10. Cases 7 to 10 therefore need the target's
				// frameTable to be set and its frameIndex to be in range.
				case 6:
					g.setColor(0xffffff);
					switch(playerIndex)
					{
						case 0:
							// The parity of chargeTime picks the bolt shape. An odd value gives a
							// tall line spanning 320 above and below, leaning by chargeTime
							// horizontally; for example, 77 gives (x-77, y-320) to (x+77, y+320).
							// An even value gives a wide line spanning 240 left and right, leaning
							// by chargeTime vertically.
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterB.posX+game.fighterB.offsetX - chargeTime, game.fighterB.posY+game.fighterB.offsetY - 320, game.fighterB.posX+game.fighterB.offsetX + chargeTime, game.fighterB.posY+game.fighterB.offsetY + 320, 3);
								break;
								case 0:
									addTrail(game.fighterB.posX+game.fighterB.offsetX - 240, game.fighterB.posY+game.fighterB.offsetY - chargeTime, game.fighterB.posX+game.fighterB.offsetX + 240, game.fighterB.posY+game.fighterB.offsetY + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterB.posX+game.fighterB.offsetX, game.fighterB.posY+game.fighterB.offsetY, 7);
							attachTo(game.fighterB, 2, 0);
						break;
						case 1:
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterA.posX+game.fighterA.offsetX - chargeTime, game.fighterA.posY+game.fighterA.offsetY - 320, game.fighterA.posX+game.fighterA.offsetX + chargeTime, game.fighterA.posY+game.fighterA.offsetY + 320, 3);
								break;
								case 0:
									addTrail(game.fighterA.posX+game.fighterA.offsetX - 240, game.fighterA.posY+game.fighterA.offsetY - chargeTime, game.fighterA.posX+game.fighterA.offsetX + 240, game.fighterA.posY+game.fighterA.offsetY + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterA.posX+game.fighterA.offsetX, game.fighterA.posY+game.fighterA.offsetY, 7);
							attachTo(game.fighterA, 2, 0);
						break;
					}
				break;
				case 7:
					g.setColor(0xffffff);
					switch(playerIndex)
					{
						case 0: 
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2] - chargeTime, game.fighterB.posY+game.fighterB.offsetY - 320, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]+ chargeTime, game.fighterB.posY+game.fighterB.offsetY + 320, 3);
								break;
								case 0:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2] - 240, game.fighterB.posY+game.fighterB.offsetY - chargeTime, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]+ 240, game.fighterB.posY+game.fighterB.offsetY + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterB.posX+game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2], game.fighterB.posY+game.fighterB.offsetY, 7);
							attachTo(game.fighterB, 2, 0);
						break;
						case 1:
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2] - chargeTime, game.fighterA.posY+game.fighterA.offsetY - 320, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]+ chargeTime, game.fighterA.posY+game.fighterA.offsetY + 320, 3);
								break;
								case 0:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2] - 240, game.fighterA.posY+game.fighterA.offsetY - chargeTime, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]+ 240, game.fighterA.posY+game.fighterA.offsetY + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterA.posX+game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2], game.fighterA.posY+game.fighterA.offsetY, 7);
							attachTo(game.fighterA, 2, 0);
						break;
					}
				break;
				case 8:
					g.setColor(0xffffff);
					switch(playerIndex)
					{
						case 0: 
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2] - chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] - 320, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]+ chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] + 320, 3);
								break;
								case 0:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2] - 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] - chargeTime, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]+ 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterB.posX+game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2], game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3], 7);
							attachTo(game.fighterB, 2, 0);
						break;
						case 1:
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2] - chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] - 320, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]+ chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] + 320, 3);
								break;
								case 0:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2] - 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] - chargeTime, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]+ 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterA.posX+game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2], game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3], 7);
							attachTo(game.fighterA, 2, 0);
						break;
					}
					break;
				case 9:
					g.setColor(0xffffff);
					switch(playerIndex)
					{
						case 0: 
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterB.posX+game.fighterB.offsetX - chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] - 320, game.fighterB.posX+game.fighterB.offsetX + chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] + 320, 3);
								break;
								case 0:
									addTrail(game.fighterB.posX+game.fighterB.offsetX - 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] - chargeTime, game.fighterB.posX+game.fighterB.offsetX + 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterB.posX+game.fighterB.offsetX, game.fighterB.posY+game.fighterB.offsetY-game.fighterB.frameTable[game.fighterB.frameIndex][3], 7);
							attachTo(game.fighterB, 2, 0);
						break;
						case 1:
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterA.posX+game.fighterA.offsetX - chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] - 320, game.fighterA.posX+game.fighterA.offsetX + chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] + 320, 3);
								break;
								case 0:
									addTrail(game.fighterA.posX+game.fighterA.offsetX - 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] - chargeTime, game.fighterA.posX+game.fighterA.offsetX + 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterA.posX+game.fighterA.offsetX, game.fighterA.posY+game.fighterA.offsetY-game.fighterA.frameTable[game.fighterA.frameIndex][3], 7);
							attachTo(game.fighterA, 2, 0);
						break;
					}
				break;
				case 10:
					g.setColor(0xffffff);
					switch(playerIndex)
					{
						case 0: 
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2]/2 - chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3]/2 - 320, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]/2+ chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3]/2 + 320, 3);
								break;
								case 0:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2]/2 - 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3]/2 - chargeTime, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]/2+ 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3]/2 + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterB.posX+game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2]/2, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3]/2, 7);
							attachTo(game.fighterB, 2, 0);
						break;
						case 1:
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2]/2 - chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3]/2 - 320, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]/2+ chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3]/2 + 320, 3);
								break;
								case 0:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2]/2 - 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3]/2 - chargeTime, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]/2+ 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3]/2 + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterA.posX+game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2]/2, game.fighterA.posY+game.fighterA.offsetY-game.fighterA.frameTable[game.fighterA.frameIndex][3]/2, 7);
							attachTo(game.fighterA, 2, 0);
						break;
					}
				break;
			}
			// Reaching 16 ends the sequence.
			charge++;
			if( charge>15 )
			{
				chainCount = 0;
				animating = false;
				fallPhase = 0;
				comboStep2 = 0;
				isReleased = false;
				switch(playerIndex)
				{
					// The target is put in the hit state, with isGrabbed cleared and isTargeting set.
					case 0: game.fighterB.isGrabbed = false; enterHitState(game.fighterB); game.fighterB.isTargeting = true; break;
					case 1: game.fighterA.isGrabbed = false; enterHitState(game.fighterA); game.fighterA.isTargeting = true; break;
				}
				// The radius returns to 90 for the next use, but circleActive is cleared, so
				// drawShrinkingCircle stays idle until it is set again.
				circleRadius = 90;
				circleActive = false;
			
				canAct = true;
				bodyVisible = true;
				active2 = true;
				// charge is cleared last so the next call starts again at case 0.
				charge = 0;
			}
		}
	}	

	// Stores a line in the first free trail slot; the last value is its lifetime in frames.
	public final void addTrail(int xx, int yy, int xx2, int yy2, int i)
	{
        // Slot layout is [0] in-use flag, [1..4] the two endpoints and [5] remaining frames, so
        // each row needs six entries. If every slot is busy, the line is dropped.
        for(int k = 0; k < chargeTable.length; k++)
        {
            if(chargeTable[k][0] != 0)
            {
                continue;
            } else
            {
                chargeTable[k][0] = 1;
                chargeTable[k][1] = xx;
                chargeTable[k][2] = yy;
                chargeTable[k][3] = xx2;
                chargeTable[k][4] = yy2;
                chargeTable[k][5] = i;
				break;
             }
        }
	}
	/**
	 * Draws the live trails shifted by the game's offset and then counts down their lifetime. A
	 * slot is freed after its last draw, so a lifetime of 3 means three draws and 0 or less means
	 * one.
	 */
	public final void drawTrails(Graphics g)
	{
        for(int k = 0; k < chargeTable.length; k++)
        {
            if(chargeTable[k][0] != 1)
            {
                continue;
            } else
            {
                g.setColor(0xa4bffd);
                g.drawLine(chargeTable[k][1]+game.offsetX, chargeTable[k][2]+game.offsetY, chargeTable[k][3]+game.offsetX, chargeTable[k][4]+game.offsetY);
                // The colour goes back to black for whatever draws next.
                g.setColor(0);
                chargeTable[k][5]--;
                if(chargeTable[k][5] <= 0)
                {
                    chargeTable[k][0] = 0;
                }
            }
        }		
	}

	


	public final void playHitSequence(Graphics g) {
	    if (isHeld) {
	        int yOffset = 0, effectOffset = 0;
	        switch (chainCount) {
	            case 0: effectY = 279; drawIcon = false; break;
	            case 1: effectY = 247; drawIcon = false; break;
	            case 2: effectY = 222; drawIcon = true; iconFrame = 7; break;
	            case 3: effectY = 186; drawIcon = true; iconFrame = 8; break;
	            case 4: effectY = 152; drawIcon = true; iconFrame = 7; break;
	            case 5: effectY = 120; drawIcon = true; iconFrame = 8; break;
	            case 6: effectY = 88;  drawIcon = true; iconFrame = 7; break;
	            case 7: effectY = 56;  drawIcon = true; iconFrame = 8; break;
	            case 8: effectY = 24;  drawIcon = true; iconFrame = 7; break;
	            case 9: effectY = -7;  drawIcon = true; iconFrame = 8; break;
	            case 10: effectY = -39; drawIcon = true; iconFrame = 7; break;
	            case 11: effectY = -71; drawIcon = true; iconFrame = 8; break;
	            case 12: effectY = -103; drawIcon = true; iconFrame = 7; break;
	            case 13: effectY = -135; drawIcon = true; iconFrame = 8; break;
	            case 14: effectY = -167; drawIcon = true; iconFrame = 7; break;	           
	            case 15: effectY = -199; drawIcon = true; iconFrame = 8; break;
	            case 16: effectY = -207; drawIcon = true; iconFrame = 7; break;
	            case 17: dragonFrame = 1; drawIcon = true; iconFrame = 8; effectX = baseX + 14; effectY = 0; break;
	            case 18: drawIcon = true; iconFrame = 7; effectX = baseX + 21; dragonFrame = 2; effectY = 0; break;
	            case 19: dragonFrame = 3; drawIcon = true; iconFrame = 8; effectX = baseX + 47; effectY = 0; break;
	            case 20: dragonFrame = 4; drawIcon = true; iconFrame = 7; effectX = baseX + 47; effectY = 0; break;
	            case 21: dragonFrame = 5; drawIcon = true; iconFrame = 8; effectX = baseX + 48; effectY = 0; break;
	            case 22: dragonFrame = 6; drawIcon = true; iconFrame = 7; effectX = baseX + 49; effectY = 0; break;
	            case 23: drawIcon = true; iconFrame = 8; break;
	            case 24: drawIcon = true; iconFrame = 7; break;
	            case 25: drawIcon = true; iconFrame = 9; break;
	        }

	        if (drawIcon) {
	            switch (chainCount) {
                // Only step 25 moves the icon, by 34 px right and 10 px down.
                case 25: yOffset = 10; effectOffset = 34; break;
            }
	        	
	        	// The icon sits at y 290. dragonOffsetX and dragonOffsetY shift this draw and the frame
	        	// draw alike.
	        	game.spriteDrawer.drawImageFrame(g, dragonImage, baseX + game.offsetX + effectOffset + dragonOffsetX, (290 + game.offsetY + yOffset  + dragonOffsetY), game.dragonFrames[iconFrame], Graphics.TOP | Graphics.LEFT);
	        }
	        // part of the frame below y = 303 is clipped off
	        int offset = (effectY + game.offsetY + game.dragonFrames[dragonFrame][3]) >= 303 ? (effectY + game.offsetY + game.dragonFrames[dragonFrame][3]) - 303 : 0;
	        Renderer.drawImageClipped(g, dragonImage, effectX + game.offsetX + dragonOffsetX,
	                (effectY + game.offsetY + dragonOffsetY), game.dragonFrames[dragonFrame][0], game.dragonFrames[dragonFrame][1], game.dragonFrames[dragonFrame][2], game.dragonFrames[dragonFrame][3] - offset, Graphics.TOP | Graphics.LEFT);

	        if (game.screenId != 29) {
	        	switch (playerIndex) {
	        	case 0:
	        	    if (effectY <= game.fighterB.posY) {
	        	        // The held fighter is lifted by chainCount * 4 each frame once the effect
	        	        // has reached its y, so the lift grows. At step 5 it is 20 px, at step 16
	        	        // it is 64 px.
	        	        game.fighterB.posY -= chainCount * 4;
	        	        switch (playerIndex) {
	                	// The x offset is 0 to 4 quarters of the frame width, because nextInt() %
	                	// 4 + 1 spans -2..4 before abs. The y offset is 0 to 3 quarters of the
	                	// height above the feet.
	                	case 0: spawnEffect((game.fighterB.posX + game.fighterB.offsetX) + ((game.fighterB.frameTable[game.fighterB.frameIndex][2] * (Math.abs(random.nextInt() % 4 + 1))) / 4), (game.fighterB.posY + game.fighterB.offsetY) - ((game.fighterB.frameTable[game.fighterB.frameIndex][3] * (Math.abs(random.nextInt() % 4))) / 4), 7); break;
	                	case 1: spawnEffect((game.fighterA.posX + game.fighterA.offsetX) + ((game.fighterA.frameTable[game.fighterA.frameIndex][2] * (Math.abs(random.nextInt() % 4 + 1))) / 4), (game.fighterA.posY + game.fighterA.offsetY) - ((game.fighterA.frameTable[game.fighterA.frameIndex][3] * (Math.abs(random.nextInt() % 4))) / 4), 7); break;
	                	}
	        			attachTo(game.fighterB, 6, 0);
	        	    }
	        	    break;
	        	case 1:
	        	    if (effectY <= game.fighterA.posY) {
	        	        game.fighterA.posY -= chainCount * 4;
	        	        switch (playerIndex) {
	                	case 0: spawnEffect((game.fighterB.posX + game.fighterB.offsetX) + ((game.fighterB.frameTable[game.fighterB.frameIndex][2] * (Math.abs(random.nextInt() % 4 + 1))) / 4), (game.fighterB.posY + game.fighterB.offsetY) - ((game.fighterB.frameTable[game.fighterB.frameIndex][3] * (Math.abs(random.nextInt() % 4))) / 4), 7); break;
	                	case 1: spawnEffect((game.fighterA.posX + game.fighterA.offsetX) + ((game.fighterA.frameTable[game.fighterA.frameIndex][2] * (Math.abs(random.nextInt() % 4 + 1))) / 4), (game.fighterA.posY + game.fighterA.offsetY) - ((game.fighterA.frameTable[game.fighterA.frameIndex][3] * (Math.abs(random.nextInt() % 4))) / 4), 7); break;
	                	}
	        			attachTo(game.fighterA, 6, 0);
	        	    }
	        	    break;
	        	} 
	        }

	        // Steps run from 0 to 25. Steps 0..16 move the effect up, steps 17..22 switch to
	        // frames 1..6 at fixed x offsets, and step 25 shows icon frame 9.
	        if (chainCount < 25) chainCount++;
	        else {
	            // Resets every field the sequence used, so the next hold starts from step 0.
	            chainCount = iconFrame = dragonFrame = frameTimer = comboStep2 = fallPhase = 0;
	            baseX = effectX = effectY = 0;
	            isHeld = drawIcon = animating = charging = false;
	            
	            // On screen 29 no opponent is released.
	            if (game.screenId != 29)
	            switch (playerIndex) {
            	case 0:
            		game.fighterB.isGrabbed = false;
            		enterHitState(game.fighterB);
            		game.fighterB.isLockedOn = true;
            		break;
            	case 1:
            		game.fighterA.isGrabbed = false;
            		enterHitState(game.fighterA);
            		game.fighterA.isLockedOn = true;
            		break;
            	}
	            
	            // Restores the circle radius to 90 and lets this fighter act and move again.
	            circleRadius = 90; 
	            circleActive = false; 
	            canAct = true; 
	            bodyVisible = true; 
	            active2 = true;
	        }
	    }
	}

	/**
	 * Takes the first free slot. When every slot is busy the effect is dropped.
	 */
	public final void spawnEffect(int x, int y, int code) {
		for (int i = 0; i < effectSlots.length; i++) 
			if (effectSlots[i][0] == 0) {
				effectSlots[i][0] = 1;
				effectSlots[i][1] = (x);
				effectSlots[i][2] = (y);
				effectSlots[i][5] = (code);
				// Code 7 picks a random kind 0..2. Any other code is used as the kind itself. The
				// start frame is kind * 2: kind 0 plays bombFrames 0..1, kind 1 plays 2..3, and
				// kind 2 plays 4..6.
				effectSlots[i][4] = (effectSlots[i][5] == 7 ? Math.abs(random.nextInt()) % 3 : effectSlots[i][5]);
				effectSlots[i][3] = (effectSlots[i][4] * 2);
				break;
			}
	}

	public final void drawEffects(Graphics g) {
	for (int i = 0; i < effectSlots.length; i++) 
	if (effectSlots[i][0] == 1) {
	// Anchor 36 is BOTTOM | LEFT, so x, y is the bottom-left corner.
	game.spriteDrawer.drawImageFrame(g, game.bombEffect, effectSlots[i][1] + game.offsetX, effectSlots[i][2] + game.offsetY, game.bombFrames[effectSlots[i][3]], 36);
	// advance the frame; once the last one is shown the slot is freed
	switch (effectSlots[i][4]) {
	case 0: 
	if (effectSlots[i][3] + 1 < 2) effectSlots[i][3] = effectSlots[i][3] + 1;
	else { effectSlots[i][0] = 0; effectSlots[i][1] = 0; effectSlots[i][2] = 0; effectSlots[i][3] = 0; effectSlots[i][4] = 0;
	// Column 5 is set back to 7 rather than 0 when the slot is freed.
	effectSlots[i][5] = 7; }
	break;
	case 1:
	if (effectSlots[i][3] + 1 < 4) effectSlots[i][3] = effectSlots[i][3] + 1;
	else { effectSlots[i][0] = 0; effectSlots[i][1] = 0; effectSlots[i][2] = 0; effectSlots[i][3] = 0; effectSlots[i][4] = 0;
	effectSlots[i][5] = 7; }
	break;
	case 2: 
	if (effectSlots[i][3] + 1 < 7) effectSlots[i][3] = effectSlots[i][3] + 1;
	else { effectSlots[i][0] = 0; effectSlots[i][1] = 0; effectSlots[i][2] = 0; effectSlots[i][3] = 0; effectSlots[i][4] = 0;
	effectSlots[i][5] = 7; }
	break; }
	} 
	}

	public final void tickState() {
	switch (characterId) {
	case 0: applyStateMovement(); break;
	case 1: pushAway(); break;
	case 2: pushAwayRepeat(); break;
	case 3: 
	pushAwayThird(); break; }
	}

    public final void checkPlayerTrap(Actor fighterB) {
        // This only acts on frame 38 of moveset 3. The side picks the x of a 78 by 157 box
        // measured up from the frame's top. Any other side skips the test.
        if (frameIndex != 38  || characterId != 3) return;

        switch (side) {            
            case 2: 
                if (!fighterB.collisionOn || !game.spriteDrawer.collideRect(posX + offsetX, posY + offsetY - frameTable[frameIndex][3], 78, 157, computeBounds(fighterB)[0], computeBounds(fighterB)[1], computeBounds(fighterB)[2], computeBounds(fighterB)[3])) return;
                break;
            case 3:
                if (!fighterB.collisionOn || !game.spriteDrawer.collideRect(posX + offsetX + 53, posY + offsetY - frameTable[frameIndex][3], 78, 157, computeBounds(fighterB)[0], computeBounds(fighterB)[1], computeBounds(fighterB)[2], computeBounds(fighterB)[3])) return;
                break;
            default: return;
        }

        spawnEffect(game.spriteDrawer.overlapX, game.spriteDrawer.overlapY, 0);

        syncLinkedStates();
        enterHitState(fighterB);
        applyDamage(fighterB, 20);
    }

	public final void renderMode(Graphics g) {
	switch (characterId) {
	case 0: updatePopups(g); updateProjectiles(g); updateEffects(g); break;
	case 1: renderSkill(g); drawProjectiles(g); drawFalling(g); break;
	case 2: paintStrikes(g); paintProjectiles(g); break;
	case 3: paintBurst(g); paintSparks(g); break;
	}
		
	// Ends the combo window and restores walkSpeed to 5, undoing the walkSpeed of 1 set when the falling
	// hit landed.
	if (isCombo) { if (++comboTimer > 100) { comboTimer = 0; isCombo = false; walkSpeed = 5; } }
	}

	public final void handleModeEvent(Actor fighterB) {
	switch (characterId) {
	case 0:
		// Only event 6 is handled; other actionState values do nothing.
		switch (actionState) {
		case 6: handleSlide(fighterB); break; }
		break;
	case 1:
		switch (actionState) {
		case 6: handleDrop(fighterB); break; }
		break;
	case 2:
		switch (actionState) {
		case 6: handleTurn(fighterB); break; }
		break;
	case 3:
		switch (actionState) {
		case 6: handleRotate(fighterB); break; }
		break;
	}
	}

	public final void drawModeOverlay(Graphics g) {
	switch (characterId) {
	case 3: paintClouds(g); break; }
	}
	
	public final void drawScene(Graphics g) {
		switch (characterId) {
		case 0: drawAnimation(g); drawShrinkingCircle(g); playHitSequence(g); break;
		case 1: drawAnimation(g); drawShrinkingCircle(g); drawStageTransition(g); drawTrails(g); break;
		case 2: drawAnimation(g); drawShrinkingCircle(g); paintSplash(g); break;
		case 3: drawAnimation(g); drawShrinkingCircle(g); break;
		}
	}

	public final boolean hasActiveProjectile() { 
	// True while any projectile slot is in use.
	for (int i = 0; i < attackBoxes.length; i++) 
	if (attackBoxes[i][0] == 1) return true; return false; }

	public final void spawnProjectile(int x, int y, int code, int velX, int velY, int frame, int delay) {
	// Takes the first free slot, or drops the projectile if none is free. Column 7 always starts
	// at 0.
	for (int i = 0; i < attackBoxes.length; i++) 
	if (attackBoxes[i][0] == 0) {
	attackBoxes[i][0] = 1;
	attackBoxes[i][1] = x;
	attackBoxes[i][2] = y;
	attackBoxes[i][3] = code;
	attackBoxes[i][4] = velX;
	attackBoxes[i][5] = velY;
	attackBoxes[i][6] = frame;
	attackBoxes[i][7] = 0;
	attackBoxes[i][8] = delay;
	break; }
	}
	
	public final void drawProjectiles(Graphics g) {
	for (int i = 0; i < attackBoxes.length; i++) {
	if (attackBoxes[i][0] == 1) game.spriteDrawer.drawImageFrame(g, game.windEffectImage, attackBoxes[i][1] + game.offsetX, attackBoxes[i][2] + game.offsetY, game.windEffectFrames[attackBoxes[i][6]], 36);
	// The slot is freed once y passes 390.
	if (attackBoxes[i][2] > 390) attackBoxes[i][0] = 0;
	attackBoxes[i][6]++;
	// Slot column 8 is the last frame. The value 25 marks a looping projectile that lives until it
	// hits something.
	if (attackBoxes[i][8] != 25 && attackBoxes[i][6] >= attackBoxes[i][8]) attackBoxes[i][0] = 0;
	else if (attackBoxes[i][8] == 25 && attackBoxes[i][0] == 1) {
	// looping frames 20..21 until the projectile hits
	if (attackBoxes[i][6] >= 22) attackBoxes[i][6] = 20;
	switch (playerIndex) {
	case 0: if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(attackBoxes[i][1], attackBoxes[i][2] - game.windEffectFrames[attackBoxes[i][6]][3], game.windEffectFrames[attackBoxes[i][6]][2], game.windEffectFrames[attackBoxes[i][6]][3], computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3])) {
	// After a hit the end frame becomes 24, so the loop stops. Frames play on to 23 and then the
	// slot is freed. The looping branch is skipped from then on, so the 15 damage lands once.
	attackBoxes[i][8] = 24;
	applyDamage(game.fighterB, 15);
	attachTo(game.fighterB, 6, 3); }
	break;
	case 1: if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(attackBoxes[i][1], attackBoxes[i][2] - game.windEffectFrames[attackBoxes[i][6]][3], game.windEffectFrames[attackBoxes[i][6]][2], game.windEffectFrames[attackBoxes[i][6]][3], computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3])) {
	attackBoxes[i][8] = 24;
	applyDamage(game.fighterA, 15);
	attachTo(game.fighterA, 6, 3); }
	break;	}
	}
	attackBoxes[i][1] += attackBoxes[i][4];
	attackBoxes[i][2] += attackBoxes[i][5]; }
	}
	
	public final void spawnFalling(int x, int y, int code, int velX, int velY) {
	// Every falling piece starts at windEffectFrames frame 25.
	for (int i = 0; i < fallingSlots.length; i++) 
	if (fallingSlots[i][0] == 0) {
	fallingSlots[i][0] = 1;
	fallingSlots[i][1] = x;	
	fallingSlots[i][2] = y;
	fallingSlots[i][3] = code;
	fallingSlots[i][4] = velX;
	fallingSlots[i][5] = velY;
	fallingSlots[i][6] = 25;
	break; }
	}
	
	public final void drawFalling(Graphics g) {
	for (int i = 0; i < fallingSlots.length; i++) 
	if (fallingSlots[i][0] == 1) {
	int vel = 0;
	switch (fallingSlots[i][3]) {
	case 2: vel = 0; break;
	// Code 3 is drawn shifted left by its frame width, so its x is the right edge. Code 2 keeps x
	// as the left edge.
	case 3: vel = -game.windEffectFrames[fallingSlots[i][6]][2]; break; }
	game.spriteDrawer.drawImageFrame(g, game.windEffectImage, fallingSlots[i][1] + vel + game.offsetX, fallingSlots[i][2] + game.offsetY, game.windEffectFrames[fallingSlots[i][6]], 36);
	switch (playerIndex) {
	case 0: if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(fallingSlots[i][1] + vel, fallingSlots[i][2] - game.windEffectFrames[fallingSlots[i][6]][3], game.windEffectFrames[fallingSlots[i][6]][2], game.windEffectFrames[fallingSlots[i][6]][3], computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3])) {
	attachTo(game.fighterB, 6, 3);
	game.fighterB.comboTimer = 0;
	game.fighterB.walkSpeed = 1;
    // Damage lands only on the first contact of a combo. Each further hit resets the victim's
    // comboTimer, which keeps isCombo set. The victim's own renderMode ends the combo after 100
    // frames without a reset.
    if (!game.fighterB.isCombo) {
        applyDamage(game.fighterB, 5);
    }
    game.fighterB.isCombo = true; }
	break;
	case 1: if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(fallingSlots[i][1] + vel, fallingSlots[i][2] - game.windEffectFrames[fallingSlots[i][6]][3], game.windEffectFrames[fallingSlots[i][6]][2], game.windEffectFrames[fallingSlots[i][6]][3], computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3])) {
	attachTo(game.fighterA, 6, 3);
	game.fighterA.comboTimer = 0;
	game.fighterA.walkSpeed = 1;
    if (!game.fighterA.isCombo) {
        applyDamage(game.fighterA, 5);
    }
    game.fighterA.isCombo = true; }
	break; }
	
	switch (fallingSlots[i][3]) {
	// Code 2 is freed once its right edge is at or left of 0. Code 3 is freed once x reaches 720.
	case 2: if (fallingSlots[i][1] + game.windEffectFrames[fallingSlots[i][6]][2] <= 0) fallingSlots[i][0] = 0; break;
	case 3: if (fallingSlots[i][1] >= 720) fallingSlots[i][0] = 0; break; }
		
	// Frames run from 25 to 34, which is ten frames. The slot is freed after frame 34 even if it
	// is still on screen.
	if (++fallingSlots[i][6] > 34) fallingSlots[i][0] = 0;
	
	fallingSlots[i][1] += fallingSlots[i][4];
	fallingSlots[i][2] += fallingSlots[i][5]; }
	}
 	
	public final void spawnParticle(int x, int y, int code) {
	// Takes the first free slot. Column 4 starts at 0, and the particle is dropped when the pool
	// is full.
	for (int i = 0; i < particleSlots.length; i++) 
	if (particleSlots[i][0] == 0) {
	particleSlots[i][0] = 1;
	particleSlots[i][1] = x;
	particleSlots[i][2] = y;
	particleSlots[i][3] = code;
	particleSlots[i][4] = 0;
	break; }
	}

    /**
     * Column [3] picks the direction: 2 draws the mirrored sheet and 3 the normal one, each with
     * its own per-frame offsets. Any other value draws nothing and gets no offset, but it is still
     * hit-tested and advanced.
     */
    public final void paintStrikes(Graphics graphics) {
        for (int i = 0; i < particleSlots.length; i++) {
            if (particleSlots[i][0] == 1) {
                int l = 0;
                int i1 = 0;
                switch (particleSlots[i][3]) {
                    default:
                        break;

                    case 2:
                        switch (particleSlots[i][4]) {
                            case 1:
                                l -= 21;
                                i1 -= 3;
                                break;

                            case 2:
                                l -= 37;
                                i1 -= 1;
                                break;

                            case 3:
                                l -= 48;
                                i1 -= 1;
                                break;

                            default:
                                break;
                        }
                        break;

                    case 3:
                        switch (particleSlots[i][4]) {
                            case 1:
                                l += 12;
                                i1 -= 3;
                                break;

                            case 2:
                                l += 13;
                                i1 -= 1;
                                break;

                            case 3:
                                l += 12;
                                i1 -= 1;
                                break;

                            default:
                                break;
                        }
                        break;
                }
                switch (particleSlots[i][3]) {
                    case 2:
                        // The mirrored image is read from the opposite end of the sheet. The
                        // source x is imageWidth - frameX - frameWidth, so with a width of 200 and
                        // a frame at x 10, 40 wide, the source x is 150.
                        Renderer.drawImageClipped(graphics, game.leftBlueFlowerImage, particleSlots[i][1] + game.offsetX + l, particleSlots[i][2] + game.offsetY + i1, game.leftBlueFlowerImage.getWidth() - game.particleFrames[particleSlots[i][4]][0] - game.particleFrames[particleSlots[i][4]][2], game.particleFrames[particleSlots[i][4]][1], game.particleFrames[particleSlots[i][4]][2], game.particleFrames[particleSlots[i][4]][3], 36);
                        break;

                    case 3:
                        game.spriteDrawer.drawImageFrame(graphics, game.blueFlowerImage, particleSlots[i][1] + game.offsetX + l, particleSlots[i][2] + game.offsetY + i1, game.particleFrames[particleSlots[i][4]], 36);
                        break;

                    default:
                        break;
                }
                // playerIndex selects the opponent: playerIndex 0 tests fighterB and playerIndex 1 tests fighterA.
                // Any other value draws but never hits.
                switch (playerIndex) {
                    case 0:
                        // Anchor 36 is Graphics.BOTTOM | Graphics.LEFT, so a slot's y is its
                        // bottom edge. The hit rectangle therefore starts at y minus the frame
                        // height. The test uses world coordinates; game.offsetX and offsetY are
                        // only added for drawing.
                        if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(particleSlots[i][1] + l, particleSlots[i][2] + i1 - game.particleFrames[particleSlots[i][4]][3], game.particleFrames[particleSlots[i][4]][2], game.particleFrames[particleSlots[i][4]][3], computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3])) {
                            applyDamage(game.fighterB, 5);
                            attachTo(game.fighterB, 6, 3);
                        }
                        break;

                    case 1:
                        if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(particleSlots[i][1] + l, particleSlots[i][2] + i1 - game.particleFrames[particleSlots[i][4]][3], game.particleFrames[particleSlots[i][4]][2], game.particleFrames[particleSlots[i][4]][3], computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3])) {
                            applyDamage(game.fighterA, 5);
                            attachTo(game.fighterA, 6, 3);
                        }
                        break;

                    default:
                        break;
                }
                // A slash can hit on every frame it overlaps a collisionOn opponent. It is freed only
                // after its last frame, not on contact.
                particleSlots[i][4]++;
                if (particleSlots[i][4] >= game.particleFrames.length) {
                    particleSlots[i][4] = 0;
                    particleSlots[i][0] = 0;
                }
            }
        }
    }

    /**
     * True if at least one projectile slot is still in flight.
     */
    public final boolean hasActiveShot() {
        for (int i = 0; i < shotSlots.length; i++) {
            if (shotSlots[i][0] == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the first free slot. If every slot is busy, the request is dropped without notice.
     * Columns [5] and [6] are the per-step x and y deltas, and the frame index starts at 0.
     */
    public final void spawnShot(int i, int l, int i1, int j1, int k1) {
        for (int l1 = 0; l1 < shotSlots.length; l1++) {
            if (shotSlots[l1][0] == 0) {
                shotSlots[l1][0] = 1;
                shotSlots[l1][1] = i;
                shotSlots[l1][2] = l;
                shotSlots[l1][3] = i1;
                shotSlots[l1][4] = 0;
                shotSlots[l1][5] = j1;
                shotSlots[l1][6] = k1;
                return;
            }
        }
    }

    /**
     * Unlike slashes and waves, a projectile hit does not check collisionOn, and the projectile is
     * freed on its first contact.
     */
    public final void paintProjectiles(Graphics graphics) {
        for (int i = 0; i < shotSlots.length; i++) {
            if (shotSlots[i][0] == 1) {
                game.spriteDrawer.drawImageFrame(graphics, game.blueFlowerImage, shotSlots[i][1] + game.offsetX, shotSlots[i][2] + game.offsetY, game.shotFrames[shotSlots[i][4]], 36);
                switch (playerIndex) {
                    case 0:
                        if (game.spriteDrawer.collideRect(shotSlots[i][1], shotSlots[i][2] - game.particleFrames[shotSlots[i][4]][3], game.shotFrames[shotSlots[i][4]][2], game.shotFrames[shotSlots[i][4]][3], computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3])) {
                            applyDamage(game.fighterB, 7);
                            attachTo(game.fighterB, 2, 0);
                            shotSlots[i][0] = 0;
                        }
                        break;

                    case 1:
                        if (game.spriteDrawer.collideRect(shotSlots[i][1], shotSlots[i][2] - game.shotFrames[shotSlots[i][4]][3], game.shotFrames[shotSlots[i][4]][2], game.shotFrames[shotSlots[i][4]][3], computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3])) {
                            applyDamage(game.fighterA, 7);
                            attachTo(game.fighterA, 2, 0);
                            shotSlots[i][0] = 0;
                        }
                        break;

                    default:
                        break;
                }
                // Projectile frames loop, so only contact or leaving the area ends a projectile.
                shotSlots[i][4]++;
                if (shotSlots[i][4] >= game.shotFrames.length) {
                    shotSlots[i][4] = 0;
                }
                shotSlots[i][1] += shotSlots[i][5];
                shotSlots[i][2] += shotSlots[i][6];
                // The live area is x from -50 to 720 and y from -50 to 370, inclusive. A
                // projectile freed by a hit this step is still moved, but it is no longer drawn.
                if (shotSlots[i][1] > 720 || shotSlots[i][1] < -50 || shotSlots[i][2] < -50 || shotSlots[i][2] > 370) {
                    shotSlots[i][0] = 0;
                }
            }
        }
    }

    /**
     * Takes the first free slot and starts it at frame 0, held in column [3]. When the pool is
     * full, nothing is spawned.
     */
    public final void spawnSplash(int i, int l) {
        for (int i1 = 0; i1 < splashSlots.length; i1++) {
            if (splashSlots[i1][0] == 0) {
                splashSlots[i1][0] = 1;
                splashSlots[i1][1] = i;
                splashSlots[i1][2] = l;
                splashSlots[i1][3] = 0;
                return;
            }
        }
    }

    /**
     * Each frame a burst is active, unless game.screenId is 29, the opponent chosen by playerIndex takes
     * attachTo(4, 0), is forced into animFrames2[5] and is shifted vertically by this frame's
     * offset. The shifts cancel: frames 1 and 2 give -10 then +10, and frames 5 and 6 also give
     * -10 then +10, so the opponent ends at its starting posY.
     */
    public final void paintSplash(Graphics graphics) {
        for (int i = 0; i < splashSlots.length; i++) {
            if (splashSlots[i][0] == 1) {
                int l = 0;
                int i1 = 0;
                switch (splashSlots[i][3]) {
                    case 1:
                        i1 -= 10;
                        break;

                    case 2:
                        i1 += 10;
                        break;

                    case 3:
                        l -= 55;
                        break;

                    case 4:
                        l -= 55;
                        break;

                    case 5:
                        l -= 46;
                        i1 -= 10;
                        break;

                    case 6:
                        l -= 44;
                        i1 += 10;
                        break;

                    default:
                        break;
                }
                if (game.screenId != 29) {
                    switch (playerIndex) {
                        case 0:
                            attachTo(game.fighterB, 4, 0);
                            game.fighterB.frameIndex = game.fighterB.animFrames2[5];
                            game.fighterB.posY += i1;
                            break;

                        case 1:
                            attachTo(game.fighterA, 4, 0);
                            game.fighterA.frameIndex = game.fighterA.animFrames2[5];
                            game.fighterA.posY += i1;
                            break;

                        default:
                            break;
                    }
                }
                game.spriteDrawer.drawImageFrame(graphics, game.bigLight, splashSlots[i][1] + game.offsetX + l, splashSlots[i][2] + game.offsetY, game.splashFrames[splashSlots[i][3]], 36);
                splashSlots[i][3]++;
                // When the burst's last frame has been drawn, this actor's special state resets
                // and circleRadius is set to 90. The opponent is released and marked
                // hasTarget, except on screen 29, where it was never held by the per-frame step
                // above.
                if (splashSlots[i][3] >= game.splashFrames.length) {
                    splashSlots[i][3] = 0;
                    splashSlots[i][0] = 0;
                    effectActive = false;
                    chainCount = 0;
                    animating = false;
                    fallPhase = 0;
                    comboStep2 = 0;
                    circleRadius = 90;
                    circleActive = false;
                    canAct = true;
                    bodyVisible = true;
                    active2 = true;
                    if (game.screenId != 29) {
                        switch (playerIndex) {
                            case 0:
                                game.fighterB.isGrabbed = false;
                                enterHitState(game.fighterB);
                                game.fighterB.hasTarget = true;
                                break;

                            case 1:
                                game.fighterA.isGrabbed = false;
                                enterHitState(game.fighterA);
                                game.fighterA.hasTarget = true;
                                break;

                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Column [3] is the direction, where only 2 and 3 draw and move. When the pool is full, the
     * call is ignored.
     */
    public final void spawnBurst(int i, int l, int i1) {
        for (int j1 = 0; j1 < burstSlots.length; j1++) {
            if (burstSlots[j1][0] == 0) {
                burstSlots[j1][0] = 1;
                burstSlots[j1][1] = i;
                burstSlots[j1][2] = l;
                burstSlots[j1][3] = i1;
                burstSlots[j1][4] = 0;
                return;
            }
        }
    }

    /**
     * A wave always lives exactly 7 steps, 0 through 6, whatever the length of burstFrames.
     * burstFrames therefore needs at least 7 rows. Each step moves the wave 5 px, left for
     * direction 2 and right for direction 3, so it travels 35 px in total.
     */
    public final void paintBurst(Graphics graphics) {
        for (int i = 0; i < burstSlots.length; i++) {
            if (burstSlots[i][0] == 1) {
                switch (burstSlots[i][3]) {
                    case 2:
                        Renderer.drawImageClipped(graphics, game.soilImages[1], burstSlots[i][1] + game.offsetX, burstSlots[i][2] + game.offsetY, game.soilImages[1].getWidth() - game.burstFrames[burstSlots[i][4]][0] - game.burstFrames[burstSlots[i][4]][2], game.burstFrames[burstSlots[i][4]][1], game.burstFrames[burstSlots[i][4]][2], game.burstFrames[burstSlots[i][4]][3], 36);
                        break;

                    case 3:
                        game.spriteDrawer.drawImageFrame(graphics, game.soilImages[0], burstSlots[i][1] + game.offsetX, burstSlots[i][2] + game.offsetY, game.burstFrames[burstSlots[i][4]], 36);
                        break;

                    default:
                        break;
                }
                switch (playerIndex) {
                    case 0:
                        if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(burstSlots[i][1], burstSlots[i][2] - game.burstFrames[burstSlots[i][4]][3], game.burstFrames[burstSlots[i][4]][2], game.burstFrames[burstSlots[i][4]][3], computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3])) {
                            attachTo(game.fighterB, 2, 0);
                            applyDamage(game.fighterB, 3);
                        }
                        break;

                    case 1:
                        if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(burstSlots[i][1], burstSlots[i][2] - game.burstFrames[burstSlots[i][4]][3], game.burstFrames[burstSlots[i][4]][2], game.burstFrames[burstSlots[i][4]][3], computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3])) {
                            attachTo(game.fighterA, 2, 0);
                            applyDamage(game.fighterA, 3);
                        }
                        break;

                    default:
                        break;
                }
                // The frame index advances before the move. The hit test above therefore used this
                // step's position and frame.
                burstSlots[i][4]++;
                if (burstSlots[i][4] > 6) {
                    burstSlots[i][4] = 0;
                    burstSlots[i][0] = 0;
                }
                switch (burstSlots[i][3]) {
                    case 2:
                        burstSlots[i][1] -= 5;
                        break;

                    case 3:
                        burstSlots[i][1] += 5;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * The fields are the same as spawnBurst; only the speed, frames and offsets differ when drawn.
     */
    public final void spawnSpark(int i, int l, int i1) {
        for (int j1 = 0; j1 < sparkSlots.length; j1++) {
            if (sparkSlots[j1][0] == 0) {
                sparkSlots[j1][0] = 1;
                sparkSlots[j1][1] = i;
                sparkSlots[j1][2] = l;
                sparkSlots[j1][3] = i1;
                sparkSlots[j1][4] = 0;
                return;
            }
        }
    }

    /**
     * A fast wave lasts 7 steps like a wave but moves 15 px per step, 105 px in total. The
     * per-frame y offset l is applied to both the drawn position and the hit rectangle, so the two
     * stay aligned.
     */
    public final void paintSparks(Graphics graphics) {
        for (int i = 0; i < sparkSlots.length; i++) {
            if (sparkSlots[i][0] == 1) {
                int l = 0;
                switch (sparkSlots[i][4]) {
                    case 2:
                        l = 6;
                        break;

                    case 3:
                        l = -2;
                        break;

                    case 4:
                        l = 2;
                        break;

                    case 5:
                        l = -3;
                        break;

                    case 6:
                        l = -3;
                        break;

                    default:
                        break;
                }
                switch (sparkSlots[i][3]) {
                    case 2:
                        Renderer.drawImageClipped(graphics, game.soilImages[1], sparkSlots[i][1] + game.offsetX, sparkSlots[i][2] + game.offsetY + l, game.soilImages[1].getWidth() - game.sparkFrames[sparkSlots[i][4]][0] - game.sparkFrames[sparkSlots[i][4]][2], game.sparkFrames[sparkSlots[i][4]][1], game.sparkFrames[sparkSlots[i][4]][2], game.sparkFrames[sparkSlots[i][4]][3], 36);
                        break;

                    case 3:
                        game.spriteDrawer.drawImageFrame(graphics, game.soilImages[0], sparkSlots[i][1] + game.offsetX, sparkSlots[i][2] + game.offsetY + l, game.sparkFrames[sparkSlots[i][4]], 36);
                        break;

                    default:
                        break;
                }
                switch (playerIndex) {
                    case 0:
                        // Fast-wave hits add a hit effect before the damage, which plain waves do
                        // not.
                        if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(sparkSlots[i][1], sparkSlots[i][2] - game.sparkFrames[sparkSlots[i][4]][3] + l, game.sparkFrames[sparkSlots[i][4]][2], game.sparkFrames[sparkSlots[i][4]][3], computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3])) {
                            // hit effect at a random spot inside the overlap area
                            spawnEffect(game.spriteDrawer.overlapX + game.spriteDrawer.overlapWidth * (Math.abs(random.nextInt()) % 4) / 4, game.spriteDrawer.overlapY + game.spriteDrawer.overlapHeight * (Math.abs(random.nextInt()) % 4) / 4, 7);
                            attachTo(game.fighterB, 2, 0);
                            applyDamage(game.fighterB, 3);
                        }
                        break;

                    case 1:
                        if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(sparkSlots[i][1], sparkSlots[i][2] - game.sparkFrames[sparkSlots[i][4]][3] + l, game.sparkFrames[sparkSlots[i][4]][2], game.sparkFrames[sparkSlots[i][4]][3], computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3])) {
                            // The overlap fields read here are the ones the collideRect call in
                            // this condition has just set. The effect point is 0 to 3 quarters
                            // into the overlap on each axis. Math.abs of Integer.MIN_VALUE stays
                            // negative, but MIN_VALUE % 4 is 0, so the index never goes below 0.
                            spawnEffect(game.spriteDrawer.overlapX + game.spriteDrawer.overlapWidth * (Math.abs(random.nextInt()) % 4) / 4, game.spriteDrawer.overlapY + game.spriteDrawer.overlapHeight * (Math.abs(random.nextInt()) % 4) / 4, 7);
                            attachTo(game.fighterA, 2, 0);
                            applyDamage(game.fighterA, 3);
                        }
                        break;

                    default:
                        break;
                }
                sparkSlots[i][4]++;
                if (sparkSlots[i][4] > 6) {
                    sparkSlots[i][4] = 0;
                    sparkSlots[i][0] = 0;
                }
                switch (sparkSlots[i][3]) {
                    case 2:
                        sparkSlots[i][1] -= 15;
                        break;

                    case 3:
                        sparkSlots[i][1] += 15;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Column [3] is the direction, 2 or 3, and column [4] indexes animFrames rather than
     * cloudFrames. When the pool is full, nothing is spawned.
     */
    public final void spawnCloud(int i, int l, int i1) {
        for (int j1 = 0; j1 < cloudSlots.length; j1++) {
            if (cloudSlots[j1][0] == 0) {
                cloudSlots[j1][0] = 1;
                cloudSlots[j1][1] = i;
                cloudSlots[j1][2] = l;
                cloudSlots[j1][3] = i1;
                cloudSlots[j1][4] = 0;
                return;
            }
        }
    }

    /**
     * Column [4] is a step counter, and the image frame is animFrames[counter], so
     * animFrames decides both the art and which offsets apply. The slot frees when the counter
     * reaches animFrames.length.
     */
    public final void paintClouds(Graphics graphics) {
        for (int i = 0; i < cloudSlots.length; i++) {
            if (cloudSlots[i][0] == 1) {
                int l = 0;
                int i1 = 0;
                int l1 = 0;
                switch (cloudSlots[i][3]) {
                    case 2:
                        switch (animFrames[cloudSlots[i][4]]) {
                            case 2:
                                l = -46;
                                i1 = 14;
                                l1 = -5;
                                switch (playerIndex) {
                                    case 0:
                                        // Math.abs(random.nextInt() % 4 + 1) ranges over 0..4, so
                                        // the effect lands at 0 to 4 quarters of the opponent's
                                        // frame width. For a width of 40 that gives x offsets of
                                        // 0, 10, 20, 30 or 40 from the opponent's drawn left edge.
                                        spawnEffect(game.fighterB.posX + game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2] * Math.abs(random.nextInt() % 4 + 1) / 4, game.fighterB.posY + game.fighterB.offsetY, 7);
                                        break;

                                    case 1:
                                        spawnEffect(game.fighterA.posX + game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2] * Math.abs(random.nextInt() % 4 + 1) / 4, game.fighterA.posY + game.fighterA.offsetY, 7);
                                        break;

                                    default:
                                        break;
                                }
                                break;

                            case 3:
                                l = -34;
                                i1 = 14;
                                l1 = 5;
                                break;

                            default:
                                break;
                        }
                        break;

                    case 3:
                        switch (animFrames[cloudSlots[i][4]]) {
                            case 1:
                                l = -13;
                                break;

                            case 2:
                                l = 18;
                                i1 = 14;
                                l1 = -5;
                                switch (playerIndex) {
                                    case 0:
                                        spawnEffect(game.fighterB.posX + game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2] * Math.abs(random.nextInt() % 4 + 1) / 4, game.fighterB.posY + game.fighterB.offsetY, 7);
                                        break;

                                    case 1:
                                        spawnEffect(game.fighterA.posX + game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2] * Math.abs(random.nextInt() % 4 + 1) / 4, game.fighterA.posY + game.fighterA.offsetY, 7);
                                        break;

                                    default:
                                        break;
                                }
                                break;

                            case 3:
                                l = 18;
                                i1 = 14;
                                l1 = 5;
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
                // From step 2 on, the opponent is held in animFrames2[5] and nudged by l1. That is
                // -5 on sequence frame 2 and +5 on sequence frame 3, so a 2-then-3 pair leaves
                // posY unchanged.
                if (cloudSlots[i][4] >= 2) {
                    switch (playerIndex) {
                        case 0:
                            game.fighterB.frameIndex = game.fighterB.animFrames2[5];
                            game.fighterB.posY += l1;
                            break;

                        case 1:
                            game.fighterA.frameIndex = game.fighterA.animFrames2[5];
                            game.fighterA.posY += l1;
                            break;

                        default:
                            break;
                    }
                }
                switch (cloudSlots[i][3]) {
                    case 2:
                        Renderer.drawImageClipped(graphics, game.bigSoilImages[1], cloudSlots[i][1] + game.offsetX + l, cloudSlots[i][2] + game.offsetY + i1, game.bigSoilImages[1].getWidth() - game.cloudFrames[animFrames[cloudSlots[i][4]]][0] - game.cloudFrames[animFrames[cloudSlots[i][4]]][2], game.cloudFrames[animFrames[cloudSlots[i][4]]][1], game.cloudFrames[animFrames[cloudSlots[i][4]]][2], game.cloudFrames[animFrames[cloudSlots[i][4]]][3], 36);
                        break;

                    case 3:
                        game.spriteDrawer.drawImageFrame(graphics, game.bigSoilImages[0], cloudSlots[i][1] + game.offsetX + l, cloudSlots[i][2] + game.offsetY + i1, game.cloudFrames[animFrames[cloudSlots[i][4]]], 36);
                        break;

                    default:
                        break;
                }
                cloudSlots[i][4]++;
                // This reset matches the end of a burst, but the opponent is released even in
                // screen state 29.
                if (cloudSlots[i][4] >= animFrames.length) {
                    cloudSlots[i][4] = 0;
                    cloudSlots[i][0] = 0;
                    cloudActive = false;
                    chainCount = 0;
                    animating = false;
                    fallPhase = 0;
                    comboStep2 = 0;
                    circleRadius = 90;
                    circleActive = false;
                    canAct = true;
                    bodyVisible = true;
                    active2 = true;
                    switch (playerIndex) {
                        case 0:
                            game.fighterB.isGrabbed = false;
                            enterHitState(game.fighterB);
                            game.fighterB.isAiming = true;
                            break;

                        case 1:
                            game.fighterA.isGrabbed = false;
                            enterHitState(game.fighterA);
                            game.fighterA.isAiming = true;
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sends the fire code through the normal key path, so computer-driven moves follow the same
     * rules as player input.
     */
    public final void normalAttack() {
        keyPressed(-5);
    }

    public final void specialAttack() {
        keyPressed(Canvas.KEY_NUM3);
    }

    public final void lightAttack() {
        keyPressed(Canvas.KEY_NUM1);
    }

    public final void mediumAttack() {
        keyPressed(Canvas.KEY_NUM7);
    }

    public final void heavyAttack() {
        keyPressed(Canvas.KEY_NUM9);
    }

    /**
     * These queue helpers only set actionState (walk 1, run 8) and side (left 2, right 3); update()
     * then moves the fighter.
     */
    public final void walkLeft() {
        actionState = 1;
        side = 2;
    }

    public final void runLeft() {
        actionState = 8;
        side = 2;
    }

    public final void walkRight() {
        actionState = 1;
        side = 3;
    }

    public final void runRight() {
        actionState = 8;
        side = 3;
    }

    public final void jumpUp() {
        keyPressed(-1);
    }

    public final void dropDown() {
        keyPressed(-2);
    }

    /**
     * ======================================================================================
     * Choisit une attaque quand l'adversaire est a portee
     *
     * @param margin marge ajoutee de chaque cote de la boite de l'adversaire
     * @param opponent adversaire vise
     */
    public final void chooseAttack(int margin, Actor opponent)
    {
        if (collidesWith(margin, opponent))
        {
            switch (actionState)
            {
                case 0:
                case 1:
                case 8:
                    // Values 6 to 9 pass, about four rolls in ten. A failed roll, or an opponent
                    // on the wrong side, ends the call with no attack.
                    if (Math.abs(random.nextInt()) % 10 > 5 && isFacingTarget(opponent))
                    {
                        // Vie basse : attaque speciale seulement si l'energie est pleine
                        if (health <= maxHealth / 3)
                        {
                            if (energy >= maxEnergy)
                            {
                                specialAttack();
                                return;
                            }
                            // This break only leaves the state switch, so execution falls through
                            // to normalAttack below.
                            if (Math.abs(random.nextInt()) % 2 == 0)
                            {
                                break;
                            }
                            switch (Math.abs(random.nextInt()) % 3)
                            {
                                case 0:
                                    lightAttack();
                                    return;

                                case 1:
                                    mediumAttack();
                                    return;

                                case 2:
                                    heavyAttack();
                                    // This break only leaves the inner switch, and the return
                                    // after it runs, so a heavy attack is never followed by
                                    // normalAttack.
                                    break;

                                default:
                                    break;
                            }
                            return;
                        }

                        // Above a third of health, one roll in five uses the special attack
                        // whatever the energy.
                        if (Math.abs(random.nextInt() % 5) == 0)
                        {
                            specialAttack();
                            return;
                        }
                        if (Math.abs(random.nextInt()) % 2 == 0)
                        {
                            break;
                        }
                        switch (Math.abs(random.nextInt()) % 3)
                        {
                            case 0:
                                lightAttack();
                                return;

                            case 1:
                                mediumAttack();
                                return;

                            case 2:
                                heavyAttack();
                                break;

                            default:
                                break;
                        }
                        return;
                    }
                    return;

                // State 6 goes straight to normalAttack. States other than 0, 1, 6 and 8 never
                // attack.
                case 6:
                    break;

                default:
                    return;
            }
            normalAttack();
        }
    }

    /**
     * ====================================================================================
     * Verifie si l'adversaire est a portee : ecart vertical de moins de 20 et boites
     * qui se touchent, celle de l'adversaire elargie de la marge de chaque cote
     *
     * @param margin marge ajoutee de chaque cote de la boite de l'adversaire
     * @param opponent adversaire vise
     * @return true si l'adversaire est a portee
     */
    public final boolean collidesWith(int margin, Actor opponent)
    {
        // The frame table row gives width at [2] and height at [3], and a box's top is posY +
        // offsetY minus the height, so posY is the bottom edge. The opponent's box is moved left
        // by margin and widened by margin << 1. With margin 50 and a width of 30, the box is 130
        // wide and starts 50 left of the opponent. Boxes are only tested when the vertical gap is
        // under 20.
        if (Math.abs(posY - opponent.posY) < 20
                && game.spriteDrawer.collideRect(posX + offsetX, posY + offsetY - frameTable[frameIndex][3], frameTable[frameIndex][2],
                        frameTable[frameIndex][3], opponent.posX + opponent.offsetX - margin, opponent.posY + opponent.offsetY
                                - opponent.frameTable[opponent.frameIndex][3], opponent.frameTable[opponent.frameIndex][2] + (margin << 1),
                        opponent.frameTable[opponent.frameIndex][3]))
        {
            return true;
        }
        return false;
    }

    /**
     * ====================================================================================
     * Verifie si l'adversaire se trouve du cote ou regarde le joueur
     *
     * @param opponent adversaire vise
     * @return true si oui ou false si non
     */
    public final boolean isFacingTarget(Actor opponent)
    {
        // SIDE_LEFT compares left edges and SIDE_RIGHT compares right edges. Any other side value
        // gives false.
        switch (side)
        {
            case SIDE_LEFT:
                if (opponent.posX + opponent.offsetX <= posX + offsetX)
                {
                    return true;
                }
                return false;

            case SIDE_RIGHT:
                if (opponent.posX + opponent.offsetX + opponent.frameTable[opponent.frameIndex][2] >= posX + offsetX
                        + frameTable[frameIndex][2])
                {
                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * ===================================================================================
     * Tente de rattraper l'adversaire horizontalement
     */
    public final void chaseHorizontally(Actor opponent)
    {
        switch (actionState)
        {
            default:
                return;

            case 0:
            case 1:
            case 8:
                // A positive gap larger than attackRangeX means the opponent is that far to the
                // left. One roll in five moves, and one move in three runs instead of walking.
                if (posX + offsetX - (opponent.posX + opponent.offsetX) > attackRangeX)
                {
                    if (isWithinRange(20))
                    {
                        if (Math.abs(random.nextInt()) % 5 == 0)
                        {
                            if (Math.abs(random.nextInt()) % 3 == 0)
                            {
                                runLeft();
                            }
                            else
                            {
                                walkLeft();
                            }
                        }
                    }
                    else if (Math.abs(random.nextInt()) % 5 == 0)
                    {
                        if (Math.abs(random.nextInt()) % 3 == 0)
                        {
                            runLeft();
                        }
                        else
                        {
                            walkLeft();
                        }
                    }
                    return;
                }
                if (posX + offsetX - (opponent.posX + opponent.offsetX) < -attackRangeX)
                {
                    if (isWithinRange(20))
                    {
                        if (Math.abs(random.nextInt()) % 5 == 0)
                        {
                            if (Math.abs(random.nextInt()) % 3 == 0)
                            {
                                runRight();
                            }
                            else
                            {
                                walkRight();
                            }
                        }
                    }
                    else if (Math.abs(random.nextInt()) % 5 == 0)
                    {
                        if (Math.abs(random.nextInt()) % 3 == 0)
                        {
                            runRight();
                        }
                        else
                        {
                            walkRight();
                        }
                    }
                    return;
                }
                // Within attackRangeX, normalAttack needs both isWithinRange(20) and a one-in-five
                // roll.
                if (isWithinRange(20) && Math.abs(random.nextInt()) % 5 == 0)
                {
                    normalAttack();
                }
                break;
        }
    }

    /**
     * ===================================================================================
     * Tente de rejoindre l'adversaire verticalement (saut ou descente)
     */
    public final void chaseVertically(Actor opponent)
    {
        switch (actionState)
        {
            default:
                return;

            case 0:
            case 1:
            case 8:
                // Y grows downward, so a positive gap means the opponent is higher. Jumps take a
                // one-in-fifteen roll and need hasFloorAbove.
                if (posY + offsetY - (opponent.posY + opponent.offsetY) > attackRangeY)
                {
                    if (Math.abs(random.nextInt()) % 15 == 0 && hasFloorAbove())
                    {
                        jumpUp();
                    }
                }
                else if (posY + offsetY - (game.fighterA.posY + game.fighterA.offsetY) <= -attackRangeY
                        && Math.abs(random.nextInt()) % 30 == 0)
                {
                    dropDown();
                }
                break;
        }
    }

    /**
     *
     * =========================================================================
     * Cherche un sol au-dessus du joueur, par pas de 15 pixels, jusqu'a la hauteur de saut
     * @return true si un sol est trouve
     */

    public final boolean hasFloorAbove()
    {
        // Probes every 15 pixels above posY + offsetY. With jumpHeight 80 that is 80 / 15 + 1 = 6
        // probes, from 15 up to 90.
        for (int i = 0; i < jumpHeight / 15 + 1; i++)
        {
            if (collidesAtOffset(posX, posY + offsetY - (i + 1) * 15))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * ======================================================================================
     * Mis a jours de l'intellignce artificiel de l'ennemi
     *
     * @param opponent adversaire vise
     */
    public final void updateAi(Actor opponent)
    {
        switch (characterId)
        {
            default:
                break;
            case 0:
            case 1:
            case 2:
            case 3:
                // Pause de 40 mises a jour avant de reprendre la poursuite horizontale
                if (aiPaused)
                {
                    // aiPauseTimer counts from 0 to 40, and the update after that clears aiPaused,
                    // so the pause lasts 41 updates.
                    if (aiPauseTimer < 40)
                    {
                        aiPauseTimer++;
                    }
                    else
                    {
                        aiPauseTimer = 0;
                        aiPaused = false;
                    }
                    // This break only leaves the phase switch. The vertical chase and the attack
                    // choice still run during the pause.
                    break;
                }
                // The AI acts only while opponent.damage is below opponent.maxHealth and the time is
                // not up (mapRenderer.timeUp).
                if (opponent.damage < opponent.maxHealth && !game.mapRenderer.timeUp)
                {
                    chaseHorizontally(opponent);
                }
                break;
        }
        // The vertical chase runs for every phase, including those outside 0 to 3.
        if (opponent.damage < opponent.maxHealth && !game.mapRenderer.timeUp)
        {
            chaseVertically(opponent);
        }
        switch (characterId)
        {
            default:
                break;

            case 0:
            case 1:
            case 2:
            case 3:
                if (opponent.damage < opponent.maxHealth && !game.mapRenderer.timeUp)
                {
                    // A margin of 50 widens the opponent's box by 50 on each side for the range
                    // test.
                    chooseAttack(50, opponent);
                }
                break;
        }
    }

    public static void applyDamage(Actor opponent, int amount)
    {
        // Adds amount as given, with no clamp to maxHealth, so its sign decides the direction.
        opponent.damage += amount;
    }

    public final void stopWalking()
    {
        // Only states 1 and 8 are reset. Every other state is left as it is.
        if (actionState == 1 || actionState == 8)
        {
            resetState();
        }
    }

    /**
     * ===================================================================================
     * Remet a zero les boites d'attaque ou de coup selon la phase
     */
    public final void clearHitboxes()
    {
        // Phase 0 and any phase other than 1 or 2 leave both box tables untouched.
        switch (characterId)
        {
            default:
                break;

            case 0:
                break;

            case 1:
                // Each attack box row must hold at least 9 entries, otherwise the array index is
                // out of bounds.
                for (int i = 0; i < attackBoxes.length; i++)
                {
                    attackBoxes[i][0] = 0;
                    attackBoxes[i][1] = 0;
                    attackBoxes[i][2] = 0;
                    attackBoxes[i][3] = 0;
                    attackBoxes[i][4] = 0;
                    attackBoxes[i][5] = 0;
                    attackBoxes[i][6] = 0;
                    attackBoxes[i][7] = 0;
                    attackBoxes[i][8] = 0;
                }

                break;

            case 2:
                // Each hurt box row must hold at least 7 entries.
                for (int i = 0; i < shotSlots.length; i++)
                {
                    shotSlots[i][0] = 0;
                    shotSlots[i][1] = 0;
                    shotSlots[i][2] = 0;
                    shotSlots[i][3] = 0;
                    shotSlots[i][4] = 0;
                    shotSlots[i][5] = 0;
                    shotSlots[i][6] = 0;
                }
                break;
        }
    }
}
