/*
 * Finishes an animated hide of an UndoBar by removing the bar from layout and clearing the undo
 * bar's message and undo token.
 */
package com.payu.android.sdk.internal;

import android.animation.Animator;
import android.view.View;

final class HideAnimatorListener implements Animator.AnimatorListener {

    final UndoBar undoBar;

    HideAnimatorListener(UndoBar undoBar) {
        this.undoBar = undoBar;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // GONE is set only after the fade has ended, so the bar stays visible while its alpha
        // drops to zero.
        undoBar.undoBarView.setVisibility(View.GONE);

        // Clear the message and undo token.
        undoBar.message = null;
        undoBar.undoToken = null;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
