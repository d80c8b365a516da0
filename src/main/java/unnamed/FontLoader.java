/*
 * Loads Montserrat typefaces from the app's assets and applies one typeface across a view tree.
 * Each load method calls createFromAsset on every call, stores the result in a static field and
 * returns it. The bold and ultra-light loaders write the same field as the hairline loader, so
 * that field holds whichever of the three ran last. applyTypeface walks the tree depth-first and
 * sets the face on each TextView it reaches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public final class FontLoader {
    private static Typeface regularTypeface;
    private static Typeface lightTypeface;
    private static Typeface hairlineTypeface;

    public FontLoader() {
    }

    /**
     * Each call reads the font file again; nothing here returns the value already stored in the
     * field.
     */
    public static Typeface loadRegular(Context context) {
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.ttf");
        return regularTypeface;
    }

    public static Typeface loadLight(Context context) {
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Light.ttf");
        return lightTypeface;
    }

    public static Typeface loadHairline(Context context) {
        hairlineTypeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-hairline.ttf");
        return hairlineTypeface;
    }

    public static Typeface loadBold(Context context) {
        hairlineTypeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Bold.ttf");
        return hairlineTypeface;
    }

    public static Typeface loadUltraLight(Context context) {
        hairlineTypeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-UltraLight.otf");
        return hairlineTypeface;
    }

    public static void applyTypeface(View root, Typeface typeface) {

        // Containers are checked first, so a ViewGroup is never styled itself. Only its
        // descendants are styled.
        if(root instanceof ViewGroup) {
            // Children are visited in index order, and each nested group is walked fully before
            // the next sibling.
            for(int i = 0; i < ((ViewGroup)root).getChildCount(); ++i) {
                applyTypeface(((ViewGroup)root).getChildAt(i), typeface);
            }
        } else if(root instanceof TextView) {
            ((TextView)root).setTypeface(typeface);
        } else if(root instanceof Button) {
            ((Button)root).setTypeface(typeface);
        }
    }
}
