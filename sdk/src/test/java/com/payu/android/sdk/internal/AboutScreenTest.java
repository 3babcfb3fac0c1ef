package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.payu.android.sdk.internal.rest.environment.ProductionRestEnvironment;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The about screen and the retry view that the wallet screens show. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    /** Images come from this machine; nothing listens there, so they stay empty. */
    private static StaticContentUrlProvider localImages() {
        return new StaticContentUrlProvider(new ProductionRestEnvironment() {
            @Override
            public String getStaticContentUrl() {
                return "http://127.0.0.1:9";
            }
        });
    }

    @Test
    public void licencesRowOpensTheNoticesOfEveryLibrary() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoScreen screen = new InfoScreen(activity, localImages(), Picasso.with(activity),
                new SupportContact("", "", ""), null);
        activity.setContentView(screen);
        screen.onCreate();

        assertEquals("Information", screen.getTitle().get());
        assertEquals("1.8.3", ((TextView) screen.findViewById(15728704)).getText().toString());
        // The English table has no support e-mail or phone, so those rows are hidden.
        assertEquals(View.GONE, screen.findViewById(15728706).getVisibility());
        assertEquals(View.GONE, screen.findViewById(15728705).getVisibility());

        screen.findViewById(15728707).performClick();
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Licences", shadowOf(dialog).getTitle().toString());
        String html = shadowOf(findWebView(dialog.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Google Guava"));
        assertTrue(html.contains("OkHttp"));
        assertTrue(html.contains("LicensesDialog"));
        assertTrue(html.contains("Licensed under the Apache License, Version 2.0"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void errorViewShowsTheConnectionErrorAndRetryReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorView errorView = new ErrorView(activity, new ButtonStyler(new DrawableFactory()));
        activity.setContentView(errorView);
        final int[] retries = new int[1];
        errorView.setOnRetryButtonClickListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                retries[0]++;
            }
        });
        ShadowLooper.idleMainLooper();

        TextView retry = (TextView) errorView.findViewById(15728653);
        assertEquals("Try again", retry.getText().toString());
        assertTrue(containsText(errorView, "Connection error"));
        retry.performClick();
        assertEquals(1, retries[0]);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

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
