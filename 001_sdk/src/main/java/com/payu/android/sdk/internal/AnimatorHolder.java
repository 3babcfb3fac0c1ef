/*
 * Holds the ViewPropertyAnimator of the undo bar view, so UndoBar's show and hide fades always
 * cancel and restart the same animator.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
final class AnimatorHolder {

    final ViewPropertyAnimator animator;

    AnimatorHolder(View undoBarView) {
        animator = undoBarView.animate();
    }
}
