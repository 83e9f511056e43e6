import java.util.Random;
import javax.microedition.lcdui.Graphics;

/**
 * Per-fighter state plus fixed-size pools of effect slots. Each draw method renders its active
 * slots, tests them against the opponent, and advances their frames in the same pass, so the draw
 * order within a frame also fixes the order in which hits are applied.
 */
public class Actor {
    public Random random;
    public byte mode = 0;
    public byte subMode = 0;
    public int tick = 0;
    public GameScreen screen;
    public int posX;
    public int posY;
    public int groundY = 323;
    public int drawOffsetX = 0;
    public int drawOffsetY = 0;
    public int actionRepeat;
    public int lives = 3;
    public byte phase = 0;
    public byte subPhase = 0;
    public int timer = 0;
    public int power = 64;
    public byte simulatedKey = -3;
    public int pendingAction = 0;
    public int[][] frames = null;
    public byte[] idleSequence = null;
    public byte[] walkSequence = null;
    public byte[] chargeSequence = null;
    public byte[] poseFrames = null;
    public boolean controllable = true;
    public int currentFrame;
    public int targetX;
    public int targetY;
    public int velocityX;
    public int velocityY;
    public int jumpHeight;
    public byte side;
    public final int[][] sparkSlots;
    public final int[][] dustSlots;
    public final int[][] smokeSlots;
    public final int[][] flashSlots;
    public final int[][] shadowSlots;
    public final int[][] trailSlots;
    public final int[][] shockSlots;
    public boolean attacking;
    public int attackTimer;
    public int hitType;
    public boolean hitPending;
    public byte hitDirection;
    public int hitStrength;
    public boolean hittable;
    public boolean canMove;
    public boolean canJump;
    public boolean jumping;
    public boolean specialActive;
    public boolean held;
    public int specialCooldown;
    public byte comboStep;
    public byte comboCount;
    public boolean burstActive;
    public boolean chargeActive;
    public byte specialId;
    public boolean recovering;
    // Effect slots, each row: [0] active flag, [1] x, [2] y, [3] direction or frame, [4] frame, ...
    public int[][] slashSlots;
    public int[][] projectileSlots;
    public int[][] burstSlots;
    public int[][] waveSlots;
    public int[][] fastWaveSlots;
    public int[][] chargeSlots;

