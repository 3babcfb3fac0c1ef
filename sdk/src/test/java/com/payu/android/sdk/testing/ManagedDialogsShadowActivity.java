package com.payu.android.sdk.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test host: Robolectric's own Activity shadow builds managed dialogs through onCreateDialog(int),
 * without their Bundle, and prepares them only once. The SDK's activities implement
 * onCreateDialog(int, Bundle) and onPrepareDialog(int, Dialog, Bundle) as Android calls them, so
 * this shadow lets the framework's own showDialog, dismissDialog and removeDialog run. Registered
 * for all tests in robolectric.properties.
 */
@Implements(Activity.class)
public class ManagedDialogsShadowActivity extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    protected void showDialog(int id) {
        reflector(ActivityDialogs.class, activity).showDialog(id);
    }

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        return reflector(ActivityDialogs.class, activity).showDialog(id, args);
    }

    @Implementation
    protected void dismissDialog(int id) {
        reflector(ActivityDialogs.class, activity).dismissDialog(id);
    }

    @Implementation
    protected void removeDialog(int id) {
        reflector(ActivityDialogs.class, activity).removeDialog(id);
    }

    @ForType(Activity.class)
    interface ActivityDialogs {
        @Direct
        void showDialog(int id);

        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }
}
