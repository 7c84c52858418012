package unnamed;

import java.util.Timer;

public final class Animator
{
    public long period;
    public int speed;
    int cellSize;
    int color;
    int frameCount;
    int cellCount;
    int frameIndex;
    Timer timer;



    public Animator(int screenWidth, int screenHeight, int gameOverWidth, int playerHeight, int aspectRatio)
    {
        period = 250L;
        speed = 0;
        timer = null;
        frameCount = 0;
        cellCount = 0;
        frameIndex = 0;
        color = 0;
        cellSize = 0;
        speed = 30;
        frameCount = 10;
        color = 0xba55d3;
        cellSize = 5;
        // The width sets the cell count. For example, a width of 240 gives 235 / 10 - 5 = 18.
        cellCount = (screenWidth - 5) / 10 - 5;
    }
}
