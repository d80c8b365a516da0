/*
 * One text editor that serves three profile name fields. It picks the field from its fragment
 * arguments, fills the box with that field's current value, and on save writes the text back to
 * the same field.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormelio.evo.R;

/**
 * Edits the first name, the last name ("EditNameFragment.EXTRA_FIRST_NAME" false) or the display
 * name ("DISPLAY_NAME" true). An empty name is refused.
 */
public class EditNameFragment extends EditProfileFragment {
    private EditText valueField;
    private boolean firstName, displayName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = bind(inflater.inflate(R.layout.fragment_edit_text, container, false), R.string.text_edit_name);
        // getArguments must not be null. With no flag set, the first name is edited.
        firstName = getArguments().getBoolean("EditNameFragment.EXTRA_FIRST_NAME", true);
        // The display-name flag takes priority over the first-name flag, both here and in save.
        displayName = getArguments().getBoolean("DISPLAY_NAME", false);
        valueField = view.findViewById(R.id.fragment_edit_editText_value);
        valueField.setText(displayName ? profile.getDisplayName() : firstName ? profile.firstName : profile.lastName);
        return view;
    }

    @Override
    void save() {
        String value = valueField.getText().toString();
        // Only an empty string is refused; a name made only of spaces is accepted.
        if (value.isEmpty()) {
            refuse("Please complete all fields.");
            return;
        }
        if (displayName) {
            profile.displayName = value;
        } else if (firstName) {
            profile.firstName = value;
        } else {
            profile.lastName = value;
        }
        sendProfile();
    }
}
