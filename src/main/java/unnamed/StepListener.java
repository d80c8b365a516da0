/*
 * Single no-argument signal; which step finished is not passed.
 */
package unnamed;

/** A host told that the current step of a multi-step screen is done. */
public interface StepListener {
    void onStepDone();
}
