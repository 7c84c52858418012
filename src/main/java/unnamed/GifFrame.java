package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One decoded GIF frame and its delay in milliseconds.
 */
final class GifFrame
{
    final Image image;
    /**
     * In milliseconds, ten times the GIF's own hundredths of a second.
     */
    final int delay;

    GifFrame(Image image, int delay)
    {
        this.image = image;
        this.delay = delay;
    }
}
