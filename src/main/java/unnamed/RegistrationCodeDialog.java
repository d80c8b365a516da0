/*
 * Shows a dialog with a registration code, a message and an OK label. The tail of the message is a
 * tappable link that opens an email app addressed to the support address. onCreate inflates the
 * layout, applies the fonts and builds the link span, and both the span's click handler and the OK
 * click end in dismiss().
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dormelio.evo.R;

public final class RegistrationCodeDialog extends AlertDialog implements View.OnClickListener {
    TextView registrationCodeView;
    TextView messageView;
    TextView okView;

    Context context;

    public RegistrationCodeDialog(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_registration_code);

        registrationCodeView = findViewById(R.id.dialog_registration_code_textView_registration_code);
        messageView = findViewById(R.id.dialog_registration_code_textView_message);
        okView = findViewById(R.id.dialog_registration_code_textView_ok);

        registrationCodeView.setTypeface(FontLoader.loadLight(getContext()));
        messageView.setTypeface(FontLoader.loadLight(getContext()));
        okView.setTypeface(FontLoader.loadRegular(getContext()));

        okView.setOnClickListener(this);

        SpannableString messageText = new SpannableString(getContext().getString(R.string.text_dialog_registration_code_message));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public final void onClick(View widget) {
                // Builds a send intent with the support address in EXTRA_EMAIL and an empty
                // subject. The text/plain type only stays set below API 15, because newer versions
                // clear it and route the intent through a mailto: selector instead.
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.setType("text/plain");

                String emailAddresses[] = { getContext().getString(R.string.supportEmailAddress) };
                intent.putExtra(Intent.EXTRA_EMAIL, emailAddresses);

                intent.putExtra(Intent.EXTRA_SUBJECT, "");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setType(null);

                    // Limit the chooser to apps that handle mailto: links
                    Intent selector = new Intent(Intent.ACTION_SENDTO);
                    selector.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The selector's mailto URI carries the same single address that EXTRA_EMAIL
                    // holds.
                    selector.setData(Uri.parse("mailto:?to=" + emailAddresses[0]));

                    intent.setSelector(selector);
                }

                getContext().startActivity(intent);

                dismiss();
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        // The span runs from the first index of the literal marker to the end of the message, so
        // the string resource must contain that marker; indexOf would otherwise return -1, which
        // setSpan rejects as a start.
        messageText.setSpan(clickableSpan, messageText.toString().indexOf("EV\u014c"), messageText.toString().length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        messageView.setText(messageText);
        // LinkMovementMethod is what sends taps on the text to the ClickableSpan; without it the
        // span would draw but never fire. The transparent highlight hides the selection colour
        // shown while the link is pressed.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public final void onClick(View view) {
        // Only the OK label is registered with this listener, so any other id falls through and
        // nothing happens.
        switch (view.getId()) {
            case R.id.dialog_registration_code_textView_ok:
                dismiss();

                break;
        }
    }
}
