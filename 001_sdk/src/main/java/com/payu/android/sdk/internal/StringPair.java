/*
 * Holds two strings as a value. equals passes first and second each to te.a, and hashCode passes
 * both to te.a, so both depend on the same two fields.
 */
package com.payu.android.sdk.internal;

public final class StringPair {
    String first;
    String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StringPair that = (StringPair) o;

        return te.a(first, that.first) && te.a(second, that.second);
    }

    @Override
    public final int hashCode() {
        return te.a(new Object[]{first, second});
    }
}
