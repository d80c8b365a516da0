/*
 * Shows the library list in a RecyclerView whose adapter shares the messages list with this
 * activity. Each resume shows a spinner and requests the data again. The result replaces the list
 * in place, and onComplete also hides the spinner.
 */
package com.dormelio.evo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRepository;
import unnamed.LibraryMessageAdapter;
import unnamed.LoadingDialog;
import unnamed.MessagesCompleteCallback;
import unnamed.SwipeToDeleteCallback;

/**
 * The library: articles from getLibraryData; a tap opens one in LibraryWebViewActivity, a swipe
 * deletes it.
 */
public class LibraryActivity extends BaseActivity implements MessagesCompleteCallback {
    /**
     * One list shared with the adapter; it is only cleared and refilled, never replaced, so the
     * adapter always sees the current contents.
     */
    private final ArrayList<GetMessagesResponse> messages = new ArrayList<>();
    private LibraryMessageAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        loadingDialog = new LoadingDialog(this);
        RecyclerView recyclerView = findViewById(R.id.activity_library_recyclerView);
        // The adapter gets this activity twice, as context and as MessagesCompleteCallback.
        adapter = new LibraryMessageAdapter(this, this, messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Swipe handling goes through the same adapter, so a delete acts on the shared list.
        new ItemTouchHelper(new SwipeToDeleteCallback(getApplicationContext(), adapter)).attachToRecyclerView(recyclerView);
        findViewById(R.id.activity_library_imageView_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from an article or a swipe-delete reloads the
        // list from the server.
        loadingDialog.showLoading();
        new ApiRepository(this).getLibraryData(this);
    }

    @Override
    public void onMessages(List<GetMessagesResponse> messages) {
        this.messages.clear();
        // A null result leaves the list empty instead of throwing.
        if (messages != null) {
            this.messages.addAll(messages);
        }
        adapter.notifyDataSetChanged();
        loadingDialog.hideLoading();
    }

    @Override
    public void onComplete() {
        // Hides the spinner when the finish comes without a list.
        loadingDialog.hideLoading();
    }
}
