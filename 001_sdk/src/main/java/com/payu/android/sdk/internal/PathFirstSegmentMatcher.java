package com.payu.android.sdk.internal;

import android.net.Uri;

import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.List;

public final class PathFirstSegmentMatcher implements UriRule {

    private final String segment;

    public PathFirstSegmentMatcher(String segment) {
        this.segment = segment;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PathFirstSegmentMatcher that = (PathFirstSegmentMatcher) o;

        return Objects.equal(segment, that.segment);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(segment);
    }

    @Override
    public final boolean matches(Uri uri) {
        // The list is built from the path segments separated by '/'. An empty list never matches;
        // otherwise the first entry must equal segment exactly.
        List<String> segments = Lists.newArrayList(Splitter.on('/').omitEmptyStrings().split(uri.getPath()).iterator());
        return !segments.isEmpty() && segments.get(0).equals(segment);
    }
}
