/*
 * Non-cancelable dialog from the default_custom_dialog layout that asks for the body sensor
 * permission, with OK and cancel actions. OK calls onPermissionAccepted and cancel calls
 * onPermissionDenied on the host, which must implement PermissionDialogListener. Start and stop
 * are reported to New Relic's GestureObserver.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dormelio.evo.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class PermissionDialogFragment extends DialogFragment implements TraceFieldInterface {

    /**
     * Set in onAttach from the attached context; both action clicks report to it, passing this
     * fragment.
     */
    private PermissionDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The attached context itself must implement the listener; otherwise attaching throws
            // ClassCastException at once, not at the first click.
            listener = (PermissionDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NoticeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated without a parent because the AlertDialog takes the view through setView.
        View view = inflater.inflate(R.layout.default_custom_dialog, null);
        builder.setView(view);
        TextView dialog_title_text = view.findViewById(R.id.dialog_title);
        // The title uses the bold font; the body and both actions use the light one.
        Typeface bold = FontLoader.loadBold(getContext());
        dialog_title_text.setTypeface(bold);
        String title = getResources().getString(R.string.request_permission_title);
        dialog_title_text.setText(title);
        dialog_title_text.setGravity(Gravity.LEFT);
        // Padding is in pixels: 20 on each side of the title, 30 around the body.
        dialog_title_text.setPadding(20,20,20,20);

        TextView dialog_detail = view.findViewById(R.id.dialog_detail);
        String message = getResources().getString(R.string.body_sensor_request_permission_msg);
        dialog_detail.setText(message);
        Typeface normal = FontLoader.loadLight(getContext());
        dialog_detail.setTypeface(normal);
        dialog_detail.setGravity(Gravity.LEFT);
        dialog_detail.setPadding(30,30,30,30);

        TextView preferencePositive = view.findViewById(R.id.ok_text);
        preferencePositive.setTypeface(FontLoader.loadLight(getContext()));
        String positiveButton = getResources().getString(R.string.text_common_ok);
        preferencePositive.setText(positiveButton);

        // The layout's second action stays visible here and becomes the cancel action, labelled
        // with text_cancel.
        TextView dont_allow_text = view.findViewById(R.id.dont_allow_text);
        dont_allow_text.setTypeface(FontLoader.loadLight(getContext()));
        String negativeButton = getResources().getString(R.string.text_cancel);
        dont_allow_text.setText(negativeButton);

        builder.setCancelable(false);


        // Neither click dismisses the dialog; the listener receives this fragment and decides
        // whether to close it.
        preferencePositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPermissionAccepted(PermissionDialogFragment.this);
            }
        });
        dont_allow_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPermissionDenied(PermissionDialogFragment.this);
            }
        });

        return builder.create();
    }

    /**
     * Implemented by the host the fragment attaches to; exactly one of its methods is called per
     * click, depending on which action was tapped.
     */
    public interface PermissionDialogListener {
        void onPermissionAccepted(DialogFragment dialog);

        void onPermissionDenied(DialogFragment dialog);

    }

    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    @Override
    public void onStart() {
        super.onStart();
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
    }
}
