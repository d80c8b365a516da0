/*
 * One profile editor with two buttons instead of a text field. Tapping a button stores both the
 * label and a one-letter code, then sends the profile right away. Save only re-sends what is
 * already stored.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelio.evo.R;

/**
 * Edits the gender: tapping Male or Female saves it at once, as GenderActivity stores it.
 */
public class EditGenderFragment extends EditProfileFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = bind(inflater.inflate(R.layout.fragment_edit_gender, container, false), R.string.text_please_select_gender);
        view.findViewById(R.id.fragment_edit_gender_button_male).setOnClickListener(this);
        view.findViewById(R.id.fragment_edit_gender_button_female).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_edit_gender_button_male) {
            setGender("Male");
        } else if (view.getId() == R.id.fragment_edit_gender_button_female) {
            setGender("Female");
        } else {
            // The close and save buttons fall through to the base class's handling.
            super.onClick(view);
        }
    }

    private void setGender(String gender) {
        profile.genderLabel = gender;
        // Stores the first letter of the label, "M" or "F".
        profile.gender = gender.substring(0, 1);
        sendProfile();
    }

    @Override
    void save() {
        sendProfile();
    }
}