    /**
     * Column [3] picks the direction: 2 draws the mirrored sheet and 3 the normal one, each with
     * its own per-frame offsets. Any other value draws nothing and gets no offset, but it is still
     * hit-tested and advanced.
     */
    public final void drawSlashes(Graphics graphics) {
        for (int i = 0; i < slashSlots.length; i++) {
            if (slashSlots[i][0] == 1) {
                int l = 0;
                int i1 = 0;
                switch (slashSlots[i][3]) {
                    default:
                        break;

                    case 2:
                        switch (slashSlots[i][4]) {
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
                        switch (slashSlots[i][4]) {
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
                switch (slashSlots[i][3]) {
                    case 2:
                        // The mirrored image is read from the opposite end of the sheet. The
                        // source x is imageWidth - frameX - frameWidth, so with a width of 200 and
                        // a frame at x 10, 40 wide, the source x is 150.
                        Renderer.drawImageClipped(graphics, screen.slashImageFlipped, slashSlots[i][1] + screen.offsetX + l, slashSlots[i][2] + screen.offsetY + i1, screen.slashImageFlipped.getWidth() - screen.slashFrames[slashSlots[i][4]][0] - screen.slashFrames[slashSlots[i][4]][2], screen.slashFrames[slashSlots[i][4]][1], screen.slashFrames[slashSlots[i][4]][2], screen.slashFrames[slashSlots[i][4]][3], 36);
                        break;

                    case 3:
                        screen.spriteHelper.drawImageFrame(graphics, screen.slashImage, slashSlots[i][1] + screen.offsetX + l, slashSlots[i][2] + screen.offsetY + i1, screen.slashFrames[slashSlots[i][4]], 36);
                        break;

                    default:
                        break;
                }
                // side selects the opponent: side 0 tests fighterOne and side 1 tests fighterTwo.
                // Any other value draws but never hits.
                switch (side) {
                    case 0:
                        // Anchor 36 is Graphics.BOTTOM | Graphics.LEFT, so a slot's y is its
                        // bottom edge. The hit rectangle therefore starts at y minus the frame
                        // height. The test uses world coordinates; screen.offsetX and offsetY are
                        // only added for drawing.
                        if (screen.fighterOne.hittable && screen.spriteHelper.collideRect(slashSlots[i][1] + l, slashSlots[i][2] + i1 - screen.slashFrames[slashSlots[i][4]][3], screen.slashFrames[slashSlots[i][4]][2], screen.slashFrames[slashSlots[i][4]][3], getHitbox(screen.fighterOne)[0], getHitbox(screen.fighterOne)[1], getHitbox(screen.fighterOne)[2], getHitbox(screen.fighterOne)[3])) {
                            setHitReaction(screen.fighterOne, 5);
                            applyHit(screen.fighterOne, 6, 3);
                        }
                        break;

                    case 1:
                        if (screen.fighterTwo.hittable && screen.spriteHelper.collideRect(slashSlots[i][1] + l, slashSlots[i][2] + i1 - screen.slashFrames[slashSlots[i][4]][3], screen.slashFrames[slashSlots[i][4]][2], screen.slashFrames[slashSlots[i][4]][3], getHitbox(screen.fighterTwo)[0], getHitbox(screen.fighterTwo)[1], getHitbox(screen.fighterTwo)[2], getHitbox(screen.fighterTwo)[3])) {
                            setHitReaction(screen.fighterTwo, 5);
                            applyHit(screen.fighterTwo, 6, 3);
                        }
                        break;

                    default:
                        break;
                }
                // A slash can hit on every frame it overlaps a hittable opponent. It is freed only
                // after its last frame, not on contact.
                slashSlots[i][4]++;
                if (slashSlots[i][4] >= screen.slashFrames.length) {
                    slashSlots[i][4] = 0;
                    slashSlots[i][0] = 0;
                }
            }
        }
    }

    /**
     * True if at least one projectile slot is still in flight.
     */
    public final boolean hasActiveProjectile() {
        for (int i = 0; i < projectileSlots.length; i++) {
            if (projectileSlots[i][0] == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the first free slot. If every slot is busy, the request is dropped without notice.
     * Columns [5] and [6] are the per-step x and y deltas, and the frame index starts at 0.
     */
    public final void spawnProjectile(int i, int l, int i1, int j1, int k1) {
        for (int l1 = 0; l1 < projectileSlots.length; l1++) {
            if (projectileSlots[l1][0] == 0) {
                projectileSlots[l1][0] = 1;
                projectileSlots[l1][1] = i;
                projectileSlots[l1][2] = l;
                projectileSlots[l1][3] = i1;
                projectileSlots[l1][4] = 0;
                projectileSlots[l1][5] = j1;
                projectileSlots[l1][6] = k1;
                return;
            }
        }
    }

    /**
     * Unlike slashes and waves, a projectile hit does not check hittable, and the projectile is
     * freed on its first contact.
     */
    public final void drawProjectiles(Graphics graphics) {
        for (int i = 0; i < projectileSlots.length; i++) {
            if (projectileSlots[i][0] == 1) {
                screen.spriteHelper.drawImageFrame(graphics, screen.slashImage, projectileSlots[i][1] + screen.offsetX, projectileSlots[i][2] + screen.offsetY, screen.projectileFrames[projectileSlots[i][4]], 36);
                switch (side) {
                    case 0:
                        if (screen.spriteHelper.collideRect(projectileSlots[i][1], projectileSlots[i][2] - screen.slashFrames[projectileSlots[i][4]][3], screen.projectileFrames[projectileSlots[i][4]][2], screen.projectileFrames[projectileSlots[i][4]][3], getHitbox(screen.fighterOne)[0], getHitbox(screen.fighterOne)[1], getHitbox(screen.fighterOne)[2], getHitbox(screen.fighterOne)[3])) {
                            setHitReaction(screen.fighterOne, 7);
                            applyHit(screen.fighterOne, 2, 0);
                            projectileSlots[i][0] = 0;
                        }
                        break;

                    case 1:
                        if (screen.spriteHelper.collideRect(projectileSlots[i][1], projectileSlots[i][2] - screen.projectileFrames[projectileSlots[i][4]][3], screen.projectileFrames[projectileSlots[i][4]][2], screen.projectileFrames[projectileSlots[i][4]][3], getHitbox(screen.fighterTwo)[0], getHitbox(screen.fighterTwo)[1], getHitbox(screen.fighterTwo)[2], getHitbox(screen.fighterTwo)[3])) {
                            setHitReaction(screen.fighterTwo, 7);
                            applyHit(screen.fighterTwo, 2, 0);
                            projectileSlots[i][0] = 0;
                        }
                        break;

                    default:
                        break;
                }
                // Projectile frames loop, so only contact or leaving the area ends a projectile.
                projectileSlots[i][4]++;
                if (projectileSlots[i][4] >= screen.projectileFrames.length) {
                    projectileSlots[i][4] = 0;
                }
                projectileSlots[i][1] += projectileSlots[i][5];
                projectileSlots[i][2] += projectileSlots[i][6];
                // The live area is x from -50 to 720 and y from -50 to 370, inclusive. A
                // projectile freed by a hit this step is still moved, but it is no longer drawn.
                if (projectileSlots[i][1] > 720 || projectileSlots[i][1] < -50 || projectileSlots[i][2] < -50 || projectileSlots[i][2] > 370) {
                    projectileSlots[i][0] = 0;
                }
            }
        }
    }

    /**
     * Takes the first free slot and starts it at frame 0, held in column [3]. When the pool is
     * full, nothing is spawned.
     */
    public final void spawnBurst(int i, int l) {
        for (int i1 = 0; i1 < burstSlots.length; i1++) {
            if (burstSlots[i1][0] == 0) {
                burstSlots[i1][0] = 1;
                burstSlots[i1][1] = i;
                burstSlots[i1][2] = l;
                burstSlots[i1][3] = 0;
                return;
            }
        }
    }

    /**
     * Each frame a burst is active, unless screen.state is 29, the opponent chosen by side takes
     * applyHit(4, 0), is forced into poseFrames[5] and is shifted vertically by this frame's
     * offset. The shifts cancel: frames 1 and 2 give -10 then +10, and frames 5 and 6 also give
     * -10 then +10, so the opponent ends at its starting posY.
     */
    public final void drawBursts(Graphics graphics) {
        for (int i = 0; i < burstSlots.length; i++) {
            if (burstSlots[i][0] == 1) {
                int l = 0;
                int i1 = 0;
                switch (burstSlots[i][3]) {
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
                if (screen.state != 29) {
                    switch (side) {
                        case 0:
                            applyHit(screen.fighterOne, 4, 0);
                            screen.fighterOne.currentFrame = screen.fighterOne.poseFrames[5];
                            screen.fighterOne.posY += i1;
                            break;

                        case 1:
                            applyHit(screen.fighterTwo, 4, 0);
                            screen.fighterTwo.currentFrame = screen.fighterTwo.poseFrames[5];
                            screen.fighterTwo.posY += i1;
                            break;

                        default:
                            break;
                    }
                }
                screen.spriteHelper.drawImageFrame(graphics, screen.burstImage, burstSlots[i][1] + screen.offsetX + l, burstSlots[i][2] + screen.offsetY, screen.burstFrames[burstSlots[i][3]], 36);
                burstSlots[i][3]++;
                // When the burst's last frame has been drawn, this actor's special state resets
                // and specialCooldown is set to 90. The opponent is released and marked
                // recovering, except in state 29, where it was never held by the per-frame step
                // above.
                if (burstSlots[i][3] >= screen.burstFrames.length) {
                    burstSlots[i][3] = 0;
                    burstSlots[i][0] = 0;
                    burstActive = false;
                    specialId = 0;
                    specialActive = false;
                    comboCount = 0;
                    comboStep = 0;
                    specialCooldown = 90;
                    jumping = false;
                    canMove = true;
                    canJump = true;
                    controllable = true;
                    if (screen.state != 29) {
                        switch (side) {
                            case 0:
                                screen.fighterOne.held = false;
                                releaseHold(screen.fighterOne);
                                screen.fighterOne.recovering = true;
                                break;

                            case 1:
                                screen.fighterTwo.held = false;
                                releaseHold(screen.fighterTwo);
                                screen.fighterTwo.recovering = true;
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
    public final void spawnWave(int i, int l, int i1) {
        for (int j1 = 0; j1 < waveSlots.length; j1++) {
            if (waveSlots[j1][0] == 0) {
                waveSlots[j1][0] = 1;
                waveSlots[j1][1] = i;
                waveSlots[j1][2] = l;
                waveSlots[j1][3] = i1;
                waveSlots[j1][4] = 0;
                return;
            }
        }
    }

    /**
     * A wave always lives exactly 7 steps, 0 through 6, whatever the length of waveFrames.
     * waveFrames therefore needs at least 7 rows. Each step moves the wave 5 px, left for
     * direction 2 and right for direction 3, so it travels 35 px in total.
     */
    public final void drawWaves(Graphics graphics) {
        for (int i = 0; i < waveSlots.length; i++) {
            if (waveSlots[i][0] == 1) {
                switch (waveSlots[i][3]) {
                    case 2:
                        Renderer.drawImageClipped(graphics, screen.waveImages[1], waveSlots[i][1] + screen.offsetX, waveSlots[i][2] + screen.offsetY, screen.waveImages[1].getWidth() - screen.waveFrames[waveSlots[i][4]][0] - screen.waveFrames[waveSlots[i][4]][2], screen.waveFrames[waveSlots[i][4]][1], screen.waveFrames[waveSlots[i][4]][2], screen.waveFrames[waveSlots[i][4]][3], 36);
                        break;

                    case 3:
                        screen.spriteHelper.drawImageFrame(graphics, screen.waveImages[0], waveSlots[i][1] + screen.offsetX, waveSlots[i][2] + screen.offsetY, screen.waveFrames[waveSlots[i][4]], 36);
                        break;

                    default:
                        break;
                }
                switch (side) {
                    case 0:
                        if (screen.fighterOne.hittable && screen.spriteHelper.collideRect(waveSlots[i][1], waveSlots[i][2] - screen.waveFrames[waveSlots[i][4]][3], screen.waveFrames[waveSlots[i][4]][2], screen.waveFrames[waveSlots[i][4]][3], getHitbox(screen.fighterOne)[0], getHitbox(screen.fighterOne)[1], getHitbox(screen.fighterOne)[2], getHitbox(screen.fighterOne)[3])) {
                            applyHit(screen.fighterOne, 2, 0);
                            setHitReaction(screen.fighterOne, 3);
                        }
                        break;

                    case 1:
                        if (screen.fighterTwo.hittable && screen.spriteHelper.collideRect(waveSlots[i][1], waveSlots[i][2] - screen.waveFrames[waveSlots[i][4]][3], screen.waveFrames[waveSlots[i][4]][2], screen.altWaveFrames[waveSlots[i][4]][3], getHitbox(screen.fighterTwo)[0], getHitbox(screen.fighterTwo)[1], getHitbox(screen.fighterTwo)[2], getHitbox(screen.fighterTwo)[3])) {
                            applyHit(screen.fighterTwo, 2, 0);
                            setHitReaction(screen.fighterTwo, 3);
                        }
                        break;

                    default:
                        break;
                }
                // The frame index advances before the move. The hit test above therefore used this
                // step's position and frame.
                waveSlots[i][4]++;
                if (waveSlots[i][4] > 6) {
                    waveSlots[i][4] = 0;
                    waveSlots[i][0] = 0;
                }
                switch (waveSlots[i][3]) {
                    case 2:
                        waveSlots[i][1] -= 5;
                        break;

                    case 3:
                        waveSlots[i][1] += 5;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * The fields are the same as spawnWave; only the speed, frames and offsets differ when drawn.
     */
    public final void spawnFastWave(int i, int l, int i1) {
        for (int j1 = 0; j1 < fastWaveSlots.length; j1++) {
            if (fastWaveSlots[j1][0] == 0) {
                fastWaveSlots[j1][0] = 1;
                fastWaveSlots[j1][1] = i;
                fastWaveSlots[j1][2] = l;
                fastWaveSlots[j1][3] = i1;
                fastWaveSlots[j1][4] = 0;
                return;
            }
        }
    }

    /**
     * A fast wave lasts 7 steps like a wave but moves 15 px per step, 105 px in total. The
     * per-frame y offset l is applied to both the drawn position and the hit rectangle, so the two
     * stay aligned.
     */
    public final void drawFastWaves(Graphics graphics) {
        for (int i = 0; i < fastWaveSlots.length; i++) {
            if (fastWaveSlots[i][0] == 1) {
                int l = 0;
                switch (fastWaveSlots[i][4]) {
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
                switch (fastWaveSlots[i][3]) {
                    case 2:
                        Renderer.drawImageClipped(graphics, screen.waveImages[1], fastWaveSlots[i][1] + screen.offsetX, fastWaveSlots[i][2] + screen.offsetY + l, screen.waveImages[1].getWidth() - screen.fastWaveFrames[fastWaveSlots[i][4]][0] - screen.fastWaveFrames[fastWaveSlots[i][4]][2], screen.fastWaveFrames[fastWaveSlots[i][4]][1], screen.fastWaveFrames[fastWaveSlots[i][4]][2], screen.fastWaveFrames[fastWaveSlots[i][4]][3], 36);
                        break;

                    case 3:
                        screen.spriteHelper.drawImageFrame(graphics, screen.waveImages[0], fastWaveSlots[i][1] + screen.offsetX, fastWaveSlots[i][2] + screen.offsetY + l, screen.fastWaveFrames[fastWaveSlots[i][4]], 36);
                        break;

                    default:
                        break;
                }
                switch (side) {
                    case 0:
                        // Fast-wave hits add a hit effect before the damage, which plain waves do
                        // not.
                        if (screen.fighterOne.hittable && screen.spriteHelper.collideRect(fastWaveSlots[i][1], fastWaveSlots[i][2] - screen.fastWaveFrames[fastWaveSlots[i][4]][3] + l, screen.fastWaveFrames[fastWaveSlots[i][4]][2], screen.fastWaveFrames[fastWaveSlots[i][4]][3], getHitbox(screen.fighterOne)[0], getHitbox(screen.fighterOne)[1], getHitbox(screen.fighterOne)[2], getHitbox(screen.fighterOne)[3])) {
                            // hit effect at a random spot inside the overlap area
                            spawnHitEffect(screen.spriteHelper.overlapX + screen.spriteHelper.overlapWidth * (Math.abs(random.nextInt()) % 4) / 4, screen.spriteHelper.overlapY + screen.spriteHelper.overlapHeight * (Math.abs(random.nextInt()) % 4) / 4, 7);
                            applyHit(screen.fighterOne, 2, 0);
                            setHitReaction(screen.fighterOne, 3);
                        }
                        break;

                    case 1:
                        if (screen.fighterTwo.hittable && screen.spriteHelper.collideRect(fastWaveSlots[i][1], fastWaveSlots[i][2] - screen.fastWaveFrames[fastWaveSlots[i][4]][3] + l, screen.fastWaveFrames[fastWaveSlots[i][4]][2], screen.altWaveFrames[fastWaveSlots[i][4]][3], getHitbox(screen.fighterTwo)[0], getHitbox(screen.fighterTwo)[1], getHitbox(screen.fighterTwo)[2], getHitbox(screen.fighterTwo)[3])) {
                            // The overlap fields read here are the ones the collideRect call in
                            // this condition has just set. The effect point is 0 to 3 quarters
                            // into the overlap on each axis. Math.abs of Integer.MIN_VALUE stays
                            // negative, but MIN_VALUE % 4 is 0, so the index never goes below 0.
                            spawnHitEffect(screen.spriteHelper.overlapX + screen.spriteHelper.overlapWidth * (Math.abs(random.nextInt()) % 4) / 4, screen.spriteHelper.overlapY + screen.spriteHelper.overlapHeight * (Math.abs(random.nextInt()) % 4) / 4, 7);
                            applyHit(screen.fighterTwo, 2, 0);
                            setHitReaction(screen.fighterTwo, 3);
                        }
                        break;

                    default:
                        break;
                }
                fastWaveSlots[i][4]++;
                if (fastWaveSlots[i][4] > 6) {
                    fastWaveSlots[i][4] = 0;
                    fastWaveSlots[i][0] = 0;
                }
                switch (fastWaveSlots[i][3]) {
                    case 2:
                        fastWaveSlots[i][1] -= 15;
                        break;

                    case 3:
                        fastWaveSlots[i][1] += 15;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Column [3] is the direction, 2 or 3, and column [4] indexes chargeSequence rather than
     * chargeFrames. When the pool is full, nothing is spawned.
     */
    public final void spawnCharge(int i, int l, int i1) {
        for (int j1 = 0; j1 < chargeSlots.length; j1++) {
            if (chargeSlots[j1][0] == 0) {
                chargeSlots[j1][0] = 1;
                chargeSlots[j1][1] = i;
                chargeSlots[j1][2] = l;
                chargeSlots[j1][3] = i1;
                chargeSlots[j1][4] = 0;
                return;
            }
        }
    }

    /**
     * Column [4] is a step counter, and the image frame is chargeSequence[counter], so
     * chargeSequence decides both the art and which offsets apply. The slot frees when the counter
     * reaches chargeSequence.length.
     */
    public final void drawCharges(Graphics graphics) {
        for (int i = 0; i < chargeSlots.length; i++) {
            if (chargeSlots[i][0] == 1) {
                int l = 0;
                int i1 = 0;
                int l1 = 0;
                switch (chargeSlots[i][3]) {
                    case 2:
                        switch (chargeSequence[chargeSlots[i][4]]) {
                            case 2:
                                l = -46;
                                i1 = 14;
                                l1 = -5;
                                switch (side) {
                                    case 0:
                                        // Math.abs(random.nextInt() % 4 + 1) ranges over 0..4, so
                                        // the effect lands at 0 to 4 quarters of the opponent's
                                        // frame width. For a width of 40 that gives x offsets of
                                        // 0, 10, 20, 30 or 40 from the opponent's drawn left edge.
                                        spawnHitEffect(screen.fighterOne.posX + screen.fighterOne.drawOffsetX + screen.fighterOne.frames[screen.fighterOne.currentFrame][2] * Math.abs(random.nextInt() % 4 + 1) / 4, screen.fighterOne.posY + screen.fighterOne.drawOffsetY, 7);
                                        break;

                                    case 1:
                                        spawnHitEffect(screen.fighterTwo.posX + screen.fighterTwo.drawOffsetX + screen.fighterTwo.frames[screen.fighterTwo.currentFrame][2] * Math.abs(random.nextInt() % 4 + 1) / 4, screen.fighterTwo.posY + screen.fighterTwo.drawOffsetY, 7);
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
                        switch (chargeSequence[chargeSlots[i][4]]) {
                            case 1:
                                l = -13;
                                break;

                            case 2:
                                l = 18;
                                i1 = 14;
                                l1 = -5;
                                switch (side) {
                                    case 0:
                                        spawnHitEffect(screen.fighterOne.posX + screen.fighterOne.drawOffsetX + screen.fighterOne.frames[screen.fighterOne.currentFrame][2] * Math.abs(random.nextInt() % 4 + 1) / 4, screen.fighterOne.posY + screen.fighterOne.drawOffsetY, 7);
                                        break;

                                    case 1:
                                        spawnHitEffect(screen.fighterTwo.posX + screen.fighterTwo.drawOffsetX + screen.fighterTwo.frames[screen.fighterTwo.currentFrame][2] * Math.abs(random.nextInt() % 4 + 1) / 4, screen.fighterTwo.posY + screen.fighterTwo.drawOffsetY, 7);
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
                // From step 2 on, the opponent is held in poseFrames[5] and nudged by l1. That is
                // -5 on sequence frame 2 and +5 on sequence frame 3, so a 2-then-3 pair leaves
                // posY unchanged.
                if (chargeSlots[i][4] >= 2) {
                    switch (side) {
                        case 0:
                            screen.fighterOne.currentFrame = screen.fighterOne.poseFrames[5];
                            screen.fighterOne.posY += l1;
                            break;

                        case 1:
                            screen.fighterTwo.currentFrame = screen.fighterTwo.poseFrames[5];
                            screen.fighterTwo.posY += l1;
                            break;

                        default:
                            break;
                    }
                }
                switch (chargeSlots[i][3]) {
                    case 2:
                        Renderer.drawImageClipped(graphics, screen.chargeImages[1], chargeSlots[i][1] + screen.offsetX + l, chargeSlots[i][2] + screen.offsetY + i1, screen.chargeImages[1].getWidth() - screen.chargeFrames[chargeSequence[chargeSlots[i][4]]][0] - screen.chargeFrames[chargeSequence[chargeSlots[i][4]]][2], screen.chargeFrames[chargeSequence[chargeSlots[i][4]]][1], screen.chargeFrames[chargeSequence[chargeSlots[i][4]]][2], screen.chargeFrames[chargeSequence[chargeSlots[i][4]]][3], 36);
                        break;

                    case 3:
                        screen.spriteHelper.drawImageFrame(graphics, screen.chargeImages[0], chargeSlots[i][1] + screen.offsetX + l, chargeSlots[i][2] + screen.offsetY + i1, screen.chargeFrames[chargeSequence[chargeSlots[i][4]]], 36);
                        break;

                    default:
                        break;
                }
                chargeSlots[i][4]++;
                // This reset matches the end of a burst, but the opponent is released even in
                // screen state 29.
                if (chargeSlots[i][4] >= chargeSequence.length) {
                    chargeSlots[i][4] = 0;
                    chargeSlots[i][0] = 0;
                    chargeActive = false;
                    specialId = 0;
                    specialActive = false;
                    comboCount = 0;
                    comboStep = 0;
                    specialCooldown = 90;
                    jumping = false;
                    canMove = true;
                    canJump = true;
                    controllable = true;
                    switch (side) {
                        case 0:
                            screen.fighterOne.held = false;
                            releaseHold(screen.fighterOne);
                            screen.fighterOne.recovering = true;
                            break;

                        case 1:
                            screen.fighterTwo.held = false;
                            releaseHold(screen.fighterTwo);
                            screen.fighterTwo.recovering = true;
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
    public final void pressFire() {
        simulatedKey = -5;
        keyPressed(simulatedKey);
    }

    /**
     * 49, 51, 55 and 57 are the MIDP Canvas KEY_NUM codes for 1, 3, 7 and 9. Each press helper
     * stores the code in simulatedKey before passing it to keyPressed.
     */
    public final void pressNum3() {
        simulatedKey = 51;
        keyPressed(simulatedKey);
    }

    public final void pressNum1() {
        simulatedKey = 49;
        keyPressed(simulatedKey);
    }

    public final void pressNum7() {
        simulatedKey = 55;
        keyPressed(simulatedKey);
    }

    public final void pressNum9() {
        simulatedKey = 57;
        keyPressed(simulatedKey);
    }

    /**
     * These queue helpers only set pendingAction and actionRepeat; nothing in this class consumes
     * them.
     */
    public final void queueUpTwice() {
        pendingAction = 1;
        actionRepeat = 2;
    }

    public final void queueFireTwice() {
        pendingAction = 8;
        actionRepeat = 2;
    }

    public final void queueUpThrice() {
        pendingAction = 1;
        actionRepeat = 3;
    }

    public final void queueFireThrice() {
        pendingAction = 8;
        actionRepeat = 3;
    }

    public final void pressUp() {
        simulatedKey = -1;
        keyPressed(simulatedKey);
    }

    public final void pressDown() {
        simulatedKey = -2;
        keyPressed(simulatedKey);
    }
}
