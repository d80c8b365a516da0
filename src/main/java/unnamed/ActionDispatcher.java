package unnamed;

import android.os.Handler;

/**
 * Delivers events to the tracker from the front of the handler's queue.
 * A still-pending earlier event is delivered right away before the next
 * one is queued, so none is lost and their order is kept.
 */
public final class ActionDispatcher {
  public final LifecycleTracker worker;
  private final Handler handler;
  private DispatchTask task;

  public ActionDispatcher(LifecycleSource worker) {
    this.worker = new LifecycleTracker(worker);
    // The no-argument Handler binds to the Looper of the thread that constructs this object.
    this.handler = new Handler();
  }

  public final void post(LifecycleStates.Event action) {
    if (task != null) {
      // Runs the still-pending task now. Its done flag then turns the later run from the handler
      // into a no-op.
      task.run();
    }
    task = new DispatchTask(worker, action);
    handler.postAtFrontOfQueue(task);
  }

  static final class DispatchTask implements Runnable {
    private boolean done = false;
    final LifecycleStates.Event action;
    private final LifecycleTracker worker;

    DispatchTask(LifecycleTracker worker, LifecycleStates.Event action) {
      this.worker = worker;
      this.action = action;
    }

    @Override
    public final void run() {
      // Guards against the two runs, so each event reaches the tracker once.
      if (!done) {
        worker.handleEvent(action);
        done = true;
      }
    }
  }
}
