/*
 * Holds a SplashActivity so a posted or delayed callback can call its launchNextScreen later; the
 * activity is held until run() fires.
 */
package com.dormelio.evo;

/**
 * Posted callback that hands control to SplashActivity.launchNextScreen when it runs.
 */
final class DelayedLaunchRunnable
    implements Runnable
{

    final SplashActivity splashActivity;

    DelayedLaunchRunnable(SplashActivity splashactivity)
    {
        super();
        splashActivity = splashactivity;
    }

    public final void run()
    {
        splashActivity.launchNextScreen();
    }
}
