package com.dormelio.evo;

import android.view.View;

import unnamed.StepListener;

/**
 * Reports this step as done to the host activity, which must implement StepListener or the cast
 * throws.
 */
final class ForgotPasswordActivity$PasswordFragment$1 implements View.OnClickListener {
  final ForgotPasswordActivity.PasswordFragment fragment;
  
  ForgotPasswordActivity$PasswordFragment$1(ForgotPasswordActivity.PasswordFragment passwordFragment) {
    this.fragment = passwordFragment;
  }
  
  @Override
  public final void onClick(View view) {
    ((StepListener)this.fragment.getActivity()).onStepDone();
  }
}
