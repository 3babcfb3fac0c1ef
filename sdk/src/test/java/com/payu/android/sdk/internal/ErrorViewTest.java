/*
 * Puts an ErrorView into a plain Robolectric activity with a counting retry listener, then checks
 * the texts it shows and that one click on its retry view calls the listener exactly once.
 */
package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The retry view that the wallet screens show when the list cannot be fetched. */
@RunWith(RobolectricTestRunner.class)
public class ErrorViewTest {

    @Test
    public void errorViewShowsTheConnectionErrorAndRetryReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor needs a button styler, which is given a drawable factory.
        ErrorView errorView = new ErrorView(activity, new ButtonStyler(new DrawableFactory()));
        activity.setContentView(errorView);
        // A one-element array serves as a counter, because the anonymous listener cannot assign to
        // a local variable.
        final int[] retries = new int[1];
        errorView.setOnRetryButtonClickListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                retries[0]++;
            }
        });
        // Work the view posted to the main looper runs before its children are looked up.
        ShadowLooper.idleMainLooper();

        // The retry view is found by this numeric id as it stands; there is no R id for it here.
        TextView retry = (TextView) errorView.findViewById(15728653);
        assertEquals("Try again", retry.getText().toString());
        assertTrue(containsText(errorView, "Connection error"));
        retry.performClick();
        assertEquals(1, retries[0]);
    }

    /**
     * Compares exact text on direct children only, so a text nested deeper is not found.
     */
    private static boolean containsText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
