package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A fixed-width font: path + ".png" is one strip of equally wide glyphs for the characters 32
 * to 126, in order. Other characters draw as '?'.
 */
public final class BitmapFont
{
	public byte lineHeight;

	private Image glyphs;
	private int charWidth;

	public final void load(String path)
	{
		try
		{
			glyphs = Image.createImage(path + ".png");
			charWidth = glyphs.getWidth() / 95;
			lineHeight = (byte)glyphs.getHeight();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}

	public final int stringWidth(String s)
	{
		return s.length() * charWidth;
	}

	public final void draw(int x, int y, Graphics g, String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			int c = s.charAt(i) - 32;
			if (c < 0 || c >= 95)
				c = '?' - 32;

			g.setClip(x, y, charWidth, lineHeight);
			g.drawImage(glyphs, x - c * charWidth, y, Graphics.TOP | Graphics.LEFT);
			x += charWidth;
		}
	}

	/**
	 * Aligns s inside the box x, y, w, h: halign and valign 0 left/top, 1 centre, 2 right/bottom.
	 */
	public final void draw(int x, int y, Graphics g, String s, int w, int h, int halign, int valign)
	{
		draw(x + (w - stringWidth(s)) * halign / 2, y + (h - lineHeight) * valign / 2, g, s);
	}
}
