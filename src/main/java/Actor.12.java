import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A fighter. state picks one of four movesets, and each dispatcher below switches on it. The slot
 * arrays are pools in which column 0 is 1 for in use and 0 for free.
 */
public class Actor {

	public byte phase = 0;
	public byte phase2 = 0;
	public byte jumpSpeed = 25;
	public boolean active3 = false;
	public int counter = 0;
	public byte direction2 = 0;
	public boolean active4 = false;
	public Image spriteSheet = null; 
	public Image blazeLeftImage = null;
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
	public int maxEnergy = 64;
	public int maxHealth = 97;
	public int health = 97;
	public int hpDelay = 97;
	public byte jumpHeight = 80;
	public int state2 = 0;
	public int delay = 5;
	public int[][] frameTable = null;
	public byte[] bufferA = null;
	public byte[] bufferC = null;
	public boolean active2 = true;
	public int frameIndex, attackCooldown;
	
	public byte animKind, side2, animationIndex, comboStep2, frameTimer, fallPhase, frameIdx, chainCount, iconFrame;
	public boolean collisionOn, canAct, canMove2, circleActive, animating, charging, flagX, isHeld, drawIcon;
	public int burstCount, bonusValue, circleRadius, effectX, effectY, baseX, fireCooldown, fireDelay;
	public Image dragonImage;
	public boolean isLockedOn;
	public int[][] effectSlots, attackBoxes, animRects;
	public int comboTimer;
	public boolean isCombo;
	public int[][] particleSlots;

	public Random random;

