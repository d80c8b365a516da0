/*
 * A single callback carrying a whole number of minutes.
 */
package unnamed;

/** Told the minutes a DurationDialView's knob stands for, on every draw. */
public interface DurationChangeListener {
    void onDurationChanged(int minutes);
}
