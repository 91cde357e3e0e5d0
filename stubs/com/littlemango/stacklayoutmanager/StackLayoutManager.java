/*
 * Stand-in for StackLayoutManager (com.littlemango.stacklayoutmanager), which no package registry
 * here serves: shows the cards as a stack, the current one on top and the next ones peeking out
 * behind it; a horizontal swipe moves the top card away and brings up the next.
 */
package com.littlemango.stacklayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StackLayoutManager extends RecyclerView.LayoutManager {
    private static final int PEEK = 24;
    private final int visibleCount;
    private int scrollOffset;

    public StackLayoutManager(ScrollOrientation orientation, int visibleCount) {
        this.visibleCount = visibleCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getItemCount() == 0 || width <= 0) {
            return;
        }
        scrollOffset = Math.min(scrollOffset, (getItemCount() - 1) * width);
        int current = scrollOffset / width;
        int drag = scrollOffset % width;
        int last = Math.min(getItemCount(), current + visibleCount) - 1;
        // the cards behind first, so the current card is drawn on top
        for (int position = last; position >= current; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, (visibleCount - 1) * PEEK, 0);
            int depth = position - current;
            int shift = depth == 0 ? -drag : depth * PEEK;
            int left = getPaddingLeft() + shift;
            layoutDecoratedWithMargins(card, left, getPaddingTop(), left + getDecoratedMeasuredWidth(card),
                    getPaddingTop() + getDecoratedMeasuredHeight(card));
        }
        recycler.clear();
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (getItemCount() - 1) * (getWidth() - getPaddingLeft() - getPaddingRight()));
        int moved = Math.max(0, Math.min(max, scrollOffset + dx)) - scrollOffset;
        scrollOffset += moved;
        onLayoutChildren(recycler, state);
        return moved;
    }

    public enum ScrollOrientation {
        RIGHT_TO_LEFT
    }
}
