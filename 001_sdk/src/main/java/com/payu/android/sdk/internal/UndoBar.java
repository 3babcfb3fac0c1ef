/*
 * Shows a transient bar at the bottom of a window with a message and an undo button, then hides it
 * automatically after a delay. The constructor attaches or reuses the bar view and starts it
 * hidden. The setters must be called before show, which reads message, text color and tablet
 * layout, fades the bar in and posts hideRunnable. hide, called on timeout, on undo click or
 * directly, cancels that post. An animated hide clears message and token only when
 * HideAnimatorListener sees the fade end.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.widget.undo.UndoBarView;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class UndoBar {

    protected final Context context;
    protected final UndoBarView undoBarView;
    protected final AnimatorHolder animatorHolder;
    /**
     * Bound to the looper of the thread that constructs the bar, which is where hideRunnable later
     * runs.
     */
    protected final Handler handler = new Handler();
    private final Translation translation = TranslationFactory.getInstance();
    protected CharSequence message;
    protected Parcelable undoToken;
    /**
     * Both times are in milliseconds: hideDelay goes to postDelayed and fadeDuration to the
     * animator's setDuration.
     */
    protected int hideDelay = 5000;
    protected int fadeDuration = 300;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            onHideTimeout();
        }
    };
    private final View.OnClickListener undoClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            onUndoClicked();
        }
    };
    protected UndoListener listener;
    protected int textColor = Color.WHITE;
    protected boolean tabletLayout;

    /**
     * If the window has no content view, the bar is added to the decor view itself. Several
     * UndoBar instances on one window share one view, and each constructor takes over its undo
     * button's click listener.
     */
    public UndoBar(Window window) {
        context = window.getContext();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        if (contentView == null) {
            contentView = decorView;
        }
        // Fixed id, used to reuse an undo bar that is already attached to the window.
        UndoBarView undoBarView = (UndoBarView) contentView.findViewById(15728697);
        if (undoBarView == null) {
            undoBarView = new UndoBarView(context);
            undoBarView.setId(15728697);
            contentView.addView(undoBarView, UndoBarView.createLayoutParams(context));
        }
        this.undoBarView = undoBarView;
        this.undoBarView.undoButton.setOnClickListener(undoClickListener);
        animatorHolder = new AnimatorHolder(undoBarView);
        // Starting hidden with alpha 0 makes the first show fade in from fully transparent.
        hide(false);
    }

    /**
     * The listener receives the token still set, because an animated hide clears undoToken only
     * after the fade ends. Unlike the timeout path, the listener is kept.
     */
    protected final void onUndoClicked() {
        hide(true);
        if (listener != null) {
            listener.onUndo(undoToken);
        }
    }

    /**
     * The listener is dropped after a timeout, so a later show reports nothing unless setListener2
     * is called again.
     */
    protected final void onHideTimeout() {
        hide(true);
        if (listener != null) {
            listener.onHide();
        }
        listener = null;
    }

    public final void hide(boolean animate) {
        // Removing the pending auto-hide first keeps a manual hide from being followed by a second
        // one from the timer.
        handler.removeCallbacks(hideRunnable);
        if (animate) {
            // Cancelling first stops a running fade-in, so the fade-out starts from the current
            // alpha.
            animatorHolder.animator.cancel();
            animatorHolder.animator.alpha(0.0F).setDuration(fadeDuration)
                    .setListener(new AnimatorEndListener(animatorHolder, new HideAnimatorListener(this)));
        } else {
            // Without animation, state is cleared at once instead of by HideAnimatorListener.
            undoBarView.setAlpha(0);
            undoBarView.setVisibility(View.GONE);
            message = null;
            undoToken = null;
        }
    }

    public final void setTabletLayout(boolean tabletLayout) {
        this.tabletLayout = tabletLayout;
    }

    public final void setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public final void setHideDelay(int hideDelay) {
        this.hideDelay = hideDelay;
    }

    public final void setListener2(UndoListener listener) {
        this.listener = listener;
    }

    public final void setMessage(CharSequence message) {
        this.message = message;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setUndoToken(Parcelable undoToken) {
        this.undoToken = undoToken;
    }

    public final void show(boolean animated) {
        // The message and token are read here, so setMessage and setUndoToken take effect only if
        // called before show.
        undoBarView.setMessage(message);
        undoBarView.undoButton.setText(translation.translate(TranslationKey.UNDO_BUTTON));
        undoBarView.undoButton.setTextColor(textColor);

        // In tablet layout on wide screens, drop the bar's margins.
        if (tabletLayout) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            // Threshold is 600dp: at density 2.0 that is 1200px, so a 1280px-wide screen gets zero
            // margins and a 1080px one keeps them. The cast requires the bar's layout params to be
            // MarginLayoutParams.
            if (width >= UnitConverter.dpToPx(context, 600)) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) undoBarView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                undoBarView.setLayoutParams(layoutParams);
            }
        }
        // Schedule the automatic hide.
        handler.removeCallbacks(hideRunnable);
        // Each show restarts the timer; with the default delay the bar hides 5000 ms after the
        // latest show.
        handler.postDelayed(hideRunnable, hideDelay);

        // Fade the undo bar in.
        undoBarView.setVisibility(View.VISIBLE);
        animatorHolder.animator.cancel();
        // The listener is reset because ViewPropertyAnimator keeps it across animations; without
        // this, a previous hide's listener would make the bar GONE when the fade-in ends.
        animatorHolder.animator.alpha(1.0F).setDuration(fadeDuration).setListener(null);
    }

    /**
     * onHide is called only on timeout and onUndo only on an undo click; a direct hide call
     * notifies neither.
     */
    public static interface UndoListener {
        void onHide();

        void onUndo(Parcelable undoToken);
    }

    /**
     * Plain holder of bar settings; its duration, fadeDuration and textColor defaults equal
     * UndoBar's hideDelay, fadeDuration and textColor defaults.
     */
    public static final class Builder {

        public final Window window;
        public CharSequence message;
        public int duration = 5000;
        public Parcelable token;
        public int fadeDuration = 300;
        public int textColor = Color.WHITE;
        public Builder(Window window) {
            this.window = window;
        }
        public UndoListener listener;
        public boolean stacked;
    }
}
