/*
 * Plays one media Player at a time on its own background thread. playNext stops the current
 * player, rewinds the new one, hands it over through nextPlayer under lock and wakes the thread.
 * run then stops the old player, prefetches and starts the new one, and waits on lock again.
 * shutdown sets stopped and wakes the thread, so run leaves its loop and releases the last player.
 */
package unnamed;

import javax.microedition.media.Player;

public final class MusicPlayerThread implements Runnable
{	
	private boolean stopped = false;
	private Player currentPlayer = null;	
	private Player nextPlayer = null;
	private Object lock = new Object();
	
	public MusicPlayerThread(Player p)
	{
	  this.nextPlayer = p;

	  try 
	  {      
	    // The first player also goes through nextPlayer, so run starts it on its first pass.
	    new Thread(this).start();
	  } 
	  catch (Exception ex) 
	  {
		  System.out.println("Can't start audio player thread: " + ex.getMessage());
	  }	
	}	
	
	public final void playNext(Player p)
	{
	  synchronized (lock)
	  {	
	    try 
	    {
	      currentPlayer.stop();
	      // Rewinding means a player that is handed over again plays from the start.
	      p.setMediaTime(0);	  
	    } 
	    catch (Exception ex)
	    {
	    	System.out.println("Player stopping exception: " + ex.getMessage());
	    }
	
	    nextPlayer = p;
	    lock.notify();
	  }
	}

	private synchronized void stopCurrent()
	{
	  if (isStarted() || isPrefetched())
	  {
	    try 
	    {	
	      currentPlayer.stop();
	      currentPlayer.deallocate();
	      wait(50);	      
	    } 
	    catch(Exception ex)
	    {
	    	System.out.println("Player stopping exception: " + ex.getMessage());
	    }
	  }
	}
	
	public final void shutdown()
	{
	  stopped = true;	  
	  playNext(null);
	}
	
	private boolean isStarted()
	{    
	  return currentPlayer != null && currentPlayer.getState() == Player.STARTED;
	}

	private boolean isPrefetched()
	{
	  return currentPlayer != null && currentPlayer.getState() == Player.PREFETCHED;
	}
	
	public final void run()
	{
	  while (!stopped) 
	  {
	    synchronized (lock)
	    {
	      if (nextPlayer != null) 
	      {
	        stopCurrent();
	        currentPlayer = nextPlayer;
	        nextPlayer = null;

	        try 
	        {	          
	          currentPlayer.prefetch();
	          currentPlayer.start();
	        }
	        catch (Exception ex)
	        {
	          System.out.println("Player starting exception: " + ex.getMessage());
	        }
	      }	      
	      
	      try 
	      {
	        // Sleeps until playNext notifies; after an interrupt the loop just checks stopped and
	        // nextPlayer again.
	        lock.wait();
	      } 
	      catch (InterruptedException ex) { }
	    }
	  }
	  
	  stopCurrent(); 
	  currentPlayer = null;
	  nextPlayer = null;
	}	  
}
