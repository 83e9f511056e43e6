/**
 * Holds the per-tick movement, animation and collision steps of one fighter. frameIndex selects a
 * row of frameTable, whose columns 2 and 3 are read as the frame's width and height. The other
 * frame arrays hold such row numbers.
 */
public class Actor {

    // Estado principal
    public byte mode = 0;
    public byte flashStep = -1;
    public int counter = 0;
    public byte subState = 0;
    public GameScreen game;

    // Posición y desplazamiento del sprite
    public int posX;
    public int posY;
    public int offsetX = 0;
    public int offsetY = 0;

    public int direction2;  // 2 izquierda, 3 derecha
    public byte state = 0;
    public byte damage = 0;
    public int animState = 0;
    public int lives = 3;
    public int score = 0;

    // Banderas varias
    public boolean isCrouching = false;
    public boolean isJumping = false;
    public boolean clampFlag = false;

    // Físicas extra
    public int delay = 5;
    public int runSpeed = 5;
    public int dashSpeed = 5;
    public int attackRange = 5;
    public boolean flagC = false;

    // Arrays
    public int[][] frameTable = null;
    public byte[] extraFrames = null;
    public byte[] startFrames = null;
    public byte[] runFrames = null;
    public byte[] frames = null;
    public byte[] attackFrames1 = null;
    public byte[] actionFrames = null;
    public byte[] actionFramesBack = null;
    public byte[] attackFrames3 = null;
    public byte[] attackFrames3Back = null;
    public byte[] poseFrames = null;
    public byte[] poseFramesBack = null;
    public byte[] hitFrames = null;

    // Contadores de animaciones
    public byte animationIndex = 0;
    public boolean active2 = true;
    public int frameIndex;
    public byte animTick;
    public byte cycle;
    public byte hitBottom;
    public byte altIndex;
    public byte poseIndex;
    public byte attackLeft = 0;
    public byte side2;      // 0 izquierdo, 1 derecho
    public boolean flagX;
    public int attackTimer;
    public int attackPower;
    public byte offsetAdjust;
    public int delay3;
    public boolean hittable;
    public boolean canMove;
    public boolean canTurn;
    public boolean flagD;
    public boolean flagE;
    public boolean flagB;

    /**
     * Moves delay px along direction2 (2 left, 3 right, any other value does not move) and loops
     * through runFrames. runFrames must not be empty. animTick is a byte, so a table longer than
     * 127 entries would overflow it.
     */
    public final void advanceScroll() {
        switch (direction2) {
            case 2: posX -= delay; break;
            case 3: posX += delay; break;
        }
        frameIndex = runFrames[animTick];
        animTick++;
        if (animTick >= runFrames.length) animTick = 0;
    }
    /**
     * Covers twice the distance of advanceScroll while keeping the same frame rate.
     */
    public final void advanceScrollFast() {
        switch (direction2) {
            case 2: posX -= delay * 2; break;
            case 3: posX += delay * 2; break;
        }
        frameIndex = runFrames[animTick];
        animTick++;
        if (animTick >= runFrames.length) animTick = 0;
    }
    public final void selectCycleFrame() {
        // Asigna el frame actual de la tabla frames
        frameIndex = frames[cycle];
    }

