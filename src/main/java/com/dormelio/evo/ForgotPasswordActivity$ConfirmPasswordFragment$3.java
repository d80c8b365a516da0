package com.dormelio.evo;

import android.text.Editable;
import android.text.TextWatcher;

final class ForgotPasswordActivity$ConfirmPasswordFragment$3 implements TextWatcher {
  final ForgotPasswordActivity.ConfirmPasswordFragment fragment;
  
  ForgotPasswordActivity$ConfirmPasswordFragment$3(ForgotPasswordActivity.ConfirmPasswordFragment confirmPasswordFragment) {
    this.fragment = confirmPasswordFragment;
  }
  
  @Override
  public final void afterTextChanged(Editable editable) {
    // Runs after onTextChanged for the same edit. Emptying the field first shows the mismatch
    // message there, and this hides it again.
    if (editable.toString().isEmpty()) {
      this.fragment.messageText.setVisibility(4);
      this.fragment.statusIcon.setVisibility(4);
    } 
  }
  
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
    // A match needs all three: the confirmation equals the new password exactly, the new password
    // is non-empty, and the confirmation has no space. Any other text shows the not-quite-right
    // message and disables submit.
    if (this.fragment.newPasswordField.getText().toString().equals(text.toString()) && !this.fragment.newPasswordField.getText().toString().isEmpty() && !text.toString().contains(" ")) {
      this.fragment.messageText.setText(this.fragment.getResources().getString(R.string.text_its_match));
      this.fragment.messageText.setTextColor(this.fragment.getResources().getColor(R.color.text_blue));
      this.fragment.statusIcon.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.match));
      this.fragment.messageText.setVisibility(0);
      this.fragment.statusIcon.setVisibility(0);
      this.fragment.submitButton.setEnabled(true);
      this.fragment.submitButton.setBackground(this.fragment.getResources().getDrawable(R.drawable.rectangle_blue));
      return;
    } 
    this.fragment.messageText.setText(this.fragment.getResources().getString(R.string.text_not_quiet_right));
    this.fragment.messageText.setTextColor(this.fragment.getResources().getColor(R.color.text_dark_blue));
    this.fragment.statusIcon.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.nonmatch));
    this.fragment.messageText.setVisibility(0);
    this.fragment.statusIcon.setVisibility(0);
    this.fragment.submitButton.setEnabled(false);
  }
}
