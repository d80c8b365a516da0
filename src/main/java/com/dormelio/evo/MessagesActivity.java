/*
 * Shows the user's message-center messages in a swipeable list and reloads them from the server
 * each time the screen resumes. onResume calls loadMessages, which shows a loading dialog and
 * queues a request; its MessagesCallback reports back through the MessagesSyncCallback methods
 * below. onMessages replaces the contents of the list object handed to the adapter in onCreate,
 * sorts it and notifies the adapter, so that list must exist before the adapter and must not be
 * reassigned. Each callback hides the loading dialog if it is still showing.
 */
package com.dormelio.evo;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ApiRepository;
import unnamed.LoadingDialog;
import unnamed.MessageAdapter;
import unnamed.MessagesCallback;
import unnamed.MessagesSyncCallback;
import unnamed.PreferenceStore;
import unnamed.SwipeToDeleteCallback;

public class MessagesActivity extends BaseActivity implements MessagesSyncCallback {

	private static final String TAG = MessagesActivity.class.getSimpleName();

	ImageView closeImage;

	RecyclerView recyclerView;

	RadioGroup filterGroup;

	RadioButton filterOption1;

	RadioButton filterOption2;

	RadioButton filterOption3;

	MessageAdapter adapter;
	SwipeToDeleteCallback swipeCallback;
	/**
	 * Backing list passed to the adapter when it is built; onMessages clears and refills it in
	 * place instead of replacing it.
	 */
	ArrayList<GetMessagesResponse> messages;

	ApiRepository apiClient;

	LoadingDialog loadingDialog;
	PreferenceStore userSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);
		messages = new ArrayList<>();

		apiClient = new ApiRepository(this);
		userSession = new PreferenceStore(this);
		loadingDialog = new LoadingDialog(this);
		closeImage = findViewById(R.id.activity_messages_imageView_close_image);
		recyclerView = findViewById(R.id.activity_messages_recyclerView);

		// Receives the messages list created just above, so that list must be created before this
		// call.
		adapter = new MessageAdapter(this, this, messages);
		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		recyclerView.setAdapter(adapter);

		swipeCallback = new SwipeToDeleteCallback(getApplicationContext(), adapter);
		// Once the helper is attached, swipe gestures on the list rows are routed to
		// swipeCallback.
		new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);

		filterOption1 = findViewById(R.id.activity_radio_button_filer_option1);
		filterOption2 = findViewById(R.id.activity_radio_button_filer_option2);
		filterOption3 = findViewById(R.id.activity_radio_button_filer_option3);
		filterGroup = findViewById(R.id.activity_messages_radioGroup_filters);
		// Only restyles the options: the checked button's text turns white and the other two turn
		// dark gray. The message list is left unchanged, and an unknown id changes no colors.
		filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId) {
					case R.id.activity_radio_button_filer_option1: {
						filterOption1.setTextColor(ActivityCompat.getColor(getApplicationContext(), android.R.color.white));
						filterOption2.setTextColor(ActivityCompat.getColor(getApplicationContext(), android.R.color.darker_gray));
						filterOption3.setTextColor(ActivityCompat.getColor(getApplicationContext(), android.R.color.darker_gray));
						break;
					}
					case R.id.activity_radio_button_filer_option2: {
						filterOption1.setTextColor(ActivityCompat.getColor(getApplicationContext(), android.R.color.darker_gray));
						filterOption2.setTextColor(ActivityCompat.getColor(getApplicationContext(), android.R.color.white));
						filterOption3.setTextColor(ActivityCompat.getColor(getApplicationContext(), android.R.color.darker_gray));
						break;
					}
					case R.id.activity_radio_button_filer_option3: {
						filterOption1.setTextColor(ActivityCompat.getColor(getApplicationContext(), android.R.color.darker_gray));
						filterOption2.setTextColor(ActivityCompat.getColor(getApplicationContext(), android.R.color.darker_gray));
						filterOption3.setTextColor(ActivityCompat.getColor(getApplicationContext(), android.R.color.white));
						break;
					}
					default:
						break;
				}
			}
		});

		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning to this screen reloads the list from the server.
		loadMessages();
	}

	private void loadMessages() {
		// Skips the dialog when the activity is already closing, so no dialog is shown over a
		// window that is going away; the request is still queued.
		if (!isFinishing()) {
			loadingDialog.showLoading();
		}
		apiClient.secureServices
			  .getMessagesForMessageCenter("MESSAGE_CENTER", "", 30, 1)
			  .enqueue(new MessagesCallback(apiClient, this));
	}

	@Override
	public final void onMessages(List<GetMessagesResponse> messages) {
		// Clearing before refilling keeps earlier loads from piling up, so the adapter sees
		// exactly the latest response.
		this.messages.clear();
		this.messages.addAll(messages);

		// Newest messages first
		Collections.sort(this.messages, new Comparator<GetMessagesResponse>() {
			@Override
			public int compare(GetMessagesResponse entry1, GetMessagesResponse entry2) {
				// The arguments are swapped to get descending order: dateTimes 100 and 200 sort as
				// 200, 100. Long.compare avoids the overflow that subtracting and casting to int
				// could hit.
				return Long.compare(entry2.dateTime, entry1.dateTime);
			}
		});

		adapter.notifyDataSetChanged();

		if (loadingDialog != null && loadingDialog.isLoading()) {
			loadingDialog.hideLoading();
		}
	}

	@Override
	public final void onComplete() {
		if (loadingDialog != null && loadingDialog.isLoading()) {
			loadingDialog.hideLoading();
		}
	}

	@Override
	public final void onWarning(String message) {
		// When the dialog is showing it is only hidden; when it is not, the warning starts a fresh
		// loadMessages call, which shows the dialog again.
		if (loadingDialog != null && loadingDialog.isLoading()) {
			loadingDialog.hideLoading();
		} else {
			loadMessages();
		}
	}

	@Override
	public final void onError(String error) {
		if (loadingDialog != null && loadingDialog.isLoading()) {
			loadingDialog.hideLoading();
		}
	}
}
