import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Per-fighter state and rendering. side2 selects the opponent: 0 means game.fighterB and 1 means
 * game.fighterA.
 */
public class Actor {
    public Random random;
    public byte phase = 0;
    public int counter = 0;
    public byte subState = 0;
    public boolean paused = false;
    public int velocityX = 0;
    public int velocityY = 0;
    public int lives = 2;
    public Image[] frameImages = null;
    public Image spriteSheet = null;
    public Image blazeLeftImage = null;
    public GameScreen game;
    public int posX;
    public int posY;
    public int groundY = 323;
    public int offsetX = 0;
    public int offsetY = 0;
    public int side;
    public byte state = 0;
    public int maxHealth = 97;
    public int health = 97;
    /**
     * Reset alongside health to maxHealth by resetStance.
     */
    public int hpDelay = 97;
    public boolean active = false;
    public int[][] frameTable = null;
    public byte[] actionBytes = null;
    public byte[] comboBytes = null;
    public byte[] inputBytes = null;
    public boolean active2 = true;
    public int frameIndex;
    public byte attackType;
    public byte attackStep = 0;
    public int hp;
    public byte hitType;
    public boolean dying;
    public byte moveType;
    /**
     * 0 targets fighterB and 1 targets fighterA. Any other value makes skill hits, pushes and
     * opponent-dependent dialogue do nothing.
     */
    public byte side2;
    public boolean airborne;
    public byte guardType;
    public boolean collisionOn;
    public boolean boosted;
    public byte bulletType;
    public byte bulletLevel;
    public boolean hasShield;
    public int shakeCount;
    public int shakeAmount;
    public boolean dialogShown;
    /**
     * This is used here as the taunt index, picked from 0 to 2 by drawDialog.
     */
    public int bossHp;
    /**
     * This is a byte, so the dialogue x position is limited to -128 to 127.
     */
    public byte dialogX;
    public Image dragonImage;
    public int maxCharge;
    public int charge2;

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
            game.spriteDrawer.drawImageFrame(graphics, game.foregroundImage, this.posX + game.offsetX + dx - anchor, this.posY + game.offsetY + dy, game.cgRects[this.bulletType], 36);
            switch (this.side2) {
                case 0:
                    // A hit needs three things: the target's collision flag, an overlap between
                    // the skill frame rectangle and the target's bounds, and feet less than 20
                    // pixels apart vertically. Every frame is tested, so a target that stays in
                    // the path can be struck on several consecutive frames.
                    if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(this.posX + dx - anchor, (this.posY + dy) - game.cgRects[this.bulletType][3], game.cgRects[this.bulletType][2], game.cgRects[this.bulletType][3], computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3]) && Math.abs(this.posY - game.fighterB.posY) < 20) {
                        // Math.abs(nextInt() % 4 + 1) ranges from 0 to 4, so the spark lands
                        // between 0 and the full frame width from the target's left edge. For
                        // example, width 40 with a roll of 3 gives +30. The y roll ranges from 0
                        // to 3, so the spark sits at most three quarters of the frame height above
                        // the feet.
                        spawnEffect(game.fighterB.posX + game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2] * Math.abs(random.nextInt() % 4 + 1) / 4, game.fighterB.posY + game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] * Math.abs(random.nextInt() % 3 + 1) / 4, 7);
                        StrikeHandler.onStruck(game.fighterB, 2);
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
                    if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(this.posX + dx - anchor, (this.posY + dy) - game.cgRects[this.bulletType][3], game.cgRects[this.bulletType][2], game.cgRects[this.bulletType][3], computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3]) && Math.abs(this.posY - game.fighterA.posY) < 20) {
                        spawnEffect(game.fighterA.posX + game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2] * Math.abs(random.nextInt() % 4 + 1) / 4, game.fighterA.posY + game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] * Math.abs(random.nextInt() % 3 + 1) / 4, 7);
                        StrikeResponder.onStruck(game.fighterA, 2);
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
                this.bulletType = (byte) 0;
                this.boosted = false;
            }
        }
    }

    public final void tickAnimation() {
        // phase wraps after 40 back to 0. frameIndex cycles through frames 35 to 38 as phase % 4.
        this.phase = this.phase < 40 ? (byte) (this.phase + 1) : (byte) 0;
        this.frameIndex = (this.phase % 4) + 35;
        selectFirstTables();
        // Once the skill has finished, boosted is false, so the animation stops here and the
        // actor's state is reset.
        if (!this.boosted) {
            this.phase = (byte) 0;
            resetState();
        }
    }

    // map cells are 24 pixels wide and 16 pixels high
    public final boolean isBlocked(int grid_x, int grid_y, int offsetf_x, int offsetl_x) {
        // Integer division truncates toward zero, so pixel x from -23 to -1 maps to column 0 and
        // passes the bounds test below. Only x of -24 or less counts as off-map.
        int f_gx = (grid_x + offsetf_x) / 24;
        int l_gx = (grid_x + offsetl_x) / 24;
        int g_y2 = grid_y / 16;
        // The loop body does not depend on temp_c, so it repeats the same test. If tileTypes is
        // empty the method always returns false.
        for (int temp_c = 0; temp_c < game.effects.tileTypes.length; temp_c++) {
            // Any sampled cell outside the map reports "not blocked", so an actor can leave the
            // grid edge.
            if (f_gx < 0 || f_gx >= game.effects.tiles[0].length || l_gx < 0 || l_gx >= game.effects.tiles[0].length || g_y2 < 0 || g_y2 >= game.effects.tiles.length) {
                return false;
            }
            // A tile value of 0 blocks. The check tests both the front column and the last column
            // on the same row.
            if (game.effects.tiles[g_y2][f_gx] == 0 || game.effects.tiles[g_y2][l_gx] == 0) {
                return true;
            }
        }
        return false;
    }

    public final void releaseImages() {
        if (this.frameImages != null) {
            this.frameImages = null;
        }
        // Only state 0 releases this actor's own images. States 1 to 3 clear images held on
        // GameScreen, which other code may still expect to be set.
        switch (this.state) {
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
                if (game.foregroundImage != null) {
                    game.foregroundImage = null;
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
                if (game.bulletImage != null) {
                    game.bulletImage = null;
                }
                if (game.shadowImage != null) {
                    game.shadowImage = null;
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

    public final void resetStance() {
        // A state outside 0 to 3 keeps whatever maxHealth was set before. health and hpDelay are
        // then refilled from it.
        switch (this.state) {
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
        this.charge2 = this.maxCharge;
        this.health = this.maxHealth;
        this.hpDelay = this.maxHealth;
    }

    public final void advanceCount() {
        // bulletLevel counts 0 to 3. Only every fourth call adds one charge point, capped at
        // maxCharge.
        if (this.bulletLevel < 3) {
            this.bulletLevel = (byte) (this.bulletLevel + 1);
            return;
        }
        this.bulletLevel = (byte) 0;
        this.charge2 = this.charge2 < this.maxCharge ? this.charge2 + 1 : this.maxCharge;
    }

    public final void resetRound() {
        // resetStance runs first so health, hpDelay and charge are full before the round state and
        // camera are rebuilt.
        resetStance();
        this.hp = 0;
        this.active = false;
        this.active2 = true;
        this.game.effects.roundEnded = false;
        this.dying = false;
        this.game.effects.roundTime = 60;
        // mapSizes[...][0] is multiplied by the 16-pixel cell height. A map 20 rows high gives 320
        // - 320 - 6 = -6.
        this.game.offsetY = 320 - this.game.effects.mapSizes[this.game.choiceIndex][0] * 16 - 6;
        // This centres the map in a 240-pixel-wide view. For example, 30 columns are 720 pixels
        // wide, giving an offsetX of -(720 - 240) / 2 = -240.
        this.game.offsetX = -(this.game.effects.mapSizes[this.game.choiceIndex][1] * 24 - 240) / 2;
        this.game.bannerX = -120;
        this.game.bannerY = -120;
        clearHitboxes();
        initRound();
    }

    public final void updateShake() {
        if (this.shakeCount > 0) {
            GameScreen gameScreen = this.game;
            // Even counts move the view up by shakeAmount and odd counts move it back down. This
            // only returns to the start because startShake always passes an even count.
            gameScreen.offsetY = this.shakeCount % 2 == 0 ? gameScreen.offsetY - this.shakeAmount : this.game.offsetY + this.shakeAmount;
            this.shakeCount--;
            return;
        }
        // Shaking has ended, so the lock is released and the values are zeroed. The next
        // startShake can then take effect.
        this.hasShield = false;
        this.shakeCount = 0;
        this.shakeAmount = 0;
    }

    public final void startShake(int count, int heed) {
        // hasShield acts as a lock: while a shake is running, any new request is ignored rather
        // than queued or restarted.
        if (!this.hasShield) {
            this.hasShield = true;
            // The count is forced even because updateShake alternates up and down moves of the
            // same size, so an even number of steps leaves offsetY where it began. For example,
            // count 5 with amount 3 becomes 4 steps: -3, +3, -3, +3, net 0. A count of 1 becomes
            // 0, so no shake runs, but hasShield stays set until the next updateShake call clears
            // it.
            if (count % 2 != 0) {
                count--;
            }
            this.shakeCount = count;
            this.shakeAmount = heed;
        }
    }

    public final void drawIntroLine(Graphics graphics) {
        switch (this.bossHp) {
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
        switch (this.bossHp) {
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
        switch (this.bossHp) {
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
        // Font.getFont(0, 0, 8) is the system face, plain style, small size.
        graphics.setFont(Font.getFont(0, 0, 8));
        switch (this.state) {
            case 0:
                // The first call only picks which of the three taunts to use and draws nothing
                // that frame. The text appears from the next call on. The pick always uses
                // fighterB's generator, whichever actor is speaking.
                if (!this.dialogShown) {
                    this.bossHp = Math.abs(game.fighterB.random.nextInt() % 3);
                    this.dialogShown = true;
                    return;
                }
                // Against an opponent in state 3, 4 or 5, a randomly chosen two-line taunt is
                // drawn. Any other opponent gets one fixed line.
                switch (this.side2) {
                    case 0:
                        switch (game.fighterB.state) {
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
                        switch (game.fighterA.state) {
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
                    this.bossHp = Math.abs(game.fighterB.random.nextInt() % 3);
                    this.dialogShown = true;
                    return;
                }
                switch (this.side2) {
                    case 0:
                        switch (game.fighterB.state) {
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
                        switch (game.fighterA.state) {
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
                    this.bossHp = Math.abs(game.fighterB.random.nextInt() % 3);
                    this.dialogShown = true;
                    return;
                }
                switch (this.side2) {
                    case 0:
                        switch (game.fighterB.state) {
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
                        switch (game.fighterA.state) {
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
        switch (this.state) {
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
        switch (this.side2) {
            case 0:
                switch (game.fighterB.state) {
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
                switch (game.fighterA.state) {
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
        // The box values chosen above go to checkHit. On a hit the opponent picked by side2 is
        // pushed by offset.
        if (checkHit(ownX1, ownX2, ownY1, ownY2, oppX1, oppX2, oppY1, oppY2, ownExtra, ownExtraX2, ownExtraY1, ownExtraY2, oppExtra, oppExtraX2, oppExtraY1, oppExtraY2)) {
            switch (this.side2) {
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
                if (game.getLeaningSide() == 0) {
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
                // When getLeaningSide is not 0, the opponent stays put and only the attacker moves
                // back.
                this.posX += offset;
                return;
            case 3:
                if (game.getLeaningSide() == 0) {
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
}
