/*
 * Carries out the effect of entering a lifecycle state on one ScreenView: it pauses or resumes the
 * view and does nothing for CREATED. Every visit returns null.
 */
package com.payu.android.sdk.internal;

public final class StateActionVisitor implements StateVisitor {

    private ScreenView view;

    public StateActionVisitor(ScreenView view) {
        this.view = view;
    }

    @Override
    public Object visitCreated() {
        return null;
    }

    @Override
    public Object visitPaused() {
        view.onPause();
        return null;
    }

    @Override
    public Object visitResumed() {
        view.onResume();
        return null;
    }
}
