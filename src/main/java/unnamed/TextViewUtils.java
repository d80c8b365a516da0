/*
 * Single helper that loads the light typeface through FontLoader, using the view's own context on
 * each call.
 */
package unnamed;

import android.widget.TextView;

/**
 * Gives a text view the app's light font.
 */
public final class TextViewUtils {
    public static void applyStyle(TextView textView) {
        textView.setTypeface(FontLoader.loadLight(textView.getContext()));
    }
}
