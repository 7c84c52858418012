/*
 * Help screen with one sprite item placed at 11/12 of the height. paintItems clears to black and
 * draws, in white, a goal section and keyboard controls, plus a touch-controls section only when
 * touchEnabled, then lets the base class paint the item.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TouchMenu extends Menu2
{
    private final boolean touchEnabled;
    private int width;
    private int height;
    private final Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private final Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);



    public TouchMenu(int screenWidth, int screenHeight, boolean touchEnabled, ActionListener menuListener)
    {
        super(1, menuListener);

        this.touchEnabled = touchEnabled;
        setItem(0, new Item(loadSprite("mainMenu.png", 2)));
        width = screenWidth;
        height = screenHeight;
        int x = width / 2;
        // Example: height 320 puts the item's center at y 3520 / 12 = 293.
        int y = 11 * height / 12;
        for (int i = 0; i < size(); ++i)
        {
            Item item = getItem(i);
            item.setCenter(x, y);
            y += item.getItemHeight();
        }
    }

    protected final void paintItems(Graphics graphics)
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(0xffffff);

        int x = width / 2;
        // Text starts at a twelfth of the height, so on a 320-high screen the first baseline is y
        // 26.
        int y = height / 12;

        graphics.setFont(titleFont);
        graphics.drawString("Goal", x, y, Graphics.HCENTER | Graphics.BASELINE);

        y += textFont.getHeight();

        graphics.setFont(textFont);
        graphics.drawString("Eat the peppers, get bigger", x, y, Graphics.HCENTER | Graphics.BASELINE);

        y += textFont.getHeight();

        graphics.drawString("and try to survive", x, y, Graphics.HCENTER | Graphics.BASELINE);

        // Sections are separated by one and a half plain-font heights, lines within a section by
        // one.
        y += 3 * textFont.getHeight() / 2;

        graphics.setFont(titleFont);
        graphics.drawString("Keyboard controls", x, y, Graphics.HCENTER | Graphics.BASELINE);

        y += textFont.getHeight();

        graphics.setFont(textFont);
        graphics.drawString("Move: direction keys", x, y, Graphics.HCENTER | Graphics.BASELINE);

        // Without touch, the touch section is left out and nothing fills its space.
        if (touchEnabled)
        {
            y += 3 * textFont.getHeight() / 2;
            graphics.setFont(titleFont);
            graphics.drawString("Touch controls", x, y, Graphics.HCENTER | Graphics.BASELINE);

            y += textFont.getHeight();

            graphics.setFont(textFont);
            graphics.drawString("Move: hit the screen", x, y, Graphics.HCENTER | Graphics.BASELINE);
        }
        super.paintItems(graphics);
    }
}
