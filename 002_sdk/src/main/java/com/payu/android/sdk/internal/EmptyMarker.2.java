package com.payu.android.sdk.internal;

public final class EmptyMarker {
}
