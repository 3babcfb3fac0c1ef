/*
 * Builds the password-reset form: a description text, an email field validated as an address, and
 * a reset button, stacked top to bottom with big margins. A click runs the email validator. If it
 * passes, the trimmed address goes to the registered ResetListener, or to the interface's no-op
 * EMPTY_LISTENER when none is set. setMail lets a caller pre-fill the field.
 */
package com.payu.android.sdk.internal;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

public final class ResetPasswordView extends RelativeLayout {

    private final ButtonStyler buttonStyler;

    private final ButtonBackgrounds buttonBackgrounds;

    public interface ResetListener {
        /**
         * No-op implementation used as the fallback for clicks that come before
         * setOnPasswordResetRequestListener is called.
         */
        public static final ResetListener EMPTY_LISTENER = new ResetListener() {
            @Override
            public void onPasswordResetRequest(String email) {

            }
        };

        public void onPasswordResetRequest(String email);
    }

    private final Translation translation = TranslationFactory.getInstance();

    /**
     * Starts absent and is read at click time, so a listener set after construction still receives
     * requests.
     */
    Optional<ResetListener> resetListener = Optional.absent();

    ValidatedEditText emailField;

    public ResetPasswordView(Context context, ButtonStyler buttonStyler,
            ButtonBackgrounds buttonBackgrounds) {
        super(context);
        this.buttonStyler = buttonStyler;
        this.buttonBackgrounds = buttonBackgrounds;

        ValidatedEditText editEmail = new ValidatedEditText(context);
        editEmail.setSingleLine();
        editEmail.setId(15728658);
        editEmail.setValidator(
                new EmailValidator(this.translation.translate(TranslationKey.INCORRECT_EMAIL_ADDRESS)));
        editEmail.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The field styler is built here from the injected backgrounds rather than being injected
        // itself.
        FieldStyler fieldStyler = new FieldStyler(buttonBackgrounds);
        fieldStyler.style(editEmail);
        editEmail.setTextColor(-16777216);

        emailField = editEmail;

        LayoutBuilder.ViewStep descriptionStep = new LayoutBuilder(context, this).
                addText(MATCH_PARENT, WRAP_CONTENT).setGravity(Gravity.CENTER_HORIZONTAL);
        new TypefaceProvider();
        // The builder returned after the email row is kept so that the reset button, created after
        // this layout code, can be appended as the last row below the email field.
        LayoutBuilder builder = descriptionStep.
                setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL)).
                setTextSize(Dimension.MEDIUM_MINUS_TEXT_SIZE).
                alignToPrevious(RelativeLayout.BELOW).setText(
                this.translation.translate(TranslationKey.RESET_PASSWORD_DESCRIPTION)).
                setMarginTop(Dimension.MARGIN_BIG).setPadding(Dimension.MARGIN_BIG).
                setMarginLeft(Dimension.MARGIN_BIG).setMarginRight(Dimension.MARGIN_BIG).
                endRow().addView(emailField, MATCH_PARENT, WRAP_CONTENT).
                setMarginTop(Dimension.MARGIN_BIG).alignToPrevious(RelativeLayout.BELOW).
                setMarginLeft(Dimension.MARGIN_BIG).setMarginRight(Dimension.MARGIN_BIG).
                endRow();

        Button resetButton = new Button(context);
        resetButton.setText(
                this.translation.translate(TranslationKey.RESET_PASSWORD_BUTTON));
        resetButton.setId(251658259);
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailField.isValid()) {
                    resetListener.or(ResetListener.EMPTY_LISTENER).
                            onPasswordResetRequest(emailField.getText().toString().trim());
                }
            }
        });
        this.buttonStyler.style(resetButton);

        builder.addView(resetButton, MATCH_PARENT, WRAP_CONTENT).
                setMarginLeft(Dimension.MARGIN_BIG).setMarginRight(Dimension.MARGIN_BIG).
                setMarginTop(Dimension.MARGIN_BIG).alignToPrevious(RelativeLayout.BELOW).endRow();
    }

    /**
     * Sets the field text as given. It is trimmed only when a reset request is sent.
     */
    public final void setMail(String mail) {
        emailField.setText(mail);
    }

    /**
     * Replaces any earlier listener. Guava's Optional.of throws NullPointerException for null, so
     * a listener must be given.
     */
    public final void setOnPasswordResetRequestListener(ResetListener resetListener) {
        this.resetListener = Optional.of(resetListener);
    }
}
