/*
 * Unbound service that loops one raw audio resource and pauses or resumes it by screen state.
 * onCreate builds the player and registers a receiver for screen on and off broadcasts, and
 * onStartCommand starts playback. Screen-off pauses at once, while screen-on schedules a check
 * that resumes only when the process is foreground, the screen is interactive and sound is enabled
 * in PreferenceStore. onDestroy shuts the executor down and releases the player and the receiver.
 */
package com.dormelio.evo.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;

import com.dormelio.evo.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.PreferenceStore;

public class MusicService extends Service {

    MediaPlayer player;
    /**
     * A single thread, so screen checks run one at a time off the main thread.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    private ScreenStateReceiver screenReceiver = new ScreenStateReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = MediaPlayer.create(this, R.raw.transcendence);
        player.setLooping(true);
        player.setVolume(100, 100);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        registerReceiver(screenReceiver, filter);

        // One check runs about 10 ms after creation, before any screen broadcast arrives.
        scheduleScreenCheck();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player.start();
        // Not sticky: if the system kills the service it is not recreated until started again.
        return START_NOT_STICKY;
    }

    private void scheduleScreenCheck() {
        final Runnable task = new Runnable() {
            @Override
            public final void run() {
                ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(myProcess);

                boolean inForeground = (myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                boolean isScreenOn = pm.isInteractive();

                // Pause when either condition fails, resume only when both hold; both branches
                // also need sound enabled, so with sound disabled the check changes nothing.
                if (!inForeground || !isScreenOn) {
                    if (new PreferenceStore(getApplicationContext()).isSoundEnabled() && player != null) {
                        player.pause();
                    }
                } else {
                    if (new PreferenceStore(getApplicationContext()).isSoundEnabled() && player != null) {
                        player.start();
                    }
                }
            }
        };
        // One-shot, not repeating: each screen-on broadcast schedules its own new check.
        executor.schedule(task, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        // shutdownNow comes first so a check still pending cannot reach the player after release.
        executor.shutdownNow();
        player.stop();
        player.release();
        unregisterReceiver(screenReceiver);
    }

    final class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen-off pauses without consulting the sound preference.
                player.pause();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                scheduleScreenCheck();
            }
        }
    }
}
