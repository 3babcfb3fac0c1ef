/*
 * Styles a CheckBox with black text sized in scaled pixels from Dimens.CHECK_BOX_FONT_SIZE; the
 * instance style method delegates to the static one, so both paths give the same result.
 */
package com.payu.android.sdk.internal;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.CheckBox;

public final class CheckBoxStyler implements ViewStyler<CheckBox> {
    public static void styleCheckBox(CheckBox checkBox) {
        checkBox.setTextColor(Color.BLACK);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.CHECK_BOX_FONT_SIZE.get());
    }

    @Override
    public final void style(CheckBox checkBox) {
        styleCheckBox(checkBox);
    }
}