	public final void playHitSequence(Graphics g) {
	    if (isHeld) {
	        int yOffset = 0, effectOffset = 0;
	        switch (chainCount) {
	            case 0: effectY = 279; drawIcon = false; break;
	            case 1: effectY = 247; drawIcon = false; break;
	            case 2: effectY = 222; drawIcon = true; iconFrame = 7; break;
	            case 3: effectY = 186; drawIcon = true; iconFrame = 8; break;
	            case 4: effectY = 152; drawIcon = true; iconFrame = 7; break;
	            case 5: effectY = 120; drawIcon = true; iconFrame = 8; break;
	            case 6: effectY = 88;  drawIcon = true; iconFrame = 7; break;
	            case 7: effectY = 56;  drawIcon = true; iconFrame = 8; break;
	            case 8: effectY = 24;  drawIcon = true; iconFrame = 7; break;
	            case 9: effectY = -7;  drawIcon = true; iconFrame = 8; break;
	            case 10: effectY = -39; drawIcon = true; iconFrame = 7; break;
	            case 11: effectY = -71; drawIcon = true; iconFrame = 8; break;
	            case 12: effectY = -103; drawIcon = true; iconFrame = 7; break;
	            case 13: effectY = -135; drawIcon = true; iconFrame = 8; break;
	            case 14: effectY = -167; drawIcon = true; iconFrame = 7; break;	           
	            case 15: effectY = -199; drawIcon = true; iconFrame = 8; break;
	            case 16: effectY = -207; drawIcon = true; iconFrame = 7; break;
	            case 17: frameIdx = 1; drawIcon = true; iconFrame = 8; effectX = baseX + 14; effectY = 0; break;
	            case 18: drawIcon = true; iconFrame = 7; effectX = baseX + 21; frameIdx = 2; effectY = 0; break;
	            case 19: frameIdx = 3; drawIcon = true; iconFrame = 8; effectX = baseX + 47; effectY = 0; break;
	            case 20: frameIdx = 4; drawIcon = true; iconFrame = 7; effectX = baseX + 47; effectY = 0; break;
	            case 21: frameIdx = 5; drawIcon = true; iconFrame = 8; effectX = baseX + 48; effectY = 0; break;
	            case 22: frameIdx = 6; drawIcon = true; iconFrame = 7; effectX = baseX + 49; effectY = 0; break;
	            case 23: drawIcon = true; iconFrame = 8; break;
	            case 24: drawIcon = true; iconFrame = 7; break;
	            case 25: drawIcon = true; iconFrame = 9; break;
	        }

	        if (drawIcon) {
	            switch (chainCount) {
                // Only step 25 moves the icon, by 34 px right and 10 px down.
                case 25: yOffset = 10; effectOffset = 34; break;
            }
	        	
	        	// The icon sits at y 290. fireDelay and fireCooldown shift this draw and the frame
	        	// draw alike.
	        	game.spriteDrawer.drawImageFrame(g, dragonImage, baseX + game.offsetX + effectOffset + fireDelay, (290 + game.offsetY + yOffset  + fireCooldown), game.spriteRects[iconFrame], Graphics.TOP | Graphics.LEFT);
	        }
	        // part of the frame below y = 303 is clipped off
	        int offset = (effectY + game.offsetY + game.spriteRects[frameIdx][3]) >= 303 ? (effectY + game.offsetY + game.spriteRects[frameIdx][3]) - 303 : 0;
	        Renderer.drawImageClipped(g, dragonImage, effectX + game.offsetX + fireDelay,
	                (effectY + game.offsetY + fireCooldown), game.spriteRects[frameIdx][0], game.spriteRects[frameIdx][1], game.spriteRects[frameIdx][2], game.spriteRects[frameIdx][3] - offset, Graphics.TOP | Graphics.LEFT);

	        if (game.screenId != 29) {
	        	switch (side2) {
	        	case 0:
	        	    if (effectY <= game.fighterB.posY) {
	        	        // The held fighter is lifted by chainCount * 4 each frame once the effect
	        	        // has reached its y, so the lift grows. At step 5 it is 20 px, at step 16
	        	        // it is 64 px.
	        	        game.fighterB.posY -= chainCount * 4;
	        	        switch (side2) {
	                	// The x offset is 0 to 4 quarters of the frame width, because nextInt() %
	                	// 4 + 1 spans -2..4 before abs. The y offset is 0 to 3 quarters of the
	                	// height above the feet.
	                	case 0: spawnEffect((game.fighterB.posX + game.fighterB.offsetX) + ((game.fighterB.frameTable[game.fighterB.frameIndex][2] * (Math.abs(random.nextInt() % 4 + 1))) / 4), (game.fighterB.posY + game.fighterB.offsetY) - ((game.fighterB.frameTable[game.fighterB.frameIndex][3] * (Math.abs(random.nextInt() % 4))) / 4), 7); break;
	                	case 1: spawnEffect((game.fighterA.posX + game.fighterA.offsetX) + ((game.fighterA.frameTable[game.fighterA.frameIndex][2] * (Math.abs(random.nextInt() % 4 + 1))) / 4), (game.fighterA.posY + game.fighterA.offsetY) - ((game.fighterA.frameTable[game.fighterA.frameIndex][3] * (Math.abs(random.nextInt() % 4))) / 4), 7); break;
	                	}
	        			attachTo(game.fighterB, 6, 0);
	        	    }
	        	    break;
	        	case 1:
	        	    if (effectY <= game.fighterA.posY) {
	        	        game.fighterA.posY -= chainCount * 4;
	        	        switch (side2) {
	                	case 0: spawnEffect((game.fighterB.posX + game.fighterB.offsetX) + ((game.fighterB.frameTable[game.fighterB.frameIndex][2] * (Math.abs(random.nextInt() % 4 + 1))) / 4), (game.fighterB.posY + game.fighterB.offsetY) - ((game.fighterB.frameTable[game.fighterB.frameIndex][3] * (Math.abs(random.nextInt() % 4))) / 4), 7); break;
	                	case 1: spawnEffect((game.fighterA.posX + game.fighterA.offsetX) + ((game.fighterA.frameTable[game.fighterA.frameIndex][2] * (Math.abs(random.nextInt() % 4 + 1))) / 4), (game.fighterA.posY + game.fighterA.offsetY) - ((game.fighterA.frameTable[game.fighterA.frameIndex][3] * (Math.abs(random.nextInt() % 4))) / 4), 7); break;
	                	}
	        			attachTo(game.fighterA, 6, 0);
	        	    }
	        	    break;
	        	} 
	        }

	        // Steps run from 0 to 25. Steps 0..16 move the effect up, steps 17..22 switch to
	        // frames 1..6 at fixed x offsets, and step 25 shows icon frame 9.
	        if (chainCount < 25) chainCount++;
	        else {
	            // Resets every field the sequence used, so the next hold starts from step 0.
	            chainCount = iconFrame = frameIdx = frameTimer = comboStep2 = fallPhase = 0;
	            baseX = effectX = effectY = 0;
	            isHeld = drawIcon = animating = charging = false;
	            
	            // On screen 29 no opponent is released.
	            if (game.screenId != 29)
	            switch (side2) {
            	case 0:
            		game.fighterB.flagX = false;
            		enterHitState(game.fighterB);
            		game.fighterB.isLockedOn = true;
            		break;
            	case 1:
            		game.fighterA.flagX = false;
            		enterHitState(game.fighterA);
            		game.fighterA.isLockedOn = true;
            		break;
            	}
	            
	            // Restores the circle radius to 90 and lets this fighter act and move again.
	            circleRadius = 90; 
	            circleActive = false; 
	            canAct = true; 
	            canMove2 = true; 
	            active2 = true;
	        }
	    }
	}

