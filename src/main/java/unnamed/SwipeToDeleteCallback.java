/*
 * Lets RecyclerView rows be swiped away but never dragged, and passes each swipe's adapter
 * position to a SwipeCallback. While a row slides, it paints a colored strip with a delete icon
 * behind it. Dragging is ruled out twice: long press drag is disabled, and both onMove and
 * canDropOver return false.
 */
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
    getMovementFlags (RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The same fixed flags are returned for every holder, so rows cannot be given different
        // movements.
        return 4112;
    }

    @Override
    public final boolean
    canDropOver (RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final boolean
    onMove (RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void
    onSwiped (RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be NO_POSITION (-1) if the row's data changed after layout; the
        // listener receives that value as is.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public final void
    onChildDraw (Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The background is drawn only when actionState is 1. In every other case only the
        // default drawing via super runs.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            // The icon is a square one third of the row height; e.g. a 150px row gives a 50px icon
            // inset 50px from the top, the bottom and the edge the row slides away from.
            float iconSize = ((float)itemView.getBottom() - itemView.getTop()) / 3;
            Paint paint = new Paint();
            Bitmap icon;
            // A positive dX means the row moved right, so the strip runs from the left edge to x =
            // dX; a negative dX fills from right + dX to the right edge.
            if (dX > 0) {
                paint.setColor(Color.MAGENTA);
                c.drawRect(new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom()), paint);
                // The bitmap is decoded again on each draw frame of the swipe.
                icon = BitmapFactoryInstrumentation.decodeResource(context.getResources(), android.R.drawable.ic_menu_delete);
                // A null source rect draws the whole bitmap, scaled into the icon square.
                c.drawBitmap(icon, null, new RectF(itemView.getLeft() + iconSize, itemView.getTop() + iconSize, (itemView.getLeft() + (iconSize * 2)), itemView.getBottom() - iconSize), paint);
            } else {
                paint.setColor(Color.MAGENTA);
                c.drawRect(new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom()), paint);
                icon = BitmapFactoryInstrumentation.decodeResource(context.getResources(), android.R.drawable.ic_menu_delete);
                c.drawBitmap(icon, null, new RectF((itemView.getRight() - (iconSize * 2)), itemView.getTop() + iconSize, itemView.getRight() - iconSize, itemView.getBottom() - iconSize), paint);
            }
        }

        // super still offsets the row by dX and dY, so the row draws over the strip painted above.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
