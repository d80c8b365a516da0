/*
 * Holds the wellness ring summary: a result code and description, then ring values and goals for
 * sleep, stress, steps and exercise. It is nested inside GetWellnessRingResponse and travels
 * through a Parcel with the same field-by-field mirroring as the other models.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

public class GetWellnessRingData implements Parcelable {
    private int result;

    private String description;

    private int sleepRing;

    private float sleepGoal;

    private int stressRing;

    private int stressGoalLevel;

    private String stressGoalLabel;

    private int stepsRing;

    private int stepsGoal;

    private int exerciseRing;

    private float exerciseGoal;

    /**
     * Reads eleven values in declaration order. sleepGoal and exerciseGoal are floats, and the two
     * strings sit at positions two and seven, so a change to one side needs the same change in
     * writeToParcel.
     */
    protected GetWellnessRingData(Parcel in) {
        result = in.readInt();
        description = in.readString();
        sleepRing = in.readInt();
        sleepGoal = in.readFloat();
        stressRing = in.readInt();
        stressGoalLevel = in.readInt();
        stressGoalLabel = in.readString();
        stepsRing = in.readInt();
        stepsGoal = in.readInt();
        exerciseRing = in.readInt();
        exerciseGoal = in.readFloat();
    }

    public static final Creator<GetWellnessRingData> CREATOR = new Creator<GetWellnessRingData>() {
        @Override
        public GetWellnessRingData createFromParcel(Parcel in) {
            return new GetWellnessRingData(in);
        }

        @Override
        public GetWellnessRingData[] newArray(int size) {
            return new GetWellnessRingData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order mirrors the constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(result);
        dest.writeString(description);
        dest.writeInt(sleepRing);
        dest.writeFloat(sleepGoal);
        dest.writeInt(stressRing);
        dest.writeInt(stressGoalLevel);
        dest.writeString(stressGoalLabel);
        dest.writeInt(stepsRing);
        dest.writeInt(stepsGoal);
        dest.writeInt(exerciseRing);
        dest.writeFloat(exerciseGoal);
    }
}
