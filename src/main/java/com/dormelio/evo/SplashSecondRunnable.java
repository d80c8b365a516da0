package com.dormelio.evo;

/**
 * Posted callback that also hands control to SplashActivity.launchNextScreen when run.
 */
final class SplashSecondRunnable
    implements Runnable
{

    final SplashActivity splashActivity;

    SplashSecondRunnable(SplashActivity splashactivity)
    {
        super();
        splashActivity = splashactivity;
    }

    public final void run()
    {
        splashActivity.launchNextScreen();
    }
}
