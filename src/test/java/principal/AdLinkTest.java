/*
 * Checks that each of the ad screen's three ways to open the ad works: a GO command, a tap on the
 * ad, and RIGHT then FIRE. After each one, the test waits for one more emulator message holding
 * the ad's link.
 */
package principal;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Test;

public class AdLinkTest {

	@Test
	public void goATapOnTheAdAndRightThenFireOpenItsLink() throws Exception {
		Phone.start();
		Phone.command("GO", Command.OK);
		Phone.await("the link from GO", () -> Phone.said("http://localhost/") == 1);
		// The first image drawn on the ad screen is the ad, and its x and y give the point to tap.
		int[] ad = Phone.painted().images.get(0);
		Phone.tap(ad[0], ad[1]);
		Phone.await("the link from a tap", () -> Phone.said("http://localhost/") == 2);
		Phone.key(Canvas.RIGHT);
		Phone.key(Canvas.FIRE);
		Phone.await("the link from RIGHT and FIRE", () -> Phone.said("http://localhost/") == 3);
	}
}
