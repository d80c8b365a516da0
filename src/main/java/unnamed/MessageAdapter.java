/*
 * Shows a RecyclerView list of messages, each with a title, a body, an MM/dd date and an unread
 * dot. A row can be tapped to read it or swiped to delete it. Binding reads the shared messages
 * list by position. A tap marks the model read in memory and opens a MessageDialog built with the
 * outer listener. A swipe sends a delete PATCH and drops the row locally. The tap handler itself
 * does not notify the adapter, so the dot changes only when the row is next bound.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelio.evo.R;
import com.dormelio.evo.application.EvoApplication;
import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;
import com.dormelio.evo.retrofitlib.models.PatchMessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeCallback, MessagesSyncCallback {

    Activity activity;
    /**
     * Passed on to each MessageDialog opened by a tap; the adapter itself never calls it.
     */
    MessagesSyncCallback listener;
    ArrayList<GetMessagesResponse> messages;
    /**
     * Formats in the default time zone and locale; with no year in the pattern, the same day in
     * different years prints alike.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

    public MessageAdapter(Activity activity, MessagesSyncCallback listener, ArrayList<GetMessagesResponse> messages) {
        this.activity = activity;
        this.listener = listener;
        this.messages = messages;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.item_message, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // dateTime goes to new Date, so it is read as milliseconds since the epoch; read messages
        // hide the dot as INVISIBLE, which keeps its space so the text does not shift.
        if ((holder instanceof ViewHolder)) {

            ((ViewHolder) holder).bodyText.setText(messages.get(position).notificationMessage);
            ((ViewHolder) holder).dateText.setText(dateFormat.format(new Date(messages.get(position).dateTime)));
            ((ViewHolder) holder).titleText.setText(messages.get(position).notificationTitle);
            ((ViewHolder) holder).readIndicator.setVisibility((messages.get(position).read)?View.INVISIBLE:View.VISIBLE);
        }
    }


    @Override
    public final int getItemCount() {
        return messages.size();
    }

    @Override
    public final void onItemSwiped(int position) {
        // Same order as the library list: the request is sent first, then the row is removed and
        // RecyclerView is told, and the reply goes to the empty callbacks below.
        ApiRepository repository = new ApiRepository(EvoApplication.getInstance().getApplicationContext());
        GetMessagesResponse model = messages.get(position);
        repository.patchMessage(this, model.messageId, new PatchMessageModel("DELETE"));

        messages.remove(position);
        notifyItemRemoved(position);
    }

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

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView dateText;
        TextView bodyText;
        ImageView readIndicator;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
            titleText = itemView.findViewById(R.id.item_message_textView_message_name);
            dateText = itemView.findViewById(R.id.item_message_textView_date_time);
            bodyText = itemView.findViewById(R.id.item_message_textView_message_body);
            readIndicator = itemView.findViewById(R.id.messageReadIndicator);
        }

        @Override
        public final void onClick(View v) {
            // Uses the position as currently laid out to find the model that was tapped.
            int pos = getLayoutPosition();
            GetMessagesResponse model = messages.get(pos);
            // Changes only the shared in-memory model; the unread dot changes when the row is next
            // bound.
            model.read = true;
            MessageDialog dialog = new MessageDialog(activity, MessageAdapter.this.listener, model);
            dialog.show();
        }
    }
}
