/*
 * Shows three difficulty items stacked downward from the center of a centered background image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingsMenu  extends Menu2 {

	private int menuWidth;
	private int menuHeight;
	private final Image background;

	public SettingsMenu(int screenWidth, int screenHeight, ActionListener listener) {
		super(3, listener);

		// A 320 by 240 screen gets its own background image; every other size uses the second one.
		if (screenWidth == 320 && screenHeight == 240) {
			this.background = loadImage("c3.png");
                } else {
                    this.background = loadImage("cobrita.png");
                }

                setItem(0, new Item(loadSprite("easy.png", 2)));

		setItem(1, new Item(loadSprite("normal.png", 2)));

		setItem(2, new Item(loadSprite("hard.png", 2)));

		this.menuWidth = screenWidth;
		this.menuHeight = screenHeight;

		int imageWidth = background.getWidth();
		int imageHeight = background.getHeight();

		// The first item is centered on the background: a 240-wide screen with a 200-wide image
		// gives minx 20, w 200 and cx 120.
		int minx = (menuWidth - imageWidth) / 2;
		int miny = (menuHeight - imageHeight) / 2;
		int w = Math.min(menuWidth, imageWidth);
		int h = Math.min(menuHeight, imageHeight);
		int cx = minx + w / 2;
		int cy = miny + h / 2;
		for (int i = 0; i < size(); i++) {
			Item item = getItem(i);
			item.setCenter(cx, cy);
			cy += item.getItemHeight();
		}
	}

	protected final void paintItems(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, menuWidth, menuHeight);
		g.drawImage(background, menuWidth / 2, menuHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		super.paintItems(g);
	}

}
