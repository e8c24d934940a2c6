/*
 * Builds a vertical menu of text labels, each paired with an action code, and draws it over a
 * tiled background. A highlight box shrinks and regrows while it glides between items. The key
 * handlers change selectedIndex and restart the animation, and drawScreen advances it through
 * animateHighlight on each frame. After the first full paint, each frame repaints only the
 * background under the previous box and the labels it overlapped. Choosing an item passes its
 * action code to parent.setScreen, toggles sound and relabels that item, or quits.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import spaceship.Application;

public final class MainMenuScreen extends Screen
{
  private Image background;
  public int selectedIndex = 0;
  public Vector items;
  /**
   * Action code for each label, at the same index the label has in items; the array size of 10
   * caps the menu at ten entries.
   */
  private int[] itemActions;
  public int menuType = -1;
  public int animationStep = 0;
  public int scrollSpeed = 0;
  /**
   * Item the box stays anchored to while it moves; it takes the value of selectedIndex when the
   * animation finishes.
   */
  public int highlightIndex = 0;
  public int highlightY = 0;
  public int itemHeight = 0;
  public int firstItemY = 0;
  /**
   * 0 until the first full paint; after that, drawScreen repaints only the area recorded in prevX,
   * prevY, prevWidth and prevHeight.
   */
  public int firstDraw = 0;
  public int prevX;
  public int prevY;
  public int prevWidth;
  public int prevHeight;
  public int[] itemX;

  public MainMenuScreen(GameCanvas pgc, int mode)
  {
    super(pgc);
    menuType = mode;

    try
    {
        background = Image.createImage("/spaceship/pics_10/roads3.png");
    }
    catch (IOException e)
    {
        System.out.println(e.getMessage());
    }

    items = new Vector();
    itemActions = new int[10];

    addItem(3, Messages.getMessage(0));

    // Mode 0 adds an item with action 4 and mode 1 adds one with action 7, both right after the
    // first item; any other mode adds neither.
    if (menuType == 0) addItem(4, Messages.getMessage(1));
    if (menuType == 1) addItem(7, Messages.getMessage(6));

    // Item 9 toggles the sound
    addItem(9, GameCanvas.isSoundOn() ? Messages.getMessage(2) : Messages.getMessage(3));
    addItem(6, Messages.getMessage(4));
    addItem(17, Messages.getMessage(55));
    addItem(11,  Messages.getMessage(5));

    itemHeight = Application.myfont.lineHeight;
    // Centres the list vertically: six 16-pixel items on a 220-pixel screen start at (220 - 96) /
    // 2 = 62.
    firstItemY = (Application.screen_height - itemHeight * items.size()) / 2;

    // In mode 1 the menu opens with the second item selected, which is the item added for that
    // mode.
    if (menuType == 1)
    {
    	highlightY = firstItemY + itemHeight;
    	selectedIndex = 1;
    }
    else
    {
    	highlightY = firstItemY;
    	selectedIndex = 0;
    }

    itemX = new int[items.size()];

    for (int i = 0; i < items.size(); i++)
    {
	    // Centres each label horizontally: a 100-pixel label on a 176-pixel screen gets x = 38.
	    itemX[i] = (Application.screen_width - Application.myfont.stringWidth(items.elementAt(i).toString())) / 2;
    }
  }

  /**
   * Moves highlightY one third of the remaining distance on each frame; for example, from 62
   * toward 78 it goes to 67. animationStep grows by scrollSpeed, which is 0 when idle. At step 6
   * the box snaps to the target row and anchors there, and the animation stops.
   */
  private void animateHighlight()
  {
    highlightY += (selectedIndex * itemHeight + firstItemY - highlightY) / 3;

    if (animationStep >= 6)
    {
      highlightY = selectedIndex * itemHeight + firstItemY;
      highlightIndex = selectedIndex;
      scrollSpeed = 0;
      animationStep = 0;
    }

    animationStep += scrollSpeed;
  }

  public final void drawScreen(Graphics g)
  {
    painting = true;

    animateHighlight();

    byte fontHeight = Application.myfont.lineHeight;

    if (firstDraw == 0)
    {
      for (int i = 0; i < Application.screen_height; i += 24)
      {
        for (int j = 0; j < Application.screen_width; j += 24)
        {
          g.setClip(j, i, 24, 24);
          g.drawImage(background, j - 24, i - 24, Graphics.TOP | Graphics.LEFT);
        }
      }

      Application.myfont.draw(0, 0, g, Messages.getMessage(7), Application.screen_width, Application.screen_height, 2, 2);
    }
    else
    {
        // Repaint only the background under the previous highlight box
        int startX = prevX / 24 * 24;
        int startY = prevY / 24 * 24;

        for (int i = startY; i <= prevY + prevHeight + 1; i += 24)
        {
	        for (int j = startX; j <= prevX + prevWidth + 1; j += 24)
	        {
		        int w = 24;
		        int h = 24;
		        int left = 0;
		        int top = 0;

		        // Each tile is clipped to where it overlaps the old box plus one pixel; with prevX
		        // 28 the first column starts at 24 and is clipped to x 28, width 20.
		        if (j < prevX)
		        {
		          w = 24 - (prevX - j);
		          left = prevX - j;
		        }
		
		        if (i < prevY)
		        {
		          h = 24 - (prevY - i);
		          top = prevY - i;
		        }
		
		        // The +1 covers the border drawn one pixel past the fill at boxX + boxWidth and
		        // boxY + boxHeight.
		        if (j + 24 > prevX + prevWidth + 1)
		        {
		          w -= (j + 24 - (prevX + prevWidth + 1));
		        }
		
		        if (i + 24 > prevY + prevHeight + 1)
		        {
		          h -= (i + 24 - (prevY + prevHeight + 1));
		        }
		
		        g.setClip(j + left, i + top, w, h);
		        g.drawImage(background, j - 24, i - 24, Graphics.TOP | Graphics.LEFT);
	        }
        }
    }

    // Folds steps 0..6 into 0,1,2,3,2,1,0, so the box is narrowest at step 3 and then widens back.
    int aStep = animationStep >= 3? 6 - animationStep : animationStep;

    // At aStep 0 the box spans x 20 to screen_width - 20; each step insets it by 4 pixels per side
    // horizontally and by 1 pixel at the top and bottom.
    int boxX = 20 + aStep * 4;
    int boxY = highlightY + aStep - fontHeight / 8;
    int boxWidth = Application.screen_width - 40 - aStep * 8;
    int boxHeight = fontHeight - aStep * 2 + fontHeight / 4;

    g.setClip(0, 0, Application.screen_width, Application.screen_height);
    int i = 0;

    while (i < items.size())
    {
	    if (i == highlightIndex)
	    {
	      g.setColor(182, 185, 193);
	      g.fillRect(boxX, boxY, boxWidth, boxHeight);
	      // The border colour is divided by aStep + 1, so it darkens while the box narrows: at
	      // aStep 3 it is (2, 9, 26).
	      g.setColor(10 / (aStep + 1), 36 / (aStep + 1), 106 / (aStep + 1));
	
	      g.fillRect(boxX, boxY, boxWidth, 1);
	      g.fillRect(boxX, boxY, 1, boxHeight);
	      g.fillRect(boxX + boxWidth, boxY, 1, boxHeight);
	      g.fillRect(boxX, boxY + boxHeight, boxWidth + 1, 1);
	    }
	
	    i++;
    }

    int menuY = firstItemY;

    for (i = 0; i < items.size(); i++)
    {
	    // After the first frame, a label is redrawn only if its row meets the previous box,
	    // because only that area was repainted.
	    if (firstDraw == 0 || (menuY + itemHeight >= prevY && menuY <= prevY + prevHeight))
	    {
	        Application.myfont.draw(0, menuY, g, items.elementAt(i).toString(), Application.screen_width, 0, 1, 0);
        }

	    menuY += itemHeight;
    }

    prevX = boxX;
    prevY = boxY;
    prevWidth = boxWidth;
    prevHeight = boxHeight;

    if (firstDraw == 0) firstDraw = 1;

    painting = false;
  }

  public final void handleKeyPress(int keyCode)
  {
    switch (parent.gameAction(keyCode))
    {
      case 0:
      {
        Application.splayer.play("menumove");

        // When the menu is idle, the box is first anchored on the current item, so the move starts
        // from there.
        if (animationStep == 0)
        {
        	highlightIndex = selectedIndex;
        	highlightY = selectedIndex * itemHeight + firstItemY;
        }

        // Moves up one item and wraps from the first item to the last.
        selectedIndex = selectedIndex - 1;
        if (selectedIndex < 0)
        {
        	selectedIndex = items.size() - 1;	
        }

        // A press during a move restarts at step 3 if the move is past its midpoint, or at step 0
        // otherwise, so a late press goes straight into regrowing instead of shrinking again.
        if (animationStep > 3)
        {
        	animationStep = 3;
        }
        else
        {
        	animationStep = 0;
        }

        scrollSpeed = 1;
        break;
      }

      case 2:
      {
        Application.splayer.play("menumove");

        if (animationStep == 0)
        {
        	highlightIndex = selectedIndex;
        	highlightY = selectedIndex * itemHeight + firstItemY;
        }

        selectedIndex = selectedIndex + 1;
        if (selectedIndex > items.size() - 1)
        {
        	selectedIndex = 0;
        }

        if (animationStep > 3)
        {
        	animationStep = 3;
        }
        else
        {
        	animationStep = 0;
        }

        scrollSpeed = 1;
        break;
      }

      case 4:
      case 5:
      case 6:
      {
        Application.splayer.play("select");
        activateSelected();
        break;
      }

      default: break;
    }
  }

  public final void handleRepeat(int keyCode)
  {
    switch (keyCode)
    {
    	case 1:
	    {
	      selectedIndex--;
	
	      if (selectedIndex < 1)
	      {
	    	  selectedIndex = 4;
	      }
	
	      break;
	    }
    
	    case 6:
	    {
	      selectedIndex++;
	
	      if (selectedIndex > 4)
	      {
	        selectedIndex = 1;
	        return;
	      }
	
	      break;
	    }
	
	    default: break;
    }
  }

  /**
   * Stores the action at the index the label is about to take, which keeps items and itemActions
   * aligned.
   */
  private void addItem(int action, String s)
  {
    itemActions[items.size()] = action;
    items.addElement(s);
  }

  private void activateSelected()
  {
    // Action codes 3, 4, 6, 7, 10 and 17 double as screen ids and are passed straight to
    // parent.setScreen.
    switch (itemActions[selectedIndex])
    {
      case 3:
      case 4:
      case 6:
      case 7:
      case 10:
      case 17:
      {
        parent.setScreen(itemActions[selectedIndex]);
        break;
      }

      case 9:
      {
    	GameCanvas.toggleSound();

        int soundItem = 0;

        // Finds the sound item by its action code, because its position shifts with menuType.
        while (soundItem < items.size() && itemActions[soundItem] != 9)
        {
        	soundItem++;
        }

        if (GameCanvas.isSoundOn())
        {
          items.setElementAt(Messages.getMessage(2), soundItem);
        }
        else
        {
          items.setElementAt(Messages.getMessage(3), soundItem);
        }

        break;
      }

      case 11:
      {
        parent.quit();
        break;
      }
      
      default: break;
    }
  }
}
