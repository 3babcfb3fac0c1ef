/*
 * Reports a device as rooted if any of three checks succeeds. The checks are build tags containing
 * test-keys, a Superuser.apk file under /system/app, and any output from the which-su command.
 * They run in that order and stop at the first hit.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

import java.io.File;
import java.util.Collection;

public class RootDetector {
    private static final String TAG = RootDetector.class.getSimpleName();

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        // A null TAGS skips only the tag check. The file check runs before any process is started.
        if (tags == null || !tags.contains("test-keys")) {
            if (hasSuperuserApk()) {
                return true;
            }
            Collection<?> suResult = RootCommandRunner.run(RootCommandRunner.RootCommand.CHECK_SU_BINARY);
            if (suResult != null && !suResult.isEmpty()) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    private static boolean hasSuperuserApk() {
        try {
            if (!new File("/system/app/Superuser.apk").exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
