/*
 * Gives a Button one fixed look: a sans-serif normal typeface, the dialog minimum width, a
 * background, a text color, content-size text in sp and, from API 14, all-caps text.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Button;

public final class ButtonStyler implements ViewStyler<Button> {

    private Drawable background;
    private Context context;
    private TextStyle storedTextStyle;
    private int textColor;
    private DrawableFactory drawables;

    public ButtonStyler(Context context, Drawable background, int textColor, TextStyle
            storedTextStyle) {
        this.background = background;
        this.context = context;
        this.textColor = textColor;
        this.storedTextStyle = storedTextStyle;
    }

    /**
     * The main action button: white text on the selector background of the factory, made for
     * each button with its own context.
     */
    public ButtonStyler(DrawableFactory drawables) {
        this(null, null, Color.WHITE, new TextStyle());
        this.drawables = drawables;
    }

    @Override
    public final void style(Button view) {
        // With the factory constructor, context and background start null and are replaced here on
        // every call from the styled button's own context, so one styler can serve buttons from
        // different contexts. With the four-argument constructor they stay as given.
        if (drawables != null) {
            context = view.getContext();
            background = DrawableFactory.createSelectorDrawable(context);
        }
        view.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        view.setMinimumWidth(Dimens.DIALOG_BUTTON_MIN_WIDTH.getPx(context));
        BackgroundSetter.setBackground(view, background);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.CONTENT_TEXT_SIZE.get());
        // setAllCaps only exists from API level 14, so older devices keep mixed case.
        if (Build.VERSION.SDK_INT >= 14) {
            view.setAllCaps(true);
        }
    }
}