	/**
	 * Takes the first free slot. When every slot is busy the effect is dropped.
	 */
	public final void spawnEffect(int x, int y, int code) {
		for (int i = 0; i < effectSlots.length; i++) 
			if (effectSlots[i][0] == 0) {
				effectSlots[i][0] = 1;
				effectSlots[i][1] = (x);
				effectSlots[i][2] = (y);
				effectSlots[i][5] = (code);
				// Code 7 picks a random kind 0..2. Any other code is used as the kind itself. The
				// start frame is kind * 2: kind 0 plays bombFrames 0..1, kind 1 plays 2..3, and
				// kind 2 plays 4..6.
				effectSlots[i][4] = (effectSlots[i][5] == 7 ? Math.abs(random.nextInt()) % 3 : effectSlots[i][5]);
				effectSlots[i][3] = (effectSlots[i][4] * 2);
				break;
			}
	}

	public final void drawEffects(Graphics g) {
	for (int i = 0; i < effectSlots.length; i++) 
	if (effectSlots[i][0] == 1) {
	// Anchor 36 is BOTTOM | LEFT, so x, y is the bottom-left corner.
	game.spriteDrawer.drawImageFrame(g, game.bombEffect, effectSlots[i][1] + game.offsetX, effectSlots[i][2] + game.offsetY, game.bombFrames[effectSlots[i][3]], 36);
	// advance the frame; once the last one is shown the slot is freed
	switch (effectSlots[i][4]) {
	case 0: 
	if (effectSlots[i][3] + 1 < 2) effectSlots[i][3] = effectSlots[i][3] + 1;
	else { effectSlots[i][0] = 0; effectSlots[i][1] = 0; effectSlots[i][2] = 0; effectSlots[i][3] = 0; effectSlots[i][4] = 0;
	// Column 5 is set back to 7 rather than 0 when the slot is freed.
	effectSlots[i][5] = 7; }
	break;
	case 1:
	if (effectSlots[i][3] + 1 < 4) effectSlots[i][3] = effectSlots[i][3] + 1;
	else { effectSlots[i][0] = 0; effectSlots[i][1] = 0; effectSlots[i][2] = 0; effectSlots[i][3] = 0; effectSlots[i][4] = 0;
	effectSlots[i][5] = 7; }
	break;
	case 2: 
	if (effectSlots[i][3] + 1 < 7) effectSlots[i][3] = effectSlots[i][3] + 1;
	else { effectSlots[i][0] = 0; effectSlots[i][1] = 0; effectSlots[i][2] = 0; effectSlots[i][3] = 0; effectSlots[i][4] = 0;
	effectSlots[i][5] = 7; }
	break; }
	} 
	}

	public final void tickState() {
	switch (state) {
	case 0: applyStateMovement(); break;
	case 1: pushAway(); break;
	case 2: pushAwayRepeat(); break;
	case 3: 
	pushAwayThird(); break; }
	}

    public final void checkPlayerTrap(Actor fighterB) {
        // This only acts on frame 38 of moveset 3. The side picks the x of a 78 by 157 box
        // measured up from the frame's top. Any other side skips the test.
        if (frameIndex != 38  || state != 3) return;

        switch (side) {            
            case 2: 
                if (!fighterB.collisionOn || !game.spriteDrawer.collideRect(posX + offsetX, posY + offsetY - frameTable[frameIndex][3], 78, 157, computeBounds(fighterB)[0], computeBounds(fighterB)[1], computeBounds(fighterB)[2], computeBounds(fighterB)[3])) return;
                break;
            case 3:
                if (!fighterB.collisionOn || !game.spriteDrawer.collideRect(posX + offsetX + 53, posY + offsetY - frameTable[frameIndex][3], 78, 157, computeBounds(fighterB)[0], computeBounds(fighterB)[1], computeBounds(fighterB)[2], computeBounds(fighterB)[3])) return;
                break;
            default: return;
        }

        spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);

