import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one fighter's state plus the screen-wide super-move effect. side2 chooses the opponent: 0
 * targets game.fighterB and 1 targets game.fighterA. Any other value skips every targeted step.
 */
public class Actor
{
	public Random random;
	public byte mode = 0;
	public int tick = 0;
	public Image blazeLeftImage = null;
	public Image spriteSheet = null;
	
	public GameScreen game;
	
	public int posX;
	public int posY;
	public int floorY = 323;
	public int offsetX = 0;
	public int offsetY = 0;
	
	public int attackPhase;
	public byte state = 0;
	public int[][] frameTable = null;
	
	public boolean active2 = true;
	public int frameIndex;
	public byte actionType;
	public byte side2;
	public final int[][] bodyBoxes;
	public final int[][] attackBoxes;
	
	public boolean canAct;
	public boolean canMove2;
	public boolean circleActive;
	public boolean animating = false;
	public boolean flagX;
	public int circleRadius;
	public byte comboStep2;
	public byte animTimer;
	public byte frameTimer;
	public boolean isHeld = false;
	public boolean effectActive = false;
	public boolean cloudActive = false;
	public boolean isReleased = false;
	public byte charge;
	public int chargeTime;
	public int[][] chargeTable;
	public int baseX;
	public int effectY;
	public byte chainCount;
	public int effectX;
	public boolean isTargeting;
	
	/**
	 * Draws a black disc centred on the 240x320 screen at (120,160) and shrinks it by 15 per call,
	 * clamped at 0. From the reset value of 90 it reaches 0 on the sixth call. drawAnimation does
	 * not advance comboStep2 until the radius is 0.
	 */
	public final void drawShrinkingCircle(Graphics g)
	{
		if( circleActive )
		{
			g.setColor(0);
			g.fillArc(120-circleRadius, 160-circleRadius, circleRadius*2, circleRadius*2, 0, 360);
			circleRadius = circleRadius-15>0? (circleRadius-15) : 0;
		}
	}
	
	/**
	 * Runs the effect's state steps. Each step waits until frameTimer has counted to 40 and then
	 * fires once. Its flag stays set so the branch is not taken again, and frameTimer restarts
	 * from 0 for the next state.
	 */
	public final void drawAnimation(Graphics g)
	{
		if( animating )
		{
			if( frameTimer < 40 )
			{ 
				frameTimer++; 
			}
			else if( isHeld == false && state == 0 )
			{ 
				isHeld = true;
				frameTimer = 0; 
				switch (side2)
				{
					case 0:
						// For fighterB, baseX and effectX both take the target's x minus 35.
						// fighterA gets no shift.
						effectX = baseX = game.fighterB.posX + game.fighterB.offsetX - 35;
						effectY = game.fighterB.posY + game.fighterB.offsetY;
					break;
					case 1:
						effectX = baseX = game.fighterA.posX + game.fighterA.offsetX;
						effectY = game.fighterA.posY + game.fighterA.offsetY;
					break;
				}
			}
			else if( isReleased == false && state == 1 )
			{ 
				isReleased = true; frameTimer = 0;
			}
			else if( effectActive == false && state == 2 )
			{ 
				effectActive = true; frameTimer = 0;
				switch (side2)
				{
					case 0: 
						spawnSplash(game.fighterB.posX+game.fighterB.offsetX, game.fighterB.posY+game.fighterB.offsetY); 
					break;
					case 1: 
						spawnSplash(game.fighterA.posX+game.fighterA.offsetX, game.fighterA.posY+game.fighterA.offsetY); 
					break;		
				}
			}
			else if( cloudActive == false && state == 3)
			{ 
				cloudActive = true; frameTimer = 0;
				switch (side2)
				{
					case 0: 
						// Only phases 3 and 2 spawn a cloud, 70 to the left or 50 to the right of
						// the target. Other phases spawn nothing but still set cloudActive.
						switch(attackPhase)
						{
							default: break;
							case 3: spawnCloud(game.fighterB.posX+game.fighterB.offsetX-70, game.fighterB.posY+game.fighterB.offsetY, attackPhase); break;
							case 2: spawnCloud(game.fighterB.posX+game.fighterB.offsetX+50, game.fighterB.posY+game.fighterB.offsetY, attackPhase); break;
						}
					break;
					case 1:
						switch(attackPhase)
						{
							default: break;
							case 3: spawnCloud(game.fighterA.posX+game.fighterA.offsetX-70, game.fighterA.posY+game.fighterA.offsetY, attackPhase); break;
							case 2: spawnCloud(game.fighterA.posX+game.fighterA.offsetX+50, game.fighterA.posY+game.fighterA.offsetY, attackPhase); break;
						}
					break;		
				}
			}
			// animTimer is capped at 40 so the byte never wraps.
			if( animTimer<40 )
				animTimer++;
			// comboStep2 counts from 0 to 40 and then wraps to 0. It only advances after the
			// circle has closed and animTimer has reached 15.
			if( circleRadius==0 && animTimer>=15 )
				comboStep2 = comboStep2<40?(byte)(comboStep2+1):0;
			if( animTimer != 14 && animating )
			{
				// Each image holds for two steps and the six images cycle, so comboStep2 of 13
				// gives 13/2 = 6 and 6%6 = image 0. Anchor 3 is HCENTER|VCENTER, which centres the
				// image on screen. The draw is skipped on the single frame where animTimer is 14.
				g.drawImage(game.magicImages[comboStep2/2%6], 120, 160, (3));
			}
		}
	}
	
