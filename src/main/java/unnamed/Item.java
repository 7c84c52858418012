/*
 * Wraps a Sprite as a selectable menu entry whose frame follows its state: getFrameIndex gives 1
 * when selected and 0 otherwise, and setSelected reapplies it, so subclasses that override that
 * method change the shown frame. A hidden sprite counts as zero height and contains no point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Item
{
    protected final Sprite sprite;
    private volatile boolean selected = false;

    public Item(Sprite sprite)
    {
        this.sprite = sprite;
    }

    public final void setSelected(boolean selected)
    {
        this.selected = selected;
        sprite.setFrame(getFrameIndex());
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final int getItemHeight()
    {
        return sprite.isVisible() ? sprite.getHeight() : 0;
    }

    public final void setCenter(int x, int y)
    {
        sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
    }

    public final boolean containsPoint(int x, int y)
    {
        if (!sprite.isVisible())
        {
            return false;
        }
        int left = sprite.getX();
        int right = left + sprite.getWidth();
        int top = sprite.getY();
        int bottom = top + sprite.getHeight();

        // Edges count as outside: a 40-wide sprite at x 80 accepts x 81 to 119.
        if (x <= left || x >= right || y <= top || y >= bottom)
        {
            return false;
        }
        return true;
    }

    public final void paint(Graphics graphics)
    {
        sprite.paint(graphics);
    }

    protected int getFrameIndex()
    {
        return selected ? 1 : 0;
    }
}
