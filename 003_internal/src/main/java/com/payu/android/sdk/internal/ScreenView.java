/*
 * Base class for navigator screens: a RelativeLayout with no-op lifecycle, menu and state hooks
 * for subclasses to override, and no title by default.
 */
package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.common.base.Optional;

public class ScreenView extends RelativeLayout {

    public ScreenView(Context context) {
        super(context);
    }

    public Optional<String> getTitle() {
        return Optional.absent();
    }
    public Window getActivityWindow() {
        // Casts the context, so the view must have been created with an Activity context.
        return ((Activity) getContext()).getWindow();
    }

    public void onResume() {

    }

    public void onPause() {
    }

    public void onCreateMenu(Menu menu) {
    }

    public void onPrepareMenu(Menu menu) {
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public void onCreate() {
    }

    public Bundle saveState() {
        return null;
    }

    public void onRestoreState(Bundle restoredState) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The platform's instance-state saving uses saveState, which returns null in this base
        // class.
        return saveState();
    }
}