        syncLinkedStates();
        enterHitState(fighterB);
        applyDamage(fighterB, 20);
    }

	public final void renderMode(Graphics g) {
	switch (state) {
	case 0: updatePopups(g); updateProjectiles(g); updateEffects(g); break;
	case 1: renderSkill(g); drawProjectiles(g); drawFalling(g); break;
	case 2: paintStrikes(g); paintProjectiles(g); break;
	case 3: paintBurst(g); paintSparks(g); break;
	}
		
	// Ends the combo window and restores delay to 5, undoing the delay of 1 set when the falling
	// hit landed.
	if (isCombo) { if (++comboTimer > 100) { comboTimer = 0; isCombo = false; delay = 5; } }
	}

	public final void handleModeEvent(Actor fighterB) {
	switch (state) {
	case 0:
		// Only event 6 is handled; other state2 values do nothing.
		switch (state2) {
		case 6: handleSlide(fighterB); break; }
		break;
	case 1:
		switch (state2) {
		case 6: handleDrop(fighterB); break; }
		break;
	case 2:
		switch (state2) {
		case 6: handleTurn(fighterB); break; }
		break;
	case 3:
		switch (state2) {
		case 6: handleRotate(fighterB); break; }
		break;
	}
	}

	public final void drawModeOverlay(Graphics g) {
	switch (state) {
	case 3: paintClouds(g); break; }
	}
	
	public final void drawScene(Graphics g) {
		switch (state) {
		case 0: drawAnimation(g); drawShrinkingCircle(g); playHitSequence(g); break;
		case 1: drawAnimation(g); drawShrinkingCircle(g); drawStageTransition(g); drawTrails(g); break;
		case 2: drawAnimation(g); drawShrinkingCircle(g); paintSplash(g); break;
		case 3: drawAnimation(g); drawShrinkingCircle(g); break;
		}
	}

	public final boolean hasActiveProjectile() { 
	// True while any projectile slot is in use.
	for (int i = 0; i < attackBoxes.length; i++) 
	if (attackBoxes[i][0] == 1) return true; return false; }

	public final void spawnProjectile(int x, int y, int code, int velX, int velY, int frame, int delay) {
	// Takes the first free slot, or drops the projectile if none is free. Column 7 always starts
	// at 0.
	for (int i = 0; i < attackBoxes.length; i++) 
	if (attackBoxes[i][0] == 0) {
	attackBoxes[i][0] = 1;
	attackBoxes[i][1] = x;
	attackBoxes[i][2] = y;
	attackBoxes[i][3] = code;
	attackBoxes[i][4] = velX;
	attackBoxes[i][5] = velY;
	attackBoxes[i][6] = frame;
	attackBoxes[i][7] = 0;
	attackBoxes[i][8] = delay;
	break; }
	}
	
	public final void drawProjectiles(Graphics g) {
	for (int i = 0; i < attackBoxes.length; i++) {
	if (attackBoxes[i][0] == 1) game.spriteDrawer.drawImageFrame(g, game.foregroundImage, attackBoxes[i][1] + game.offsetX, attackBoxes[i][2] + game.offsetY, game.cgRects[attackBoxes[i][6]], 36);
	// The slot is freed once y passes 390.
	if (attackBoxes[i][2] > 390) attackBoxes[i][0] = 0;
	attackBoxes[i][6]++;
	// Slot column 8 is the last frame. The value 25 marks a looping projectile that lives until it
	// hits something.
	if (attackBoxes[i][8] != 25 && attackBoxes[i][6] >= attackBoxes[i][8]) attackBoxes[i][0] = 0;
	else if (attackBoxes[i][8] == 25) {
	// looping frames 20..21 until the projectile hits
	if (attackBoxes[i][6] >= 22) attackBoxes[i][6] = 20;
	switch (side2) {
	case 0: if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(attackBoxes[i][1], attackBoxes[i][2] - game.cgRects[attackBoxes[i][6]][3], game.cgRects[attackBoxes[i][6]][2], game.cgRects[attackBoxes[i][6]][3], computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3])) {
	// After a hit the end frame becomes 24, so the loop stops. Frames play on to 23 and then the
	// slot is freed. The looping branch is skipped from then on, so the 15 damage lands once.
	attackBoxes[i][8] = 24;
	applyDamage(game.fighterB, 15);
	attachTo(game.fighterB, 6, 3); }
	break;
	case 1: if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(attackBoxes[i][1], attackBoxes[i][2] - game.cgRects[attackBoxes[i][6]][3], game.cgRects[attackBoxes[i][6]][2], game.cgRects[attackBoxes[i][6]][3], computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3])) {
	attackBoxes[i][8] = 24;
	applyDamage(game.fighterA, 15);
	attachTo(game.fighterA, 6, 3); }
	break;	}
	}
	attackBoxes[i][1] += attackBoxes[i][4];
	attackBoxes[i][2] += attackBoxes[i][5]; }
	}
	
	public final void spawnFalling(int x, int y, int code, int velX, int velY) {
	// Every falling piece starts at cgRects frame 25.
	for (int i = 0; i < animRects.length; i++) 
	if (animRects[i][0] == 0) {
	animRects[i][0] = 1;
	animRects[i][1] = x;	
	animRects[i][2] = y;
	animRects[i][3] = code;
	animRects[i][4] = velX;
	animRects[i][5] = velY;
	animRects[i][6] = 25;
	break; }
	}
	
	public final void drawFalling(Graphics g) {
	for (int i = 0; i < animRects.length; i++) 
	if (animRects[i][0] == 1) {
	int vel = 0;
	switch (animRects[i][3]) {
	case 2: vel = 0; break;
	// Code 3 is drawn shifted left by its frame width, so its x is the right edge. Code 2 keeps x
	// as the left edge.
	case 3: vel = -game.cgRects[animRects[i][6]][2]; break; }
	game.spriteDrawer.drawImageFrame(g, game.foregroundImage, animRects[i][1] + vel + game.offsetX, animRects[i][2] + game.offsetY, game.cgRects[animRects[i][6]], 36);
	switch (side2) {
	case 0: if (game.fighterB.collisionOn && game.spriteDrawer.collideRect(animRects[i][1] + vel, animRects[i][2] - game.cgRects[animRects[i][6]][3], game.cgRects[animRects[i][6]][2], game.cgRects[animRects[i][6]][3], computeBounds(game.fighterB)[0], computeBounds(game.fighterB)[1], computeBounds(game.fighterB)[2], computeBounds(game.fighterB)[3])) {
	attachTo(game.fighterB, 6, 3);
	game.fighterB.comboTimer = 0;
	game.fighterB.delay = 1;
    // Damage lands only on the first contact of a combo. Each further hit resets the victim's
    // comboTimer, which keeps isCombo set. The victim's own renderMode ends the combo after 100
    // frames without a reset.
    if (!game.fighterB.isCombo) {
        applyDamage(game.fighterB, 5);
    }
    game.fighterB.isCombo = true; }
	break;
	case 1: if (game.fighterA.collisionOn && game.spriteDrawer.collideRect(animRects[i][1] + vel, animRects[i][2] - game.cgRects[animRects[i][6]][3], game.cgRects[animRects[i][6]][2], game.cgRects[animRects[i][6]][3], computeBounds(game.fighterA)[0], computeBounds(game.fighterA)[1], computeBounds(game.fighterA)[2], computeBounds(game.fighterA)[3])) {
	attachTo(game.fighterA, 6, 3);
	game.fighterA.comboTimer = 0;
	game.fighterA.delay = 1;
    if (!game.fighterA.isCombo) {
        applyDamage(game.fighterA, 5);
    }
    game.fighterA.isCombo = true; }
	break; }
	
	switch (animRects[i][3]) {
	// Code 2 is freed once its right edge is at or left of 0. Code 3 is freed once x reaches 720.
	case 2: if (animRects[i][1] + game.cgRects[animRects[i][6]][2] <= 0) animRects[i][0] = 0; break;
	case 3: if (animRects[i][1] >= 720) animRects[i][0] = 0; break; }
		
	// Frames run from 25 to 34, which is ten frames. The slot is freed after frame 34 even if it
	// is still on screen.
	if (++animRects[i][6] > 34) animRects[i][0] = 0;
	
	animRects[i][1] += animRects[i][4];
	animRects[i][2] += animRects[i][5]; }
	}
 	
	public final void spawnParticle(int x, int y, int code) {
	// Takes the first free slot. Column 4 starts at 0, and the particle is dropped when the pool
	// is full.
	for (int i = 0; i < particleSlots.length; i++) 
	if (particleSlots[i][0] == 0) {
	particleSlots[i][0] = 1;
	particleSlots[i][1] = x;
	particleSlots[i][2] = y;
	particleSlots[i][3] = code;
	particleSlots[i][4] = 0;
	break; }
	}

}
