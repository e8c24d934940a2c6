/*
 * Models one moving figure on a grid of 24-pixel cells: the player when mode is 0, an enemy when
 * mode is 1. Positions are in pixels, so a figure sits exactly on a cell when x and y are
 * multiples of 24. Each frame, update gets the elapsed milliseconds, runs the freeze, death and
 * walk animations, and turns stored time into single-pixel moves through step and move. Along the
 * way it reads and changes the shared Game: the map, the actors vector, requestedDir, powerUps and
 * the state. paint draws either the sprite or a 14x14 edge arrow when the figure is off screen,
 * and save/restore keep a fixed field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import spaceship.Application;

public final class Actor
{
	/**
	 * Pixel coordinates of the sprite's top-left corner; the cell is x / 24, y / 24.
	 */
	public int x;
	public int y;
	
	//0 is the player, 1 an enemy
	public int mode;
	
	/**
	 * Index into dx/dy: 0 up, 1 right, 2 down, 3 left.
	 */
	public int direction;
	/**
	 * Walk frame 0..2 while alive; while dying it counts up to 4, at which point the actor is
	 * removed.
	 */
	public int step;
	
	//time to cross one tile
	public long speed;
	
	public int lives = 5;
	
	public boolean scared = false;
	public boolean dying = false;
	
	public Game game;
	
	/**
	 * Unit steps per direction, shared with TileMap for neighbour lookups.
	 */
	public static final int[] dx = 
	{ 
		0, 1, 0,-1
	};
	
	public static final int[] dy =
	{
			-1, 0, 1, 0
	};
	
	/**
	 * frozenTime > 0 freezes the actor, while the scared flag only picks sprites.
	 */
	private long frameTimer = 0;
	private long moveAccum = 0;
	private long frozenTime = 0;
	private long animTimer = 0;
	
	private boolean blocked = false;
	
	/**
	 * Converts seconds to milliseconds; update counts it down by elapsed time.
	 */
	public final void setFrozenTime(int seconds)
	{
	    frozenTime = 1000 * seconds;
	}
	
	/**
	 * Writes fields in exactly the order restore reads them. frameTimer, moveAccum, animTimer and
	 * blocked are not written, so they keep their current values across a restore.
	 */
	public final void save(DataOutputStream dos)
	{
		try
		{
			dos.writeInt(mode);
			dos.writeInt(x);
			dos.writeInt(y);
			dos.writeInt(direction);
			dos.writeInt(step);
			dos.writeLong(frozenTime);
			dos.writeInt(lives);
			dos.writeLong(speed);
			dos.writeBoolean(scared);
			dos.writeBoolean(dying);
		}
		catch(IOException e)
		{
			System.out.println(e.getMessage());
		}
	}
	
	public final void restore(DataInputStream dis)
	{
		try
		{
			mode = dis.readInt();
			x = dis.readInt();
			y = dis.readInt();
			direction = dis.readInt();
			step = dis.readInt();
			frozenTime = dis.readLong();
			lives = dis.readInt();
			speed = dis.readLong();
			scared = dis.readBoolean();
			dying = dis.readBoolean();
		}
		catch(IOException e)
		{
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * The player respawns at the map start facing startDir and loses a life. An enemy instead
	 * starts its death animation and stays in the actors vector until update removes it.
	 */
	public final void die()
	{
		if(mode == 0)
		{
			direction = game.map.startDir;
			game.requestedDir = game.map.startDir;
			
			lives--;
			
			x = game.map.startX * 24;
			y = game.map.startY * 24;
			
			// With no lives left the game goes to state 5, otherwise to state 0.
			if(lives == 0)
			    game.setState(5);
			else
			    game.setState(0);
		}
		else
		{
			// step restarts the death frame count, and frozenTime is cleared so update does not
			// return early before animating.
			dying = true;
			step = 0;
			frozenTime = 0;
		}
	}
	
	private boolean isFrozen()
	{
		return frozenTime > 0;
	}
	
	public final void update(long t)
	{
		// Speed is taken from Game on every update, so the values set in reset or restore only
		// last until the first update.
		if(mode == 0)
		    speed = game.playerSpeed;
		else
		{
		    if(game.fastEnemies)
		        speed = game.fastEnemySpeed;
		    else
		        speed = game.enemySpeed;
		}
		
		// The freeze counts down only while the game state is 2. In other states update falls
		// through, but step and move still refuse to move a frozen actor.
		if(frozenTime > 0 && game.state == 2)
		{
			frozenTime -= t;
			return;
		}
		
		if(dying)
		{
			animTimer += t;
			if(animTimer > 200)
			{
				// Each 200 ms tick turns the dying actor one direction toward 2: 0 becomes 1, 1
				// and 3 become 2. After that, step rises once per tick and the actor removes
				// itself at 4.
				if(direction != 2)
				    direction -= (direction - 2)/Math.abs(direction - 2);
				else
				{
				    step++;
				    if(step == 4)
				    {
				        game.actors.removeElement(this);
				    }
				}
				animTimer = 0;
				// Returns only on the tick that advances the animation; on other frames movement
				// runs, but move ignores dying actors.
				return;
			}
		}
		else
		{
			frameTimer += t;
			// Cycles the walk frame 0, 1, 2 every 120 ms and holds it while the last straight move
			// was blocked.
			if(frameTimer > 120)
			{
				if(!blocked)
				{
					step++;
					if(step >= 3)
					    step = 0;
				}
				frameTimer = 0;
			}
		}
		
		moveAccum += t;
		
		//move one pixel each time speed / 24
		//has elapsed
		long delta = speed / 24;
		// Example: player speed 450 gives delta 18 ms per pixel, so about 432 ms per cell; an
		// enemy at 700 gets 29 ms, about 696 ms per cell. Leftover time stays in moveAccum for the
		// next frame.
		while(moveAccum > delta)
		{
			if(game.player == this)
			{
			    // The player turns only when exactly on a cell. If move could not take
			    // requestedDir, direction is unchanged and step continues straight instead.
			    if(game.requestedDir != direction
			    && x % 24 == 0 && y % 24 == 0)
                {
			    	move(game.requestedDir);
			    	if(direction != game.requestedDir)
			    		step();
			    }
			    else
			    	step();
			    
			    //perform collision detection
			    if(x % 3 == 0 && y % 3 == 0)
			    {
			    	// Collisions are tested only on pixel positions divisible by 3. Index 0 of
			    	// actors is skipped and every other entry is tested against the player.
			    	for(int i = 1; i < game.actors.size(); i++)
			    	{
			    		Actor a;
			    		if((a = (Actor) game.actors.elementAt(i)).collidesWith(this))
					    {
			    		    //with power-up 1 active, the enemy dies
				    		if(game.powerUps[1])
				    		{
				    		    // Power-up 1 is used up by a single kill and adds 25 points.
				    		    a.die();
					    	    game.powerUps[1] = false;
					    	    game.addScore(25);
					    	    Application.splayer.play("mdeath");
				    		    
					    	}
				    		//otherwise, unless the enemy is frozen, the player dies.
				    		else if(!a.isFrozen())
				    		{
				    		    // Both the player and the touching enemy die, then every actor
				    		    // from index 1 on, including the one just hit, is frozen for 5
				    		    // seconds. The break ends the scan.
				    		    die();
					    	    a.die();
					    	    Application.splayer.play("mdeath");
                                for(int j = 1; j < game.actors.size(); j++)
                                    ((Actor)game.actors.elementAt(j)).setFrozenTime(5);
                                break;
				    		}
					    }
			    	}
			    }
		
			}
			else
				step();
				
			moveAccum -= delta;
		}
	}
	
	/**
	 * Does not call reset; the fields keep their defaults until assigned or restored.
	 */
	public Actor(Game g)
	{
	    game = g;
	}
	
	public Actor(int mode, Game g)
	{
	    game = g;
		this.mode = mode;
		reset();
	}
	
	public final void reset()
	{
		switch(mode)
		{
		
		case 0:
			x = game.map.startX * 24;
			y = game.map.startY * 24;
			direction = game.map.startDir;
			
			speed = 450;
			break;
		   
		case 1:
			// Picks random cells until one is walkable. Setting x to -2 on the start cell forces a
			// retry, because getTile reports 12 for out-of-range cells and isWalkable rejects 12.
			do
			{
			    x = Math.abs(game.random.nextInt() % game.map.width);
	            y = Math.abs(game.random.nextInt() % game.map.height);
	            direction    = Math.abs(game.random.nextInt() % 4);
	            
	            if(x == game.map.startX
	            && y == game.map.startY)
	                x = -2;
			} while(!game.map.isWalkable(x, y));
			
			x *= 24;
			y *= 24;
			
			speed = 700;
			
			// With power-up 2, enemies are frozen for 10000 seconds instead of 5.
			if(game.powerUps[2])
			    setFrozenTime(10000);
			else
			    setFrozenTime(5);
			
		}
	}
	
	public final void paint(Graphics g)
	{
		// Converts map pixels to screen pixels so the camera point is mid-screen; the -12 matches
		// the +12 TileMap.paint adds to cameraX.
		int off_x = x - game.cameraX - 12 + game.screenWidth / 2;
		int off_y = y - game.cameraY + game.screenHeight / 2;
		
		int pos_x = 0;
		int pos_y = 0;
		int dir = 0;
		
		boolean display = false;
		
		// An off-screen living actor is drawn as an arrow at the nearest screen edge or corner.
		// dir picks one of eight 14-pixel frames in arrowsImage, shown by clipping and shifting
		// the image left by dir * 14.
		if(!dying)
		{
			//we reach an edge
			if(off_x < 0)
			{
			    if(off_y < 0)
			    {
			        display = true;
			        dir = 0;
			        pos_x = 0;
			        pos_y = 0;
			    }
			    else if(off_y > game.screenHeight)
			    {
			        display = true;
			        dir = 5;
			        pos_x = 0;
			        pos_y = game.screenHeight - 14;
			    }
			    else
			    {
			        display = true;
			        dir = 3;
			        pos_x = 0;
			        pos_y = off_y;
			    }
			}
			else if(off_x > game.screenWidth)
			{
			    if(off_y < 0)
                {
                    display = true;
                    dir = 2;
                    pos_x = game.screenWidth - 14;
                    pos_y = 0;
                }
                else if(off_y > game.screenHeight)
                {
                    display = true;
                    dir = 7;
                    pos_x = game.screenWidth  - 14;
                    pos_y = game.screenHeight - 14;
                }
                else
                {
                    display = true;
                    dir = 4;
                    pos_x = game.screenWidth - 14;
                    pos_y = off_y;
                }
			}
			else
			{
				pos_x = off_x;
			    if(off_y < 0)
                {
                    display = true;
                    dir = 1;
                    pos_y = 0;
                }
                else if(off_y > game.screenHeight)
                {
                    display = true;
                    dir = 6;
                    pos_y = game.screenHeight - 14;
                }
			}
		
		}
		if(display)
		{
			g.setClip(pos_x, pos_y, 14, 14);
			g.drawImage(/*image*/game.arrowsImage,
					/*position*/pos_x - dir * 14, pos_y,
					/*anchor*/Graphics.LEFT | Graphics.TOP);
			return;
		}
		
		int offset;
		
		// Picks a sprite index: death frames 6, 13, 20 for step 1..3; scared frames from 28;
		// otherwise direction * 7 + step + mode * 3, e.g. an enemy facing right on frame 1 gives 7
		// + 1 + 3 = 11. Each index selects a triple in LookupTables.offsets: image, x shift and y
		// shift.
		if(dying && step > 0)
			offset = 6 + 7 * (step - 1);
		else if(scared)
			offset = 28 + direction * 3 + step;
		else
		    offset = (direction * 7 + step + mode * 3);
		
		g.setClip(off_x, off_y - 8, 24, 32);
		// While frozen, the sprite is hidden for 250 ms of each 500; with frozenTime at 0 the test
		// always passes.
		if(frozenTime % 500 < 250)
		{
			offset = 3 * offset;
	        g.drawImage(/*image*/game.actorImages[LookupTables.offsets[offset]],
	        		/*coords*/off_x - LookupTables.offsets[offset + 1],
	        		        off_y - 8 - LookupTables.offsets[offset + 2],
	        		/*anchor*/Graphics.LEFT | Graphics.TOP);
		}
	}
	 
	/**
	 * Moves one pixel in dest. Walls are checked only when leaving an aligned cell, because the
	 * check covers the whole next cell and the remaining pixels stay inside it.
	 */
	private void move(int dest)
	{
		if(isFrozen() || dying)
		{
		    return;
		}
		
		// Each case tests both cells under the leading edge; moving right from x = 48 gives n_x =
		// 49 and (49 + 23) / 24 = 3, the cell ahead.
		int n_x = x + dx[dest];
		int n_y = y + dy[dest];
		
		if(x % 24 == 0 && y % 24 == 0)
		{
			// Negative targets are refused before dividing, since -1 / 24 is 0 in Java and would
			// test the wrong cell.
			if(n_x < 0 || n_y < 0)
		        return;
		
			switch(dest)
			{
			case 0://up
				if(!game.map.isWalkable(n_x / 24, n_y / 24))
				    return;
				if(!game.map.isWalkable((n_x + 24 - 1)/ 24,n_y / 24))
				    return;
				break;
			
			case 1://right
				if(!game.map.isWalkable((n_x + 24 - 1) / 24, n_y / 24))
				    return;
				if(!game.map.isWalkable((n_x + 24 - 1) / 24, (n_y + 24 - 1) / 24))
				    return;
				break;
			
			case 2://down
				if(!game.map.isWalkable(n_x / 24, (n_y + 24 - 1) / 24))
				    return;
				if(!game.map.isWalkable((n_x + 24 - 1) / 24, (n_y + 24 - 1) / 24))
				    return;
				break;
				
			case 3://left
				if(!game.map.isWalkable(n_x / 24, n_y / 24))
				    return;
				if(!game.map.isWalkable(n_x / 24, (n_y + 24 - 1) / 24))
				    return;
				break;
			}
		}
	
		x = n_x;
		y = n_y;
		
		direction = dest;
		
		// The player marks trail under itself. For left and up it does so only within 6 pixels of
		// the cell's aligned position, because x / 24 names the cell just entered only near its
		// end.
		if(mode == 0)
		{
		    if(direction == 3)
		    {
		    	if(x % 24 < 6)
		    		game.map.markTrail(x / 24, y / 24, direction);
		    }
		    else if(direction == 0)
		    {
		    	if(y % 24 < 6)
		    		game.map.markTrail(x / 24, y / 24, direction);
		    }
		    else
		    {
		    	game.map.markTrail(x / 24, y / 24, direction);
		    }
		}
		
		// Reaching the start cell exactly, while the exit is open, switches the game to state 3.
		if(mode == 0
		&& game.exitOpen
		&& game.map.startX == x / 24
		&&  game.map.startY == y / 24
		&&  x % 24 == 0
		&&  y % 24 == 0)
		{
		    game.setState(3);
		}
	}
	
	/**
	 * Enemies choose a new direction at every cell; everything else continues straight and sets
	 * blocked when no pixel was gained, which stops the walk animation.
	 */
	private void step()
	{
		if(isFrozen())
			return;
		    
		if(mode == 1 && x % 24 == 0 && y % 24 == 0)
		    move(chooseDirection());
		else
		{
			int prev_x = x;
			int prev_y = y;
			move(direction);
			if(x == prev_x && y == prev_y)
			    blocked = true;
			else
			    blocked = false;
		}
			
	}
	
	public final void markCell(boolean set)
	{
		game.markCell(x, y, set);
	}
	
	/**
	 * True when the player's cell is one of the 5 cells from this cell (i = 0, itself, to 4) along
	 * dest; walls in between are not checked.
	 */
	private boolean seesTarget(int dest)
	{
	    int cell_y = y / 24;
        int cell_x = x / 24;
        int max  = 5;
        
        int prey_x = game.player.x / 24;
        int prey_y = game.player.y / 24;
        
        for(int i = 0; i < max; i++)
        {
            if(prey_x == cell_x + dx[dest] * i
            && prey_y == cell_y + dy[dest] * i)
            {
                return true;
            }
        }
		return false;
	}
	
	private int chooseDirection()
	{
		int cell_y = y / 24;
		int cell_x = x / 24;
		
		int forw  = 0;
		int back  = 0;
		int left  = 0;
		int right = 0;
		
		int dir = 0;
		int temp   = 0;
		int backDir;
		
		// Walkable exits get weights: forward 50, back 10, left 20, right 20.
		if(game.map.isWalkable(cell_x + dx[direction], cell_y + dy[direction]))
		    forw = 50;
		
		dir = direction + 2;
		if(dir >= 4)
			dir -= 4;
		if(game.map.isWalkable(cell_x + dx[dir], cell_y + dy[dir]))
		    back = 10;
		backDir = dir;
		
		dir = direction == 0 ? 3 : direction - 1;
		if(game.map.isWalkable(cell_x + dx[dir], cell_y + dy[dir]))
		    left = 20;
		temp = dir;
		
		dir = direction == 3
		    ? 0
		    : direction + 1;
		if(game.map.isWalkable(cell_x + dx[dir], cell_y + dy[dir]))
		    right = 20;
		
		// A visible player overrides the weights; checked in the order forward, back, left, right.
		if(forw != 0
		&& seesTarget(direction))
		    return direction;

		if(back != 0
		&& seesTarget(backDir))
		    return backDir;
		
		if(left != 0
		&& seesTarget(temp))
		    return temp;
		
		if(right != 0
		&& seesTarget(dir))
		    return dir;
		
		// Weighted draw: with all four open, total is 100 and 0..49 goes forward, 50..59 back,
		// 60..79 left, 80..99 right. With none open it keeps direction and move fails.
		int total = forw + back + left + right;
		if(total == 0)
		    return direction;
		
		temp = Math.abs(game.random.nextInt() % total);
		if(temp < forw)
		    return direction;
		temp -= forw;
		if(temp < back)
		    return backDir;
		temp -= back;
		dir = direction == 0 ? 3 : direction - 1;
		if(temp < left)
		    return dir;
		dir = direction == 3 ? 0 : direction + 1;
		return dir;
	}
	
	private boolean collidesWith(Actor a)
	{
	    // Overlap means less than 12 pixels apart on both axes, and neither actor is dying.
	    if(Math.abs(x - a.x) < 12  &&  Math.abs(y - a.y) < 12)
	        if(!a.dying && !dying) 
	        {
	            return true;
	        }
	    return false;
	}
}
