/*
 * Shows a logo image for 3 seconds, then a title image for 5 seconds, then switches to screen 1. A
 * key press during the logo skips to the title, and a press during the title goes straight to
 * screen 1.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen
{
  public boolean timerReset = true;
  private long startTime = 0L;
  public Image titleImage;
  public Image logoImage;
  private int phase = 0;

  public SplashScreen(GameCanvas pgc)
  {
    super(pgc);

    try
    {
      titleImage = Image.createImage("/spaceship/splash/title176x220.png");
      logoImage = Image.createImage("/spaceship/logo/logo176x220.png");
    }
    catch (IOException e)
    {
      System.out.println(e.getMessage());
    }
  }

  public final void drawScreen(Graphics g)
  {
    painting = true;
    // The clock starts at the first frame after each reset, not at construction, so each phase
    // gets its full time on screen.
    if (timerReset)
    {
    	startTime = System.currentTimeMillis();
    	timerReset = false;
    }

    long elapsed = System.currentTimeMillis() - startTime;

    // Logo first, then the title picture, then the main menu
    if (phase == 0)
    {
    	if (elapsed < 3000L)
    	{
    		g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    	}
    	else
    	{
    		// This frame draws nothing; the title phase starts its timing on the next frame.
    		phase = 1;
    		timerReset = true;
    	}
    }
    else if (elapsed < 5000L)
    {
    	g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    else
    {
    	parent.setScreen(1);
    }

    painting = false;
  }

  public final void handleKeyPress(int keyCode)
  {
    if (phase == 1)
    {
    	parent.setScreen(1);
    }
    else
    {
    	phase = 1;
    	timerReset = true;
    }
  }

  public final void handleRepeat(int keyCode)
  {
  }
}
