/*
 * Checks that pauseApp freezes the snake and startApp lets it move on by one 10 px cell to the
 * right, its starting heading.
 */
package principal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {

	@Test
	public void pauseStopsTheSnakeAndStartResumesIt() throws Exception {
		Phone.toMenu();
		GameTest.play(0);
		int[] start = PlayTest.head();
		Phone.await("a step", () -> PlayTest.head()[0] != start[0]);
		Phone.access().pauseApp();
		// Two delays pass before the head is sampled, so a step already under way has finished.
		Thread.sleep(2 * Phone.game().delay);
		int[] stood = PlayTest.head();
		Thread.sleep(3 * Phone.game().delay);
		assertArrayEquals(stood, PlayTest.head());
		Phone.access().startApp();
		Phone.await("the next step", () -> PlayTest.head()[0] != stood[0]);
		assertEquals(stood[0] + 10, PlayTest.head()[0]);
	}
}
