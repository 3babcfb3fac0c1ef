package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Button;

/**
 * Shared button look: sans-serif text, minimum width, background, colour and size.
 */
public final class ButtonStyler implements ViewStyler<Button> {

    private Drawable background;
    private Context context;
    private TextStyle storedTextStyle;
    private int textColor;
    private ButtonPalette palette;

    public ButtonStyler(Context context, Drawable background, int textColor, TextStyle
            storedTextStyle) {
        this.background = background;
        this.context = context;
        this.textColor = textColor;
        this.storedTextStyle = storedTextStyle;
    }

    /**
     * A styler without a context: each styled button gets its own background from the palette,
     * made with the button's context.
     */
    public ButtonStyler(ButtonPalette palette) {
        this(null, null, palette.textColor, new TextStyle());
        this.palette = palette;
    }

    @Override
    public final void style(Button view) {
        if (palette != null) {
            context = view.getContext();
            background = palette.createBackground(context);
        }
        view.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        view.setMinimumWidth(Dimens.DIALOG_BUTTON_MIN_WIDTH.getPx(context));
        BackgroundSetter.setBackground(view, background);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.CONTENT_TEXT_SIZE.get());
        // setAllCaps is only called on API level 14 and above.
        if (Build.VERSION.SDK_INT >= 14) {
            view.setAllCaps(true);
        }
    }
}
