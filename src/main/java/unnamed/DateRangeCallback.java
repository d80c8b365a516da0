/*
 * Receives a from and to Date pair that bounds a range.
 */
package unnamed;

import java.util.Date;

public interface DateRangeCallback {
    void onRange(Date from, Date to);
}
