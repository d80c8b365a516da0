/*
 * One profile editor, showing a DatePicker that starts at the stored birth date. Save turns the
 * picked day into a Joda DateTime and sends the profile.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.dormelio.evo.R;

import org.joda.time.DateTime;

import java.util.Calendar;

/**
 * Edits the date of birth on a picker bounded as DOBActivity bounds it (18 to 110 years ago).
 */
public class EditDateOfBirthFragment extends EditProfileFragment {
    private DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = bind(inflater.inflate(R.layout.fragment_edit_dob, container, false), R.string.text_what_is_your_dob);
        datePicker = view.findViewById(R.id.fragment_edit_datePicker);
        // The maximum date sets the youngest age allowed and the minimum date sets the oldest;
        // both are counted back from the current time.
        datePicker.setMaxDate(System.currentTimeMillis() - 568080000000L);
        datePicker.setMinDate(System.currentTimeMillis() - 3471379200000L);
        Calendar birthDate = profile.getBirthDateCalendar();
        // Calendar months start at 0, which is what DatePicker expects, so the month is passed on
        // unchanged.
        datePicker.updateDate(birthDate.get(Calendar.YEAR), birthDate.get(Calendar.MONTH), birthDate.get(Calendar.DAY_OF_MONTH));
        return view;
    }

    @Override
    void save() {
        // DatePicker months start at 0 and Joda months at 1, hence the +1. The time is midnight in
        // the default time zone.
        profile.setBirthDateStrings(new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), 0, 0));
        sendProfile();
    }
}
