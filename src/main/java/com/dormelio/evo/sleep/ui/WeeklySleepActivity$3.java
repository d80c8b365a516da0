package com.dormelio.evo.sleep.ui;

import com.dormelio.evo.retrofitlib.models.wellness.daily.DailySleepModel;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import unnamed.CalendarSystem;
import unnamed.DateFormats;
import unnamed.DateFormatter;
import unnamed.DateParser;
import unnamed.DurationFormatter;
import unnamed.ParseBucket;
import unnamed.ParseErrors;
import unnamed.ParsedInstant;
import unnamed.PatternFormatter;
import unnamed.TimeZoneInfo;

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
            PatternFormatter localFormatter = DateFormats.ofPattern("yyyyMMdd");
            // The date is printed in decimal and must read as eight digits in year, month, day
            // order.
            String str2 = "" + localDailySleepModel.getDate();
            str1 = str2;
            DateParser localParser = localFormatter.getParser();
            CalendarSystem localCalendarSystem = localFormatter.resolveChronology((CalendarSystem) null).normalized();
            ParseBucket localBucket = new ParseBucket(localCalendarSystem, localFormatter.locale,
                    localFormatter.pivotYear, localFormatter.defaultYear);
            int position = localParser.parseInto(localBucket, str1, 0);
            // The parse must succeed and consume the whole string; trailing characters fall
            // through to the exception below.
            if (position >= 0) {
                if (position >= str1.length()) {
                    long millis = localBucket.computeMillis(str1);
                    // An offset parsed from the text takes precedence over a parsed zone.
                    if (localBucket.offsetMillis != null) {
                        localCalendarSystem = localCalendarSystem.withZone(TimeZoneInfo.ofOffset(localBucket.offsetMillis.intValue()));
                    } else if (localBucket.zone != null) {
                        localCalendarSystem = localCalendarSystem.withZone(localBucket.zone);
                    }
                    ParsedInstant localInstant = new ParsedInstant(millis, localCalendarSystem);
                    // The label has two lines: the date as MM/dd/yy, then totalMinutes truncated
                    // to int and formatted as a duration.
                    return new DateFormatter(localInstant.millis, localInstant.calendarSystem).a("MM/dd/yy") + "\n" + DurationFormatter
                            .formatMinutes((int) localDailySleepModel.totalMinutes);
                }
            } else {
                // a negative result is the complement of the failure position
                position = ~position;
            }
            // This is not caught here, so an unparseable date propagates out of the formatter.
            throw new IllegalArgumentException(ParseErrors.errorMessage(str1, position));
        } else {
            str1 = String.valueOf(paramFloat);
        }

        return str1;

    }
}
