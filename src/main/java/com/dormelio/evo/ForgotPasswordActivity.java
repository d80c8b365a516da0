package com.dormelio.evo;

import android.os.Bundle;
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
    private int step = 0;
    private String email;
    private PasswordFragment passwordFragment;
    private ConfirmPasswordFragment confirmPasswordFragment;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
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
        if (isFinishing() && step == 2) {
            new PreferenceStore(this).setEvoSessionToken("");
        }
    }

    @Override
    public void onStepDone() {
        if (step == 0) {
            email = passwordFragment.inputField.getText().toString().trim();
            loadingDialog.showLoading();
            new ApiRepository(this).forgotPassword(new ForgotPasswordCallback() {
                @Override
                public void onSuccess() {
                    loadingDialog.hideLoading();
                    step = 1;
                    // The same field now takes the code the server mailed.
                    passwordFragment.inputField.setText("");
                    passwordFragment.inputField.setHint(R.string.text_forgot_password_code_hint);
                    Toast.makeText(getApplicationContext(), getString(R.string.text_forgot_password_code_sent), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String error) {
                    showError(error);
                }
            }, email);
        } else if (step == 1) {
            loadingDialog.showLoading();
            new ApiRepository(this).checkPasswordCode(new CheckPasswordCodeCallback() {
                @Override
                public void onSuccess(CheckPasswordCodeResponse response) {
                    loadingDialog.hideLoading();
                    // The reset call is authorised by the session the code check hands out.
                    new PreferenceStore(ForgotPasswordActivity.this).setEvoSessionToken(response.sessionToken);
                    step = 2;
                    confirmPasswordFragment = new ConfirmPasswordFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.activity_forgot_password_frame_layout_container, confirmPasswordFragment).commit();
                }

                @Override
                public void onError(String error) {
                    showError(error);
                }
            }, passwordFragment.inputField.getText().toString().trim(), email);
        } else {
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

    private void showError(String error) {
        loadingDialog.hideLoading();
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    /** The email, then in the same field the code the server mailed to it. */
    public static class PasswordFragment extends Fragment {
        public EditText inputField;
        public Button submitButton;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
            inputField = view.findViewById(R.id.email_edit_text);
            submitButton = view.findViewById(R.id.forgot_password_submit_button);
            inputField.setTypeface(FontLoader.loadLight(getActivity()));
            submitButton.setEnabled(false);
            inputField.addTextChangedListener(new InputFormTextWatcher(this));
            submitButton.setTypeface(FontLoader.loadLight(getActivity()));
            submitButton.setOnClickListener(new ForgotPasswordActivity$PasswordFragment$1(this));
            return view;
        }
    }

    /** The new password and its retype; submit is enabled only when they match. */
    public static class ConfirmPasswordFragment extends Fragment {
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
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(new ForgotPasswordActivity$ConfirmPasswordFragment$1(this));
            newPasswordField.addTextChangedListener(new ForgotPasswordActivity$ConfirmPasswordFragment$2(this));
            confirmField.addTextChangedListener(new ForgotPasswordActivity$ConfirmPasswordFragment$3(this));
            return view;
        }
    }
}
