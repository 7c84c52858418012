/*
 * Result screen with two sprite items centered from 11/14 of the height downward, three text lines
 * and an optional ad image. loadResources fetches the ad vector, paintItems draws the image and
 * lines before the items, and openAdLink passes the ad's link to platformRequest. setLines must
 * run before the first paint, since drawString rejects a null string.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import principal.Principal;

public final class ResultScreen extends Menu2
{
    private Vector ad;
    private int screenWidth;
    private int screenHeight;
    private final Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private final Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String line1, line2, line3;
    private Image image;


    public ResultScreen(int w, int h, ActionListener menuListener)
    {
        super(2, menuListener);
        setItem(0, new Item(loadSprite("click.png", 2)));
        setItem(1, new Item(loadSprite("mainMenu.png", 2)));
        screenWidth = w;
        screenHeight = h;
        int x = screenWidth / 2;

        // Example: height 320 gives 3520 / 14 = 251 for the first center.
        int y = 11 * screenHeight / 14;

        for (int i = 0; i < size(); ++i)
        {
            Item item = getItem(i);
            item.setCenter(x, y);
            y += item.getItemHeight();
        }
    }

    public final void loadResources()
    {
        // Element 0 of the vector is read as an Image. Element 1 is read as a String later, in
        // openAdLink.
        ad = AdsInitializer.requestAds(Principal.instance);
        image = (Image) ad.elementAt(0);
    }

    public final void setLines(String line1, String line2, String line3)
    {
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
    }

    protected final void paintItems(Graphics graphics)
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xffffff);
        int x = screenWidth / 2;

        // The ad image is centered on a ninth of the height; for height 320 that is y 35.
        int y = screenHeight / 9;
        if(image != null)
        {
            graphics.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
        y = screenHeight / 3;
        graphics.setFont(titleFont);
        // The font is set once, so all three lines use the bold font, while the spacing uses the
        // plain font's height times 1.5.
        graphics.drawString(line1, x, y, Graphics.HCENTER | Graphics.BASELINE);

        y += 3 * textFont.getHeight() / 2;
        graphics.drawString(line2, x, y, Graphics.HCENTER | Graphics.BASELINE);

        y += 3 * textFont.getHeight() / 2;
        graphics.drawString(line3, x, y, Graphics.HCENTER | Graphics.BASELINE);

        super.paintItems(graphics);
    }

    public final void openAdLink()
    {
        // Does nothing before loadResources has run, or when element 1 is null or empty.
        if(ad != null)
        {
            String link = (String) ad.elementAt(1);

            if (link != null && !link.equals(""))
            {
                try
                {
                    // Principal.Exit is called only when platformRequest returns true; a
                    // ConnectionNotFoundException is only printed.
                    if (Principal.instance.platformRequest(link))
                    {
                        Principal.Exit();
                    }
                }
                catch (ConnectionNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
