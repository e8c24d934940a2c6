package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Level 0 is 18x16 cells: the start at (1,1) opens down onto a corridor at row 2, and 5x4 blocks
 * of 2x2 stand at x 2, 5, .. 14 and y 3, 6, 9, 12, each ringed by floor.
 */
@RunWith(MIDletRunner.class)
public class GameTest
{
	private GameCanvas c;

	/**
	 * A new game from the menu, then the main menu shown, so only the test moves the actors.
	 */
	private Game newGame() throws Exception
	{
		c = MIDletRunner.canvas();
		c.setScreen(3);
		Game g = c.game;
		c.setScreen(1);
		return g;
	}

	/**
	 * Lets the player walk towards dir until it stands on the pixel tx, ty, the game leaves state 2
	 * or n steps are done.
	 */
	private static void walk(Game g, int dir, int tx, int ty, int n)
	{
		g.requestedDir = dir;
		for (int i = 0; i < n && g.state == 2 && (g.player.x != tx || g.player.y != ty); i++)
			g.player.update(18);
	}

	private static int tile(Game g, int x, int y) throws Exception
	{
		return ((byte[])MIDletRunner.field(g.map, "tiles"))[y * g.map.width + x];
	}

	@Test
	public void walkingLeavesTrailAndWallsStopThePlayer() throws Exception
	{
		Game g = newGame();
		g.actors.setSize(1);
		assertEquals(24, g.player.x);
		assertEquals(24, g.player.y);

		walk(g, 2, 24, 120, 500);
		assertEquals(120, g.player.y);
		for (int y = 2; y <= 5; y++)
			assertTrue(tile(g, 1, y) < 4);
		assertEquals(8, tile(g, 1, 6));

		// Left of column 1 is wall: the turn is refused and the player goes on down
		walk(g, 3, -1, -1, 24);
		assertEquals(24, g.player.x);
		assertEquals(144, g.player.y);

		// The closed exit at the start is a wall too
		walk(g, 0, 24, 48, 500);
		walk(g, 0, -1, -1, 100);
		assertEquals(48, g.player.y);
	}

	@Test
	public void aFullRingPlacesAPieceAndScores() throws Exception
	{
		Game g = newGame();
		g.actors.setSize(1);

		walk(g, 2, 24, 120, 500);
		walk(g, 1, 96, 120, 500);
		walk(g, 0, 96, 48, 500);
		assertEquals(0, g.score);
		assertEquals(6, tile(g, 2, 3));

		walk(g, 3, 24, 48, 500);
		assertEquals(10, g.score);
		assertEquals(19, g.piecesLeft);
		assertTrue(tile(g, 2, 3) >= 16);
		assertTrue(tile(g, 3, 4) >= 16);
	}

	@Test
	public void theLastPieceOpensTheExitAndTheStartEndsTheLevel() throws Exception
	{
		Game g = newGame();
		for (int y = 0; y < g.map.height; y++)
			for (int x = 0; x < g.map.width; x++)
				if (g.map.isWalkable(x, y))
					g.map.markTrail(x, y, 0);
		assertEquals(0, g.piecesLeft);
		assertEquals(200, g.score);
		assertTrue(g.exitOpen);

		g.actors.setSize(1);
		g.player.y = 48;
		walk(g, 0, 24, 24, 500);
		assertEquals(3, g.state);

		g.handleKeyPress(c.getKeyCode(Canvas.FIRE));
		assertEquals(1, g.level);
		assertEquals(2, g.state);
		assertEquals(20, g.piecesLeft);
		assertFalse(g.exitOpen);
		assertEquals(200, g.score);
		assertEquals(3, g.actors.size());
		assertEquals(24, g.player.y);

		// After the last level the game ends, and a key goes back to the main menu
		g.level = 19;
		g.setState(3);
		g.handleKeyPress(c.getKeyCode(Canvas.FIRE));
		assertEquals(5, g.state);
		c.setScreen(7);
		g.handleKeyPress(c.getKeyCode(Canvas.FIRE));
		assertTrue(c.screen instanceof MainMenuScreen);
	}

	@Test
	public void touchingAnEnemyCostsALifeUnlessItIsFrozenOrPowerUpOneIsOn() throws Exception
	{
		Game g = newGame();
		Actor e1 = (Actor)g.actors.elementAt(1);
		Actor e2 = (Actor)g.actors.elementAt(2);

		// Enemies spawn frozen, and a frozen enemy is harmless
		e1.x = 24;
		e1.y = 72;
		walk(g, 2, 24, 96, 500);
		assertEquals(5, g.player.lives);

		// With power-up 1 the enemy dies instead, once
		e1.setFrozenTime(0);
		e1.y = 120;
		g.powerUps[1] = true;
		walk(g, 2, 24, 144, 500);
		assertTrue(e1.dying);
		assertFalse(g.powerUps[1]);
		assertEquals(25, g.score);
		assertEquals(5, g.player.lives);

		e2.setFrozenTime(0);
		e2.x = 24;
		e2.y = 192;
		walk(g, 2, 24, 240, 500);
		assertEquals(4, g.player.lives);
		assertEquals(24, g.player.y);
		assertEquals(0, g.state);
		assertTrue(e2.dying);
		assertEquals(Long.valueOf(5000), MIDletRunner.field(e1, "frozenTime"));

		Actor e3 = new Actor(1, g);
		g.actors.addElement(e3);
		e3.setFrozenTime(0);
		e3.x = 24;
		e3.y = 72;
		g.player.lives = 1;
		g.setState(2);
		walk(g, 2, 24, 120, 500);
		assertEquals(0, g.player.lives);
		assertEquals(5, g.state);
	}

	@Test
	public void theInGameMenuResumesTheSameGameWaitingForADirectionKey() throws Exception
	{
		c = MIDletRunner.canvas();
		c.setScreen(3);
		Game g = c.game;
		Thread.sleep(300);
		assertNotEquals(24, g.player.y);

		c.keyPressed(-6);
		MainMenuScreen m = (MainMenuScreen)c.screen;
		assertEquals(1, m.menuType);
		assertEquals("Resume", m.items.elementAt(m.selectedIndex));
		MIDletRunner.press(c, Canvas.FIRE);
		assertSame(g, c.screen);

		int y = g.player.y;
		Thread.sleep(300);
		assertEquals(y, g.player.y);
		MIDletRunner.press(c, Canvas.DOWN);
		Thread.sleep(300);
		assertNotEquals(y, g.player.y);
	}
}
