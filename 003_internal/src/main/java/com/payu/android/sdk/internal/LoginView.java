/*
 * Builds the account login form in code: an avatar image, a heading, email and password fields
 * with validators, a remember-me checkbox with a hint line, and login and reset-password buttons.
 * LayoutBuilder stacks them top to bottom. Clicks become calls on a LoginListener registered later
 * through setOnLoginRequestListener, and until then a no-op listener absorbs them. The checkbox is
 * shown and pre-checked only when the token storage reports support, and its state drives both the
 * hint text and the flag sent with a login request.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class LoginView extends RelativeLayout {

    private final CheckBoxStyler checkBoxStyler;
    private final TokenCipher rememberMePreference;
    private final Translation translation = TranslationFactory.getInstance();
    private final ButtonBackgrounds buttonBackgrounds;
    private final FieldStyler fieldStyler;
    /**
     * Starts absent. Every click handler falls back to EMPTY_LISTENER, so clicks that happen
     * before a listener is set are dropped.
     */
    private OptionalValue<LoginListener> loginListener = OptionalValue.absent();

    private static final LoginListener EMPTY_LISTENER = new LoginListener() {
        @Override
        public void onLoginRequest(String email, String password, boolean rememberMe) {
        }

        @Override
        public void onResetRequest(String email) {
        }
    };

    private TextView rememberMeHint;
    private CheckBox rememberMeBox;
    private IconResolver iconResolver;
    private Picasso imageLoader;

    public interface LoginListener {

        public void onLoginRequest(String email, String password, boolean rememberMe);

        public void onResetRequest(String email);
    }

    private ValidatedEditText emailField;
    private ValidatedEditText passwordField;

    public LoginView(Context context, Picasso picasso, IconResolver iconResolver,
            FieldStyler fieldStyler, CheckBoxStyler checkBoxStyler,
            TokenCipher rememberMePreference, ButtonBackgrounds buttonBackgrounds) {
        super(context);

        this.fieldStyler = fieldStyler;
        this.checkBoxStyler = checkBoxStyler;
        this.iconResolver = iconResolver;
        this.imageLoader = picasso;
        this.rememberMePreference = rememberMePreference;
        this.buttonBackgrounds = buttonBackgrounds;

        int margin = Dimension.MARGIN_XBIG.getPx(context);
        setPadding(margin, margin, margin, margin);
        setBackgroundColor(-526345);

        ValidatedEditText editEmail = new ValidatedEditText(context);
        editEmail.setId(15728655);
        editEmail.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editEmail.setValidator(
                new EmailValidator(this.translation.translate(TranslationKey.INCORRECT_EMAIL_ADDRESS)));
        // Caps input at 254 characters for the email and, below, 256 for the password, through
        // EditTextStyler.
        EditTextStyler.setMaxLength(editEmail, 254);
        editEmail.setHint(this.translation.translate(TranslationKey.EMAIL));
        fieldStyler.style(editEmail);
        editEmail.setTextColor(-16777216);

        emailField = editEmail;

        ValidatedEditText editPassword = new ValidatedEditText(context);
        editPassword.setId(15728656);
        editPassword.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editPassword.setValidator(new NotEmptyValidator(
                this.translation.translate(TranslationKey.PASSWORD_CANNOT_BE_EMPTY)));
        EditTextStyler.setMaxLength(editPassword, 256);
        editPassword.setHint(this.translation.translate(TranslationKey.PASSWORD));
        fieldStyler.style(editPassword);
        editPassword.setTextColor(-16777216);

        passwordField = editPassword;

        TextView editRememberMeHint = new TextView(context);
        editRememberMeHint.setId(251658260);
        int padding = Dimension.MARGIN_MEDIUM.getPx(context);
        editRememberMeHint.setPadding(padding, padding, padding, padding);
        editRememberMeHint.setBackgroundColor(-1510150);
        editRememberMeHint.setTextColor(-10649948);
        editRememberMeHint.setTextSize(Dimension.SMALL_TEXT_SIZE.get());
        editRememberMeHint.setText(this.translation.translate(TranslationKey.REMEMBER_ME_OFF_HINT));

        rememberMeHint = editRememberMeHint;

        CheckBox rememberMe = new CheckBox(context);
        // Attached before setChecked runs near the end of the constructor, so the initial check
        // also updates the hint. rememberMeListener is already set here because instance field
        // initializers run before the constructor body.
        rememberMe.setOnCheckedChangeListener(rememberMeListener);
        rememberMe.setId(15728657);
        rememberMe.setText(this.translation.translate(TranslationKey.REMEMBER_ME));
        rememberMe.setTextColor(-16777216);
        CheckBoxStyler.style(rememberMe);

        rememberMeBox = rememberMe;

        Button buttonLogin = new Button(context);
        buttonLogin.setText(this.translation.translate(TranslationKey.LOG_IN));
        buttonLogin.setId(15728654);
        buttonLogin.setOnClickListener(loginClickListener);
        buttonLogin.setTextColor(-1);
        buttonLogin.setTypeface(null, Typeface.BOLD);
        ViewBackgrounds.setBackground(buttonLogin, buttonBackgrounds.getPrimary(context));

        Button buttonReset = new Button(context);
        ViewBackgrounds.setBackground(buttonReset, buttonBackgrounds.getSecondary(context));
        buttonReset.setText(this.translation.translate(TranslationKey.RESET_PASSWORD_BUTTON));
        buttonReset.setTextColor(-5848313);
        buttonReset.setOnClickListener(resetClickListener);

        ImageView userImage = new ImageView(context);

        // Each row is closed with endRow, and the next row is placed BELOW the previous one. The
        // order of these calls is therefore the top-to-bottom order on screen.
        LayoutBuilder.ViewStep
                nextViewStep =
                new LayoutBuilder(context, this).addView(userImage, WRAP_CONTENT,
                        Dimension.LOGIN_USER_BUTTON_HEIGHT.getPx(context)).
                        addRule(RelativeLayout.CENTER_HORIZONTAL).endRow().
                        addText(MATCH_PARENT, WRAP_CONTENT).
                        setMarginTop(Dimension.MARGIN_XBIG).
                        setText(this.translation.translate(TranslationKey.LOG_IN_TO_PAYU_ACCOUNT)).
                        setTextSize(Dimension.MEDIUM_MINUS_TEXT_SIZE);
        new TypefaceProvider();

        nextViewStep.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL)).
                setGravity(Gravity.CENTER_HORIZONTAL).alignToPrevious(RelativeLayout.BELOW).endRow().
                addView(emailField, MATCH_PARENT, WRAP_CONTENT).setMarginTop(Dimension.MARGIN_MEDIUM).
                alignToPrevious(RelativeLayout.BELOW).endRow().
                addView(passwordField, MATCH_PARENT, WRAP_CONTENT).setMarginTop(Dimension.MARGIN_MEDIUM).
                alignToPrevious(RelativeLayout.BELOW).endRow().
                addView(rememberMeBox, MATCH_PARENT, WRAP_CONTENT).setMarginTop(Dimension.MARGIN_MEDIUM).
                alignToPrevious(RelativeLayout.BELOW).endRow().
                addView(rememberMeHint, MATCH_PARENT, WRAP_CONTENT).setMarginTop(Dimension.MARGIN_MEDIUM).
                alignToPrevious(RelativeLayout.BELOW).endRow().
                addView(buttonLogin, MATCH_PARENT, Dimension.EDIT_TEXT_HEIGHT.getPx(context)).
                alignToPrevious(RelativeLayout.BELOW).setMarginTop(Dimension.MARGIN_SMALL).endRow().
                addView(buttonReset, MATCH_PARENT, WRAP_CONTENT).
                alignToPrevious(RelativeLayout.BELOW).setMarginTop(Dimension.MARGIN_BIG).endRow();

        // When support is reported, setChecked(true) flips the box from its default unchecked
        // state and fires rememberMeListener, which switches the hint to the ON text. When it is
        // not, the box is hidden and setChecked(false) changes nothing, leaving the OFF hint set
        // above.
        boolean supported = rememberMePreference.isSupported();
        rememberMeBox.setVisibility(supported ? View.VISIBLE : View.GONE);
        rememberMeBox.setChecked(supported);
        // Picasso loads the user icon from the path resolved through iconResolver into the top
        // image view.
        imageLoader.load(iconResolver.resolve(Icon.USER_ICON.getPath())).into(userImage);

        passwordField.requestFocus();
    }

    private CompoundButton.OnCheckedChangeListener rememberMeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Chooses the hint for the new state: the ON text while checked, the OFF text
                    // otherwise.
                    TranslationKey
                            key =
                            isChecked ? TranslationKey.REMEMBER_ME_ON_HINT
                                    : TranslationKey.REMEMBER_ME_OFF_HINT;
                    rememberMeHint.setText(translation.translate(key));
                }
            };

    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The non-short-circuit & makes both isValid calls run even when the password check
            // fails, so the email field is validated on every click. The listener is called only
            // when both checks pass.
            if (passwordField.isValid() &
                    emailField.isValid()) {
                // The remember-me flag is true only if token storage supports it and the box is
                // checked. Email and password are passed untrimmed.
                loginListener.orElse(EMPTY_LISTENER).onLoginRequest(emailField.getText().toString(),
                        passwordField.getText().toString(),
                        rememberMePreference.isSupported() && rememberMeBox.isChecked());
            }
        }
    };
    private View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sent without running the email validator. The text is trimmed of surrounding
            // whitespace, so an empty field yields an empty string.
            loginListener.orElse(EMPTY_LISTENER).onResetRequest(emailField.getText().toString().trim());
        }
    };

    /**
     * Replaces any earlier listener. Later clicks go to this one instead of the no-op fallback.
     */
    public final void setOnLoginRequestListener(LoginListener loginListener) {
        this.loginListener = OptionalValue.of(loginListener);
    }

    /**
     * Exposes the ids assigned in the constructor so package code can find the email and password
     * fields.
     */
    final int getMailEditTextId() {
        return emailField.getId();
    }

    final int getPasswordEditTextId() {
        return passwordField.getId();
    }
}
