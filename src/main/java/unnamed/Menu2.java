/*
 * Keeps a fixed-size array of items that subclasses fill with setItem, paints them in array order,
 * and tracks the selection through each item's selected flag instead of a separate index. The
 * selection methods work in a loop: select marks one index, findSelected reads it back, and
 * confirmSelection or a pointer tap passes the chosen index to the listener. Every slot must be
 * filled before painting or selecting, because each loop calls methods on every item.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public abstract class Menu2 {

    private final Item[] items;
    private final ActionListener listener;

    private String imagePath;

    protected Menu2(int itemsSize, ActionListener listener) {
        this.items = new Item[itemsSize];
        this.imagePath = "/imagem/";
        this.listener = listener;
    }

    protected final int size() {
        return items.length;
    }

    protected final void setItem(int index, Item item) {
        items[index] = item;
    }
	
	protected final Item getItem(int index) {
		return items[index];
	}

    public final void paint(Graphics g) {
        paintItems(g);
    }

    protected void paintItems(Graphics g) {
        for (int i = 0; i < items.length; i++) {
            items[i].paint(g);
        }
    }

    /**
     * Any index outside the array, such as -1, clears every item's selection.
     */
    public final void select(int index) {
        for (int i = 0; i < items.length; i++) {
            Item item = items[i];
            item.setSelected(i == index);
        }
    }

    private int findSelected() {
        for (int i = 0; i < items.length; i++) {
            if (items[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public final void selectNext() {
        // With nothing selected, findSelected gives -1, so this picks index 0.
        select((findSelected() + 1) % items.length);
    }

    public final void selectPrevious() {
        // With nothing selected, -1 is raised to 0 and wraps to the last item; with 3 items, (0 -
        // 1 + 3) % 3 = 2.
        select((Math.max(findSelected(), 0) - 1 + items.length) % items.length);
    }

    public final void confirmSelection() {
        notifySelected(findSelected());
    }

    private void notifySelected(int index) {
        if (index >= 0 && index < items.length) {
            listener.actionPerformed(index);
            // The item is deselected after the listener runs, so a later confirmSelection with no
            // new selection does nothing.
            items[index].setSelected(false);
        }
    }

    public final void onPointer(int type, int x, int y) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].containsPoint(x, y)) {
                // type 2 triggers the item, any other type only selects it
                if (type == 2) {
                    notifySelected(i);

                } else {
                    select(i);
                }
                return;
            }
        }
        // A pointer outside every item clears the selection.
        select(-1);
    }

    protected final Sprite loadSprite(String imageName, int numberOfSequences) {
        Image image = loadImage(imageName);
        // The image holds the sequences stacked vertically at full width; with 2 sequences, each
        // frame is half the image height.
        return new Sprite(image, image.getWidth(), image.getHeight() / numberOfSequences);
    }

    protected final Image loadImage(String imageName) {
        try {
            return Image.createImage(imagePath + imageName);
        } catch (IOException e) {
        }
        // A missing image gives null here instead of throwing.
        return null;
    }
}
