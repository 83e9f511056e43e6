/**
 * Each move routine below is a step machine: one call runs one step, sets frameIndex, may spawn
 * objects, and calls resetState once its counter (stage, phase or phase2) runs past the last step.
 * Only side values 2 and 3 are handled; with any other side the routines still animate but spawn
 * nothing.
 */
public class Actor {
   public byte phase = 0;
   public byte phase2 = 0;
   public byte stage = 0;
   public int counter = 0;
   public GameScreen game;
   public boolean active = false;
   public int delay = 5;
   public int posX;
   public int posY;
   public int offsetX = 0;
   public int offsetY = 0;
   public byte direction2 = 0;
   public int[][] frameTable = null;
   public byte[] frameDataA = null;
   public byte[] attackFrames2 = null;
   public byte[] dashFrames = null;
   public byte[] bufferA = null;
   public byte[] animFrames = null;
   public byte[] animFrames2 = null;
   public byte animSet = 0;
   public boolean active2 = true;
   public int frameIndex;
   public int state2 = 0;
   public int side;
   public int comboStep = 0;
   public byte cycle;
   public byte hitBottom;
   public byte attackLeft;
   public byte direction;
   public byte animState2;
   public int comboTimer;
   public boolean isCombo;

   /**
    * Ten calls in all, for stage 0 through 9. Stage 9 matches no case, so frame 43 stays shown
    * while updateSpeed runs once more before the reset.
    */
   public final void advanceEntrance() {
      switch (this.stage) {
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
      }

      this.updateSpeed();
      // The spark is spawned exactly once per run. Its x is mirrored: 73 to the left of the drawn
      // position for side 2, 82 to the right for side 3.
      if (this.stage == 2) {
         switch (this.side) {
            case 2:
               this.spawnSpark(this.posX + this.offsetX - 73, this.posY + this.offsetY, this.side);
               break;
            case 3:
               this.spawnSpark(this.posX + this.offsetX + 82, this.posY + this.offsetY, this.side);
            default:
         }
      }

      // The test comes after the increment of the previous call, so stage reaches 9 and gets one
      // extra step before it wraps to 0.
      if (this.stage > 8) {
         this.stage = 0;
         this.resetState();
      } else {
         ++this.stage;
      }

   }

   /**
    * Frames 45 and 10 alternate across stages 0 to 6 to give the blink. The ninth call, with stage
    * 8, resets without selecting tables.
    */
   public final void animateBlink() {
      if (this.stage < 8) {
         switch (this.stage) {
            case 0:
               this.frameIndex = 45;
               break;
            case 1:
               this.frameIndex = 10;
               break;
            case 2:
               this.frameIndex = 45;
               break;
            case 3:
               this.frameIndex = 10;
               break;
            case 4:
               this.frameIndex = 45;
               break;
            case 5:
               this.frameIndex = 10;
               break;
            case 6:
               this.frameIndex = 45;
               break;
            // No frame is set here, so frame 45 from stage 6 stays shown. This step arms the
            // combo: it sets isCombo, zeroes comboTimer and sets delay to 10.
            case 7:
               this.isCombo = true;
               this.comboTimer = 0;
               this.delay = 10;
         }

         ++this.stage;
         this.selectSecondTables();
      } else {
         this.stage = 0;
         this.resetState();
      }

   }

