/*
 * Collects Notice entries in insertion order; getNotices returns the internal list itself, so
 * changes made through it change this collection.
 */
package com.payu.android.sdk.internal.widget.license.model;

import java.util.ArrayList;
import java.util.List;

public final class Notices {
    private final List<Notice> notices = new ArrayList<Notice>();

    public void addNotice(Notice notice) {
        notices.add(notice);
    }

    public List<Notice> getNotices() {
        return notices;
    }
}
