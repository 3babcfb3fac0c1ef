/*
 * Clears the error shown on the EditText given at construction whenever the text this watcher is
 * attached to changes, so a stale validation message disappears as soon as the user edits.
 */
package com.payu.android.sdk.internal;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import com.google.common.base.Preconditions;

public final class ErrorClearingWatcher implements TextWatcher {
    private EditText dependentEditText;

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public ErrorClearingWatcher(EditText editText) {
        // A null view is rejected here with NullPointerException rather than on the first
        // keystroke.
        Preconditions.checkNotNull((Object) editText, "dependentEditText is not nullable");
        this.dependentEditText = editText;
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.dependentEditText.setError(null);
    }
}
