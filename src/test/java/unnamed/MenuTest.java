/*
 * Drives the live menus: the splash screen's timed and key-driven hand-off to the main menu,
 * selection wrapping and opening the chosen screen, the sound item's label and its effect on a
 * player, and scrolling and going back in help and about. All tests share one running MIDlet, so
 * each test sets its starting screen itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

import spaceship.Application;

@RunWith(MIDletRunner.class)
public class MenuTest
{
	@Test
	public void splashShowsLogoAndTitleThenMenuOrSkipsOnKeys() throws Exception
	{
		GameCanvas c = MIDletRunner.canvas();
		c.setScreen(0);
		long start = System.currentTimeMillis();
		// This waits up to 12 s for the splash to leave by itself; the check below also requires
		// at least 7.5 s to have passed.
		while (c.screen instanceof SplashScreen && System.currentTimeMillis() - start < 12000)
			Thread.sleep(20);
		assertTrue(c.screen instanceof MainMenuScreen);
		assertTrue(System.currentTimeMillis() - start >= 7500);

		c.setScreen(0);
		// The first FIRE keeps the splash showing and only the second leaves it.
		MIDletRunner.press(c, Canvas.FIRE);
		assertTrue(c.screen instanceof SplashScreen);
		MIDletRunner.press(c, Canvas.FIRE);
		assertTrue(c.screen instanceof MainMenuScreen);
	}

	@Test
	public void menuMovesWrapAndTheChosenItemOpensItsScreen() throws Exception
	{
		GameCanvas c = MIDletRunner.canvas();
		c.setScreen(1);
		MainMenuScreen m = (MainMenuScreen)c.screen;
		// No saved game: New game, Sound, Help, About, Exit
		assertEquals(5, m.items.size());

		// With five items, UP from index 0 wraps to 4 and DOWN from 4 wraps back to 0; two more
		// DOWN presses reach index 2.
		MIDletRunner.press(c, Canvas.UP);
		assertEquals(4, m.selectedIndex);
		MIDletRunner.press(c, Canvas.DOWN);
		assertEquals(0, m.selectedIndex);
		MIDletRunner.press(c, Canvas.DOWN);
		MIDletRunner.press(c, Canvas.DOWN);
		assertEquals("Help", m.items.elementAt(m.selectedIndex));
		MIDletRunner.press(c, Canvas.FIRE);
		assertTrue(c.screen instanceof HelpScreen);

		c.setScreen(1);
		// A fresh menu selects index 0, New game, so FIRE starts a game.
		MIDletRunner.press(c, Canvas.FIRE);
		assertTrue(c.screen instanceof Game);
	}

	@Test
	public void soundOffRelabelsTheItemAndSilencesThePlayer() throws Exception
	{
		GameCanvas c = MIDletRunner.canvas();
		c.setScreen(1);
		MainMenuScreen m = (MainMenuScreen)c.screen;
		m.selectedIndex = 1;
		assertEquals("Sound on", m.items.elementAt(1));

		Player p = (Player)((Hashtable)MIDletRunner.field(MusicPlayer.class, "players")).get("mdeath");

		MIDletRunner.press(c, Canvas.FIRE);
		assertEquals("Sound off", m.items.elementAt(1));
		assertFalse(GameCanvas.isSoundOn());
		Application.splayer.play("mdeath");
		Thread.sleep(500);
		// REALIZED rather than STARTED shows that, with sound off, play did not start the player.
		assertEquals(Player.REALIZED, p.getState());

		MIDletRunner.press(c, Canvas.FIRE);
		assertEquals("Sound on", m.items.elementAt(1));
		Application.splayer.play("mdeath");
		for (int i = 0; i < 300 && p.getState() != Player.STARTED; i++)
			Thread.sleep(10);
		assertEquals(Player.STARTED, p.getState());
	}

	@Test
	public void helpAndAboutScrollWithinTheTextAndGoBack() throws Exception
	{
		GameCanvas c = MIDletRunner.canvas();
		c.setScreen(1);
		c.setScreen(6);
		HelpScreen h = (HelpScreen)c.screen;
		int lines = ((java.util.Vector)MIDletRunner.field(h, "lines")).size();
		int visible = ((Integer)MIDletRunner.field(h, "visibleLines")).intValue();
		assertTrue(lines > visible);

		MIDletRunner.press(c, Canvas.UP);
		// UP at the top keeps the offset at 0; pressing DOWN as many times as there are lines
		// overshoots, so the offset must stop at lines minus visible.
		assertEquals(0, MIDletRunner.field(h, "scrollOffset"));
		for (int i = 0; i < lines; i++)
			c.keyRepeated(c.getKeyCode(Canvas.DOWN));
		assertEquals(lines - visible, MIDletRunner.field(h, "scrollOffset"));
		MIDletRunner.press(c, Canvas.DOWN);
		assertEquals(lines - visible, MIDletRunner.field(h, "scrollOffset"));
		MIDletRunner.press(c, Canvas.UP);
		assertEquals(lines - visible - 1, MIDletRunner.field(h, "scrollOffset"));

		// The right soft key goes back to the main menu it came from
		c.keyPressed(-7);
		// Menu type 2 is the main menu without a save, the one this test opened with setScreen(1).
		assertEquals(2, ((MainMenuScreen)c.screen).menuType);

		// About from the in-game menu: fire goes back there
		c.setScreen(2);
		c.setScreen(17);
		assertTrue(c.screen instanceof HelpScreen);
		MIDletRunner.press(c, Canvas.FIRE);
		assertEquals(1, ((MainMenuScreen)c.screen).menuType);
	}
}
