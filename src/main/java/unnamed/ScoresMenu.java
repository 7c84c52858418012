/*
 * Draws a full-screen credits page of centered white text on black, then paints its single item
 * below the text.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScoresMenu extends Menu2 {

	private int menuWidth;
	private int menuHeight;
	private final Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private final Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public ScoresMenu(int screenWidth, int screenHeight, ActionListener listener) {
		super(1, listener);

		setItem(0, new Item(loadSprite("mainMenu.png", 2)));

		this.menuWidth = screenWidth;
		this.menuHeight = screenHeight;

		int cx = menuWidth / 2;
		// The item sits at eleven twelfths of the height; on a 240-high screen its center is at
		// 220.
		int cy = (11 * menuHeight / 12);// Items na parte inferior do menu
		for (int i = 0; i < size(); i++) {
			Item item = getItem(i);
			item.setCenter(cx, cy);
			cy += item.getItemHeight();
		}
	}

	protected final void paintItems(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, menuWidth, menuHeight);
		g.setColor(0xffffff);
		// Linha 1
		int x = menuWidth / 2;
		// Each line is placed by its baseline, so y is where the text sits, not its top.
		int y = menuHeight / 9;
		g.setFont(titleFont);
		g.drawString("Snake Of A Down", x, y, Graphics.BASELINE | Graphics.HCENTER);
		
		// descricao do jogo
		y += textFont.getHeight();
		g.drawString("by Sample Studio", x, y, Graphics.BASELINE | Graphics.HCENTER);
		// A gap of one and a half text lines separates the sections; with a 13-pixel font, 3 * 13
		// / 2 = 19 in integer division.
		y += (3 * textFont.getHeight() / 2);
		g.setFont(textFont);
		g.drawString("Version 1.0", x, y, Graphics.BASELINE | Graphics.HCENTER);
		
		// Distribuited by 
		y += (3 * textFont.getHeight() / 2);
		g.setFont(titleFont);
		g.drawString("Distribuited by", x, y, Graphics.BASELINE | Graphics.HCENTER);
		g.setFont(textFont);
                y += textFont.getHeight();
                g.drawString("John Doe", x, y, Graphics.BASELINE | Graphics.HCENTER);

		// Designer
		y += (3 * textFont.getHeight() / 2);
		g.setFont(titleFont);
		
		g.drawString("Designer", x, y, Graphics.BASELINE | Graphics.HCENTER);
		g.setFont(textFont);
		y += textFont.getHeight();
		g.drawString("Jane Roe", x, y, Graphics.BASELINE | Graphics.HCENTER);
		
		// Drawn last, so the item appears above the black fill.
		super.paintItems(g);
	}
}
