/*
 * With the ad resource missing, the MIDlet must show an Alert saying offline mode is not
 * supported, then end. A subclass records what is on screen when destroyApp is called.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDletStateChangeException;

import org.junit.Test;

import principal.Phone;
import principal.Principal;

public class NoAdTest {

	/** The MIDlet, watched: what it shows when it is asked to end. */
	public static class Watched extends Principal {
		static Displayable shown;

		protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
			// Only the first destroyApp call records the screen.
			if (shown == null) {
				try {
					// Waits up to Phone's 15 s for the Alert to be current before recording it.
					Phone.await("an alert", () -> Display.getDisplay(this).getCurrent() instanceof Alert);
				} catch (Exception e) {
					// destroyApp may throw only MIDletStateChangeException, so the checked
					// exception is wrapped.
					throw new IllegalStateException(e);
				}
				shown = Display.getDisplay(this).getCurrent();
			}
			super.destroyApp(unconditional);
		}
	}

	@Test
	public void withoutAnAdTheAppSaysOfflineModeAndExits() throws Exception {
		AdSession.AD_RESOURCE = "/none.gif";
		// Phone launches one emulator per JVM and returns at once if a MIDlet is already set. This
		// test therefore runs Watched only when it is the first to launch.
		Phone.launch("unnamed.NoAdTest$Watched");
		Phone.await("the MIDlet to end", () -> !Phone.running());
		assertEquals("Offline mode not supported", ((Alert) Watched.shown).getString());
	}
}
