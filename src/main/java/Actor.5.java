import javax.microedition.lcdui.Graphics;

/**
 * Holds one fighter's position, state counters and frame tables. Side 2 and 3 select the facing
 * used by movement, hit checks and drawing. side2 picks the opponent: 0 means game.fighterB and 1
 * means game.fighterA.
 */
public class Actor {

	   /**
	    * Applies the forward push tied to a few states. Cases 6 and 11 return on every path, so
	    * nothing falls through into the next case; a new branch there must also return or break.
	    */
	   public final void applyStateMovement() {
	        switch (state2) {
	            case 6:
	                // Only the cell kind 15 frame of state 6 moves the fighter, 30 pixels toward
	                // negative x for side 2 and toward positive x for side 3.
	                if (cellKind != 15) {
	                    return;
	                }
	                switch (side) {
	                    default:
	                        return;
	                    case 2:
	                        moveStep(-30, 2, 5, 1, 5, 2, 5, 1, 5);
	                        return;
	                    case 3:
	                        moveStep(30, 2, 5, 1, 5, 2, 5, 1, 5);
	                        return;
	                }
	            case 11:
	                if (animSet != 6) {
	                    return;
	                }
	                switch (side) {
	                    default:
	                        return;
	                    case 2:
	                        moveStep(-50, 0, 1, 1, 1, 0, 1, 1, 1);
	                        return;
	                    case 3:
	                        moveStep(50, 0, 1, 1, 1, 0, 1, 1, 1);
	                        return;
	                }
	            case 16:
	                // In phase 4 a side other than 2 or 3 keeps the default of +10.
	                int xOffset = 10;
	                if (phase2 == 4) {
	                    switch (side) {
	                        default:
	                            break;
	                        case 2:
	                            xOffset = -10;
	                            break;
	                        case 3:
	                            xOffset = 10;
	                            break;
	                    }
	                    moveStep(xOffset, 2, 5, 1, 5, 2, 5, 1, 5);
	                } else if (phase2 == 5) {
	                    switch (side) {
	                        case 2:
	                            moveStep(-15, 2, 5, 3, 5, 2, 5, 1, 5);
	                            break;
	                        case 3:
	                            moveStep(15, 0, 1, 3, 5, 2, 5, 1, 5);
	                            break;
	                    }
	                } else if (phase2 == 6) {
	                    switch (side) {
	                        case 2:
	                            moveStep(-20, 2, 5, 3, 5, 2, 5, 1, 5);
	                            break;
	                        case 3:
	                            moveStep(20, 0, 1, 3, 5, 2, 5, 1, 5);
	                            break;
	                    }
	                }
	                break;
	        }
	    }

