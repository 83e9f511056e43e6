public class Actor {

    public byte phase = 0;
    public byte phase2 = 0;
    public byte stage = 0;
    public int counter = 0;
    public byte direction2 = 0;
    public GameScreen game;
    public int posX;
    public int posY;
    public int floorY = 323;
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
    public int state2 = 0;
    public boolean active = false;
    public int[][] frameTable = null;
    public byte[] frameTiming = null;
    public byte[] startFrames = null;
    public byte[] runFrames = null;
    public byte[] frames = null;
    public byte[] guardFrames = null;
    public byte[] frameDataA = null;
    public byte[] attackFrames2 = null;
    public byte[] dashFrames = null;
    public byte[] bufferA = null;
    public byte[] hitFrames = null;
    public byte[] bufferC = null;
    public byte[] animFrames = null;
    public byte[] animFrames2 = null;
    public byte animSet = 0;
    public boolean active2 = true;
    public int frameIndex;
    public byte direction;
    public byte animState2;
    public byte cellKind = 0;
    public byte side2;
    public boolean blocked;
    public int deathTimer;
    public int lives;
    public int cloudFrames;
    public boolean canAct;
    public boolean canMove2;
    public boolean boosted;
    public byte bulletType;
    public boolean flagS;
    public boolean charging;
    public boolean flagX;

    public final void initFrameTableOne() {
        // computeBounds and checkCollision read column 2 of each row as the width and column 3 as
        // the height. Every frame index stored below that is used as frameIndex must be one of the
        // 46 rows.
        this.frameTable = new int[][]{{386, 0, 46, 61}, {346, 0, 40, 61}, {298, 1, 48, 60}, {247, 2, 51, 59}, {380, 62, 52, 40}, {330, 62, 50, 39}, {283, 62, 47, 41}, {231, 62, 52, 40}, {181, 62, 50, 39}, {135, 62, 46, 40}, {117, 283, 33, 68}, {66, 309, 48, 42}, {213, 170, 46, 46}, {161, 175, 50, 42}, {106, 173, 53, 44}, {81, 77, 52, 26}, {25, 77, 55, 26}, {51, 190, 53, 26}, {133, 5, 38, 57}, {90, 10, 43, 52}, {52, 9, 38, 53}, {392, 161, 40, 56}, {330, 168, 61, 49}, {261, 173, 68, 44}, {299, 105, 45, 56}, {211, 0, 36, 62}, {299, 105, 45, 56}, {245, 112, 53, 49}, {191, 123, 53, 38}, {81, 134, 54, 27}, {136, 142, 54, 19}, {20, 149, 61, 12}, {398, 103, 34, 58}, {345, 118, 53, 38}, {384, 243, 48, 35}, {316, 243, 67, 35}, {244, 228, 70, 50}, {179, 219, 63, 59}, {132, 223, 45, 55}, {89, 242, 42, 36}, {377, 289, 55, 57}, {326, 280, 49, 71}, {267, 280, 57, 65}, {215, 280, 50, 68}, {152, 281, 61, 62}, {1, 110, 13, 36}};
        byte[] bytesA = new byte[9];
        bytesA[2] = 24;
        bytesA[3] = 24;
        bytesA[4] = 24;
        bytesA[5] = 24;
        bytesA[6] = 24;
        bytesA[7] = 24;
        bytesA[8] = 24;
        this.startFrames = new byte[]{24, 25};
        this.frameTiming = new byte[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
        this.runFrames = new byte[]{4, 5, 6, 7, 8, 9};
        byte[] bytesB = {10, 11, 12, 13, 14, 15};
        this.frames = new byte[]{11};
        this.guardFrames = new byte[]{10};
        this.attackFrames2 = new byte[]{11};
        this.bufferA = new byte[]{11};
        this.hitFrames = new byte[]{12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
        this.bufferC = new byte[]{2, 5, 8, 11};
        this.animFrames2 = new byte[]{26, 27, 28, 29, 30, 31, 32, 33, 28, 29, 30, 31};
    }

    public final void initFrameTableTwo() {
        // This table has 44 rows, and the highest frame index listed below is 34.
        this.frameTable = new int[][]{{588, 2, 41, 74}, {544, 2, 42, 74}, {496, 0, 46, 76}, {447, 3, 47, 73}, {579, 78, 50, 64}, {527, 78, 50, 65}, {475, 78, 50, 66}, {423, 78, 50, 66}, {371, 78, 50, 64}, {319, 78, 50, 65}, {267, 78, 50, 65}, {215, 78, 50, 64}, {93, 151, 59, 84}, {28, 151, 59, 84}, {591, 227, 36, 71}, {542, 228, 44, 71}, {491, 230, 47, 70}, {350, 155, 59, 67}, {299, 155, 49, 68}, {236, 153, 61, 70}, {592, 302, 34, 64}, {538, 303, 48, 73}, {473, 304, 62, 71}, {410, 303, 60, 71}, {356, 303, 52, 71}, {419, 251, 69, 41}, {334, 251, 82, 38}, {635, 83, 37, 78}, {639, 1, 40, 72}, {380, 22, 65, 47}, {307, 22, 71, 40}, {239, 26, 66, 46}, {162, 56, 76, 16}, {558, 152, 71, 69}, {485, 152, 71, 62}, {411, 152, 72, 72}, {58, 78, 61, 70}, {0, 78, 55, 69}, {159, 225, 167, 165}, {25, 255, 128, 116}, {7, 34, 84, 35}, {96, 13, 63, 60}, {124, 105, 86, 37}, {159, 179, 73, 44}};
        this.animFrames = new byte[]{0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3};
        this.startFrames = new byte[]{27, 28};
        this.frameTiming = new byte[]{0, 0, 1, 1, 2, 2, 3, 3};
        this.runFrames = new byte[]{4, 5, 6, 7, 8, 9, 10, 11};
        this.frames = new byte[]{13};
        this.guardFrames = new byte[]{12};
        this.attackFrames2 = new byte[]{13};
        this.bufferA = new byte[]{13};
        this.hitFrames = new byte[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 26};
        this.bufferC = new byte[]{2, 5, 10, 13};
        this.animFrames2 = new byte[]{29, 30, 30, 31, 32, 32, 33, 34, 30, 31, 32, 32};
    }

    public final void initFrameTableThree() {
        // This table has 44 rows. hitFrames begins with row 3, so a cellKind of 0 shows that
        // frame.
        this.frameTable = new int[][]{{217, 0, 44, 52}, {172, 0, 44, 52}, {128, 0, 44, 52}, {83, 0, 44, 52}, {221, 107, 40, 50}, {178, 107, 43, 50}, {133, 113, 45, 44}, {93, 105, 40, 52}, {50, 108, 43, 49}, {3, 113, 46, 44}, {39, 2, 44, 50}, {0, 3, 38, 49}, {232, 158, 29, 57}, {194, 158, 38, 60}, {155, 168, 39, 50}, {126, 168, 29, 50}, {78, 165, 48, 53}, {233, 229, 28, 46}, {173, 229, 59, 46}, {129, 229, 44, 46}, {95, 218, 34, 57}, {222, 351, 38, 48}, {179, 349, 42, 50}, {101, 367, 78, 32}, {65, 341, 36, 58}, {28, 344, 36, 55}, {220, 55, 41, 50}, {133, 54, 39, 51}, {133, 54, 39, 51}, {88, 52, 45, 53}, {27, 62, 61, 43}, {14, 200, 63, 18}, {23, 164, 54, 24}, {7, 236, 44, 39}, {51, 236, 44, 39}, {233, 400, 28, 47}, {184, 400, 49, 47}, {115, 409, 69, 38}, {52, 421, 63, 26}, {59, 296, 44, 45}, {7, 279, 52, 61}, {208, 288, 53, 53}, {155, 276, 53, 65}, {103, 290, 52, 51}};
        this.frameTiming = new byte[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
        this.runFrames = new byte[]{4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9};
        this.frames = new byte[]{11};
        this.guardFrames = new byte[]{10};
        this.attackFrames2 = new byte[]{11};
        this.bufferA = new byte[]{11};
        this.hitFrames = new byte[]{3, 12, 13, 14, 15, 16, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25};
        this.bufferC = new byte[]{2, 6, 10, 15};
        this.startFrames = new byte[]{26, 27};
        this.animFrames2 = new byte[]{28, 29, 30, 32, 32, 31, 33, 34, 30, 31, 32, 31};
    }

    public final void applyFrameThenSelectTables() {
        switch (this.side) {
            case 2:
            case 3:
                // Only sides 2 and 3 do anything here. cellKind indexes hitFrames and must stay
                // below its length, which is 12, 14 or 16 entries depending on which table was
                // loaded. The entry it picks becomes the frameTable row.
                this.frameIndex = this.hitFrames[this.cellKind];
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
                this.frameIndex = this.hitFrames[this.cellKind];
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
        switch (actor.state) {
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
        // side2 picks the opponent: 0 updates fighterB and 1 updates fighterA. The opponent gets
        // the opposite of this actor's side, so 2 becomes 3 and 3 becomes 2. Any other side or
        // side2 leaves it unchanged.
        switch (this.side2) {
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
        this.blocked = true;
        // The linked actor is handed min + 1 as its count, which attachTo may round up to an even
        // number.
        this.deathTimer = min;
        syncLinkedStates();
        switch (this.side2) {
            case 0:
                attachTo(this.game.fighterB, this.deathTimer + 1, 3);
                return;
            case 1:
                attachTo(this.game.fighterA, this.deathTimer + 1, 3);
                return;
            default:
                return;
        }
    }

    public final void attachTo(Actor linked, int lives, int cloud) {
        // This clears whatever field belongs to the linked actor's current state2 before that
        // state changes.
        resetState(linked);
        syncLinkedStates();
        linked.canAct = false;
        if (!linked.active) {
            linked.state2 = 10;
            if (linked.lives == 0) {
                // Odd counts are rounded up to even, so startMove(4) passes 5 and the linked actor
                // gets 6. A linked actor that already has a nonzero count keeps it.
                if (lives % 2 != 0) {
                    lives++;
                }
                linked.lives = lives;
            }
            // startFrames must already be set by one of the initFrameTable methods. With table one
            // this is row 24.
            linked.frameIndex = linked.startFrames[0];
            linked.cloudFrames = cloud;
            return;
        }
        // This tests the calling actor's state2, not the linked one's. It resets the caller's own
        // motion before the linked actor enters its hit state.
        if (this.state2 == 11) {
            this.animSet = 0;
            this.canMove2 = true;
            this.active2 = true;
            linked.flagX = false;
            resetMotion();
        }
        enterHitState(linked);
    }

    public static void resetState(Actor actor) {
        // Each state2 owns one field, which is reset here when the actor leaves that state.
        // Unlisted state2 values have nothing to reset. For state2 9, the bullet fields are
        // cleared only when state is 1.
        switch (actor.state2) {
            case 0:
                actor.direction = 0;
                return;
            case 1:
                actor.animState2 = 0;
                return;
            case 6:
                actor.cellKind = 0;
                return;
            case 8:
                actor.animState2 = 0;
                return;
            case 9:
                actor.phase = 0;
                switch (actor.state) {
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
                // applyFrames.
                this.frameIndex = this.hitFrames[this.cellKind];
                applyFrames();
                return;
            default:
                return;
        }
    }

    public final void pushAway() {
        switch (this.state2) {
            case 11:
                // This acts only while state2 is 11 and animSet is 6. It moves the actor 50 units,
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
        switch (this.state2) {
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
        switch (this.state2) {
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

}
