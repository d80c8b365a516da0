/*
 * Lists the months so that toString gives the display name, letting a month be shown directly,
 * while monthNumber gives the calendar number, one more than the ordinal; for example MARCH has
 * ordinal 2 and number 3.
 */
package unnamed;

/** The twelve months in calendar order, shown by name, with their 1-based number. */
public enum MonthName {
    JANUARY("January", 1), FEBRUARY("February", 2), MARCH("March", 3), APRIL("April", 4),
    MAY("May", 5), JUNE("June", 6), JULY("July", 7), AUGUST("August", 8),
    SEPTEMBER("September", 9), OCTOBER("October", 10), NOVEMBER("November", 11), DECEMBER("December", 12);

    private final String displayName;
    public final int monthNumber;

    MonthName(String displayName, int monthNumber) {
        this.displayName = displayName;
        this.monthNumber = monthNumber;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
