package com.payu.android.sdk.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh container. Pulling its content down from the top calls the listener's reload();
 * a bar along the top shows while refreshing.
 */
public class RefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void reload();
    }

    private final ProgressBar progressBar;
    private final int pullDistance;
    private OnRefreshListener listener;
    private float downY;
    private boolean pulled;

    public RefreshLayout(Context context) {
        super(context);
        pullDistance = UnitConverter.dpToPx(context, 64);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (progressBar.getParent() == null) {
            // Added last, so it is drawn over the content.
            addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public boolean isRefreshing() {
        return progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Whether the content can still scroll up; a pull then scrolls it instead of refreshing.
     */
    public boolean canChildScrollUp() {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return checkPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return checkPull(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean checkPull(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulled = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && !isRefreshing()
                && event.getY() - downY > pullDistance && !canChildScrollUp()) {
            // Once per gesture; the rest of the gesture is kept from the content.
            pulled = true;
            if (listener != null) {
                listener.reload();
            }
        }
        return pulled;
    }
}
