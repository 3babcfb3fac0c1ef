/*
 * Lists the classes in the app's installed dex file whose lower-cased name starts with the given
 * prefix, loading each through the current thread's context class loader.
 */
package com.payu.android.sdk.internal;

import android.content.pm.ApplicationInfo;

import com.google.common.collect.Sets;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Scans the application's dex file for classes. Provide a package prefix to scan for classes;
 * it is matched against the lower-cased class name.
 */
public class ClassScanner {

    private String packagePrefix;
    private ApplicationInfo appInfo;

    public ClassScanner(String packagePrefix, ApplicationInfo appInfo) {
        this.packagePrefix = packagePrefix;
        this.appInfo = appInfo;
    }

    /**
     * Returns all-or-nothing: any load failure, I/O error or NullPointerException (for example a
     * null appInfo or sourceDir) discards classes already found and returns an empty set. For a
     * prefix like "com.payu.", an entry "com.PayU.Foo" matches because only the entry is
     * lower-cased, never the prefix.
     */
    public final Set<Class<?>> findClasses() {
        Set<Class<?>> classes;
        DexFile dexFile = null;
        try {
            classes = Sets.newHashSet();
            dexFile = new DexFile(appInfo.sourceDir);
            Enumeration<String> dexEntries = dexFile.entries();
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

            while (dexEntries.hasMoreElements()) {
                String entry = dexEntries.nextElement();
                if (entry.toLowerCase().startsWith(packagePrefix)) {
                    Class<?> cls = classLoader.loadClass(entry);
                    classes.add(cls);
                }
            }
        } catch (IOException e) {
            return Collections.emptySet();
        } catch (ClassNotFoundException e) {
            return Collections.emptySet();
        } catch (NullPointerException e) {
            return Collections.emptySet();
        } finally {
            // The dex file is closed on both success and failure, and a failure to close does not
            // change the result.
            try {
                if (dexFile != null) {
                    dexFile.close();
                }
            } catch (IOException e) {
                // IGNORE
            }
        }

        // The cast holds because Guava's Sets.newHashSet returns a HashSet.
        return (HashSet<Class<?>>) classes;
    }
}
