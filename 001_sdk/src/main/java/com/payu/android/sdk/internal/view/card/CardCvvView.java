/*
 * Builds the card CVV entry view: a translated caption above a masked input limited to three
 * characters, with icons loaded into that input once at construction by CardCvvIconLoader from
 * static-content URLs of the configured REST environment. The constructor is the only setup path,
 * and its order matters: the input's styler needs the settings field, and both the layout and the
 * icon loader need the built input. getCvv reads the trimmed entry. The card issuer set by callers
 * is the only extra state that SavedState carries across instance-state save and restore.
 */
package com.payu.android.sdk.internal.view.card;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.RelativeLayout;

import com.payu.android.sdk.internal.CardType;
import com.payu.android.sdk.internal.CardCvvIconLoader;
import com.payu.android.sdk.internal.Dimens;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.EditTextLengthLimiter;
import com.payu.android.sdk.internal.EditTextStyler;
import com.payu.android.sdk.internal.CvvValidatorFactory;
import com.google.common.base.MoreObjects;
import com.payu.android.sdk.internal.RelativeLayoutBuilder;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.payu.android.sdk.internal.TextDrawableFactory;
import com.payu.android.sdk.internal.ValidatedEditText;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class CardCvvView extends RelativeLayout {
    private final Picasso picasso;
    public CvvValidatorFactory inputWatcher;
    public ValidatedEditText cvvInput;
    private CardCvvIconLoader presenter;
    private final DrawableFactory settings;
    public CardType cardIssuer;

    public CardCvvView(Context context, DrawableFactory settings, Picasso picasso) {
        super(context);
        this.inputWatcher = new CvvValidatorFactory();
        this.picasso = picasso;
        // settings must be assigned before createCvvInput runs, because EditTextStyler reads it to
        // style the input.
        this.settings = settings;
        this.cvvInput = this.createCvvInput(context);
        // The caption is added first and the input second, with the input's rules set relative to
        // the caption, so the input must already exist at this point.
        new RelativeLayoutBuilder(context, this).addTextView(-2, -2).textSize(Dimens.GROUP_TITLE_TEXT_SIZE).text(TranslationFactory.getInstance().translate(TranslationKey.CVV_CODE)).margin(Dimens.MARGIN_SMALL).add().addView(this.cvvInput, -1, -2).ruleToPrevious(3).rule(11).add();
        // The icon loader draws into the already-built input and takes its URLs from the REST
        // environment resolved from the current configuration.
        this.presenter = new CardCvvIconLoader(this.picasso, new TextDrawableFactory(), this.cvvInput, new StaticContentUrlProvider(this.getCurrentRestEnvironment()));
        this.presenter.loadIcons();
    }

    private ValidatedEditText createCvvInput(Context context) {
        ValidatedEditText cvvInput = new ValidatedEditText(context);
        // The input gets a fixed id because Android saves and restores a view's own state, such as
        // an EditText's text, only for views that carry an id.
        cvvInput.setId(983042);
        cvvInput.setGravity(3);
        cvvInput.setInputType(2);
        // PasswordTransformationMethod hides the typed characters on screen, while getCvv still
        // reads the real text.
        cvvInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The input is capped at three characters, so a longer code cannot be typed into this
        // field.
        EditTextLengthLimiter.setMaxLength(cvvInput, 3);
        new EditTextStyler(this.settings).style(cvvInput);
        return cvvInput;
    }

    public final String getCvv() {
        // A null text falls back to an empty string and surrounding whitespace is trimmed, so an
        // entry of " 123 " returns "123" and an empty field returns "".
        return MoreObjects.firstNonNull(this.cvvInput.getText(), "").toString().trim();
    }

    public final void setCardIssuer(CardType cardIssuer) {
        this.cardIssuer = cardIssuer;
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        // A state that onSaveInstanceState here did not produce goes straight to the superclass,
        // and cardIssuer is left unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            this.cardIssuer = ss.cardIssuer;
        }
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.cardIssuer = this.cardIssuer;
        return ss;
    }

    /**
     * Resolves the environment held by ConfigurationDataProviderHolder into a RestEnvironment,
     * scanning through the application's ApplicationInfo. AuthorizationService installs that
     * holder's configuration when it is constructed.
     */
    private RestEnvironment getCurrentRestEnvironment() {
        return new RestEnvironmentResolver(new EnvironmentClassPathScanner(this.getContext().getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(this.getContext()).getEnvironment());
    }

    /**
     * Wraps the superclass state and appends cardIssuer to it. The Parcel constructor must read in
     * the same order that writeToParcel writes: superclass state first, then the issuer.
     */
    static class SavedState extends View.BaseSavedState {
        private CardType cardIssuer;
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<CardCvvView.SavedState>() {
                    @Override
                    public final CardCvvView.SavedState createFromParcel(Parcel in) {
                        return new CardCvvView.SavedState(in);
                    }

                    @Override
                    public final CardCvvView.SavedState[] newArray(int size) {
                        return new CardCvvView.SavedState[size];
                    }
                };

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // The issuer comes back as a Serializable and is cast to CardType. An issuer saved as
            // null reads back as null.
            this.cardIssuer = (CardType) in.readSerializable();
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(this.cardIssuer);
        }
    }
}
