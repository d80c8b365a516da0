package com.dormelio.evo;

/**
 * Screen type that RingAnimationListener is bound to.
 */
public class RingActivity extends BaseActivity {
}
