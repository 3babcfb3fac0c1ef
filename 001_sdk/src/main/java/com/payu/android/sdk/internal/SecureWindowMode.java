package com.payu.android.sdk.internal;

import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps card data off screenshots and the recent-apps thumbnail.
 */
public class SecureWindowMode {
    public void apply(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
}
