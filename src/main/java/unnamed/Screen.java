package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game. The GameCanvas draws the current screen every frame and hands it the
 * raw key codes.
 */
public abstract class Screen
{
	public GameCanvas parent;
	public boolean painting = false;

	public Screen(GameCanvas pgc)
	{
		parent = pgc;
	}

	public abstract void drawScreen(Graphics g);

	public abstract void handleKeyPress(int keyCode);

	public abstract void handleRepeat(int keyCode);
}
