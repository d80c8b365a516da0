package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Swipe-only callback: long-press drag is off and drops are refused. The swiped position is
 * forwarded to the listener.
 */
@Instrumented
public final class SwipeToDeleteCallback extends ItemTouchHelper.Callback {
    SwipeCallback listener;
    Context context;

    public SwipeToDeleteCallback(Context context, SwipeCallback listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final boolean
    isLongPressDragEnabled () {
        return false;
    }

    @Override
    public final boolean
    isItemViewSwipeEnabled () {
        return true;
    }

    @Override
    public final int
    getMovementFlags (RecyclerView recycler_view, RecyclerView.ViewHolder view_holder) {
        return 4112;
    }

    @Override
    public final boolean
    canDropOver (RecyclerView recycler_view, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final boolean
    onMove (RecyclerView recycler_view, RecyclerView.ViewHolder view_holder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void
    onSwiped (RecyclerView.ViewHolder view_holder, int direction) {
        listener.onItemSwiped(view_holder.getAdapterPosition());
    }

    @Override
    public final void
    onChildDraw (Canvas c, RecyclerView recycler_view, RecyclerView.ViewHolder view_holder, float dX, float dY, int action_state, boolean isCurrentlyActive) {
        // The background is drawn only when action_state is 1. In every other case only the
        // default drawing via super runs.
        if (action_state == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = view_holder.itemView;
            // The icon is a square one third of the row height, inset by the same amount. For
            // example, a 90 px row gets a 30 px icon, 30 px in from the edge, covering the middle
            // third vertically.
            float icon_size = ((float)itemView.getBottom() - itemView.getTop()) / 3;
            Paint paint = new Paint();
            Bitmap icon;
            // Positive dX fills from the left edge to x = dX, with the icon near the left.
            // Negative dX fills from right + dX to the right edge, with the icon near the right.
            if (dX > 0) {
                paint.setColor(Color.MAGENTA);
                c.drawRect(new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom()), paint);
                icon = BitmapFactoryInstrumentation.decodeResource(context.getResources(), android.R.drawable.ic_menu_delete);
                c.drawBitmap(icon, null, new RectF(itemView.getLeft() + icon_size, itemView.getTop() + icon_size, (itemView.getLeft() + (icon_size * 2)), itemView.getBottom() - icon_size), paint);
            } else {
                paint.setColor(Color.MAGENTA);
                c.drawRect(new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom()), paint);
                icon = BitmapFactoryInstrumentation.decodeResource(context.getResources(), android.R.drawable.ic_menu_delete);
                c.drawBitmap(icon, null, new RectF((itemView.getRight() - (icon_size * 2)), itemView.getTop() + icon_size, itemView.getRight() - icon_size, itemView.getBottom() - icon_size), paint);
            }
        }

        // Called last so the item view is drawn over the background.
        super.onChildDraw(c, recycler_view, view_holder, dX, dY, action_state, isCurrentlyActive);
    }
}
