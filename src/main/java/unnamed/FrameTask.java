/*
 * Timer task that steps the shared Animator's barSpacing by one each run, wrapping after
 * frameCount.
 */
package unnamed;

import java.util.TimerTask;

final class FrameTask extends TimerTask
{
    private final Animator animator;



    FrameTask(Animator animator)
    {
        this.animator = animator;
    }

    public final void run()
    {
        animator.barSpacing = (animator.barSpacing + 1) % (animator.frameCount + 1);
    }
}
