/*
 * Word-wraps a range of text messages into lines once, in the constructor, then shows them as a
 * scrolling page with a scroll bar over a tiled background. The constructor fills lines and sets
 * visibleLines. drawScreen paints the window of lines that starts at scrollOffset, and the key
 * handlers keep scrollOffset inside the bounds those two values allow. Game actions 4 and 5 return
 * to the previous screen, and action 6 goes to screen 16 only while exitEnabled is true.
 * drawScreen also switches to exitState once autoExitTime has passed, unless exitState is -1.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import spaceship.Application;

public final class HelpScreen extends Screen
{
  private int screenWidth;
  private int screenHeight;
  private Image background;
  /**
   * Wrapped display lines, built once by the constructor; an empty string is a blank line between
   * paragraphs.
   */
  private Vector lines;
  private int textWidth;
  /**
   * Index in lines of the first line shown; the key handlers keep it between 0 and lines.size() -
   * visibleLines.
   */
  private int scrollOffset = 0;
  private int visibleLines = 0;
  private BitmapFont font;
  private int scrollBarWidth = 6;
  private int textX = 0;
  private int textY = 0;
  private int thumbHeight = 10;
  /**
   * Read only in drawScreen: while exitState is not -1, the first frame after this time switches
   * to exitState.
   */
  private long autoExitTime = 0L;
  private int exitState = -1;
  /**
   * Controls both the action-6 exit in handleKeyPress and the drawing of message 54 in drawScreen.
   */
  private boolean exitEnabled = false;

  public HelpScreen(GameCanvas pgc, int startText, int endText)
  {
    super(pgc);

    font = new BitmapFont();
    font.load("/spaceship/fonts2/crypth");

    screenWidth = Application.screen_width;
    screenHeight = Application.screen_height;

    try
    {
        background = Image.createImage("/spaceship/pics_10/roads3.png");
    }
    catch (IOException e) 
    { 
    	System.out.println(e.getMessage()); 
    }

    int currentText = startText;
    int wordStart = 0;
    int lastWord = 0;
    int nextSpace = 0;
    StringBuffer wordBuffer = new StringBuffer("");
    StringBuffer lineBuffer = new StringBuffer("");
    int lineWidth = 0;
    // The text area leaves room for the scroll bar on the right; with textX 0 and a 176-pixel
    // screen this is 176 - 0 - 6 = 170.
    textWidth = screenWidth - textX - scrollBarWidth;
    lines = new Vector();
    // Word-wrap every message from startText to endText into lines that fit textWidth
    do
    {	    
	    wordBuffer.setLength(0);
	    wordBuffer.append(Messages.getMessage(currentText));

	    wordStart = 0;
	    lastWord = 0;

	    // An empty message ends the current line and adds a blank one, which gives a paragraph
	    // break; the inner loop below still runs once on the empty text and appends a space to the
	    // new line.
	    if (wordBuffer.length() == 0)
	    {
	    	lines.addElement(lineBuffer.toString());
	    	lineWidth = 0;
	    	lineBuffer.setLength(0);
	    	lines.addElement("");
	    }

	    do 
	    {	    
	      // No further space means this is the message's last word; lastWord = 1 ends the inner
	      // loop.
	      if ((nextSpace = wordBuffer.toString().indexOf(" ", wordStart)) == -1)
	      {
	        lastWord = 1;
	        nextSpace = wordBuffer.length();
	      }

	      String word = wordBuffer.toString().substring(wordStart, nextSpace);
	      int wordWidth = font.stringWidth(word);

	      // A word starts a new line when it would reach or pass textWidth: with textWidth 170,
	      // lineWidth 150 and a 20-pixel word, 150 + 20 >= 170 flushes the line first.
	      if (lineWidth + wordWidth >= textWidth)
	      {
	        lines.addElement(lineBuffer.toString());
	        lineWidth = 0;
	        lineBuffer.setLength(0);
	      }

	      lineBuffer.append(word).append(" ");

	      wordStart = nextSpace + 1;
	      // Each word counts its own width plus one space, which matches the trailing space
	      // appended to lineBuffer.
	      lineWidth += (wordWidth + font.stringWidth(" "));
	    }
	    while (lastWord == 0);	   	    

	    // lineBuffer is not flushed between messages, so consecutive non-empty messages continue
	    // on the same line.
	    currentText++;
    }
    while (currentText <= endText);

    // Emits the last, partly filled line, because the loops only emit a line when a later word
    // overflows it.
    lines.addElement(lineBuffer.toString());

    // Reserves one line height of Application.myfont for the labels drawn at the end of
    // drawScreen; for example, 220 - 16 - 0 = 204 pixels with a 12-pixel line height gives 17
    // lines.
    visibleLines = (screenHeight - Application.myfont.lineHeight - textY) / font.lineHeight;
  }

  public final void drawScreen(Graphics g)
  {
    if (exitState != -1)
    {
      if (autoExitTime < System.currentTimeMillis())
      {
        parent.setScreen(exitState);
        return;
      }
    }

    // Each 24x24 cell is clipped and the image is drawn 24 pixels up and to the left, so every
    // cell shows the image region that starts at (24, 24).
    for (int i = 0; i < Application.screen_height; i += 24)
    {
      for (int j = 0; j < Application.screen_width; j += 24)
      {
        g.setClip(j, i, 24, 24);
        g.drawImage(background, j - 24, i - 24, Graphics.TOP | Graphics.LEFT);
      }
    }

    int i = 0;
    while (i < visibleLines && i + scrollOffset < lines.size())
    {
      font.draw(textX, textY + i * font.lineHeight, g, (String)lines.elementAt(i + scrollOffset));
      i++;
    }

    int rightWall = textWidth + textX;
    int bottomWall = visibleLines * font.lineHeight + textY;

    g.setClip(0, 0, screenWidth, screenHeight);
    g.setColor(0, 0, 0);
    g.drawLine(rightWall, textY, rightWall, bottomWall);
    g.drawLine(rightWall + scrollBarWidth - 1, textY, rightWall + scrollBarWidth - 1, bottomWall);
    g.drawLine(rightWall, textY, rightWall + scrollBarWidth - 1, textY);
    g.drawLine(rightWall, bottomWall, rightWall + scrollBarWidth - 1, bottomWall);

    int thumbY = 0;
    // Skips the division when the text exactly fills the window; if the text is shorter,
    // scrollOffset stays 0 and so does the thumb.
    if (lines.size() - visibleLines != 0)
    {
      // Multiplies by 100 first to keep integer precision: with visibleLines 10, lineHeight 16,
      // thumbHeight 10 and 25 lines, (160 - 10) * 100 / 15 = 1000, and at scrollOffset 15 the
      // thumb sits at 1000 * 15 / 100 = 150, the bottom of the track.
      thumbY = (visibleLines * font.lineHeight - thumbHeight) * 100 / (lines.size() - visibleLines) * scrollOffset / 100;
    }
    g.fillRect(rightWall, thumbY + textY, scrollBarWidth, thumbHeight);

    Application.myfont.draw(0, 0, g, Messages.getMessage(8), Application.screen_width, Application.screen_height, 2, 2);
    
    if (exitEnabled)
    {
    	Application.myfont.draw(0, 0, g, Messages.getMessage(54), Application.screen_width, Application.screen_height, 0, 2);	
    }
  }

  public final void handleKeyPress(int keyCode)
  {
    switch (parent.gameAction(keyCode))
    {
      case 0: 
      {
    	if (scrollOffset > 0)
    	{
    		scrollOffset--;
    	}
    	break;
      }
      
      case 2: 
      {
    	// Scrolling stops once the last line is in view, so a text longer than the window ends on
    	// a full page.
    	if (scrollOffset + visibleLines < lines.size())
    	{
    		scrollOffset++;
    	}
    	
    	break;
      }
      
      case 4:
      case 5:
      {
          Application.splayer.play("select");
          parent.setScreen(parent.previousScreen());
          break;
      }
          
      case 6:
      {
    	  if (exitEnabled)
	      {
    		Application.splayer.play("select");
    	  	parent.setScreen(16);
	      } 
      }
      default: break;
    }
  }

  /**
   * Held keys repeat only the scrolling actions; the exit actions respond to single presses only.
   */
  public final void handleRepeat(int keyCode)
  {
    switch (parent.gameAction(keyCode))
    {
      case 0: 
      {
    	if (scrollOffset > 0)
    	{
    		scrollOffset--;
    	}
    	
    	break;
      }
      
      case 2: 
      {
    	if (scrollOffset + visibleLines < lines.size())
    	{
    		scrollOffset++;
    	}
    	
    	break;
      }
      
      default: break;
    }
  }
}
