import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//character or object on screen
public class Actor {
    public Image blazeLeftImage = null;
    public byte direction2 = 0;
    public int counter = 0;
    public boolean active3 = false;
    public byte phase2 = 0;
    public byte phase = 0;
    public int[][] barTable;
    /**
     * Each popup slot is {active flag 1/0, x, y, direction 2 or 3, frame index into barTable}.
     */
    public int[][] effectTable;
    public boolean charging;
    public byte animSet = 0;
    public boolean circleActive;
    public boolean animating;

    public Image spriteSheet = null;
    public GameScreen game;
    public int side;
    public boolean collisionOn;
    public int frameIndex;
    public int state2 = 0;
    public int[][] frameTable = null;
    public byte attackState;
    public int posX;
    public int posY;
    public int floorY = 323;
    public int stepSize = 8;
    public int offsetX = 0;
    public int offsetY = 0;
    public byte side2;
    public byte animationIndex;
    public boolean active2 = true;
    public boolean canAct;
    public int[][] boundsTable;
    public int fallState = 0;
    /**
     * Each projectile slot is {active flag 1/0, x, y, direction 2 or 3, frame index into
     * boundsTable, speed}.
     */
    public int[][] projectiles;
    public int energy = 3;
    public int[][] effectFrames;
    /**
     * Each effect slot is {active flag 1/0, x, y, direction, frame index into effectFrames}.
     */
    public int[][] effects;
    public byte[] attackFrames = null;
    public byte[] guardFrames = null;
    public byte[] jumpFrames = null;
    public byte[] walkFrames = null;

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
                                this.blazeLeftImage.getWidth() - this.boundsTable[this.projectiles[j][4]][0] - this.boundsTable[this.projectiles[j][4]][2],
                                this.boundsTable[this.projectiles[j][4]][1],
                                this.boundsTable[this.projectiles[j][4]][2],
                                this.boundsTable[this.projectiles[j][4]][3],
                                36
                        );
                        break;
                    case 3:
                        game.spriteDrawer.drawImageFrame(
                                graphics,
                                this.spriteSheet,
                                i + this.projectiles[j][1] + game.offsetX,
                                this.projectiles[j][2] + game.offsetY,
                                this.boundsTable[this.projectiles[j][4]],
                                36
                        );

                        break;
                }
                // The map height is counted in 16-pixel tiles, so a mapSize of 20 puts the floor
                // at y 320. A projectile that passes it shakes the screen and frees its slot.
                if (this.projectiles[j][2] > game.effects.mapSize[game.choiceIndex][0] * 16) {
                    this.startShake(4, 3);
                    this.projectiles[j][0] = 0;
                } else if (this.collidesWithPlayer(
                        this.projectiles[j][1],
                        this.projectiles[j][2] - this.boundsTable[this.projectiles[j][4]][3],
                        this.boundsTable[this.projectiles[j][4]][2],
                        this.boundsTable[this.projectiles[j][4]][3]
                )) {
                    this.syncLinkedStates();
                    // side2 picks the opponent: 0 hits fighterB and 1 hits fighterA. Any other
                    // value never reaches this point, because collidesWithPlayer returns false for
                    // it.
                    switch (this.side2) {
                        case 0:
                            this.applyDamage(game.fighterB, 20);
                            this.resetPlayer(game.fighterB);
                            break;
                        case 1:
                            this.applyDamage(game.fighterA, 20);
                            this.resetPlayer(game.fighterA);
                            break;
                    }
                }
                int[] projectile = this.projectiles[j];
                projectile[4]++;
                // The frame index wraps, so a projectile loops its animation for as long as it
                // stays active.
                if (this.projectiles[j][4] >= this.boundsTable.length) {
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
     * Knocks the target down: its motion is cleared, fallState is set to 18, and it can no longer
     * act or attack.
     */
    public final void resetPlayer(Actor target) {
        resetMotion(target);
        target.fallState = 18;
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
                    switch (this.side2) {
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
        for (int i = 0; i < this.effectTable.length; ++i) {
            if (this.effectTable[i][0] == 0) {
                this.effectTable[i][0] = 1;
                this.effectTable[i][1] = x;
                this.effectTable[i][2] = y;
                this.effectTable[i][3] = direction;
                this.effectTable[i][4] = frame;
                return;
            }
        }
    }

    /**
     * Sets offsetX and offsetY for the current frameIndex and side, so it must run after
     * frameIndex changes. animationIndex is filled first by frame range and then added to offsetX.
     * Frames 29 to 35 have no entry in either table.
     */
    public final void updateSpeed() {
        switch (this.side) {
            case 2:
                if (this.frameIndex >= 12 && this.frameIndex <= 13) {
                    this.animationIndex = (byte) 11;
                } else if (this.frameIndex >= 14 && this.frameIndex <= 16) {
                    this.animationIndex = -4;
                } else if (this.frameIndex >= 17 && this.frameIndex <= 19) {
                    this.animationIndex = 1;
                } else if (this.frameIndex >= 20 && this.frameIndex <= 24) {
                    this.animationIndex = -9;
                } else if (this.frameIndex >= 25 && this.frameIndex <= 26) {
                    this.animationIndex = -20;
                } else if (this.frameIndex >= 36 && this.frameIndex <= 40) {
                    this.animationIndex = -4;
                } else {
                    this.animationIndex = 0;
                }
                break;
            case 3:
                if (this.frameIndex >= 12 && this.frameIndex <= 13) {
                    this.animationIndex = -29;
                } else if (this.frameIndex >= 14 && this.frameIndex <= 16) {
                    this.animationIndex = 11;
                } else if (this.frameIndex >= 17 && this.frameIndex <= 19) {
                    this.animationIndex = -19;
                } else if (this.frameIndex >= 20 && this.frameIndex <= 24) {
                    this.animationIndex = 14;
                } else if (this.frameIndex >= 25 && this.frameIndex <= 26) {
                    this.animationIndex = -16;
                } else if (this.frameIndex >= 36 && this.frameIndex <= 40) {
                    this.animationIndex = -14;
                } else if (this.frameIndex >= 41 && this.frameIndex <= 43) {
                    this.animationIndex = -23;
                } else {
                    this.animationIndex = 0;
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
        // The final offsetX is the per-frame offset plus the range shift held in animationIndex.
        // For example, side 2 at frame 22 gives -38 + -9 = -47, and side 3 at frame 43 gives 29 +
        // -23 = 6. Frames missing from the switch above keep the previous offsetX, and their range
        // shift is 0 here.
        this.offsetX += this.animationIndex;
    }

    /**
     * Tests the rectangle against the opponent chosen by side2, using the bounds from applyBounds.
     * It is false while that opponent's collisionOn is off, and for any side2 other than 0 or 1.
     */
    public final boolean collidesWithPlayer(int x, int y, int width, int height) {
        switch (this.side2) {
            case 0:
                if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(x, y, width, height, applyBounds(game.fighterB)[0], applyBounds(game.fighterB)[1], applyBounds(game.fighterB)[2], applyBounds(game.fighterB)[3])) {
                    return true;
                }
                break;
            case 1:
                if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(x, y, width, height, applyBounds(game.fighterA)[0], applyBounds(game.fighterA)[1], applyBounds(game.fighterA)[2], applyBounds(game.fighterA)[3])) {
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
        while (i < this.effectTable.length) {
            if (this.effectTable[i][0] == 1) {
                int shiftX = 0;
                int directionShift = 0;
                // Directions other than 2 and 3 get no shift. The shift also decides which
                // isBlocked test applies below, and with neither direction a popup is never
                // blocked.
                switch (this.effectTable[i][3]) {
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
                        switch (this.effectTable[i][4]) {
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
                        switch (this.effectTable[i][4]) {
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
                boolean blocked = (this.effectTable[i][3] == 2 && this.isBlocked(this.effectTable[i][1] + shiftX + directionShift, this.effectTable[i][2] + shiftY, 20, 30))
                        || (this.effectTable[i][3] == 3 && this.isBlocked(this.effectTable[i][1] + shiftX + directionShift, this.effectTable[i][2] + shiftY, 0, 10));
                if (!blocked) {
                    switch (this.side) {
                        case 2:
                            Renderer.drawImageClipped(
                                    graphics,
                                    this.blazeLeftImage,
                                    this.effectTable[i][1] + shiftX + game.offsetX + directionShift,
                                    this.effectTable[i][2] + shiftY + game.offsetY,
                                    this.blazeLeftImage.getWidth() - this.barTable[this.effectTable[i][4]][0] - this.barTable[this.effectTable[i][4]][2],
                                    this.barTable[this.effectTable[i][4]][1],
                                    this.barTable[this.effectTable[i][4]][2],
                                    this.barTable[this.effectTable[i][4]][3],
                                    36
                            );
                            break;
                        case 3:
                            game.spriteDrawer.drawImageFrame(
                                    graphics,
                                    this.spriteSheet,
                                    this.effectTable[i][1] + shiftX + game.offsetX + directionShift,
                                    this.effectTable[i][2] + shiftY + game.offsetY,
                                    this.barTable[this.effectTable[i][4]],
                                    36
                            );

                            break;
                    }
                    // Only frame 2 can hurt, and each popup passes frame 2 once, so one popup
                    // deals its 4 damage at most once.
                    if (this.effectTable[i][4] == 2 && this.collidesWithPlayer(
                            this.effectTable[i][1] + shiftX + directionShift,
                            this.effectTable[i][2] + shiftY - this.barTable[this.effectTable[i][4]][3],
                            this.barTable[this.effectTable[i][4]][2],
                            this.barTable[this.effectTable[i][4]][3]
                    )) {
                        this.syncLinkedStates();
                        switch (this.side2) {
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
                    // Advancing after drawing means the last frame drawn is barTable.length - 1
                    // before the slot is freed.
                    this.effectTable[i][4]++;
                }
                // a blocked or finished popup frees its slot
                if (blocked || this.effectTable[i][4] >= this.barTable.length) {
                    this.effectTable[i][0] = 0;
                    this.effectTable[i][1] = 0;
                    this.effectTable[i][2] = 0;
                    this.effectTable[i][3] = 0;
                    this.effectTable[i][4] = 0;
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
}
