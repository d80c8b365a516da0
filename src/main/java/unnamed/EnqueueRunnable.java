/*
 * Passes one event and its label to whichever worker the controller holds when this task runs;
 * exceptions are logged, not thrown.
 */
package unnamed;

final class EnqueueRunnable implements Runnable {
  final EventPayload event;
  final String label;
  final AnalyticsController controller;

  EnqueueRunnable(AnalyticsController controller, EventPayload event, String label) {
    this.controller = controller;
    this.event = event;
    this.label = label;
  }

  @Override
  public final void run() {
    try {
      controller.worker.processWithLabel(event, label);
    } catch (Exception e) {
      ServiceInitializer.logException();
    }
  }
}
