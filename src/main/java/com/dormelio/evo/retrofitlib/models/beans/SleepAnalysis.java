/*
 * Timed sleep reading with a duration in minutes, a state string and a unit that starts as
 * "minutes". Its Parcel layout has the base times and source first, then durationInMinutes,
 * sleepState and unit. toString prints the two times as formatted dates.
 */
package com.dormelio.evo.retrofitlib.models.beans;

import android.os.Parcel;

import org.joda.time.DateTime;

public class SleepAnalysis extends BaseSyncRequest {

    public int durationInMinutes;
    public String sleepState;
    public String unit = "minutes";

    public SleepAnalysis(long startTime, long endTime, String source, int duration, String sleepState){
        super(startTime,endTime,source);
        this.durationInMinutes = duration;
        this.sleepState = sleepState;
    }

    /**
     * super(in) must run first, because writeToParcel writes the base fields before this class's
     * fields.
     */
    protected SleepAnalysis(Parcel in) {
        super(in);
        durationInMinutes = in.readInt();
        sleepState = in.readString();
        unit = in.readString();
    }

    public  static final  Creator<SleepAnalysis> CREATOR = new Creator<SleepAnalysis>() {
        @Override
        public SleepAnalysis createFromParcel(Parcel in) {
            return new SleepAnalysis(in);
        }

        @Override
        public SleepAnalysis[] newArray(int size) {
            return new SleepAnalysis[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.durationInMinutes);
        parcel.writeString(this.sleepState);
        parcel.writeString(this.unit);
    }

    @Override
    public String toString() {
        // hh gives the hour on a 12-hour clock and a adds the AM or PM marker. DateTime built from
        // a long uses the default time zone.
        String pattern = "dd-MM-yyyy hh:mm:ss a";
        return "Sleep : State -> " + this.sleepState + " start : " + (new DateTime(this.startTime)).toString(pattern) + " end : " + (new DateTime(this.endTime)).toString(pattern) + " duration : " + this.durationInMinutes;
    }

}
