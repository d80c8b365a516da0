package com.dormelio.evo;

import android.text.Editable;
import android.text.TextWatcher;

final class ForgotPasswordActivity$ConfirmPasswordFragment$2 implements TextWatcher {
  final ForgotPasswordActivity.ConfirmPasswordFragment fragment;
  
  ForgotPasswordActivity$ConfirmPasswordFragment$2(ForgotPasswordActivity.ConfirmPasswordFragment confirmPasswordFragment) {
    this.fragment = confirmPasswordFragment;
  }
  
  @Override
  public final void afterTextChanged(Editable editable) {
    // Only an emptied field resets the state: the message and icon become invisible but keep their
    // space, and submit is disabled and drawn transparent. Non-empty text is left alone here.
    if (editable.toString().isEmpty()) {
      this.fragment.messageText.setVisibility(4);
      this.fragment.statusIcon.setVisibility(4);
      this.fragment.submitButton.setEnabled(false);
      this.fragment.submitButton.setBackground(this.fragment.getResources().getDrawable(R.drawable.rectangle_transparent));
    } 
  }
  
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {}
}
