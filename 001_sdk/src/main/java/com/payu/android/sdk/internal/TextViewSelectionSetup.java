package com.payu.android.sdk.internal;

import android.widget.TextView;

/**
 * Sets how a text field reacts to long presses and text selection.
 */
public interface TextViewSelectionSetup {
    void install(TextView view);
}
