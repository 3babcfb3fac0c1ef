/*
 * Runs an EditText's text through the given formatter after every edit, writes the result back,
 * and moves the cursor past any characters the formatter added.
 */
package com.payu.android.sdk.internal;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class FormattingTextWatcher implements TextWatcher {
    private EditText editText;
    private TextFormatter formatter;

    public FormattingTextWatcher(EditText anEditText, TextFormatter aTextFormatter) {
        super();
        this.editText = anEditText;
        this.formatter = aTextFormatter;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        // Detaching first keeps the setText below from calling this method again; the watcher is
        // attached again at the end.
        editText.removeTextChangedListener(this);
        String number = s.toString();
        int selectionPosition = editText.getSelectionStart();
        String newNumber = formatter.format(number);
        editText.setText(newNumber);
        // Worked example: typing a fifth digit gives "12345" with the cursor at 5; if the
        // formatter returns "1234 5", the text grows by 1 and the cursor moves to 6.
        if (newNumber.length() > number.length()) {
            selectionPosition += newNumber.length() - number.length();
        }

        int textLen = newNumber.length();
        // The cursor is capped at the end of the text, and an empty result skips setSelection.
        if (selectionPosition >= textLen) {
            selectionPosition = textLen;
        }

        if (textLen > 0) {
            editText.setSelection(selectionPosition);
        }

        editText.addTextChangedListener(this);
    }
}
