package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * This class handles the fetching and displaying of ads.
 */
public final class AdsInitializer
        extends Canvas
        implements Runnable,
        CommandListener {


    //Singleton instance
    private static AdsInitializer instance = new AdsInitializer();

    /**
     * Written once, by the private constructor, when the singleton is created at class load. All
     * later layout and scaling reads these values, not the current canvas size.
     */
    private static int screenWidth,
            screenHeight;

    protected static MIDlet midlet;
    /**
     * Ad Session object
     */
    private AdSession adSession;
    /**
     * Thread lock
     */
    private static Object lock = new Object();
    /**
     * The screen containing ads
     */
    protected Displayable adScreen;
    /**
     * Screen to switch back to
     */
    private static Displayable previousScreen;
    /**
     * Command for opening the URL
     */
    private Command goCommand;
    /**
     * Command for skipping the ad
     */
    private Command skipCommand;
    //True until the commands have been added
    private static boolean commandsPending = true;
    //Coordinates on thr screen
    private int pointerX, pointerY;
    /**
     * Current image
     */
    private Image adImage;
    protected Vector ads;
    private int adWidth,
            adHeight;
    private int adX,
            adY;
    private static volatile boolean loading = false;
    private Animator animation;
    static boolean animated = false;
    static boolean showingAds = false;
    private static Image logoImage;
    //Key State flag: 1 opens the ad on fire, 2 skips it
    private int keyState;

    /**
     * Only records the canvas size. The static field creates this object once at class load.
     */
    private AdsInitializer() {
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    /**
     * Blocks the caller with no timeout until releaseLock runs. Returns the ads vector only for
     * status 0 or 3, and null for any other status or any exception. The session stays inactive,
     * so no listener is set and nothing is shown.
     */
    public static Vector requestAds(MIDlet midlet) {
        try {
            AdsInitializer.midlet = midlet;

            //Reset the state
            getInstance().resetState();

            getInstance().adSession = new AdSession(AdsInitializer.midlet,
                    screenWidth, screenHeight);

            //Status 4: the app id is missing or invalid
            if (getInstance().adSession.getStatus() == 4) {
                System.out.println("YOUR APP ID IS INVALID!!"
                        + " please verify that your Jad and manifest files"
                        + " contains the IA-X-appID parameter");
                return null;
            }

            // The session must be set up before waitLock, because waitLock(-1) waits without limit
            // and only releaseLock wakes it.
            getInstance().adSession.setActive(false);



            //Wait until the ad session releases the lock
            waitLock(-1);


            //Status 0: ad downloaded, status 3: default ad
            if (getInstance().adSession.getStatus() == 0
                    || getInstance().adSession.getStatus() == 3) {


                return getInstance().ads;
            }


            //Otherwise
            return null;
        } catch (Exception e) {
            //Otherwise
            return null;
        }
    }

    /**
     * Shows a loading canvas, then blocks until the session releases the lock. On status 0 or 3 it
     * tells the listener and shows the ad with GO and Skip commands. Every exception is caught
     * here, so the caller never sees one.
     */
    public static void startAds(MIDlet midlet, AdListener listener) {
        try {
            AdsInitializer.midlet = midlet;

            //Reset the state
            getInstance().resetState();

            //Save the current screen
            previousScreen = Display.getDisplay(
                    AdsInitializer.midlet).getCurrent();

            // If the logo resource is missing, createImage throws and startAds returns before any
            // screen is shown.
            logoImage = Image.createImage("/logo.jpg");

            // The animator has to exist before the canvas becomes current, because paint reads it
            // while loading is true.
            getInstance().animation = new Animator(
                    screenWidth - 40, 30, 5, 10, 0xBA55D3);
            // Schedule the loading animation on a timer
            Animator loadingAnimation = getInstance().animation;
            // The first frame runs after one period, then once per period.
            loadingAnimation.timer = new Timer();
            loadingAnimation.timer.schedule(new FrameTask(loadingAnimation),
                    loadingAnimation.period, loadingAnimation.period);
            // inicia a thread do background


            new Thread(instance).start();

            //Set the title
            instance.setTitle("loading...");

            //Show this canvas as the ad screen
            getInstance().adScreen = instance;
            getInstance().adScreen.setCommandListener(instance);
            // loading is already true, so the first paint draws the loading bars rather than the
            // ad branch.
            Display.getDisplay(
                    AdsInitializer.midlet).setCurrent(getInstance().adScreen);


            getInstance().adSession = new AdSession(AdsInitializer.midlet,
                    screenWidth, screenHeight);

            //Status 4: the app id is missing or invalid
            if (getInstance().adSession.getStatus() == 4) {
                System.out.println("YOUR APP ID IS INVALID!!"
                        + " please verify that your Jad and manifest files"
                        + " contains the IA-X-appID parameter");
                // This path returns before waitLock. releaseLock here only clears loading and
                // wakes a waiter, if there is one.
                releaseLock();
                return;
            }

            //Set the ad Session
            if (null != getInstance().adSession) {
                getInstance().adSession.setListener(listener);
            }

            getInstance().adSession.setActive(true);


            //Wait until the ad session releases the lock
            waitLock(-1);
            //FAZE THREAD FICAR EM PLAY
            new Thread(instance).start();

            //Status 0: ad downloaded, status 3: default ad
            if (getInstance().adSession.getStatus() == 0
                    || getInstance().adSession.getStatus() == 3) {

                //Notify the  listener... if this is a success
                if (null != getInstance().adSession.getListener()
                        && getInstance().adSession.getStatus() == 0) {
                    getInstance().adSession.getListener().inneractiveOnReceiveAd();
                }

                //Notify the listener that a default photo  has been downloaded
                if (null != getInstance().adSession.getListener()
                        && getInstance().adSession.getStatus() == 3) {
                    getInstance().adSession.getListener().inneractiveOnReceiveDefaultAd();
                }
                //Create the commands
                if (commandsPending) {
                    // commandsPending starts true and is cleared here, so GO and Skip are added once
                    // for the singleton, even across several startAds calls.
                    getInstance().goCommand = new Command("GO",
                            Command.OK, 1);
                    getInstance().skipCommand = new Command("Skip",
                            Command.EXIT, 1);
                    instance.addCommand(getInstance().goCommand);
                    instance.addCommand(getInstance().skipCommand);
                    commandsPending = false;
                }


                //Set the title
                instance.setTitle("Ads by inneractive");
                //Start the adscreen
                getInstance().adScreen = instance;
                getInstance().adScreen.setCommandListener(instance);
                Display.getDisplay(AdsInitializer.midlet).setCurrent(getInstance().adScreen);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.inneractiveOnFailedToReceiveAd();
            }
        }
    }

    /**
     * Creates an instance only when the field is null. Since the field is set at class load, this
     * normally returns the same object.
     */
    static AdsInitializer getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new AdsInitializer();
        return instance;
    }

    /**
     * Dispatches on command type, not identity: OK opens the link and EXIT skips.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c.getCommandType() == Command.OK) {
            openAdLink();
        } else if (c.getCommandType() == Command.EXIT) {
            skipAd();
        }
    }

    /**
     * Clearing showingAds ends the frame loop in run after its current pass.
     */
    private void openAdLink() {
        showingAds = false;
        String url = adSession.getUrl();
        try {
            //Notify listener of the clicking
            if (null != getInstance().adSession.getListener()) {
                getInstance().adSession.getListener().inneractiveOnClickAd();
            }

            //Open the link
            boolean success = midlet.platformRequest(url);
            // A true result means the platform needs the MIDlet to exit before it handles the
            // request. showPreviousScreen still runs afterwards.
            if (success) {
                midlet.notifyDestroyed();
            }

            //Return to the previous screen
            showPreviousScreen();

        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void skipAd() {
        showingAds = false;
        //Notify listener of skipping
        if (null != getInstance().adSession.getListener()) {
            getInstance().adSession.getListener().inneractiveOnSkipAd();
        }
        //Return to the previous screen
        Display.getDisplay(
                midlet).setCurrent(previousScreen);
    }

    /**
     * A timeout of zero or less waits without limit. It waits only while loading, so a release
     * that came before the wait is not lost.
     */
    private static void waitLock(long timeOut) {
        synchronized (lock) {
            try {
                if (timeOut > 0) {
                    if (loading) {
                        lock.wait(timeOut);
                    }
                } else {
                    while (loading) {
                        lock.wait();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * notify wakes only one waiter. Clearing loading switches paint from the loading bars to the
     * ad.
     */
    protected static void releaseLock() {
        synchronized (lock) {
            try {
                lock.notify();
                loading = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    /**
     * Saves the caller's clip, paints the whole canvas, and restores the clip at the end.
     */
    public final void paint(Graphics g) {
        int[] clip = new int[4];
        clip[0] = g.getClipX();
        clip[1] = g.getClipY();
        clip[2] = g.getClipWidth();
        clip[3] = g.getClipHeight();

        // paint background here...
        g.setColor(0xf5f5f5);
        g.setClip(0, 0, getWidth(), getHeight());
        g.fillRect(0, 0, getWidth(), getHeight());

        //If we're still loading, show the loading bar
        if (!loading) {
            //Only draw when there is an ad session
            if (null != getInstance().adSession) {
                getInstance().adImage = getInstance().adSession.getAdImage();

                //Show the image if there is one
                if (null != getInstance().adImage) {
                    adWidth = getInstance().adImage.getWidth();
                    adHeight = getInstance().adImage.getHeight();

                    Image displayImage;

                    // Images taller than 100 px are stretched to fill the screen by
                    // nearest-neighbour sampling, one axis at a time.
                    if (adHeight > 100) {
                        //produce a resized version of the image
                        Image source = getInstance().adImage;
                        int w0 = source.getWidth();
                        int h0 = source.getHeight();

                        // The horizontal pass goes into a screenWidth x h0 buffer, which the
                        // vertical pass then stretches to full height.
                        Image hbarImage = Image.createImage(screenWidth, h0);
                        Graphics hbarGraphics = hbarImage.getGraphics();
                        int x_src = 0;
                        // The step is 16.16 fixed point, starting half a step in so that pixel
                        // centres are sampled. Example: w0=200 and screenWidth=240 give dx=54613.
                        // Column 0 takes source column 0, and column 239 takes
                        // (27306+239*54613)>>16 = 199.
                        int dx = (w0 << 16) / screenWidth;
                        x_src += dx / 2;

                        for (int x = 0; x < screenWidth; ++x) {
                            hbarGraphics.setClip(x, 0, 1, h0);
                            // The 1 px clip keeps only the shifted source column that lands on x.
                            hbarGraphics.drawImage(source, x - (x_src >> 16), 0, Graphics.LEFT | Graphics.TOP);
                            x_src += dx;
                        }

                        Image resizedImage = Image.createImage(screenWidth, screenHeight);
                        Graphics resizedGraphics = resizedImage.getGraphics();
                        int y_src = 0;
                        // Same fixed-point scheme for rows, using the horizontally scaled buffer
                        // as the source.
                        int dy = (h0 << 16) / screenHeight;
                        y_src += dy / 2;
                        for (int y = 0; y < screenHeight; ++y) {
                            resizedGraphics.setClip(0, y, screenWidth, 1);
                            resizedGraphics.drawImage(hbarImage, 0, y - (y_src >> 16), Graphics.LEFT | Graphics.TOP);
                            y_src += dy;
                        }

                        displayImage = resizedImage;
                        // Uses the scaled size, so the tap rectangle covers the whole stretched
                        // image.
                        adWidth = displayImage.getWidth();
                        adHeight = displayImage.getHeight();
                    } else {
                        displayImage = getInstance().adImage;
                    }

                    // Matches the centred drawImage below. pointerPressed uses these bounds for
                    // its hit test.
                    adX = (screenWidth - adWidth) / 2;
                    adY = (screenHeight - adHeight) / 2;

                    g.drawImage(displayImage, getWidth() >> 1, getHeight() >> 1,
                            Graphics.VCENTER | Graphics.HCENTER);



                } //There's no image to show yet, skip the ad
                else {
                    // This switches screens from inside paint whenever the session has no image.
                    showPreviousScreen();
                }
            }
        } else // animacao de carregamento
        {
            // paint background here...
            g.setColor(0xf5f5f5);
            g.fillRect(0, 0, screenWidth, screenHeight);
            try {
                // Any drawing exception is ignored, so the loading bars still draw.
                g.drawImage(logoImage, 60, 30, Graphics.HCENTER | Graphics.VCENTER);
            } catch (Exception e) {
            }
            // Bars are drawn relative to (20, half the height). The matching translate below
            // restores the origin before the clip is reset.
            g.translate(20, screenHeight / 2);
            // draw the bars of the loading animation
            Animator loadingAnimation = animation;
            g.setColor(loadingAnimation.color);
            for (int i = 0; i < loadingAnimation.barCount; i++) {
                g.fillRect(i * (loadingAnimation.barWidth + loadingAnimation.barSpacing), 0,
                        loadingAnimation.barWidth, loadingAnimation.barHeight);
            }
            g.translate(-20, -(screenHeight / 2));
        }

        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    protected final void pointerPressed(int newX,
            int newY) {
        pointerX = newX;
        pointerY = newY;

        // Inclusive on all four edges.
        if (pointerX >= adX
                && pointerX <= adX + adWidth
                && pointerY >= adY
                && pointerY <= adY + adHeight) {
            openAdLink();
        }

        repaint();
    }

    protected final void pointerReleased(int newX,
            int newY) {
        pointerX = newX;
        pointerY = newY;

        repaint();
    }

    protected final void keyReleased(int keyCode) {
    }

    /**
     * LEFT arms skip and RIGHT arms open. FIRE opens only when keyState is 1. Otherwise it skips,
     * including before any LEFT or RIGHT, since keyState starts at 0.
     */
    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);

        switch (gameAction) {
            case Canvas.LEFT:
                keyState = 2;
                break;
            case Canvas.RIGHT:
                keyState = 1;
                break;
            case Canvas.FIRE:
                if (keyState == 1) {
                    openAdLink();
                } else {
                    skipAd();
                }
                break;
            default:
                break;

        }

        repaint();
    }

    private static void showPreviousScreen() {
        //Return to the previous screen
        Display.getDisplay(
                midlet).setCurrent(previousScreen);
    }

    /**
     * The mode depends on whether the ad is animated. resetState clears animated, so threads
     * started from startAds take the 50 ms repaint loop, which ends once loading is over. The
     * other branch plays animation frames while showingAds holds.
     */
    public final void run() {
        if (!animated) {
            do {
                try {
                    repaint();

                    synchronized (this) {
                        // Timed wait on this, used as a 50 ms pause between repaints.
                        this.wait(50L);    // wait a 'reasonable' amount of time for the repaint to execute in another thread.
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (loading);
        } else if (adSession != null && getInstance().adSession.getAdImage() != null) {
            int currentFrame, len;
            while (showingAds) {
                // showingAds is checked only between full passes over all frames.
                len = adSession.animation.getCount();
                for (int i = 0; i < len; ++i) {
                    currentFrame = adSession.animation.getFrame(i);
                    adSession.showFrame(currentFrame);
                    int time = adSession.animation.getDelay(i);

                    repaint();
                    // Blocks until the frame is painted, so each frame stays up for its full
                    // delay.
                    serviceRepaints();

                    try {
                        Thread.sleep(time);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Gives a fresh empty vector with capacity 2, clears animated so run threads take the
     * repaint-loop branch, and marks the ad as loading until releaseLock.
     */
    private void resetState() {
        getInstance().ads = null;


        ads = new Vector(2);
        animated = false;
        loading = true;
    }
} //end class
