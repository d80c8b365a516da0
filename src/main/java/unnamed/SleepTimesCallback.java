/*
 * Reports a changed sleep window as four separate values, start first, then end.
 */
package unnamed;

/**
 * Receives the sleep start and end times set on the dial, as hours and minutes.
 */
public interface SleepTimesCallback {
    void onSleepTimesChanged(int startHour, int startMinute, int endHour, int endMinute);
}
