// Stand-in for Google Fit's com.google.android.gms.fitness.request.DataReadRequest (play-services-fitness).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    private final long startMillis;
    private final long endMillis;

    /**
     * Only the time range survives build here; the output types and bucketing the builder checked
     * are dropped, unlike Google Fit's request, which carries them to the read.
     */
    DataReadRequest(Builder b) {
        startMillis = b.startMillis;
        endMillis = b.endMillis;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        final List<DataType> outputTypes = new ArrayList<>();
        int bucketType;
        long startMillis;
        long endMillis;

        public Builder aggregate(DataType inputType, DataType outputType) {
            if (!DataType.getAggregatesForInput(inputType).contains(outputType)) {
                throw new IllegalArgumentException("Invalid output aggregate data type specified: "
                        + inputType + " -> " + outputType);
            }
            outputTypes.add(outputType);
            return this;
        }

        public Builder aggregate(DataSource source, DataType outputType) {
            return aggregate(source.getDataType(), outputType);
        }

        public Builder bucketByActivitySegment(int minDuration, TimeUnit unit) {
            if (bucketType != 0) {
                throw new IllegalArgumentException("Bucketing strategy already set to " + bucketType);
            }
            if (minDuration <= 0) {
                throw new IllegalArgumentException("Must specify a valid minimum duration for an activity segment: " + minDuration);
            }
            bucketType = Bucket.TYPE_ACTIVITY_SEGMENT;
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            if (outputTypes.isEmpty()) {
                throw new IllegalStateException("Must add at least one data source (aggregated or detailed)");
            }
            if (startMillis <= 0 || endMillis <= startMillis) {
                throw new IllegalStateException("Invalid time range: " + startMillis + " - " + endMillis);
            }
            if (bucketType == 0) {
                throw new IllegalStateException("Must specify a valid bucketing strategy while requesting aggregation");
            }
            return new DataReadRequest(this);
        }
    }
}
