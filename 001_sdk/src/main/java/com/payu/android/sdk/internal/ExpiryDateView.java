/*
 * Builds the expiry date input: a title above one framed row holding a month field, a slash and a
 * year field. The view's selected state doubles as its error flag, and watchers on the fields
 * clear it as the user types. Click and focus listeners set on the view are also passed to both
 * fields, so callers can treat the pair as one input.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.os.Build;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

public final class ExpiryDateView extends RelativeLayout {
    private final Translation translation = TranslationFactory.getInstance();
    ExpiryDateModel model;
    EditText monthEditText;
    EditText yearEditText;
    private DrawableFactory styleProvider;
    /**
     * Attached only below API level 11; once the view is selected, meaning it is in error, any
     * edit deselects it.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isSelected()) {
                ExpiryDateView.this.setErrorState(false);
            }
        }
    };

    public ExpiryDateView(Context context, DrawableFactory styleProvider) {
        super(context);
        this.styleProvider = styleProvider;
        this.model = new ExpiryDateModel(new DateUtils(), TokenProviderHolder.getInstance());
        this.monthEditText = new EditText(context);
        this.yearEditText = new EditText(context);
        // Each field's ErrorClearingWatcher is built around the other field: month gets one
        // holding yearEditText, and year gets one holding monthEditText.
        configureEditText(this.monthEditText, 983043, "MM", 2, new ErrorClearingWatcher(this.yearEditText));
        configureEditText(this.yearEditText, 983044, this.translation.translate(TranslationKey.YEAR_HINT_TEXT), 4, new ErrorClearingWatcher(this.monthEditText));
        this.yearEditText.setGravity(3);
        setRightTextGravityOnHoneycombAndUpper(this.monthEditText);
        if (Build.VERSION.SDK_INT < 11) {
            this.monthEditText.addTextChangedListener(this.textWatcher);
            this.yearEditText.addTextChangedListener(this.textWatcher);
        }
        RelativeLayoutBuilder titleBuilder = new RelativeLayoutBuilder(context, this).newTextView(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).setTextSizeDimen(Dimens.GROUP_TITLE_TEXT_SIZE).setText(this.translation.translate(TranslationKey.CARD_EXPIRATION_DATE)).setBottomMargin(Dimens.MARGIN_SMALL).build();
        // The container draws the edit-text background and padding, while configureEditText gives
        // each field a null background, so month, slash and year look like one field.
        RelativeLayout inputLayout = new RelativeLayout(context);
        inputLayout.setGravity(17);
        inputLayout.setBackgroundDrawable(DrawableFactory.createEditTextDrawable(context));
        int verticalPadding = Dimens.EDIT_TEXT_VERTICAL_PADDING.getPx(context);
        int horizontalPadding = Dimens.EDIT_TEXT_HORIZONTAL_PADDING.getPx(context);
        inputLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Inside the frame the slash sits right of the month field, and the year right of the
        // slash, each top-aligned to the view before it.
        RelativeLayoutBuilder.TextViewBuilder separatorBuilder = new RelativeLayoutBuilder(context, inputLayout).newViewBuilder(this.monthEditText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).setRightMargin(Dimens.MARGIN_SMALL).build().newTextView(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).setText("/");
        ViewStyler separatorStyler = new TextViewStyler();
        separatorStyler.style(separatorBuilder.textView);
        separatorBuilder.addRuleRelativeToLast(RelativeLayout.RIGHT_OF).addRuleRelativeToLast(RelativeLayout.ALIGN_TOP).build().newViewBuilder(this.yearEditText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).addRuleRelativeToLast(RelativeLayout.ALIGN_TOP).addRuleRelativeToLast(RelativeLayout.RIGHT_OF).setLeftMargin(Dimens.MARGIN_SMALL).build();
        titleBuilder.newViewBuilder(inputLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).addRuleRelativeToLast(3).build();
    }

    public final String getValidToMonth() {
        return this.monthEditText.getText().toString();
    }

    public final String getValidToYear() {
        return this.yearEditText.getText().toString();
    }

    @Override
    public final void setOnClickListener(OnClickListener listener) {
        // Taps on a child EditText go to that child, so the listener is set on both fields as well
        // as the view itself.
        super.setOnClickListener(listener);
        this.monthEditText.setOnClickListener(listener);
        this.yearEditText.setOnClickListener(listener);
    }

    @Override
    public final void setOnFocusChangeListener(OnFocusChangeListener listener) {
        super.setOnFocusChangeListener(listener);
        this.monthEditText.setOnFocusChangeListener(listener);
        this.yearEditText.setOnFocusChangeListener(listener);
    }

    final int getMonthEditTextId() {
        return this.monthEditText.getId();
    }

    final int getYearEditTextId() {
        return this.yearEditText.getId();
    }

    private static void configureEditText(EditText editText, int id, String hint, int maxLength, TextWatcher watcher) {
        editText.setId(id);
        editText.setHint(hint);
        editText.setPadding(0, 0, 0, 0);
        // Numeric input, no padding and no background let each field sit flush inside the shared
        // frame.
        editText.setInputType(2);
        editText.addTextChangedListener(watcher);
        EditTextLengthLimiter.setMaxLength(editText, maxLength);
        editText.setBackgroundDrawable(null);
        new TextViewStyler().style(editText);
    }

    /**
     * Selection is the error flag: true selects the view, false deselects it, and textWatcher
     * reads isSelected to tell whether an error is shown.
     */
    final void setErrorState(boolean hasError) {
        setSelected(hasError);
    }

    private void setRightTextGravityOnHoneycombAndUpper(TextView textView) {
        if (Build.VERSION.SDK_INT >= 11) {
            textView.setGravity(5);
        }
    }
}
