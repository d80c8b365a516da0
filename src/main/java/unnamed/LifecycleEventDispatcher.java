/*
 * Owns the LifecycleRegistry of one LifecycleOwner and changes its state only through
 * DispatchTasks posted to a Handler. The task field holds the most recent task, which may already
 * have run, and it is the only state shared between post and the handler.
 */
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
public final class LifecycleEventDispatcher {
  public final LifecycleRegistry registry;
  private final Handler handler;
  /**
   * This field is never cleared after a run, so post may call run on a task that has already
   * finished.
   */
  private DispatchTask task;

  public LifecycleEventDispatcher(LifecycleOwner owner) {
    this.registry = new LifecycleRegistry(owner);
    // The no-argument Handler binds to the Looper of the thread that constructs this object.
    this.handler = new Handler();
  }

  public final void post(Lifecycle.Event event) {
    if (task != null) {
      // Runs the still-pending task now. Its done flag then turns the later run from the handler
      // into a no-op.
      task.run();
    }
    task = new DispatchTask(registry, event);
    // Putting the task at the front of the queue lets the event be handled before any messages
    // already waiting on the looper.
    handler.postAtFrontOfQueue(task);
  }

  static final class DispatchTask implements Runnable {
    private boolean done = false;
    final Lifecycle.Event event;
    private final LifecycleRegistry registry;

    DispatchTask(LifecycleRegistry registry, Lifecycle.Event event) {
      this.registry = registry;
      this.event = event;
    }

    @Override
    public final void run() {
      // Guards against the two runs, so each event reaches the tracker once.
      if (!done) {
        registry.handleLifecycleEvent(event);
        done = true;
      }
    }
  }
}
