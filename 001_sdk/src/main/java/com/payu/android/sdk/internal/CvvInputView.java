/*
 * Shows a screen that asks for a card's three-digit CVV: a prompt, a card description row with a
 * card logo and a marker icon drawn into it, a masked numeric field, and Cancel and OK buttons
 * side by side. OK validates the field and passes the digits to the registered CvvRequestListener.
 * Cancel posts a ConfirmEvent on the event bus. The keyboard's Done action clicks OK, so both
 * paths share the same check. The constructor builds and wires everything, Picasso fills the two
 * icon targets asynchronously, and setCardDescription and setImageUrl fill the description row
 * later.
 */
package com.payu.android.sdk.internal;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payu.android.sdk.R;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;
import com.google.common.base.Optional;

public final class CvvInputView extends RelativeLayout implements TextView.OnEditorActionListener {

    /**
     * Used until setOnCvvRequestListener is called, so OK with no listener validates the field and
     * then drops the value.
     */
    private static final CvvRequestListener EMPTY_CVV_LISTENER = new CvvRequestListener() {
        @Override
        public void onCvvRequest(String cvv) {
            // no implementation
        }
    };
    private final Picasso picasso;
    private final EventBus eventBus;
    private final DrawableFactory styleFactory;

    private final Translation translation = TranslationFactory.getInstance();
    public TextView cardDescriptionView;
    private DrawableTextViewTarget cardLogoView;
    private DrawableTextViewTarget greenMarkView;
    private StaticContentUrlProvider resolver;
    private Optional<CvvRequestListener> cvvListener = Optional.absent();
    private ValidatedEditText cvvField;
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent unless the field's validator accepts the text.
            if (cvvField.validate()) {
                cvvListener.or(EMPTY_CVV_LISTENER).onCvvRequest(cvvField.getText().toString());
            }
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel leaves the field alone and only posts an event for whoever listens on the
            // bus.
            eventBus.post(new ConfirmEvent());
        }
    };
    private CardCvvIconLoader presenter;

    public CvvInputView(Context context, Picasso picasso, EventBus eventBus,
                        DrawableFactory styleFactory, StaticContentUrlProvider resolver) {
        super(context);
        this.picasso = picasso;
        this.eventBus = eventBus;
        this.styleFactory = styleFactory;
        this.resolver = resolver;
        final int margin = Dimens.MARGIN_BIG.getPx(context);
        this.setBackgroundColor(0xFFF7F7F7);

        // EditText
        cvvField = new ValidatedEditText(context);
        cvvField.setId(R.id.cvv_code_hidden);
        // Numeric keyboard with masked digits. Done is routed to onEditorAction below.
        cvvField.setInputType(InputType.TYPE_CLASS_NUMBER);
        cvvField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        cvvField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        cvvField.setOnEditorActionListener(this);
        new EditTextStyler(styleFactory).style(cvvField);
        // Set again after the styler runs, so the field ends with the password transformation
        // whatever the styler applied.
        cvvField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        cvvField.setValidator(new ThreeDigitCvvValidator());
        cvvField.requestFocus();
        // The three-character limit and the three-digit validator together allow exactly three
        // digits. For example, "12" fails validation, and a fourth key press is rejected.
        EditTextLengthLimiter.setMaxLength(cvvField, 3);

        // card description
        cardDescriptionView = new TextView(context);
        cardDescriptionView.setId(R.id.text_view);
        // The description row gets the same edit-text drawable as the CVV field, so the two match.
        BackgroundSetter.setBackground(cardDescriptionView, styleFactory.createEditTextDrawable(
                context));
        new TextViewStyler2().style(cardDescriptionView);
        // Two targets share the description view, each with its own offset. cardLogoView receives
        // the image from setImageUrl, and greenMarkView receives the marker icon loaded at the end
        // of the constructor.
        cardLogoView = new DrawableTextViewTarget(cardDescriptionView, 3);
        cardLogoView.offset = Dimens.CVV_CARD_LOGO_PADDING.getPx(context);
        greenMarkView = new DrawableTextViewTarget(cardDescriptionView, 5);
        greenMarkView.offset = Dimens.CVV_GREEN_MARK_PADDING.getPx(context);

        // relative layout 1
        RelativeLayout relativeLayout1 = new RelativeLayout(context);
        // Its id is what the button row below is anchored to.
        relativeLayout1.setId(R.id.relative_layout_1);
        relativeLayout1.setPadding(margin, margin, margin, margin);
        addView(
                relativeLayout1,
                new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        );

        // Each alignToPrevious(BELOW) stacks a view under the one added before it: prompt, then
        // description, then field.
        new RelativeLayoutBuilder(context, relativeLayout1)
                .addTextView(MATCH_PARENT, WRAP_CONTENT)
                .text(translation.translate(TranslationKey.ENTER_CVV2))
                .textSize(Dimens.DIALOG_MESSAGE_TEXT_SIZE)
                .textColor(Color.BLACK)
                .gravity(0)
                .marginBottom(Dimens.MARGIN_BIG)
                .add()
                .addView(cardDescriptionView, MATCH_PARENT, Dimens.EDIT_TEXT_HEIGHT.getPx(context))
                .alignToPrevious(RelativeLayout.BELOW)
                .marginBottom(Dimens.MARGIN_SMALL)
                .add()
                .addView(cvvField, MATCH_PARENT, WRAP_CONTENT)
                .alignToPrevious(RelativeLayout.BELOW)
                .add();

        //linear layout
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        //ok button
        Button buttonOk = new Button(context);
        buttonOk.setText(translation.translate(TranslationKey.OK));
        buttonOk.setId(R.id.button_ok);
        buttonOk.setOnClickListener(okClickListener);
        buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.SMALL_PLUS_TEXT_SIZE.get());
        int okFrameSize = Dimens.DIALOG_BUTTON_PRESSED_FRAME_SIZE.getPx(context);
        // Layer 1 is inset at the top by the frame size, leaving a strip of layer 0 visible above
        // it. The selector swaps the idle and pressed variants.
        LayerDrawable okNormal = styleFactory.createPlainLayers(0xFFF7F7F7, 0xFFEEEEEE);
        okNormal.setLayerInset(1, 0, okFrameSize, 0, 0);
        LayerDrawable okPressed = styleFactory.createPlainLayers(0xFFEAEAEA, 0xFFEEEEEE);
        okPressed.setLayerInset(1, 0, okFrameSize, 0, 0);
        BackgroundSetter.setBackground(buttonOk, styleFactory.createStateSelector(okNormal, okPressed));

        //cancel button
        Button buttonCancel = new Button(context);
        buttonCancel.setText(translation.translate(TranslationKey.CANCEL));
        buttonCancel.setId(R.id.button_cancel);
        buttonCancel.setOnClickListener(cancelClickListener);
        buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.SMALL_PLUS_TEXT_SIZE.get());
        int cancelFrameSize = Dimens.DIALOG_BUTTON_PRESSED_FRAME_SIZE.getPx(context);
        LayerDrawable cancelNormal = styleFactory.createPlainLayers(0xFFF7F7F7, 0xFFEEEEEE);
        // Cancel is also inset on the right, so a vertical strip of layer 0 separates it from OK.
        cancelNormal.setLayerInset(1, 0, cancelFrameSize, cancelFrameSize, 0);
        LayerDrawable cancelPressed = styleFactory.createPlainLayers(0xFFEAEAEA, 0xFFEEEEEE);
        cancelPressed.setLayerInset(1, 0, cancelFrameSize, cancelFrameSize, 0);
        BackgroundSetter.setBackground(buttonCancel,
                styleFactory.createStateSelector(cancelNormal, cancelPressed));

        // Both buttons use MATCH_PARENT width with weight 0.5 out of 1, which splits the row in
        // half. In a 400 px row, the excess is 400 − 800 = −400, so each button gets 400 + 0.5 ×
        // (−400) = 200 px. One LayoutParams object serves both buttons, and Cancel is added first
        // so it sits on the left.
        linearLayout.setWeightSum(1f);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(MATCH_PARENT, Dimens.EDIT_TEXT_HEIGHT.getPx(context),
                        .5f);
        linearLayout.addView(buttonCancel, layoutParams);
        linearLayout.addView(buttonOk, layoutParams);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT);
        params.addRule(BELOW, R.id.relative_layout_1);
        addView(linearLayout, params);

        // The loader gets the CVV field and the URL provider and starts loading as soon as the
        // view is built.
        presenter = new CardCvvIconLoader(
                Picasso.with(context), new TextDrawableFactory(),
                cvvField, resolver);
        presenter.loadIcons();
        // The marker URL comes from the provider and the marker's path, and the image is drawn
        // into greenMarkView.
        picasso
                .load(resolver.getUrl(CardImageType.CVV_FIELD_MARKER_ICON.getPath()))
                .into(greenMarkView);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done clicks OK so the same validate-and-send path runs, and returns true to consume the
        // action. Other actions return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            findViewById(R.id.button_ok).performClick();
            return true;
        } else {
            return false;
        }
    }

    public void setCardDescription(String description) {
        cardDescriptionView.setText(description);
        cardDescriptionView.setVisibility(View.VISIBLE);
    }

    public void setImageUrl(String url) {
        // Loads asynchronously into cardLogoView and shows the description row right away, before
        // the image arrives.
        picasso.load(url).into(cardLogoView);
        cardDescriptionView.setVisibility(View.VISIBLE);
    }

    public void setOnCvvRequestListener(CvvRequestListener cvvRequestListener) {
        // Optional.of rejects null with a NullPointerException. A new listener replaces any
        // previous one.
        this.cvvListener = Optional.of(cvvRequestListener);
    }

    public interface CvvRequestListener {
        void onCvvRequest(String cvv);
    }

    /**
     * Carries no data; only its type matters to bus subscribers.
     */
    public static final class ConfirmEvent {}
}