   /**
    * Three objects fall in at stages 3, 5 and 7. Their y is posY - 15, then 60 above it, then 60
    * below it.
    */
   public final void animateSlash() {
      if (this.stage < 8) {
         switch (this.stage) {
            case 0:
               this.frameIndex = 41;
               break;
            case 1:
               this.frameIndex = 41;
               break;
            case 2:
               this.frameIndex = 42;
               break;
            case 3:
               switch (this.side) {
                  case 2:
                     // The x comes from game.scrollX, not from the actor. For side 2 it starts at
                     // 240 - scrollX and moves at -24; for side 3 it starts at -scrollX and moves
                     // at +24.
                     this.spawnFalling(240 - this.game.scrollX, this.posY - 15, this.side, -24, 0);
                     break;
                  case 3:
                     this.spawnFalling(-this.game.scrollX, this.posY - 15, this.side, 24, 0);
                  default:
               }

               this.frameIndex = 43;
               break;
            case 4:
               this.frameIndex = 43;
               break;
            case 5:
               switch (this.side) {
                  case 2:
                     this.spawnFalling(240 - this.game.scrollX, this.posY - 15 - 60, this.side, -24, 0);
                     break;
                  case 3:
                     this.spawnFalling(-this.game.scrollX, this.posY - 15 - 60, this.side, 24, 0);
                  default:
               }

               this.frameIndex = 43;
               break;
            case 6:
               this.frameIndex = 43;
               break;
            case 7:
               switch (this.side) {
                  case 2:
                     this.spawnFalling(240 - this.game.scrollX, this.posY - 15 + 60, this.side, -24, 0);
                     break;
                  case 3:
                     this.spawnFalling(-this.game.scrollX, this.posY - 15 + 60, this.side, 24, 0);
                  default:
               }

               this.frameIndex = 43;
         }

         ++this.stage;
         this.selectFirstTables();
      } else {
         this.stage = 0;
         this.resetState();
      }

   }

   /**
    * Two steps. The third call resets, and there it clears phase2, not stage.
    */
   public final void animateBurst() {
      if (this.stage < 2) {
         switch (this.stage) {
            case 0:
               this.frameIndex = 51;
               this.selectBaseTables();
               break;
            case 1:
               this.frameIndex = 52;
               this.selectBaseTables();
               // Three projectiles are spread 60 apart around a point 100 ahead of the actor. For
               // side 2 they sit at x offsets +40, +100 and +160 from posX + offsetX; for side 3
               // at -160, -100 and -40. Each has its own y offset and last argument.
               switch (this.side) {
                  case 2:
                     this.spawnProjectile(this.posX + this.offsetX - 60 + 100, this.posY + this.offsetY - 200, this.side, 25);
                     this.spawnProjectile(this.posX + this.offsetX + 100, this.posY + this.offsetY - 250, this.side, 23);
                     this.spawnProjectile(this.posX + this.offsetX + 60 + 100, this.posY + this.offsetY - 180, this.side, 30);
                     break;
                  case 3:
                     this.spawnProjectile(this.posX + this.offsetX - 60 - 100, this.posY + this.offsetY - 200, this.side, 25);
                     this.spawnProjectile(this.posX + this.offsetX - 100, this.posY + this.offsetY - 250, this.side, 23);
                     this.spawnProjectile(this.posX + this.offsetX + 60 - 100, this.posY + this.offsetY - 180, this.side, 30);
                  default:
               }
         }

         ++this.stage;
      } else {
         this.phase2 = 0;
         this.resetState();
      }

   }

   /**
    * Six calls, for phase2 0 through 5. Phase2 5 matches no case and keeps frame 44 for one more
    * step.
    */
   public final void animateSwing() {
      switch (this.phase2) {
         case 0:
            this.frameIndex = 40;
            break;
         case 1:
            this.frameIndex = 41;
            break;
         case 2:
            this.frameIndex = 42;
            // Steps 2, 3 and 4 fire one shot each, with horizontal speed ±2 and vertical speed 0,
            // +2, then -2. Side 2 fires from 42 left of the drawn position, side 3 from 30 right
            // of it.
            switch (this.side) {
               case 2:
                  this.spawnShot(this.posX + this.offsetX - 42, this.posY + this.offsetY - 10, this.side, -2, 0);
                  break;
               case 3:
                  this.spawnShot(this.posX + this.offsetX + 30, this.posY + this.offsetY - 10, this.side, 2, 0);
               default:
            }
            break;
         case 3:
            this.frameIndex = 43;
            switch (this.side) {
               case 2:
                  this.spawnShot(this.posX + this.offsetX - 42, this.posY + this.offsetY - 10, this.side, -2, 2);
                  break;
               case 3:
                  this.spawnShot(this.posX + this.offsetX + 30, this.posY + this.offsetY - 10, this.side, 2, 2);
               default:
            }
            break;
         case 4:
            this.frameIndex = 44;
            switch (this.side) {
               case 2:
                  this.spawnShot(this.posX + this.offsetX - 42, this.posY + this.offsetY - 10, this.side, -2, -2);
                  break;
               case 3:
                  this.spawnShot(this.posX + this.offsetX + 30, this.posY + this.offsetY - 10, this.side, 2, -2);
               default:
            }
      }

      this.selectSecondTables();
      ++this.phase2;
      // resetState runs only after selectSecondTables and the increment, so the last frame is
      // still selected when the state resets.
      if (this.phase2 > 5) {
         this.phase2 = 0;
         this.resetState();
      }

   }

