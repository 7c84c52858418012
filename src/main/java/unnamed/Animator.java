package unnamed;

import java.util.Timer;

public final class Animator
{
    public long period;
    public int barHeight;
    int barWidth;
    int color;
    int frameCount;
    int barCount;
    int barSpacing;
    Timer timer;



    public Animator(int width, int height, int size, int frames, int rgb)
    {
        period = 250L;
        barHeight = 30;
        frameCount = 10;
        color = 0xba55d3;
        barWidth = 5;
        // The width sets the bar count. For example, a width of 240 gives 235 / 10 - 5 = 18.
        barCount = (width - 5) / 10 - 5;
    }
}
