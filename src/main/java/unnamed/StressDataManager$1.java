package unnamed;

import java.util.Comparator;

/**
 * Orders stress levels from low to high.
 */
public final class StressDataManager$1 implements Comparator<Integer> {
    final StressDataManager manager;

    public StressDataManager$1(StressDataManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(Integer left, Integer right) {
        return left.compareTo(right);
    }
}
