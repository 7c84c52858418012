/*
 * Main menu: five sprite items in slots 0 to 4, stacked downward from the logo's center and drawn
 * over a black screen with the logo centered. toggleSound flips the sound item and returns its new
 * state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Menu extends Menu2
{
    private int width;
    private int height;

    private final Image logo;
    private final ToggleItem soundToggle;


    public Menu(int screenWidth, int screenHeight, ActionListener menuListener)
    {
        super(5, menuListener);
        // The c3.png logo is used only for a screen of exactly 320 by 240.
        logo = screenWidth == 320 && screenHeight == 240 ? loadImage("c3.png") : loadImage("cobrita.png");
        setItem(0, new Item(loadSprite("newGame.png", 2)));
        soundToggle = new ToggleItem(loadSprite("sound.png", 4));
        setItem(1, soundToggle);
        setItem(2, new Item(loadSprite("help.png", 2)));
        setItem(3, new Item(loadSprite("about.png", 2)));
        setItem(4, new Item(loadSprite("exit.png", 2)));
        width = screenWidth;
        height = screenHeight;
        int imageWidth = logo.getWidth();
        int imageHeight = logo.getHeight();
        int xPos = (screenWidth - imageWidth) / 2;
        int yPos = (screenHeight - imageHeight) / 2;
        // Taking the smaller of screen and logo size keeps the start point on screen for a logo
        // larger than the screen. Example: a 240x320 screen and a 200x100 logo give xPos 20, yPos
        // 110 and a first center of (120, 160); each later center sits lower by the previous
        // item's height.
        int centerX = Math.min(screenWidth, imageWidth) / 2;
        int centerY = Math.min(screenHeight, imageHeight) / 2;
        int itemX = xPos + centerX;
        int currentY = yPos + centerY;

        for (int i = 0; i < size(); ++i)
        {
            Item item = getItem(i);
            item.setCenter(itemX, currentY);
            currentY += item.getItemHeight();
        }

    }

    protected final void paintItems(Graphics graphics)
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        graphics.drawImage(logo, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        super.paintItems(graphics);
    }

    public final boolean toggleSound()
    {
        soundToggle.setToggled(!soundToggle.isToggled());
        return soundToggle.isToggled();
    }
}
