/*
 * Turns a start and end moment into yyyyMMdd day numbers stored as longs, so only the calendar day
 * is kept and the time of day is lost. Each constructor formats its input with Joda-Time and
 * parses the eight digits with Long.parseLong. Builder feeds the epoch-millis constructor, and
 * without setToCurrentTime both bounds stay 0, which is the epoch instant.
 */
package com.dormelio.evo.retrofitlib.models.wellness;

import org.joda.time.DateTime;

public class WellnessRingRequest {
    public long startTime;
    public long endTime;

    public WellnessRingRequest(DateTime start, DateTime end) {
        this.startTime = Long.parseLong(start.millisOfDay().withMinimumValue().toString("yyyyMMdd"));
        // The end bound goes through withMaximumValue() where the start goes through
        // withMinimumValue(); as yyyyMMdd digits both give the same day for one input.
        this.endTime = Long.parseLong(end.millisOfDay().withMaximumValue().toString("yyyyMMdd"));
    }

    /**
     * new DateTime(millis) uses the default time zone, and that zone decides which day the digits
     * name.
     */
    public WellnessRingRequest(long start, long end) {
        this.startTime = Long.parseLong(new DateTime(start).millisOfDay().withMinimumValue().toString("yyyyMMdd"));
        this.endTime = Long.parseLong(new DateTime(end).millisOfDay().withMaximumValue().toString("yyyyMMdd"));
    }

    public static class Builder {
        private long startTime;
        private long endTime;

        /**
         * Sets both bounds to one current instant, so build() yields a range of a single day.
         */
        public final Builder setToCurrentTime() {
            this.startTime = this.endTime = new DateTime().getMillis();
            return this;
        }

        public final WellnessRingRequest build() {
            return new WellnessRingRequest(this.startTime, this.endTime);
        }
    }
}
