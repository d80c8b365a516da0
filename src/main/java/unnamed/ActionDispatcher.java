package unnamed;

import android.os.Handler;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

/**
 * Delivers events to the tracker from the front of the handler's queue.
 * A still-pending earlier event is delivered right away before the next
 * one is queued, so none is lost and their order is kept.
 */
public final class ActionDispatcher {
  public final LifecycleRegistry worker;
  private final Handler handler;
  private DispatchTask task;

  public ActionDispatcher(LifecycleOwner worker) {
    this.worker = new LifecycleRegistry(worker);
    // The no-argument Handler binds to the Looper of the thread that constructs this object.
    this.handler = new Handler();
  }

  public final void post(Lifecycle.Event action) {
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
    final Lifecycle.Event action;
    private final LifecycleRegistry worker;

    DispatchTask(LifecycleRegistry worker, Lifecycle.Event action) {
      this.worker = worker;
      this.action = action;
    }

    @Override
    public final void run() {
      // Guards against the two runs, so each event reaches the tracker once.
      if (!done) {
        worker.handleLifecycleEvent(action);
        done = true;
      }
    }
  }
}
