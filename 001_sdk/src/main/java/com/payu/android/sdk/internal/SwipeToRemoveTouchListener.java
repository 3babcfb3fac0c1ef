/*
 * Handles at most one swipe per gesture over a ListView that SwipeToRemoveAdapter feeds. On down
 * it picks the row under the finger, but only if the list is not being dragged and the adapter's
 * callback allows that row. On move it starts swiping once the finger has gone farther sideways
 * than both the touch slop and the vertical distance, then the row follows the finger. On up the
 * row snaps back, and its position goes to the callback if the swipe passed a third of the row's
 * width. The paused check needs the listener from makeScrollListener to be set on the list.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.Collections;

/**
 * Moves a row sideways with the finger; let go past a third of its width, the row is reported as
 * removed, otherwise it goes back. Rows the callback does not allow stay put, and no swipe starts
 * while the list scrolls.
 */
public final class SwipeToRemoveTouchListener implements View.OnTouchListener {
    private final ListView listView;
    private final SwipeToRemoveAdapter adapter;
    private final BaseAdapter wrappedAdapter;
    private final int touchSlop;
    /**
     * True while the user drags the list to scroll; no new swipe can start then.
     */
    private boolean paused;
    private View swipedView;
    private int swipedPosition;
    private float downX;
    private float downY;
    private boolean swiping;

    public SwipeToRemoveTouchListener(ListView listView, SwipeToRemoveAdapter adapter, Context context,
                                      BaseAdapter wrappedAdapter) {
        this.listView = listView;
        this.adapter = adapter;
        this.wrappedAdapter = wrappedAdapter;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a touch scroll pauses swiping; a fling or the idle state clears the flag.
                paused = scrollState == SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swipedView = null;
                swiping = false;
                int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
                if (!paused && position != ListView.INVALID_POSITION && position < wrappedAdapter.getCount()
                        && adapter.callback != null && adapter.callback.canRemove(position)) {
                    ViewGroup row = (ViewGroup) listView.getChildAt(position - listView.getFirstVisiblePosition());
                    // The last child is the front row that SwipeToRemoveAdapter adds after the
                    // delete view; the cast expects each visible row to be a ViewGroup.
                    swipedView = row.getChildAt(row.getChildCount() - 1);
                    swipedPosition = position;
                    downX = event.getX();
                    downY = event.getY();
                }
                // Down is never consumed, so the list still gets it and can turn it into a click
                // or a scroll if no swipe follows.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (swipedView == null) {
                    return false;
                }
                float deltaX = event.getX() - downX;
                // With a slop of 16 px, a move of 20 px sideways and 5 px down starts a swipe; 20
                // px sideways and 25 px down does not, and the list scrolls instead.
                if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    // From here on, the list's parent stops intercepting this gesture.
                    listView.requestDisallowInterceptTouchEvent(true);
                    // The list must not take the gesture as a click or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    swipedView.setTranslationX(deltaX);
                }
                // Returning true while swiping consumes the moves, so the list does not scroll
                // under the finger.
                return swiping;
            case MotionEvent.ACTION_UP:
                if (swipedView == null || !swiping) {
                    swipedView = null;
                    return false;
                }
                // Uses integer division of the width: on a 300 px row, the finger must end more
                // than 100 px from where it went down, in either direction.
                boolean removed = Math.abs(event.getX() - downX) > swipedView.getWidth() / 3;
                // The row is put back even when it counts as removed; taking it out of the data is
                // left to the callback.
                swipedView.setTranslationX(0);
                swipedView = null;
                swiping = false;
                if (removed) {
                    // Reports one position per swipe, wrapped in a one-element list to fit the
                    // callback.
                    adapter.callback.onRemove(Collections.singletonList(swipedPosition));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel puts the row back and reports nothing.
                if (swipedView != null) {
                    swipedView.setTranslationX(0);
                }
                swipedView = null;
                swiping = false;
                return false;
            default:
                return false;
        }
    }
}
