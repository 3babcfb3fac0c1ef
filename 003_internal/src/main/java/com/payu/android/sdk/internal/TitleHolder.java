/*
 * Receives the title of the screen a navigator has just shown.
 */
package com.payu.android.sdk.internal;

public interface TitleHolder {
    void setTitle(String title);
}
