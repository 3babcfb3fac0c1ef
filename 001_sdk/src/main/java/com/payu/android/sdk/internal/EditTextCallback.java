package com.payu.android.sdk.internal;

/**
 * Created by ErrorEditText and not kept; the field's menus are set up by TextViewSelectionSetup.
 */
final class EditTextCallback {
}
