/**
 * Runs the per-frame behaviour of the fighter whose portrait goes into game.opponentHeadImage and
 * whose playerIndex is 1. activate sets playerIndex before calling loadAndUpdate, so the state-6
 * energy bonus reads fighterA from the first update. Each update first advances the flagS timer
 * and resets actionFrame and energy. It then dispatches on actionState, and several states branch
 * again on characterId (0..3) or side (2 or 3); values with no case do nothing. clampToField runs
 * at the end of every update, whichever branch was taken.
 */
public final class CombatState extends Actor {
	public CombatState(GameScreen game) {
		super(game);
	}

	/**
	 * Loads the portrait once, while opponentHeadImage is null. loadedCount still increments and game.loadPhase
	 * is still set to 0 when state is outside 0..3.
	 */
	public final void loadHeadImage() {
		// The portrait lives on the shared game object, so later calls do nothing until
		// opponentHeadImage is null again.
		if(this.game.opponentHeadImage == null) {
			switch(characterId) {
				case 0: this.game.opponentHeadImage = GameScreen.loadImages("/head0", 1)[0]; break;
				case 1: this.game.opponentHeadImage = GameScreen.loadImages("/head1", 1)[0]; break;
				case 2: this.game.opponentHeadImage = GameScreen.loadImages("/head2", 1)[0]; break;
				case 3: this.game.opponentHeadImage = GameScreen.loadImages("/head3", 1)[0]; break;
				default: break;
			}
			this.game.loadedCount++;
			this.game.loadPhase = 0;
		}
	}

	public final void activate() {
		// With playerIndex set to 1, the state-6 branch watches fighterA's state.
		this.playerIndex = 1;
		loadAndUpdate();
	}

	public final void update() {
		// flagS works as a timer: spawnMode counts up once per update. On the 51st update it
		// exceeds 50, which clears flagS and rewinds spawnMode to 0.
		if(this.flagS) {
			this.spawnMode++;
			if(this.spawnMode > 50) {
				this.flagS = false;
				this.spawnMode = 0;
			}
		}
		// Both values are reset before the switch on every update, so each state handler starts
		// from defaultActionFrame and energy 64 rather than from last frame's values.
		this.actionFrame = this.defaultActionFrame;
		this.energy = 64;
		switch(this.actionState) {
            case 0:
                advanceFrame();
                break;
                
            case 10:
                // Because energy was just set to 64, this yields min(65, maxEnergy): maxEnergy 100
                // gives 65, and maxEnergy 60 gives 60.
                this.energy = this.energy + 1 <= this.maxEnergy ? this.energy + 1 : this.maxEnergy;
                stepPending();
                break;
                
            case 5:
                this.airborne = true;
                advanceBufferAnimation();
                updateSubstate();
                break;
                
            case 8:
                this.airborne = false;
                this.airSteer = false;
                // animFrame cycles through 0..40 and wraps to 0 on the update after it reaches 40.
                this.animFrame = (byte) (this.animFrame < 40 ? this.animFrame + 1 : 0);
                advanceRun();
                updateSubstate();
                // State 8 passes twice the walkSpeed that state 1 passes to tryAttack.
                tryAttack(this.walkSpeed * 2);
                break;
                
            case 2:
                this.airborne = true;
                selectCycleFrame();
                updateSubstate();
                break;
                
            case 4:
                this.airborne = true;
                advanceAltAnimation();
                updateSubstate();
                stepBoundary();
                break;
                
            case 6:
                switch(this.characterId) {
                    case 0: applyFrameThenApplyFrames(); break;
                    case 1: setHitFrame(); break;
                    case 2: applyFrameThenSelectTables(); break;
                    case 3: applyFrameThenUpdateSpeed(); break;
                    default: break;
                }
                // The +5 bonus applies only while the other fighter, chosen by playerIndex, is in
                // actionState 10. Any playerIndex other than 0 or 1 gets no bonus.
                switch(this.playerIndex) {
                    case 0:
                        if(this.game.fighterB.actionState == 10) { addEnergy(5); } break;
                    case 1:
                        if(this.game.fighterA.actionState == 10) { addEnergy(5); } break;
                    default: break;
                }
                break;
                
            case 16:
                switch(this.characterId) {
                    case 0: animateThrow(); break;
                    case 1: animateRetreat(); break;
                    case 3: updateAnimation(); break;
                    case 2: animateSwing(); break;
                    default: break;
                }
                break;
                
            case 3:
                this.airborne = true;
                advanceAnimation();
                updateSubstate();
                this.jumpTick++;
                // Over the first five updates posY rises by 50+15+10+5+3, 83 in total. After that
                // jumpTick keeps counting but posY no longer moves.
                switch(this.jumpTick) {
                    // Each case stores its step in jumpLift before subtracting it, so jumpLift
                    // holds the last rise applied, which is 3 once the sequence has finished.
                    case 1: this.jumpLift = 50; this.posY -= this.jumpLift; break;
                    case 2: this.jumpLift = 15; this.posY -= this.jumpLift; break;
                    case 3: this.jumpLift = 10; this.posY -= this.jumpLift; break;
                    case 4: this.jumpLift = 5;  this.posY -= this.jumpLift; break;
                    case 5: this.jumpLift = 3;  this.posY -= this.jumpLift; break;
                    default: break;
                }
                break;
                
            case 9:
                switch(this.characterId) {
                    case 0: animateProjectile(); break;
                    case 1: tickAnimation(); break;
                    case 3: animateCrouch(); break;
                    case 2: animateCharge(); break;
                    default: break;
                }
                break;
                
            case 17:
                switch(this.characterId) {
                    case 1: animateSlash(); break;
                    case 0: animateBurst(); break;
                    case 3: advanceEntrance(); break;
                    case 2: animateBlink(); break;
                    default: break;
                }
                break;
                
            case 14:
                // Only side 2 and side 3 act here; any other side leaves state 14 idle for this
                // update.
                switch(this.side) {
                    case 2: rise(); break;
                    case 3: fall(); break;
                    default: break;
                }
                break;
                
            case 18:
                switch(this.side) {
                    case 2: stepJumpDown(); break;
                    case 3: stepJumpUp(); break;
                    default: break;
                }
                break;
                
            case 1:
                this.airborne = false;
                this.airSteer = false;
                advanceWalk();
                updateSubstate();
                tryAttack(this.walkSpeed);
                break;
                
            case 11:
                switch(this.characterId) {
                    case 1: playIntroAlt(); break;
                    case 0: playIntro(); break;
                    case 2: playFallAnim(); break;
                    case 3: updateSequence(); break;
                    default: break;
                }
                break;
                
            default: 
                break;
        }
        // Runs after every branch, including actionState values that have no case.
        clampToField();
	}
}
