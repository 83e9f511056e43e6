import java.util.Random;
import javax.microedition.lcdui.Image;

/**
 * One fighter's position, sprites and animation tables, together with the knock-back sequence that
 * riseStep and fallStep drive. attackState is the step index, from 0 to 11, and both directions
 * share it.
 */
public class Actor {

    public Random random;

    public byte phase = 0;

    public byte phase2 = 0;

    public byte stage = 0;

    public int counter = 0;

    public byte direction2 = 0;

    public boolean active4 = false;

    public int frameDelay = 2;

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

    public int maxHealth = 97;

    public int state2 = 0;

    public int[][] frameTable = null;

    public byte[] frameTiming = null;

    public Image[] frameImages = null;

    public Image spriteSheet = null;

    public Image dragonImage;

    public Image blazeLeftImage = null;

    public byte[] startFrames = null;

    public byte[] runFrames = null;

    public byte[] frames = null;

    public byte[] standFrames = null;

    public byte[] guardFrames = null;

    public byte[] attackFrames2 = null;

    public byte[] hitFrames = null;

    public byte[] bufferC = null;

    public byte[] animFrames2 = null;

    public byte animSet = 0;

    public int frameIndex;

    public byte direction;

    public byte animState2;

    public byte cycle;

    public byte hitBottom;

    public byte attackLeft;

    public byte animTick;

    public byte cellKind = 0;

    public int hp;

    public byte attackState;

    public boolean dying;

    public byte aiMode;

    public int attackCooldown;

    public byte animKind;

    public int damageTaken;

    public int hitOffsetX;

    public int hitOffsetY;

    public int burstCount;

    public int bonusValue;

    public byte side2;

    public boolean flagS;

    public boolean charging;

    public boolean isLockedOn;

    public boolean isTargeting;

    public boolean hasTarget;

    public boolean isAiming;

    /**
     * Steps 0 to 2 lift the actor 20, 12 and 4 pixels, 36 in all. Over the same steps animKind
     * carries it 10, 6 and 2 pixels sideways.
     */
    private void rise_case0() {
        frameIndex = animFrames2[0];
        animKind = 10;
        posY -= 20;
        attackState++;
    }

    private void rise_case1() {
        frameIndex = animFrames2[1];
        animKind = 6;
        posY -= 12;
        attackState++;
    }

    private void rise_case2() {
        frameIndex = animFrames2[1];
        animKind = 2;
        posY -= 4;
        attackState++;
    }

