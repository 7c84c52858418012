package principal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {

	/** The way the test last steered the snake. */
	private static int heading;

	@Before
	public void newGame() throws Exception {
		Phone.toMenu();
		GameTest.play(0);
		// Every new game starts heading right.
		heading = Canvas.RIGHT;
	}

	/** The 10 px pieces drawn in play: the pepper, the head, then the body. */
	static List<int[]> pieces() {
		List<int[]> pieces = new ArrayList<int[]>();
		for (int[] image : Phone.painted().images) {
			// Only pepper and snake pieces are 10 by 10; score digits are 12 wide.
			if (image[2] == 10 && image[3] == 10) {
				pieces.add(image);
			}
		}
		return pieces;
	}

	static int[] head() {
		// Only x and y, so heads from different paints compare equal.
		return Arrays.copyOf(pieces().get(1), 2);
	}

	static void step() throws Exception {
		int[] head = head();
		Phone.await("a step", () -> !Arrays.equals(head(), head));
	}

	static void turn(int direction) throws Exception {
		Phone.key(direction);
		heading = direction;
		step();
	}

	static boolean sameAxis(int a, int b) {
		return (a == Canvas.LEFT || a == Canvas.RIGHT) == (b == Canvas.LEFT || b == Canvas.RIGHT);
	}

	/** The turn away from the heading towards the middle of the screen. */
	static int aside(int[] head) {
		if (sameAxis(heading, Canvas.LEFT)) {
			// Turning towards the middle keeps the snake off the nearer wall.
			return head[1] < Phone.game().getHeight() / 2 ? Canvas.DOWN : Canvas.UP;
		}
		return head[0] < Phone.game().getWidth() / 2 ? Canvas.RIGHT : Canvas.LEFT;
	}

	/** Steers the head to the pepper, a step at a time, until the snake has grown. */
	static void eat() throws Exception {
		// The count includes the pepper, so growing by one adds exactly one piece.
		int grown = pieces().size() + 1;
		while (pieces().size() < grown) {
			int[] head = head();
			int[] food = pieces().get(0);
			int want = food[0] < head[0] ? Canvas.LEFT : food[0] > head[0] ? Canvas.RIGHT
					: food[1] < head[1] ? Canvas.UP : food[1] > head[1] ? Canvas.DOWN : heading;
			// The game ignores a reverse turn, so the snake leaves that axis first.
			if (want != heading && sameAxis(want, heading)) {
				want = aside(head);
			}
			if (want != heading) {
				turn(want);
			} else {
				step();
			}
		}
	}

	@Test
	public void eatingThePepperGrowsTheSnakeByOneAndScoresTen() throws Exception {
		int pieces = pieces().size();
		eat();
		assertEquals(pieces + 1, pieces().size());
		assertEquals(10, Phone.game().score);
		int digits = 0;
		for (int[] image : Phone.painted().images) {
			// A score of 10 draws two 12 px wide digits.
			digits += image[2] == 12 ? 1 : 0;
		}
		assertEquals(2, digits);
		Phone.backToMenu();
	}

	@Test
	public void aReverseTurnIsIgnoredAndATapBesideTheHeadTurnsIt() throws Exception {
		int[] head = head();
		turn(Canvas.LEFT);
		// LEFT while heading right is ignored: the step still goes 10 px right.
		assertEquals(head[0] + 10, head()[0]);
		head = head();
		// A tap 40 px below the head, while heading right, turns it down.
		Phone.tap(head[0], head[1] + 40);
		step();
		assertArrayEquals(new int[] { head[0], head[1] + 10 }, head());
		Phone.backToMenu();
	}

	@Test
	public void theBodyEndsTheGame() throws Exception {
		assertTrue(circleEnds(7));
		Phone.backToMenu();
	}

	@Test
	public void theHeadMayEnterTheCellTheTailLeaves() throws Exception {
		assertFalse(circleEnds(6));
		Phone.backToMenu();
	}

	/**
	 * Down, down, left, up and up lead the head into the cell of the sixth piece: with seven
	 * pieces the body is still there, with six the tail has just left it. Tells whether that ended
	 * the game before the wall could.
	 */
	static boolean circleEnds(int length) throws Exception {
		lengthen(length);
		// Steps straight on let the stacked new pieces unfold behind the head.
		step();
		step();
		step();
		step();
		for (int direction : new int[] { Canvas.DOWN, Canvas.DOWN, Canvas.LEFT, Canvas.UP, Canvas.UP }) {
			turn(direction);
		}
		Thread.sleep(Phone.game().delay * 3 / 2);
		return Phone.game().state != Phone.game().PLAYING;
	}

	/**
	 * Gives the snake that many pieces, as if it had eaten: the new ones lie on the tail, not where
	 * an earlier game left them.
	 */
	static void lengthen(int length) throws Exception {
		java.lang.reflect.Field field = SnakeCanvas.class.getDeclaredField("length");
		field.setAccessible(true);
		int[] x = (int[]) Phone.field(Phone.game(), "snakeX");
		int[] y = (int[]) Phone.field(Phone.game(), "snakeY");
		// Each new piece copies the one before, so all new pieces land on the current tail's cell.
		for (int i = field.getInt(Phone.game()); i <= length; i++) {
			x[i] = x[i - 1];
			y[i] = y[i - 1];
		}
		field.setInt(Phone.game(), length);
	}
}
