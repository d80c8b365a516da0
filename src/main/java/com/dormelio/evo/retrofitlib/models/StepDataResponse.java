/*
 * Carries a step summary and moves it through a Parcel in one fixed order: a result code,
 * description, average and total step counts, two average strings and a list of Daily entries.
 */
package com.dormelio.evo.retrofitlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormelio.evo.retrofitlib.models.GetWellnessRingData.Daily;

import java.util.ArrayList;

public class StepDataResponse implements Parcelable {

    private int result;
    private String description;
    private int averageSteps;
    private int totalSteps;
    private String dailyStepAverage;
    private String hourlyStepAverage;
    private ArrayList<Daily> dailyTotals;

    /**
     * result, description, averageSteps, totalSteps, the two average strings and the daily totals
     * are read in the same order that writeToParcel writes them.
     */
    protected StepDataResponse(Parcel in) {
        result = in.readInt();
        description = in.readString();
        averageSteps = in.readInt();
        totalSteps = in.readInt();
        dailyStepAverage = in.readString();
        hourlyStepAverage = in.readString();
        // readArrayList needs a class loader to rebuild the list's elements, and Daily's loader is
        // passed so its entries can be resolved when unparcelled.
        dailyTotals = in.readArrayList(Daily.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(result);
        dest.writeString(description);
        dest.writeInt(averageSteps);
        dest.writeInt(totalSteps);
        dest.writeString(dailyStepAverage);
        dest.writeString(hourlyStepAverage);
        // writeList records each element together with its type, which is why the reading side
        // uses readArrayList rather than a typed-list call with a CREATOR.
        dest.writeList(dailyTotals);
    }

    public static final Creator<StepDataResponse> CREATOR = new Creator<StepDataResponse>() {
        @Override
        public StepDataResponse createFromParcel(Parcel in) {
            return new StepDataResponse(in);
        }

        @Override
        public StepDataResponse[] newArray(int size) {
            return new StepDataResponse[size];
        }
    };
}
