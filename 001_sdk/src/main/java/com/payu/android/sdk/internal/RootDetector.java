/*
 * Reports a device as rooted when any of three checks succeeds: test-keys in the build tags, a
 * Superuser.apk in the system app folder, or a su binary found through which.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

import java.io.File;
import java.util.List;

public class RootDetector {

    private static final String TAG = RootDetector.class.getSimpleName();

    public boolean isDeviceRooted() {
        // Short-circuits in this order, so the shell command runs only when both file and tag
        // checks fail.
        return hasBuildTags() || hasSuperuserApk() || hasSuBinary();
    }

    private static boolean hasSuperuserApk() {
        try {
            File file = new File("/system/app/Superuser.apk");
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasSuBinary() {
        List<String> output = CommandExecutor.execute(CommandExecutor.Command.CHECK_SU_BINARY);
        // "which" prints the path only when su was found
        return null != output && !output.isEmpty();
    }

    private static boolean hasBuildTags() {
        String tags = Build.TAGS;
        return null != tags && tags.contains("test-keys");
    }
}
