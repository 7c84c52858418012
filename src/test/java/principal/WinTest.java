/*
 * Makes the snake half the board's length to win, then checks that a following game on the same
 * difficulty keeps playing after a step.
 */
package principal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WinTest {

	@Test
	public void aSnakeAsLongAsHalfTheBoardWinsAndTheNextGamePlays() throws Exception {
		Phone.toMenu();
		GameTest.play(2);
		// the length reaches half the board's 10 px cells
		PlayTest.lengthen((Integer) Phone.field(Phone.game(), "maxCells") / 200 + 1);
		Phone.await("the win", () -> Phone.texts().contains("CONGRATULATIONS"));
		Phone.backToMenu();
		// A fresh game after a win must not end at once, so after one step the state is still
		// PLAYING.
		GameTest.play(2);
		PlayTest.step();
		assertEquals(Phone.game().PLAYING, Phone.game().state);
	}
}
