/*
 * Keeps the password form's submit button enabled only while its input field holds text,
 * rechecking on every change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dormelio.evo.ForgotPasswordActivity;

public final class InputFormTextWatcher implements TextWatcher {
    final ForgotPasswordActivity.PasswordFragment form;

    public InputFormTextWatcher(ForgotPasswordActivity.PasswordFragment form) {
        this.form = form;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Reads the field itself rather than the text argument, so the check covers the whole
        // current contents; deleting the last character leaves "" and disables the button.
        this.form.submitButton.setEnabled(!this.form.inputField.getText().toString().isEmpty());
    }

    @Override
    public final void afterTextChanged(Editable unusedEditable) {
    }
}
