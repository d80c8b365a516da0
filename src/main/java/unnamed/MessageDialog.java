/*
 * Shows one message full screen and marks it read on the server as soon as the dialog is created.
 * The user can delete the message, go back, or tap the content area to open the message's first
 * action. Library detail and leaderboard actions open a web view with the message's "url" data
 * value. Any other action is converted to a NotificationType and handed to the shared
 * FcmMessageHandler. Repository warnings and errors hide the delete spinner if it is showing, then
 * pass on to the listener the caller supplied.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelio.evo.LibraryWebViewActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;
import com.dormelio.evo.retrofitlib.models.MessageData;
import com.dormelio.evo.retrofitlib.models.PatchMessageModel;
import com.dormelio.evo.retrofitlib.models.architypequestions.ArchiTypeQuestionAnswersResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageDialog extends AlertDialog implements View.OnClickListener, ArchetypeSubmitListener,
        ArchiTypeQuestionsCallback, MessagesSyncCallback
{
    private static final String TAG = MessageDialog.class.getSimpleName();
    /**
     * View references are bound in onCreate, so they are null until the dialog is first shown.
     */
    ImageView backButton;
    ImageView deleteButton;
    TextView dateText;
    TextView subjectText;
    TextView bodyText;
    /**
     * Created only when a delete starts; the warning and error callbacks use its showing state to
     * know a delete is pending.
     */
    LoadingDialog loadingDialog;

    GetMessagesResponse message;
    Activity activity;
    MessagesSyncCallback listener;
    PreferenceStore prefs;
    ApiRepository repository;

    private Intent webIntent;

    public MessageDialog(Activity activity, MessagesSyncCallback listener, GetMessagesResponse message)
    {
        super(activity, R.style.full_screen_dialog);
        this.message = message;
        this.activity = activity;
        this.listener = listener;
        prefs = new PreferenceStore(activity);
        repository = new ApiRepository(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_view);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        backButton = findViewById(R.id.dialog_messageView_imageView_back);
        deleteButton = findViewById(R.id.dialog_messageView_imageView_delete);
        bodyText = findViewById(R.id.msgBody);
        dateText = findViewById(R.id.msgDateMMDD);
        subjectText = findViewById(R.id.msgSubject);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.linearLayout).setOnClickListener(this);
        bodyText.setText(message.notificationMessage);
        subjectText.setText(message.notificationTitle);
        // dateTime goes to Date(long), so it is read as milliseconds since the epoch. It is shown
        // as two-digit month and day in the device's default locale and time zone.
        dateText.setText(String.valueOf(new SimpleDateFormat("MM/dd").format(new Date(message.dateTime))));
        // The READ patch is sent each time onCreate runs, and its answer comes back through this
        // dialog's callbacks.
        repository.patchMessage(this, message.messageId,
                new PatchMessageModel("READ"));

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.dialog_messageView_imageView_delete:
                // The spinner is shown after the request is queued. A later onWarning closes this
                // dialog only while that spinner is still showing.
                repository.patchMessage(this, message.messageId, new PatchMessageModel("DELETE"));
                loadingDialog = new LoadingDialog(getContext());
                loadingDialog.showLoading();
                break;
            case R.id.linearLayout:
                // Only the first action is used, so the list must hold at least one entry.
                String action = message.actions.get(0);
                if (action.equals(NotificationType.LIBRARY_CONTENT_DETAIL.toString()) ||
                        action.equals(NotificationType.LEADER_BOARD.toString()))
                {
                    String url = "";

                    // The last data entry keyed "url" wins. If there is none, the web view gets an
                    // empty string.
                    for (MessageData item : message.data)
                    {
                        url = item.key.equals("url") ? item.value : url;
                    }

                    webIntent = new Intent(activity, LibraryWebViewActivity.class);
                    webIntent.putExtra("url", url);
                    activity.startActivity(webIntent);
                }
                else
                {
                    // The singleton carries the type into handleNotification, so the type must be
                    // set before that call.
                    final FcmMessageHandler handler = FcmMessageHandler.getInstance();
                    // valueOf throws IllegalArgumentException when the action names no
                    // NotificationType constant; such an action opens nothing.
                    try
                    {
                        handler.notificationType = NotificationType.valueOf(action);
                    }
                    catch (IllegalArgumentException e)
                    {
                        break;
                    }
                    handler.handleNotification(null, activity, false);
                }
                break;
            default:
                // The back button is the only other view given this listener, so it dismisses.
                dismiss();
        }

    }

    @Override
    public final void onMessages(List<GetMessagesResponse> getMessagesResponse)
    {

    }

    @Override
    public final void onComplete()
    {

    }

    @Override
    public final void onWarning(String warning)
    {
        // This branch is taken only while the delete spinner is up, and then it also closes the
        // dialog. In every case the warning still reaches the caller's listener.
        if (loadingDialog != null && loadingDialog.isLoading())
        {
            loadingDialog.hideLoading();
            dismiss();
        }
        listener.onWarning(warning);
    }

    @Override
    public final void onError(String error)
    {
        // Errors hide the spinner but leave the dialog open, so the message stays visible.
        if (loadingDialog != null && loadingDialog.isLoading())
        {
            loadingDialog.hideLoading();
        }
        listener.onError(error);
    }

    @Override
    public final void onSuccess(ArchiTypeQuestionAnswersResponse response)
    {
        // The questions dialog is shown first, and closing it also closes this message dialog.
        ArchetypeQuestionsDialog questionsDialog = new ArchetypeQuestionsDialog(activity, response, this);
        questionsDialog.show();
        questionsDialog.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public final void onDismiss(DialogInterface dialog)
            {
                dismiss();
            }
        });
    }

    @Override
    public final void onQuestionsError(String error)
    {

    }

    public final void onSubmit()
    {

    }
}
