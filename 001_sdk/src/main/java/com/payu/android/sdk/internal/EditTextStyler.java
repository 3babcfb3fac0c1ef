/*
 * Styles a ValidatedEditText with the edit text background from DrawableFactory, horizontal and
 * vertical padding from Dimens, and then the shared font size and color from TextViewStyler.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

public final class EditTextStyler implements ViewStyler<ValidatedEditText> {

    private DrawableFactory dimens;
    private TextViewStyler textStyler;

    public EditTextStyler(DrawableFactory dimens) {
        this.textStyler = new TextViewStyler();
        this.dimens = dimens;
    }

    @Override
    public final void style(ValidatedEditText editText) {
        Context context = editText.getContext();
        BackgroundSetter.setBackground(editText, DrawableFactory.createEditTextDrawable(context));
        int verticalPadding = Dimens.EDIT_TEXT_VERTICAL_PADDING.getPx(context);
        int padding = Dimens.EDIT_TEXT_HORIZONTAL_PADDING.getPx(context);
        // Set after the background so these values override any padding the background step leaves
        // on the view.
        editText.setPadding(padding, verticalPadding, padding, verticalPadding);
        textStyler.style(editText);
    }
}