	// Plays the flash sequence over the target, then resets the effect state.
	public final void drawStageTransition(Graphics g)
	{
		// charge advances by one per call. Values 0 to 5 draw the full-screen angel, 6 to 10 each
		// add one bolt, 11 to 15 only wait, and anything past 15 resets everything.
		if( isReleased )
		{			
			switch (charge)
			{
				case 0:
					g.setColor(0);
					g.fillRect(0, 0, 240, 320);
					g.drawImage(game.angelImage, 120, 160, (3));
					g.drawImage(game.angelCoverImages[0], 120, 160, (3));
				break;
				case 1:
					g.setColor(0);
					g.fillRect(0, 0, 240, 320);
					g.drawImage(game.angelImage, 120, 160, (3));
					g.drawImage(game.angelCoverImages[1], 120, 160, (3));
				break;
				case 2:
					g.setColor(0);
					g.fillRect(0, 0, 240, 320);
					g.drawImage(game.angelImage, 120, 160, (3));
					g.drawImage(game.angelCoverImages[2], 120, 160, (3));
				break;
				case 3:
				case 4:
				case 5:
					g.setColor(0);
					g.fillRect(0, 0, 240, 320);
					g.drawImage(game.angelImage, 120, 160, (3));
				break;
				// Cases 6 to 10 each aim at a different point on the target. Case 6 uses its
				// position, and cases 7 to 10 shift it by column 2 and/or column 3 of its current
				// frameTable row, halved in case 10. Cases 7 to 10 therefore need the target's
				// frameTable to be set and its frameIndex to be in range.
				case 6:
					g.setColor(0xffffff);
					switch(side2)
					{
						case 0:
							// The parity of chargeTime picks the bolt shape. An odd value gives a
							// tall line spanning 320 above and below, leaning by chargeTime
							// horizontally; for example, 77 gives (x-77, y-320) to (x+77, y+320).
							// An even value gives a wide line spanning 240 left and right, leaning
							// by chargeTime vertically.
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterB.posX+game.fighterB.offsetX - chargeTime, game.fighterB.posY+game.fighterB.offsetY - 320, game.fighterB.posX+game.fighterB.offsetX + chargeTime, game.fighterB.posY+game.fighterB.offsetY + 320, 3);
								break;
								case 0:
									addTrail(game.fighterB.posX+game.fighterB.offsetX - 240, game.fighterB.posY+game.fighterB.offsetY - chargeTime, game.fighterB.posX+game.fighterB.offsetX + 240, game.fighterB.posY+game.fighterB.offsetY + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterB.posX+game.fighterB.offsetX, game.fighterB.posY+game.fighterB.offsetY, 7);
							attachTo(game.fighterB, 2, 0);
						break;
						case 1:
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterA.posX+game.fighterA.offsetX - chargeTime, game.fighterA.posY+game.fighterA.offsetY - 320, game.fighterA.posX+game.fighterA.offsetX + chargeTime, game.fighterA.posY+game.fighterA.offsetY + 320, 3);
								break;
								case 0:
									addTrail(game.fighterA.posX+game.fighterA.offsetX - 240, game.fighterA.posY+game.fighterA.offsetY - chargeTime, game.fighterA.posX+game.fighterA.offsetX + 240, game.fighterA.posY+game.fighterA.offsetY + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterA.posX+game.fighterA.offsetX, game.fighterA.posY+game.fighterA.offsetY, 7);
							attachTo(game.fighterA, 2, 0);
						break;
					}
				break;
				case 7:
					g.setColor(0xffffff);
					switch(side2)
					{
						case 0: 
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2] - chargeTime, game.fighterB.posY+game.fighterB.offsetY - 320, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]+ chargeTime, game.fighterB.posY+game.fighterB.offsetY + 320, 3);
								break;
								case 0:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2] - 240, game.fighterB.posY+game.fighterB.offsetY - chargeTime, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]+ 240, game.fighterB.posY+game.fighterB.offsetY + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterB.posX+game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2], game.fighterB.posY+game.fighterB.offsetY, 7);
							attachTo(game.fighterB, 2, 0);
						break;
						case 1:
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2] - chargeTime, game.fighterA.posY+game.fighterA.offsetY - 320, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]+ chargeTime, game.fighterA.posY+game.fighterA.offsetY + 320, 3);
								break;
								case 0:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2] - 240, game.fighterA.posY+game.fighterA.offsetY - chargeTime, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]+ 240, game.fighterA.posY+game.fighterA.offsetY + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterA.posX+game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2], game.fighterA.posY+game.fighterA.offsetY, 7);
							attachTo(game.fighterA, 2, 0);
						break;
					}
				break;
				case 8:
					g.setColor(0xffffff);
					switch(side2)
					{
						case 0: 
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2] - chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] - 320, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]+ chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] + 320, 3);
								break;
								case 0:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2] - 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] - chargeTime, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]+ 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterB.posX+game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2], game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3], 7);
							attachTo(game.fighterB, 2, 0);
						break;
						case 1:
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2] - chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] - 320, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]+ chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] + 320, 3);
								break;
								case 0:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2] - 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] - chargeTime, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]+ 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterA.posX+game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2], game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3], 7);
							attachTo(game.fighterA, 2, 0);
						break;
					}
					break;
				case 9:
					g.setColor(0xffffff);
					switch(side2)
					{
						case 0: 
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterB.posX+game.fighterB.offsetX - chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] - 320, game.fighterB.posX+game.fighterB.offsetX + chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] + 320, 3);
								break;
								case 0:
									addTrail(game.fighterB.posX+game.fighterB.offsetX - 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] - chargeTime, game.fighterB.posX+game.fighterB.offsetX + 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3] + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterB.posX+game.fighterB.offsetX, game.fighterB.posY+game.fighterB.offsetY-game.fighterB.frameTable[game.fighterB.frameIndex][3], 7);
							attachTo(game.fighterB, 2, 0);
						break;
						case 1:
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterA.posX+game.fighterA.offsetX - chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] - 320, game.fighterA.posX+game.fighterA.offsetX + chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] + 320, 3);
								break;
								case 0:
									addTrail(game.fighterA.posX+game.fighterA.offsetX - 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] - chargeTime, game.fighterA.posX+game.fighterA.offsetX + 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3] + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterA.posX+game.fighterA.offsetX, game.fighterA.posY+game.fighterA.offsetY-game.fighterA.frameTable[game.fighterA.frameIndex][3], 7);
							attachTo(game.fighterA, 2, 0);
						break;
					}
				break;
				case 10:
					g.setColor(0xffffff);
					switch(side2)
					{
						case 0: 
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2]/2 - chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3]/2 - 320, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]/2+ chargeTime, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3]/2 + 320, 3);
								break;
								case 0:
									addTrail(game.fighterB.posX+game.fighterB.offsetX+game.fighterB.frameTable[game.fighterB.frameIndex][2]/2 - 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3]/2 - chargeTime, game.fighterB.posX+game.fighterB.offsetX +game.fighterB.frameTable[game.fighterB.frameIndex][2]/2+ 240, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3]/2 + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterB.posX+game.fighterB.offsetX + game.fighterB.frameTable[game.fighterB.frameIndex][2]/2, game.fighterB.posY+game.fighterB.offsetY - game.fighterB.frameTable[game.fighterB.frameIndex][3]/2, 7);
							attachTo(game.fighterB, 2, 0);
						break;
						case 1:
							chargeTime = (Math.abs(random.nextInt())%100)+50;
							switch(chargeTime%2)
							{
								case 1:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2]/2 - chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3]/2 - 320, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]/2+ chargeTime, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3]/2 + 320, 3);
								break;
								case 0:
									addTrail(game.fighterA.posX+game.fighterA.offsetX+game.fighterA.frameTable[game.fighterA.frameIndex][2]/2 - 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3]/2 - chargeTime, game.fighterA.posX+game.fighterA.offsetX +game.fighterA.frameTable[game.fighterA.frameIndex][2]/2+ 240, game.fighterA.posY+game.fighterA.offsetY - game.fighterA.frameTable[game.fighterA.frameIndex][3]/2 + chargeTime, 3);
								break;
							}
							spawnEffect(game.fighterA.posX+game.fighterA.offsetX + game.fighterA.frameTable[game.fighterA.frameIndex][2]/2, game.fighterA.posY+game.fighterA.offsetY-game.fighterA.frameTable[game.fighterA.frameIndex][3]/2, 7);
							attachTo(game.fighterA, 2, 0);
						break;
					}
				break;
			}
			// Reaching 16 ends the sequence.
			charge++;
			if( charge>15 )
			{
				chainCount = 0;
				animating = false;
				animTimer = 0;
				comboStep2 = 0;
				isReleased = false;
				switch(side2)
				{
					// The target is put in the hit state, with flagX cleared and isTargeting set.
					case 0: game.fighterB.flagX = false; enterHitState(game.fighterB); game.fighterB.isTargeting = true; break;
					case 1: game.fighterA.flagX = false; enterHitState(game.fighterA); game.fighterA.isTargeting = true; break;
				}
				// The radius returns to 90 for the next use, but circleActive is cleared, so
				// drawShrinkingCircle stays idle until it is set again.
				circleRadius = 90;
				circleActive = false;
			
				canAct = true;
				canMove2 = true;
				active2 = true;
				// charge is cleared last so the next call starts again at case 0.
				charge = 0;
			}
		}
	}	

	// Stores a line in the first free trail slot; the last value is its lifetime in frames.
	public final void addTrail(int xx, int yy, int xx2, int yy2, int i)
	{
        // Slot layout is [0] in-use flag, [1..4] the two endpoints and [5] remaining frames, so
        // each row needs six entries. If every slot is busy, the line is dropped.
        for(int k = 0; k < chargeTable.length; k++)
        {
            if(chargeTable[k][0] != 0)
            {
                continue;
            } else
            {
                chargeTable[k][0] = 1;
                chargeTable[k][1] = xx;
                chargeTable[k][2] = yy;
                chargeTable[k][3] = xx2;
                chargeTable[k][4] = yy2;
                chargeTable[k][5] = i;
				break;
             }
        }
	}
	/**
	 * Draws the live trails shifted by the game's offset and then counts down their lifetime. A
	 * slot is freed after its last draw, so a lifetime of 3 means three draws and 0 or less means
	 * one.
	 */
	public final void drawTrails(Graphics g)
	{
        for(int k = 0; k < chargeTable.length; k++)
        {
            if(chargeTable[k][0] != 1)
            {
                continue;
            } else
            {
                g.setColor(0xa4bffd);
                g.drawLine(chargeTable[k][1]+game.offsetX, chargeTable[k][2]+game.offsetY, chargeTable[k][3]+game.offsetX, chargeTable[k][4]+game.offsetY);
                // The colour goes back to black for whatever draws next.
                g.setColor(0);
                chargeTable[k][5]--;
                if(chargeTable[k][5] <= 0)
                {
                    chargeTable[k][0] = 0;
                }
            }
        }		
	}
}
