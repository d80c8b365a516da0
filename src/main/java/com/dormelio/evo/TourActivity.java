/*
 * Plays the shrink-and-move animation on the large icon and, when it ends, swaps the large icon
 * for the smaller one. onAnimationEnd is the only listener callback that changes anything.
 */
package com.dormelio.evo;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class TourActivity extends BaseActivity {
    private ImageView largeIcon;
    private ImageView shrunkIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        largeIcon = findViewById(R.id.evo_icon_large);
        shrunkIcon = findViewById(R.id.evo_icon_shrinked);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.evo_shrink_translate);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the large icon's space in the layout, so the
                // views around it do not shift.
                largeIcon.setVisibility(View.INVISIBLE);
                shrunkIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        largeIcon.setAnimation(animation);
    }
}