    /**
     * Step 3 is the free fall and repeats every frame until the actor lands. Each frame drops by
     * attackCooldown, which aiMode raises by 10 pixels a frame, up to 400.
     */
    private void rise_case3() {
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
                // A platform landing snaps to counter + stepSize, not to floorY.
                posY = counter + stepSize;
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
    private void rise_case4() {
        frameIndex = animFrames2[3];
        animKind = 6;
        attackState++;
    }

    private void rise_case5() {
        frameIndex = animFrames2[4];
        animKind = 3;
        posY -= 6;
        attackState++;
    }

    private void rise_case6() {
        frameIndex = animFrames2[4];
        animKind = 2;
        posY -= 2;
        attackState++;
    }

    /**
     * Step 7 always falls 10 pixels, so one collision test 2 pixels below the new position is
     * enough. Landing moves on to step 8 with a lighter shake than the first impact.
     */
    private void rise_case7() {
        frameIndex = animFrames2[4];
        animKind = 1;
        posY += 10;
        if (posY >= floorY) {
            posY = floorY;
            attackState = 8;
            startShake(3, 2);
        } else if (collidesBothSensors(posX + offsetX, (posY + offsetY + 2))) {
            posY = counter + stepSize;
            attackState = 8;
            startShake(3, 2);
        }
    }

    /**
     * Steps 8 to 10 hold the last frame for three frames before step 11 ends the sequence.
     */
    private void rise_case8() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    private void rise_case9() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    private void rise_case10() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    /**
     * If hp has reached maxHealth, the next round starts and state2 becomes 7; otherwise the actor
     * is reset. attackState returns to 0 either way, so the sequence can run again.
     */
    private void rise_case11() {
        frameIndex = animFrames2[5];
        if (hp >= maxHealth) {
            game.startRound();
            state2 = 7;
        } else {
            resetState();
        }
        attackState = 0;
    }

    /**
     * Advances the knock-back one frame toward larger x. animFrames2 must hold at least six
     * entries and frameTable must be loaded. dying is set before the step once hp reaches
     * maxHealth.
     */
    public final void riseStep() {
        if (hp >= maxHealth) {
            dying = true;
        }
        switch (attackState) {
            case 0:
                rise_case0();
                break;
            case 1:
                rise_case1();
                break;
            case 2:
                rise_case2();
                break;
            case 3:
                rise_case3();
                break;
            case 4:
                rise_case4();
                break;
            case 5:
                rise_case5();
                break;
            case 6:
                rise_case6();
                break;
            case 7:
                rise_case7();
                break;
            case 8:
                rise_case8();
                break;
            case 9:
                rise_case9();
                break;
            case 10:
                rise_case10();
                break;
            case 11:
                rise_case11();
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
    private void fall_case0() {
        frameIndex = animFrames2[0];
        animKind = -10;
        posY -= 20;
        attackState++;
    }

    private void fall_case1() {
        frameIndex = animFrames2[1];
        animKind = -6;
        posY -= 12;
        attackState++;
    }

    private void fall_case2() {
        frameIndex = animFrames2[1];
        animKind = -2;
        posY -= 4;
        attackState++;
    }

    private void fall_case3() {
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
                posY = counter + stepSize;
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

    private void fall_case4() {
        frameIndex = animFrames2[3];
        animKind = -6;
        attackState++;
    }

    private void fall_case5() {
        frameIndex = animFrames2[4];
        animKind = -3;
        posY -= 6;
        attackState++;
    }

    private void fall_case6() {
        frameIndex = animFrames2[4];
        animKind = -2;
        posY -= 2;
        attackState++;
    }

    private void fall_case7() {
        frameIndex = animFrames2[4];
        animKind = -1;
        posY += 10;
        if (posY >= floorY) {
            posY = floorY;
            attackState = 8;
            startShake(3, 2);
        } else if (collidesBothSensors(posX + offsetX, (posY + offsetY + 2))) {
            posY = counter + stepSize;
            attackState = 8;
            startShake(3, 2);
        }
    }

    private void fall_case8() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    private void fall_case9() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    private void fall_case10() {
        frameIndex = animFrames2[5];
        attackState++;
    }

    private void fall_case11() {
        frameIndex = animFrames2[5];
        if (hp >= maxHealth) {
            game.startRound();
            state2 = 7;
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
                fall_case0();
                break;
            case 1:
                fall_case1();
                break;
            case 2:
                fall_case2();
                break;
            case 3:
                fall_case3();
                break;
            case 4:
                fall_case4();
                break;
            case 5:
                fall_case5();
                break;
            case 6:
                fall_case6();
                break;
            case 7:
                fall_case7();
                break;
            case 8:
                fall_case8();
                break;
            case 9:
                fall_case9();
                break;
            case 10:
                fall_case10();
                break;
            case 11:
                fall_case11();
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
     * Outside the combination of gameMode 1 and roundMode 1, this actor is returned to its start
     * position for its side. Inside it, only the actor with side2 1 acts, as game.fightMode
     * directs. A side2 other than 0 or 1 returns without refreshing.
     */
    public final void updateRound() {
        if (game.spriteDrawer.gameMode != 1 || game.spriteDrawer.roundMode != 1) {
            switch (side2) {
                case 0:
                    layoutLeft();
                    break;
                case 1:
                    layoutRight();
                    break;
                default:
                    return;
            }
            refreshFrame();
            resetState();
        } else if (side2 == 1) {
            switch (game.fightMode) {
                case 0:
                    game.effects.reset();
                    // adImage2 is cleared so prepareFrame loads the portrait for the newly chosen
                    // state, because prepareFrame keeps any portrait already set.
                    if (game.adImage2 != null) {
                        game.adImage2 = null;
                    }
                    releaseImages();
                    do {
                        // Redraws until the character differs from fighterA's, so the two fighters
                        // never share a state. Math.abs of Integer.MIN_VALUE stays negative, but
                        // that value divides evenly by 4, so the result is still 0.
                        state = (byte) (Math.abs(random.nextInt()) % 4);
                    } while (state == game.fighterA.state);
                    game.resetFighters();
                    game.resetPlayerTimers();
                    game.fighterA.actionFrame = game.fighterA.defaultActionFrame;
                    game.fighterB.actionFrame = game.fighterB.defaultActionFrame;
                    game.choiceIndex = Math.abs(random.nextInt()) % 3;
                    game.effects.load(game.choiceIndex);
                    prepareFrame();
                    resetState();
                    game.screenId = 19;
                    return;
                case 1:
                    // Advances to the next character. Passing 3 ends the run: everything is
                    // released, level and choice return to 0, screen 24 is shown, and state goes
                    // back to 0.
                    state++;
                    if (state > 3) {
                        state = 3;
                        game.releaseCommonImages();
                        game.effects.reset();
                        game.releaseAd();
                        game.fighterA.releaseImages();
                        game.fighterB.releaseImages();
                        game.resetFighters();
                        game.resetPlayerTimers();
                        game.fighterA.actionFrame = game.fighterA.defaultActionFrame;
                        game.fighterB.actionFrame = game.fighterB.defaultActionFrame;
                        game.effects.levelIndex = 0;
                        game.choiceIndex = 0;
                        game.screenId = 24;
                        state = 0;
                        return;
                    }
                    // Steps back so the release and reset below run with the current character.
                    // state is advanced again just before prepareFrame loads the next one.
                    state--;
                    game.effects.reset();
                    if (game.adImage2 != null) {
                        game.adImage2 = null;
                    }
                    releaseImages();
                    game.resetFighters();
                    game.resetPlayerTimers();
                    game.fighterA.actionFrame = game.fighterA.defaultActionFrame;
                    game.fighterB.actionFrame = game.fighterB.defaultActionFrame;
                    game.choiceIndex = Math.abs(random.nextInt()) % 3;
                    game.effects.load(game.choiceIndex);
                    state++;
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
        switch (side2) {
            case 0:
                if (game.adImage == null) {
                    switch (state) {
                        case 0:
                            game.adImage = GameScreen.loadImages("/head0", 1)[0];
                            break;
                        case 1:
                            game.adImage = GameScreen.loadImages("/head1", 1)[0];
                            break;
                        case 2:
                            game.adImage = GameScreen.loadImages("/head2", 1)[0];
                            break;
                        case 3:
                            game.adImage = GameScreen.loadImages("/head3", 1)[0];
                            break;
                        default:
                            break;
                    }
                }
                layoutLeft();
                break;
            case 1:
                if (game.adImage2 == null) {
                    switch (state) {
                        case 0:
                            game.adImage2 = GameScreen.loadImages("/head0", 1)[0];
                            break;
                        case 1:
                            game.adImage2 = GameScreen.loadImages("/head1", 1)[0];
                            break;
                        case 2:
                            game.adImage2 = GameScreen.loadImages("/head2", 1)[0];
                            break;
                        case 3:
                            game.adImage2 = GameScreen.loadImages("/head3", 1)[0];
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
        refreshFrame();
    }

    /**
     * Zeroes the animation and knock-back step fields. aiMode, attackCooldown, hp and the four
     * landing-damage flags are left as they are.
     */
    public final void clearState() {
        animState2 = 0;
        direction = 0;
        cycle = 0;
        hitBottom = 0;
        attackLeft = 0;
        animTick = 0;
        cellKind = 0;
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
        switch (state) {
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
        switch (state) {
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
        switch (state) {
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
                    initFrameTableOne();
                }
                if (game.foregroundImage == null) {
                    game.foregroundImage = GameScreen.loadImages("/windeffect", 1)[0];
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
                    initFrameTableTwo();
                }
                if (game.bulletImage == null) {
                    game.bulletImage = GameScreen.loadImages("/blueflower", 1)[0];
                }
                if (game.shadowImage == null) {
                    game.shadowImage = GameScreen.loadImages("/leftblueflower", 1)[0];
                }
                if (game.bigLight == null) {
                    game.bigLight = GameScreen.loadImages("/biglight", 1)[0];
                    break;
                }
                break;
            case 3:
                if (frameImages == null) {
                    frameImages = GameScreen.loadImages("/soil", 2);
                    initFrameTableThree();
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
    }

    /**
     * Keeps posX between a per-character left margin and 24 * mapInfo[0][1] minus a right margin.
     * A negative margin lets the sprite start left of 0. With mapInfo[0][1] at 30, state 0 allows
     * 0 to 692 and state 1 allows -15 to 692.
     */
    public final void clampPosition() {
        int width = 0;
        int height = 0;
        switch (state) {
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
        } else if (posX + height > 24 * game.effects.mapInfo[0][1]) {
            posX = 24 * game.effects.mapInfo[0][1] - height;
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
        bufferC = new byte[]{7, 13, 19, 27};
        startFrames = new byte[]{34, 35};
        runFrames = new byte[]{4, 5, 6, 7, 8, 9, 10};
        frames = new byte[]{11};
        guardFrames = new byte[]{12};
        attackFrames2 = new byte[]{13};
        standFrames = new byte[]{11};
        // Most frames appear twice in a row, so each stays on screen for two entries.
        hitFrames = new byte[]{14, 14, 15, 15, 16, 16, 17, 17, 20, 20, 21, 21, 22, 22, 30, 30, 31, 31, 32, 32, 24, 25, 25, 26, 26, 27, 27, 28};
        // riseStep and fallStep read only entries 0 to 5.
        animFrames2 = new byte[]{36, 37, 38, 39, 40, 41, 53, 54, 55, 56, 57, 58};
        frameTiming = new byte[]{0, 0, 1, 1, 2, 2, 3, 3};
    }

}
