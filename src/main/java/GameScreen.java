/*
 * Runs a 240x320 fighting game as one screen state machine: screenId picks what paint draws, what
 * update advances and how keyPressed reacts, and most screens move on by rewriting screenId from
 * one of those three methods. paint does more than draw: the fight screens go through drawBattle
 * and similar helpers that tick both fighters, check knockouts and run fighterB's AI, so game
 * state advances in paint as well as in update. Images are loaded lazily by null checks just
 * before use and dropped by setting fields back to null, so a screen's assets live only while it
 * is shown. The two fighters, the map renderer and the sprite renderer all receive this object and
 * share its counters, cursor and loss flags.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameScreen {

	/**
	 * Step of the staged load that updateState runs while the loading screen (12) is up: 0 loads
	 * one shared image group per call through loadAssets, which moves it to 1 once every group
	 * exists; 1 loads the level for choiceIndex; 2 and 3 activate the two fighters. In this class
	 * only loadAssets changes it.
	 */
	public byte loadPhase = 0;

	/**
	 * Current bottom y of each of the six scrolling main menu items (screen 14). drawBeginScreen
	 * shifts an item 24 pixels per key press and wraps it within 196 to 340, and laneHomeY
	 * restores this layout when a mode is chosen.
	 */
	public int[] laneY = { 244, 268, 292, 316, 196, 220 };

	public final int[] laneHomeY = { 244, 268, 292, 316, 196, 220 };

	/**
	 * Set for every lane by the up key on screen 14 and cleared per lane once that lane has moved
	 * 24 pixels; laneMovingDown does the same for the down key. Key input on screen 14 is ignored
	 * while lane 5 is still moving.
	 */
	public boolean[] laneMovingUp = new boolean[6];

	public boolean[] laneMovingDown = new boolean[6];

	/**
	 * Pixels moved so far in the current 24-pixel lane step; used to trim the overshoot of the
	 * 5-pixel increments.
	 */
	public int[] laneTimer = new int[6];

	/**
	 * Shared frame counter. On screen 15, update steps it through -1, 0, 1, 2, 3, 9, 10, 11 to
	 * grow the start line; the ready countdown (19) increments it in paint and puts it back to -1
	 * when the fight starts.
	 */
	public short frameStep = -1;

	public Image littlePose = null;

	public int pageCount;

	public String[] textLines;

	public byte gameOverFrame = 0;

	/**
	 * Source rectangles {x, y, width, height} in gameOverImage; drawGameOver picks one by
	 * gameOverFrame % 3.
	 */
	public int[][] gameOverFrames = { { 0, 1, 160, 53 }, { 163, 1, 104, 150 }, { 0, 56, 119, 144 } };

	public byte magicFrame = 0;

	public byte timeUpStep = 0;

	public byte endStep = 0;

	/**
	 * Set from each fighter's character when the match is confirmed on screen 18 and added to 14
	 * to form loadTotal.
	 */
	public int powerLeft = 0;

	public int powerRight = 0;

	public HunterCanvas canvas;

	public Renderer spriteDrawer;

	public MoveState fighterA;

	public CombatState fighterB;

	public MapRenderer mapRenderer;

	/**
	 * Current screen. Values handled here: 0 intro, 2 sound prompt, 4 sound on/off choice, 5 paged
	 * help text, 6 text page, 7 closing text then exit, 8 pause, 9 in-fight menu, 10 draws
	 * nothing, 11 game over, 12 loading bar, 13 fight, 14 scrolling main menu, 15 start line, 16
	 * knockout, 17 black with rank images loaded, 18 character select, 19 ready countdown, 20
	 * time-to-score count, 21 round wipe, 22 time up, 23 round result, 24 end image, 25 dialog, 26
	 * paged option text, 27 versus intro, 28 continue, 29 story cutscene.
	 */
	public byte screenId = 0;

	/**
	 * Screen recorded on every update except while paused (8); key code -7 on the pause screen
	 * returns to it.
	 */
	public byte lastScreen = 0;

	/**
	 * Set true on the fight screen (13) and false on the main menu (14) by update; the options,
	 * help and about screens use it to return either to the in-fight menu (9) or to the main menu.
	 */
	public boolean inCombat = false;

	/**
	 * Denominator of the loading bar on screen 12; loading ends when loadedCount equals it. Screen
	 * 18 sets it to 14 + powerLeft + powerRight.
	 */
	public int loadTotal = 15;

	/**
	 * Update ticks spent on the intro: the first overlay is loaded at 0, the second at 20, and at
	 * 40 the sound prompt follows; drawIntro paints black instead of white once it passes 20.
	 */
	public int introTimer = 0;

	/**
	 * Level index: chosen at random on screen 18, passed to mapRenderer.loadLevel and used by
	 * loadForestBg to pick the small background; drawBanners animates only for 0.
	 */
	public int choiceIndex = 1;

	/**
	 * Ticks since fighterA opened its tap window on the fight screen; once it has counted to 3,
	 * the next tick clears the tap count and closes the window.
	 */
	public byte doubleTapTimer = 0;

	/**
	 * Single MIDI player created in the constructor; every start and stop here first checks its
	 * state, so a start while it runs or a stop while it is idle is skipped.
	 */
	public Player music = null;

	/**
	 * Remembers whether music was chosen, so leaving the pause screen restarts it only in that
	 * case.
	 */
	public boolean musicOn = false;

	public Image overlayImage = null;

	public Image[] coverImages = null;

	public Image menuBack = null;

	public Image[] beginImages = null;

	public byte beginTimer = 0;

	public Image[] bannerImages = null;

	public Image bottomBlood = null;

	public Image[] winSignImages = null;

	public Image[] numImages = null;

	public Image[] miniBackImages = null;

	public Image[] midLetterImages = null;

	public Image[] koImages = null;

	public Image choosePlayerImage = null;

	public Image chooseRect = null;

	public Image gameOverImage = null;

	public Image[] runEffectImages = null;

	public Image[] runEffectLImages = null;

	public Image[] jumpEffectImages = null;

	public Image[] jumpEffectRImages = null;

	public Image[] rankImages = null;

	public Image pauseBack;

	public Image[] readyImages = null;

	public Image[] winOrLostImages = null;

	public Image gameEndImage;

	public Image playerHeadImage = null;

	public Image opponentHeadImage = null;

	public Image[] handImages = null;

	/**
	 * Numerator of the loading bar; loadAssets adds one per image group it loads, and drawMagicBar
	 * resets it to 0 when it reaches loadTotal.
	 */
	public int loadedCount = 0;

	public int offsetX;

	/**
	 * x positions at which drawBanners places the top and bottom banner images; bannerY is used as
	 * an x coordinate for the bottom one.
	 */
	public int bannerX = -120;

	public int bannerY = -120;

	public int offsetY;

	/**
	 * Shared cursor reused by most screens, each with its own range: 0-1 on sound options, 0-3 on
	 * the in-fight menu and character select, 0-5 on the main menu, a page index on the paged text
	 * screens, and a frame counter on screen 7. Screen changes set it to the value the next screen
	 * expects.
	 */
	public byte cursor = 0;

	/**
	 * Pixels each fighter is pushed apart per update by separateFighters.
	 */
	public byte moveStep = 5;

	/**
	 * Phase 0-4 of the wipe on screen 21; wipeHeight is the height of the bars drawn from the top
	 * and bottom edges.
	 */
	public byte wipeStep = 0;

	public int wipeHeight = 0;

	public Image continueImage = null;

	/**
	 * Frames 0 to 9 are cycled by the countdown on screen 28; frame 10 is the fixed heading drawn
	 * above them.
	 */
	public int[][] continueFrames = { { 78, 61, 24, 33 }, { 58, 61, 17, 33 }, { 28, 61, 26, 33 }, { 1, 61, 26, 33 }, { 128, 24, 26, 34 }, { 102, 25, 26, 32 }, { 78, 25, 23, 34 }, { 52, 25, 25, 32 }, { 25, 25, 26, 33 }, { 0, 25, 25, 33 }, { 0, 1, 159, 22 } };

	/**
	 * Countdown on screen 28. The first paint decrements 2199 to 2198, and 2198 / 22 = 99, so 99 %
	 * 10 shows frame 9; the shown frame then drops by one every 22 paints.
	 */
	public int continueTimer = 2199;

	/**
	 * Number of paints drawn while frame 0 is shown; at 21 the continue screen gives up and enters
	 * game over.
	 */
	public byte continueFrame = 0;

	/**
	 * 0 gives a random opponent different from the player on screen 18; 1 uses character 0 as the
	 * opponent.
	 */
	public byte fightMode = 0;

	/**
	 * Source rectangles in beginImages[0] for the six main menu items, indexed by lane; item 5 is
	 * 82 wide, giving the x of (240 - 82) / 2 = 79 used for every item.
	 */
	public int[][] menuItemRects = { { 0, 89, 100, 18 }, { 0, 111, 100, 18 }, { 0, 23, 82, 18 }, { 0, 45, 100, 18 }, { 0, 1, 82, 18 }, { 0, 67, 82, 18 } };

	public Image spareImage;

	public int[][] spareRects;

	public Image dialogBox;

	/**
	 * Which fighter's text screen 25 shows: 0 for fighterA, 1 for fighterB; the first key switches
	 * to 1 and the second ends the dialog.
	 */
	public byte dialogPlayer = 0;

	/**
	 * Selects one of three text lists on screen 26 and is the cursor value restored when that
	 * screen returns to character select.
	 */
	public byte dialogSet = 0;

	public byte bannerFrame = 0;

	/**
	 * Source rectangles {x, y, width, height} cut from a sprite sheet, the same layout as the
	 * other int[][] frame tables in this class.
	 */
	public int[][] dragonFrames = {
			{ 0, 0, 84, 511 },
			{ 102, 0, 61, 303 },
			{ 102, 303, 46, 303 },
			{ 84, 0, 8, 303 },
			{ 92, 0, 6, 303 },
			{ 98, 0, 4, 303 },
			{ 97, 0, 2, 303 },
			{ 0, 511, 96, 32 },
			{ 0, 543, 96, 32 },
			{ 0, 575, 27, 9 } };

	public Image[] magicImages = null;

	public Image redLightImage = null;

	public int[][] redLightFrames = { { 0, 0, 78, 100 }, { 79, 0, 75, 100 }, { 155, 0, 72, 100 } };

	/**
	 * Counts 0 to 40 and wraps; its value modulo 3 picks both the frame in redLightFrames and a
	 * 0-2 pixel horizontal jitter.
	 */
	public byte redLightFrame = 0;

	public Image bombEffect = null;

	public int[][] bombFrames = { { 1, 0, 8, 7 }, { 11, 0, 16, 14 }, { 29, 0, 15, 14 }, { 46, 0, 24, 22 }, { 72, 0, 12, 13 }, { 86, 0, 19, 19 }, { 107, 0, 25, 25 } };

	public Image windEffectImage = null;

	public Image angelImage = null;

	public Image[] angelCoverImages = null;

	public Image blueFlowerImage = null;

	public Image leftBlueFlowerImage = null;

	public Image bigLight = null;

	public Image[] soilImages = null;

	public Image[] bigSoilImages = null;

	public Image angelLight = null;

	public int[][] burstFrames = { { 302, 0, 27, 28 }, { 257, 0, 42, 58 }, { 204, 1, 50, 54 }, { 140, 1, 60, 54 }, { 77, 2, 60, 62 }, { 14, 23, 61, 38 }, { 14, 208, 60, 21 } };

	public int[][] sparkFrames = { { 265, 67, 64, 74 }, { 180, 69, 77, 83 }, { 90, 69, 76, 85 }, { 1, 69, 76, 74 }, { 257, 163, 68, 70 }, { 176, 162, 70, 69 }, { 97, 169, 69, 60 } };

	public int[][] shotFrames = { { 333, 99, 59, 59 }, { 254, 98, 59, 59 }, { 163, 98, 59, 59 } };

	public int[][] particleFrames = { { 314, 0, 78, 83 }, { 223, 0, 87, 85 }, { 118, 0, 95, 93 }, { 0, 0, 114, 94 } };

	public int[][] windEffectFrames = {
			{ 0, 0, 104, 110 },
			{ 104, 0, 104, 110 },
			{ 208, 1, 104, 108 },
			{ 312, 1, 104, 108 },
			{ 416, 0, 104, 107 },
			{ 0, 113, 104, 108 },
			{ 104, 113, 104, 108 },
			{ 208, 112, 104, 110 },
			{ 312, 112, 104, 110 },
			{ 416, 114, 104, 108 },
			{ 103, 225, 105, 103 },
			{ 208, 261, 64, 67 },
			{ 272, 263, 64, 64 },
			{ 336, 277, 58, 46 },
			{ 336, 234, 52, 30 },
			{ 394, 312, 16, 16 },
			{ 413, 292, 36, 36 },
			{ 452, 276, 52, 52 },
			{ 0, 342, 61, 60 },
			{ 63, 339, 64, 63 },
			{ 129, 336, 66, 66 },
			{ 198, 334, 68, 68 },
			{ 269, 331, 71, 71 },
			{ 343, 328, 74, 74 },
			{ 420, 328, 74, 74 },
			{ 0, 404, 40, 46 },
			{ 41, 404, 75, 51 },
			{ 117, 404, 109, 51 },
			{ 227, 404, 142, 46 },
			{ 370, 404, 147, 51 },
			{ 0, 455, 136, 51 },
			{ 137, 455, 120, 46 },
			{ 258, 455, 98, 51 },
			{ 357, 455, 65, 45 },
			{ 425, 455, 71, 39 } };

	public int[][] splashFrames = { { 0, 0, 67, 238 }, { 71, 0, 68, 265 }, { 143, 0, 70, 297 }, { 219, 0, 170, 126 }, { 221, 144, 184, 102 }, { 416, 17, 170, 109 }, { 415, 144, 165, 102 } };

	public int[][] cloudFrames = { { 0, 0, 84, 104 }, { 87, 4, 97, 100 }, { 187, 0, 112, 118 }, { 302, 39, 100, 79 } };

	/**
	 * Four x positions fieldGap apart, built on entering character select: with width 104 and gap
	 * 104 the second slot is (240 - 104) / 2 = 68, giving {-36, 68, 172, 276}. Cleared when a
	 * character is confirmed.
	 */
	public int[] choiceXs = null;

	public int[][] scoreRects = { { 104, 0, 104, 53 }, { 208, 0, 104, 53 }, { 0, 0, 104, 53 }, { 312, 0, 104, 53 } };

	public int[][] rankRects = { { 0, 0, 106, 55 }, { 106, 0, 108, 57 }, { 214, 0, 106, 55 } };

	public int fieldWidth = 104;

	public int fieldGap = 104;

	/**
	 * Set for all four entries by the right/down keys on character select, and menuUpFlags by
	 * left/up; key input there is ignored while entry 3 of either array is set.
	 */
	public boolean[] menuDownFlags = new boolean[4];

	public boolean[] menuUpFlags = new boolean[4];

	/**
	 * Offset added to spriteDrawer.iBaseY for the first row of the character description text.
	 */
	public int titleY = 30;

	public Image[] miniBgImages = null;

	public Image playerPortrait0 = null;

	public Image playerPortrait1 = null;

	public int[][] portraitRects0 = null;

	public int[][] portraitRects1 = null;

	/**
	 * Order in which portraitRects0 entries are cycled by drawScrollLeft; portraitFrames1 does the
	 * same for the opponent.
	 */
	public int[] portraitFrames0 = null;

	public int[] portraitFrames1 = null;

	public byte portraitIndex0 = 0;

	public byte portraitIndex1 = 0;

	/**
	 * Horizontal scroll of the player portrait on screen 27, dropping 20 per frame; scrollX1 for
	 * the opponent moves only once scrollX0 has reached -200, and the screen ends when scrollX1
	 * reaches -420.
	 */
	public int scrollX0 = 0;

	public int scrollX1 = 0;

	public Image vsImage = null;

	/**
	 * Counts 0 to 41 and wraps; vsFrame % 3 picks the VS frame.
	 */
	public int vsFrame = 0;

	/**
	 * Counts 120 down to 0, one per frame, sliding the two rank images toward their resting spots
	 * on screen 27.
	 */
	public int slideOffset = 120;

	public int slideGap = 78;

	/**
	 * y where the black mask above the versus windows ends; the windows run from here down to y
	 * 309.
	 */
	public int bottomLine = 164;

	/**
	 * Background drift on screen 27: each frame moves 1 pixel left or up, stopping at -100 for bgX
	 * and -80 for bgY.
	 */
	public int bgX = 0;

	public int bgY = 0;

	public int[][] vsFrames = { { 0, 0, 48, 37 }, { 48, 0, 48, 37 }, { 96, 0, 48, 37 } };

	/**
	 * Current step 0-85 of the story cutscene on screen 29; each paint draws the step and normally
	 * sets the next one, while advanceTimer can hold a step for extra paints.
	 */
	public int cgStep = 0;

	public Image[] cgImages = null;

	/**
	 * x of three copies of the strip drawn along the cutscene's lower edge, 240 apart so they tile
	 * the screen width.
	 */
	public int[] cgWipeX = { -240, 0, 240 };

	/**
	 * Width of one strip copy; a copy that has moved fully past the left edge jumps right by three
	 * widths.
	 */
	public int cgWipeSpeed = 240;

	/**
	 * Paints the current cutscene step has been held by advanceTimer.
	 */
	public int cgWaitTimer = 0;

	/**
	 * Frames of angelLight shown at cutscene step 42, one per paint, in spriteOrder order;
	 * spriteIndex is the position reached.
	 */
	public int[][] spriteRectList = { { 0, 0, 32, 32 }, { 36, 1, 60, 62 }, { 0, 73, 95, 95 }, { 105, 3, 79, 83 }, { 98, 91, 95, 95 } };

	public int[] spriteOrder = { 0, 1, 2, 3, 4 };

	public byte spriteIndex = 0;

	/**
	 * Builds the helpers in a fixed order; the Renderer exists before loadMidi is called through
	 * it. Each helper gets this object so it can read and change the shared screen state. The
	 * Settings instance is created for its constructor alone and not kept.
	 */
	public GameScreen(HunterCanvas canvas) {
		this.canvas = canvas;
		@SuppressWarnings("unused")
		Settings settings = new Settings();
		spriteDrawer = new Renderer(this);
		mapRenderer = new MapRenderer(this);
		fighterA = new MoveState(this);
		fighterB = new CombatState(this);
		music = spriteDrawer.loadMidi("/star.mid");
	}

	/**
	 * Performs one step of the staged load per call, so each update on the loading screen does a
	 * bounded amount of work and the bar is redrawn between steps. In this class only phase 0 ends
	 * by changing loadPhase.
	 */
	private void updateState() {
		switch (loadPhase) {
		case 0:
			loadAssets();
			return;
		case 1:
			mapRenderer.loadLevel(choiceIndex);
			return;
		case 2:
			fighterA.activate();
			return;
		case 3:
			fighterB.activate();
			break;
		default:
			break;
		}
	}

	/**
	 * Drops the references to the fight image groups so the garbage collector can reclaim them;
	 * the next loading screen finds them null and loadAssets reloads them in its fixed order.
	 */
	public final void releaseImages() {
		if (bombEffect != null) {
			bombEffect = null;
		}
		if (magicImages != null) {
			magicImages = null;
		}
		if (redLightImage != null) {
			redLightImage = null;
		}
		if (bottomBlood != null) {
			bottomBlood = null;
		}
		if (numImages != null) {
			numImages = null;
		}
		if (koImages != null) {
			koImages = null;
		}
		if (runEffectImages != null) {
			runEffectImages = null;
		}
		if (runEffectLImages != null) {
			runEffectLImages = null;
		}
		if (jumpEffectImages != null) {
			jumpEffectImages = null;
		}
		if (jumpEffectRImages != null) {
			jumpEffectRImages = null;
		}
		if (winOrLostImages != null) {
			winOrLostImages = null;
		}
		if (winSignImages != null) {
			winSignImages = null;
		}
	}

	/**
	 * Loads count PNG resources from path: one image comes from path + ".png", several from path +
	 * index + ".png", so ("/cover", 3) reads /cover0.png, /cover1.png and /cover2.png. A failed
	 * read is printed and leaves that slot null while the other slots still load; callers that
	 * take [0] then get null.
	 */
	public static Image[] loadImages(String path, int count) {
		Image[] images = new Image[count];
		for (int i = 0; i < count; ++i) {
			try {
				if (count == 1) {
					images[i] = Image.createImage(new StringBuffer(String.valueOf(path)).append(".png").toString());
				} else {
					images[i] = Image.createImage(new StringBuffer(String.valueOf(path)).append(i).append(".png").toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return images;
	}

	/**
	 * Loads only the first image group that is still null, counts it and returns, so eleven calls
	 * load the eleven groups and the twelfth finds them all present and sets loadPhase to 1. The
	 * order of the checks fixes the load order.
	 */
	private void loadAssets() {
		if (winSignImages == null) {
			winSignImages = loadImages("/winsign", 2);
			++loadedCount;
			return;
		}
		if (bombEffect == null) {
			bombEffect = loadImages("/bombeffect", 1)[0];
			++loadedCount;
			return;
		}
		if (redLightImage == null) {
			redLightImage = loadImages("/redlight", 1)[0];
			++loadedCount;
			return;
		}
		if (bottomBlood == null) {
			bottomBlood = loadImages("/bottomblood", 1)[0];
			++loadedCount;
			return;
		}
		if (numImages == null) {
			numImages = spriteDrawer.loadImageArray("/num");
			++loadedCount;
			return;
		}
		if (koImages == null) {
			koImages = spriteDrawer.loadImageArray("/ko");
			++loadedCount;
			return;
		}
		if (runEffectImages == null) {
			runEffectImages = spriteDrawer.loadImageArray("/runeffect");
			++loadedCount;
			return;
		}
		if (runEffectLImages == null) {
			runEffectLImages = spriteDrawer.loadImageArray("/runeffectl");
			++loadedCount;
			return;
		}
		if (jumpEffectImages == null) {
			jumpEffectImages = spriteDrawer.loadImageArray("/jumpeffect");
			++loadedCount;
			return;
		}
		if (jumpEffectRImages == null) {
			jumpEffectRImages = spriteDrawer.loadImageArray("/jumpeffectr");
			++loadedCount;
			return;
		}
		if (winOrLostImages == null) {
			winOrLostImages = spriteDrawer.loadImageArray("/winorlost");
			++loadedCount;
			return;
		}
		loadPhase = 1;
	}

	/**
	 * Draws the current screen and, for several screens, advances state too: screen 13 checks
	 * strikes first, screens 16, 20 and 23 start falls and update shakes, and the fight-related
	 * screens go through drawBattle, which ticks both fighters. Screen 10 and values without a
	 * case leave the frame untouched.
	 */
	public final void paint(Graphics g) {
		switch (screenId) {
			case 0: {
				drawIntro(g);
				break;
			}
			case 1: {
				drawTitle(g);
				break;
			}
			case 2: {
				drawSoundPrompt(g);
				break;
			}
			// The hand images load the first time this screen is painted, before drawSoundMenu
			// needs them; leaving the screen in keyPressed drops them.
			case 4: {
				Renderer.fillScreen(g, 0x000000);
				g.drawImage(menuBack, 0, 0, 0);
				if (handImages == null) {
					handImages = spriteDrawer.loadImageArray("/hand");
				}
				drawSoundMenu(g);
				break;
			}
			case 5: {
				Renderer.fillScreen(g, 0x000000);
				g.drawImage(menuBack, 0, 0, 0);
				drawCredits(g);
				break;
			}
			case 6: {
				Renderer.fillScreen(g, 0x000000);
				g.drawImage(menuBack, 0, 0, 0);
				drawAbout(g);
				break;
			}
			case 7: {
				Renderer.fillScreen(g, 0x000000);
				drawBrand(g);
				break;
			}
			case 8: {
				drawPause(g);
				break;
			}
			// The in-fight menu draws the fight scene through drawBattle, which keeps ticking both
			// fighters, and keeps the menu letter images loaded while it is up.
			case 9: {
				drawBattle(g);
				loadMidLetters();
				break;
			}
			case 10: {
				break;
			}
			case 11: {
				drawGameOver(g);
				break;
			}
			case 12: {
				Renderer.fillScreen(g, 0x000000);
				drawMagicBar(g);
				break;
			}
			case 13: {
				fighterA.checkStrike();
				fighterB.checkStrike();
				drawBattle(g);
				break;
			}
			// The main menu loads its cover images and background on first paint; keyPressed on
			// game over and continue drops menuBack, so it can be missing here.
			case 14: {
				if (coverImages == null) {
					coverImages = loadImages("/cover", 3);
				}
				if (menuBack == null) {
					menuBack = loadImages("/menuback", 1)[0];
				}
				g.drawImage(menuBack, 0, 0, 0);
				drawBeginScreen(g);
				break;
			}
			case 15: {
				loadMiniBack();
				drawStartLine(g);
				break;
			}
			// Knockout screen: the fight keeps being drawn and fighters keep falling while
			// spriteDrawer draws the KO from koStep, which update advances.
			case 16: {
				mapRenderer.drawMap(g);
				mapRenderer.drawHud(g);
				fighterA.drawPlayer(g);
				fighterB.drawPlayer(g);
				updateFighterEffects();
				fighterA.startFall();
				fighterB.startFall();
				spriteDrawer.drawKo(g);
				break;
			}
			case 17: {
				Renderer.fillScreen(g, 0x000000);
				loadRankImages();
				break;
			}
			// Character select: the selection images load on first paint, then the animations and
			// the description for the cursor are drawn.
			case 18: {
				Renderer.fillScreen(g, 0x000000);
				loadChooseAssets();
				spriteDrawer.drawAnimations(g);
				drawVsScreen(g);
				break;
			}
			case 19: {
				drawReadyCountdown(g);
				break;
			}
			case 20: {
				fighterA.startFall();
				fighterB.startFall();
				updateAndDrawFight(g);
				break;
			}
			case 21: {
				drawTransition(g);
				break;
			}
			case 22: {
				mapRenderer.drawMap(g);
				mapRenderer.drawHud(g);
				fighterA.drawPlayer(g);
				fighterB.drawPlayer(g);
				drawTimeUp(g);
				break;
			}
			case 23: {
				fighterA.startFall();
				fighterB.startFall();
				mapRenderer.drawMap(g);
				mapRenderer.drawHud(g);
				fighterA.drawPlayer(g);
				fighterB.drawPlayer(g);
				updateFighterEffects();
				drawFightResult(g);
				break;
			}
			case 24: {
				loadPauseBack();
				loadGameEnd();
				drawEndBanner(g);
				break;
			}
			case 25: {
				drawBattle(g);
				drawDialog(g);
				break;
			}
			// Shares the menuback image through pauseBack and pages through the text list for
			// dialogSet.
			case 26: {
				loadPauseBack();
				g.drawImage(pauseBack, 0, 0, 0);
				drawSelectionMenu(g);
				break;
			}
			// Versus intro: loads the background for choiceIndex, both portraits and the VS sheet,
			// each only when missing, then animates until it switches to loading.
			case 27: {
				loadForestBg();
				loadMiniPlayers();
				loadVs();
				drawChoiceHighlightRound(g);
				break;
			}
			case 28: {
				drawContinue(g);
				break;
			}
			case 29: {
				drawCgStory(g);
				break;
			}
		}
	}

	private void releaseAngelCover() {
		if (angelCoverImages != null) {
			angelCoverImages = null;
		}
	}

	private void loadChooseAssets() {
		if (choosePlayerImage == null) {
			choosePlayerImage = loadImages("/chooseplayer", 1)[0];
		}
		if (chooseRect == null) {
			chooseRect = loadImages("/chooseplayerrect", 1)[0];
		}
		if (angelCoverImages == null) {
			angelCoverImages = loadImages("/angelcover", 3);
		}
	}

	/**
	 * Shows the same red message for timeUpStep 0 to 6, which update raises by one per tick on
	 * screen 22; when paint sees 6 it resets the step and switches to the round result (23).
	 */
	private void drawTimeUp(Graphics g) {
		switch (timeUpStep) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6: {
			g.setColor(255, 0, 0);
			g.drawString(" \u0412\u0440\u0435\u043c\u044f \u0412\u044b\u0448\u043b\u043e!", 120, 160, 17);
			if (timeUpStep == 6) {
				timeUpStep = 0;
				screenId = 23;
			}
			break;
		}
		}
	}

	/**
	 * Compares each fighter's damage as a share of its maxHealth, scaled by 10000 so integer
	 * division keeps four digits: 30 of 100 gives 3000 and 40 of 200 gives 2000, so fighterA has
	 * the larger share and images 0 and 2 are drawn. Equal shares draw a red text; otherwise
	 * images 0 and 1 are drawn. Once update has brought endStep to 5, it resets and the screen
	 * moves to 20.
	 */
	private void drawFightResult(Graphics g) {
		if (fighterA.damage * 10000 / fighterA.maxHealth > fighterB.damage * 10000 / fighterB.maxHealth) {
			// Image 0 is placed with its right edge on the centre line x 120, and the second image
			// is centred on the screen.
			g.drawImage(winOrLostImages[0], 120 - winOrLostImages[0].getWidth(), 160 - winOrLostImages[0].getHeight() / 2, 0x14);
			g.drawImage(winOrLostImages[2], 120 - winOrLostImages[2].getWidth() / 2, 160 - winOrLostImages[2].getHeight() / 2, 0x14);
		} else if (fighterA.damage * 10000 / fighterA.maxHealth == fighterB.damage * 10000 / fighterB.maxHealth) {
			g.setColor(255, 0, 0);
			g.drawString("\u0422\u0440\u0443\u0434\u043d\u044b\u0439 \u0411\u043e\u0439", 120, 160, 17);
		} else {
			g.drawImage(winOrLostImages[0], 120 - winOrLostImages[0].getWidth(), 160 - winOrLostImages[0].getHeight() / 2, 0x14);
			g.drawImage(winOrLostImages[1], 120 - winOrLostImages[1].getWidth() / 2, 160 - winOrLostImages[1].getHeight() / 2, 0x14);
		}
		if (endStep == 5) {
			endStep = 0;
			screenId = 20;
		}
	}

	/**
	 * Draws the fight, then for frameStep 0 to 3 a red line at y 160 growing from the left edge to
	 * 40, 100, 180 and 280 pixels; at 9 the centred miniBackImages[0] shows through a 20-pixel
	 * band around y 160, and from 10 on through a 50-pixel band. update jumps from 3 straight to
	 * 9, and -1 draws the fight alone.
	 */
	private void drawStartLine(Graphics g) {
		drawBattle(g);
		if (frameStep == 0) {
			g.setColor(0xFB0404);
			g.drawLine(0, 160, 40, 160);
			return;
		}
		if (frameStep == 1) {
			g.setColor(0xFB0404);
			g.drawLine(0, 160, 100, 160);
			return;
		}
		if (frameStep == 2) {
			g.setColor(0xFB0404);
			g.drawLine(0, 160, 180, 160);
			return;
		}
		if (frameStep == 3) {
			g.setColor(0xFB0404);
			g.drawLine(0, 160, 280, 160);
			return;
		}
		if (frameStep == 9) {
			g.setClip(0, 150, 240, 20);
		} else if (frameStep >= 10) {
			g.setClip(0, 135, 240, 50);
		} else {
			return;
		}
		g.drawImage(miniBackImages[0], (240 - miniBackImages[0].getWidth()) / 2, (320 - miniBackImages[0].getHeight()) / 2, 0x14);
		// Restores the full-screen clip so later drawing is not cut to the band.
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * White background for the first 20 intro ticks, black after; the overlay loaded by update is
	 * centred with anchor 3, HCENTER | VCENTER.
	 */
	private void drawIntro(Graphics g) {
		Renderer.fillScreen(g, introTimer > 20 ? 0x000000 : 0xFFFFFF);
		if (overlayImage != null) {
			g.drawImage(overlayImage, 120, 160, 3);
		}
	}

	/**
	 * Anchors 17, 36 and 40 are TOP | HCENTER, BOTTOM | LEFT and BOTTOM | RIGHT, putting the
	 * question at the centre and the two answers in the bottom corners.
	 */
	private void drawSoundPrompt(Graphics g) {
		Renderer.fillScreen(g, 0x000000);
		Renderer.drawFontString(g, "\u041d\u0423\u0416\u0415\u041d \u0417\u0412\u0423\u041a?", 0xFEC03A, 8, 120, 160, 17);
		Renderer.drawFontString(g, "\u0414\u0410", 0xFEC03A, 8, 0, 320, 36);
		Renderer.drawFontString(g, "\u041d\u0415\u0422", 0xFEC03A, 8, 240, 320, 40);
	}

	private void drawTitle(Graphics g) {
		Renderer.fillScreen(g, 0xFFFFFF);
		if (overlayImage != null) {
			g.drawImage(overlayImage, 120, 160, 3);
		}
	}

	/**
	 * Animates the six menu items as a loop of 24-pixel slots: moving lanes shift 5 pixels per
	 * frame, and on the fifth frame the 25 pixels moved are trimmed back to 24, so an item at 244
	 * moving up goes 239, 234, 229, 224, 219 and settles at 220.
	 */
	private void drawBeginScreen(Graphics g) {
		if (beginImages == null) {
			beginImages = loadImages("/begin", 2);
		}
		for (int i = 0; i < 6; ++i) {
			if (laneMovingUp[i]) {
				laneY[i] -= 5;
				laneTimer[i] += 5;
				if (laneTimer[i] >= 24) {
					laneY[i] += laneTimer[i] - 24;
					laneTimer[i] = 0;
					laneMovingUp[i] = false;
				}
			} else if (laneMovingDown[i]) {
				laneY[i] += 5;
				laneTimer[i] += 5;
				if (laneTimer[i] >= 24) {
					laneY[i] -= laneTimer[i] - 24;
					laneTimer[i] = 0;
					laneMovingDown[i] = false;
				}
			}
			// Items that leave the 196-340 range reappear at the far end; six slots of 24 span
			// exactly that 144-pixel range, so the entries form a loop.
			if (laneY[i] < 196) {
				laneY[i] = 335;
			} else if (laneY[i] > 340) {
				laneY[i] = 201;
			}
			// Each item is centred using item 5's width, then the background is redrawn above y
			// 200 and in the band from y 270 down, so only items inside the window between them
			// stay visible.
			spriteDrawer.drawImageFrame(g, beginImages[0], (240 - menuItemRects[5][2]) / 2, laneY[i] + 0, menuItemRects[i], 36);
			g.setClip(0, 0, 240, 200);
			g.drawImage(menuBack, 0, 0, 0);
			g.setClip(0, 270, 240, 70);
			g.drawImage(menuBack, 0, 320, 36);
			g.setClip(0, 0, 240, 320);
			g.drawImage(coverImages[2], 10, 33, 0);
		}
		// x = (240 - 100) / 2 - 34 = 36; anchor 36 puts the image's bottom-left corner at y 270,
		// the lower edge of the visible window.
		Renderer.drawImageClipped(g, beginImages[1], (240 - menuItemRects[0][2]) / 2 - 34, 270, 0, 0, beginImages[1].getWidth(), beginImages[1].getHeight(), 36);
	}

	/**
	 * The hand marker sits beside whichever of the two rows cursor selects, 20 pixels apart to
	 * match the rows drawn at y 140 and 160.
	 */
	private void drawSoundMenu(Graphics g) {
		Renderer.drawFontString(g, "\u041e\u041f\u0426\u0418\u0418", 0xFFFFFF, 8, 120, 10, 17);
		if (cursor == 0) {
			if (handImages != null) {
				g.drawImage(handImages[1], 144, 139, 0);
			}
		} else {
			if (handImages != null) {
				g.drawImage(handImages[1], 144, 159, 0);
			}
		}
		Renderer.drawFontString(g, "\u0417\u0432\u0443\u043a \u0414\u0430", 0xFFFFFF, 8, 120, 140, 17);
		Renderer.drawFontString(g, "\u0417\u0432\u0443\u043a \u041d\u0435\u0442", 0xFFFFFF, 8, 120, 160, 17);
		Renderer.drawFontString(g, "\u0412\u042b\u0411\u041e\u0420", 0xFFFFFF, 8, 0, 320, 36);
		Renderer.drawFontString(g, "\u041d\u0410\u0417\u0410\u0414", 0xFFFFFF, 8, 240, 320, 40);
	}

	private void drawCredits(Graphics g) {
		String[] lines = new String[]{
				"\u0412\u0441\u0442\u0443\u043f\u043b\u0435\u043d\u0438\u0435:",
				"\u041c\u0438\u0440 \u043d\u0430 \u0433\u0440\u0430\u043d\u0438 \u043a\u0440\u0430\u0445\u0430.",
				"\u041c\u0430\u0441\u0442\u0435\u0440\u0430, \u0432\u043b\u0430\u0434\u0435\u044e\u0449\u0438\u0435",
				"\u043e\u0441\u043d\u043e\u0432\u043d\u044b\u043c\u0438 \u0441\u0438\u043b\u0430\u043c\u0438",
				"\u043d\u0443\u0436\u043d\u044b\u043c\u0438 \u0434\u043b\u044f \u0440\u0430\u0432\u043d\u043e\u0432\u0435\u0441\u0438\u044f",
				"\u0438 \u0433\u0430\u0440\u043c\u043e\u043d\u0438\u0438 \u0432 \u043c\u0438\u0440\u0435,",
				"\u043d\u0435 \u0441\u043c\u043e\u0433\u043b\u0438 \u043e\u0431\u0443\u0437\u0434\u0430\u0442\u044c",
				"\u0436\u0435\u043b\u0430\u043d\u0438\u0435 \u043f\u0440\u0430\u0432\u0438\u0442\u044c",
				"\u0432\u0441\u0435\u043c\u0438 \u043b\u044e\u0434\u044c\u043c\u0438.",
				"\u0418 \u0443\u0441\u0442\u0440\u043e\u0438\u043b\u0438 \u0442\u0443\u0440\u043d\u0438\u0440.",
				"\u041f\u043e\u0431\u0435\u0434\u0438\u0442\u0435\u043b\u044c \u0441\u043c\u043e\u0436\u0435\u0442",
				"\u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u0432\u0441\u0435 ",
				"\u0447\u0435\u0442\u044b\u0440\u0435 \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u0430 - ",
				"\u043e\u0433\u043d\u044f, \u0437\u0435\u043c\u043b\u0438,",
				"\u0432\u043e\u0437\u0434\u0443\u0445\u0430, \u0432\u043e\u0434\u044b ",
				"\u0438 \u0431\u0435\u0437\u0433\u0440\u0430\u043d\u0438\u0447\u043d\u0443\u044e \u0432\u043b\u0430\u0441\u0442\u044c.",
				"\u0412\u044b\u0431\u0435\u0440\u0438 \u043e\u0434\u043d\u043e\u0433\u043e",
				"\u0431\u043e\u0439\u0446\u0430, \u0432\u043b\u0430\u0434\u0435\u044e\u0449\u0435\u0433\u043e",
				"\u0443\u043d\u0438\u043a\u0430\u043b\u044c\u043d\u043e\u0439 \u0441\u0438\u043b\u043e\u0439,",
				"\u0438 \u043f\u043e\u0431\u0435\u0434\u0438 \u0432 \u0442\u0443\u0440\u043d\u0438\u0440\u0435,",
				"\u0447\u0442\u043e\u0431\u044b \u043d\u0435 \u0434\u0430\u0442\u044c ",
				"\u043c\u0438\u0440\u0443 \u0443\u043f\u0430\u0441\u0442\u044c ",
				"\u0432 \u043f\u0440\u043e\u043f\u0430\u0441\u0442\u044c \u0431\u043e\u043b\u0438 ",
				"\u0438 \u0443\u0433\u043d\u0435\u0442\u0435\u043d\u0438\u044f.",
				"\u0423\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435:",
				"2 - \u043f\u0440\u044b\u0436\u043e\u043a \u0432\u0432\u0435\u0440\u0445",
				"8 - \u043f\u0440\u044b\u0436\u043e\u043a \u0432\u043d\u0438\u0437",
				"4/6 - \u0432\u043b\u0435\u0432\u043e/\u0432\u043f\u0440\u0430\u0432\u043e",
				"2 \u0440\u0430\u0437\u0430 4/6 \u0438 \u0443\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0442\u044c -",
				"\u0431\u0435\u0436\u0430\u0442\u044c \u0432\u043b\u0435\u0432\u043e/\u0432\u043f\u0440\u0430\u0432\u043e",
				"\u0436\u043c\u0438 \u0447\u0430\u0441\u0442\u043e \u043d\u0430 5 - \u0430\u0442\u0430\u043a\u0430",
				"1, 7, 9 - \u0441\u043f\u0435\u0446\u043f\u0440\u0438\u0451\u043c\u044b.",
				"\u0412\u043e\u0437\u043c\u043e\u0436\u043d\u043e\u0441\u0442\u044c \u043f\u0440\u0438\u043c\u0435\u043d\u0435\u043d\u0438\u044f",
				"\u0437\u0430\u0432\u0438\u0441\u0438\u0442 \u043e\u0442 \u0441\u0438\u043d\u0435\u0439",
				"\u0448\u043a\u0430\u043b\u044b, \u043a\u043e\u0442\u043e\u0440\u0430\u044f \u043f\u043e\u043f\u043e\u043b\u043d\u044f\u0435\u0442\u0441\u044f",
				"\u0430\u0432\u0442\u043e\u043c\u0430\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438.",
				"3 - \u043f\u0440\u0438\u043c\u0435\u043d\u0438\u0442\u044c \u0443\u043c\u0435\u043d\u0438\u0435",
				"\u044d\u043b\u0435\u043c\u0435\u043d\u0442\u0430 \u0431\u043e\u0439\u0446\u0430.",
				"\u0423\u0434\u0430\u0440 \u0443\u043c\u0435\u043d\u0438\u0435\u043c",
				"\u0432\u043e\u0437\u043c\u043e\u0436\u0435\u043d \u0442\u043e\u043b\u044c\u043a\u043e",
				"\u043f\u0440\u0438 \u043f\u043e\u043b\u043d\u043e\u0439 \u0441\u0438\u043d\u0435\u0439",
				"\u0448\u043a\u0430\u043b\u0435!",
				"\u041b\u0435\u0432\u0430\u044f \u0441\u043e\u0444\u0442 - \u0432\u044b\u0439\u0442\u0438",
				"\u0432 \u0433\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e.",
				"\u041f\u0440\u0430\u0432\u044f \u0441\u043e\u0444\u0442 - \u043f\u0430\u0443\u0437\u0430", " ", "  ",
				"  ",
				"\u043f\u0435\u0440\u0435\u0432\u0451\u043b \u043d\u0430 \u0440\u0443\u0441\u0441\u043a\u0438\u0439",
				" NightHeron", "wap.gamesite.example", "\u0431\u043e\u043b\u044c\u0448\u0435 \u0438\u0433\u0440",
				"\u043d\u0430 \u0444\u043e\u0440\u0443\u043c\u0435 \u0441\u0430\u0439\u0442\u0430.", " ",
				"\u041f\u0440\u0438\u044f\u0442\u043d\u043e\u0439 \u0418\u0433\u0440\u044b!", " ", " ", " ", " ", " ",
				" ", "\u041f\u0440\u0438\u044f\u0442\u043d\u043e\u0439 \u0418\u0433\u0440\u044b!", " ", " ", " ", " ",
				" ", " ", " ", " ", " ", " ", " ", " ", "  ", "  ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ",
				" ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", "  ", " ", " ", " ",
				" ", " ", " ", " ", " ", " ", " ", " "};
		// Ceiling division into six-line pages: 13 lines would give (13 - 1) / 6 + 1 = 3 pages. A
		// cursor left out of range by another screen is wrapped into 0..pageCount-1, so -1 with 3
		// pages becomes 2.
		pageCount = (lines.length - 1) / 6 + 1;
		if (cursor >= pageCount || cursor < 0) {
			cursor = (byte) ((cursor + pageCount) % pageCount);
		}
		int startIndex = cursor * 6;
		Renderer.drawFontString(g, "\u041f\u041e\u041c\u041e\u0429\u042c", 0xFFFFFF, 8, 120, 20, 17);
		// Draws up to six lines of the current page, stopping early on the last page, in 20-pixel
		// rows from y 60.
		for (int i = 0; i < 6 && startIndex + i < lines.length; ++i) {
			Renderer.drawFontString(g, lines[startIndex + i], 0xFFFFFF, 8, 120, 60 + i * 20, 17);
		}
		// Arrows appear only where a previous or next page exists; keyPressed on screen 5 keeps
		// cursor within the same range.
		if (cursor != 0) {
			Renderer.drawFontString(g, "<< ", 0xFFFFFF, 8, 120, 310, 40);
		}
		if (cursor != pageCount - 1) {
			Renderer.drawFontString(g, " >>", 0xFFFFFF, 8, 120, 310, 36);
		}
		Renderer.drawFontString(g, "\u041d\u0410\u0417\u0410\u0414", 0xFFFFFF, 8, 240, 320, 40);
	}

	/**
	 * Builds its text lines once on first paint and keeps them in textLines; the empty entries
	 * still take 20-pixel rows.
	 */
	private void drawAbout(Graphics g) {
		if (textLines == null) {
			textLines = new String[]{
					"\u043f\u0435\u0440\u0435\u0432\u0451\u043b NightHeron",
					"",
					"",
					"",
					""};
		}
		Renderer.drawFontString(g, "\u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u043a\u0430: Brightsoft", 0xFFFFFF, 8, 120,
				20, 17);
		for (int i = 0; i < textLines.length; ++i) {
			Renderer.drawFontString(g, textLines[i], 0xFFFFFF, 8, 120, 60 + i * 20, 17);
		}
		Renderer.drawFontString(g, "\u041d\u0410\u0417\u0410\u0414", 0xFFFFFF, 8, 215, 290, 40);
	}

	/**
	 * Uses cursor as a frame counter: the main menu leaves it at 0, the text is drawn while it
	 * runs 1 to 15, and on the 16th paint the MIDlet calls notifyDestroyed, ending the
	 * application.
	 */
	private void drawBrand(Graphics g) {
		if (++cursor > 15) {
			canvas.midlet.notifyDestroyed();
			return;
		}
		Renderer.drawFontString(g, "\u0411\u041e\u041b\u042c\u0428\u0415 \u0418\u0413\u0420 \u041d\u0410 GAMESITE.EXAMPLE",
				0xE71717, 8, 120, 160, 17);
	}

	/**
	 * Draws the pause text at the screen centre in a fixed colour without clearing the frame
	 * first.
	 */
	private static void drawPause(Graphics g) {
		g.setColor(6912736);
		g.drawString("\u041f\u0410\u0423\u0417\u0410", 120, 160, 17);
	}

	private void drawEndBanner(Graphics g) {
		g.drawImage(pauseBack, 0, 0, 0);
		g.drawImage(gameEndImage, 120, 160, 3);
	}

	/**
	 * Raises gameOverFrame by one per paint and cycles sheet frames 1, 2, 0; when it reaches 12
	 * (divisible by 3 and above 10) it is parked at 60, which neither branch changes, so frame 60
	 * % 3 = 0 is held until a key leaves the screen.
	 */
	private void drawGameOver(Graphics g) {
		if (gameOverImage == null) {
			gameOverImage = loadImages("/gameover", 1)[0];
		}
		if (menuBack == null) {
			menuBack = loadImages("/menuback", 1)[0];
		}
		if (gameOverFrame < 40) {
			++gameOverFrame;
		} else if (gameOverFrame != 60) {
			gameOverFrame = 0;
		}
		g.drawImage(menuBack, 0, 0, 0);
		spriteDrawer.drawImageFrame(g, gameOverImage, 120, 160, gameOverFrames[gameOverFrame % 3], 3);
		if (gameOverFrame % 3 == 0 && gameOverFrame > 10) {
			gameOverFrame = 60;
		}
	}

	/**
	 * Clears the whole screen to black and centres the loading text with anchor 33, BOTTOM |
	 * HCENTER.
	 */
	private static void drawLoadingText(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(255, 255, 0);
		g.drawString("\u0437\u0430\u0433\u0440\u0443\u0436\u0430\u044e\u0441\u044c...", 120, 160, 33);
	}

	/**
	 * Loading screen: cycles six images (magicFrame runs 0-40, shown as magicFrame % 6) and draws
	 * a 190-pixel bar whose red part is loadedCount * 190 / loadTotal, so 7 of 21 gives 63 pixels.
	 * When the count equals loadTotal it resets the count and switches to the ready countdown
	 * (19).
	 */
	private void drawMagicBar(Graphics g) {
		if (magicImages == null) {
			magicImages = loadImages("/magic", 6);
		}
		magicFrame = (byte) (magicFrame < 40 ? magicFrame + 1 : 0);
		g.drawImage(magicImages[magicFrame % 6], 120, 160, 3);
		g.setColor(0xFFFFFF);
		g.fillRect(25, 290, 190, 3);
		g.setColor(255, 0, 0);
		g.fillRect(25, 290, loadedCount * 190 / loadTotal, 3);
		if (loadedCount == loadTotal) {
			loadedCount = 0;
			screenId = 19;
		}
	}

	/**
	 * Draw order decides which fighter ends up on top: normally fighterB is drawn last, but while
	 * fighterA's actionState is 6, 9, 11, 16 or 17 fighterA is drawn last instead.
	 */
	private void drawFighters(Graphics g) {
		if (fighterA.actionState != 6 && fighterA.actionState != 11 && fighterA.actionState != 9 && fighterA.actionState != 16
				&& fighterA.actionState != 17) {
			fighterA.drawPlayer(g);
			fighterB.drawPlayer(g);
		} else {
			fighterB.drawPlayer(g);
			fighterA.drawPlayer(g);
		}
	}

	/**
	 * Runs each fighter's shake update only while its shaking flag is set.
	 */
	private void updateFighterEffects() {
		if (fighterA.shaking) {
			fighterA.updateShake();
		}
		if (fighterB.shaking) {
			fighterB.updateShake();
		}
	}

	/**
	 * Draws and ticks one fight frame. Map and HUD appear only once both fighters report loaded,
	 * before that the screen is black. After the charge highlights, the fixed sequence draws
	 * overlays, fighters and effects, then advances mode events, state, traps, charge, shake and
	 * falls for both fighters, checks knockouts and, on the fight screen only, runs fighterB's AI
	 * against fighterA.
	 */
	private void drawBattle(Graphics g) {
		int d1;
		int d0;
		if (fighterA.loaded && fighterB.loaded) {
			mapRenderer.drawMap(g);
			mapRenderer.drawHud(g);
		} else {
			Renderer.fillScreen(g, 0x000000);
		}
		// A charging fighter gets the red light drawn at an offset per character: characters 0 and
		// 1 use fixed offsets, characters 2 and 3 depend on side, and sides other than 2 or 3
		// leave the offset at 0, 0.
		if (fighterA.charging) {
			d0 = 0;
			d1 = 0;
			switch (fighterA.characterId) {
			case 0: {
				d0 = -26;
				d1 = 8;
				break;
			}
			case 1: {
				d0 = -17;
				d1 = 8;
				break;
			}
			case 2: {
				switch (fighterA.side) {
				case 2: {
					d0 = -16;
					d1 = 8;
					break;
				}
				case 3: {
					d0 = -11;
					d1 = 8;
					break;
				}
				}
				break;
			}
			case 3: {
				switch (fighterA.side) {
				case 2: {
					d0 = -18;
					d1 = 8;
					break;
				}
				case 3: {
					d0 = -13;
					d1 = 8;
					break;
				}
				}
				break;
			}
			}
			drawChoiceHighlight(g, fighterA.posX + fighterA.offsetX + d0, fighterA.posY + fighterA.offsetY + d1);
		}
		if (fighterB.charging) {
			d0 = 0;
			d1 = 0;
			switch (fighterB.characterId) {
			case 0: {
				d0 = -26;
				d1 = 8;
				break;
			}
			case 1: {
				d0 = -17;
				d1 = 8;
				break;
			}
			case 2: {
				switch (fighterB.side) {
				case 2: {
					d0 = -16;
					d1 = 8;
					break;
				}
				case 3: {
					d0 = -11;
					d1 = 8;
					break;
				}
				}
				break;
			}
			case 3: {
				switch (fighterB.side) {
				case 2: {
					d0 = -18;
					d1 = 8;
					break;
				}
				case 3: {
					d0 = -13;
					d1 = 8;
					break;
				}
				}
				break;
			}
			}
			drawChoiceHighlight(g, fighterB.posX + fighterB.offsetX + d0, fighterB.posY + fighterB.offsetY + d1);
		}
		fighterA.drawModeOverlay(g);
		fighterB.drawModeOverlay(g);
		drawFighters(g);
		fighterA.drawEffects(g);
		fighterB.drawEffects(g);
		fighterA.renderMode(g);
		fighterB.renderMode(g);
		fighterA.drawScene(g);
		fighterB.drawScene(g);
		fighterA.handleModeEvent(fighterB);
		fighterB.handleModeEvent(fighterA);
		fighterA.tickState();
		fighterB.tickState();
		fighterA.checkPlayerTrap(fighterB);
		fighterB.checkPlayerTrap(fighterA);
		fighterA.regenerateCharge();
		fighterB.regenerateCharge();
		updateFighterEffects();
		fighterA.startFall();
		fighterB.startFall();
		checkKnockouts();
		if (screenId == 13) {
			fighterB.updateAi(fighterA);
		}
	}

	/**
	 * Advances the per-tick state of the current screen. lastScreen records the screen each tick
	 * except during pause, so pausing can return to where it began, and inCombat changes only on
	 * the fight and main menu screens.
	 */
	public final void update() {
		if (screenId != 8) {
			lastScreen = screenId;
		}
		if (screenId == 14) {
			inCombat = false;
		} else if (screenId == 13) {
			inCombat = true;
		}
		switch (screenId) {
		case 0: {
			// The first overlay is loaded at tick 0 and replaced at tick 20; at 40 the overlay is
			// dropped, Renderer.collectGarbage is called and the sound prompt (2) follows.
			if (introTimer < 20) {
				if (introTimer == 0) {
					if (overlayImage != null) {
						overlayImage = null;
					}
					if (overlayImage == null) {
						overlayImage = spriteDrawer.loadImage("/monlernet");
					}
				}
			} else if (introTimer < 40) {
				if (introTimer == 20) {
					if (overlayImage != null) {
						overlayImage = null;
					}
					if (overlayImage == null) {
						overlayImage = spriteDrawer.loadImage("/sp");
					}
				}
			} else {
				screenId = 2;
				introTimer = 0;
				if (overlayImage != null) {
					overlayImage = null;
				}
				Renderer.collectGarbage();
			}
			++introTimer;
			return;
		}
		case 2: {
			return;
		}
		case 11: {
			return;
		}
		case 12: {
			// The staged load waits until paint has loaded the loading-screen images, so the bar
			// is drawn before any fight assets are read.
			if (magicImages != null) {
				updateState();
			}
			break;
		}
		case 13: {
			// Once fighterA opens its tap window, doubleTapTimer counts ticks; at 3 the next tick
			// clears the tap count and closes the window.
			if (fighterA.tapWindowOpen) {
				if (doubleTapTimer < 3) {
					++doubleTapTimer;
				} else {
					fighterA.tapCount = 0;
					doubleTapTimer = 0;
					fighterA.tapWindowOpen = false;
				}
			}
			// Per-tick fight order: move both fighters, push them apart if needed, clamp
			// positions, let fighterA drive the camera, then clamp health values.
			fighterA.update();
			fighterB.update();
			separateFighters();
			fighterA.clampPosition();
			fighterB.clampPosition();
			fighterA.scrollCamera();
			fighterA.clampHp();
			fighterB.clampHp();
			break;
		}
		case 14: {
			if (beginTimer < 40) {
				++beginTimer;
			} else {
				beginTimer = 0;
			}
			break;
		}
		case 15: {
			// Start-line sequence, one step per tick: -1, 0, 1, 2, 3, then straight to 9, 10 and
			// 11, where the in-fight menu screen (9) takes over.
			if (frameStep == -1) {
				frameStep = 0;
			} else if (frameStep == 0) {
				frameStep = 1;
			} else if (frameStep == 1) {
				frameStep = 2;
			} else if (frameStep == 2) {
				frameStep = 3;
			} else if (frameStep == 3) {
				frameStep = 9;
			} else if (frameStep == 9) {
				frameStep = 10;
			} else if (frameStep == 10) {
				frameStep = 11;
				screenId = 9;
			}
			break;
		}
		case 16: {
			// Advances koStep from -1 to 7, one per tick, and holds it at 7; startKo sets it to -1
			// to begin.
			if (spriteDrawer.koStep == -1) {
				spriteDrawer.koStep = 0;
			} else if (spriteDrawer.koStep == 0) {
				spriteDrawer.koStep = 1;
			} else if (spriteDrawer.koStep == 1) {
				spriteDrawer.koStep = 2;
			} else if (spriteDrawer.koStep == 2) {
				spriteDrawer.koStep = 3;
			} else if (spriteDrawer.koStep == 3) {
				spriteDrawer.koStep = 4;
			} else if (spriteDrawer.koStep == 4) {
				spriteDrawer.koStep = 5;
			} else if (spriteDrawer.koStep == 5) {
				spriteDrawer.koStep = 6;
			} else if (spriteDrawer.koStep == 6) {
				spriteDrawer.koStep = 7;
			}
			fighterA.update();
			fighterB.update();
			fighterA.clampHp();
			fighterB.clampHp();
			break;
		}
		case 22: {
			fighterA.update();
			fighterB.update();
			// Raises timeUpStep by one per tick up to 6; drawTimeUp changes screen when it sees 6.
			switch (timeUpStep) {
			case 0: {
				timeUpStep = 1;
				break;
			}
			case 1: {
				timeUpStep = 2;
				break;
			}
			case 2: {
				timeUpStep = 3;
				break;
			}
			case 3: {
				timeUpStep = 4;
				break;
			}
			case 4: {
				timeUpStep = 5;
				break;
			}
			case 5: {
				timeUpStep = 6;
				break;
			}
			}
			fighterA.clampHp();
			fighterB.clampHp();
			break;
		}
		case 23: {
			fighterA.update();
			fighterB.update();
			// Raises endStep by one per tick up to 6; drawFightResult resets it and changes screen
			// when it reads 5.
			switch (endStep) {
			case 0: {
				endStep = 1;
				break;
			}
			case 1: {
				endStep = 2;
				break;
			}
			case 2: {
				endStep = 3;
				break;
			}
			case 3: {
				endStep = 4;
				break;
			}
			case 4: {
				endStep = 5;
				break;
			}
			case 5: {
				endStep = 6;
				break;
			}
			default:
				break;
			}
			fighterA.clampHp();
			fighterB.clampHp();
			break;
		}
		}
	}

	/**
	 * Leaves a lost match: frees fight, map, head and fighter images, clears loss flags and
	 * scores, refills both fighters' energy, zeroes the map score and level index, and starts the
	 * game-over animation from frame 0.
	 */
	private void enterGameOver() {
		releaseImages();
		mapRenderer.releaseImages();
		releaseHeadImages();
		fighterA.releaseImages();
		fighterB.releaseImages();
		resetLosses();
		resetRoundScores();
		fighterA.energy = fighterA.maxEnergy;
		fighterB.energy = fighterB.maxEnergy;
		mapRenderer.score = 0;
		choiceIndex = 0;
		screenId = 11;
		gameOverFrame = 0;
	}

	/**
	 * A fighter whose damage has reached maxHealth enters its hit state unless its actionState is
	 * 7, 14 or 18.
	 */
	private void checkKnockouts() {
		if (fighterA.damage >= fighterA.maxHealth
				&& fighterA.actionState != 7 && fighterA.actionState != 14 && fighterA.actionState != 18) {
			fighterA.enterHitState(fighterA);
		}
		if (fighterB.damage >= fighterB.maxHealth
				&& fighterB.actionState != 7 && fighterB.actionState != 14 && fighterB.actionState != 18) {
			fighterB.enterHitState(fighterB);
		}
	}

	/**
	 * Switches to the knockout screen with koStep at -1, so the next update makes it 0, and
	 * records the round's loss flags at once.
	 */
	public final void startKo() {
		screenId = 16;
		spriteDrawer.koStep = -1;
		recordRoundResult();
	}

	/**
	 * Each side has two loss slots; a loss fills slot 1 first and slot 2 after. Without a time-up,
	 * each fighter whose damage reached maxHealth gets a loss, so a double knockout marks both.
	 * With a time-up, raw damage values are compared: equal damage marks both sides, otherwise the
	 * side with more damage takes the loss. drawTransition opens the continue screen once both
	 * player slots are filled.
	 */
	public final void recordRoundResult() {
		if (!mapRenderer.timeUp) {
			if (fighterA.damage >= fighterA.maxHealth) {
				if (spriteDrawer.playerLoss1 == 0) {
					spriteDrawer.playerLoss1 = 1;
				} else {
					spriteDrawer.playerLoss2 = 1;
				}
			}
			if (fighterB.damage >= fighterB.maxHealth) {
				if (spriteDrawer.enemyLoss1 == 0) {
					spriteDrawer.enemyLoss1 = 1;
				} else {
					spriteDrawer.enemyLoss2 = 1;
				}
			}
		} else {
			if (fighterA.damage == fighterB.damage) {
				if (spriteDrawer.playerLoss1 == 0) {
					spriteDrawer.playerLoss1 = 1;
				} else {
					spriteDrawer.playerLoss2 = 1;
				}
				if (spriteDrawer.enemyLoss1 == 0) {
					spriteDrawer.enemyLoss1 = 1;
				} else {
					spriteDrawer.enemyLoss2 = 1;
				}
			} else if (fighterA.damage > fighterB.damage) {
				if (spriteDrawer.playerLoss1 == 0) {
					spriteDrawer.playerLoss1 = 1;
				} else {
					spriteDrawer.playerLoss2 = 1;
				}
			} else if (spriteDrawer.enemyLoss1 == 0) {
				spriteDrawer.enemyLoss1 = 1;
			} else {
				spriteDrawer.enemyLoss2 = 1;
			}
		}
	}

	/**
	 * Stops the player only while it is running; any exception is logged and otherwise ignored.
	 */
	public final void stopMusic() {
		if (music.getState() == Player.STARTED) {
			try {
				music.stop();
			} catch (Exception e) {
				Renderer.printLog("" + e);
			}
		}
	}

	/**
	 * Switches to the pause screen and stops music; lastScreen keeps the screen recorded by the
	 * last update, so resuming returns there and restarts music if musicOn.
	 */
	public final void pause() {
		screenId = 8;
		if (music.getState() == Player.STARTED) {
			try {
				music.stop();
			} catch (Exception e) {
				Renderer.printLog(new StringBuffer("?????.??????! ").append(e).toString());
			}
		}
	}

	/**
	 * Maps a key code to an action for the current screen. Number keys arrive as their character
	 * codes (50, 52, 53, 54, 56 for '2', '4', '5', '6', '8', the Canvas KEY_NUM values), and the
	 * negative codes are paired with them: -1 with 50, -2 with 56, -3 with 52, -4 with 54 and -5
	 * with 53, while -6 and -7 act on their own. Screens without a case ignore keys.
	 */
	public final void keyPressed(int keyCode) {
		switch (screenId) {
		case 0: {
			break;
		}
		case 1: {
			break;
		}
		case 2: {
			// Both answers lead to the story cutscene (29); -7 stops the music and -6 starts it,
			// recording the choice in musicOn.
			switch (keyCode) {
			case -7: {
				if (music.getState() == Player.STARTED) {
					try {
						music.stop();
					} catch (Exception e) {
						Renderer.printLog(new StringBuffer("??Open the music????. ?????. ??! ").append(e)
								.toString());
					}
				}
				musicOn = false;
				screenId = 29;
				break;
			}
			case -6: {
				if (music.getState() != Player.STARTED) {
					try {
						music.start();
					} catch (Exception e) {
						Renderer.printLog(new StringBuffer("??Open the music????. ????. ??! ").append(e).toString());
					}
				}
				musicOn = true;
				screenId = 29;
				break;
			}
			}
			break;
		}
		case 4: {
			switch (keyCode) {
			case -1:
			case 50: {
				// Two rows, so moving past either end wraps to the other.
				cursor = (byte) (cursor - 1 < 0 ? 1 : cursor - 1);
				break;
			}
			case -2:
			case 56: {
				cursor = (byte) (cursor + 1 > 1 ? 0 : cursor + 1);
				break;
			}
			case -6:
			case -5:
			case 53: {
				// Row 0 turns music on and row 1 turns it off, each only when the player is not
				// already in that state.
				if (cursor == 0) {
					if (music.getState() != Player.STARTED) {
						try {
							music.start();
						} catch (MediaException e) {
							e.printStackTrace();
						}
						musicOn = true;
					}
				} else {
					if (music.getState() == Player.STARTED) {
						try {
							music.stop();
						} catch (MediaException e) {
							e.printStackTrace();
						}
						musicOn = false;
					}
				}
				// Returns to the in-fight menu with cursor 0 or to the main menu with cursor 3,
				// the entry that opens this screen from each menu.
				if (inCombat) {
					screenId = 9;
					cursor = 0;
				} else {
					cursor = 3;
					screenId = 14;
				}
				if (handImages != null) {
					handImages = null;
				}
				break;
			}
			case -7: {
				if (inCombat) {
					screenId = 9;
					cursor = 0;
				} else {
					cursor = 3;
					screenId = 14;
				}
				if (handImages != null) {
					handImages = null;
				}
				break;
			}
			}
			break;
		}
		case 5: {
			switch (keyCode) {
			case -3:
			case 52: {
				// Page moves stop at the first and last page; pageCount was set by drawCredits.
				// Leaving sets cursor to 1 or 2, the help entry in the in-fight and main menus.
				if (cursor > 0) {
					--cursor;
				}
				break;
			}
			case -4:
			case 54: {
				if (cursor < pageCount - 1) {
					++cursor;
				}
				break;
			}
			case -7:
			case -6:
			case -5:
			case 53: {
				if (inCombat) {
					screenId = 9;
					cursor = 1;
				} else {
					cursor = 2;
					screenId = 14;
				}
				break;
			}
			}
			break;
		}
		case 6: {
			switch (keyCode) {
			case -7:
			case -6:
			case -5:
			case 53: {
				// On the main menu the cursor returns to 4, the entry that opens this screen.
				if (inCombat) {
					screenId = 9;
					cursor = 3;
				} else {
					cursor = 4;
					screenId = 14;
				}
				break;
			}
			}
			break;
		}
		case 7: {
			break;
		}
		case 8: {
			switch (keyCode) {
			// Returns to the paused screen and restarts music if it had been on.
			case -7: {
				screenId = lastScreen;
				if (musicOn && music.getState() != Player.STARTED) {
					try {
						music.start();
					} catch (Exception e) {
						Renderer.printLog(new StringBuffer("?????.??????.! ").append(e).toString());
					}
				}
				break;
			}
			}
			break;
		}
		case 9: {
			switch (keyCode) {
			case -2:
			case 56: {
				// Four entries wrapping at both ends: 0 sound options, 1 help, 2 back to the fight
				// with frameStep reset, 3 quit to the main menu.
				cursor = (byte) (cursor + 1 > 3 ? 0 : cursor + 1);
				break;
			}
			case -1:
			case 50: {
				cursor = (byte) (cursor - 1 < 0 ? 3 : cursor - 1);
				break;
			}
			case -5:
			case 53: {
				switch (cursor) {
				case 0: {
					cursor = 0;
					screenId = 4;
					break;
				}
				case 1: {
					cursor = 0;
					screenId = 5;
					break;
				}
				case 2: {
					cursor = 0;
					frameStep = -1;
					screenId = 13;
					break;
				}
				// Quitting frees all match images, clears loss flags, scores and charge effects
				// and refills energy, like -6 on the fight screen, which also clears both
				// fighters' state.
				case 3: {
					screenId = 14;
					cursor = 0;
					releaseImages();
					mapRenderer.releaseImages();
					releaseHeadImages();
					fighterA.releaseImages();
					fighterB.releaseImages();
					resetLosses();
					resetRoundScores();
					fighterA.energy = fighterA.maxEnergy;
					fighterB.energy = fighterB.maxEnergy;
					mapRenderer.score = 0;
					choiceIndex = 0;
					fighterA.charging = false;
					fighterA.jumpEffectFrame = -1;
					fighterB.charging = false;
					fighterB.jumpEffectFrame = -1;
					break;
				}
				}
				// Every confirmed entry drops the menu letter and start-line images; the screens
				// that use them reload them when painted.
				releaseMiniBack();
				releaseMidLetters();
				break;
			}
			case -7: {
				screenId = 13;
				frameStep = -1;
				cursor = 0;
				releaseMiniBack();
				releaseMidLetters();
				break;
			}
			}
			break;
		}
		case 11: {
			// Any key leaves game over for the main menu and frees its images.
			screenId = 14;
			gameOverFrame = 0;
			if (gameOverImage != null) {
				gameOverImage = null;
			}
			if (menuBack != null) {
				menuBack = null;
			}
			break;
		}
		case 12: {
			break;
		}
		case 13: {
			switch (keyCode) {
			// -6 abandons the match for the main menu, -7 pauses with the music stopped.
			case -6: {
				screenId = 14;
				cursor = 0;
				releaseImages();
				mapRenderer.releaseImages();
				fighterA.clearState();
				fighterB.clearState();
				releaseHeadImages();
				fighterA.releaseImages();
				fighterB.releaseImages();
				resetLosses();
				resetRoundScores();
				fighterA.energy = fighterA.maxEnergy;
				fighterB.energy = fighterB.maxEnergy;
				mapRenderer.score = 0;
				choiceIndex = 0;
				fighterA.charging = false;
				fighterA.jumpEffectFrame = -1;
				fighterB.charging = false;
				fighterB.jumpEffectFrame = -1;
				break;
			}
			case -7: {
				screenId = 8;
				if (music.getState() == Player.STARTED) {
					try {
						music.stop();
					} catch (Exception e) {
						Renderer.printLog(new StringBuffer("??Open the music????. ?????. ??! ").append(e)
								.toString());
					}
				}
				break;
			}
			}
			// This check runs after the soft-key handling, so every key, soft keys included,
			// reaches fighterA while fighterB is not dying and time has not run out.
			if (!fighterB.dying && !mapRenderer.timeUp) {
				fighterA.keyPressed(keyCode);
			}
			break;
		}
		case 14: {
			// Keys are ignored until the lane animation ends; lane 5 stands for all six because
			// each key press sets all lanes together.
			if (!laneMovingDown[5] && !laneMovingUp[5]) {
				switch (keyCode) {
				case -1:
				case 50: {
					if (!laneMovingUp[5] && !laneMovingDown[5]) {
						// Up advances the cursor by one (5 wraps to 0) while the items scroll up
						// one slot; down does the reverse.
						cursor = (byte) (cursor + 1 > 5 ? 0 : cursor + 1);
						for (int j = 0; j < 6; ++j) {
							if (!laneMovingUp[j]) {
								laneMovingUp[j] = true;
							}
						}
					}
					break;
				}
				case -2:
				case 56: {
					if (!laneMovingDown[5] && !laneMovingUp[5]) {
						cursor = (byte) (cursor - 1 < 0 ? 5 : cursor - 1);
						for (int j = 0; j < 6; ++j) {
							if (!laneMovingDown[j]) {
								laneMovingDown[j] = true;
							}
						}
					}
					break;
				}
				case -5:
				case 53: {
					mapRenderer.score = 0;
					// Entry 0 starts with mode 1 (opponent character 0) and entry 1 with mode 0
					// (random opponent); both restore the item layout and call
					// spriteDrawer.clearResources before character select. Entries 2 to 5 open
					// help, sound options, the text page and the closing screen. cursor ends at 0
					// in every case.
					switch (cursor) {
					case 0: {
						fightMode = 1;
						screenId = 18;
						choiceXs = new int[] { (240 - fieldWidth) / 2 - fieldGap, (240 - fieldWidth) / 2,
								(240 - fieldWidth) / 2 + fieldGap, (240 - fieldWidth) / 2 + fieldGap * 2 };
						spriteDrawer.clearResources();
						for (int i = 0; i < 6; ++i) {
							laneY[i] = laneHomeY[i];
						}
						cursor = 0;
						break;
					}
					case 1: {
						fightMode = 0;
						screenId = 18;
						choiceXs = new int[] { (240 - fieldWidth) / 2 - fieldGap, (240 - fieldWidth) / 2,
								(240 - fieldWidth) / 2 + fieldGap, (240 - fieldWidth) / 2 + fieldGap * 2 };
						spriteDrawer.clearResources();
						for (int i = 0; i < 6; ++i) {
							laneY[i] = laneHomeY[i];
						}
						cursor = 0;
						break;
					}
					case 2: {
						screenId = 5;
						break;
					}
					case 3: {
						screenId = 4;
						break;
					}
					case 4: {
						screenId = 6;
						break;
					}
					case 5: {
						screenId = 7;
						break;
					}
					default:
						break;
					}
					cursor = 0;
					break;
				}
				}
			}
			break;
		}
		case 18: {
			if (!menuDownFlags[3] && !menuUpFlags[3]) {
				switch (keyCode) {
				case -2:
				case 56:
				case -4:
				case 54: {
					// Right/down and left/up move the cursor through four characters with wrapping
					// and set the slide flags for every entry.
					if (!menuDownFlags[3] && !menuUpFlags[3]) {
						cursor = (byte) (cursor + 1 > 3 ? 0 : cursor + 1);
						for (int k = 0; k < menuDownFlags.length; ++k) {
							if (!menuDownFlags[k]) {
								menuDownFlags[k] = true;
							}
						}
					}
					break;
				}
				case -1:
				case 50:
				case -3:
				case 52: {
					if (!menuDownFlags[3] && !menuUpFlags[3]) {
						cursor = (byte) (cursor - 1 < 0 ? 3 : cursor - 1);
						for (int k = 0; k < menuUpFlags.length; ++k) {
							if (!menuUpFlags[k]) {
								menuUpFlags[k] = true;
							}
						}
					}
					break;
				}
				case -5:
				case 53:
				case -6: {
					if (!menuDownFlags[3] && !menuUpFlags[3]) {
						if (choiceXs != null) {
							choiceXs = null;
						}
						screenId = 27;
						fighterA.characterId = cursor;
						// In mode 0 the opponent is drawn at random until it differs from the
						// player's character; Math.abs(nextInt()) % 4 stays within 0..3. The level
						// index is random in both modes.
						switch (fightMode) {
						case 0: {
							do {
								fighterB.characterId = (byte) (Math.abs(fighterB.random.nextInt()) % 4);
							} while (fighterB.characterId == fighterA.characterId);
							choiceIndex = Math.abs(fighterA.random.nextInt()) % 3;
							break;
						}
						case 1: {
							fighterB.characterId = 0;
							choiceIndex = Math.abs(fighterA.random.nextInt()) % 3;
							break;
						}
						default:
							break;
						}
						// powerLeft and powerRight are 4 for characters 0-2 and 3 for character 3;
						// in a mirror match powerRight becomes 4 for character 0 and 1 for the
						// others. Player 3 against 1 gives loadTotal 14 + 3 + 4 = 21; a mirror of
						// character 2 gives 14 + 4 + 1 = 19.
						switch (fighterA.characterId) {
						case 0: {
							powerLeft = 4;
							break;
						}
						case 1: {
							powerLeft = 4;
							break;
						}
						case 2: {
							powerLeft = 4;
							break;
						}
						case 3: {
							powerLeft = 3;
							break;
						}
						}
						switch (fighterB.characterId) {
						case 0: {
							powerRight = 4;
							break;
						}
						case 1: {
							powerRight = 4;
							break;
						}
						case 2: {
							powerRight = 4;
							break;
						}
						case 3: {
							powerRight = 3;
							break;
						}
						}
						if (fighterA.characterId == fighterB.characterId) {
							switch (fighterA.characterId) {
							case 0: {
								powerRight = 4;
								break;
							}
							case 1: {
								powerRight = 1;
								break;
							}
							case 2: {
								powerRight = 1;
								break;
							}
							case 3: {
								powerRight = 1;
								break;
							}
							}
						}
						loadTotal = 14 + powerLeft + powerRight;
						// The selection frame and angel cover images are not needed once the match
						// is set; the choose-player sheet stays for the versus intro, whose
						// releaseVs frees it.
						releaseChooseRect();
						releaseAngelCover();
						System.gc();
						cursor = 0;
						break;
					}
					break;
				}
				}
			}
			break;
		}
		case 24: {
			screenId = 14;
			releasePauseBack();
			releaseGameEnd();
			break;
		}
		case 25: {
			// The first key switches the dialog to fighterB; the second clears both dialog flags,
			// frees the box and starts the ready countdown.
			if (dialogPlayer == 0) {
				dialogPlayer = 1;
			} else {
				dialogPlayer = 0;
				fighterA.dialogShown = false;
				fighterB.dialogShown = false;
				screenId = 19;
				releaseDialogBox();
			}
			break;
		}
		case 26: {
			switch (keyCode) {
			case -3:
			case 52: {
				if (cursor > 0) {
					--cursor;
				}
				break;
			}
			case -4:
			case 54: {
				if (cursor < pageCount - 1) {
					++cursor;
				}
				break;
			}
			case -7:
			case -5:
			case -6:
			case 53: {
				// Leaving returns to character select with cursor set to dialogSet.
				screenId = 18;
				cursor = dialogSet;
				releasePauseBack();
				break;
			}
			}
			break;
		}
		case 28: {
			switch (keyCode) {
			case -5:
			case -6:
			case 53: {
				// Continuing resets the countdown and losses, refills energy, lays both fighters
				// out on their sides, resets their state and round, and goes straight to the ready
				// countdown; other keys are ignored.
				continueTimer = 2199;
				continueFrame = 0;
				if (menuBack != null) {
					menuBack = null;
				}
				if (continueImage != null) {
					continueImage = null;
				}
				resetLosses();
				resetRoundScores();
				fighterA.energy = fighterA.maxEnergy;
				fighterB.energy = fighterB.maxEnergy;
				fighterA.layoutLeft();
				fighterA.resetState();
				fighterA.resetRound();
				fighterB.layoutRight();
				fighterB.resetState();
				fighterB.resetRound();
				mapRenderer.score = 0;
				screenId = 19;
				break;
			}
			}
			break;
		}
		}
	}

	/**
	 * Only the fight screen forwards key releases, to fighterA.
	 */
	public final void keyReleased(int keyCode) {
		switch (screenId) {
		case 13: {
			fighterA.handleKey(keyCode);
			break;
		}
		}
	}

	/**
	 * Returns 0 when fighterA's score is higher, 5 when it is lower and 3 on a tie.
	 */
	public final byte compareScores() {
		if (fighterA.score > fighterB.score) {
			return 0;
		}
		if (fighterA.score < fighterB.score) {
			return 5;
		}
		return 3;
	}

	/**
	 * When the fighters overlap and one stands in actionState 0 while the other is airborne, each
	 * is pushed moveStep pixels away from the other, judged by posX + offsetX; on equal positions
	 * fighterA moves right and fighterB left. update clamps positions right after.
	 */
	private void separateFighters() {
		if (fighterA.collidesWithFighters(0, 1, 1, 1) && (fighterA.actionState == 0 && fighterB.airborne
				|| fighterB.actionState == 0 && fighterA.airborne)) {
			if (fighterA.posX + fighterA.offsetX < fighterB.posX + fighterB.offsetX) {
				fighterA.posX -= moveStep;
				fighterB.posX += moveStep;
			} else {
				fighterA.posX += moveStep;
				fighterB.posX -= moveStep;
			}
		}
	}

	/**
	 * frameStep rises by one per paint: 0-10 show the first ready image (11 paints), 11-25 the
	 * second (15 paints), and at 26 the fight starts with frameStep back at -1 and lastScreen set
	 * to 13, so a pause before the next update still returns to the fight.
	 */
	private void drawReadyCountdown(Graphics g) {
		loadReadyImages();
		drawBattle(g);
		++frameStep;
		if (frameStep >= 0 && frameStep <= 10) {
			g.drawImage(readyImages[0], 120, 160, 3);
		} else {
			if (frameStep > 10 && frameStep <= 25) {
				g.drawImage(readyImages[1], 120, 160, 3);
			} else {
				if (frameStep > 25) {
					frameStep = -1;
					screenId = 13;
					lastScreen = 13;
					releaseReadyImages();
				}
			}
		}
	}

	/**
	 * Turns remaining time into score: each paint takes 2 off the map countdown and, while
	 * fighterA is not knocked out, adds 100. When fewer than 2 remain the countdown is set to 0
	 * and the wipe (21) starts; from 5 this gives 3, then 1, then 0, with 200 points added.
	 */
	private void updateAndDrawFight(Graphics g) {
		fighterA.clampHp();
		fighterB.clampHp();
		if (mapRenderer.countdown - 2 >= 0) {
			mapRenderer.countdown -= 2;
			if (fighterA.damage < fighterA.maxHealth) {
				mapRenderer.score += 100;
			}
		} else {
			mapRenderer.countdown = 0;
			screenId = 21;
		}
		if (fighterA.damage < fighterA.maxHealth) {
			fighterA.stopWalking();
		}
		if (fighterB.damage < fighterB.maxHealth) {
			fighterB.stopWalking();
		}
		mapRenderer.drawMap(g);
		mapRenderer.drawHud(g);
		fighterA.drawPlayer(g);
		fighterB.drawPlayer(g);
		updateFighterEffects();
	}

	/**
	 * Four paints grow the bars from top and bottom to 16, 48, 96 and 192 pixels; at 192 the bars
	 * overlap across the 320-pixel screen, and that paint also shows the loading text. The fifth
	 * paint clears both fighters and either opens the continue screen, when both player loss slots
	 * are set, or resets the round and goes to the ready countdown unless screenId is 24 or 25 by
	 * then.
	 */
	private void drawTransition(Graphics g) {
		switch (wipeStep) {
		case 0: {
			wipeHeight = 16;
			wipeStep = 1;
			break;
		}
		case 1: {
			wipeHeight = 48;
			wipeStep = 2;
			break;
		}
		case 2: {
			wipeHeight = 96;
			wipeStep = 3;
			break;
		}
		case 3: {
			wipeHeight = 192;
			wipeStep = 4;
			break;
		}
		case 4: {
			fighterA.clearState();
			fighterB.clearState();
			wipeStep = 0;
			if (spriteDrawer.playerLoss1 == 1 && spriteDrawer.playerLoss2 == 1) {
				enterContinue();
			} else {
				fighterB.resetRound();
				fighterA.resetRound();
				if (screenId != 24 && screenId != 25) {
					screenId = 19;
				}
			}
			break;
		}
		}
		g.fillRect(0, 0, 240, wipeHeight);
		g.fillRect(0, 320 - wipeHeight, 240, 320);
		if (wipeStep == 4) {
			drawLoadingText(g);
		}
	}

	private void enterContinue() {
		screenId = 28;
	}

	/**
	 * Counts continueTimer down once per paint and shows frame (continueTimer / 22) % 10 under the
	 * fixed heading, so frames run 9 down to 0, each for 22 paints (the first for 21). Each paint
	 * showing frame 0 raises continueFrame; the 21st such paint, 218 paints after entry, frees
	 * this screen's images and enters game over.
	 */
	private void drawContinue(Graphics g) {
		if (menuBack == null) {
			menuBack = loadImages("/menuback", 1)[0];
		}
		if (continueImage == null) {
			continueImage = loadImages("/continue", 1)[0];
		}
		g.drawImage(menuBack, 0, 0, 0);
		spriteDrawer.drawImageFrame(g, continueImage, 120, 80, continueFrames[10], 33);
		--continueTimer;
		spriteDrawer.drawImageFrame(g, continueImage, 120, 200, continueFrames[continueTimer / 22 % 10], 33);
		if (continueTimer / 22 % 10 == 0) {
			++continueFrame;
			if (continueFrame >= 21) {
				continueFrame = 0;
				continueTimer = 2199;
				if (menuBack != null) {
					menuBack = null;
				}
				if (continueImage != null) {
					continueImage = null;
				}
				enterGameOver();
			}
		}
	}

	public final void resetLosses() {
		spriteDrawer.enemyLoss1 = 0;
		spriteDrawer.enemyLoss2 = 0;
		spriteDrawer.playerLoss1 = 0;
		spriteDrawer.playerLoss2 = 0;
	}

	public final void resetRoundScores() {
		fighterA.score = 0;
		fighterB.score = 0;
	}

	/**
	 * pauseBack is loaded separately from menuBack, so screens 24 and 26 can free it on their own.
	 */
	private void loadPauseBack() {
		if (pauseBack == null) {
			pauseBack = loadImages("/menuback", 1)[0];
		}
	}

	private void releasePauseBack() {
		if (pauseBack != null) {
			pauseBack = null;
		}
	}

	private void loadRankImages() {
		if (rankImages == null) {
			rankImages = spriteDrawer.loadImageArray("/choosemoderank");
		}
	}

	private void releaseChooseSprite() {
		if (choosePlayerImage != null) {
			choosePlayerImage = null;
		}
	}

	private void releaseChooseRect() {
		if (chooseRect != null) {
			chooseRect = null;
		}
	}

	public final void releaseHeadImages() {
		if (playerHeadImage != null) {
			playerHeadImage = null;
		}
		if (opponentHeadImage != null) {
			opponentHeadImage = null;
		}
	}

	private void loadGameEnd() {
		if (gameEndImage == null) {
			gameEndImage = spriteDrawer.loadImageArray("/gameend")[0];
		}
	}

	private void releaseGameEnd() {
		if (gameEndImage != null) {
			gameEndImage = null;
		}
	}

	private void loadMidLetters() {
		if (midLetterImages == null) {
			midLetterImages = spriteDrawer.loadImageArray("/midletter");
		}
	}

	private void releaseMidLetters() {
		if (midLetterImages != null) {
			midLetterImages = null;
		}
	}

	private void loadMiniBack() {
		if (miniBackImages == null) {
			miniBackImages = spriteDrawer.loadImageArray("/miniback");
		}
	}

	private void releaseMiniBack() {
		if (miniBackImages != null) {
			miniBackImages = null;
		}
	}

	private void loadReadyImages() {
		if (readyImages == null) {
			readyImages = loadImages("/ready", 2);
		}
	}

	private void releaseReadyImages() {
		if (readyImages != null) {
			readyImages = null;
		}
	}

	private void loadDialogBox() {
		if (dialogBox == null) {
			dialogBox = spriteDrawer.loadImageArray("/dialogbox")[0];
		}
	}

	private void releaseDialogBox() {
		if (dialogBox != null) {
			dialogBox = null;
		}
	}

	/**
	 * Draws the dialog box along the bottom edge, then the text of the fighter chosen by
	 * dialogPlayer.
	 */
	private void drawDialog(Graphics g) {
		loadDialogBox();
		g.drawImage(dialogBox, 0, 320, 36);
		switch (dialogPlayer) {
		case 0: {
			fighterA.drawDialog(g);
			break;
		}
		case 1: {
			fighterB.drawDialog(g);
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Pages the list chosen by dialogSet six entries at a time, with the same page count, wrapping
	 * and arrow rules as the help screen.
	 */
	private void drawSelectionMenu(Graphics g) {
		String[] options = null;
		switch (dialogSet) {
		case 0: {
			options = new String[]{ "??", "??Yes???", "??????", "?,????", "??????", "????,?", "??????",
					"??????", "?,????", "???" };
			break;
		}
		case 1: {
			options = new String[]{ "??", "??????", "?Yes????", "???,??", "??????", "??????", "??,???",
					"?\u201c????\u201d", "???,??", "??????", "??" };
			break;
		}
		case 2: {
			options = new String[]{ "??", "??????", "??,Yes??", "??????", "???", "??????", "??????", "?????,",
					"??????", "??????", "??????", "???Yes??", "???\u201c??", "??\u201c???,", "?????!" };
			break;
		}
		default: {
			break;
		}
		}
		pageCount = (options.length - 1) / 6 + 1;
		if (cursor >= pageCount || cursor < 0) {
			cursor = (byte) ((cursor + pageCount) % pageCount);
		}
		int startIndex = cursor * 6;
		for (int i = 0; i < 6 && startIndex + i < options.length; ++i) {
			Renderer.drawFontString(g, options[startIndex + i], 0xFFFFFF, 8, 120, 60 + i * 20, 17);
		}
		if (cursor != 0) {
			Renderer.drawFontString(g, "<< ", 0xFFFFFF, 8, 120, 310, 40);
		}
		if (cursor != pageCount - 1) {
			Renderer.drawFontString(g, " >>", 0xFFFFFF, 8, 120, 310, 36);
		}
		Renderer.drawFontString(g, "\u041d\u0410\u0417\u0410\u0414", 0xFFFFFF, 8, 240, 320, 40);
	}

	/**
	 * bannerFrame runs 0 to 30; bannerFrame / 2 % 4 + 2 gives images 2, 3, 4, 5 for two frames
	 * each and 5 is skipped, so the extra image flashes through three images and a gap.
	 * bannerFrame 7 gives 3 % 4 + 2 = 5, so nothing is drawn. This runs only for level 0.
	 */
	public final void drawBanners(Graphics g) {
		g.drawImage(bannerImages[0], bannerX, 0, 0x14);
		g.drawImage(bannerImages[1], bannerY, 320, 36);
		switch (choiceIndex) {
		case 0: {
			bannerFrame = (byte) (bannerFrame < 30 ? bannerFrame + 1 : 0);
			if (bannerFrame / 2 % 4 + 2 != 5) {
				g.drawImage(bannerImages[bannerFrame / 2 % 4 + 2], bannerY + 225, 304, 36);
			}
			break;
		}
		}
	}

	/**
	 * Draws the red light at the given point plus this screen's offset, anchored bottom-left, with
	 * the frame and a 0-2 pixel x jitter both taken from redLightFrame % 3.
	 */
	private void drawChoiceHighlight(Graphics g, int startX, int startY) {
		redLightFrame = (byte) (redLightFrame < 40 ? redLightFrame + 1 : 0);
		int arrowOffsetX = 0;
		switch (redLightFrame % 3) {
		case 0: {
			arrowOffsetX = 0;
			break;
		}
		case 1: {
			arrowOffsetX = 1;
			break;
		}
		case 2: {
			arrowOffsetX = 2;
			break;
		}
		}
		spriteDrawer.drawImageFrame(g, redLightImage, startX + offsetX + arrowOffsetX, startY + offsetY, redLightFrames[redLightFrame % 3], 36);
	}

	/**
	 * Draws the description for the character under cursor 0-3, wrapped by Renderer.wrapText and
	 * drawn in 25-pixel rows from spriteDrawer.iBaseY + titleY, anchored bottom-centre.
	 */
	private void drawVsScreen(Graphics g) {
		String[] vsLines;
		switch (cursor) {
		case 0: {
			vsLines = Renderer.wrapText("\u042f\u043d\u0433   \u0441\u0438\u043b\u0430  \u043e\u0433\u043d\u044f", 8, 0, 100);
			g.setColor(0xEEA35A);
			for (int i = 0; i < vsLines.length; ++i) {
				g.drawString(vsLines[i], 120, spriteDrawer.iBaseY + titleY + i * 25, 33);
			}
			break;
		}
		case 1: {
			vsLines = Renderer.wrapText("\u041b\u0438\u043d\u0433  \u0441\u0438\u043b\u0430  \u0432\u0435\u0442\u0440\u0430", 8, 0, 100);
			g.setColor(0xEEA35A);
			for (int i = 0; i < vsLines.length; ++i) {
				g.drawString(vsLines[i], 120, spriteDrawer.iBaseY + titleY + i * 25, 33);
			}
			break;
		}
		case 2: {
			vsLines = Renderer.wrapText("\u0414\u0436\u0430\u0441\u0442 \u0441\u0438\u043b\u0430  \u0432\u043e\u0434\u044b", 8, 0, 100);
			g.setColor(0xEEA35A);
			for (int i = 0; i < vsLines.length; ++i) {
				g.drawString(vsLines[i], 120, spriteDrawer.iBaseY + titleY + i * 25, 33);
			}
			break;
		}
		case 3: {
			vsLines = Renderer.wrapText("\u042d\u0444    \u0441\u0438\u043b\u0430  \u0437\u0435\u043c\u043b\u0438", 8, 0, 100);
			g.setColor(0xEEA35A);
			for (int i = 0; i < vsLines.length; ++i) {
				g.drawString(vsLines[i], 120, spriteDrawer.iBaseY + titleY + i * 25, 33);
			}
			break;
		}
		}
	}

	/**
	 * Loads the two small background images for choiceIndex 0, 1 or 2 when none are loaded; once
	 * set they stay until releaseVs, even if the index changes.
	 */
	private void loadForestBg() {
		switch (choiceIndex) {
		case 0: {
			if (miniBgImages == null) {
				miniBgImages = loadImages("/miniforest", 2);
			}
			break;
		}
		case 1: {
			if (miniBgImages == null) {
				miniBgImages = loadImages("/minihall", 2);
			}
			break;
		}
		case 2: {
			if (miniBgImages == null) {
				miniBgImages = loadImages("/minisnow", 2);
			}
			break;
		}
		}
	}

	/**
	 * Draws one frame of the player portrait with its right edge at 158 + scrollX0 + offsetX and
	 * its bottom at 309, then advances the frame and scrolls 20 pixels left. The source x is sheet
	 * width - x - w, so rectangle x values count from the sheet's right edge: {44, 4, 50, 28} on a
	 * sheet W wide is read from x W - 94.
	 */
	private void drawScrollLeft(Graphics g) {
		Renderer.drawImageClipped(g, playerPortrait0,
				158 - portraitRects0[portraitFrames0[portraitIndex0]][2] + scrollX0 + offsetX, 309,
				playerPortrait0.getWidth() - portraitRects0[portraitFrames0[portraitIndex0]][0]
						- portraitRects0[portraitFrames0[portraitIndex0]][2],
				portraitRects0[portraitFrames0[portraitIndex0]][1],
				portraitRects0[portraitFrames0[portraitIndex0]][2],
				portraitRects0[portraitFrames0[portraitIndex0]][3],
				Graphics.BOTTOM | Graphics.LEFT);
		if (++portraitIndex0 >= portraitFrames0.length) {
			portraitIndex0 = 0;
		}
		scrollX0 -= 20;
	}

	/**
	 * The opponent portrait stays hidden and still until scrollX0 reaches -200 on the tenth call,
	 * but its animation frame advances on every call.
	 */
	private void drawScrollRight(Graphics g) {
		if (scrollX0 <= -200) {
			Renderer.drawImageClipped(g, playerPortrait1,
					158 - portraitRects1[portraitFrames1[portraitIndex1]][2] + scrollX1 + offsetX, 309,
					playerPortrait1.getWidth() - portraitRects1[portraitFrames1[portraitIndex1]][0]
							- portraitRects1[portraitFrames1[portraitIndex1]][2],
					portraitRects1[portraitFrames1[portraitIndex1]][1],
					portraitRects1[portraitFrames1[portraitIndex1]][2],
					portraitRects1[portraitFrames1[portraitIndex1]][3],
					Graphics.BOTTOM | Graphics.LEFT);
		}
		if (++portraitIndex1 >= portraitFrames1.length) {
			portraitIndex1 = 0;
		}
		if (scrollX0 <= -200) {
			scrollX1 -= 20;
		}
	}

	/**
	 * Loads each side's portrait sheet with its frame rectangles and cycle order by character,
	 * only when that side has none; characters 0-2 have three frames and 3 has four. Both sides
	 * use the same tables, so a mirror match loads the sheet twice.
	 */
	private void loadMiniPlayers() {
		switch (fighterA.characterId) {
		case 0: {
			if (playerPortrait0 == null) {
				playerPortrait0 = loadImages("/miniplayer0", 1)[0];
				portraitRects0 = new int[][]{
						{ 0, 2, 44, 30 },
						{ 44, 4, 50, 28 },
						{ 94, 0, 37, 32 } };
				portraitFrames0 = new int[]{ 0, 1, 2 };
			}
			break;
		}
		case 1: {
			if (playerPortrait0 == null) {
				playerPortrait0 = loadImages("/miniplayer1", 1)[0];
				portraitRects0 = new int[][]{
						{ 88, 0, 40, 50 },
						{ 45, 0, 43, 50 },
						{ 0, 0, 45, 50 } };
				portraitFrames0 = new int[]{ 0, 1, 2 };
			}
			break;
		}
		case 2: {
			if (playerPortrait0 == null) {
				playerPortrait0 = loadImages("/miniplayer2", 1)[0];
				portraitRects0 = new int[][]{
						{ 97, 0, 52, 41 },
						{ 47, 0, 50, 41 },
						{ 0, 0, 47, 41 } };
				portraitFrames0 = new int[]{ 0, 1, 2 };
			}
			break;
		}
		case 3: {
			if (playerPortrait0 == null) {
				playerPortrait0 = loadImages("/miniplayer3", 1)[0];
				portraitRects0 = new int[][]{
						{ 156, 0, 50, 66 },
						{ 104, 0, 50, 65 },
						{ 52, 0, 50, 66 },
						{ 0, 0, 50, 66 } };
				portraitFrames0 = new int[]{ 0, 1, 2, 3 };
			}
			break;
		}
		}
		switch (fighterB.characterId) {
		case 0: {
			if (playerPortrait1 == null) {
				playerPortrait1 = loadImages("/miniplayer0", 1)[0];
				portraitRects1 = new int[][]{
						{ 0, 2, 44, 30 },
						{ 44, 4, 50, 28 },
						{ 94, 0, 37, 32 } };
				portraitFrames1 = new int[]{ 0, 1, 2 };
			}
			break;
		}
		case 1: {
			if (playerPortrait1 == null) {
				playerPortrait1 = loadImages("/miniplayer1", 1)[0];
				portraitRects1 = new int[][]{
						{ 88, 0, 40, 50 },
						{ 45, 0, 43, 50 },
						{ 0, 0, 45, 50 } };
				portraitFrames1 = new int[]{ 0, 1, 2 };
			}
			break;
		}
		case 2: {
			if (playerPortrait1 == null) {
				playerPortrait1 = loadImages("/miniplayer2", 1)[0];
				portraitRects1 = new int[][]{
						{ 97, 0, 52, 41 },
						{ 47, 0, 50, 41 },
						{ 0, 0, 47, 41 } };
				portraitFrames1 = new int[]{ 0, 1, 2 };
			}
			break;
		}
		case 3: {
			if (playerPortrait1 == null) {
				playerPortrait1 = loadImages("/miniplayer3", 1)[0];
				portraitRects1 = new int[][]{
						{ 156, 0, 50, 66 },
						{ 104, 0, 50, 65 },
						{ 52, 0, 50, 66 },
						{ 0, 0, 50, 66 } };
				portraitFrames1 = new int[]{ 0, 1, 2, 3 };
			}
			break;
		}
		}
	}

	private void loadVs() {
		if (vsImage == null) {
			vsImage = loadImages("/vs", 1)[0];
		}
	}

	/**
	 * Versus intro, one frame per paint: fills the screen in the current colour, drifts the two
	 * backgrounds, scrolls the portraits and masks all but two windows (x 8-158 and 167-231, y
	 * 164-309) in black, then slides in each rank image and the animated VS mark. scrollX0 drops
	 * 20 per call and scrollX1 starts on call 10, so scrollX1 reaches -420 on call 30, which
	 * switches to loading, shows the loading text and frees this screen's images.
	 */
	private void drawChoiceHighlightRound(Graphics g) {
		g.fillRect(0, 0, 240, 320);
		if (--bgX <= -100) {
			bgX = -100;
		}
		g.drawImage(miniBgImages[0], bgX, 309, Graphics.BOTTOM | Graphics.LEFT);
		if (--bgY <= -80) {
			bgY = -80;
		}
		g.drawImage(miniBgImages[1], 167, bottomLine + bgY, Graphics.TOP | Graphics.LEFT);
		drawScrollLeft(g);
		drawScrollRight(g);
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, bottomLine);
		g.fillRect(0, bottomLine, 8, 320 - bottomLine);
		g.fillRect(158, bottomLine, 9, 320 - bottomLine);
		g.fillRect(231, bottomLine, 9, 320 - bottomLine);
		g.fillRect(0, 309, 240, 11);
		byte powerRank1 = 0;
		byte powerRank2 = 0;
		// Character to rank-image index in scoreRects: 0 to 1, 1 to 2, 2 to 3 and 3 to 0.
		switch (fighterA.characterId) {
		case 0: {
			powerRank1 = 1;
			break;
		}
		case 1: {
			powerRank1 = 2;
			break;
		}
		case 2: {
			powerRank1 = 3;
			break;
		}
		case 3: {
			powerRank1 = 0;
		}
		}
		switch (fighterB.characterId) {
		case 0: {
			powerRank2 = 1;
			break;
		}
		case 1: {
			powerRank2 = 2;
			break;
		}
		case 2: {
			powerRank2 = 3;
			break;
		}
		case 3: {
			powerRank2 = 0;
		}
		}
		slideOffset = slideOffset > 0 ? slideOffset - 1 : 0;
		spriteDrawer.drawImageFrame(g, choosePlayerImage, 240 - slideOffset - slideGap,
				100 - vsImage.getHeight() + 15, scoreRects[powerRank1], Graphics.BOTTOM | Graphics.LEFT);
		spriteDrawer.drawImageFrame(g, choosePlayerImage, slideOffset - fieldWidth + slideGap,
				100 + choosePlayerImage.getHeight() - 15, scoreRects[powerRank2], Graphics.BOTTOM | Graphics.LEFT);
		vsFrame = vsFrame < 41 ? vsFrame + 1 : 0;
		spriteDrawer.drawImageFrame(g, vsImage, 120, 100, vsFrames[vsFrame % 3], Graphics.BOTTOM | Graphics.HCENTER);
		if (scrollX1 <= -420) {
			screenId = 12;
			drawLoadingText(g);
			releaseVs();
		}
	}

	/**
	 * Besides freeing images, resets the slide, scroll and drift values so the next versus intro
	 * starts from the beginning.
	 */
	private void releaseVs() {
		if (miniBgImages != null) {
			miniBgImages = null;
		}
		if (playerPortrait0 != null) {
			playerPortrait0 = null;
		}
		if (playerPortrait1 != null) {
			playerPortrait1 = null;
		}
		if (portraitRects0 != null) {
			portraitRects0 = null;
		}
		if (portraitRects1 != null) {
			portraitRects1 = null;
		}
		if (portraitFrames0 != null) {
			portraitFrames0 = null;
		}
		if (portraitFrames1 != null) {
			portraitFrames1 = null;
		}
		if (vsImage != null) {
			vsImage = null;
		}
		releaseChooseSprite();
		slideOffset = 120;
		portraitIndex0 = 0;
		portraitIndex1 = 0;
		scrollX0 = 0;
		scrollX1 = 0;
		bgX = 0;
		bgY = 0;
	}

	/**
	 * Reads /cg0.png to /cg30.png once; the cutscene indexes up to 30.
	 */
	private void loadCgImages() {
		if (cgImages == null) {
			cgImages = loadImages("/cg", 31);
		}
	}

	/**
	 * Plays the story one step per paint: all its images load on first paint, the screen is
	 * cleared to black, and the switch draws step cgStep and normally sets the next one. Steps
	 * that fill the band y 68-203 with white are flashes between scenes. Step 5 waits until
	 * fighterA.playHitSequence clears isHeld, step 21 until the splash effect ends, and step 42
	 * plays five light frames. keyPressed has no case for screen 29, so the story runs until step
	 * 85 frees its images and opens the main menu.
	 */
	private void drawCgStory(Graphics g) {
		loadCgImages();
		if (fighterA.dragonImage == null) {
			fighterA.dragonImage = loadImages("/dragon", 1)[0];
		}
		if (bigLight == null) {
			bigLight = loadImages("/biglight", 1)[0];
		}
		if (angelImage == null) {
			angelImage = loadImages("/angel", 1)[0];
		}
		if (angelCoverImages == null) {
			angelCoverImages = loadImages("/angelcover", 3);
		}
		if (angelLight == null) {
			angelLight = loadImages("/angellight", 1)[0];
		}
		if (bigSoilImages == null) {
			bigSoilImages = loadImages("/bigsoil", 2);
		}
		if (littlePose == null) {
			littlePose = loadImages("/littlepose", 1)[0];
		}
		if (coverImages == null) {
			coverImages = loadImages("/cover", 3);
		}
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		int spriteOffsetX = 0;
		int spriteOffsetY = 0;
		// A step that calls advanceTimer(n) is shown for n extra paints before the step it set
		// takes effect.
		switch (cgStep) {
		case 0: {
			cgStep = 1;
			advanceTimer(5);
			break;
		}
		case 1: {
			g.drawImage(cgImages[2], 166, 183, 36);
			cgStep = 2;
			break;
		}
		case 2: {
			g.drawImage(cgImages[2], 68, 183, 36);
			cgStep = 3;
			break;
		}
		case 3: {
			g.drawImage(cgImages[1], 0, 183, 36);
			cgStep = 4;
			advanceTimer(2);
			break;
		}
		case 4: {
			g.drawImage(cgImages[2], 0, 183, 36);
			fighterA.isHeld = true;
			cgStep = 5;
			advanceTimer(2);
			break;
		}
		case 5: {
			fighterA.dragonOffsetX = 136;
			fighterA.dragonOffsetY = -118;
			fighterA.playHitSequence(g);
			// Bars above y 67 and from y 202 down confine the dragon sequence to the same band as
			// the other scenes.
			g.fillRect(0, 0, 240, 67);
			g.fillRect(0, 202, 240, 320);
			g.drawImage(cgImages[2], 0, 183, 36);
			if (!fighterA.isHeld) {
				cgStep = 6;
				fighterA.dragonOffsetX = 0;
				fighterA.dragonOffsetY = 0;
			}
			break;
		}
		case 6: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 7;
			advanceTimer(1);
			break;
		}
		case 7: {
			g.drawImage(cgImages[2], 0, 183, 36);
			Renderer.drawImageClipped(g, cgImages[30], 150, 177, 0, 1, 30, 42, 36);
			cgStep = 8;
			advanceTimer(5);
			break;
		}
		case 8: {
			g.drawImage(cgImages[2], 0, 183, 36);
			Renderer.drawImageClipped(g, cgImages[30], 144, 177, 30, 3, 36, 40, 36);
			cgStep = 9;
			advanceTimer(1);
			break;
		}
		case 9: {
			g.drawImage(cgImages[2], 0, 183, 36);
			Renderer.drawImageClipped(g, cgImages[30], 149, 177, 66, 6, 66, 37, 36);
			cgStep = 10;
			advanceTimer(1);
			break;
		}
		case 10: {
			g.drawImage(cgImages[2], 0, 183, 36);
			Renderer.drawImageClipped(g, cgImages[30], 148, 178, 132, 0, 67, 43, 36);
			cgStep = 11;
			advanceTimer(1);
			break;
		}
		case 11: {
			g.drawImage(cgImages[2], 0, 183, 36);
			Renderer.drawImageClipped(g, cgImages[30], 148, 178, 199, 0, 57, 43, 36);
			cgStep = 12;
			advanceTimer(5);
			break;
		}
		case 12: {
			g.drawImage(cgImages[2], 0, 183, 36);
			g.drawImage(cgImages[3], 120, 202, 36);
			cgStep = 13;
			break;
		}
		case 13: {
			g.drawImage(cgImages[2], 0, 183, 36);
			g.drawImage(cgImages[4], 73, 203, 36);
			cgStep = 14;
			break;
		}
		case 14: {
			g.drawImage(cgImages[2], 0, 183, 36);
			g.drawImage(cgImages[5], 0, 206, 36);
			cgStep = 15;
			break;
		}
		case 15: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 16;
			advanceTimer(2);
			break;
		}
		case 16: {
			cgStep = 17;
			advanceTimer(2);
			break;
		}
		case 17: {
			g.drawImage(cgImages[6], 0, 183, 36);
			cgStep = 18;
			break;
		}
		case 18: {
			g.drawImage(cgImages[6], 81, 183, 36);
			cgStep = 19;
			break;
		}
		case 19: {
			g.drawImage(cgImages[7], 145, 183, 36);
			cgStep = 20;
			break;
		}
		case 20: {
			g.drawImage(cgImages[6], 145, 183, 36);
			cgStep = 21;
			advanceTimer(2);
			fighterA.spawnSplash(20, 202);
			fighterA.effectActive = true;
			break;
		}
		case 21: {
			g.drawImage(cgImages[6], 145, 183, 36);
			fighterA.paintSplash(g);
			if (!fighterA.effectActive) {
				cgStep = 22;
			}
			break;
		}
		case 22: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 23;
			advanceTimer(1);
			break;
		}
		case 23: {
			g.drawImage(cgImages[6], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[29], 44, 177, 0, 9, 55, 57, 36);
			cgStep = 24;
			advanceTimer(5);
			break;
		}
		case 24: {
			g.drawImage(cgImages[6], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[29], 33, 177, 57, 0, 49, 71, 36);
			cgStep = 25;
			advanceTimer(1);
			break;
		}
		case 25: {
			g.drawImage(cgImages[6], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[29], 20, 177, 108, 0, 57, 65, 36);
			cgStep = 26;
			advanceTimer(1);
			break;
		}
		case 26: {
			g.drawImage(cgImages[6], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[29], 19, 178, 167, 0, 50, 68, 36);
			cgStep = 27;
			advanceTimer(1);
			break;
		}
		case 27: {
			g.drawImage(cgImages[6], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[29], 21, 178, 219, 1, 61, 62, 36);
			cgStep = 28;
			advanceTimer(1);
			break;
		}
		case 28: {
			g.drawImage(cgImages[6], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[29], 39, 178, 237, 8, 43, 55, 36);
			cgStep = 29;
			advanceTimer(5);
			break;
		}
		case 29: {
			g.drawImage(cgImages[6], 145, 183, 36);
			g.drawImage(cgImages[8], 35, 186, 36);
			cgStep = 30;
			break;
		}
		case 30: {
			g.drawImage(cgImages[6], 145, 183, 36);
			g.drawImage(cgImages[9], 25, 203, 36);
			cgStep = 31;
			break;
		}
		case 31: {
			g.drawImage(cgImages[6], 145, 183, 36);
			g.drawImage(cgImages[10], 0, 203, 36);
			cgStep = 32;
			break;
		}
		case 32: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 33;
			advanceTimer(2);
			break;
		}
		case 33: {
			cgStep = 34;
			advanceTimer(2);
			break;
		}
		case 34: {
			g.drawImage(cgImages[11], 145, 183, 36);
			cgStep = 35;
			break;
		}
		case 35: {
			g.drawImage(cgImages[11], 66, 183, 36);
			cgStep = 36;
			break;
		}
		case 36: {
			g.drawImage(cgImages[12], 0, 183, 36);
			cgStep = 37;
			break;
		}
		case 37: {
			g.drawImage(cgImages[11], 0, 183, 36);
			cgStep = 38;
			advanceTimer(2);
			break;
		}
		case 38: {
			g.drawImage(angelImage, 68, 199, 36);
			g.drawImage(angelCoverImages[0], 68, 199, 36);
			g.drawImage(cgImages[11], 0, 183, 36);
			cgStep = 39;
			advanceTimer(1);
			break;
		}
		case 39: {
			g.drawImage(angelImage, 68, 199, 36);
			g.drawImage(angelCoverImages[1], 68, 199, 36);
			g.drawImage(cgImages[11], 0, 183, 36);
			cgStep = 40;
			advanceTimer(1);
			break;
		}
		case 40: {
			g.drawImage(angelImage, 68, 199, 36);
			g.drawImage(angelCoverImages[2], 68, 199, 36);
			g.drawImage(cgImages[11], 0, 183, 36);
			cgStep = 41;
			advanceTimer(1);
			break;
		}
		case 41: {
			g.drawImage(angelImage, 68, 199, 36);
			g.drawImage(cgImages[11], 0, 183, 36);
			cgStep = 42;
			advanceTimer(1);
			break;
		}
		case 42: {
			g.drawImage(angelImage, 68, 199, 36);
			switch (spriteOrder[spriteIndex]) {
			case 0: {
				spriteOffsetX = 0;
				spriteOffsetY = 0;
				break;
			}
			case 1: {
				spriteOffsetX = -14;
				spriteOffsetY = 15;
				break;
			}
			case 2: {
				spriteOffsetX = -32;
				spriteOffsetY = 31;
				break;
			}
			case 3: {
				spriteOffsetX = -24;
				spriteOffsetY = 25;
				break;
			}
			case 4: {
				spriteOffsetX = -32;
				spriteOffsetY = 31;
				break;
			}
			}
			spriteDrawer.drawImageFrame(g, angelLight, 128 + spriteOffsetX, 134 + spriteOffsetY,
					spriteRectList[spriteOrder[spriteIndex]], 36);
			++spriteIndex;
			if (spriteIndex >= spriteOrder.length) {
				spriteIndex = 0;
				cgStep = 43;
			}
			g.drawImage(cgImages[11], 0, 183, 36);
			break;
		}
		case 43: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 44;
			advanceTimer(1);
			break;
		}
		case 44: {
			g.drawImage(cgImages[11], 0, 183, 36);
			Renderer.drawImageClipped(g, cgImages[28], 141, 172, 0, 12, 53, 53, 36);
			cgStep = 45;
			advanceTimer(5);
			break;
		}
		case 45: {
			g.drawImage(cgImages[11], 0, 183, 36);
			Renderer.drawImageClipped(g, cgImages[28], 135, 172, 158, 20, 44, 45, 36);
			cgStep = 46;
			advanceTimer(1);
			break;
		}
		case 46: {
			g.drawImage(cgImages[11], 0, 183, 36);
			Renderer.drawImageClipped(g, cgImages[28], 112, 178, 53, 0, 53, 65, 36);
			cgStep = 47;
			advanceTimer(1);
			break;
		}
		case 47: {
			g.drawImage(cgImages[11], 0, 183, 36);
			Renderer.drawImageClipped(g, cgImages[28], 115, 181, 106, 14, 52, 51, 36);
			cgStep = 48;
			advanceTimer(1);
			break;
		}
		case 48: {
			g.drawImage(cgImages[11], 0, 183, 36);
			Renderer.drawImageClipped(g, cgImages[28], 120, 171, 202, 3, 52, 62, 36);
			cgStep = 49;
			advanceTimer(5);
			break;
		}
		case 49: {
			g.drawImage(cgImages[11], 0, 183, 36);
			g.drawImage(cgImages[13], 81, 203, 36);
			cgStep = 50;
			break;
		}
		case 50: {
			g.drawImage(cgImages[11], 0, 183, 36);
			g.drawImage(cgImages[14], 16, 203, 36);
			cgStep = 51;
			break;
		}
		case 51: {
			g.drawImage(cgImages[11], 0, 183, 36);
			g.drawImage(cgImages[15], 0, 203, 36);
			cgStep = 52;
			break;
		}
		case 52: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 53;
			advanceTimer(2);
			break;
		}
		case 53: {
			cgStep = 54;
			advanceTimer(2);
			break;
		}
		case 54: {
			g.drawImage(cgImages[16], 0, 183, 36);
			cgStep = 55;
			break;
		}
		case 55: {
			g.drawImage(cgImages[16], 0, 183, 36);
			cgStep = 56;
			break;
		}
		case 56: {
			g.drawImage(cgImages[16], 74, 183, 36);
			cgStep = 57;
			break;
		}
		case 57: {
			g.drawImage(cgImages[17], 145, 183, 36);
			cgStep = 58;
			break;
		}
		case 58: {
			g.drawImage(cgImages[17], 145, 183, 36);
			cgStep = 59;
			break;
		}
		case 59: {
			g.drawImage(cgImages[16], 145, 183, 36);
			cgStep = 60;
			advanceTimer(2);
			break;
		}
		case 60: {
			g.drawImage(cgImages[16], 145, 183, 36);
			Renderer.drawImageClipped(g, bigSoilImages[0], 51, 172, 0, 0, 84, 104, 40);
			cgStep = 61;
			advanceTimer(1);
			break;
		}
		case 61: {
			g.drawImage(cgImages[16], 145, 183, 36);
			Renderer.drawImageClipped(g, bigSoilImages[0], 89, 174, 0, 0, 84, 104, 40);
			cgStep = 62;
			advanceTimer(1);
			break;
		}
		case 62: {
			g.drawImage(cgImages[16], 145, 183, 36);
			Renderer.drawImageClipped(g, bigSoilImages[0], 89, 174, 87, 4, 97, 100, 40);
			cgStep = 63;
			advanceTimer(2);
			break;
		}
		case 63: {
			g.drawImage(cgImages[16], 145, 183, 36);
			Renderer.drawImageClipped(g, bigSoilImages[0], 135, 186, 188, 0, 112, 118, 40);
			cgStep = 64;
			advanceTimer(1);
			break;
		}
		case 64: {
			g.drawImage(cgImages[16], 145, 183, 36);
			Renderer.drawImageClipped(g, bigSoilImages[0], 123, 186, 302, 39, 100, 79, 40);
			cgStep = 65;
			advanceTimer(2);
			break;
		}
		case 65: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 66;
			advanceTimer(1);
			break;
		}
		case 66: {
			g.drawImage(cgImages[16], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[0], 56, 181, 0, 0, 34, 64, 36);
			cgStep = 67;
			advanceTimer(5);
			break;
		}
		case 67: {
			g.drawImage(cgImages[16], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[0], 40, 183, 40, 1, 48, 73, 36);
			cgStep = 68;
			advanceTimer(1);
			break;
		}
		case 68: {
			g.drawImage(cgImages[16], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[0], 12, 181, 91, 2, 62, 71, 36);
			cgStep = 69;
			advanceTimer(1);
			break;
		}
		case 69: {
			g.drawImage(cgImages[16], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[0], 40, 181, 156, 1, 60, 71, 36);
			cgStep = 70;
			advanceTimer(1);
			break;
		}
		case 70: {
			g.drawImage(cgImages[16], 145, 183, 36);
			Renderer.drawImageClipped(g, cgImages[0], 40, 181, 218, 1, 52, 71, 36);
			cgStep = 71;
			advanceTimer(5);
			break;
		}
		case 71: {
			g.drawImage(cgImages[16], 145, 183, 36);
			spriteDrawer.drawImageAt(g, cgImages[18], 19, 196, 36);
			cgStep = 72;
			break;
		}
		case 72: {
			g.drawImage(cgImages[16], 145, 183, 36);
			spriteDrawer.drawImageAt(g, cgImages[19], 42, 203, 36);
			cgStep = 73;
			break;
		}
		case 73: {
			g.drawImage(cgImages[16], 145, 183, 36);
			spriteDrawer.drawImageAt(g, cgImages[20], 9, 203, 36);
			cgStep = 74;
			break;
		}
		case 74: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 75;
			advanceTimer(2);
			break;
		}
		case 75: {
			g.drawImage(cgImages[21], 66, 203, 36);
			cgStep = 76;
			advanceTimer(5);
			break;
		}
		case 76: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 77;
			advanceTimer(1);
			break;
		}
		case 77: {
			g.drawImage(cgImages[21], 66, 203, 36);
			g.drawImage(cgImages[22], 209, 203, 40);
			cgStep = 78;
			advanceTimer(5);
			break;
		}
		case 78: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 79;
			advanceTimer(1);
			break;
		}
		case 79: {
			g.drawImage(cgImages[21], 66, 203, 36);
			g.drawImage(cgImages[22], 209, 203, 40);
			g.drawImage(cgImages[23], 0, 203, 36);
			cgStep = 80;
			advanceTimer(5);
			break;
		}
		case 80: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 68, 240, 135);
			g.setColor(0);
			cgStep = 81;
			advanceTimer(1);
			break;
		}
		case 81: {
			g.drawImage(cgImages[24], 0, 203, 36);
			cgStep = 82;
			advanceTimer(5);
			break;
		}
		case 82: {
			g.drawImage(cgImages[25], 9, 202, 36);
			cgStep = 83;
			advanceTimer(1);
			break;
		}
		case 83: {
			g.drawImage(littlePose, 10, 177, 36);
			cgStep = 84;
			advanceTimer(5);
			break;
		}
		case 84: {
			g.drawImage(coverImages[2], 10, 177, 36);
			g.drawImage(angelCoverImages[0], 0, 177, 36);
			cgStep = 85;
			advanceTimer(5);
			break;
		}
		case 85: {
			g.drawImage(coverImages[2], 10, 177, 36);
			releaseCgImages();
			cgStep = 0;
			screenId = 14;
		}
		}
		// The strip moves on every step except the last, and not once the screen has changed.
		if (cgStep < 85 && screenId == 29) {
			drawFlyingSprites(g);
		}
	}

	/**
	 * Moves three copies of image 27 left 90 pixels per paint; a copy whose right end has reached
	 * x 0 jumps 720 to the right before moving, so -240 becomes 480 and then 390.
	 */
	private void drawFlyingSprites(Graphics g) {
		for (int i = 0; i < 3; ++i) {
			g.drawImage(cgImages[27], cgWipeX[i], 202, 36);
			if (cgWipeX[i] + cgWipeSpeed <= 0) {
				cgWipeX[i] += 3 * cgWipeSpeed;
			}
			cgWipeX[i] -= 90;
		}
	}

	/**
	 * Frees every image the cutscene loaded, including the dragon sheet held by fighterA.
	 */
	private void releaseCgImages() {
		if (cgImages != null) {
			cgImages = null;
		}
		if (fighterA.dragonImage != null) {
			fighterA.dragonImage = null;
		}
		if (bigLight != null) {
			bigLight = null;
		}
		if (angelImage != null) {
			angelImage = null;
		}
		if (angelCoverImages != null) {
			angelCoverImages = null;
		}
		if (angelLight != null) {
			angelLight = null;
		}
		if (bigSoilImages != null) {
			bigSoilImages = null;
		}
		if (littlePose != null) {
			littlePose = null;
		}
		if (coverImages != null) {
			coverImages = null;
		}
	}

	// holds the current cutscene step for the given number of frames
	private void advanceTimer(int limit) {
		// The caller has already set the next step; while cgWaitTimer is below limit this undoes
		// it and counts, so the same step repeats. With limit 5 the step is drawn six times: five
		// held paints, then the timer resets and the next step stands.
		if (cgWaitTimer < limit) {
			++cgWaitTimer;
			--cgStep;
		} else {
			cgWaitTimer = 0;
		}
	}
}
