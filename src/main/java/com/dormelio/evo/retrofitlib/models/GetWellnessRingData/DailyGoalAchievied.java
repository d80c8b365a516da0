/*
 * Records whether a goal was met on a given integer date and moves that flag through a Parcel.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyGoalAchievied implements Parcelable {
    private int date;

    private boolean achieved;

    public DailyGoalAchievied(Parcel in) {
        date = in.readInt();
        // No boolean read is used, so any non-zero byte becomes true; writeToParcel emits 1 or 0,
        // which makes the round trip exact.
        achieved = in.readByte() != 0;
    }

    public static final Creator<DailyGoalAchievied> CREATOR = new Creator<DailyGoalAchievied>() {
        @Override
        public DailyGoalAchievied createFromParcel(Parcel in) {
            return new DailyGoalAchievied(in);
        }

        @Override
        public DailyGoalAchievied[] newArray(int size) {
            return new DailyGoalAchievied[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(date);
        // Encodes true as 1 and false as 0, the form the constructor decodes.
        dest.writeByte((byte) (achieved ? 1 : 0));
    }
}
