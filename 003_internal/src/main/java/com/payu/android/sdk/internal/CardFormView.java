/*
 * Builds a card-entry form from a supplied set of input views: the card number on top, expiry and
 * CVV side by side, a row with the use and save-and-use buttons, an HTML compliance text with
 * tappable links, and a block with the vendor image and a logo strip. Either button first runs
 * validateCardDetails, which checks number, expiry and CVV in that order. Only on success does it
 * call requestNewCard, which hands the entered values to the listener set through
 * setOnNewCardRequestListener, along with a flag saying whether to save the card. Issuer changes
 * from the number field update the CVV view. Focusing or tapping the expiry field posts an event
 * asking for an expiration dialog, and a picked date comes back through onExpirationSet.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.view.card.CardCvvView;
import com.payu.android.sdk.payment.ui.ShowExpirationDialogEvent;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CardFormView extends RelativeLayout implements ExpirationPicker.OnExpirationSetListener {
    private Picasso picasso;
    private final StyleFactory styleFactory;
    /**
     * Holds every child widget the form reads and writes. The click and issuer listeners reach it
     * only when they fire, so creating them before this field is assigned does not matter.
     */
    CardFormViews views;
    /**
     * Starts absent and is replaced by setOnNewCardRequestListener. While it is absent, a button
     * press that passes validation has no further effect.
     */
    private OptionalValue<OnNewCardRequestListener>
            newCardRequestListener;
    private final Translation translation;
    private OnClickListener saveClickListener;
    private OnClickListener useClickListener;
    private CardNumberWatcher.CardIssuerListener cardIssuerListener;

    public CardFormView(Context context, CardFormViews aCardFormViews, Picasso aPicasso, StyleFactory aStyleFactory) {
        super(context);
        newCardRequestListener = OptionalValue.absent();
        translation = TranslationFactory.getInstance();
        // The two button handlers share the same validation. They differ only in the save flag
        // given to requestNewCard: true here and false for the use button.
        saveClickListener = new OnClickListener() {
            public final void onClick(View view) {
                if (validateCardDetails()) {
                    requestNewCard(true);
                }

            }
        };
        useClickListener = new OnClickListener() {
            public final void onClick(View view) {
                if (validateCardDetails()) {
                    requestNewCard(false);
                }

            }
        };
        // Keeps the CVV view's issuer in step with the number field, because validateCardDetails
        // later reads that issuer to choose the CVV rule.
        cardIssuerListener = new CardNumberWatcher.CardIssuerListener() {
            public final void onCardIssuerChanged(CardIssuer issuer) {
                views.cvvView.setCardIssuer(issuer);
            }
        };
        Preconditions.checkNotNull(aCardFormViews);
        picasso = aPicasso;
        views = aCardFormViews;
        styleFactory = aStyleFactory;
        this.setBackgroundColor(-526345);
        // The environment is resolved once, and the URL resolver built from it serves both the
        // vendor image and the logo strip.
        RestEnvironment vEnvironment = this.getCurrentRestEnvironment();
        ImageUrlResolver vImageUrlResolver = new ImageUrlResolver(vEnvironment);
        aCardFormViews.expiryView.setId(15728658);
        aCardFormViews.cvvView.setId(15728660);
        // The composer appends children in sequence, and each later row is tied by
        // addRuleToPrevious to the row committed before it. The order of these add calls is
        // therefore the order of the form's rows.
        RelativeLayoutComposer vLayoutBuilder = (new RelativeLayoutComposer(context, this)).add(aCardFormViews.cardNumberView, -1, -2).topMargin(Dimension.MARGIN_BIG).withId(15728659).topMargin(Dimension.MARGIN_BIG).leftMargin(Dimension.MARGIN_BIG).rightMargin(Dimension.MARGIN_BIG).commit();
        View vCvvRow = this.createRow(context, aCardFormViews.expiryView, aCardFormViews.cvvView);
        vLayoutBuilder = vLayoutBuilder.add(vCvvRow, -1, -2).addRuleToPrevious(3).topMargin(Dimension.MARGIN_BIG).leftMargin(Dimension.MARGIN_BIG).rightMargin(Dimension.MARGIN_BIG).bottomMargin(Dimension.MARGIN_MEDIUM).commit();
        // The variable that held the CVV row is reused for the use button, which becomes the first
        // child of the button row, with save-and-use second.
        vCvvRow = this.getConfiguredUseButton();
        View staticLayout = this.createRow(context, vCvvRow, this.getConfiguredSaveCardButton());
        vLayoutBuilder = vLayoutBuilder.add(staticLayout, -1, -2).addRuleToPrevious(3).topMargin(Dimension.MARGIN_XBIG).leftMargin(Dimension.MARGIN_BIG).rightMargin(Dimension.MARGIN_BIG).bottomMargin(Dimension.MARGIN_MEDIUM).commit();
        // The compliance text and the vendor block are appended last, in that order, after the
        // button row.
        vLayoutBuilder = this.addComplianceTextView(vLayoutBuilder);
        this.addVendorsImage(context, vLayoutBuilder, aPicasso, vImageUrlResolver);
        aCardFormViews.cardNumberView.setOnCardIssuerChangedListener(cardIssuerListener);
        this.setNextFocuses();
        // Below API level 11 no focus or click handlers are put on the expiry field, so this view
        // never requests the expiration dialog there.
        if (Build.VERSION.SDK_INT >= 11) {
            this.addFocusChangeListeners();
        }

    }


    /**
     * The dialog is requested both when the expiry field gains focus and when it is tapped. A tap
     * on a field that already has focus causes no focus change, so the click handler covers that
     * case.
     */
    private void addFocusChangeListeners() {
        views.expiryView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showExpirationDialog();
                }

            }
        });
        views.expiryView.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                showExpirationDialog();
            }
        });
    }

    /**
     * Chains down-focus by id in the order 983041, 983043, 983044, 983042, which is not numeric
     * order.
     */
    private void setNextFocuses() {
        this.findViewById(983041).setNextFocusDownId(983043);
        this.findViewById(983043).setNextFocusDownId(983044);
        this.findViewById(983044).setNextFocusDownId(983042);
    }

    /**
     * Writes the picked values without zero-padding, so month 3 shows as "3". The expiry error is
     * cleared at once, and full validation runs again only on the next button press.
     */
    @Override
    public final void onExpirationSet(int month, int year) {
        ExpiryDateView vEditText = views.expiryView;
        vEditText.monthText.setText(String.valueOf(month));
        vEditText.yearText.setText(String.valueOf(year));
        vEditText.setErrorState(false);
    }

    public final void setOnNewCardRequestListener(OnNewCardRequestListener
                                                          listener) {
        // A null listener becomes absent, which switches off card requests.
        newCardRequestListener = OptionalValue.fromNullable(listener);
    }

    /**
     * Each row child gets weight 1 plus the given side margins, and the two children of a row
     * share its width by that weight.
     */
    private static LinearLayout.LayoutParams createLayoutParams(int
                                                                        leftMargin, int rightMargin) {
        LinearLayout.LayoutParams vLayoutParams =
                new LinearLayout.LayoutParams(-1, -2, 1.0F);
        vLayoutParams.rightMargin = rightMargin;
        vLayoutParams.leftMargin = leftMargin;
        return vLayoutParams;
    }

    /**
     * The two children each get MARGIN_MEDIUM on their facing side, so the gap between them is
     * twice that margin; for example, 8 px each gives a 16 px gap.
     */
    private View createRow(Context context, View first, View second) {
        LinearLayout monthAndYearLayout = new LinearLayout(this.getContext());
        monthAndYearLayout.setGravity(17);
        monthAndYearLayout.setOrientation(0);
        monthAndYearLayout.addView(first,
                createLayoutParams(0, Dimension.MARGIN_MEDIUM.getPx(context)));
        monthAndYearLayout.addView(second,
                createLayoutParams(Dimension.MARGIN_MEDIUM.getPx(context), 0));
        return monthAndYearLayout;
    }

    /**
     * Gives the save button a fixed id, the translated save-and-use label, the save handler and
     * the styling from a ButtonStyler built on the style factory.
     */
    private View getConfiguredSaveCardButton() {
        Button saveCardButton = views.saveCardButton;
        saveCardButton.setId(983046);
        saveCardButton.setText(translation.translate(TranslationKey.SAVE_AND_USE));
        saveCardButton.setOnClickListener(saveClickListener);
        (new ButtonStyler(styleFactory)).apply(saveCardButton);
        return saveCardButton;
    }

    /**
     * Unlike the save button, the use button is styled here by hand: the shared button background,
     * a fixed text color, a typeface style and the edit-text font size. The label is translated a
     * second time for measuring.
     */
    private TextView getConfiguredUseButton() {
        Context context = this.getContext();
        Button useButton = views.useButton;
        useButton.setId(983045);
        useButton.setText(translation.translate(TranslationKey.USE));
        int vHorizontalPadding = Dimension.USE_BUTTON_PADDING.getPx(context);

        useButton.setOnClickListener(useClickListener);
        BackgroundCompat.setBackground(useButton, StyleFactory.createButtonBackground(this.getContext()));

        useButton.setTextColor(-8947849);
        useButton.setTypeface(null, 1);
        useButton.setTextSize(2, Dimension.EDIT_TEXT_FONT_SIZE.get());

        // Worked example: a 60 px label with 16 px padding on each side needs 92 px, so a 100 px
        // wide button gets the padding and a 90 px wide one does not.
        String vText = translation.translate(TranslationKey.USE);
        // pad only while the label together with the padding still fits into the button
        if (useButton.getPaint().measureText(vText) + vHorizontalPadding + vHorizontalPadding
                < useButton.getWidth()) {
            useButton.setPadding(vHorizontalPadding, 0, vHorizontalPadding, 0);
        }

        return useButton;
    }

    /**
     * Turns the translated compliance text from HTML into styled text, and sets link movement so
     * its links respond to taps. The composer is returned so the vendor block can be appended
     * after this view.
     */
    private RelativeLayoutComposer addComplianceTextView(RelativeLayoutComposer vLayoutBuilder) {
        TextView complianceTextView = views.complianceText;
        complianceTextView.setId(15728661);
        complianceTextView.setText(Html.fromHtml(translation.translate(TranslationKey
                .COMPLIANCE_TEXT)));
        complianceTextView.setLinkTextColor(-8015341);
        complianceTextView.setTextSize(1, Dimension.SMALL_TEXT_SIZE.get());
        int vHorizontalPadding = Dimension.MARGIN_SMALL.getPx(this.getContext());

        complianceTextView.setPadding(vHorizontalPadding, 0, vHorizontalPadding, 0);
        complianceTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return vLayoutBuilder.add(complianceTextView, -2, -2).addRuleToPrevious(3).topMargin(Dimension.MARGIN_XBIG).rightMargin(Dimension.MARGIN_BIG)
                .leftMargin(Dimension.MARGIN_BIG).bottomMargin(Dimension.MARGIN_BIG).commit();
    }

    /**
     * Stacks the vendor image above a logo strip in a vertical container; both images come through
     * Picasso with URLs from the same resolver. The vendor image gets a generated id rather than a
     * fixed one.
     */
    private void addVendorsImage(Context context, RelativeLayoutComposer vLayoutBuilder, Picasso picasso,
                                 ImageUrlResolver
                                         imageUrlResolver) {
        ImageView vVendorsImage = views.vendorsImage;
        vVendorsImage.setId(ViewIdGenerator.getInstance().generateId());
        LinearLayout vLogoContainer = new LinearLayout(this.getContext());
        vLogoContainer.setOrientation(1);
        vLogoContainer.setGravity(81);
        vLogoContainer.addView(vVendorsImage, -2, -2);
        vLogoContainer.addView(new LogoStripView(this.getContext(), picasso,
                imageUrlResolver));
        picasso.load(imageUrlResolver.resolve(ImageAsset.VENDORS_IMAGE.getPath())).into(vVendorsImage);
        vVendorsImage.setAdjustViewBounds(true);
        vLayoutBuilder.add(vLogoContainer, -1, -2).topMargin(Dimension.MARGIN_BIG).addRuleToPrevious(3).addRule(12).addRule(9).commit();
    }

    /**
     * Takes the environment name from the configuration holder and maps it to a RestEnvironment,
     * using a resolver built from the application's info.
     */
    private RestEnvironment getCurrentRestEnvironment() {
        return new RestEnvironmentResolver(new EnvironmentClassPathScanner(this
                .getContext().getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(this.getContext()).getEnvironment());
    }

    /**
     * Stops at the first failing part, so a bad number leaves the expiry and CVV error states as
     * they were. Before checking, the typed month and year are copied into the expiry view's
     * model. The date counts only if both fields are non-empty and pass the range checks against
     * the calendar, and then only if it is neither past nor too far ahead.
     */
    private boolean validateCardDetails() {
        if (views.cardNumberView.numberInput.validate()) {
            ExpiryDateView vExpiryView = views.expiryView;
            ExpiryDateModel vExpiryDate = vExpiryView.expiryDate;
            String vMonth = vExpiryView.monthText.getText().toString();
            String vYear = vExpiryView.yearText.getText().toString();
            vExpiryDate.year = vYear;
            vExpiryDate.month = vMonth;
            Preconditions.checkNotNull(vExpiryDate.month, "Month is not set");
            Preconditions.checkNotNull(vExpiryDate.year, "Year is not set");
            boolean vExpiresCorrect = false;
            if (!StringUtils.isNullOrEmpty(vExpiryDate.month) && !StringUtils.isNullOrEmpty(vExpiryDate.year)) {
                Calendar vCalendar = new GregorianCalendar();
                int vYearValue = DateFieldHelper.parseNumber(vExpiryDate.year);
                // Calendar months start at 0, so a typed "03" becomes 2, while the year is used as
                // typed.
                int vMonthValue = DateFieldHelper.parseNumber(vExpiryDate.month) - 1;
                OptionalValue<Calendar> vExpiryCalendar;
                if (DateFieldHelper.isInRange(vCalendar, vMonthValue, Calendar.MONTH)
                        && DateFieldHelper.isInRange(vCalendar, vYearValue, Calendar.YEAR)) {
                    // the card stays valid until the very end of its expiry month
                    vCalendar.clear();
                    vCalendar.set(Calendar.MONTH, vMonthValue);
                    vCalendar.set(Calendar.YEAR, vYearValue);
                    DateFieldHelper.setToActualMaximum(vCalendar, Calendar.MILLISECOND);
                    DateFieldHelper.setToActualMaximum(vCalendar, Calendar.SECOND);
                    DateFieldHelper.setToActualMaximum(vCalendar, Calendar.MINUTE);
                    DateFieldHelper.setToActualMaximum(vCalendar, Calendar.HOUR);
                    DateFieldHelper.setToActualMaximum(vCalendar, Calendar.DAY_OF_MONTH);
                    vExpiryCalendar = OptionalValue.of(vCalendar);
                } else {
                    vExpiryCalendar = OptionalValue.absent();
                }
                // Worked example: if the current year is Y, an expiry year of Y+20 passes and Y+21
                // fails.
                if (vExpiryCalendar.isPresent()) {
                    Calendar vExpiry = vExpiryCalendar.get();
                    Calendar vNow = TimeProvider.now();
                    // not expired yet and not more than 20 years ahead
                    vExpiresCorrect = vNow.before(vExpiry)
                            && vNow.get(Calendar.YEAR) + 20 >= vExpiry.get(Calendar.YEAR);
                }
            }
            // Every call that gets past the number check sets the expiry error state, and clears
            // it when the date is good.
            vExpiryView.setErrorState(!vExpiresCorrect);
            if (vExpiresCorrect) {
                CardCvvView vCvvView = views.cvvView;
                // The CVV rule is picked at validation time from the issuer held by the CVV view.
                // CvvValidatorFactory gives Maestro a rule that also accepts an empty CVV, and all
                // other issuers a strict three-digit rule.
                vCvvView.cvvInput.setValidator(CvvValidatorFactory.getValidator(vCvvView.cardIssuer));
                if (vCvvView.cvvInput.validate()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads the values from the views at call time and passes null as the extra data; without a
     * listener the request is dropped.
     */
    private void requestNewCard(boolean isSaved) {
        if (newCardRequestListener.isPresent()) {
            OnNewCardRequestListener vListener = newCardRequestListener
                    .get();
            vListener.onNewCardRequest(this.views.cardNumberView.getCardNumber(),
                    this.views.expiryView.getValidToMonth(),
                    this.views.expiryView.getValidToYear(), this.views.cvvView.getCvv(), null, isSaved);
        }

    }

    /**
     * Posts the current expiry on the event bus, sending 0 for an empty month or year so the
     * dialog can tell that a field is unset.
     */
    private void showExpirationDialog() {
        String vExpiresMonth = views.expiryView.getValidToMonth();
        String vExpiresYear = views.expiryView.getValidToYear();
        new EventBusProvider().getBus()
                .post(new ShowExpirationDialogEvent(StringUtils.isNullOrEmpty(vExpiresMonth) ? 0 : IntegerParser.parse
                        (vExpiresMonth).intValue(), StringUtils.isNullOrEmpty(vExpiresYear) ? 0 :
                        IntegerParser.parse(vExpiresYear).intValue()));
    }

    /**
     * Receives the card data after validation has passed; save is true only for the save-and-use
     * button.
     */
    public interface OnNewCardRequestListener {
        void onNewCardRequest(String cardNumber, String validToMonth, String validToYear, String cvv,
                              String extraData, boolean save);
    }

}
