/*
 * Loads MIDI clips from resources into a table shared by name and plays them through a
 * MusicPlayerThread, only while GameCanvas.soundOn is set.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MusicPlayer
{
	/**
	 * Static, but created by the constructor, so load works only after a MusicPlayer exists.
	 */
	private static Hashtable players = null;
	private MusicPlayerThread controller = null;

	public MusicPlayer()
	{
		players = new Hashtable();
	}

	public static void load(String name)
	{
		Player player = null;
		Class cl = Runtime.getRuntime().getClass();

		try
		{
			// A missing resource adds nothing to the table, and play later ignores that name.
			InputStream is = cl.getResourceAsStream("/spaceship/midi/" + name + ".mid");
			if (is != null)
			{
				player = Manager.createPlayer(is, "audio/midi");
				players.put(name, player);
				player.realize();
				// Each clip plays once per start.
				player.setLoopCount(1);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
	}

	public final void play(String name)
	{	
		if(!GameCanvas.soundOn)
			return;
		
		if (!players.containsKey(name))
			return;
		
		Player p = (Player)players.get(name);
		
		// The first call, and the first after stop(), starts a thread; later calls hand the player to it.
		if(controller == null)
		{
			controller = new MusicPlayerThread(p);
		}
		else
		{
			controller.playNext(p);
		}
	}
	
	/**
	 * Shuts the thread down; the next play creates a new one.
	 */
	public final void stop()
	{
		if(controller != null)
		{
			controller.shutdown();
			controller = null;
		}
	}
}
