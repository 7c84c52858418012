package principal;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * The phone as a test uses it: the MIDlet started by the headless emulator, driven by keys,
 * pointer and commands, and read off what it paints. One emulator a test JVM.
 */
public final class Phone {

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Every message the emulator showed, such as a platform request. */
	public static final List<String> messages = new ArrayList<String>();

	private static Principal midlet;

	/** Starts the MIDlet in the headless emulator, once. */
	public static void launch() throws Exception {
		launch("principal.Principal");
	}

	public static synchronized void launch(String midletClass) throws Exception {
		// The emulator runs once per JVM, so later tests reuse the MIDlet earlier ones left
		// behind.
		if (midlet != null) {
			return;
		}
		// The emulator calls this from its own threads; said() reads under the same lock.
		Message.addListener((level, title, text, error) -> {
			synchronized (messages) {
				messages.add(text);
			}
		});
		// The emulator gets its own thread; the system class loader makes the cast to Principal
		// and the tests' static fields apply to the MIDlet's own classes.
		new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", midletClass })).start();
		await("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof Principal);
		midlet = (Principal) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the MIDlet and waits until startAds has put up the ad with its commands. */
	public static void start() throws Exception {
		launch();
		// Until startAds returns the ad screen may still be replaced, so a test acting earlier
		// could hit a passing screen.
		await("the ad screen", () -> current() != null && !adsRunning("startAds"));
	}

	/**
	 * Whether a thread runs that method of the ad layer. A person sees the ad once startAds
	 * returns: until then it sets the ad screen again.
	 */
	public static boolean adsRunning(String method) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals("unnamed.AdsInitializer") && frame.getMethodName().equals(method)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean running() {
		return MIDletBridge.getCurrentMIDlet() == midlet;
	}

	public static DisplayAccess display() {
		MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
		return access == null ? null : access.getDisplayAccess();
	}

	public static MIDletAccess access() {
		return MIDletBridge.getMIDletAccess(midlet);
	}

	public static Displayable current() {
		return display() == null ? null : display().getCurrent();
	}

	static SnakeCanvas game() {
		return (SnakeCanvas) current();
	}

	public static void await(String what, Condition condition) throws Exception {
		// Polls every 10 ms for up to fifteen seconds, then fails naming what was awaited.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Presses and releases the key of a game action, such as Canvas.FIRE. */
	public static void key(int gameAction) {
		// Key codes differ per device, so the canvas is asked for the code.
		int code = ((Canvas) current()).getKeyCode(gameAction);
		display().keyPressed(code);
		display().keyReleased(code);
	}

	public static void tap(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
	}

	/** A command of that type, as its soft key gives it. */
	public static void command(String label, int type) {
		// A fresh Command at priority 1: the MIDlet has to tell commands apart by label or type,
		// not by identity.
		display().commandAction(new Command(label, type, 1), current());
	}

	/** How many messages the emulator showed that hold the text. */
	public static int said(String text) {
		synchronized (messages) {
			int count = 0;
			for (String message : messages) {
				count += message.contains(text) ? 1 : 0;
			}
			return count;
		}
	}

	/** Skips the ad if it is up and waits for the main menu. */
	static void toMenu() throws Exception {
		start();
		// On a later test the MIDlet is already past the ad.
		if (!(current() instanceof SnakeCanvas)) {
			command("Skip", Command.EXIT);
		}
		// Also waits through the splash, which is state 0.
		await("the main menu", () -> current() instanceof SnakeCanvas && game().state == game().MENU);
	}

	/** The frame each menu item shows, in order: 0 plain, 1 selected (2 and 3 for sound off). */
	static List<Integer> frames() {
		List<Integer> frames = new ArrayList<Integer>();
		for (int[] item : painted().items()) {
			frames.add(item[4]);
		}
		return frames;
	}

	/** Taps the centre of the menu item at that index. */
	static void tapItem(int index) {
		int[] item = painted().items().get(index);
		tap(item[0] + item[2] / 2, item[1] + item[3] / 2);
	}

	/** From the result screen, as a person taps after the next tick has set the snake back. */
	static void backToMenu() throws Exception {
		await("the game over", () -> texts().contains("GAME OVER") || texts().contains("CONGRATULATIONS"));
		// Two delays cover that tick at any difficulty.
		Thread.sleep(2 * game().delay);
		// On the result screen item 1 leads back to the menu; item 0 opens the ad.
		tapItem(1);
		await("the main menu", () -> game().state == game().MENU);
	}

	/** Steps the menu with DOWN until the item at that index is selected, then presses FIRE. */
	static void choose(int index) throws Exception {
		// Each DOWN waits for the painted frames to change, so no key is sent before the last one
		// took effect.
		while (frames().indexOf(1) != index) {
			List<Integer> before = frames();
			key(Canvas.DOWN);
			await("the selection to move", () -> !frames().equals(before));
		}
		key(Canvas.FIRE);
	}

	public static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		// Only fields declared by the object's own class, not inherited ones.
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The music player that MidiPlayer holds. */
	static Player track() throws Exception {
		return (Player) field(game().midiPlayer, "player");
	}

	/** Paints the current screen and returns what it drew. */
	public static Screen painted() {
		Screen screen = new Screen();
		if (current() != null) {
			display().paint(screen);
		}
		return screen;
	}

	static List<String> texts() {
		return painted().texts;
	}

	/** A Graphics that keeps the strings drawn and the images' places: x, y, width, height. */
	public static final class Screen extends Graphics {
		public final List<String> texts = new ArrayList<String>();
		/** Sprites add their frame. */
		public final List<int[]> images = new ArrayList<int[]>();
		public final List<Image> drawn = new ArrayList<Image>();
		private Font font = Font.getDefaultFont();

		public void drawString(String s, int x, int y, int anchor) {
			texts.add(s);
		}

		public void drawImage(Image img, int x, int y, int anchor) {
			drawn.add(img);
			// Plain images keep four values; drawRegion adds a fifth, which is how items() picks
			// out sprites.
			images.add(new int[] { x, y, img.getWidth(), img.getHeight() });
		}

		public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int x, int y, int anchor) {
			// Frames are counted down the image: source y 40 with height 20 gives frame 2.
			images.add(new int[] { x, y, w, h, ys / h });
		}

		/** The sprites drawn, the menu items. */
		public List<int[]> items() {
			List<int[]> items = new ArrayList<int[]>();
			for (int[] image : images) {
				if (image.length > 4) {
					items.add(image);
				}
			}
			return items;
		}

		public void setColor(int rgb) {
		}

		public void fillRect(int x, int y, int w, int h) {
		}

		public void setFont(Font font) {
			this.font = font;
		}

		public Font getFont() {
			return font;
		}

		public void setClip(int x, int y, int w, int h) {
		}

		public int getClipX() {
			return 0;
		}

		public int getClipY() {
			return 0;
		}

		public int getClipWidth() {
			return 0;
		}

		public int getClipHeight() {
			return 0;
		}

		public void translate(int x, int y) {
		}
	}
}
