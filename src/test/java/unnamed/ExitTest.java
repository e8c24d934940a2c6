/*
 * Chooses Exit from the main menu of the running MIDlet, then checks that the MIDlet is gone, the
 * canvas loop has stopped and the music controller that was live at exit is stopped, and finally
 * that a later play call still starts the sound.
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
import org.microemu.MIDletBridge;

import spaceship.Application;

@RunWith(MIDletRunner.class)
public class ExitTest
{
	@Test(timeout = 10000)
	public void exitEndsTheMIDletAndItsMusicThread() throws Exception
	{
		GameCanvas c = MIDletRunner.canvas();
		c.setScreen(1);
		MIDletRunner.press(c, Canvas.UP);
		Thread.sleep(500);

		// Exit while the music thread is switching to the next sound
		Application.splayer.play("mdeath");
		Thread.sleep(20);
		GameCanvas.soundOn = false;
		// The controller is read before FIRE, so the assertions look at the one that was live when
		// quit ran.
		Object music = MIDletRunner.field(Application.splayer, "controller");
		MIDletRunner.press(c, Canvas.FIRE);

		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Application);
		assertTrue(((Boolean)MIDletRunner.field(music, "stopped")).booleanValue());
		assertFalse(((Boolean)MIDletRunner.field(c, "running")).booleanValue());

		// Once the old thread is done, a stopped player plays again
		while (MIDletRunner.field(music, "currentPlayer") != null)
			Thread.sleep(10);
		GameCanvas.soundOn = true;
		Application.splayer.play("mdeath");
		Player p = (Player)((Hashtable)MIDletRunner.field(MusicPlayer.class, "players")).get("mdeath");
		// This polls for up to 300 times 10 ms, about three seconds, because the sound starts on
		// the music thread.
		for (int i = 0; i < 300 && p.getState() != Player.STARTED; i++)
			Thread.sleep(10);
		assertEquals(Player.STARTED, p.getState());
	}
}
