/*
 * Wraps another animator listener and forwards only the end event to it, passing null for the
 * animation; UndoBar wraps a HideAnimatorListener, which never reads that argument.
 */
package com.payu.android.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimatorEndListener extends AnimatorListenerAdapter {

    final AnimatorHolder holder;
    final Animator.AnimatorListener listener;

    AnimatorEndListener(AnimatorHolder holder, Animator.AnimatorListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        listener.onAnimationEnd(null);
    }
}
