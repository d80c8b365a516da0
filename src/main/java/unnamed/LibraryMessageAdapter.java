/*
 * Shows a RecyclerView list of message titles and bodies. Tapping a row opens a web view activity,
 * and swiping a row deletes it. Rows are bound from the shared messages list. The click handler
 * takes the "url" entry from that message's data pairs and passes it as an extra. A swipe sends a
 * delete PATCH, then removes the row locally without waiting for the reply, which goes to this
 * adapter's own MessagesSyncCallback methods, all of them empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelio.evo.LibraryWebViewActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.application.EvoApplication;
import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;
import com.dormelio.evo.retrofitlib.models.MessageData;
import com.dormelio.evo.retrofitlib.models.PatchMessageModel;

import java.util.ArrayList;
import java.util.List;

public final class LibraryMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeCallback, MessagesSyncCallback {

    Activity activity;
    MessagesCompleteCallback listener;
    /**
     * Held by reference; onItemSwiped removes entries from it, so the caller's list shrinks too.
     */
    ArrayList<GetMessagesResponse> messages;

    public LibraryMessageAdapter(Activity activity, MessagesCompleteCallback listener, ArrayList<GetMessagesResponse> messages) {
        this.activity = activity;
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates with the parent but attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView attaches it itself.
        View itemView = inflater.inflate(R.layout.item_library, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click listener reads the holder's current position, so rows moved up by a swipe
        // open their own article.
        if ((holder instanceof ViewHolder)) {
            ((ViewHolder) holder).bodyText.setText(messages.get(position).notificationMessage);
            ((ViewHolder) holder).titleText.setText(messages.get(position).notificationTitle);

            ((ViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    Intent libraryWeb = new Intent(activity, LibraryWebViewActivity.class);
                    // With no data pair keyed "url" the extra is the empty string; if several
                    // pairs match, the last one wins.
                    String url = "";
                    for (MessageData messageData : messages.get(holder.getAdapterPosition()).data) {
                        if (messageData.key.equals("url")) {
                            url = messageData.value;
                        }
                    }
                    libraryWeb.putExtra("url", url);
                    activity.startActivity(libraryWeb);
                }
            });
        }
    }


    @Override
    public final int getItemCount() {
        return messages.size();
    }

    @Override
    public final void onItemSwiped(int position) {
        // A new repository is built for each swipe from the application context rather than from
        // the activity.
        ApiRepository repository = new ApiRepository(EvoApplication.getInstance().getApplicationContext());
        GetMessagesResponse model = messages.get(position);
        // The request is sent before the local removal; its outcome reaches only the empty
        // callbacks below, so a failed delete does not bring the row back.
        repository.patchMessage(this, model.messageId, new PatchMessageModel("DELETE"));

        // The list must shrink before notifyItemRemoved so the count RecyclerView reads next
        // matches; e.g. swiping row 2 of 5 leaves 4, and old rows 3 and 4 become 2 and 3.
        messages.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Reply callbacks for the patch request; none of them reacts.
     */
    @Override
    public void onMessages(List<GetMessagesResponse> messages) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onWarning(String error) {

    }

    @Override
    public void onError(String error) {
    }

    /**
     * Holds the row's title, body and click container; the constructor does not register its empty
     * onClick, so taps are handled by the listener set in onBindViewHolder.
     */
    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        TextView bodyText;
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_message_textView_message_name);
            bodyText = itemView.findViewById(R.id.item_message_textView_message_body);
            container = itemView.findViewById(R.id.layout_2);

        }

        @Override
        public final void onClick(View v) {

        }
    }

}
