/*
 * Builds the password-reset form: a description text, an email field and a reset button, stacked
 * with RelativeLayoutBuilder. Pressing the button validates the email, and only when it passes
 * hands the trimmed address to the PasswordResetListener, or to the no-op EMPTY listener when none
 * is set. setMail prefills the field, and both the field and the listener are package-visible.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.RelativeLayoutBuilder.TextViewBuilder;
import com.payu.android.sdk.internal.RelativeLayoutBuilder.ViewBuilder;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

public final class PasswordResetView extends RelativeLayout {
    /**
     * Used only to style the reset button.
     */
    private final ButtonStyler authenticator;
    private final DrawableFactory resources;
    ValidatedEditText emailField;
    Optional<PasswordResetListener> resetListener = Optional.absent();
    private final Translation translation = TranslationFactory.getInstance();

    public interface PasswordResetListener {
        void onPasswordResetRequest(String email);

        /**
         * Shared no-op fallback used with Optional.or, so a missing listener never needs a null
         * check.
         */
        PasswordResetListener EMPTY = new PasswordResetListener() {
            @Override
            public final void onPasswordResetRequest(String email) {
            }
        };
    }

    public PasswordResetView(Context context, ButtonStyler authenticator, DrawableFactory drawableFactory) {
        super(context);
        this.authenticator = authenticator;
        this.resources = drawableFactory;
        this.emailField = new ValidatedEditText(context);
        // The email field is single-line, is checked with EmailValidator, and is styled by a new
        // EditTextStyler built from the DrawableFactory.
        this.emailField.setSingleLine();
        this.emailField.setId(15728658);
        this.emailField.setValidator(new EmailValidator(this.translation.translate(TranslationKey.INCORRECT_EMAIL_ADDRESS)));
        this.emailField.setInputType(33);
        new EditTextStyler(this.resources).style(this.emailField);
        this.emailField.setTextColor(-16777216);
        TextViewBuilder textViewBuilder = new RelativeLayoutBuilder(context, this).newTextView(-1, -2).setGravity(1);
        new TextStyle();
        // layoutBuilder is what add() returns after the email field, so the button appended at the
        // end of the constructor lands after the description and the field.
        RelativeLayoutBuilder layoutBuilder = textViewBuilder.setTypeface(Typeface.create("sans-serif-light", 0))
                .setTextSizeDimen(Dimens.MEDIUM_MINUS_TEXT_SIZE).relativeToPrevious(3).setText(this.translation.translate(TranslationKey.RESET_PASSWORD_DESCRIPTION))
                .marginTop(Dimens.MARGIN_BIG).marginBottom(Dimens.MARGIN_BIG).marginLeft(Dimens.MARGIN_BIG).marginRight(Dimens.MARGIN_BIG).add().newViewBuilder(this.emailField, -1, -2)
                .marginTop(Dimens.MARGIN_BIG).relativeToPrevious(3).marginLeft(Dimens.MARGIN_BIG).marginRight(Dimens.MARGIN_BIG).add();
        Button button = new Button(context);
        button.setText(this.translation.translate(TranslationKey.RESET_PASSWORD_BUTTON));
        button.setId(251658259);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A failed validation sends nothing; trimming is applied only to the text handed
                // to the listener.
                if (PasswordResetView.this.emailField.validate()) {
                    PasswordResetView.this.resetListener.or(PasswordResetListener.EMPTY).onPasswordResetRequest(PasswordResetView.this.emailField.getText().toString().trim());
                }
            }
        });
        this.authenticator.style(button);
        layoutBuilder.newViewBuilder(button, -1, -2).marginLeft(Dimens.MARGIN_BIG).marginRight(Dimens.MARGIN_BIG).marginTop(Dimens.MARGIN_BIG).relativeToPrevious(3).add();
    }

    /**
     * Replaces the field text without running validation.
     */
    public final void setMail(String str) {
        this.emailField.setText(str);
    }

    /**
     * Passing null resets the listener to absent, so later clicks go to EMPTY.
     */
    public final void setOnPasswordResetRequestListener(PasswordResetListener passwordResetListener) {
        this.resetListener = Optional.fromNullable(passwordResetListener);
    }
}
