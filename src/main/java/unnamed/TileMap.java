/*
 * Holds a level as a row-major byte grid and the rules built on it: walkability, the player's
 * trail, and placing 2x2 pieces. loadLevel reads the grid, expands its codes, finds the start cell
 * and the cursor, and draws a random stack of 20 piece kinds. When markTrail makes a cell trail,
 * any nearby 2x2 block completely ringed by trail gets the next piece from that stack, and Game is
 * told which kind. paint draws the tiles visible around the camera plus a bobbing cursor once the
 * exit is open.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap
{
	/**
	 * Start cell in cell coordinates.
	 */
	public int startX;
	public int startY;
	public int startDir;
	
	/**
	 * Cell next to the start along startDir, facing back toward the start.
	 */
	private int cursorX;
	private int cursorY;
	private int cursorDir;
	
	public int frame = 0;
	public int width;
	public int height;
	
	public Image[] images;
	
	/**
	 * Row-major: cell (x, y) is at y * width + x. Codes below 4 are trail.
	 */
	private byte[] tiles;
	/**
	 * Used as a stack: pieces are taken from index pendingCount - 1 downward.
	 */
	private byte[] pendingKinds;
	private int pendingCount;
	
	/**
	 * Four tile codes per piece kind 0..7, written by placeTile as upper-left, upper-right,
	 * lower-left, lower-right.
	 */
	public static final byte[] quadrantTiles =
	{
		/*0-0*/16, 17, 24, 25,
		/*0-1*/18, 19, 26, 27,
		/*0-2*/20, 21, 28, 29,
		/*0-3*/22, 23, 30, 31,
		/*1-0*/32, 33, 40, 41,
		/*1-1*/34, 35, 42, 43,
		/*1-2*/36, 37, 44, 45,		    
		/*1-3*/38, 39, 46, 47
	};
	
	public static final byte[] cursorTiles =
	{
		4, 5, 9, 10
	};

	private Game game;
	
	public TileMap(Game game)
	{
        this.game = game;
        
		images = new Image[2]; 
		try 
		{
            images[0]= Image.createImage("/spaceship/pics_10/crypt.png");
            
        } catch (Exception e)
        {
            System.out.println(e.getMessage());
        }          
	}
	
	/**
	 * Cells outside the map, and the start cell while the exit is closed, read as 12, which is
	 * neither walkable nor trail.
	 */
	private int getTile(int x, int y)
	{
		if(x < 0 || y < 0 || x >= width || y >= height)
			return 12;
		if(x == startX && y == startY && !game.exitOpen)
			return 12;
		return tiles[y * width + x];
	}
	
	/**
	 * Stores the direction as a trail code below 4 (0→1, 1→2, 2→3, 3→0). If the cell was not trail
	 * before, it checks its 3x3 neighbourhood for corners of blocks.
	 */
	public final void markTrail(int x, int y, int dir)
	{
		switch(dir)
		{
		case 0:
			dir = 1;
			break;
		
		case 1:
			dir = 2;
			break;
		
		case 2:
			dir = 3;
			break;
		
		case 3:
			dir = 0;
			break;
		
		default:
			dir = 0;
			break;
		}
		
		boolean wasTrail = isTrail(x, y);
		tiles[y * width + x] = (byte)dir;
		
		if(!wasTrail)
		{
			for(int vert = -1; vert < 2; vert++)
			{
				for(int hor = -1; hor < 2; hor++)
				{
					if(y + vert < 0 || x + hor < 0)
						continue;
					
					int c_x, c_y;
					
					// Codes 6, 7, 14, 15 are the four corners loadLevel writes for a block; each
					// case walks back to the block's upper-left cell.
					switch(tiles[(y + vert) * width + (x + hor)])
					{
					case 6:
					    c_x = x + hor;
					    c_y = y + vert;
					    break;
					    
					case 7:
					    c_x = x + hor - 1;
					    c_y = y + vert;
					    break;
					    
					case 14:
					    c_x = x + hor;
					    c_y = y + vert - 1;
					    break;
					    
					case 15:
					    c_x = x + hor - 1;
					    c_y = y + vert - 1;
					    break;
					
					default:
					    continue;
					}
					
					boolean failed = false;
					
					// The ring must be trail: rows c_y - 1 and c_y + 2 from c_x - 1 to c_x + 2,
					// then the side cells in rows c_y and c_y + 1. A block at (5,5) needs these 12
					// cells.
					for(int k = 0; k < 4; k++)
					{
					    if(!isTrail(c_x + k - 1, c_y - 1)
					    ||  !isTrail(c_x + k - 1, c_y + 2))
					    {
					        failed = true;
					        break;
					    }
					}
					
					if(failed)
					    continue;
					
					for(int k = 0; k < 2; k++)
					{
					    if(!isTrail(c_x - 1, c_y + k)
					    ||  !isTrail(c_x + 2, c_y + k))
					    {
					        failed = true;
					        break;
					    }
					}
					
					if(failed)
					    continue;
					
					// The new codes come from quadrantTiles and are not 6, 7, 14 or 15, so a
					// filled block is never matched again.
					placeTile(c_x, c_y);
				}
			}
		}
	}

	/**
	 * Needs pendingCount > 0; takes the top kind from the stack.
	 */
	private void placeTile(int x, int y)
	{
		int offset = y * width + x;
		int k = pendingKinds[pendingCount - 1];
		pendingCount--;
		
		tiles[offset]
		   = quadrantTiles[k * 4];
		tiles[offset + 1]
		   = quadrantTiles[k * 4 + 1];
		tiles[offset + width]
		   = quadrantTiles[k * 4 + 2];
		tiles[offset + width + 1]
		   = quadrantTiles[k * 4 + 3];
		
		game.piecePlaced(k);
	}
	
	/**
	 * Walkable means tile 8 or any trail code below 4.
	 */
	public final boolean isWalkable(int x, int y)
	{
		int tile = getTile(x, y);
		
		if(tile != 8 && tile >= 4)
			return false;
		
		return true;
	}
	
	private boolean isTrail(int x, int y)
	{
		if(getTile(x, y) < 4)
			return true;
		
		return false;
	}
	
	/**
	 * Level format: width byte, one skipped byte, height byte, one skipped byte, then width *
	 * height tile bytes. The road image is chosen from game.level.
	 */
	public final void loadLevel(String filename)
	{
		Class cl = Runtime.getRuntime().getClass();
		InputStream is = cl.getResourceAsStream(filename);

		DataInputStream dis = new DataInputStream(is);
		
		try
		{
			images[1]= Image 
				.createImage("/spaceship/pics_10/roads" 
						+ LookupTables.indices[game.level] 
						+ ".png");
		} catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		
		try
		{
			width = dis.readByte();
			dis.skipBytes(1);
			height = dis.readByte();
			dis.skipBytes(1);
			
			tiles = new byte[width * height];
			dis.readFully(tiles);
			dis.close();
		} catch(Exception exc)
		{
			System.out.println(exc.getMessage());
		}
		
        //expand blocks and find start point
		for(int y = 0; y < height; y++)
		{
			for(int x = 0; x < width; x++)
			{
				int offset = y * width + x;
				// File code 2 becomes a 2x2 block, overwriting the right, lower and diagonal
				// neighbours. The cell to its right is visited next and now holds 7, so the switch
				// leaves it alone. Code 4 marks the start, and 0 and 1 become 12 and 8.
				switch(tiles[offset])
				{
				case 2:
				    //upper-left
				    tiles[offset] = 6;
				    //upper-right
				    tiles[offset + 1] = 7;
				    //down-left
				    tiles[offset + width] = 14;
				    //down-right
				    tiles[offset + width + 1] = 15;
				    break;
				
				case 0:
				    tiles[offset] = 12;
				    break;
                 
                case 4:
                    tiles[offset] = 8;
                    startX = x;
                    startY = y;
                    break;
                case 1: 
				    tiles[offset] = 8;
				}
			}
		}
		
		// Neighbours are tested up, right, down, left, and the last walkable one wins; with none,
		// startDir keeps its old value.
		if(isWalkable(startX, startY - 1))
		    startDir = 0;
		if(isWalkable(startX + 1, startY))
            startDir    = 1;
		if(isWalkable(startX, startY + 1))
            startDir = 2;
		if(isWalkable(startX - 1, startY))
            startDir = 3;
		

		cursorX = startX + Actor.dx[startDir];
		cursorY = startY + Actor.dy[startDir];
		cursorDir = startDir + 2;
		if(cursorDir > 3)
		    cursorDir -= 4;
		
		// Starting counts per kind: one each of 0, 1, 4, 7, so pendingCount starts at 4.
		byte[] counts = 
		{
		    1, 1, 0, 0, 1, 0, 0, 1
		};
		
		pendingCount = 4;
		
		//occasionally add one extra piece of kind 2 or 6
		if(game.random.nextInt() % 3 == 0)
		{
		    if(game.random.nextInt() % 2 == 0)
		        counts[2] = 1;
		    else
		        counts[6] = 1;
		    pendingCount++;
		}
		
		// Kind 5 gets 0..9 pieces and kind 3 fills the rest up to 20. For example, 7 of kind 5
		// gives 11 and then 9 of kind 3. The most before kind 3 is 14, so its count is never
		// negative.
		byte tmp = (byte)Math.abs(game.random.nextInt() % 10);
		counts[5] = tmp;
		pendingCount += tmp;
		
		tmp = (byte)(20 - pendingCount);
		counts[3] = tmp;
		pendingCount += tmp;
		
		// Draws random kinds, retrying until a count remains, so the counts are used up exactly.
		pendingKinds = new byte[pendingCount];
		for(int i = 0; i < pendingCount; i++)
		{
		    byte kind;
		    do
		    {
		        kind = (byte)Math.abs(game.random.nextInt() % 8);
		    }
		    while(counts[kind] == 0);
		    pendingKinds[i] = kind;
		    counts[kind]--;
		}
	}
	
	public final void paint(Graphics g)
	{
		g.setClip(0, 0, game.screenWidth, game.screenHeight);
		
		// Java's % rounds toward zero, so negative edges need adjusting. Example: left = -30 gives
		// off_x = -18 and left = -48, which is cell -2, starting 18 pixels off screen. left = 30
		// gives off_x = -6 and cell 1.
		int left = (game.cameraX + 12) - game.screenWidth / 2;
		int off_x = 0;
		if(left < 0 && left % 24 != 0)
		{
			off_x = -(24 + left % 24);
			left -= (24 + left % 24);
		}
		else
		{
			off_x = -(left % 24);
		}
		
		left /= 24;
		int right = ((game.cameraX + 12) + game.screenWidth / 2) / 24;
		
		int top = game.cameraY - game.screenHeight / 2;
		int off_y = 0;
		if(top < 0 && top % 24 != 0)
		{
			off_y = -(24 + top % 24);
			top -= (24 + top % 24);
		}
		else
		{
			off_y = -(top % 24);
		}
		
		top /= 24;
		int bottom = (game.cameraY + game.screenHeight / 2) / 24;
		
		//draw tiles
		int pos_x = off_x, pos_y = off_y;
		for(int y = top; y <= bottom; y++)
		{
			for(int x = left; x <= right; x++)
			{ 
				byte tile;
				// Cells beyond the map are drawn as tile 12.
				if(x < 0 || y < 0 || x >= width || y >= height)
					tile = 12;
				else
					tile = tiles[y * width + x];
				
				g.setClip(pos_x, pos_y, 24, 24);
				// LookupTables.coordinates holds a triple per tile (image, x and y shift); the
				// 24x24 clip shows one tile of the sheet.
				int offset = 3 * tile;
				g.drawImage(
						/*image*/images[LookupTables.coordinates[offset]],
						/*position*/pos_x - LookupTables.coordinates[offset + 1],
								pos_y - LookupTables.coordinates[offset + 2],
						/*anchor*/Graphics.LEFT | Graphics.TOP);
				
				if(x == cursorX && y == cursorY
				 && game.exitOpen)
				{
				    offset = 3 * cursorTiles[cursorDir];
					// frame must stay in 0..6.
					int[] offsets = 
					{
					    1, 2, 3, 4, 3, 2, 1
					};
					
					// The cursor bobs 1..4 pixels along cursorDir as frame steps through the
					// table.
					int arrowY = pos_y + offsets[frame] * Actor.dy[cursorDir];
					int arrowX = pos_x + offsets[frame] * Actor.dx[cursorDir];
					
				    //draw_cursor
				    g.setClip(arrowX, arrowY, 24, 24);
                    g.drawImage(
                            /*image*/images[LookupTables.coordinates[offset]],
                            /*position*/arrowX - LookupTables.coordinates[offset + 1],
                                    arrowY - LookupTables.coordinates[offset + 2],
                            /*anchor*/Graphics.LEFT | Graphics.TOP);
				}
				
				pos_x += 24;
			}
			pos_y += 24;
			pos_x = off_x;
		}
	}
	
	public final void save(DataOutputStream dos)
	{
		try
		{
			// restore reads these fields in this same order.
			dos.writeInt(width);
			dos.writeInt(height);
			dos.writeInt(startX);
			dos.writeInt(startY);
			dos.writeInt(startDir);
			dos.writeInt(pendingCount);
			
			for(int i = 0; i < pendingCount; i++)
			    dos.writeByte(pendingKinds[i]);
			    
			for(int i = 0; i < width * height; i++)
				dos.writeByte(tiles[i]);
			
		} catch(IOException e)
		{
			System.out.println(e.getMessage());
		}
	}
	
	public final void restore(DataInputStream dis)
	{
		try
		{
			width = dis.readInt();
			height = dis.readInt();
			startX = dis.readInt();
			startY = dis.readInt();
			startDir = dis.readInt();
			// Not saved: the cursor follows from the start, as loadLevel sets it.
			cursorX = startX + Actor.dx[startDir];
			cursorY = startY + Actor.dy[startDir];
			// Same result as loadLevel's subtract-4 for startDir 0..3.
			cursorDir = (startDir + 2) % 4;
			pendingCount = dis.readInt();
			pendingKinds = new byte[pendingCount];
			for(int i = 0; i < pendingCount; i++)
			    pendingKinds[i] = dis.readByte();
			
			tiles = new byte[width * height];
			for(int i = 0; i < width * height; i++)
				tiles[i] = dis.readByte();
				
		} catch(IOException e)
		{
		    System.out.println(e.getMessage());
		}
		
		try
		{
		    // Uses game.level as it stands when restore runs.
		    images[1]= Image 
		    	.createImage("/spaceship/pics_10/roads" 
		    			+ LookupTables.indices[game.level] 
		    			+ ".png");
		} catch (Exception e)
		{
		    System.out.println(e.getMessage());
		}	
	}
}
