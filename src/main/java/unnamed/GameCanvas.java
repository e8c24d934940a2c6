package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import spaceship.Application;

/**
 * The full-screen canvas. Its own thread repaints the current screen, and key presses and
 * repeats go to that screen with the raw key code.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	public static boolean soundOn = true;

	public Screen screen;
	public Game game;

	private Application midlet;
	private int currentId = -1;
	private int previousId = -1;
	private boolean running = true;

	public GameCanvas(Application app)
	{
		midlet = app;
		setFullScreenMode(true);
		new Thread(this).start();
	}

	/**
	 * Screen ids: 0 splash, 1 main menu, 2 in-game menu, 3 new game, 4 continue, 6 help,
	 * 7 resume, 17 about. Other ids leave the current screen.
	 */
	public final void setScreen(int id)
	{
		Screen next;

		switch (id)
		{
		case 0:
			next = new SplashScreen(this);
			break;

		case 1:
			next = new MainMenuScreen(this, Game.hasSave() ? 0 : 2);
			break;

		case 2:
			next = new MainMenuScreen(this, 1);
			break;

		case 3:
			game = new Game(this);
			game.startLevel(0);
			next = game;
			break;

		case 4:
			game = new Game(this);
			game.restore();
			next = game;
			break;

		case 6:
			next = new HelpScreen(this, 9, 34);
			break;

		case 7:
			next = game;
			break;

		case 17:
			next = new HelpScreen(this, 35, 46);
			break;

		default:
			return;
		}

		previousId = currentId;
		currentId = id;
		screen = next;
	}

	public final int previousScreen()
	{
		return previousId;
	}

	/**
	 * 0 up, 1 right, 2 down, 3 left, 4 fire, 5 right soft key, 6 left soft key, -1 any other key.
	 */
	public final int gameAction(int keyCode)
	{
		if (keyCode == -7)
			return 5;
		if (keyCode == -6)
			return 6;

		switch (getGameAction(keyCode))
		{
		case UP:
			return 0;
		case RIGHT:
			return 1;
		case DOWN:
			return 2;
		case LEFT:
			return 3;
		case FIRE:
			return 4;
		default:
			return -1;
		}
	}

	/**
	 * Saves a game that is still in progress, then ends the MIDlet.
	 */
	public final void quit()
	{
		if (game != null && game.state != 5)
			game.save();

		running = false;
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	public static void toggleSound()
	{
		soundOn = !soundOn;
	}

	public static boolean isSoundOn()
	{
		return soundOn;
	}

	protected void paint(Graphics g)
	{
		if (screen != null)
			screen.drawScreen(g);
	}

	protected void keyPressed(int keyCode)
	{
		if (screen != null)
			screen.handleKeyPress(keyCode);
	}

	protected void keyRepeated(int keyCode)
	{
		if (screen != null)
			screen.handleRepeat(keyCode);
	}

	public void run()
	{
		while (running)
		{
			repaint();
			serviceRepaints();

			try
			{
				Thread.sleep(30);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
