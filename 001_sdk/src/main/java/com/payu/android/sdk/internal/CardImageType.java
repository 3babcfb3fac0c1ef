/*
 * Lists the images the screens fetch from the static content server, each constant bound to one
 * file name. getPath puts the fixed /images/mobile/ folder in front of that name to give a server
 * path, not a full URL.
 */
package com.payu.android.sdk.internal;

/**
 * Images the screens load from the static content server.
 */
public enum CardImageType {
    ACTION_BAR_ICON("action_bar_icon.png"),
    ADD_BANK_BUTON_ICON("add_bank_button_icon.png"),
    ADD_CARD_BUTTON_ICON("add_card_button_icon.png"),
    BIG_WALLET("big_wallet.png"),
    BUYER_PROTECTION_PROGRAM_LOCK_ICON("buyer_protection_program_lock_icon.png"),
    BUYER_PROTECTION_PROGRAM_UMBRELLA_ICON("buyer_protection_program_umbrella_icon.png"),
    CVV_FIELD_ERROR_ICON("cvv_field_error_icon.png"),
    CVV_FIELD_ICON("cvv_field_icon.png"),
    CVV_FIELD_MARKER_ICON("cvv_field_marker_icon.png"),
    IC_CHECK_TOOLBAR("ic_check_toolbar.png"),
    LOGIN_BUTTON_ICON("login_button_icon.png"),
    PADLOCK_SAFE("padlock_safe.png"),
    PADLOCK_UNSAFE("padlock_unsafe.png"),
    /**
     * Constant names need not match their files: this one loads payment_method_placeholder.png and
     * the next loads the bare logo.png, so search by file name when an image changes.
     */
    PAYMENT_METHOD_ICON_PLACEHOLDER("payment_method_placeholder.png"),
    PAYU_LOGO("logo.png"),
    REMOVE_ICON("remove_icon.png"),
    USER_ICON("user_icon.png"),
    VENDORS_IMAGE("vendors_image.png");

    /**
     * Bare file name; because getPath always adds the same folder, every image must live in that
     * one folder.
     */
    private final String fileName;

    CardImageType(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Path on the static content server, like CardType's: ACTION_BAR_ICON gives
     * /images/mobile/action_bar_icon.png.
     */
    public final String getPath() {
        return "/images/mobile/" + fileName;
    }
}
