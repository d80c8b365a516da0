/*
 * Turns a ring index into a fixed color and two ratio values, all chosen by one switch in the
 * constructor. Indices 0 to 10 step the color from a strong pink, rgb(236, 0, 140), through violet
 * to a sky blue, rgb(0, 174, 239). Across the same range, innerRatio falls from 0.443 to 0.39 and
 * outerRatio rises from 0.33 to 0.39, so the two ratios meet at index 10. Any other index,
 * negative or above 10, gets the same values as index 10.
 */
package unnamed;

import android.graphics.Color;

public final class RingColorScheme {
    /**
     * Kept only as given to the constructor; nothing here reads it after the switch.
     */
    private int index;
    /**
     * A packed ARGB int from Color.rgb, so alpha is always opaque (255).
     */
    public int color;

    /**
     * Public and mutable, so callers may overwrite the table value after construction.
     */
    public float innerRatio;
    public float outerRatio;

    /**
     * The index must already be set before the switch, because the switch reads the field rather
     * than the parameter.
     */
    public RingColorScheme(int index) {
        this.index = index;

        switch (this.index) {
            case 0: {
                this.color = Color.rgb(236, 0, 140);
                this.innerRatio = 0.443f;
                this.outerRatio = 0.33f;
                break;
            }
            case 1: {
                this.color = Color.rgb(216, 50, 150);
                this.innerRatio = 0.442f;
                this.outerRatio = 0.33f;
                break;
            }
            case 2: {
                this.color = Color.rgb(198, 87, 160);
                this.innerRatio = 0.440f;
                this.outerRatio = 0.34f;
                break;
            }
            case 3: {
                this.color = Color.rgb(179, 105, 171);
                this.innerRatio = 0.440f;
                this.outerRatio = 0.34f;
                break;
            }
            case 4: {
                this.color = Color.rgb(155, 118, 180);
                this.innerRatio = 0.430f;
                this.outerRatio = 0.35f;
                break;
            }
            case 5: {
                this.color = Color.rgb(135, 129, 189);
                this.innerRatio = 0.430f;
                this.outerRatio = 0.35f;
                break;
            }
            case 6: {
                this.color = Color.rgb(108, 140, 199);
                this.innerRatio = 0.430f;
                this.outerRatio = 0.36f;
                break;
            }
            case 7: {
                this.color = Color.rgb(68, 149, 209);
                this.innerRatio = 0.420f;
                this.outerRatio = 0.36f;
                break;
            }
            case 8: {
                this.color = Color.rgb(0, 158, 219);
                this.innerRatio = 0.410f;
                this.outerRatio = 0.37f;
                break;
            }
            case 9: {
                this.color = Color.rgb(0, 165, 229);
                this.innerRatio = 0.400f;
                this.outerRatio = 0.38f;
                break;
            }
            // Index 10 and the default share identical values, so index 11 or -1 gives the same
            // scheme as 10.
            case 10: {
                this.color = Color.rgb(0, 174, 239);
                this.innerRatio = 0.390f;
                this.outerRatio = 0.39f;
                break;
            }
            default: {
                this.color = Color.rgb(0, 174, 239);
                this.innerRatio = 0.390f;
                this.outerRatio = 0.39f;
                break;
            }
        }
    }
}