    // Avanza al siguiente frame de la animación de acción.
    // Cuando llega al final, se queda en el último.
    public final void advanceAnimation() {
        // In state 5 the table follows the facing: actionFramesBack for direction2 2, actionFrames
        // for 3, and no change for anything else. All other states use actionFrames. The frame is
        // read before the index grows, so the last entry repeats once it is reached. An empty
        // table throws.
        switch (state) {
            case 5:
                switch (direction2) {
                    case 2:
                        frameIndex = actionFramesBack[hitBottom];
                        hitBottom++;
                        if (hitBottom >= actionFramesBack.length) {
                            hitBottom = (byte) (actionFramesBack.length - 1);
                        }
                        break;
                    case 3:
                        frameIndex = actionFrames[hitBottom];
                        hitBottom++;
                        if (hitBottom >= actionFrames.length) {
                            hitBottom = (byte) (actionFrames.length - 1);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                frameIndex = actionFrames[hitBottom];
                hitBottom++;
                if (hitBottom >= actionFrames.length) {
                    hitBottom = (byte) (actionFrames.length - 1);
                }
                break;
        }
    }

    // Igual que advanceAnimation, con las tablas attackFrames3.
    public final void advanceAltAnimation() {
        // Uses the same facing rule as advanceAnimation, applied to altIndex.
        switch (state) {
            case 5:
                switch (direction2) {
                    case 2:
                        frameIndex = attackFrames3Back[altIndex];
                        altIndex++;
                        if (altIndex >= attackFrames3Back.length) {
                            altIndex = (byte) (attackFrames3Back.length - 1);
                        }
                        break;
                    case 3:
                        frameIndex = attackFrames3[altIndex];
                        altIndex++;
                        if (altIndex >= attackFrames3.length) {
                            altIndex = (byte) (attackFrames3.length - 1);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                frameIndex = attackFrames3[altIndex];
                altIndex++;
                if (altIndex >= attackFrames3.length) {
                    altIndex = (byte) (attackFrames3.length - 1);
                }
                break;
        }
    }

    /**
     * Reads the poseFrames entry at poseIndex without advancing the index. In state 5 with
     * direction2 2, poseFramesBack is used instead.
     */
    public final void advanceBufferAnimation() {
        switch (state) {
            case 5:
                switch (direction2) {
                    case 2: frameIndex = poseFramesBack[poseIndex]; break;
                    case 3: frameIndex = poseFrames[poseIndex]; break;
                }
                break;
            default:
                frameIndex = poseFrames[poseIndex];
                break;
        }
    }

    /**
     * Moves 1 px when animState is 1 or 2 px when it is 8, along direction2, then pushes back by
     * the same amount if the box leaves 0 to 720. Any other animState returns before the bounds
     * check.
     */
    public final void stepBoundary() {
        int maxX_r8;

        // 1. Moviment horitzontal depenent de direction2 i animState —————————————
        switch (animState) {

            case 1: // velocitat normal, passos de 1 px
                switch (direction2) {
                    case 2: posX--; break;
                    case 3: posX++; break;
                    default: break;
                }
                break;

            case 8: // velocitat alta, passos de 2 px
                switch (direction2) {
                    case 2: posX -= 2; break;
                    case 3: posX += 2; break;
                    default: break;
                }
                break;

            default:
                return; // cap altre animState mou el jugador
        }

        // 2. Límits de pantalla (els mateixos per a tots dos animState) —————————
        maxX_r8 = 720;

        // Only a single step is pushed back, so a box that is already more than one step outside
        // stays outside. The right edge uses the current frame's width, and a right side landing
        // exactly on 720 counts as outside. Example: posX + offsetX = 690 with width 30 gives 720,
        // so posX moves back in.
        if (posX + offsetX < 0) {
            // Sortint per l'esquerra
            if (animState == 1) posX++;
            else posX += 2;
        } else if (posX + offsetX + frameTable[frameIndex][2] >= maxX_r8) {
            // Sortint per la dreta (front comú 720 en ambdós casos)
            if (animState == 1) posX--;
            else posX -= 2;
        }
    }

    /**
     * Uses the same 0 to 720 bounds as stepBoundary, with a step of delay * 2. Does nothing while
     * clampFlag is false.
     */
    public final void clampToField() {
        if (!clampFlag) return;   // early exit si no cal restricció

        switch (direction2) {
            case 2: posX -= delay * 2; break;
            case 3: posX += delay * 2; break;
            default: break;
        }

        if (posX + offsetX < 0) {
            posX += delay * 2;
        } else if ((posX + offsetX + frameTable[frameIndex][2]) >= 720) {
            posX -= delay * 2;
        }
    }

    /**
     * While flagC is set, each call moves flashStep one step along -1, 0, 1, 2, 3, 4 and back to
     * -1. The sixth call clears flagC. A value outside -1 to 4 never changes, and flagC then stays
     * set.
     */
    public final void cycleFacing() {
        if (!flagC) return;

        switch (flashStep) {
            case -1: flashStep = 0;  break;
            case  0: flashStep = 1;  break;
            case  1: flashStep = 2;  break;
            case  2: flashStep = 3;  break;
            case  3: flashStep = 4;  break;
            case  4:
                flashStep = -1;
                flagC   = false;
                break;
            default: break;
        }
    }

    public final void stepPending() {
        // Counts attackPower down by one per call. While it is above delay3 the actor shakes; from
        // delay3 down to 1 it is pushed 3 px against its facing, shown with startFrames[1].
        // Example: with attackPower 5 and delay3 2, the calls at 5, 4 and 3 shake for a net +1 px,
        // the calls at 2 and 1 move 6 px back, and then it stops.
        if (attackPower > delay3) {
            frameIndex = startFrames[0];

            // The shake alternates by parity: right on odd values, left on even ones.
            switch (attackPower % 2) {
                case 0: posX--; break;
                case 1: posX++; break;
                default: break;
            }
        } else {
            // This returns before the decrement, so attackPower stays at 0 rather than going
            // negative.
            if (attackPower <= 0) return;

            switch (direction2) {
                case 2: posX += 3; break;
                case 3: posX -= 3; break;
                default: break;
            }
            frameIndex = startFrames[1];
        }

        attackPower--;
    }

    // Colisión de una parte de la caja de este personaje con una parte de la del rival
    public final boolean collidesWithHitboxes(int ax1n, int ax1d, int ax2n, int ax2d, int bx1n, int bx1d,
                                         int bx2n, int bx2d, int ay1n, int ay1d, int ay2n, int ay2d, int by1n, int by1d, int by2n, int by2d) {
        // The box test runs only when the two fighters' posY differ by at most 10 and both are
        // hittable. Otherwise, or when side2 is neither 0 nor 1, the result is false.
        if (Math.abs(this.game.fighterB.posY - this.game.fighterA.posY) <= 10) {
            if (this.game.fighterA.hittable && this.game.fighterB.hittable) {
                // side2 0 tests against fighterB and 1 against fighterA. Each box has x = posX +
                // offsetX + width*x1n/x1d, y = posY + offsetY - height + height*y1n/y1d, width
                // width*x2n/x2d and height height*y2n/y2d. Width and height are read from
                // frameTable[frameIndex][2] and [3]. Integer division truncates, and a zero
                // denominator throws ArithmeticException.
                switch(this.side2) {
                    case 0:
                        return this.game.spriteDrawer.rectsOverlap(this.posX + this.offsetX + this.frameTable[this.frameIndex][2] * ax1n / ax1d, this.posY + this.offsetY - this.frameTable[this.frameIndex][3] + this.frameTable[this.frameIndex][3] * ay1n / ay1d, this.frameTable[this.frameIndex][2] * ax2n / ax2d, this.frameTable[this.frameIndex][3] * ay2n / ay2d, this.game.fighterB.posX + this.game.fighterB.offsetX + this.game.fighterB.frameTable[this.game.fighterB.frameIndex][2] * bx1n / bx1d, this.game.fighterB.posY + this.game.fighterB.offsetY - this.game.fighterB.frameTable[this.game.fighterB.frameIndex][3] + this.game.fighterB.frameTable[this.game.fighterB.frameIndex][3] * by1n / by1d, this.game.fighterB.frameTable[this.game.fighterB.frameIndex][2] * bx2n / bx2d, this.game.fighterB.frameTable[this.game.fighterB.frameIndex][3] * by2n / by2d);
                    case 1:
                        return this.game.spriteDrawer.rectsOverlap(this.posX + this.offsetX + this.frameTable[this.frameIndex][2] * ax1n / ax1d, this.posY + this.offsetY - this.frameTable[this.frameIndex][3] + this.frameTable[this.frameIndex][3] * ay1n / ay1d, this.frameTable[this.frameIndex][2] * ax2n / ax2d, this.frameTable[this.frameIndex][3] * ay2n / ay2d, this.game.fighterA.posX + this.game.fighterA.offsetX + this.game.fighterA.frameTable[this.game.fighterA.frameIndex][2] * bx1n / bx1d, this.game.fighterA.posY + this.game.fighterA.offsetY - this.game.fighterA.frameTable[this.game.fighterA.frameIndex][3] + this.game.fighterA.frameTable[this.game.fighterA.frameIndex][3] * by1n / by1d, this.game.fighterA.frameTable[this.game.fighterA.frameIndex][2] * bx2n / bx2d, this.game.fighterA.frameTable[this.game.fighterA.frameIndex][3] * by2n / by2d);
                }
            }
        }

        return false;
    }

    // Colisión entre las cajas de los dos luchadores
    public final boolean collidesWithFighters(int rx, int ry, int rw, int rh) {
        // Compares fighterA's box with fighterB's, whichever fighter this actor is. Both get the
        // same x shift rx/ry, width rw/rh and full height. Unlike collidesWithHitboxes, this has
        // no posY or hittable check.
        return this.game.spriteDrawer.rectsOverlap(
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
     * While flagX is set, attackLeft advances only once attackTimer has counted down to 0 or
     * below. flagX is then cleared, so later calls advance attackLeft every tick. When attackLeft
     * reaches hitFrames.length it goes back to 0 and resetState runs, which keeps attackLeft a
     * valid index for setHitFrame.
     */
    public final void tickBlock() {
        if (flagX) {
            attackTimer--;
            if (attackTimer > 0) return;
            flagX = false;
            attackLeft++;
            if (attackLeft < hitFrames.length) return;
        } else {
            attackLeft++;
            if (attackLeft < hitFrames.length) return;
        }
        attackLeft = 0;
        resetState();
    }
    public final void setHitFrame() {
        // Both facings pick the same hitFrames entry. A direction2 other than 2 or 3 leaves
        // frameIndex and the tables untouched.
        switch (direction2) {
            case 2:
                frameIndex = hitFrames[attackLeft];
                selectFirstTables();
                break;

            case 3:
                frameIndex = hitFrames[attackLeft];
                selectFirstTables();
                break;
        }
    }

    // Secuencia de 16 pasos; en el paso 9, si no está activo, marca flagD y flagE
    public final void playIntro() {
        // Steps 0 to 15 run one per call. The increment comes after the switch, so the first call
        // plays step 0. Steps 7, 8 and 10 to 15 keep the previous frame.
        if (animationIndex <= 15) {
            switch (animationIndex) {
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
                    flagB = false;
                    frameIndex = 24;
                    break;
                case 9:
                    if (!active2) {
                        flagD = true;
                        flagE = true;
                    }
                    break;

                default:
                    break;
            }
            animationIndex++;
            return;
        }
        // After step 15 the sequence restarts and resetState runs only while active2 is true.
        // Otherwise animationIndex stays at 16 and every later call does nothing.
        if (active2) {
            animationIndex = 0;
            resetState();
        }
    }

    /**
     * Uses the same 16-step timing as playIntro, alternating frames 0 and 1 during steps 0 to 5.
     */
    public final void playIntroAlt() {
        if (animationIndex <= 15) {
            switch (animationIndex) {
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
                    flagB = false;
                    frameIndex = 4;
                    break;
                case 9:
                    if (!active2) {
                        flagD = true;
                        flagE = true;
                    }
                    break;

                default:
                    break;
            }
            animationIndex++;
            return;
        }
        if (active2) {
            animationIndex = 0;
            resetState();
        }
    }

    public final void checkStrike() {
        // Only states 0 to 3 try a strike; every other state does nothing.
        switch (this.state) {
            case 0:
            case 1:
            case 2:
            case 3:
                this.tryStrikeHit();
            default:
        }
    }

    public final void tryStrikeHit() {
        // This fires only on step 7 of the animationIndex counter that the play sequences advance.
        // The own box is taken whole (0/1, 1/1). The rival box starts 2/3 of its width further
        // left and is twice as wide (4/2), at full height. Example: a rival width of 30 gives a
        // box from x - 20, 60 wide.
        if (this.animationIndex == 7 && this.collidesWithHitboxes(0, 1, 1, 1, -2, 3, 4, 2, 0, 1, 1, 1, 0, 1, 1, 1)) {
            this.canMove = false;
            this.hittable = false;
            this.canTurn = false;
            // With active2 cleared, step 9 of the play sequences sets flagD and flagE, and the
            // sequence no longer restarts after step 15.
            this.active2 = false;
            // Byte division truncates, so damage 14 becomes 2 and anything under 5 becomes 0.
            this.damage /= 5;
            // This uses the same side2 mapping as the box test: 0 targets fighterB and 1 targets
            // fighterA.
            switch(this.side2) {
                case 0:
                    this.attachTo(this.game.fighterB, 6, 0);
                    this.game.fighterB.stunned = true;
                    this.game.fighterB.canMove = false;
                    return;
                case 1:
                    this.attachTo(this.game.fighterA, 6, 0);
                    this.game.fighterA.stunned = true;
                    this.game.fighterA.canMove = false;
                default:
            }
        }
    }

    /**
     * Uses the same timing as playIntro, holding frame 0 during steps 0 to 5 and frame 19 from
     * step 6 on.
     */
    public final void playFallAnim() {
        if (this.animationIndex <= 15) {
            switch(this.animationIndex) {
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
                    this.flagB = false;
                    this.frameIndex = 19;
                    break;
                case 9:
                    if (!this.active2) {
                        this.flagD = true;
                        this.flagE = true;
                    }
                    break;
                default:
                    break;
            }

            ++this.animationIndex;
        } else if (this.active2) {
            this.animationIndex = 0;
            this.resetState();
        }
    }

    // Ajusta offsetX/offsetY según el frame actual y la dirección
    public final void applyOffsets() {
        // offsetAdjust is chosen first, from the frame range and facing. Then the base offsets for
        // the frame are set, and only after that is offsetAdjust added to offsetX. Example:
        // direction2 2 with frame 22 gives -38 + -8 = -46, and direction2 3 with frame 18 gives 13
        // + -8 = 5.
        switch(this.direction2) {
            case 2:
                if (this.frameIndex >= 4 && this.frameIndex <= 10) {
                    this.offsetAdjust = -17;
                } else if ((this.frameIndex < 11 || this.frameIndex > 13) && (this.frameIndex < 14 || this.frameIndex > 18)) {
                    if (this.frameIndex >= 19 && this.frameIndex <= 23) {
                        this.offsetAdjust = -8;
                    } else if (this.frameIndex >= 24 && this.frameIndex <= 28) {
                        this.offsetAdjust = 0;
                    } else if (this.frameIndex >= 29 && this.frameIndex <= 33) {
                        this.offsetAdjust = -7;
                    } else if (this.frameIndex >= 48 && this.frameIndex <= 50) {
                        this.offsetAdjust = -12;
                    } else if (this.frameIndex >= 51 && this.frameIndex <= 52) {
                        this.offsetAdjust = -5;
                    } else {
                        this.offsetAdjust = 0;
                    }
                } else {
                    this.offsetAdjust = 0;
                }
                break;
            case 3:
                if (this.frameIndex >= 4 && this.frameIndex <= 10 || this.frameIndex >= 11 && this.frameIndex <= 13) {
                    this.offsetAdjust = 0;
                } else if (this.frameIndex >= 14 && this.frameIndex <= 18) {
                    this.offsetAdjust = -8;
                } else if (this.frameIndex >= 19 && this.frameIndex <= 23) {
                    this.offsetAdjust = 3;
                } else if (this.frameIndex >= 24 && this.frameIndex <= 28) {
                    this.offsetAdjust = -2;
                } else {
                    this.offsetAdjust = 0;
                }
                break;
            default:
        }
        switch(this.direction2) {
            case 2:
                // Frames missing from this table, such as 34 to 41, keep the previous frame's
                // offsetX and offsetY. Their offsetAdjust is 0, so nothing is added on top.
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
        this.offsetX += this.offsetAdjust;
    }

}
