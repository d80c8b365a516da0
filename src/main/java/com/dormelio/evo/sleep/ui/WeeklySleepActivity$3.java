package com.dormelio.evo.sleep.ui;

import com.dormelio.evo.retrofitlib.models.wellness.daily.DailySleepModel;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeParser;
import org.joda.time.format.DateTimeParserBucket;

import unnamed.CommonUtils;

final class WeeklySleepActivity$3
        implements IAxisValueFormatter {
    final WeeklySleepActivity activity;

    WeeklySleepActivity$3(WeeklySleepActivity paramWeeklySleepActivity) {
        this.activity = paramWeeklySleepActivity;
    }

    @Override
    public final String getFormattedValue(float paramFloat, AxisBase paramAxisBase) {
        DailySleepModel localDailySleepModel = null;
        String str1 = WeeklySleepActivity.TAG;
        try {
            // Each model spans 10 x-units, so the value is truncated and then divided by 10 (25.7
            // maps to index 2).
            int j = (int) paramFloat / 10;
            localDailySleepModel = activity.sleepModels.get(j);
        } catch (Exception localException) {
            localException.printStackTrace();
            // An index with no model, for example one past the end of sleepModels, falls back to
            // the raw axis value as the label.
            return String.valueOf(paramFloat);
        }
        if (localDailySleepModel != null) {
            DateTimeFormatter localFormatter = DateTimeFormat.forPattern("yyyyMMdd");
            // The date is printed in decimal and must read as eight digits in year, month, day
            // order.
            String str2 = "" + localDailySleepModel.getDate();
            str1 = str2;
            DateTimeParser localParser = localFormatter.getParser();
            Chronology localCalendarSystem = DateTimeUtils.getChronology(localFormatter.getChronology());
            DateTimeParserBucket localBucket = new DateTimeParserBucket(0L, localCalendarSystem, localFormatter.getLocale(),
                    localFormatter.getPivotYear(), localFormatter.getDefaultYear());
            int position = localParser.parseInto(localBucket, str1, 0);
            // The parse must succeed and consume the whole string; trailing characters fall
            // through to the exception below.
            if (position >= 0) {
                if (position >= str1.length()) {
                    long millis = localBucket.computeMillis(true, str1);
                    // An offset parsed from the text takes precedence over a parsed zone.
                    if (localBucket.getOffsetInteger() != null) {
                        localCalendarSystem = localCalendarSystem.withZone(DateTimeZone.forOffsetMillis(localBucket.getOffsetInteger().intValue()));
                    } else if (localBucket.getZone() != null) {
                        localCalendarSystem = localCalendarSystem.withZone(localBucket.getZone());
                    }
                    DateTime localInstant = new DateTime(millis, localCalendarSystem);
                    // The label has two lines: the date as MM/dd/yy, then totalMinutes truncated
                    // to int and formatted as a duration.
                    return new DateTime(localInstant.getMillis(), localInstant.getChronology()).toString("MM/dd/yy") + "\n" + CommonUtils
                            .formatMinutes((int) localDailySleepModel.totalMinutes);
                }
            } else {
                // a negative result is the complement of the failure position
                position = ~position;
            }
            // This is not caught here, so an unparseable date propagates out of the formatter.
            throw new IllegalArgumentException("Invalid format: \"" + str1 + "\" is malformed at \"" + str1.substring(Math.min(position, str1.length())) + "\"");
        } else {
            str1 = String.valueOf(paramFloat);
        }

        return str1;

    }
}
