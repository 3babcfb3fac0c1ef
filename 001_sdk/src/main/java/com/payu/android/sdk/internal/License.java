package com.payu.android.sdk.internal;

/**
 * A software licence named in the licences dialog.
 */
public abstract class License {

    public abstract String getName();

    /**
     * The short form shown under each notice.
     */
    public abstract String getSummaryText();

    /**
     * The whole licence text.
     */
    public abstract String getFullText();
}
