/*
 * Drives one state machine from a single onStepDone entry point that both fragments' submit
 * buttons call through StepListener. The step field chooses which server call runs: forgot, check
 * code, or reset. It advances only in each call's success callback, so a failed call leaves the
 * user on the same step to retry. The code check stores a session token in PreferenceStore, which
 * the reset call relies on. That token is cleared when the reset succeeds, and also when the
 * activity finishes while still on step 2.
 */
package com.dormelio.evo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.CheckPasswordCodeResponse;

import unnamed.ResetPasswordCallback;
import unnamed.ForgotPasswordCallback;
import unnamed.ApiRepository;
import unnamed.CheckPasswordCodeCallback;
import unnamed.FontLoader;
import unnamed.InputFormTextWatcher;
import unnamed.LoadingDialog;
import unnamed.PreferenceStore;
import unnamed.StepListener;

/**
 * Forgot password, in three steps: the email (the server mails a code), the code (the server
 * answers with a session for the reset), then the new password twice. Afterwards the user logs in
 * with the new password.
 */
public class ForgotPasswordActivity extends BaseActivity implements StepListener, View.OnClickListener {
    /**
     * 0 = email entry, 1 = code entry (same fragment), 2 = new password; never goes back down.
     */
    private int step = 0;
    /**
     * Saved at step 0 because the code check at step 1 must send it again, and by then the field
     * holds the code instead.
     */
    private String email;
    private PasswordFragment passwordFragment;
    private ConfirmPasswordFragment confirmPasswordFragment;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Only the back arrow is registered with this activity as its click listener, so onClick
        // needs no view check.
        findViewById(R.id.prev_image).setOnClickListener(this);
        ((TextView) findViewById(R.id.activity_forgot_password_textView_title)).setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
        loadingDialog = new LoadingDialog(this);
        passwordFragment = new PasswordFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_forgot_password_frame_layout_container, passwordFragment).commit();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /** Leaving the reset after the code step drops its session: the user stays logged out. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing tells a real exit apart from a recreation such as rotation, which must keep
        // the token mid-reset. Step 2 is the only state in which a reset token was stored and not
        // yet used.
        if (isFinishing() && step == 2) {
            new PreferenceStore(this).setEvoSessionToken("");
        }
    }

    @Override
    public void onStepDone() {
        if (step == 0) {
            // Trimmed so trailing spaces from the keyboard do not reach the server.
            email = passwordFragment.inputField.getText().toString().trim();
            loadingDialog.showLoading();
            new ApiRepository(this).forgotPassword(new ForgotPasswordCallback() {
                @Override
                public void onSuccess() {
                    loadingDialog.hideLoading();
                    // Moves to step 1 only here; if the call fails, the step stays 0 and the next
                    // submit resends the email.
                    step = 1;
                    // The same field now takes the code the server mailed.
                    passwordFragment.inputField.setText("");
                    passwordFragment.inputField.setHint(R.string.text_forgot_password_code_hint);
                    Toast.makeText(getApplicationContext(), getString(R.string.text_forgot_password_code_sent), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String error) {
                    // showError also hides the spinner that was shown before the call.
                    showError(error);
                }
            }, email);
        } else if (step == 1) {
            loadingDialog.showLoading();
            // Arguments after the callback are the trimmed code followed by the email saved at
            // step 0.
            new ApiRepository(this).checkPasswordCode(new CheckPasswordCodeCallback() {
                @Override
                public void onSuccess(CheckPasswordCodeResponse response) {
                    loadingDialog.hideLoading();
                    // The reset call is authorised by the session the code check hands out.
                    new PreferenceStore(ForgotPasswordActivity.this).setEvoSessionToken(response.sessionToken);
                    // Set after the token is stored, so from this point an exit through onDestroy
                    // clears that token.
                    step = 2;
                    // Kept in a field because step 2 reads newPasswordField from this fragment
                    // when submit is pressed.
                    confirmPasswordFragment = new ConfirmPasswordFragment();
                    // Replace rather than add, so the email or code fragment is removed from the
                    // container.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.activity_forgot_password_frame_layout_container, confirmPasswordFragment).commit();
                }

                @Override
                public void onError(String error) {
                    showError(error);
                }
            }, passwordFragment.inputField.getText().toString().trim(), email);
        } else {
            // Any step other than 0 or 1 lands here, which in practice is step 2.
            loadingDialog.showLoading();
            new ApiRepository(this).resetPassword(new ResetPasswordCallback() {
                @Override
                public void onSuccess() {
                    loadingDialog.hideLoading();
                    // The reset session is not a login: the user signs in with the new password.
                    new PreferenceStore(ForgotPasswordActivity.this).setEvoSessionToken("");
                    Toast.makeText(getApplicationContext(), getString(R.string.text_forgot_password_changed), Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onError(String message) {
                    showError(message);
                }
            }, confirmPasswordFragment.newPasswordField.getText().toString());
        }
    }

    /**
     * Every error path in the three calls comes here, so the spinner is always hidden before the
     * toast.
     */
    private void showError(String error) {
        loadingDialog.hideLoading();
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    /** The email, then in the same field the code the server mailed to it. */
    public static class PasswordFragment extends Fragment {
        /**
         * Public because the activity reads and rewrites this field directly at steps 0 and 1.
         */
        public EditText inputField;
        public Button submitButton;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
            inputField = view.findViewById(R.id.email_edit_text);
            submitButton = view.findViewById(R.id.forgot_password_submit_button);
            inputField.setTypeface(FontLoader.loadLight(getActivity()));
            // Starts disabled; this method never enables it, so it stays disabled until the
            // attached watcher enables it.
            submitButton.setEnabled(false);
            inputField.addTextChangedListener(new InputFormTextWatcher(this));
            submitButton.setTypeface(FontLoader.loadLight(getActivity()));
            // The same button submits at step 0 and step 1; the activity decides what it means
            // from step.
            submitButton.setOnClickListener(new StepDoneClickListener(this));
            return view;
        }

        /**
         * Reports this step as done to the host activity, which must implement StepListener or the cast
         * throws.
         */
        static final class StepDoneClickListener implements View.OnClickListener {
            final ForgotPasswordActivity.PasswordFragment fragment;

            StepDoneClickListener(ForgotPasswordActivity.PasswordFragment passwordFragment) {
                this.fragment = passwordFragment;
            }

            @Override
            public final void onClick(View view) {
                ((StepListener)this.fragment.getActivity()).onStepDone();
            }
        }
    }

    /** The new password and its retype; submit is enabled only when they match. */
    public static class ConfirmPasswordFragment extends Fragment {
        /**
         * Package-private so the nested watchers can reach these views through their fragment
         * reference.
         */
        TextView messageText;
        ImageView statusIcon;
        Button submitButton;
        EditText newPasswordField;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_confirm_password, container, false);
            newPasswordField = view.findViewById(R.id.password_edit_text);
            EditText confirmField = view.findViewById(R.id.retype_password_edit_text);
            messageText = view.findViewById(R.id.password_match_missmatch_text);
            statusIcon = view.findViewById(R.id.password_match_missmatch_img);
            submitButton = view.findViewById(R.id.password_submit_button);
            newPasswordField.setTypeface(FontLoader.loadLight(getActivity()));
            confirmField.setTypeface(FontLoader.loadLight(getActivity()));
            messageText.setTypeface(FontLoader.loadHairline(getActivity()));
            submitButton.setTypeface(FontLoader.loadLight(getActivity()));
            // Starts disabled; only ConfirmPasswordWatcher's match branch enables it.
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(new StepDoneClickListener(this));
            // The two fields get different watchers: one watches the new password and one the
            // retype.
            newPasswordField.addTextChangedListener(new NewPasswordWatcher(this));
            confirmField.addTextChangedListener(new ConfirmPasswordWatcher(this));
            return view;
        }

        /**
         * Reports this step as done to the host activity. The cast throws if the host does not implement
         * StepListener.
         */
        static final class StepDoneClickListener implements View.OnClickListener {
            final ForgotPasswordActivity.ConfirmPasswordFragment fragment;

            StepDoneClickListener(ForgotPasswordActivity.ConfirmPasswordFragment confirmPasswordFragment) {
                this.fragment = confirmPasswordFragment;
            }

            @Override
            public final void onClick(View view) {
                ((StepListener)this.fragment.getActivity()).onStepDone();
            }
        }

        /**
         * Watches the new password and only resets the match state when that field is emptied.
         */
        static final class NewPasswordWatcher implements TextWatcher {
            final ForgotPasswordActivity.ConfirmPasswordFragment fragment;

            NewPasswordWatcher(ForgotPasswordActivity.ConfirmPasswordFragment confirmPasswordFragment) {
                this.fragment = confirmPasswordFragment;
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                // Only an emptied field resets the state: the message and icon become invisible but keep their
                // space, and submit is disabled and drawn transparent. Non-empty text is left alone here.
                if (editable.toString().isEmpty()) {
                    this.fragment.messageText.setVisibility(View.INVISIBLE);
                    this.fragment.statusIcon.setVisibility(View.INVISIBLE);
                    this.fragment.submitButton.setEnabled(false);
                    this.fragment.submitButton.setBackground(this.fragment.getResources().getDrawable(R.drawable.rectangle_transparent));
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public final void onTextChanged(CharSequence text, int start, int before, int count) {}
        }

        /**
         * Compares the retype against the new password on every keystroke and shows match or
         * mismatch.
         */
        static final class ConfirmPasswordWatcher implements TextWatcher {
            final ForgotPasswordActivity.ConfirmPasswordFragment fragment;

            ConfirmPasswordWatcher(ForgotPasswordActivity.ConfirmPasswordFragment confirmPasswordFragment) {
                this.fragment = confirmPasswordFragment;
            }

            /**
             * Only the message and icon are hidden here; submit stays disabled from the mismatch
             * branch.
             */
            @Override
            public final void afterTextChanged(Editable editable) {
                // Runs after onTextChanged for the same edit. Emptying the field first shows the mismatch
                // message there, and this hides it again.
                if (editable.toString().isEmpty()) {
                    this.fragment.messageText.setVisibility(View.INVISIBLE);
                    this.fragment.statusIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public final void onTextChanged(CharSequence text, int start, int before, int count) {
                // A match needs all three: the confirmation equals the new password exactly, the new password
                // is non-empty, and the confirmation has no space. Any other text shows the not-quite-right
                // message and disables submit.
                if (this.fragment.newPasswordField.getText().toString().equals(text.toString()) && !this.fragment.newPasswordField.getText().toString().isEmpty() && !text.toString().contains(" ")) {
                    this.fragment.messageText.setText(this.fragment.getResources().getString(R.string.text_its_match));
                    this.fragment.messageText.setTextColor(this.fragment.getResources().getColor(R.color.text_blue));
                    this.fragment.statusIcon.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.match));
                    this.fragment.messageText.setVisibility(View.VISIBLE);
                    this.fragment.statusIcon.setVisibility(View.VISIBLE);
                    this.fragment.submitButton.setEnabled(true);
                    // The blue background marks the enabled state; NewPasswordWatcher puts the
                    // transparent one back when the new password is emptied.
                    this.fragment.submitButton.setBackground(this.fragment.getResources().getDrawable(R.drawable.rectangle_blue));
                    return;
                }
                this.fragment.messageText.setText(this.fragment.getResources().getString(R.string.text_not_quiet_right));
                this.fragment.messageText.setTextColor(this.fragment.getResources().getColor(R.color.text_dark_blue));
                this.fragment.statusIcon.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.nonmatch));
                this.fragment.messageText.setVisibility(View.VISIBLE);
                this.fragment.statusIcon.setVisibility(View.VISIBLE);
                this.fragment.submitButton.setEnabled(false);
            }
        }
    }
}
