/*
 * Keeps a static name-to-License map, filled at class load with the MIT, Apache and BSD license
 * objects, and looks licenses up by trimmed name.
 */
package com.payu.android.sdk.internal;

import java.util.HashMap;
import java.util.Map;

public final class LicenseRegistry {

    private static final Map<String, License> licenses;

    static {
        licenses = new HashMap<String, License>(4);

        licenses.clear();

        register(new LicenseMit());
        register(new LicenseApache());
        register(new LicenseBsd());
    }


    /**
     * A name with leading or trailing spaces finds the same entry. An unknown name throws
     * IllegalStateException rather than returning null.
     */
    public static License get(String name) {
        String trimmed = name.trim();
        if (licenses.containsKey(trimmed)) {
            return licenses.get(trimmed);
        } else {
            throw new IllegalStateException(String.format("no such license available: %s, did you forget to register it?", trimmed));
        }
    }

    /**
     * Keyed by the license's own name, so a second license with the same name replaces the first.
     */
    private static void register(License license) {
        licenses.put(license.getName(), license);
    }
}
