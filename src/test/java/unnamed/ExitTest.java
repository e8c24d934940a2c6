package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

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
		MIDletRunner.press(c, Canvas.FIRE);

		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Application);
		Object music = MIDletRunner.field(Application.splayer, "controller");
		assertTrue(((Boolean)MIDletRunner.field(music, "stopped")).booleanValue());
		assertFalse(((Boolean)MIDletRunner.field(c, "running")).booleanValue());
	}
}
