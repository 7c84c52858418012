/*
 * Menu item with four frames: selection adds 1 and the off state adds 2.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class ToggleItem extends Item
{
    private volatile boolean toggled = false;

    public ToggleItem(Sprite sprite)
    {
        super(sprite);
        toggled = false;
        sprite.setFrame(2);
    }

    public final void setToggled(boolean toggled)
    {
        this.toggled = toggled;
        sprite.setFrame(getFrameIndex());
    }

    protected final int getFrameIndex()
    {
        // Example: on and selected gives frame 1, off and unselected frame 2, as the constructor
        // sets.
        return super.getFrameIndex() + (toggled ? 0 : 2);
    }

    public final boolean isToggled()
    {
        return toggled;
    }
}
