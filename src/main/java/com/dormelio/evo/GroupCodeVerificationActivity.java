/*
 * Collects a registration code typed across five text fields, checks it with the server and moves
 * to the email screen on success. Each field's DigitInputWatcher links it to the next field, and
 * the last watcher links to the submit button and next arrow. onFocusChange also re-checks that
 * all five fields hold text and enables or disables submit accordingly. Submit or the next arrow
 * checks the network, joins the fields into a ValidateRequestModel and calls
 * ApiRepository.validateLicense with this activity as CompleteListener, showing a LoadingDialog
 * meanwhile. The code "GUEST" first asks the user to confirm joining as guest. onComplete and
 * onError hide the loading dialog, then either open EmailActivity with the code or show the error.
 */
package com.dormelio.evo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.licencevalidate.ValidateRequestModel;

import unnamed.ApiRepository;
import unnamed.CompleteListener;
import unnamed.DigitInputWatcher;
import unnamed.FontLoader;
import unnamed.LoadingDialog;
import unnamed.CommonUtils;
import unnamed.RegistrationCodeDialog;

public class GroupCodeVerificationActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, CompleteListener {
  SeekBar progressBar;
  
  /**
   * Created anew on every submit, so it stays null until the first submit; the callbacks check for
   * that before hiding it.
   */
  LoadingDialog pd;
  
  /**
   * The five code fields are read in this order to build the code, and are cleared together when
   * the guest code is refused.
   */
  EditText codeEdit1;
  
  EditText codeEdit2;
  
  EditText codeEdit3;
  
  EditText codeEdit4;
  
  EditText codeEdit5;
  
  private TextView whatIsThisText;
  
  private ImageView messageImage;
  
  private Button submitButton;
  
  private ImageView prevImage;
  
  private ImageView nextImage;
  
  private ImageView closeImage;
  
  private RelativeLayout whatIsThisLayout;
  
  private TextView messageText;
  
