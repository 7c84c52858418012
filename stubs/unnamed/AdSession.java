/*
 * Stand-in for the ad network's session: the ad network can't be had here. It serves one
 * placeholder ad, the GIF at AD_RESOURCE beside it, decoded with the project's GameSession, and a
 * plain http://localhost/ link. Only the members that AdsInitializer and AdLoaderThread call.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final class AdSession {

    /**
     * The served ad. A test may point it at a missing resource to take the ad away.
     */
    static String AD_RESOURCE = "/ad.gif";

    private int status;
    private int state;
    private AdListener listener;
    private String url;
    private Image adImage;
    Animation animation;

    AdSession(MIDlet midlet, int width, int height) {
    }

    int getStatus() {
        return status;
    }

    /**
     * Starts loading the ad on the project's loader thread, whatever the value.
     */
    void setActive(boolean active) {
        new AdLoaderThread(this, false).start();
    }

    void setListener(AdListener listener) {
        this.listener = listener;
    }

    AdListener getListener() {
        return listener;
    }

    String getUrl() {
        return url;
    }

    Image getAdImage() {
        return adImage;
    }

    void showFrame(int frame) {
        adImage = animation.gif.getFrame(frame);
    }

    static void setStatus(AdSession session, int status) {
        session.status = status;
    }

    static void setState(AdSession session, int state) {
        session.state = state;
    }

    static AdListener listenerOf(AdSession session) {
        return session.listener;
    }

    /**
     * Decodes the served ad, hands its first frame and link to AdsInitializer as a default ad
     * (status 3), and wakes the caller. A decoding failure throws.
     */
    static void loadAd(AdSession session, boolean isRetry) throws IOException {
        InputStream in = AdSession.class.getResourceAsStream(AD_RESOURCE);
        GameSession gif = new GameSession();
        int read = gif.read(in == null ? null : new DataInputStream(in));
        if (read != 0) {
            throw new IOException("ad not read, status " + read);
        }
        session.animation = new Animation(gif);
        session.adImage = gif.getFrame(0);
        session.url = "http://localhost/";
        session.status = 3;
        AdsInitializer.getInstance().ads.addElement(session.adImage);
        AdsInitializer.getInstance().ads.addElement(session.url);
        if (gif.getFrameCount() > 1) {
            AdsInitializer.animated = true;
            AdsInitializer.showingAds = true;
        }
        AdsInitializer.releaseLock();
    }

    /**
     * The ad's frames in order, each shown for its own delay.
     */
    static final class Animation {

        private final GameSession gif;

        Animation(GameSession gif) {
            this.gif = gif;
        }

        int getCount() {
            return gif.getFrameCount();
        }

        int getFrame(int position) {
            return position;
        }

        int getDelay(int position) {
            return gif.getFrameDelay(position);
        }
    }
}
