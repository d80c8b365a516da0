/*
 * One profile editor, a text field filled with the stored email. The value is checked only against
 * the platform email pattern before it is stored and sent.
 */
package unnamed;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormelio.evo.R;

/**
 * Edits the email address; anything Patterns.EMAIL_ADDRESS does not match is refused.
 */
public class EditEmailFragment extends EditProfileFragment {
    private EditText valueField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = bind(inflater.inflate(R.layout.fragment_edit_text, container, false), R.string.text_whats_your_email);
        valueField = view.findViewById(R.id.fragment_edit_editText_value);
        valueField.setText(profile.email);
        return view;
    }

    @Override
    void save() {
        String value = valueField.getText().toString();
        // The whole string must match, so an empty value or one with spaces around it is refused
        // and the profile is left unchanged.
        if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            refuse("Please enter a valid email address.");
            return;
        }
        profile.email = value;
        sendProfile();
    }
}