	    // Moves in steps of 10 and pushes both fighters apart while their boxes overlap.
	    public final void moveStep(int dx, int dx1, int dx2, int dx3, int dx4, int dx5, int dx6, int dx7, int dx8){
	        // The start position anchors every step. Intermediate steps go to oriX minus or plus
	        // 10*i, and a walk with no overlap ends exactly at oriX + dx.
	        int oriX = posX;
	        // dx/10 truncates toward zero, so |dx| below 10 gives no steps and no movement, and dx
	        // = 15 gives a single step. Example: dx = -30 on side 2 visits oriX and oriX - 10,
	        // then finishes at oriX - 30.
	        for(int i=0; i<Math.abs(dx/10); i++){
	            if(Math.abs(dx) < 10){
	                posX += dx;
	            }else{
	                if(i == Math.abs(dx/10) - 1){
	                    posX += dx;
	                }else{
	                    // Intermediate steps follow side, not the sign of dx. With a side other
	                    // than 2 or 3 they leave posX where it is.
	                    switch (side) {
	                        case 2:
	                            posX = oriX - 10*i;
	                            break;
	                        case 3:
	                            posX = oriX + 10*i;
	                            break;
	                    }

	                }
	            }
	            // While the boxes overlap, each pass moves this fighter 3 pixels against its
	            // facing direction and the opponent 3 pixels the other way. The loop ends only
	            // once the pushes separate them, so side must be 2 or 3 and side2 must be 0 or 1
	            // here.
	            while (collidesAtBox(dx1, dx2, dx3, dx4, dx5, dx6, dx7, dx8, 0, 1, 1, 1, 0, 1, 1, 1)) {
	                switch (side2) {
	                    case 0:
	                        switch (side) {
	                            case 2:
	                                posX += 3;
	                                game.fighterB.posX -= 3;
	                                break;
	                            case 3:
	                                posX -= 3;
	                                game.fighterB.posX += 3;
	                                break;
	                        }
	                        break;
	                    case 1:
	                        switch (side) {
	                            case 2:
	                                posX += 3;
	                                game.fighterA.posX -= 3;
	                                break;
	                            case 3:
	                                posX -= 3;
	                                game.fighterA.posX += 3;
	                                break;
	                        }
	                        break;
	                }

	                hasMoved = true;
	            }
	            // After any push the walk stops at once, leaving posX where the push put it rather
	            // than at oriX + dx. Clearing hasMoved makes the next call start fresh.
	            if(hasMoved){
	                hasMoved = false;
	                break;
	            }
	            // Reaching the last step means no overlap occurred, so the position is reset to
	            // exactly oriX + dx.
	            if(i == Math.abs(dx/10) - 1){
	                if(!hasMoved){
	                    posX = oriX;
	                    posX += dx;
	                }
	            }
	        }
	    }
		/**
		 * Deals this move's hits. Each hit fires only on one exact frameIndex with its matching
		 * cellKind and while not blocked, checking table row 0 to 3 against the target's bounds.
		 * Damage rises 2, 3, 4, 8. The first three hits call startMove with 1, 4 or 5, and the
		 * last puts the opponent chosen by side2 into its hit state instead.
		 */
		public final void handleDrop(Actor target)
	    {
	        // Side 2 checks routeTwo and side 3 checks routeOneMirror. The frame and damage rules
	        // are the same for both.
	        switch(side)
	        {
	        default:
	            break;

	        case 2:
	            if(frameIndex == 13 && cellKind == 2 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(routeTwo, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 16 && cellKind == 5 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(routeTwo, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 18 && cellKind == 8 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(routeTwo, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 23 && cellKind == 13 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(routeTwo, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 7);
	                	// The hit state goes to the fighter picked by side2, not to target, so it
	                	// reaches target only when side2 names that same fighter.
	                	switch (side2) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;

	        case 3:
	            if(frameIndex == 13 && cellKind == 2 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(routeOneMirror, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 16 && cellKind == 5 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(routeOneMirror, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 18 && cellKind == 8 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(routeOneMirror, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 23 && cellKind == 13 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(routeOneMirror, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	switch (side2) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;
	        }
	    }
		/**
		 * Same hit rules as handleDrop on frames 16, 19, 22 and 26, checking dashTable for side 2
		 * and deathFrames for side 3.
		 */
		public final void handleRotate(Actor target)
	    {
	        switch(side)
	        {
	        default:
	            break;

	        case 2:
	            if(frameIndex == 16 && cellKind == 2 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(dashTable, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 19 && cellKind == 5 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(dashTable, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 22 && cellKind == 8 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(dashTable, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 26 && cellKind == 12 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(dashTable, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 7);
	                	switch (side2) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;

	        case 3:
	            if(frameIndex == 16 && cellKind == 2 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(deathFrames, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 19 && cellKind == 5 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(deathFrames, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 22 && cellKind == 8 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(deathFrames, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 26 && cellKind == 12 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(deathFrames, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	switch (side2) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;
	        }
	    }

		/**
		 * Same hit rules on frames 14, 16, 19 and 23, with crouchTable for side 2 and guardTable
		 * for side 3.
		 */
		public final void handleTurn(Actor target)
	    {
	        switch(side)
	        {
	        default:
	            break;

	        case 2:
	            if(frameIndex == 14 && cellKind == 2 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(crouchTable, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 16 && cellKind == 4 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(crouchTable, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 19 && cellKind == 7 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(crouchTable, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 23 && cellKind == 11 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(crouchTable, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 7);
	                	switch (side2) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;

	        case 3:
	            if(frameIndex == 14 && cellKind == 2 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(guardTable, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 16 && cellKind == 4 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(guardTable, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 19 && cellKind == 7 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(guardTable, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 23 && cellKind == 11 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(guardTable, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	switch (side2) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;
	        }
	    }

	    /**
	     * Same hit rules on frames 15, 21, 31 and 26, with idleFrames for side 2 and attackFrames
	     * for side 3. The frames are distinct, so the order of the else-if chain does not change
	     * which hit fires.
	     */
	    public final void handleSlide(Actor target)
	    {
	        switch(side)
	        {
	        default:
	            break;
	        case 2:
	            if(frameIndex == 15 && cellKind == 2 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(idleFrames, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 21 && cellKind == 10 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(idleFrames, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 31 && cellKind == 16 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(idleFrames, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 26 && cellKind == 23 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(idleFrames, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 7);
	                	switch (side2) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;

	        case 3:
	            if(frameIndex == 15 && cellKind == 2 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(attackFrames, hitboxes, 0)) {
	                	applyDamage(target, 2);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(1);
	                }
	            } else
	            if(frameIndex == 21 && cellKind == 10 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(attackFrames, hitboxes, 1)) {
	                	applyDamage(target, 3);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(4);
	                }
	            } else
	            if(frameIndex == 31 && cellKind == 16 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(attackFrames, hitboxes, 2)) {
	                	applyDamage(target, 4);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	startMove(5);
	                }
	            } else
	            if(frameIndex == 26 && cellKind == 23 && !blocked)
	            {
	                int hitboxes[] = computeBounds(target);
	                if(checkCollision(attackFrames, hitboxes, 3)) {
	                	applyDamage(target, 8);
	                	spawnEffect(game.spriteDrawer.x, game.spriteDrawer.y, 0);
	                	switch (side2) {
	                        case 0:
	                            enterHitState(game.fighterB);
	                            break;
	                        case 1:
	                            enterHitState(game.fighterA);
	                            break;
	                    }
	                }
	            }
	            break;
	        }
	    }

	/**
	 * Moves to the next entry of frameTiming. active and isInvulnerable are cleared every frame,
	 * and frameIndex is set before updateSubstate so the substate work runs with the new frame
	 * already in place.
	 */
	public final void advanceFrame() {
        active = false;
        isInvulnerable = false;

        // frameTiming must be non-null and non-empty. Since direction is a byte, a table longer
        // than 127 entries would wrap it negative before the bound check resets it.
        frameIndex = frameTiming[direction];
        updateSubstate();
		// Wraps to 0 after the last entry, so the timing table loops.
		direction++;
        if (direction >= frameTiming.length){
			direction = 0;
        }
    }

	/**
	 * Draws only while canMove. The x offset depends on state 0 to 3 and frameSize 2 or 3; any
	 * other combination draws at indicatorX unchanged. Example: state 1 with frameSize 3 draws at
	 * indicatorX - 40.
	 */
	public final void drawIndicator(Graphics g) {
        if (canMove) {
            int ox = 0;

			switch (state) {
                case 0:
                    switch (frameSize) {
						case 2:
                            ox = 18;
                            break;
						case 3:
                            ox = -60;
                            break;
                    }
                    break;
				case 1:
                    switch (frameSize) {
                        case 2:
                            ox = 23;
                            break;
                        case 3:
                            ox = -40;
                            break;
                    }
                    break;
                case 2:
                    switch (frameSize) {
                        case 2:
                            ox = 23;
                            break;
                        case 3:
                            ox = -60;
                            break;
                    }
                    break;
                case 3:
                    switch (frameSize) {
                        case 2:
                            ox = 23;
                            break;
                        case 3:
                            ox = -53;
                            break;
                    }
                    break;
            }

			drawSprite(g, indicatorX + ox, indicatorY, frameSize);
        }
    }

    /**
     * Draws only for side 2 or 3 while state2 is 8, at posY + offsetY. A state outside 0 to 3
     * keeps the default x offset of 15 for either side, and the last argument passes the side
     * value.
     */
    public final void drawMarker(Graphics g) {
        int ox = 15, oy = offsetY;
        switch (side) {
			case 2:
				switch (state2) {
                    case 8:
						switch (state) {
                            case 0:
                                ox = 0;
                                break;
                            case 1:
                                ox = 15;
                                break;
                            case 2:
                                ox = 30;
                                break;
                            case 3:
                                ox = 24;
                                break;
                        }
						drawImageAt(g, (ox + posX), (posY + oy), 2);
					}
                break;
            case 3:
				switch (state2) {
                    case 8:
						switch (state) {
                            case 0:
                                ox = -20;
                                break;
                            case 1:
                                ox = -20;
                                break;
                            case 2:
                                ox = -20;
                                break;
                            case 3:
                                ox = -30;
                                break;
                        }
						drawImageAt(g, (posX + ox), (posY + oy), 3);
				}
                break;
        }
    }

    /**
     * Advances the per-tick state machine held in state2. States not listed are left unchanged.
     */
    public final void updateState() {
        switch (state2) {
            case 2:
                // State 2 counts cycle through frames, or through altFrames for side 2 in state 5,
                // then moves to state 3 with cycle and comboStep cleared. In state 5 a side other
                // than 2 or 3 never advances. cycle is a byte, so a table longer than 127 entries
                // is never reached.
                switch (state) {
                    case 5:
                        switch (side) {
                            case 2:
                                cycle++;
                                if (cycle >= altFrames.length) {
									state2 = 3;
                                    cycle = 0;
                                    comboStep = 0;
                                }
                                break;

                            case 3:
                                cycle++;
                                if (cycle >= frames.length) {
									state2 = 3;
                                    cycle = 0;
                                    comboStep = 0;
                                }
                                break;

                        }
                        break;

                    default:
                        cycle++;
                        if (cycle >= frames.length) {
							state2 = 3;
                            cycle = 0;
                            comboStep = 0;
                        }
                        break;
                }
                break;

            case 3:
                // Waits until comboStep reaches 5 outside this method, then starts the fall in
                // state 4.
                if (comboStep == 5) {
                    animState = 3;
                    hitBottom = 0;
					state2 = 4;
                }
                break;

            case 4:
                // comboStep is decremented before the lookup. A fall entered with 5 moves 5, 7,
                // 13, 26 and 44 pixels, 95 in all over five ticks, and then 65 on every later
                // tick.
                comboStep--;
                switch (comboStep) {
                    case 0:
                        dashSpeed = 44;
                        break;
                    case 1:
                        dashSpeed = 26;
                        break;
                    case 2:
                        dashSpeed = 13;
                        break;
                    case 3:
                        dashSpeed = 7;
                        break;
                    case 4:
                        dashSpeed = 5;
                        break;
                    default:
                        dashSpeed = 65;
                        break;
                }
                posY += dashSpeed;
                // Clamps to floorY so a fast tick never lands below it. Both landing paths clear
                // comboStep and attackLeft and enter state 5.
                if (posY >= floorY) {
                    posY = floorY;
                    comboStep = 0;
                    attackLeft = 0;
					state2 = 5;
                } else {
                    // probe every 16 pixels of the distance covered this step for ground
                    for (int loop = 0; loop < (dashSpeed / 16) + 2; loop++) {
                        int temp;
                        if (dashSpeed / 16 == 0) {
                            temp = posY + 5;
                        } else if (loop == dashSpeed / 16 + 1) {
                            temp = posY + 5;
                        } else {
                            temp = posY + 5 - dashSpeed + loop * 16;
                        }
                        if (collidesWithSensors(posX + offsetX, temp)  && state2 != 14) {
                            // A ground hit sets posY from counter and stepSize rather than from
                            // the probe position.
                            posY = counter + stepSize;
                            comboStep = 0;
                            attackLeft = 0;
							state2 = 5;
                            return;
                        }
                    }
                }
                break;

            case 5:
                animTick++;

                // animTick is cleared after resetState, so it starts at 0 whatever resetState
                // leaves. As a byte it limits bufferA to 127 entries.
                if (animTick >= bufferA.length) {
                    resetState();
                    animTick = 0;
                }
                break;

            case 6:
                switch (state) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // animCount keeps falling every tick. Once it is at or below minTimer, a
                        // cellKind listed in bufferC ends the state and clears cellKind before
                        // stepFrameTable runs; otherwise stepFrameTable runs each tick.
                        animCount--;
                        if (animCount <= minTimer) {
                            for(int index=0;index<bufferC.length; index ++)
                                if (cellKind == bufferC[index]) {
                                  resetState();
                                  cellKind = 0;
                                  return;
                             }
                        }

                        stepFrameTable();
                        break;

                    default:
                        break;
                }
                break;

            case 10:
                // Runs every tick while lives is at or below 0 and flagX is false. cloudFrames is
                // set to 3 before resetState is called.
                if (lives <= 0) {
                    if (!flagX) {
                        cloudFrames = 3;
                        resetState();
                    }
                }
                break;

            default:
                break;
        }
    }

    public final void updateSubstate() {
        // Only states 0 to 3 have substate work. Other values do nothing.
        switch (state) {
            case 0:
                initFrameTableZero();
                break;
            case 1:
                selectFirstTables();
                break;
            case 2:
                selectSecondTables();
                break;
            case 3:
                updateSpeed();
                break;
        }
    }

    public byte phase1 = 0;
    public byte phase2 = 0;
    public byte jumpSpeed = 25;
    public byte subPhase = 0;
    public int indicatorX = 0;
    public int indicatorY = 0;
    public int frameSize = 2;
    public GameScreen game;
    public byte jumpHeight = 80;
    public byte fallSpeed = -3;
    public int animState = 0;
    public byte cellKind = 0;
    public boolean hasMoved;
    public int side;
    public int frameIndex;
    /**
     * Index into frameTiming, advanced and wrapped by advanceFrame.
     */
    public byte direction;
    public byte state = 0;
    public int state2 = 0;
    public int comboStep = 0;
    public boolean active = false;
    public boolean canMove = false;
    public int[][] frameTable = null;
    public byte[] frameTiming = null;
    public byte[] frames = null;
    public byte[] altFrames = null;
    /**
     * Byte counter, so the tables it walks must stay under 128 entries.
     */
    public byte cycle;
    public byte[] frameDataA = null;
    public byte[] attackFrames2 = null;
    public byte[] dashFrames = null;
    public int dashSpeed = 5;
    public byte hitBottom;
    public byte[] bufferA = null;
    public byte attackLeft;
    public byte[] bufferC = null;
    public byte animSet = 0;
    public byte animTick;
    public byte side2;
    public int counter = 0;
    public int posX;
    public int posY;
    /**
     * Lowest posY a fall can reach; a landing clamps to it.
     */
    public int floorY = 323;
    public int stepSize = 8;
    public int offsetX = 0;
    public int offsetY = 0;
    public int animCount = 3;
    public boolean flagX;
    public byte minTimer;
    public int cloudFrames;

    public final int[][] idleFrames;
    public final int[][] attackFrames;
    public final int[][] routeTwo;
    public final int[][] routeOneMirror;
    public final int[][] crouchTable;
    public final int[][] guardTable;
    public final int[][] dashTable;
    public final int[][] deathFrames;
    public boolean blocked;
    public int lives;
    public boolean isInvulnerable = false;

}
