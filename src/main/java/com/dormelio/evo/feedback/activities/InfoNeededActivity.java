/*
 * Builds the question from the intent's info-needed type and sends the typed answer along with
 * that question and the type's name. It then waits for UserFeedbackManager to call back. Success
 * removes the type from appConfig's pending actions and opens home. An error only shows a toast,
 * leaving the screen open for another try.
 */
package com.dormelio.evo.feedback.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.BaseActivity;
import com.dormelio.evo.HomeActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.feedback.model.TypeOfInfoNeeded;
import com.dormelio.evo.feedback.model.UserFeedbackApiListener;

import java.util.List;

import unnamed.UserFeedbackManager;

/**
 * Asks the question an info-needed notification stands for (its type under
 * TypeOfInfoNeeded.BUNDLE_KEY) and sends the answer through UserFeedbackManager. Once the server
 * has it the recorded action is done and home opens; close cancels and leaves it recorded.
 */
public class InfoNeededActivity extends BaseActivity implements View.OnClickListener, UserFeedbackApiListener {
    private TypeOfInfoNeeded type;
    private String question;
    private EditText responseField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_needed);
        // Reading the extra as a string accepts either the enum itself or its name. A missing
        // extra becomes "null", and valueOf then throws.
        type = TypeOfInfoNeeded.valueOf(String.valueOf(getIntent().getSerializableExtra(TypeOfInfoNeeded.BUNDLE_KEY)));
        // The question is chosen by position, so the array must list the questions in the enum's
        // declaration order.
        question = getResources().getStringArray(R.array.info_needed_questions)[type.ordinal()];
        ((TextView) findViewById(R.id.activity_info_needed_question)).setText(question);
        responseField = findViewById(R.id.activity_info_needed_response);
        findViewById(R.id.activity_info_needed_submit).setOnClickListener(this);
        findViewById(R.id.activity_info_needed_close).setOnClickListener(this);
        // Registers this screen as the listener before any send can happen.
        UserFeedbackManager.getInstance().init(this, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_info_needed_submit) {
            UserFeedbackManager.getInstance().sendFeedback(question, responseField.getText().toString(), type.name());
        } else {
            onCancel();
        }
    }

    @Override
    public void onSuccess() {
        List<String> actions = appConfig.getInfoNeededActions();
        // Removes by the same name string that was sent as the feedback type.
        actions.remove(type.name());
        appConfig.setInfoNeededActions(actions);
        Toast.makeText(this, R.string.msg_thanks_for_input, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        finish();
    }
}
