package spaceship;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BitmapFont;
import unnamed.GameCanvas;
import unnamed.MusicPlayer;

/**
 * The MIDlet: loads the sounds and the font, then shows the canvas with the splash screen.
 */
public class Application extends MIDlet
{
	public static int screen_width;
	public static int screen_height;
	public static BitmapFont myfont;
	public static MusicPlayer splayer;

	private GameCanvas canvas;

	protected void startApp()
	{
		// startApp runs again after a pause; the game is set up only once.
		if (canvas != null)
			return;

		splayer = new MusicPlayer();
		MusicPlayer.load("menumove");
		MusicPlayer.load("select");
		MusicPlayer.load("mdeath");

		myfont = new BitmapFont();
		myfont.load("/spaceship/fonts2/crypt");

		canvas = new GameCanvas(this);
		screen_width = canvas.getWidth();
		screen_height = canvas.getHeight();

		Display.getDisplay(this).setCurrent(canvas);
		canvas.setScreen(0);
	}

	protected void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		splayer.stop();
	}
}
