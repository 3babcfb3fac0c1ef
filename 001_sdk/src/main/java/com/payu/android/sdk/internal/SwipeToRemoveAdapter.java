/*
 * Shows another adapter's rows with the same count, items and ids, but puts each row view inside a
 * SwipeRow frame whose last child is the wrapped row. SwipeToRemoveTouchListener relies on that
 * order to find the view it moves. A registered observer carries the wrapped adapter's data
 * changes to the list, and the callback field, set from outside, is read by the touch listener to
 * allow and report removals.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Wraps a list adapter so each row can be swiped away: a row is the wrapped row over its delete
 * view, when the wrapped adapter gives one.
 */
public final class SwipeToRemoveAdapter extends BaseAdapter {
    public final BaseAdapter wrappedAdapter;
    public final Context context;
    public SwipeToRemoveCallback callback;

    public SwipeToRemoveAdapter(BaseAdapter wrappedAdapter, Context context) {
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;
        // Repeats both notifications, so a change reported only to the wrapped adapter also
        // refreshes the list; without this the list would keep stale rows.
        wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    /**
     * The row's last child is the wrapped row, the one a swipe moves.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled SwipeRow is reused, and its old front row goes back to the wrapped adapter as
        // convertView; any other view gets a new frame.
        FrameLayout row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(context);
        View recycled = row.getChildCount() > 0 ? row.getChildAt(row.getChildCount() - 1) : null;
        // Clears the frame before children are added, so the delete view and the front row do not
        // pile up when a row is reused.
        row.removeAllViews();
        View front = wrappedAdapter.getView(position, recycled, row);
        if (wrappedAdapter instanceof DeleteViewProvider) {
            // The delete view is added first, so it sits under the front row and fills the frame;
            // it gets no convertView, so it is rebuilt every time.
            row.addView(((DeleteViewProvider) wrappedAdapter).getDeleteView(position, null, row),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A reused front row may still be shifted from an earlier swipe; setting it back to 0
        // shows it in place.
        front.setTranslationX(0);
        row.addView(front);
        return row;
    }

    static final class SwipeRow extends FrameLayout {
        SwipeRow(Context context) {
            super(context);
        }
    }
}
