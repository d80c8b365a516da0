/*
 * Posted by onSplashReady when the launch intent carries notification actions, so the next screen
 * opens without the splash delay.
 */
package com.dormelio.evo;

/**
 * Posted callback that also hands control to SplashActivity.launchNextScreen when run.
 */
final class NotificationLaunchRunnable
    implements Runnable
{

    final SplashActivity splashActivity;

    NotificationLaunchRunnable(SplashActivity splashactivity)
    {
        super();
        splashActivity = splashactivity;
    }

    public final void run()
    {
        splashActivity.launchNextScreen();
    }
}
