/*
 * Asks the user to confirm the choice. Close and No only dismiss. Yes starts HomeActivity in a new
 * task, dismisses, and finishes the calling activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelio.evo.HomeActivity;
import com.dormelio.evo.R;

public final class PersonalityRejectDialog extends AlertDialog implements View.OnClickListener
{
    TextView noButton;
    TextView yesButton;
    TextView questionText;
    TextView messageText;
    ImageView closeButton;

    Activity activity;

    public PersonalityRejectDialog(Activity activity)
    {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_personality_profile_reject);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The window itself draws nothing, so only the layout's own background is seen over the
        // screen behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeButton = findViewById(R.id.dialog_personality_profile_reject_imageView_close);
        questionText = findViewById(R.id.dialog_personality_profile_reject_textView_question);
        messageText = findViewById(R.id.dialog_personality_profile_reject_textView_message);
        noButton = findViewById(R.id.dialog_personality_profile_reject_button_no);
        yesButton = findViewById(R.id.dialog_personality_profile_reject_button_yes);

        // All four texts use the same ultra-light typeface from FontLoader.
        questionText.setTypeface(FontLoader.loadUltraLight(getContext()));
        messageText.setTypeface(FontLoader.loadUltraLight(getContext()));
        noButton.setTypeface(FontLoader.loadUltraLight(getContext()));
        yesButton.setTypeface(FontLoader.loadUltraLight(getContext()));


        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.dialog_personality_profile_reject_imageView_close:
                dismiss();
                break;
            case R.id.dialog_personality_profile_reject_button_no:
                dismiss();
                break;
            case R.id.dialog_personality_profile_reject_button_yes:
                final Intent intent = new Intent(activity, HomeActivity.class);
                // isIntermediate is true exactly when the stored registration stage equals 64.
                intent.putExtra("isIntermediate", RegistrationStageStore.getInstance().getStage(
                        activity) == 64);
                // NEW_TASK with CLEAR_TASK removes the existing activities from the task, so Back
                // cannot return to them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                // The dialog is dismissed before its activity finishes.
                dismiss();
                activity.finish();
                break;
        }
    }
}
