/*
 * Sets up the race where the ad session calls releaseLock before startAds has reached waitLock.
 * The test then checks that startAds still returns rather than waiting for ever.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import principal.Phone;

public class AdLoadingTest {

	@Test
	public void anAnswerThatComesBeforeStartAdsWaitsEndsTheLoading() throws Exception {
		Phone.start();
		// A missing resource makes the stub's loadAd get status 2 from GameSession and throw.
		AdSession.AD_RESOURCE = "/none.gif";
		// the listener holds the failing session until the test has checked
		CountDownLatch failed = new CountDownLatch(1), checked = new CountDownLatch(1);
		AdListener listener = (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
				new Class<?>[] { AdListener.class }, (proxy, method, args) -> {
					failed.countDown();
					checked.await();
					return null;
				});
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		Thread caller = new Thread(() -> AdsInitializer.startAds(midlet, listener));
		Field field = AdsInitializer.class.getDeclaredField("lock");
		field.setAccessible(true);
		Object lock = field.get(null);
		// Holding AdsInitializer's lock keeps the caller blocked on its way into waitLock. The
		// release happens inside this block, before the caller can enter.
		synchronized (lock) {
			caller.start();
			failed.await();
			Phone.await("startAds at the lock", () -> caller.getState() == Thread.State.BLOCKED
					&& Arrays.toString(caller.getStackTrace()).contains("waitLock"));
			// the session answers, as it does once it has failed, before startAds waits
			AdsInitializer.releaseLock();
		}
		// Five seconds is the limit for startAds to return. A live caller after that means it is
		// waiting on an answer that has already come.
		caller.join(5000);
		assertFalse("startAds still waits", caller.isAlive());
		checked.countDown();
	}
}
