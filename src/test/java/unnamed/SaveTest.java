/*
 * Plays into level 4 with some moves and extra score, then leaves through Exit in the in-game menu
 * so quit saves the game. It then picks Continue from the main menu and checks that the restored
 * game has the same level, score, actor count, positions, tiles and map pendingCount.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MIDletRunner.class)
public class SaveTest
{
	@Test
	public void exitSavesTheGameAndContinueBringsItBack() throws Exception
	{
		GameCanvas c = MIDletRunner.canvas();
		c.setScreen(1);
		// Menu type 2 confirms that no save exists yet; type 0 later confirms that one was
		// written.
		assertEquals(2, ((MainMenuScreen)c.screen).menuType);

		c.setScreen(3);
		Game g = c.game;
		c.keyPressed(-6);
		g.startLevel(4);
		for (int i = 0; i < 100; i++)
			g.player.update(18);
		g.addScore(30);
		Actor enemy = (Actor)g.actors.elementAt(1);
		// The copy keeps the expected tiles fixed, so later changes to the live array cannot alter
		// them.
		byte[] tiles = (byte[])((byte[])MIDletRunner.field(g.map, "tiles")).clone();

		// Exit from the in-game menu
		MIDletRunner.press(c, Canvas.UP);
		MIDletRunner.press(c, Canvas.UP);
		MIDletRunner.press(c, Canvas.FIRE);

		c.setScreen(1);
		MainMenuScreen m = (MainMenuScreen)c.screen;
		assertEquals(0, m.menuType);
		MIDletRunner.press(c, Canvas.DOWN);
		assertEquals("Continue", m.items.elementAt(m.selectedIndex));
		MIDletRunner.press(c, Canvas.FIRE);

		Game r = c.game;
		assertNotSame(g, r);
		assertEquals(0, r.state);
		assertEquals(4, r.level);
		assertEquals(30, r.score);
		assertEquals(3, r.actors.size());
		assertEquals(g.player.x, r.player.x);
		assertEquals(g.player.y, r.player.y);
		assertEquals(enemy.x, ((Actor)r.actors.elementAt(1)).x);
		assertEquals(enemy.y, ((Actor)r.actors.elementAt(1)).y);
		assertArrayEquals(tiles, (byte[])MIDletRunner.field(r.map, "tiles"));
		assertEquals(MIDletRunner.field(g.map, "pendingCount"), MIDletRunner.field(r.map, "pendingCount"));
	}
}
