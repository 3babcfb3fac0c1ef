/*
 * Builds the login form in code and turns its clicks into listener calls. The constructor creates
 * and styles the email and password fields, the remember-me box with its hint text, and the login
 * and reset buttons, then stacks them under a user icon and a title with RelativeLayoutBuilder.
 * The login button validates both fields and hands the email, the password and the remember-me
 * choice to the LoginListener. The reset button hands over the trimmed email without validating
 * it. Until a listener is set, clicks go to a no-op listener.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.RelativeLayoutBuilder.TextViewBuilder;
import com.payu.android.sdk.internal.RelativeLayoutBuilder.ViewBuilder;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class LoginView extends RelativeLayout {
    /**
     * No-op fallback passed to Optional.or, so clicks made before a listener is set, or after the
     * listener is set to null, are dropped.
     */
    private static final LoginListener EMPTY_LISTENER = new LoginListener() {
        @Override
        public final void onLoginRequest(String email, String password, boolean rememberMe) {
        }

        @Override
        public final void onResetRequest(String email) {
        }
    };
    private final CheckBoxStyler checkBoxStyler;
    private final EditTextStyler fieldStyler;
    private final Translation translation = TranslationFactory.getInstance();
    private StaticContentUrlProvider resourceLoader;
    private Picasso imageLoader;
    private final SecureTokenStorage config;
    private final DrawableFactory resources;
    private Optional<LoginListener> loginListener = Optional.absent();
    private ValidatedEditText emailField;
    private ValidatedEditText passwordField;
    private CheckBox rememberMeBox;
    private TextView rememberMeHint;
    /**
     * Swaps the hint between the on and off texts. It is attached before the box is checked near
     * the end of the constructor, so a box that gets checked there already shows the on hint.
     */
    private CompoundButton.OnCheckedChangeListener rememberMeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            LoginView.this.rememberMeHint.setText(LoginView.this.translation.translate(checked ? TranslationKey.REMEMBER_ME_ON_HINT : TranslationKey.REMEMBER_ME_OFF_HINT));
        }
    };
    public OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public final void onClick(View view) {
            // Both fields are validated so that each shows its own error.
            if (LoginView.this.passwordField.validate() & LoginView.this.emailField.validate()) {
                // The remember-me flag is true only when encryption is supported and the box is
                // checked. The email is sent untrimmed here, unlike in the reset path.
                LoginView.this.loginListener.or(LoginView.EMPTY_LISTENER).onLoginRequest(LoginView.this.emailField.getText().toString(), LoginView.this.passwordField.getText().toString(), LoginView.this.config.isEncryptionSupported() && LoginView.this.rememberMeBox.isChecked());
            }
        }
    };
    private OnClickListener resetClickListener = new OnClickListener() {
        @Override
        public final void onClick(View view) {
            // No validation runs here, so an empty or malformed email still reaches the listener;
            // only surrounding whitespace is removed.
            LoginView.this.loginListener.or(LoginView.EMPTY_LISTENER).onResetRequest(LoginView.this.emailField.getText().toString().trim());
        }
    };

    public interface LoginListener {
        void onLoginRequest(String email, String password, boolean rememberMe);

        void onResetRequest(String email);
    }

    public LoginView(Context context, Picasso picasso, StaticContentUrlProvider staticContentUrlProvider, EditTextStyler editTextStyler, CheckBoxStyler checkBoxStyler, SecureTokenStorage preferenceData, DrawableFactory drawableFactory) {
        super(context);
        this.fieldStyler = editTextStyler;
        this.checkBoxStyler = checkBoxStyler;
        this.resourceLoader = staticContentUrlProvider;
        this.imageLoader = picasso;
        this.config = preferenceData;
        this.resources = drawableFactory;
        int px = Dimens.MARGIN_XBIG.getPx(context);
        setPadding(px, px, px, px);
        setBackgroundColor(-526345);
        this.emailField = new ValidatedEditText(context);
        this.emailField.setId(15728655);
        this.emailField.setInputType(524321);
        // The email must pass the email check and is capped at 254 characters, while the password
        // only has to be non-empty and is capped at 256.
        this.emailField.setValidator(new EmailValidator(this.translation.translate(TranslationKey.INCORRECT_EMAIL_ADDRESS)));
        EditTextLengthLimiter.setMaxLength(this.emailField, 254);
        this.emailField.setHint(this.translation.translate(TranslationKey.EMAIL));
        this.fieldStyler.style(this.emailField);
        this.emailField.setTextColor(-16777216);
        this.passwordField = new ValidatedEditText(context);
        this.passwordField.setId(15728656);
        this.passwordField.setInputType(129);
        this.passwordField.setValidator(new NotEmptyValidator(this.translation.translate(TranslationKey.PASSWORD_CANNOT_BE_EMPTY)));
        EditTextLengthLimiter.setMaxLength(this.passwordField, 256);
        this.passwordField.setHint(this.translation.translate(TranslationKey.PASSWORD));
        this.fieldStyler.style(this.passwordField);
        this.passwordField.setTextColor(-16777216);
        this.rememberMeHint = new TextView(context);
        this.rememberMeHint.setId(251658260);
        px = Dimens.MARGIN_MEDIUM.getPx(context);
        this.rememberMeHint.setPadding(px, px, px, px);
        this.rememberMeHint.setBackgroundColor(-1510150);
        this.rememberMeHint.setTextColor(-10649948);
        this.rememberMeHint.setTextSize(Dimens.SMALL_TEXT_SIZE.get());
        // Starts with the off text; rememberMeListener replaces it if the box becomes checked.
        this.rememberMeHint.setText(this.translation.translate(TranslationKey.REMEMBER_ME_OFF_HINT));
        this.rememberMeBox = new CheckBox(context);
        this.rememberMeBox.setOnCheckedChangeListener(this.rememberMeListener);
        this.rememberMeBox.setId(15728657);
        this.rememberMeBox.setText(this.translation.translate(TranslationKey.REMEMBER_ME));
        this.rememberMeBox.setTextColor(-16777216);
        CheckBoxStyler.styleCheckBox(this.rememberMeBox);
        Button loginButton = new Button(context);
        loginButton.setText(this.translation.translate(TranslationKey.LOG_IN));
        loginButton.setId(15728654);
        loginButton.setOnClickListener(this.loginClickListener);
        loginButton.setTextColor(-1);
        loginButton.setTypeface(null, 1);
        // The two buttons get different backgrounds from DrawableFactory: a selector drawable for
        // login and a button drawable for reset.
        BackgroundSetter.setBackground(loginButton, DrawableFactory.createSelectorDrawable(context));
        Button resetButton = new Button(context);
        BackgroundSetter.setBackground(resetButton, DrawableFactory.createButtonDrawable(context));
        resetButton.setText(this.translation.translate(TranslationKey.RESET_PASSWORD_BUTTON));
        resetButton.setTextColor(-5848313);
        resetButton.setOnClickListener(this.resetClickListener);
        ImageView imageView = new ImageView(context);
        // Views are added in chain order, with each add() returning the builder for the next view:
        // icon, title, email, password, remember-me box, hint, login button, reset button. The
        // icon is LOGIN_USER_BUTTON_HEIGHT tall and the login button EDIT_TEXT_HEIGHT tall.
        TextViewBuilder textViewBuilder = new RelativeLayoutBuilder(context, this).newViewBuilder(imageView, -2, Dimens.LOGIN_USER_BUTTON_HEIGHT.getPx(context)).addRule(14).add()
                .newTextView(-1, -2).marginTop(Dimens.MARGIN_XBIG).setText(this.translation.translate(TranslationKey.LOG_IN_TO_PAYU_ACCOUNT))
                .setTextSizeDimen(Dimens.MEDIUM_MINUS_TEXT_SIZE);
        new TextStyle();
        textViewBuilder.setTypeface(Typeface.create("sans-serif-light",
                0)).setGravity(1).relativeToPrevious(3).add().newViewBuilder(this.emailField, -1, -2).marginTop(Dimens.MARGIN_MEDIUM).relativeToPrevious(3).add().newViewBuilder(this.passwordField, -1, -2).marginTop(Dimens.MARGIN_MEDIUM)
                .relativeToPrevious(3).add().newViewBuilder(this.rememberMeBox, -1, -2).marginTop(Dimens.MARGIN_MEDIUM).relativeToPrevious(3).add().newViewBuilder(this.rememberMeHint, -1, -2).marginTop(Dimens.MARGIN_MEDIUM).relativeToPrevious(3)
                .add().newViewBuilder(loginButton, -1, Dimens.EDIT_TEXT_HEIGHT.getPx(context)).relativeToPrevious(3).marginTop(Dimens.MARGIN_SMALL).add()
                .newViewBuilder(resetButton, -1, -2).relativeToPrevious(3).marginTop(Dimens.MARGIN_BIG).add();
        // Both the box's visibility and its initial check follow encryption support. Checking the
        // box here fires rememberMeListener, which was attached earlier, so the hint switches to
        // the on text. Without support the box stays unchecked, and the login flag is false in any
        // case.
        boolean isEncryptionSupported = this.config.isEncryptionSupported();
        this.rememberMeBox.setVisibility(isEncryptionSupported ? 0 : 8);
        this.rememberMeBox.setChecked(isEncryptionSupported);
        // Picasso loads the icon asynchronously into the image view, from the static-content URL
        // for the USER_ICON path.
        this.imageLoader.load(this.resourceLoader.getUrl(CardImageType.USER_ICON.getPath())).into(imageView);
        // The password field, not the email field, takes focus first.
        this.passwordField.requestFocus();
    }

    /**
     * Passing null resets the listener to absent, so later clicks fall back to the no-op listener.
     */
    public final void setOnLoginRequestListener(LoginListener loginListener) {
        this.loginListener = Optional.fromNullable(loginListener);
    }

    /**
     * Both getters return the fixed ids assigned in the constructor.
     */
    final int getMailEditTextId() {
        return this.emailField.getId();
    }

    final int getPasswordEditTextId() {
        return this.passwordField.getId();
    }
}
