/*
 * Builds the thank-you view: inflates a text-with-circle layout with no parent, shows the given
 * text at 22 sp in a light font, and fades it in. When the fade ends, TextCircleAnimationListener
 * hides the layout and calls the callback. Layout, text view, context and callback live in static
 * fields, so each call replaces the last, and the listener hides whichever layout the latest call
 * stored.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelio.evo.R;

public final class ThankYouLayoutFactory {

    static RelativeLayout rootLayout;
    static TextView textView;
    static Context context;
    static CompleteCallback listener;

    public static RelativeLayout createTextCircleView(Context context, String text, CompleteCallback completeCallback) {
        ThankYouLayoutFactory.context = context;
        listener = completeCallback;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.text_with_circle, null);
        textView = rootLayout.findViewById(R.id.animation_text_view);
        textView.setTypeface(FontLoader.loadLight(context));
        textView.setTextSize((float)22);
        textView.setText(text);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fadein);
        textView.startAnimation(animation);

        animation.setAnimationListener(new TextCircleAnimationListener());

        return rootLayout;
    }
}
