package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import spaceship.Application;

/**
 * The play screen. States: 0 waiting for a direction key, 2 playing, 3 level complete, 5 game
 * over. Only while playing are the actors updated.
 */
public final class Game extends Screen
{
	private static final String STORE = "savedgame";

	public TileMap map;
	public Actor player;
	/**
	 * The player first, then the enemies.
	 */
	public Vector actors = new Vector();
	public Random random = new Random();
	public int state = 0;
	public int level = 0;
	public int score = 0;
	public int requestedDir = 0;
	public long playerSpeed = 450;
	public long enemySpeed = 700;
	public long fastEnemySpeed = 450;
	public boolean fastEnemies = false;
	public boolean[] powerUps = new boolean[3];
	public boolean exitOpen = false;
	/**
	 * Pieces the level still needs before its exit opens.
	 */
	public int piecesLeft = 20;
	public int cameraX;
	public int cameraY;
	public int screenWidth;
	public int screenHeight;
	public Image arrowsImage;
	public Image[] actorImages = new Image[3];

	private long lastTime;

	public Game(GameCanvas pgc)
	{
		super(pgc);
		screenWidth = Application.screen_width;
		screenHeight = Application.screen_height;

		try
		{
			arrowsImage = Image.createImage("/spaceship/pics_10/arrows.png");
			for (int i = 0; i < 3; i++)
				actorImages[i] = Image.createImage("/spaceship/pics_10/actors" + i + ".png");
		}
		catch (IOException e)
		{
			System.out.println(e.getMessage());
		}

		map = new TileMap(this);
	}

	/**
	 * Loads level l with the player at the start, two enemies, no effects and the exit closed.
	 * The player keeps its lives from level to level.
	 */
	public final void startLevel(int l)
	{
		level = l;
		map.loadLevel("/spaceship/levels/level" + l + ".dat");

		powerUps = new boolean[3];
		fastEnemies = false;
		exitOpen = false;
		piecesLeft = 20;

		if (player == null)
			player = new Actor(0, this);
		else
			player.reset();
		requestedDir = player.direction;

		actors.removeAllElements();
		actors.addElement(player);
		actors.addElement(new Actor(1, this));
		actors.addElement(new Actor(1, this));

		lastTime = System.currentTimeMillis();
		setState(2);
	}

	public final void setState(int s)
	{
		state = s;
	}

	public final void addScore(int points)
	{
		score += points;
	}

	/**
	 * Every piece scores; kinds 1, 2 and 4 switch an effect on, kind 5 brings a new enemy. The
	 * level's last piece opens the exit.
	 */
	public final void piecePlaced(int kind)
	{
		addScore(10);

		switch (kind)
		{
		case 1:
			powerUps[1] = true;
			break;

		case 2:
			powerUps[2] = true;
			break;

		case 4:
			fastEnemies = true;
			break;

		case 5:
			actors.addElement(new Actor(1, this));
			break;
		}

		piecesLeft--;
		if (piecesLeft == 0)
			exitOpen = true;
	}

	/**
	 * Marks the cell under pixel x, y as trail.
	 */
	public final void markCell(int x, int y, boolean set)
	{
		if (set)
			map.markTrail(x / 24, y / 24, player.direction);
	}

	public final void drawScreen(Graphics g)
	{
		long now = System.currentTimeMillis();

		if (state == 2)
		{
			// Enemies remove themselves when their death ends, so a copy is walked.
			Actor[] list = new Actor[actors.size()];
			actors.copyInto(list);
			for (int i = 0; i < list.length; i++)
				list[i].update(now - lastTime);
		}
		lastTime = now;

		for (int i = 1; i < actors.size(); i++)
			((Actor)actors.elementAt(i)).scared = powerUps[1];

		cameraX = player.x;
		cameraY = player.y;
		map.frame = (int)(now / 100 % 7);

		map.paint(g);
		for (int i = 0; i < actors.size(); i++)
			((Actor)actors.elementAt(i)).paint(g);

		BitmapFont font = Application.myfont;
		g.setClip(0, 0, screenWidth, screenHeight);
		font.draw(0, 0, g, Messages.getMessage(47) + " " + score, screenWidth, screenHeight, 0, 0);
		font.draw(0, 0, g, Messages.getMessage(49) + " " + (level + 1), screenWidth, screenHeight, 2, 0);
		font.draw(0, 0, g, Messages.getMessage(48) + " " + player.lives, screenWidth, screenHeight, 0, 2);

		if (state != 2)
		{
			font.draw(0, 0, g, Messages.getMessage(state == 0 ? 50 : state == 3 ? 51 : 52),
					screenWidth, screenHeight, 1, 1);
			if (state != 0)
				font.draw(0, font.lineHeight, g, Messages.getMessage(53), screenWidth, screenHeight, 1, 1);
		}
	}

	public final void handleKeyPress(int keyCode)
	{
		int action = parent.gameAction(keyCode);

		if (state == 5)
		{
			parent.setScreen(1);
		}
		else if (state == 3)
		{
			if (level + 1 < LookupTables.indices.length)
				startLevel(level + 1);
			else
				setState(5);
		}
		else if (action == 5 || action == 6)
		{
			// Back from the menu the game waits for a direction key, so no time jumps.
			setState(0);
			parent.setScreen(2);
		}
		else if (action >= 0 && action < 4)
		{
			requestedDir = action;
			setState(2);
		}
	}

	public final void handleRepeat(int keyCode)
	{
		// A held key keeps the direction its press asked for.
	}

	public static boolean hasSave()
	{
		String[] names = RecordStore.listRecordStores();

		for (int i = 0; names != null && i < names.length; i++)
		{
			if (names[i].equals(STORE))
				return true;
		}
		return false;
	}

	/**
	 * Writes level, score, pieces left, effects, the map and the actors, player first, into
	 * one record. Field order must match restore.
	 */
	public final void save()
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			dos.writeInt(level);
			dos.writeInt(score);
			dos.writeInt(piecesLeft);
			for (int i = 0; i < 3; i++)
				dos.writeBoolean(powerUps[i]);
			dos.writeBoolean(fastEnemies);
			map.save(dos);
			dos.writeInt(actors.size());
			for (int i = 0; i < actors.size(); i++)
				((Actor)actors.elementAt(i)).save(dos);

			byte[] data = bos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Reads back what save wrote; the game then waits for a direction key.
	 */
	public final void restore()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(STORE, false);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
			rs.closeRecordStore();

			// TileMap.restore loads the level's tiles, so the level is read first.
			level = dis.readInt();
			score = dis.readInt();
			piecesLeft = dis.readInt();
			exitOpen = piecesLeft == 0;
			for (int i = 0; i < 3; i++)
				powerUps[i] = dis.readBoolean();
			fastEnemies = dis.readBoolean();
			map.restore(dis);

			for (int n = dis.readInt(); n > 0; n--)
			{
				Actor a = new Actor(this);
				a.restore(dis);
				actors.addElement(a);
			}
			player = (Actor)actors.elementAt(0);
			requestedDir = player.direction;
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}

		setState(0);
	}
}
