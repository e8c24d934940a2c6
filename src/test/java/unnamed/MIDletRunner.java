package unnamed;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

import spaceship.Application;

/**
 * Starts the real MIDlet in the headless emulator, then loads the test class with the MIDlet's
 * own class loader, so the test sees the running MIDlet's statics and objects.
 */
public class MIDletRunner extends BlockJUnit4ClassRunner
{
	private static MIDletClassLoader loader;

	public MIDletRunner(Class testClass) throws Exception
	{
		super(load(testClass));
	}

	private static synchronized Class load(Class testClass) throws Exception
	{
		if (loader == null)
		{
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--rms", "memory", "-cp", "target/classes", "spaceship.Application"});
			loader = (MIDletClassLoader)MIDletResourceLoader.classLoader;
			loader.addURL(new File("target/test-classes").toURI().toURL());
			loader.disableClassPreporcessing(Test.class);
			loader.disableClassPreporcessing(Assert.class);
			loader.disableClassPreporcessing(RunWith.class);
			loader.disableClassPreporcessing(MIDletBridge.class);
		}
		return Class.forName(testClass.getName(), true, loader);
	}

	/**
	 * The running MIDlet's canvas, once it shows.
	 */
	public static GameCanvas canvas() throws InterruptedException
	{
		for (int i = 0; i < 500; i++)
		{
			MIDlet midlet = MIDletBridge.getCurrentMIDlet();
			if (midlet instanceof Application && Display.getDisplay(midlet).getCurrent() instanceof GameCanvas)
				return (GameCanvas)Display.getDisplay(midlet).getCurrent();
			Thread.sleep(10);
		}
		throw new AssertionError("the MIDlet shows no GameCanvas");
	}

	/**
	 * Presses the key that the canvas maps to the given Canvas game action.
	 */
	public static void press(GameCanvas c, int action)
	{
		c.keyPressed(c.getKeyCode(action));
	}

	/**
	 * A private field's value, for what the screens keep to themselves.
	 */
	public static Object field(Object o, String name) throws Exception
	{
		Class cl = o instanceof Class ? (Class)o : o.getClass();
		Field f = cl.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o instanceof Class ? null : o);
	}
}
