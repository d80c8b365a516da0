// Stand-in for Google Fit's com.google.android.gms.fitness.data.DataType (play-services-fitness):
// the data types the app reads and their aggregates.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA;
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment", Field.FIELD_ACTIVITY);
    public static final DataType AGGREGATE_ACTIVITY_SUMMARY = new DataType("com.google.activity.summary",
            Field.FIELD_ACTIVITY, Field.FIELD_DURATION, Field.FIELD_NUM_SEGMENTS);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", Field.FIELD_CALORIES);
    public static final DataType AGGREGATE_CALORIES_EXPENDED = TYPE_CALORIES_EXPENDED;
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", Field.FIELD_BPM);
    public static final DataType AGGREGATE_HEART_RATE_SUMMARY = new DataType("com.google.heart_rate.summary",
            Field.FIELD_AVERAGE, Field.FIELD_MAX, Field.FIELD_MIN);

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public int indexOf(Field field) {
        int i = fields.indexOf(field);
        if (i < 0) {
            throw new IllegalArgumentException(field + " not a field of " + this);
        }
        return i;
    }

    /** Aggregate types that can be computed from the given input type. */
    public static List<DataType> getAggregatesForInput(DataType input) {
        if (input == TYPE_STEP_COUNT_DELTA) return Collections.singletonList(AGGREGATE_STEP_COUNT_DELTA);
        if (input == TYPE_ACTIVITY_SEGMENT) return Collections.singletonList(AGGREGATE_ACTIVITY_SUMMARY);
        if (input == TYPE_CALORIES_EXPENDED) return Collections.singletonList(AGGREGATE_CALORIES_EXPENDED);
        if (input == TYPE_HEART_RATE_BPM) return Collections.singletonList(AGGREGATE_HEART_RATE_SUMMARY);
        // Any other input gives an empty list here, so DataReadRequest.Builder.aggregate rejects
        // it, while Google Fit lists aggregates for many more input types.
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return "DataType{" + name + fields + "}";
    }
}
