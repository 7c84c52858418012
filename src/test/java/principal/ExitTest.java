/*
 * Taps the fifth main-menu item and waits for the MIDlet to end.
 */
package principal;

import org.junit.Test;

public class ExitTest {

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.toMenu();
		Phone.tapItem(4);
		Phone.await("the MIDlet to end", () -> !Phone.running());
	}
}
