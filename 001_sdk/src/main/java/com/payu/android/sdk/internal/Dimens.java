/*
 * Collects the fixed sizes of views built in code, one number per constant. getPx turns that
 * number into whole pixels for the screen's density, and get returns it unchanged.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Sizes of the SDK's views, built in code. Lengths are in dp and read in pixels with getPx; text
 * sizes are in sp and read with get for setTextSize(COMPLEX_UNIT_SP, ...).
 */
public enum Dimens {
    MARGIN_SMALL(4),
    MARGIN_SMALL_PLUS(6),
    MARGIN_MEDIUM(8),
    MARGIN_MEDIUM_PLUS(12),
    MARGIN_BIG(16),
    MARGIN_XBIG(24),
    MARGIN_XXBIG(32),

    /**
     * Read these with get: getPx converts as dp, so it would ignore the user's font scale.
     */
    SMALL_TEXT_SIZE(12),
    SMALL_PLUS_TEXT_SIZE(14),
    GROUP_TITLE_TEXT_SIZE(14),
    CHECK_BOX_FONT_SIZE(14),
    CONTENT_TEXT_SIZE(16),
    DIALOG_MESSAGE_TEXT_SIZE(16),
    EDIT_TEXT_FONT_SIZE(16),
    MEDIUM_MINUS_TEXT_SIZE(16),
    MEDIUM_TEXT_SIZE(18),
    TITLE_TEXT_SIZE(20),

    THIN_SEPARATOR_HEIGHT(1),
    BUTTON_HEIGHT(48),
    BUTTON_CORNER_RADIUS(2),
    BUTTON_PRESSED_FRAME_SIZE(2),
    BUTTON_SHADOW_LENGTH(2),
    USE_BUTTON_PADDING(8),
    LOGIN_USER_BUTTON_HEIGHT(56),

    DIALOG_TEXT_MARGIN_SIDE(8),
    DIALOG_BUTTONS_HEIGHT(48),
    DIALOG_BUTTONS_INNER_PADDING(4),
    DIALOG_BUTTON_MIN_WIDTH(64),
    DIALOG_BUTTON_CORNER_RADIUS(2),
    DIALOG_BUTTON_PRESSED_FRAME_SIZE(2),
    PROGRESS_BAR_SIZE(48),

    EDIT_TEXT_HEIGHT(48),
    EDIT_TEXT_CORNER_RADIUS(2),
    EDIT_TEXT_HORIZONTAL_PADDING(12),
    EDIT_TEXT_VERTICAL_PADDING(12),
    EDIT_TEXT_INSET(1),

    CARD_LOGO_ON_LIST_WIDTH(40),
    CARD_LOGO_ON_LIST_HEIGHT(24),
    CARD_LOGO_ON_LIST_PADDING(8),
    CVV_CARD_LOGO_PADDING(8),
    CVV_GREEN_MARK_PADDING(8),
    DELETE_ICON(24),
    PAYMENT_METHOD_CELL_MIN_HEIGHT(64),
    PAYMENT_METHOD_LIST_BUTTON_DRAWABLE_PADDING(8),

    ERROR_SIGN_SIZE(40),
    ERROR_EXCLAMATION_SIGN_HEIGHT(24),
    INFORMATION_SIGN_SIZE(24),
    EMPTY_VIEW_CONTENT_WIDTH(280),
    EMPTY_VIEW_WALLET_SIZE(96),
    UNDO_BAR_HEIGHT(48),

    ADDRESS_BAR_MIN_HEIGHT(40),
    ADDRESS_BAR_GRADIENT_HEIGHT(4),
    PADLOCK_SIZE(16),
    PAYU_LOGO_HEIGHT(64),
    LOLLIPOP_ACTION_BAR_ICON_HEIGHT(24);

    /**
     * A float, the type that applyDimension and setTextSize take, although every constant here is
     * a whole number.
     */
    private final float value;

    Dimens(float value) {
        this.value = value;
    }

    /**
     * The plain value: sp for the text sizes, dp for the rest.
     */
    public final float get() {
        return value;
    }

    /**
     * Shortcut that reads the resources from the context; it gives the same result as the
     * Resources overload.
     */
    public final int getPx(Context context) {
        return getPx(context.getResources());
    }

    /**
     * Multiplies by the display density and rounds to the nearest pixel. For example,
     * BUTTON_HEIGHT is 48 dp, which gives 72 px at density 1.5. THIN_SEPARATOR_HEIGHT is 1 dp,
     * which gives 0.75 at density 0.75 and rounds to 1, so a thin line never vanishes.
     */
    public final int getPx(Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                resources.getDisplayMetrics()));
    }
}
