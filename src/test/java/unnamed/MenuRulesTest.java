/*
 * Checks SettingsMenu's selection rules directly, with a listener that records each triggered
 * index. The rules are wrap-round stepping over its three items, confirming, pointer press and
 * release, and the hit area. It also checks ToggleItem's four frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;

import principal.Phone;

public class MenuRulesTest {

	private final List<Integer> triggered = new ArrayList<Integer>();
	private SettingsMenu menu;

	@Before
	public void menu() throws Exception {
		Phone.start();
		menu = new SettingsMenu(176, 220, triggered::add);
	}

	private int selected() {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isSelected()) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void nextAndPreviousWrapBothWaysFromNothingSelected() {
		// From no selection, next selects 0 and previous from 0 wraps to 2, the last of three
		// items.
		menu.selectNext();
		assertEquals(0, selected());
		menu.selectPrevious();
		assertEquals(2, selected());
		menu.selectNext();
		assertEquals(0, selected());
		// select(-1) clears the selection, and previous from nothing then goes to the last item.
		menu.select(-1);
		menu.selectPrevious();
		assertEquals(2, selected());
	}

	@Test
	public void confirmingTriggersTheSelectedItemOnlyAndClearsIt() {
		// Confirming with nothing selected triggers nothing. After a real trigger the selection is
		// cleared to -1.
		menu.confirmSelection();
		assertTrue(triggered.isEmpty());
		menu.select(1);
		menu.confirmSelection();
		assertEquals(1, (int) triggered.get(0));
		assertEquals(-1, selected());
	}

	@Test
	public void aPressSelectsAReleaseTriggersAndAPointOutsideClears() {
		Sprite item = menu.getItem(2).sprite;
		int x = item.getX(), y = item.getY();
		// Pointer action 0, a press, only selects, and action 2, a release on the same item,
		// triggers it.
		menu.onPointer(0, x + 1, y + 1);
		assertEquals(2, selected());
		assertTrue(triggered.isEmpty());
		menu.onPointer(2, x + 1, y + 1);
		assertEquals(2, (int) triggered.get(0));
		menu.select(2);
		// A press at the sprite's own x clears the selection, and x plus the width is outside too,
		// so both horizontal edges fall outside the item.
		menu.onPointer(0, x, y + 1);
		assertEquals(-1, selected());
		assertFalse(menu.getItem(2).containsPoint(x + item.getWidth(), y + 1));
	}

	@Test
	public void theToggleShowsOnOffAndSelectionInItsFourFrames() {
		// Frames by state are: off and plain 2, off and selected 3, on and selected 1, on and
		// plain 0.
		ToggleItem toggle = new ToggleItem(menu.loadSprite("sound.png", 4));
		assertEquals(2, toggle.sprite.getFrame());
		toggle.setSelected(true);
		assertEquals(3, toggle.sprite.getFrame());
		toggle.setToggled(true);
		assertEquals(1, toggle.sprite.getFrame());
		toggle.setSelected(false);
		assertEquals(0, toggle.sprite.getFrame());
	}
}
