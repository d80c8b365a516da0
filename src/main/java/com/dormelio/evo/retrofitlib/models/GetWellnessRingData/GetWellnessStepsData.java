/*
 * Holds a step summary and moves it across Parcels. The Parcel constructor and writeToParcel share
 * one field order: result, description, averageSteps, totalSteps, dailyGoal, dailySteps,
 * peerAverage. averageSteps, dailyGoal, dailySteps and peerAverage are Strings while totalSteps is
 * an int, so a reordering that puts a readInt where a String was written would misread every later
 * field.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetWellnessStepsData implements Parcelable {

    private int result;
    private String description;
    private int totalSteps;
    private ArrayList<DailyGoals> dailyGoals;
    private ArrayList<Object> dailyStepsAverage;
    private ArrayList<Daily> dailyTotals;
    private String averageSteps;
    private String dailySteps;
    private String peerAverage;
    private String dailyGoal;


    /**
     * Reads only the seven int and String fields, in the shared order.
     */
    protected GetWellnessStepsData(Parcel in) {
        result = in.readInt();
        description = in.readString();
        averageSteps = in.readString();
        totalSteps = in.readInt();
        dailyGoal = in.readString();
        dailySteps = in.readString();
        peerAverage = in.readString();
    }
    public static final Creator<GetWellnessStepsData> CREATOR = new Creator<GetWellnessStepsData>() {
        @Override
        public GetWellnessStepsData createFromParcel(Parcel in) {
            return new GetWellnessStepsData(in);
        }

        @Override
        public GetWellnessStepsData[] newArray(int size) {
            return new GetWellnessStepsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the constructor, with each writeInt pairing with a readInt and each writeString
     * with a readString at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(result);
        dest.writeString(description);
        dest.writeString(averageSteps);
        dest.writeInt(totalSteps);
        dest.writeString(dailyGoal);
        dest.writeString(dailySteps);
        dest.writeString(peerAverage);
    }
}
