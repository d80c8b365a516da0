package com.dormelio.evo;

import android.view.View;

import unnamed.StepListener;

/**
 * Reports this step as done to the host activity. The cast throws if the host does not implement
 * StepListener.
 */
final class ForgotPasswordActivity$ConfirmPasswordFragment$1 implements View.OnClickListener {
  final ForgotPasswordActivity.ConfirmPasswordFragment fragment;
  
  ForgotPasswordActivity$ConfirmPasswordFragment$1(ForgotPasswordActivity.ConfirmPasswordFragment confirmPasswordFragment) {
    this.fragment = confirmPasswordFragment;
  }
  
  @Override
  public final void onClick(View view) {
    ((StepListener)this.fragment.getActivity()).onStepDone();
  }
}