   /**
    * Any side other than 2 moves like side 3.
    */
   public final void animateRetreat() {
      int dir;
      switch (this.side) {
         case 2:
            dir = -1;
            break;
         case 3:
            dir = 1;
            break;
         default:
            dir = 1;
      }

      // Since posX -= k * dir, side 2 moves toward +x and side 3 toward -x. Steps 0 to 3 add up to
      // 50 across and 100 up (5+8+13+24 and 10+16+26+48).
      switch (this.phase2) {
         case 0:
            this.frameIndex = 10;
            this.posX -= 5 * dir;
            this.posY -= 10;
            this.phase2 = 1;
            break;
         case 1:
            this.frameIndex = 10;
            this.posX -= 8 * dir;
            this.posY -= 16;
            this.phase2 = 2;
            break;
         case 2:
            this.frameIndex = 10;
            this.posX -= 13 * dir;
            this.posY -= 26;
            this.phase2 = 3;
            break;
         case 3:
            this.frameIndex = 10;
            this.posX -= 24 * dir;
            this.posY -= 48;
            this.phase2 = 4;
            break;
         case 4:
            this.frameIndex = 39;
            this.selectFirstTables();
            // Side 2 places the effect 100 further left than side 3. The trailing argument pairs
            // go 15/16, 16/17, 17/18, then 18/25 with a velocity of ±3, 3 on step 7.
            switch (this.side) {
               case 2:
                  this.spawnAnimatedEffect(this.posX + this.offsetX + 42 + 29 - 100, this.posY + this.offsetY + 20 + 12, this.side, 0, 0, 15, 16);
                  break;
               case 3:
                  this.spawnAnimatedEffect(this.posX + this.offsetX + 42 + 29, this.posY + this.offsetY + 20 + 12, this.side, 0, 0, 15, 16);
               default:
            }

            this.phase2 = 5;
            break;
         case 5:
            this.frameIndex = 39;
            this.selectFirstTables();
            switch (this.side) {
               case 2:
                  this.spawnAnimatedEffect(this.posX + this.offsetX + 42 - 10 + 29 - 100, this.posY + this.offsetY + 20 + 10 + 12, this.side, 0, 0, 16, 17);
                  break;
               case 3:
                  this.spawnAnimatedEffect(this.posX + this.offsetX + 42 - 10 + 29, this.posY + this.offsetY + 20 + 10 + 12, this.side, 0, 0, 16, 17);
               default:
            }

            this.phase2 = 6;
            break;
         case 6:
            this.frameIndex = 39;
            this.selectFirstTables();
            switch (this.side) {
               case 2:
                  this.spawnAnimatedEffect(this.posX + this.offsetX + 42 - 18 + 29 - 100, this.posY + this.offsetY + 20 + 18 + 12, this.side, 0, 0, 17, 18);
                  break;
               case 3:
                  this.spawnAnimatedEffect(this.posX + this.offsetX + 42 - 18 + 29, this.posY + this.offsetY + 20 + 18 + 12, this.side, 0, 0, 17, 18);
               default:
            }

            this.phase2 = 7;
            break;
         case 7:
            this.frameIndex = 40;
            this.selectFirstTables();
            switch (this.side) {
               case 2:
                  this.spawnAnimatedEffect(this.posX + this.offsetX + 42 - 18 + 29 - 100, this.posY + this.offsetY + 20 + 18 + 12, this.side, -3, 3, 18, 25);
                  break;
               case 3:
                  this.spawnAnimatedEffect(this.posX + this.offsetX + 42 - 18 + 29, this.posY + this.offsetY + 20 + 18 + 12, this.side, 3, 3, 18, 25);
               default:
            }

            this.phase2 = 8;
            break;
         case 8:
            this.frameIndex = 40;
            this.phase2 = 9;
            break;
         // This step hands off to state2 4 with active set and comboStep 5. Unlike the other
         // routines it does not call resetState.
         case 9:
            this.frameIndex = 11;
            this.state2 = 4;
            this.active = true;
            this.comboStep = 5;
            this.phase2 = 0;
      }

      // frameTable is read just below, so the tables must be selected before the clamp. Each side
      // clamps only the edge it moves toward: the right edge uses the frame width in column 2, the
      // left edge uses offsetX alone.
      this.selectFirstTables();
      // keep the actor inside the 720-wide stage
      switch (this.side) {
         case 2:
            if (this.posX + this.frameTable[this.frameIndex][2] + this.offsetX > 720) {
               this.posX = 720 - this.offsetX - this.frameTable[this.frameIndex][2];
            }
            break;
         case 3:
            if (this.posX + this.offsetX < 0) {
               this.posX = -this.offsetX;
            }
         default:
      }

   }

