/*
 * Builds small GIF streams byte by byte and decodes them with GameSession. The checks cover frame
 * count, delays, transparency, disposal, a second read on the same object, and the status codes
 * for no stream and a bad header.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import principal.Phone;

public class GameSessionTest {

	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;

	@BeforeClass
	public static void device() throws Exception {
		// images need the emulator's device; the ad it decodes at start is done by then
		Phone.start();
	}

	/** Graphic control: disposal, delay in 1/100 s, transparent index or -1. */
	private static void control(ByteArrayOutputStream gif, int disposal, int delay, int transparent) {
		gif.write(0x21);
		gif.write(0xF9);
		gif.write(4);
		gif.write(disposal << 2 | (transparent < 0 ? 0 : 1));
		gif.write(delay);
		gif.write(0);
		gif.write(Math.max(transparent, 0));
		gif.write(0);
	}

	/** An image at (x, y), its pixels LZW coded with 3-bit codes: a clear code before every two. */
	private static void image(ByteArrayOutputStream gif, int x, int y, int w, int h, int... pixels) {
		// Writes an image descriptor with only the low bytes of x, y, width and height, and a
		// packed byte of 0, so there is no local colour table.
		gif.write(0x2C);
		gif.write(new byte[] { (byte) x, 0, (byte) y, 0, (byte) w, 0, (byte) h, 0, 0 }, 0, 9);
		// Minimum code size 2 makes code 4 the clear code and code 5 the end code, with 3-bit
		// codes. Clearing before every second pixel keeps the table below 8 entries, so the code
		// width never grows.
		gif.write(2);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int bits = 0, count = 0;
		// Codes are packed least significant bit first. For example, pixels 0,0,0,0 give codes
		// 4,0,0,4,0,0,5, which is 21 bits: two full bytes in the loop and one final partial byte.
		for (int i = 0; i <= pixels.length; i++) {
			int[] codes = i == pixels.length ? new int[] { 5 } : i % 2 == 0 ? new int[] { 4, pixels[i] } : new int[] { pixels[i] };
			for (int code : codes) {
				bits |= code << count;
				count += 3;
				while (count >= 8) {
					data.write(bits & 0xFF);
					bits >>= 8;
					count -= 8;
				}
			}
		}
		// Whatever bits remain, fewer than 8, become the last byte.
		if (count > 0) {
			data.write(bits);
		}
		// All data goes into one sub-block, a length byte followed by the bytes, and a zero block
		// ends the image.
		gif.write(data.size());
		gif.write(data.toByteArray(), 0, data.size());
		gif.write(0);
	}

	private static GameSession read(byte[] bytes) {
		GameSession session = new GameSession();
		// Status 0 means the stream decoded; anything else fails here.
		assertEquals(0, session.read(new DataInputStream(new ByteArrayInputStream(bytes))));
		return session;
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		// getRGB fills one ARGB value for the single pixel at (x, y).
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	/** 2x2, a global table of red, green, blue and white, white the background. */
	private static ByteArrayOutputStream header() {
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		// The logical screen is 2x2. Packed byte 0x81 sets a global table of 2^(1+1) = 4 colours,
		// and background index 3 is white. That makes 13 header bytes plus 12 table bytes, 25 in
		// all.
		gif.write(new byte[] { 'G', 'I', 'F', '8', '9', 'a', 2, 0, 2, 0, (byte) 0x81, 3, 0,
				(byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255 }, 0, 25);
		return gif;
	}

	@Test
	public void framesComposeWithTransparencyAndDisposal() {
		ByteArrayOutputStream gif = header();
		control(gif, 1, 5, -1);
		image(gif, 0, 0, 2, 2, 0, 0, 0, 0);
		// green is transparent: the red beneath shows; disposal 2 then clears to the background
		control(gif, 2, 7, 1);
		// The pixels are blue, green, green and blue. Green is transparent, so (1,0) and (0,1)
		// keep the red beneath.
		image(gif, 0, 0, 2, 2, 2, 1, 1, 2);
		control(gif, 1, 0, -1);
		image(gif, 1, 1, 1, 1, 1);
		gif.write(0x3B);
		GameSession session = read(gif.toByteArray());

		assertEquals(3, session.getFrameCount());
		// Delays are given in hundredths of a second and reported in milliseconds: 5 becomes 50
		// and 7 becomes 70.
		assertEquals(50, session.getFrameDelay(0));
		assertEquals(70, session.getFrameDelay(1));
		// Index 3 is past the three frames, so the delay is -1 and the frame, checked below, is
		// null.
		assertEquals(-1, session.getFrameDelay(3));
		assertEquals(RED, pixel(session.getFrame(0), 1, 1));
		Image second = session.getFrame(1);
		assertEquals(BLUE, pixel(second, 0, 0));
		assertEquals(RED, pixel(second, 1, 0));
		assertEquals(BLUE, pixel(second, 1, 1));
		// Disposal 2 on the second frame cleared it to the white background. The third frame then
		// drew green only at (1,1).
		assertEquals(WHITE, pixel(session.getFrame(2), 0, 0));
		assertEquals(GREEN, pixel(session.getFrame(2), 1, 1));
		assertNull(session.getFrame(3));
	}

	@Test
	public void aSecondReadStartsFromABlankCanvas() {
		ByteArrayOutputStream red = header(), green = header();
		control(red, 1, 0, -1);
		image(red, 0, 0, 2, 2, 0, 0, 0, 0);
		red.write(0x3B);
		// This stream has no control block, so its one green pixel is the whole frame.
		image(green, 1, 1, 1, 1, 1);
		green.write(0x3B);
		GameSession session = read(red.toByteArray());
		assertEquals(0, session.read(new DataInputStream(new ByteArrayInputStream(green.toByteArray()))));
		// Pixel (0,0) is the background white, not the red left by the first read.
		assertEquals(WHITE, pixel(session.getFrame(0), 0, 0));
		assertEquals(GREEN, pixel(session.getFrame(0), 1, 1));
	}

	@Test
	public void noStreamIsStatusTwoAndABadHeaderStatusOne() {
		// A null stream gives status 2, and a wrong signature gives status 1.
		assertEquals(2, new GameSession().read(null));
		byte[] bad = { 'G', 'I', 'G', '8', '9', 'a', 2, 0, 2, 0, 0, 0, 0, 0x3B };
		assertEquals(1, new GameSession().read(new DataInputStream(new ByteArrayInputStream(bad))));
	}
}
