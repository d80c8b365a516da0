/*
 * Carries the stress response: a result and description, the current stress level and goal level
 * as strings, a score, three typed lists and an average score. Both Parcel directions handle the
 * lists through writeTypedList and createTypedArrayList with each element type's CREATOR.
 * avgStressScore is handled last, after the lists.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormelio.evo.retrofitlib.models.GetWellnessRingData.LastDaysStress;

import java.util.List;

public class StressDataResponse implements Parcelable {
    private int result;

    private String description;


    String stressLevel;

    String stressGoalLevel;

    int stressScore;

    List<LastDaysStress> last7DaysStress;

    List<StressConfig> stressConfig;

    List<DailyStressLevel> dailyStressLevels;

    int avgStressScore;


    protected StressDataResponse(Parcel in) {
        result = in.readInt();
        description = in.readString();
        stressLevel = in.readString();
        stressGoalLevel = in.readString();
        stressScore = in.readInt();
        // Each list is rebuilt as an ArrayList through the element's CREATOR; a list written as
        // null reads back as null.
        last7DaysStress = in.createTypedArrayList(LastDaysStress.CREATOR);
        stressConfig = in.createTypedArrayList(StressConfig.CREATOR);
        dailyStressLevels = in.createTypedArrayList(DailyStressLevel.CREATOR);
        avgStressScore = in.readInt();
    }

    public static final Creator<StressDataResponse> CREATOR = new Creator<StressDataResponse>() {
        @Override
        public StressDataResponse createFromParcel(Parcel in) {
            return new StressDataResponse(in);
        }

        @Override
        public StressDataResponse[] newArray(int size) {
            return new StressDataResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order mirrors the constructor; avgStressScore must stay after the three lists on both sides,
     * or the lists would be read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(description);
        dest.writeString(stressLevel);
        dest.writeString(stressGoalLevel);
        dest.writeInt(stressScore);
        dest.writeTypedList(last7DaysStress);
        dest.writeTypedList(stressConfig);
        dest.writeTypedList(dailyStressLevels);
        dest.writeInt(avgStressScore);
    }
}
