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
	@Test
	public void exitEndsTheMIDletAndItsMusicThread() throws Exception
	{
		GameCanvas c = MIDletRunner.canvas();
		c.setScreen(1);
		MIDletRunner.press(c, Canvas.UP);
		MIDletRunner.press(c, Canvas.FIRE);

		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Application);
		Object music = MIDletRunner.field(Application.splayer, "controller");
		assertTrue(((Boolean)MIDletRunner.field(music, "stopped")).booleanValue());
		assertFalse(((Boolean)MIDletRunner.field(c, "running")).booleanValue());
	}
}
