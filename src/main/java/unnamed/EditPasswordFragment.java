/*
 * One editor that, unlike its siblings, does not send the profile. It checks the new password on
 * the device, then calls changePassword with the new and old values. A signal from the server
 * closes the screen through onDone.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormelio.evo.R;

/**
 * Changes the password through changePassword; the server checks the old one. The new one must
 * meet PasswordIntakeActivity's rule (7 characters, an uppercase letter, a digit or symbol) and
 * match its confirmation.
 */
public class EditPasswordFragment extends EditProfileFragment implements SignalErrorCallback {
    private EditText oldField, newField, confirmField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = bind(inflater.inflate(R.layout.fragment_edit_password, container, false), R.string.text_enter_password);
        oldField = view.findViewById(R.id.fragment_edit_password_old);
        newField = view.findViewById(R.id.fragment_edit_password_new);
        confirmField = view.findViewById(R.id.fragment_edit_password_confirm);
        return view;
    }

    @Override
    void save() {
        String password = newField.getText().toString();
        // The confirmation is checked first, so a mismatch is reported even when the password
        // would also fail the rule.
        if (!password.equals(confirmField.getText().toString())) {
            refuse("Password and Confirm Password must be same");
            return;
        }
        int digits = 0, uppercase = 0, symbols = 0;
        // Each character goes into exactly one group. Anything that is not a digit, an uppercase
        // letter or a lowercase letter, such as a space or punctuation, counts as a symbol.
        for (char c : password.toCharArray()) {
            if (Character.isDigit(c)) {
                digits++;
            } else if (Character.isUpperCase(c)) {
                uppercase++;
            } else if (!Character.isLowerCase(c)) {
                symbols++;
            }
        }
        // For example, "Abcdef1" passes with one uppercase letter, one digit and a length of 7,
        // while "Abcdefg" fails because it has no digit or symbol.
        if ((digits <= 0 && symbols <= 0) || uppercase <= 0 || password.length() < 7) {
            refuse("Password does not satisfy the criteria");
            return;
        }
        // The dialog must exist before the request, because onDone and onError hide it.
        showLoading();
        // The new password comes before the old one in the argument order.
        new ApiRepository(getActivity()).changePassword(this, password, oldField.getText().toString());
    }

    @Override
    public void onSignal() {
        onDone();
    }
}