   /**
    * Eight steps, for phase2 0 through 7. The ninth call resets without drawing a frame.
    */
   public final void animateThrow() {
      if (this.phase2 < 8) {
         switch (this.phase2) {
            case 0:
            case 1:
            case 2:
               this.frameIndex = 48;
               break;
            case 3:
               this.frameIndex = 48;
               break;
            case 4:
               this.frameIndex = 49;
               break;
            case 5:
               this.frameIndex = 50;
               break;
            case 6:
               this.frameIndex = 49;
               break;
            case 7:
               this.frameIndex = 50;
         }

         this.selectBaseTables();
         // The effect index always equals phase2 (0 to 7). Only the spawn offsets differ between
         // sides.
         switch (this.phase2) {
            case 0:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 1, this.posY + this.offsetY - 18, this.side, 0);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 27, this.posY + this.offsetY - 18, this.side, 0);
                     break;
                  default:
                     break;
               }
               break;
            case 1:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 2, this.posY + this.offsetY - 18, this.side, 1);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 25, this.posY + this.offsetY - 18, this.side, 1);
                     break;
                  default:
                     break;
               }
               break;
            case 2:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX, this.posY + this.offsetY - 18, this.side, 2);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 24, this.posY + this.offsetY - 18, this.side, 2);
                     break;
                  default:
                     break;
               }
               break;
            case 3:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 2, this.posY + this.offsetY - 19, this.side, 3);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 24, this.posY + this.offsetY - 19, this.side, 3);
                     break;
                  default:
                     break;
               }
               break;
            case 4:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 48, this.posY + this.offsetY - 10, this.side, 4);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 40, this.posY + this.offsetY - 10, this.side, 4);
                     break;
                  default:
                     break;
               }
               break;
            case 5:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 56, this.posY + this.offsetY - 12, this.side, 5);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 40, this.posY + this.offsetY - 12, this.side, 5);
                     break;
                  default:
                     break;
               }
               break;
            case 6:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 49, this.posY + this.offsetY - 10, this.side, 6);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 40, this.posY + this.offsetY - 10, this.side, 6);
                     break;
                  default:
                     break;
               }
               break;
            case 7:
               switch (this.side) {
                  case 2:
                     this.spawnEffect(this.posX + this.offsetX - 49, this.posY + this.offsetY - 14, this.side, 7);
                     break;
                  case 3:
                     this.spawnEffect(this.posX + this.offsetX + 42, this.posY + this.offsetY - 14, this.side, 7);
               }
         }

         ++this.phase2;
      } else {
         this.phase2 = 0;
         this.resetState();
      }

   }

   /**
    * Thirteen calls. Phase 12 matches no case and keeps frame 1 for one step before the reset.
    */
   public final void animateProjectile() {
      switch (this.phase) {
         case 0:
            this.frameIndex = 42;
            break;
         case 1:
            this.frameIndex = 43;
            break;
         case 2:
         case 3:
            this.frameIndex = 44;
            break;
         case 4:
         case 5:
         case 6:
         case 7:
            this.frameIndex = 45;
            break;
         case 8:
         case 9:
            this.frameIndex = 46;
            break;
         case 10:
            this.frameIndex = 0;
            break;
         case 11:
            this.frameIndex = 1;
      }

      this.selectBaseTables();
      if (this.phase < 12) {
         // Popups appear at phases 1, 4, 6, 8 and 9, each 18 further out: 18, 36, 54, 72, then 90.
         // Their x is taken from posX alone, while their y adds offsetY.
         if (this.phase == 1) {
            switch (this.side) {
               case 2:
                  this.spawnPopup(this.posX - 18, this.posY + this.offsetY, this.side, 0);
                  break;
               case 3:
                  this.spawnPopup(this.posX + 18, this.posY + this.offsetY, this.side, 0);
            }
         } else if (this.phase == 4) {
            switch (this.side) {
               case 2:
                  this.spawnPopup(this.posX - 36, this.posY + this.offsetY, this.side, 0);
                  break;
               case 3:
                  this.spawnPopup(this.posX + 36, this.posY + this.offsetY, this.side, 0);
            }
         } else if (this.phase == 6) {
            switch (this.side) {
               case 2:
                  this.spawnPopup(this.posX - 54, this.posY + this.offsetY, this.side, 0);
                  break;
               case 3:
                  this.spawnPopup(this.posX + 54, this.posY + this.offsetY, this.side, 0);
            }
         } else if (this.phase == 8) {
            switch (this.side) {
               case 2:
                  this.spawnPopup(this.posX - 72, this.posY + this.offsetY, this.side, 0);
                  break;
               case 3:
                  this.spawnPopup(this.posX + 72, this.posY + this.offsetY, this.side, 0);
            }
         } else if (this.phase == 9) {
            switch (this.side) {
               case 2:
                  this.spawnPopup(this.posX - 90, this.posY + this.offsetY, this.side, 0);
                  break;
               case 3:
                  this.spawnPopup(this.posX + 90, this.posY + this.offsetY, this.side, 0);
            }
         }

         ++this.phase;
      } else {
         this.phase = 0;
         this.resetState();
      }

   }

   /**
    * Six calls, for phase 0 through 5. After the sixth increment, phase 6 triggers the reset in
    * the same call.
    */
   public final void animateCharge() {
      switch (this.phase) {
         case 0:
            this.frameIndex = 34;
            break;
         case 1:
            this.frameIndex = 35;
            // This call selects the second tables before spawnParticle runs. On every step they
            // are selected again after the switch.
            this.selectSecondTables();
            switch (this.side) {
               case 2:
                  this.spawnParticle(this.posX + this.offsetX - 96, this.posY + this.offsetY + 1, this.side);
                  break;
               case 3:
                  this.spawnParticle(this.posX + this.offsetX + 18 + 67, this.posY + this.offsetY + 1, this.side);
                  break;
               default:
                  break;
            }
            break;
         case 2:
            this.frameIndex = 36;
            break;
         case 3:
            this.frameIndex = 37;
            break;
         case 4:
            this.frameIndex = 38;
            break;
         case 5:
            this.frameIndex = 39;
      }

      this.selectSecondTables();
      ++this.phase;
      if (this.phase > 5) {
         this.phase = 0;
         this.resetState();
      }

   }

   /**
    * Frames 36 to 40 are shown for phases 0 to 4. Phase 5 keeps frame 40, and the reset comes on
    * that sixth call. No tables are selected here, only updateSpeed runs.
    */
   public final void animateCrouch() {
      switch (this.phase) {
         case 0:
            this.frameIndex = 36;
            break;
         case 1:
            this.frameIndex = 37;
            break;
         case 2:
            this.frameIndex = 38;
            break;
         case 3:
            this.frameIndex = 39;
            break;
         case 4:
            this.frameIndex = 40;
      }

      this.updateSpeed();
      ++this.phase;
      if (this.phase > 5) {
         this.phase = 0;
         this.resetState();
      }

   }
}
