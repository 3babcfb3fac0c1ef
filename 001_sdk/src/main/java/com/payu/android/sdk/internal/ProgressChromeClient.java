/*
 * Mirrors WebView load progress on a progress bar held only through a weak reference, so this
 * client does not keep the bar alive; once the bar is gone, updates are ignored.
 */
package com.payu.android.sdk.internal;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

public final class ProgressChromeClient extends WebChromeClient {

    private WeakReference<ProgressBar> progressBarRef;

    public ProgressChromeClient(ProgressBar progressBar) {
        this.progressBarRef = new WeakReference<ProgressBar>(progressBar);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        ProgressBar progressBar = progressBarRef.get();
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // 100 means loading finished and hides the bar. Any lower value, for example 40, shows
            // the bar at that fill, so the next page load makes it visible again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
