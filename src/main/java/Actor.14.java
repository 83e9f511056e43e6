import java.util.Random;

public class Actor
{

    private static final int SIDE_LEFT = 2;
    private static final int SIDE_RIGHT = 3;

    public Random random;
    public byte facing = 0;
    public byte prevFacing = 0;
    public int frameTimer = 0;
    public byte moveIndex = 0;
    public boolean animFinished = false;
    public int velocityX = 0;
    public int velocityY = 0;
    public int walkSpeed = 2;
    public Game game;
    public int posX;
    public int posY;
    public int frameDelay = 8;
    public int offsetX = 0;
    public int offsetY = 0;
    public int side;
    public byte phase = 0;
    public int energy = 0;
    public int maxEnergy = 64;
    public int maxHealth = 97;
    public int health = 97;
    public byte jumpHeight = 80;
    public int state2 = 0;
    public int[][] frameTable = null;
    public int frameIndex;
    public int hp;
    public int hitOffsetX;
    public int hitOffsetY;
    public int spriteWidth;
    public int spriteHeight;
    public byte comboStep;
    public final int[][] standFrames;
    public final int[][] walkFrames;
    public final int[][] jumpFrames;
    public final int[][] crouchFrames;
    public final int[][] blockFrames;
    public final int[][] hitFrames;
    public final int[][] knockdownFrames;
    public final int[][] victoryFrames;
    public boolean blocked;
    public int[][] attackBoxes;
    public int[][] hurtBoxes;
    public boolean isSpawned;
    public byte deathMode;
    public int attackRangeX;
    public int attackRangeY;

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
            switch (state2)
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
                && game.geometry.rectsIntersect(posX + offsetX, posY + offsetY - frameTable[frameIndex][3], frameTable[frameIndex][2],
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
        switch (state2)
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
                    if (rollChance(20))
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
                    if (rollChance(20))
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
                // Within attackRangeX, normalAttack needs both rollChance(20) and a one-in-five
                // roll.
                if (rollChance(20) && Math.abs(random.nextInt()) % 5 == 0)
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
        switch (state2)
        {
            default:
                return;

            case 0:
            case 1:
            case 8:
                // Y grows downward, so a positive gap means the opponent is higher. Jumps take a
                // one-in-fifteen roll and need hasFloorBelow.
                if (posY + offsetY - (opponent.posY + opponent.offsetY) > attackRangeY)
                {
                    if (Math.abs(random.nextInt()) % 15 == 0 && hasFloorBelow())
                    {
                        jumpUp();
                    }
                }
                else if (posY + offsetY - (game.player.posY + game.player.offsetY) <= -attackRangeY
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

    public final boolean hasFloorBelow()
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
        switch (phase)
        {
            default:
                break;
            case 0:
            case 1:
            case 2:
            case 3:
                // Pause de 40 mises a jour avant de reprendre la poursuite horizontale
                if (isSpawned)
                {
                    // deathMode counts from 0 to 40, and the update after that clears isSpawned,
                    // so the pause lasts 41 updates.
                    if (deathMode < 40)
                    {
                        deathMode++;
                    }
                    else
                    {
                        deathMode = 0;
                        isSpawned = false;
                    }
                    // This break only leaves the phase switch. The vertical chase and the attack
                    // choice still run during the pause.
                    break;
                }
                // The AI acts only while opponent.hp is below opponent.maxHealth and the stage is
                // not frozen.
                if (opponent.hp < opponent.maxHealth && !game.stage.frozen)
                {
                    chaseHorizontally(opponent);
                }
                break;
        }
        // The vertical chase runs for every phase, including those outside 0 to 3.
        if (opponent.hp < opponent.maxHealth && !game.stage.frozen)
        {
            chaseVertically(opponent);
        }
        switch (phase)
        {
            default:
                break;

            case 0:
            case 1:
            case 2:
            case 3:
                if (opponent.hp < opponent.maxHealth && !game.stage.frozen)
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
        opponent.hp += amount;
    }

    public final void landIfAirborne()
    {
        // Only states 1 and 8 are reset. Every other state is left as it is.
        if (state2 == 1 || state2 == 8)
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
        switch (phase)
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
                for (int i = 0; i < hurtBoxes.length; i++)
                {
                    hurtBoxes[i][0] = 0;
                    hurtBoxes[i][1] = 0;
                    hurtBoxes[i][2] = 0;
                    hurtBoxes[i][3] = 0;
                    hurtBoxes[i][4] = 0;
                    hurtBoxes[i][5] = 0;
                    hurtBoxes[i][6] = 0;
                }
                break;
        }
    }

}
