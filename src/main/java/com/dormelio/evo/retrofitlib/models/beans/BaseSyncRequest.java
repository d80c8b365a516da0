/*
 * Base for timed readings. Each reading holds a source, a start and an end time, a sync flag and
 * an id. Only startTime, endTime and source go through the Parcel, in that order, and a subclass
 * that calls super.writeToParcel must also call super(in) so that its own fields follow in the
 * same place. Equality and hashing use only the two times, so two readings of one class over the
 * same span count as equal.
 */
package com.dormelio.evo.retrofitlib.models.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseSyncRequest implements Parcelable {
    protected String source;
    protected long startTime;
    protected long endTime;
    protected int isSynced;
    protected int id;

    /**
     * isSynced and id keep their default of 0 until their setters are called.
     */
    public BaseSyncRequest(long startTime, long endTime, String source) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.source  =source;
    }

    protected BaseSyncRequest(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        source = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeString(this.source);
    }

    public static final Creator<BaseSyncRequest> CREATOR = new Creator<BaseSyncRequest>() {
        @Override
        public BaseSyncRequest createFromParcel(Parcel in) {
            return new BaseSyncRequest(in);
        }

        @Override
        public BaseSyncRequest[] newArray(int size) {
            return new BaseSyncRequest[size];
        }
    };

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final String getSource() {
        return this.source;
    }

    public final int getIsSynced() {
        return this.isSynced;
    }

    public final void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Adds the two longs and casts the sum to int, keeping the low 32 bits. For example, a start
     * of 1000 and an end of 2000 give 3000. Equal objects share both times and so share this
     * value.
     */
    @Override
    public int hashCode() {
        return (int)(this.startTime + this.endTime);
    }

    @Override
    public boolean equals(Object other) {
        // Compares the type, start and end of the other reading. Source, id and isSynced play no
        // part.
        return other != null && other.getClass() == getClass()
                && ((BaseSyncRequest) other).startTime == this.startTime && ((BaseSyncRequest) other).endTime == this.endTime;
    }
}
