/*
 * Reformats an EditText's text with a TextFormatter after every edit and puts the cursor back near
 * where the user left it. While the text is being rewritten, the watcher takes itself off the
 * field.
 */
package com.payu.android.sdk.internal;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class InputFormatWatcher
        implements TextWatcher {
    private EditText editText;
    private TextFormatter formatter;

    public InputFormatWatcher(EditText paramEditText, TextFormatter paramInputFormatter) {
        editText = paramEditText;
        formatter = paramInputFormatter;
    }

    public final void afterTextChanged(Editable paramEditable) {
        // detach while rewriting the text so the change does not re-enter this watcher
        editText.removeTextChangedListener(this);
        String str1;
        str1 = paramEditable.toString();
        InputFormatWatcher localInputFormatWatcher = this;
        int i = editText.getSelectionStart();
        String str2 = localInputFormatWatcher.formatter.format(str1);
        localInputFormatWatcher.editText.setText(str2);
        // The cursor moves right by the number of characters the formatter added: with the cursor
        // at 4 and a result two characters longer, it lands at 6. Shorter output never moves it
        // left; only the clamp below limits it.
        if (str2.length() > str1.length()) {
            i += str2.length() - str1.length();
        }
        int j = str2.length();
        if (i >= j) {
            i = j;
        }
        // The selection is set only for non-empty text, which keeps setSelection within the text's
        // length.
        if (j > 0) {
            localInputFormatWatcher.editText.setSelection(i);
        }
        // Re-attaching at the end makes the next user edit go through the formatter again.
        editText.addTextChangedListener(this);
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
