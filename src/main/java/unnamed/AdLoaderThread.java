package unnamed;

/**
 * This class fetches an ad for an ad session on its own thread
 */
final class AdLoaderThread extends Thread {

    private final AdSession session;
    /**
     * Chooses status 1 for a first load and 2 for a retry.
     */
    private final boolean isRetry;

    /**
     * Initializes the loader
     */
    AdLoaderThread(AdSession session, boolean isRetry) {
        this.session = session;
        this.isRetry = isRetry;
    }

    /**
     * Loads the ad; on failure notifies the listener and releases the waiting thread
     */
    public final void run() {

        try {

            if (!isRetry) {
                AdSession.setStatus(session, 1);
            } else {
                AdSession.setStatus(session, 2);
            }

            AdSession.loadAd(session, isRetry);

        } catch (Exception e) {
            e.printStackTrace();
            AdSession.setState(session, 1);
            if (null != AdSession.listenerOf(session)) {
                AdSession.listenerOf(session).inneractiveOnFailedToReceiveAd();
            }
            // Without this, a caller blocked in waitLock(-1) in startAds or requestAds would never
            // resume after a failure.
            AdsInitializer.releaseLock();
        }
    }
}
