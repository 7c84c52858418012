/*
 * Follows the start: the animated ad changes frame, Skip goes to the splash (state 0), and the
 * main menu comes at least 1.9 s later. Once the ad's repaint thread has ended, the menu shows
 * sound off and nothing selected.
 */
package principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

	@Test
	public void theAnimatedAdLeadsThroughTheSplashToTheMainMenu() throws Exception {
		Phone.start();
		Image first = Phone.painted().drawn.get(0);
		Phone.await("the ad's next frame", () -> Phone.painted().drawn.get(0) != first);
		long skipped = System.currentTimeMillis();
		Phone.command("Skip", Command.EXIT);
		Phone.await("the splash", () -> Phone.current() instanceof SnakeCanvas);
		assertEquals(0, Phone.game().state);
		Phone.toMenu();
		assertTrue(System.currentTimeMillis() - skipped >= 1900);
		Phone.await("the ad's repaints to end", () -> !Phone.adsRunning("run"));
		// Frame 2 on item 1 means sound off, and no 1 anywhere means no item is selected.
		assertEquals(java.util.Arrays.asList(0, 2, 0, 0, 0), Phone.frames());
	}
}
