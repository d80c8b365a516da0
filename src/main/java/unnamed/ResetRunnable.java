/*
 * Installs a fresh DefaultEventWorker before resetting the old one, so later tasks get the new
 * worker even if the reset throws.
 */
package unnamed;

final class ResetRunnable implements Runnable {
  final AnalyticsController controller;

  ResetRunnable(AnalyticsController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    try {
      EventWorker existing = controller.worker;
      controller.worker = new DefaultEventWorker();
      existing.reset();
    } catch (Exception e) {
      ServiceInitializer.logException();
    }
  }
}
