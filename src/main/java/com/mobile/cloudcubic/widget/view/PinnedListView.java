/*
 * After the normal rows are drawn, paints a copy of the header row that governs the first visible
 * row over the list's top edge. Header rows are those whose view type the adapter marks through
 * isItemViewTypePinned; any other adapter disables pinning.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 功能描述:分组标题吸顶的ListView：适配器实现 PinnedSectionListAdapter，标题类型的行滚出顶部后仍画在顶部
 */
public class PinnedListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedListView(Context context) {
        super(context);
    }

    public PinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 第一个可见行之前（含）最近的标题行位置，无则 -1
    private int findSectionPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter)) {
            return -1;
        }
        PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) adapter;
        // Searches backwards from the first visible row, starting no later than the last row; an
        // empty adapter returns -1 at once.
        for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
            if (pinned.isItemViewTypePinned(adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0 || getAdapter() == null) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = findSectionPosition(first);
        // Nothing is pinned when no header lies at or above the first visible row, or when that
        // row is the header itself and still fully in view.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
            return;
        }
        // A new header view is built on every draw pass, measured at the list's inner width with
        // unbounded height, and laid out at its own size.
        View header = getAdapter().getView(section, null, this);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        header.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        canvas.save();
        // The shift places the copy at the inner top-left; save and restore keep it from affecting
        // later drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        header.draw(canvas);
        canvas.restore();
    }
}