  /**
   * Shown by onError and hidden again by the next focus change.
   */
  private TextView errorMessageText;
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_group_code_verification);
    this.whatIsThisLayout = (RelativeLayout)findViewById(R.id.activity_group_code_verification_layout_what_is_this);
    this.messageText = (TextView)findViewById(R.id.activity_group_code_verification_textView_message);
    this.errorMessageText = (TextView)findViewById(R.id.activity_group_code_verification_textView_error_message);
    this.whatIsThisText = (TextView)findViewById(R.id.activity_group_code_verification_textView_what_is_this);
    this.progressBar = (SeekBar)findViewById(R.id.seek_bar_progress);
    this.messageImage = (ImageView)findViewById(R.id.activity_group_code_verification_imageView_message);
    // Progress for this step; the gender screen later sets 60.
    this.progressBar.setProgress(30);
    this.messageText.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
    this.errorMessageText.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
    this.whatIsThisText.setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
    ((TextView)findViewById(R.id.guestInstruction)).setTypeface(FontLoader.loadUltraLight(getApplicationContext()));
    this.prevImage = (ImageView)findViewById(R.id.prev_image);
    this.prevImage.setOnClickListener(this);
    this.nextImage = (ImageView)findViewById(R.id.next_image);
    this.nextImage.setOnClickListener(this);
    // The next arrow starts disabled and is enabled once every field has text.
    this.nextImage.setEnabled(false);
    this.closeImage = (ImageView)findViewById(R.id.fragment_edit_gender_imageView_close_image);
    this.closeImage.setOnClickListener(this);
    this.whatIsThisLayout.setOnClickListener(this);
    this.codeEdit1 = (EditText)findViewById(R.id.group_edit1);
    this.codeEdit2 = (EditText)findViewById(R.id.group_edit2);
    this.codeEdit3 = (EditText)findViewById(R.id.group_edit3);
    this.codeEdit4 = (EditText)findViewById(R.id.group_edit4);
    this.codeEdit5 = (EditText)findViewById(R.id.group_edit5);
    this.submitButton = (Button)findViewById(R.id.code_submit_button);
    this.submitButton.setTypeface(FontLoader.loadLight(getApplicationContext()));
    this.submitButton.setOnClickListener(this);
    // The submit button also reports focus changes, so focus moving onto it re-checks the fields
    // too.
    this.submitButton.setOnFocusChangeListener(this);
    // Each watcher gets its own field and the next one, chaining the five fields in order.
    this.codeEdit1.addTextChangedListener(new DigitInputWatcher(getApplicationContext(), this.codeEdit1, this.codeEdit2));
    this.codeEdit2.addTextChangedListener(new DigitInputWatcher(getApplicationContext(), this.codeEdit2, this.codeEdit3));
    this.codeEdit3.addTextChangedListener(new DigitInputWatcher(getApplicationContext(), this.codeEdit3, this.codeEdit4));
    this.codeEdit4.addTextChangedListener(new DigitInputWatcher(getApplicationContext(), this.codeEdit4, this.codeEdit5));
    // The last watcher gets the submit button and next arrow instead of a following field.
    this.codeEdit5.addTextChangedListener(new DigitInputWatcher(getApplicationContext(), this.codeEdit5, this.submitButton, this.nextImage));
    this.codeEdit1.setOnFocusChangeListener(this);
    this.codeEdit2.setOnFocusChangeListener(this);
    this.codeEdit3.setOnFocusChangeListener(this);
    this.codeEdit4.setOnFocusChangeListener(this);
    this.codeEdit5.setOnFocusChangeListener(this);
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Any focus change clears a previous error message.
    this.errorMessageText.setVisibility(4);
    // Submit and the next arrow are enabled only while all five fields hold text; a single empty
    // field disables both.
    if (!this.codeEdit1.getText().toString().isEmpty() && !this.codeEdit2.getText().toString().isEmpty() && !this.codeEdit3.getText().toString().isEmpty() && !this.codeEdit4.getText().toString().isEmpty() && !this.codeEdit5.getText().toString().isEmpty()) {
      this.submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));
      this.submitButton.setEnabled(true);
      this.nextImage.setEnabled(true);
    } else {
      this.submitButton.setBackground(getResources().getDrawable(R.drawable.rectangle_transparent));
      this.submitButton.setEnabled(false);
      this.nextImage.setEnabled(false);
    } 
  }
  
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fragment_edit_gender_imageView_close_image: {
        // Close sends the user back to LoginActivity with these flags and finishes this screen.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 32768);
        startActivity(intent);
        finish();
        break;
      }
      // Both the explanation area and the message image open the registration code dialog.
      case R.id.activity_group_code_verification_layout_what_is_this:
        (new RegistrationCodeDialog(this)).show();
        break;
      case R.id.activity_group_code_verification_imageView_message:
        (new RegistrationCodeDialog(this)).show();
        break;
      case R.id.code_submit_button:
      case R.id.next_image:
        // Without a connection only a toast appears: no request is built and the keyboard is left
        // open.
        if (!CommonUtils.isNetworkConnected((Context)this)) {
          Toast.makeText(getApplicationContext(), getString(R.string.errormsg_netwrork), 0).show();
        } else {
          // Each field is trimmed before joining, so fields "G","U","E","S","T" give "GUEST" and "
          // A","B " give "AB".
          String code = ((((this.codeEdit1.getText().toString().trim() + this.codeEdit2.getText().toString().trim()) + this.codeEdit3.getText().toString().trim()) + this.codeEdit4.getText().toString().trim()) + this.codeEdit5.getText().toString().trim()).trim();
          final ValidateRequestModel model = new ValidateRequestModel(code);
          final ApiRepository apiRepository = new ApiRepository(this);
          // A fresh loading dialog is made per submit; pd is what onComplete and onError later
          // hide.
          this.pd = new LoadingDialog(this);
          // The check is case-sensitive, so "guest" skips the dialog and goes straight to
          // validation.
          if (code.equals("GUEST")) {
            // Guest code: let the user choose between entering a real code and joining as guest
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogLayout = getLayoutInflater().inflate(R.layout.default_custom_dialog, null);
            builder.setView(dialogLayout);
            TextView titleText = (TextView)dialogLayout.findViewById(R.id.dialog_title);
            TextView detailText = (TextView)dialogLayout.findViewById(R.id.dialog_detail);
            TextView dialogOk = (TextView)dialogLayout.findViewById(R.id.ok_text);
            TextView dialogDontAllow = (TextView)dialogLayout.findViewById(R.id.dont_allow_text);
            titleText.setTypeface(FontLoader.loadBold(getApplicationContext()));
            dialogOk.setTypeface(FontLoader.loadLight(getApplicationContext()));
            detailText.setTypeface(FontLoader.loadLight(getApplicationContext()));
            dialogDontAllow.setTypeface(FontLoader.loadLight(getApplicationContext()));
            titleText.setText(R.string.guestCodeTitle);
            detailText.setText(R.string.guestCodeMessage);
            dialogDontAllow.setText(R.string.guestCodeEnterCode);
            dialogOk.setText(R.string.guestCodeJoinAsGuest);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // With cancel and outside touches disabled, the dialog closes only through one of its
            // two buttons.
            dialog.setCancelable(false);
            dialogDontAllow.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View clickedView) {
                    // Choosing to enter a code clears every field and puts focus back on the
                    // first, sending no request.
                    dialog.dismiss();
                    GroupCodeVerificationActivity.this.codeEdit5.getText().clear();
                    GroupCodeVerificationActivity.this.codeEdit4.getText().clear();
                    GroupCodeVerificationActivity.this.codeEdit3.getText().clear();
                    GroupCodeVerificationActivity.this.codeEdit2.getText().clear();
                    GroupCodeVerificationActivity.this.codeEdit1.getText().clear();
                    GroupCodeVerificationActivity.this.codeEdit1.requestFocus();
                  }
                });
            dialogOk.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View clickedView) {
                    dialog.dismiss();
                    // Joining as guest validates the same GUEST request model, so success or
                    // failure comes back through the same callbacks.
                    GroupCodeVerificationActivity.this.pd.showLoading();
                    apiRepository.validateLicense(GroupCodeVerificationActivity.this, model);
                  }
                });
            dialog.show();
          } else {
            // A non-guest code is validated at once, with this activity as the listener.
            this.pd.showLoading();
            apiRepository.validateLicense(this, model);
          } 
          ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } 
        break;
      case R.id.prev_image:
        finish();
        break;
      default:
        break;
    } 
  }
  
  @Override
  public final void onComplete() {
    // pd is null if no submit has happened and may already be hidden, so both are checked first.
    if (this.pd != null && this.pd.isLoading())
      this.pd.hideLoading(); 
    Intent intent = new Intent(this, EmailActivity.class);
    // The extra uses the raw field text without the trimming applied to the request, so a field
    // with spaces reaches the next screen unchanged.
    intent.putExtra("EmailActivity.EXTRA_CLIENT_CODE", this.codeEdit1.getText().toString() + this.codeEdit2.getText().toString() + this.codeEdit3.getText().toString() + this.codeEdit4.getText().toString() + this.codeEdit5.getText().toString());
    startActivity(intent);
  }
  
  @Override
  public final void onError(String message) {
    if (this.pd != null && this.pd.isLoading())
      this.pd.hideLoading(); 
    // Makes the error text visible until the next focus change hides it; the server message also
    // appears as a toast.
    this.errorMessageText.setVisibility(0);
    Toast.makeText(getApplicationContext(), message, 0).show();
  }
}
