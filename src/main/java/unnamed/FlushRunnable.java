/*
 * Flushes whichever worker the controller holds when this task runs, logging any exception instead
 * of throwing it.
 */
package unnamed;

final class FlushRunnable implements Runnable {
  final AnalyticsController controller;

  FlushRunnable(AnalyticsController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    try {
      controller.worker.flush();
    } catch (Exception e) {
      ServiceInitializer.logException();
    }
  }
}
