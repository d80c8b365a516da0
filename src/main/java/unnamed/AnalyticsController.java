/*
 * Runs analytics work as tasks on the supplied executor against a replaceable EventWorker, which
 * starts as a DefaultEventWorker. A task uses whichever worker is installed when it runs, not when
 * it was queued, so the worker swaps done by InitRunnable and ResetRunnable affect tasks already
 * waiting. Exceptions from tasks and from submission are logged through
 * ServiceInitializer.logException instead of reaching the caller.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class AnalyticsController implements EventSender {
  final Kit kit;
  final Context context;
  final FileStoreProvider fileStore;
  final SessionMetadataHolder sessionMetadata;
  final TimeProvider timeProvider;
  final ScheduledExecutorService executor;
  final SettingsProvider settings;
  EventWorker worker;

  public AnalyticsController(Kit kit, Context context, FileStoreProvider fileStore, SessionMetadataHolder sessionMetadata, TimeProvider timeProvider, ScheduledExecutorService executor, SettingsProvider settings) {
    worker = new DefaultEventWorker();
    this.kit = kit;
    this.context = context;
    this.fileStore = fileStore;
    this.sessionMetadata = sessionMetadata;
    this.timeProvider = timeProvider;
    this.executor = executor;
    this.settings = settings;
  }

  @Override
  public final void sendEvents() {
    final Runnable r = new Runnable() {
      @Override
      public final void run() {
        try {
          worker.sendPending();
        } catch (Exception e) {
          ServiceInitializer.logException();
        }
      }
    };
    submitTask(r);
  }

  /**
   * Processing and the optional flush share one task, so the flush covers this event. With sync
   * the caller blocks until the task ends; otherwise it returns at once.
   */
  public final void enqueue(final AnalyticsEvents.Event event, boolean sync, final boolean flush) {
    final Runnable r = new Runnable() {
      @Override
      public final void run() {
        try {
          worker.process(event);
          if (flush) {
            worker.flush();
          }
        } catch (Exception e) {
          ServiceInitializer.logException();
        }
      }
    };
    if (sync) {
      try {
        executor.submit(r).get();
      } catch (Exception e) {
        ServiceInitializer.logException();
      }
    } else {
      submitTask(r);
    }
  }

  /**
   * A rejected or failed submission is logged and the task is dropped.
   */
  final void submitTask(Runnable r) {
    try {
      executor.submit(r);
    } catch (Exception e) {
      ServiceInitializer.logException();
    }
  }
}
