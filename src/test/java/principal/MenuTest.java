/*
 * Drives the main menu by keys and by pointer, and checks the sound toggle, Help and About. The
 * frame each sprite shows reveals what is selected: frame 1 is the selected item.
 */
package principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

	@Before
	public void mainMenu() throws Exception {
		Phone.toMenu();
	}

	@Test
	public void keysAndTouchMoveAndTriggerTheMainMenu() throws Exception {
		// With nothing selected, DOWN selects item 0, and UP from item 0 wraps round to item 4.
		Phone.key(Canvas.DOWN);
		Phone.await("New game selected", () -> Phone.frames().indexOf(1) == 0);
		Phone.key(Canvas.UP);
		Phone.await("Exit selected", () -> Phone.frames().indexOf(1) == 4);
		Phone.key(Canvas.UP);
		Phone.await("About selected", () -> Phone.frames().indexOf(1) == 3);
		Phone.key(Canvas.FIRE);
		Phone.await("About", () -> Phone.game().state == Phone.game().ABOUT);
		Phone.key(Canvas.FIRE);
		Phone.await("the main menu", () -> Phone.game().state == Phone.game().MENU);

		// Item 2 is Help, and the press goes one pixel inside its top-left corner.
		int[] help = Phone.painted().items().get(2);
		// A press only selects the item, so the state must still be MENU until the release
		// triggers Help.
		Phone.display().pointerPressed(help[0] + 1, help[1] + 1);
		Phone.await("Help selected", () -> Phone.frames().indexOf(1) == 2);
		assertEquals(Phone.game().MENU, Phone.game().state);
		Phone.display().pointerReleased(help[0] + 1, help[1] + 1);
		Phone.await("Help", () -> Phone.game().state == Phone.game().HELP);
		Phone.key(Canvas.FIRE);
		Phone.await("the main menu", () -> Phone.game().state == Phone.game().MENU);
	}

	@Test
	public void theSoundItemTurnsTheMusicOnAndOff() throws Exception {
		boolean before = Phone.game().soundEnabled;
		Phone.tapItem(1);
		Phone.await("the sound switched", () -> Phone.game().soundEnabled != before);
		// The sound item shows frame 2 while sound is off and frame 0 while it is on. It is not
		// left selected after a tap.
		assertEquals(before ? 2 : 0, (int) Phone.frames().get(1));
		Phone.tapItem(1);
		Phone.await("the sound switched back", () -> Phone.game().soundEnabled == before);
		assertEquals(before ? 0 : 2, (int) Phone.frames().get(1));
	}

	@Test
	public void helpShowsTheGoalAndTheControlsAndItsButtonReturns() throws Exception {
		Phone.tapItem(2);
		Phone.await("Help", () -> Phone.texts().contains("Goal"));
		assertTrue(Phone.texts().contains("Keyboard controls"));
		// The touch controls section appears exactly when the canvas reports pointer events.
		assertEquals(Phone.game().hasPointerEvents(), Phone.texts().contains("Touch controls"));
		Phone.tapItem(0);
		Phone.await("the main menu", () -> Phone.game().state == Phone.game().MENU);
	}

	@Test
	public void aboutShowsTheCreditsAndItsButtonReturns() throws Exception {
		Phone.tapItem(3);
		Phone.await("About", () -> Phone.texts().contains("Snake Of A Down"));
		assertTrue(Phone.texts().contains("Designer"));
		Phone.tapItem(0);
		Phone.await("the main menu", () -> Phone.game().state == Phone.game().MENU);
	}
}
