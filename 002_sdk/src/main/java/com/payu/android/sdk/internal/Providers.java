package com.payu.android.sdk.internal;

/**
 * Declares no members and has only the implicit default constructor.
 */
public final class Providers {
}
