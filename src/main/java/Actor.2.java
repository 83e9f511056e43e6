import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor {

	public byte phase = 0;
	public byte phase2 = 0;
	public byte stage = 0;

	public byte facing = -1;
	public byte jumpSpeed = 25;
	public boolean active3 = false;
	public int counter = 0;
	public byte direction2 = 0;
	public boolean active4 = false;
	public int damage = 0;
	public int comboCount = 0;
	public int frameSize = 2;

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
	public int maxHealth = 97;
	public int health = 97;
	public int hpDelay = 97;
	public int state2 = 0;
	public int animState = 0;
	public int attackPower = 3;
	public int comboStep = 0;
	public boolean active = false;
	public boolean queued = false;
    public boolean canMove = false;
	public int[][] frameTable = null;
	public byte[] frameTiming = null;
	public byte[] bufferA = null;
	public byte[] cameraY = null;
	public byte[] bufferC = null;
	public byte[] animFrames2 = null;
	public byte animSet = 0;
	public boolean active2 = true;
	public int frameIndex;
	public byte direction;
	public byte animState2;
	public int hp;
	public byte attackState;
	public boolean dying;
	public byte animKind;
	public int damageTaken;
	public byte side2;
	public boolean collisionOn;
	public boolean canAct;
	public boolean boosted;
	public byte actionFrame;
	public boolean flagS;
	public boolean charging;
	public int maxCharge;	
	public int charge2;


    public final void drawSprite(Graphics g, int x, int y, int mode) {
        switch (mode) {
            case 2:
                switch (facing) {
                    case 0:
                        // active3 is worked out only on frame 0. Frames 1 to 4 reuse it, so the
                        // effect draws for the whole sequence or not at all.
                        active3 = isSolidAt(x / 24, (x + 30) / 24, y / 16);
                        if (active3) {
                            // The clip height grows over frames 0 to 2 (28, 55, 63) so more of the
                            // image shows each frame. Frames 3 and 4 draw unclipped.
                            g.setClip(0, y - 28 + game.offsetY, 240, 28);
                            // Anchor 20 is Graphics.TOP | Graphics.LEFT.
                            g.drawImage(game.jumpEffectImages[0], x + game.offsetX, y - 28 + game.offsetY, 20);
                        }
                        break;
                    case 1:
                        if (active3) {
                            g.setClip(0, y - 55 + game.offsetY, 240, 55);
                            g.drawImage(game.jumpEffectImages[0], x + 1 + game.offsetX, y - 55 + game.offsetY, 20);
                        }
                        break;
                    case 2:
                        if (active3) {
                            g.setClip(0, y - 63 + game.offsetY, 240, 63);
                            g.drawImage(game.jumpEffectImages[0], x + 2 + game.offsetX, y - 63 + game.offsetY, 20);
                        }
                        break;
                    case 3:
                        if (active3) {
                            g.drawImage(game.jumpEffectImages[1], x + 2 + 1 + game.offsetX, y - 63 - 2 + game.offsetY, 20);
                        }
                        break;
                    case 4:
                        if (active3) {
                            g.drawImage(game.jumpEffectImages[2], x + 2 + 1 + 5 + game.offsetX, y - 63 - 2 + 3 + game.offsetY, 20);
                        }
                        break;
                }
                break;
            case 3:
                switch (facing) {
                    case 0:
                        // The mirrored effect is shifted right by jumpSpeed, and the solid test is
                        // shifted with it.
                        active3 = isSolidAt((x + jumpSpeed) / 24, (x + jumpSpeed + 30) / 24, y / 16);
                        if (active3) {
                            g.setClip(0, y - 28 + game.offsetY, 240, 28);
                            g.drawImage(game.jumpEffectRImages[0], jumpSpeed + x + game.offsetX, y - 28 + game.offsetY, 20);
                        }
                        break;
                    case 1:
                        if (active3) {
                            g.setClip(0, y - 55 + game.offsetY, 240, 55);
                            g.drawImage(game.jumpEffectRImages[0], jumpSpeed + x + 1 + game.offsetX, y - 55 + game.offsetY, 20);
                        }
                        break;
                    case 2:
                        if (active3) {
                            g.setClip(0, y - 63 + game.offsetY, 240, 63);
                            g.drawImage(game.jumpEffectRImages[0], jumpSpeed + x + 2 + game.offsetX, y - 63 + game.offsetY, 20);
                        }
                        break;
                    case 3:
                        if (active3) {
                            g.drawImage(game.jumpEffectRImages[1], jumpSpeed + x + 2 + 1 + game.offsetX, y - 63 - 2 + game.offsetY, 20);
                        }
                        break;
                    case 4:
                        if (active3) {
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
        g.fillRect(140, 8, charge2 * 71 / maxCharge, 3);
    }

    public final void drawChargeBarLeft(Graphics g) {
        g.setColor(5937406);
        g.fillRect(100 - charge2 * 71 / maxCharge, 8, charge2 * 71 / maxCharge, 3);
    }

    public static int getBaseOffset() {
        return 0;
    }

	/**
	 * The sensors sit at one quarter and one half of the frame width in frameTable[..][2]. A 40
	 * pixel frame gives 10 and 20. State 4 always measures frame 0 and subtracts offsetX.
	 */
	public final void updateSensors() {
	    switch (state2) {
            case 4:
                rowHeight = frameTable[0][2] / 4 - offsetX + getBaseOffset();
                colWidth = frameTable[0][2] * 2 / 4 - offsetX + getBaseOffset();
                break;
            default:
                rowHeight = frameTable[frameIndex][2] / 4;
                colWidth = frameTable[frameIndex][2] * 2 / 4;
        }
	}

	// Tiles are 24 pixels wide and 16 pixels high.
	public final boolean collidesAtOffset(int x, int y) {
		// Only state 0 widens the probe; every other state tests column x / 24 twice.
		int minRow = 0, maxRow = 0;
		switch (state) {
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
		for (int i = 0; i < game.map.solidTiles.length; i++) {
			if (minCol >= 0 && minCol < game.map.tiles[0].length && tileY >= 0 && tileY < game.map.tiles.length && maxCol >= 0 && maxCol < game.map.tiles[0].length) {
				if (game.map.solidTiles[i] == game.map.tiles[tileY][minCol]) {
					counter = tileY * 16;
					return true;
				}
				if (game.map.solidTiles[i] == game.map.tiles[tileY][maxCol]) {
					counter = tileY * 16;
					return true;
				}
			}
		}
		return false;
	}

	public final boolean collidesWithSensors(int x, int y) {
		updateSensors();
		int minCol = (x + rowHeight) / 24;
		int maxCol = (x + colWidth) / 24;
		int tileY = y / 16;
		for (int i = 0; i < game.map.solidTiles.length; i++) {
			if (minCol >= 0 && minCol < game.map.tiles[0].length && tileY >= 0 && tileY < game.map.tiles.length && maxCol >= 0 && maxCol < game.map.tiles[0].length) {
				if (game.map.solidTiles[i] == game.map.tiles[tileY][minCol]) {
					counter = tileY * 16;
					return true;
				}
				if (game.map.solidTiles[i] == game.map.tiles[tileY][maxCol]) {
					counter = tileY * 16;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true only when both sensor tiles hold a solid id. Off-map columns or rows always
	 * give false, and counter is set only on a hit.
	 */
	public final boolean collidesBothSensors(int x, int y) {
		updateSensors();
		int minCol = (x + rowHeight) / 24;
		int maxCol = (x + colWidth) / 24;
		int tileY = y / 16;
		for (int i = 0; i < game.map.solidTiles.length; i++) {
			if (minCol >= 0 && minCol < game.map.tiles[0].length && tileY >= 0 && tileY < game.map.tiles.length && maxCol >= 0 && maxCol < game.map.tiles[0].length) {
				if (game.map.solidTiles[i] == game.map.tiles[tileY][minCol]) {
					int j = 0;
					while (j < game.map.solidTiles.length) {
						if (game.map.solidTiles[j] == game.map.tiles[tileY][maxCol]) {
							counter = tileY * 16;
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
	 * Records the position with offsetY folded in, plus the facing side, in damage, comboCount and
	 * frameSize.
	 */
	public final void saveState() {
		int savedX = posX;
		int savedY = posY + offsetY;
		damage = savedX;
		comboCount = savedY;
		frameSize = side;
		canMove = true;
	}

	public final void onKey(int key) {
		if (!canAct) {
			return;
		}
		if (!active2) {
			return;
		}

		switch (key) {
			case -1: // key '2'
			case 50:
				// Only from idle-type states 0, 1 or 8, and only once until active is cleared.
				if (!active && (state2 == 1 || state2 == 0 || state2 == 8)) {
					state2 = 2;
					saveState();
					active = true;
				}
				break;
			case 56: // key '8'
			case -2:
				// Drops one 16 pixel tile row. It is refused on the floor and in the locked states
				// listed.
				if (!(state2 == 0 || state2 == 1 || state2 == 8) || posY == floorY || state2 == 13 || state2 == 10 || state2 == 12 || state2 == 14 || state2 == 15) break;
				posY += 16;
				comboStep = 5;
				state2 = 4;
				break;
			case -3: // key '4'
			case 52:
				if (state2 == 11 || state2 == 14) break;
				// While active, a direction press only records side and queues it for later.
				if (active) {
					side = 2;
					queued = true;
				} else if (state2 != 6) {
					side = 2;
					// attackPower keeps the last direction pressed. A change of direction restarts
					// the count, so 4 then 6 gives state 1, while 6 then 6 gives state 8.
					if (attackPower != side) {
						direction2 = 0;
						attackPower = side;
					}
					
					active4 = true;
					direction2++;

					// a second press in the same direction switches to state 8
					if (direction2 > 1) {
						state2 = 8;
						animState = 8;
						animState2 = 0;
						direction2 = 0;
					} else {
						state2 =  1;
						animState2 = 0;
						animState = 1;
					}
				}
				break;
			case -4: // key '6'
			case 54:
				if (state2 == 11 || state2 == 14) break;
				if (active) {
					side = 3;
					queued = true;
				} else if (state2 != 6) {
					side = 3;
					if (attackPower != side) {
						direction2 = 0;
						attackPower = side;
					}
					active4 = true;
					direction2++;

					if (direction2 > 1) {
						state2 = 8;
						animState = 8;
						direction2 = 0;
						animState2 = 0;
					} else {
						state2 = 1;
						animState = 1;
						animState2 = 0;
					}
				}
				break;
			case -5: // key '5'
			case 53:
				if (!active && (state2 == 6 || state2 == 1 || state2 == 0 || state2 == 8)) {
					state2 = 6;
					animCount = 3;
				}
				break;
				
			case 49: // key '1'
		switch (state2) {
			case 0:
			case 1:
			case 8:
				// Every special costs 20 charge and returns early with no change if charge is
				// short.
				if (charge2 < 20) return;
				// Only side2 0 or 1 triggers this move; any other value spends nothing.
				switch (side2) {
					case 0:
					case 1:
						switch (state) {
							
							case 1: 
								state2 = 9;
								phase = 0;
								actionFrame--;
								flagS = true;
								boosted = true;
								break;
							
							case 0: 
							case 2: 
							case 3: 
								state2 = 9;
								phase = 0;
								actionFrame--;
								flagS = true;
								break;
							
						}
						// canAct stays false until resetState, which blocks all keys.
						canAct = false;
						charge2 -= 20;
						break;
				} break;
		} break;
		case 57: // key '9'
			switch (state2) {
				case 0:
				case 1:
				case 8:
				if (charge2 < 20) return;
				switch (state) {
					case 0:
						// State 0 is blocked while its projectile exists; otherwise control falls
						// through to the default.
						if (hasActiveProjectile3()) return;
					default:
						state2 = 17;
						stage = 0;
						break;
					}
					canAct = false;
					charge2 -= 20;
					break;
				} break;
		case 55: // key '7'
			switch (state2) {
				case 0:
				case 1:
				case 8:
				if (charge2 < 20) return;
				switch (state) {
					case 1:
						if (hasActiveProjectile()) return;
						state2 = 16;
						phase2 = 0;
						break;
					case 2:
						if (hasActiveProjectile2()) return;
						state2 = 16;
						phase2 = 0;
						break;
					default: 
						state2 = 16;
						phase2 = 0;
						break;
				}
				canAct = false;
				charge2 -= 20;
				break;
			} break;
		case 51: // key '3', needs a full charge
			if (charge2 < maxCharge) return;
			switch (state2)
			{
				case 0:
				case 1:
				case 8:
					energy = 0;
					state2 = 11;
					// This multiplies the power set by setPowerByVariant; state 3 gives 15 * 5 =
					// 75, which still fits in a byte.
					flagD *= 5;
					animSet = 0;
					direction = 0;
					// The whole charge is spent, so the bar empties.
					charge2 -= maxCharge;
					charging = true;
					break;
			}			
			break;
		}
	}

	/**
	 * hp counts damage taken, so the health shown is maxHealth - hp. hpDelay catches up by
	 * maxHealth / 50 + 1 per call (2 when maxHealth is 97) and never drops below maxHealth - hp.
	 */
	public final void clampHp() {
		if (hp > maxHealth) hp = maxHealth;
		if (maxHealth - health < hp) health = maxHealth - hp;
		if (maxHealth - hpDelay < hp) {
			hpDelay -= maxHealth / 50 + 1;
			if (maxHealth - hpDelay > hp) hpDelay = maxHealth - hp;
		}
	}

	public final void resetState() {
		state2 = 0;
		canAct = true;
		collisionOn = true;
		direction = 0;
		// frameIndex is taken from frameTiming[0] since direction was just cleared.
		frameIndex = frameTiming[direction];
		updateSubstate();
	}

	/**
	 * States other than 0 to 3 leave flagD unchanged.
	 */
	public final void setPowerByVariant() {
		switch (state) {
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
		if (hp >= maxHealth) {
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
					// counter holds the top pixel row of the tile that was hit, so the actor lands
					// stepSize below that row.
					posY = counter + stepSize;
					attackState = 7;
					switch (state) {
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
					posY = counter + stepSize;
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
				// At full damage the round restarts and state2 becomes 7; otherwise the actor
				// returns to idle.
				if (hp >= maxHealth) {
					game.startRound();
					state2 = 7;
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
		if (hp >= maxHealth) {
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
					posY = counter + stepSize;
					attackState = 7;
					switch (state) {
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
					posY = counter + stepSize;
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
				if (hp >= maxHealth) {
					game.startRound();
					state2 = 7;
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
		resetActor(other);
		// State 14 is ignored by the direction and drop keys, and canAct false blocks input
		// altogether.
		other.state2 = 14;
		other.attackState = 0;
		other.collisionOn = false;
		other.canAct = false;
	}
}
