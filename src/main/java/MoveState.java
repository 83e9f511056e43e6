/**
 * Runs the fighter with playerIndex 0, whose portrait goes into game.playerHeadImage with
 * loadPhase 3, and that also drives the camera. scrollCamera shifts game.offsetX when the
 * fighter's screen position nears either edge. It moves bannerY and bannerX along with it at their
 * own rates, then clamps all three to the range 0..-480 for a 30-column map. handleKey acts only
 * while canAct and active2 are both true, and only the 4 and 6 number keys can change state.
 */
public final class MoveState extends Actor {
	/**
	 * Counts scroll steps while walkSpeed is below runSpeed; the banner moves on every fourth
	 * step, and the counter then returns to 0.
	 */
	public byte stepCounter = 0;

	public MoveState(GameScreen game) {
		super(game);
	}

	/**
	 * Loads once while playerHeadImage is null. A characterId outside 0..3 leaves it null but
	 * still increments loadedCount.
	 */
	public final void loadHeadImage() {
		if(this.game.playerHeadImage == null) {
			switch(characterId) {
				case 0: this.game.playerHeadImage = GameScreen.loadImages("/head0", 1)[0]; break;
				case 1: this.game.playerHeadImage = GameScreen.loadImages("/head1", 1)[0]; break;
				case 2: this.game.playerHeadImage = GameScreen.loadImages("/head2", 1)[0]; break;
				case 3: this.game.playerHeadImage = GameScreen.loadImages("/head3", 1)[0]; break;
				default: break;
			}
			this.game.loadedCount++;
			// Marks this portrait load with game.loadPhase 3.
			this.game.loadPhase = 3;
		}
	}

	public final void activate() {
		this.playerIndex = 0;
		loadAndUpdate();
	}

	public final void scrollCamera() {
		// Character 3 on frames 36..40 returns at once, skipping both the scrolling and the clamps
		// below.
		switch(this.characterId) {
			case 3:
				switch(this.frameIndex) {
					case 38: case 39: case 36:
					case 37: case 40: return;
					default: break;
				}
				break;
			default: break;
		}
		// In actionState 4 with animState 1 or 8 the camera does not scroll, but the clamps below
		// still run.
		if(!((this.animState == 1 || this.animState == 8) && this.actionState == 4)) {
			int step = 1;
			// For example, walkSpeed 13 gives step (13-1)/4 = 3; a delay of 5 or less gives step 1.
			if(this.walkSpeed > 5) {
				step = (this.walkSpeed - 1) / 4;
			}
			// Left trigger: a fighter screen x of 60 or less scrolls the map right. The right
			// trigger adds the frame width from frameTable[frameIndex][2] and fires at 180 or
			// more.
			if(this.posX + this.offsetX + this.game.offsetX <= 60) {
				switch(this.actionState) {
					case 3: case 4: case 8:
						// States 3, 4 and 8 scroll at twice the walkSpeed. The banner moves twice as
						// far in Y as in X.
						this.game.offsetX += this.walkSpeed * 2;
						if(this.walkSpeed < this.runSpeed) {
							this.stepCounter++;
							if(this.stepCounter >= 4) {
								// The banner follows only while offsetX is still below 0. The
								// right-hand branch checks the -480 limit the same way.
								if(this.game.offsetX < 0) {
									this.game.bannerY = this.game.bannerY + step * 4;
									this.game.bannerX = this.game.bannerX + step * 2;
								}
								this.stepCounter = 0;
							}
						} else if(this.game.offsetX < 0) {
							this.game.bannerY = this.game.bannerY + step * 4;
							this.game.bannerX = this.game.bannerX + step * 2;
						}
						break;
					default:
						this.game.offsetX += this.walkSpeed;
						if(this.walkSpeed < this.runSpeed) {
							this.stepCounter++;
							if(this.stepCounter >= 4) {
								if(this.game.offsetX < 0) {
									this.game.bannerY = this.game.bannerY + step * 2;
									this.game.bannerX = this.game.bannerX + step;
								}
								this.stepCounter = 0;
							}
						} else if(this.game.offsetX < 0) {
							this.game.bannerY = this.game.bannerY + step * 2;
							this.game.bannerX = this.game.bannerX + step;
						}
						break;
				}
			} else if(this.posX + this.offsetX + this.game.offsetX + this.frameTable[this.frameIndex][2] >= 180) {
				switch(this.actionState) {
					case 3: case 4: case 8:
						this.game.offsetX -= this.walkSpeed * 2;
						if(this.walkSpeed < this.runSpeed) {
							this.stepCounter++;
							if(this.stepCounter >= 4) {
								if(this.game.offsetX > -480) {
									this.game.bannerY = this.game.bannerY - (step * 4);
									this.game.bannerX = this.game.bannerX - (step * 2);
								}
								this.stepCounter = 0;
							}
						} else if(this.game.offsetX > -480) {
							this.game.bannerY = this.game.bannerY - (step * 4);
							this.game.bannerX = this.game.bannerX - (step * 2);
						}
						break;
					default:
						this.game.offsetX -= this.walkSpeed;
						if(this.walkSpeed < this.runSpeed) {
							this.stepCounter++;
							if(this.stepCounter >= 4) {
								if(this.game.offsetX > -480) {
									this.game.bannerY = this.game.bannerY - (step * 2);
									this.game.bannerX = this.game.bannerX - step;
								}
								this.stepCounter = 0;
							}
						} else if(this.game.offsetX > -480) {
							this.game.bannerY = this.game.bannerY - (step * 2);
							this.game.bannerX = this.game.bannerX - step;
						}
						break;
				}
			}
		}
		// keep all scroll offsets within the map's width
		if(this.game.offsetX >= 0) {
			this.game.offsetX = 0;
		} else if(this.game.offsetX <= -(24 * this.game.mapRenderer.mapSize[0][1] - 240)) {
			this.game.offsetX = -(24 * this.game.mapRenderer.mapSize[0][1] - 240);
		}
		if(this.game.bannerY >= 0) {
			this.game.bannerY = 0;
		} else if(this.game.bannerY <= -(24 * this.game.mapRenderer.mapSize[0][1] - 240)) {
			this.game.bannerY = -(24 * this.game.mapRenderer.mapSize[0][1] - 240);
		}
		if(this.game.bannerX >= 0) {
			this.game.bannerX = 0;
		} else if(this.game.bannerX <= -(24 * this.game.mapRenderer.mapSize[0][1] - 240)) {
			this.game.bannerX = -(24 * this.game.mapRenderer.mapSize[0][1] - 240);
		}
	}

	public final void handleKey(int keyCode) {
		if(this.canAct && this.active2) {
			// 52 and 54 are Canvas KEY_NUM4 and KEY_NUM6. KEY_NUM5, KEY_NUM8 and KEY_NUM2, and
			// their negative partners, return with no effect.
			switch(keyCode) {
				case -5: case 53:
					return;
				case -4: case 52:
				case -3: case 54:
					// When not active or in one of the listed states, these keys reset actionState to
					// 0.
					if(!(this.airborne || this.isCrouching || this.actionState == 6 || this.actionState == 11 || this.actionState == 14 || this.actionState == 9 || this.actionState == 15)) {
						this.actionState = 0;
						return;
					}
					// Reached only if one of the guard conditions held. An airborne fighter loses
					// airSteer, while crouching or any of the listed states leaves actionState as
					// it is.
					if(this.airborne) {
						this.airSteer = false;
					}
					break;
				case -2: case 56:
					return;
				case -1: case 50:
					return;
				default:
					break;
			}
		}
	}
}
