/*
 * Drives drag-to-reorder in a RecyclerView through ItemTouchHelper: a long press starts a drag,
 * and swiping is off. A holder can be dragged or dropped onto only if it implements Reorderable
 * and its Category allows reordering. Such holders always move up and down, and sideways too when
 * dragLevel exceeds 1. Each move reports the two adapter positions to OnItemMoveListener, which
 * has to reorder the data. The holder hears onSelected when a drag starts and onCleared when the
 * interaction ends.
 */
package de.fentaro.news.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import de.fentaro.news.entity.Category;

public class ReorderCallback extends ItemTouchHelper.Callback {

    private OnItemMoveListener moveListener;
    private int dragLevel;

    /**
     * dragLevel is read on each getMovementFlags call, so setDragLevel takes effect on the next
     * query.
     */
    public ReorderCallback(OnItemMoveListener moveListener, int initialDragLevel) {
        this.moveListener = moveListener;
        this.dragLevel = initialDragLevel;
    }

    public void setDragLevel(int level) {
        dragLevel = level;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        if (target instanceof Reorderable) {
            if (((Reorderable) target).getCategory().canBeReordered()) {
                return super.canDropOver(recyclerView, current, target);
            }
        }

        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof Reorderable) {
            ((Reorderable) viewHolder).onCleared();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Example: dragLevel 2 gives UP|DOWN|START|END, dragLevel 1 gives UP|DOWN, and a fixed
        // category gives 0, so it cannot be dragged. Swipe flags are always 0.
        int dragFlags = 0;
        if ((viewHolder instanceof Reorderable)) {
            if (((Reorderable) viewHolder).getCategory().canBeReordered()) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                if (dragLevel > 1) {
                    dragFlags |= ItemTouchHelper.START | ItemTouchHelper.END;
                }
            }
        }

        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source instanceof Reorderable) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            moveListener.onItemMoved(fromPosition, toPosition);
            return true;
        }

        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag triggers onSelected; other states, including idle with a null
        // holder, go straight to the base class.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (viewHolder instanceof Reorderable) {
                ((Reorderable) viewHolder).onSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // NOOP
    }

    public interface Reorderable {
        void onSelected();
        void onCleared();
        Category getCategory();
    }

    public interface OnItemMoveListener {
        void onItemMoved(int fromPosition, int toPosition);
    }
}
