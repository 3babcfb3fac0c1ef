/*
 * Base view for the SDK screens, whose hooks do nothing or return empty values until subclasses
 * override them. ScreenNavigator calls onCreate once when it adds the screen, and calls
 * saveState/restoreState on switches, while StateMachine drives onResume and onPause.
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

public class BaseScreen extends RelativeLayout {
    public BaseScreen(Context context) {
        super(context);
    }

    protected void onCreate() {
    }

    public void createMenu(Menu menu) {
    }

    protected void onResume() {
    }

    public void prepareMenu(Menu menu) {
    }

    protected Bundle saveState() {
        return null;
    }

    protected void restoreState(Bundle bundle) {
    }

    protected Optional<String> getTitle() {
        return Optional.absent();
    }

    protected void onPause() {
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * Platform state saving goes through saveState, so by default the saved state is null.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return saveState();
    }

    /**
     * The view's context must be an Activity; any other context makes the cast throw
     * ClassCastException.
     */
    public Window getActivityWindow() {
        return ((Activity) getContext()).getWindow();
    }
}
