/*
 * Describes one request header as a name, a value and a flag that decides whether HeaderCollector
 * sends it.
 */
package com.payu.android.sdk.internal;

public interface Header {

    String getName();

    String getValue();

    boolean isPresent2();
}
