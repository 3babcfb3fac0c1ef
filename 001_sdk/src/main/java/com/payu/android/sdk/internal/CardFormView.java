/*
 * Builds the card entry form as a RelativeLayout over the widgets held by a CardRequestHandler: a
 * card number row, an expiry and CVV row, a button row, compliance text and a vendors image. Each
 * row is anchored to the row added before it, so the calls in the constructor set the visual
 * order. A button click runs validateCardForm, which checks card number, expiry date and CVV in
 * turn and stops at the first failure. Only when all three pass does it call the registered
 * NewCardListener with the field values and a flag. The expiry field opens a picker through an
 * event on the event bus, and the picked month and year come back through onExpirationSet.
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

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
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

public final class CardFormView extends RelativeLayout
        implements ExpirationDatePickerDialog.OnExpirationSetListener {
    private final Translation translation = TranslationFactory.getInstance();
    private final DrawableFactory formBuilder;
    /**
     * Stays absent until setOnNewCardRequestListener is called; until then a valid form submission
     * does nothing.
     */
    private Optional<CardFormView.NewCardListener> newCardListener = Optional.absent();
    /**
     * Holds every child widget the form lays out and reads. The constructor rejects null, and all
     * later methods dereference it without checks.
     */
    com.payu.android.sdk.internal.CardRequestHandler views;
    private Picasso picasso;

    /**
     * Attached to the button labelled SAVE_AND_USE in getConfiguredSaveCardButton. It passes true
     * as the listener's flag.
     */
    private OnClickListener useButtonClickListener = new OnClickListener() {
        public final void onClick(View paramAnonymousView) {
            if (validateCardForm()) {
                requestNewCard(true);
            }
        }
    };
    /**
     * Attached to the button labelled USE in the two-button layout. It passes false as the
     * listener's flag.
     */
    private OnClickListener saveClickListener = new OnClickListener() {
        public final void onClick(View paramAnonymousView) {
            if (validateCardForm()) {
                requestNewCard(false);
            }
        }
    };
    /**
     * Forwards each issuer change to the CVV view. validateCardForm later reads that view's
     * cardIssuer to pick a CVV validator.
     */
    private CardIssuerDetector.CardIssuerListener issuerListener = new CardIssuerDetector.CardIssuerListener() {
        public final void onCardIssuerChanged(CardType paramAnonymousCardType) {
            views.cvvView.setCardIssuer(paramAnonymousCardType);
        }
    };

    /**
     * The first boolean chooses a row with both a USE and a SAVE_AND_USE button, or a row with
     * only SAVE_AND_USE. The second boolean chooses the custom compliance text over the default
     * one.
     */
    public CardFormView(Context paramContext, CardRequestHandler paramCardRequestHandler, Picasso paramPicasso,
                        DrawableFactory paramDrawableFactory, boolean paramBoolean1, boolean paramBoolean2) {
        super(paramContext);
        Preconditions.checkNotNull(paramCardRequestHandler);
        this.picasso = paramPicasso;
        this.views = paramCardRequestHandler;
        this.formBuilder = paramDrawableFactory;
        setBackgroundColor(-526345);
        // The URL provider is resolved once from the configured REST environment and serves both
        // the vendors image and the buyer protection view.
        StaticContentUrlProvider localStaticContentUrlProvider = new StaticContentUrlProvider(getCurrentRestEnvironment());
        views.expiryDateView.setId(15728658);
        views.cvvView.setId(15728660);
        if (paramBoolean1) {
            // Rows are added top to bottom. Each row after the first is placed relative to the
            // previously built view, so reordering these calls reorders the form.
            RelativeLayoutBuilder localRelativeLayoutBuilder8 = newLayoutBuilder(paramContext);
            addCardFields(localRelativeLayoutBuilder8, views);
            addFormRow(localRelativeLayoutBuilder8, paramContext,views);
            RelativeLayoutBuilder localRelativeLayoutBuilder9 = localRelativeLayoutBuilder8;
            Button localButton = views.useButton;
            localButton.setId(983045);
            localButton.setText(translation.translate(TranslationKey.USE));
            // Horizontal padding for the USE button. The padding is applied only when the label's
            // measured width plus this padding on both sides is smaller than the button's current
            // width.
            int i = Dimens.USE_BUTTON_PADDING.getPx(paramContext);
            localButton.setOnClickListener(saveClickListener);
            BackgroundSetter.setBackground(localButton, DrawableFactory.createButtonDrawable(getContext()));
            localButton.setTextColor(-8947849);
            localButton.setTypeface(null, 1);
            localButton.setTextSize(2, Dimens.EDIT_TEXT_FONT_SIZE.get());
            String str = translation.translate(TranslationKey.USE);
            if (localButton.getPaint().measureText(str) + i + i < localButton.getWidth()) {
                localButton.setPadding(i, 0, i, 0);
            }
            // The button row puts USE first and SAVE_AND_USE second, each taking an equal share of
            // the width via buildRow.
            localRelativeLayoutBuilder9.newViewBuilder(buildRow(paramContext, localButton, getConfiguredSaveCardButton()), -1, -2).addRuleRelativeToLast(3).setTopMargin(Dimens.MARGIN_XBIG).setLeftMargin(Dimens.MARGIN_BIG).setRightMargin(Dimens.MARGIN_BIG).setBottomMargin(Dimens.MARGIN_MEDIUM).build();
            addComplianceText(localRelativeLayoutBuilder9, paramContext, paramBoolean2);
            addVendorsImage(localRelativeLayoutBuilder9, localStaticContentUrlProvider);
        } else {
            RelativeLayoutBuilder localRelativeLayoutBuilder3 = newLayoutBuilder(paramContext);
            addCardFields(localRelativeLayoutBuilder3, views);
            addFormRow(localRelativeLayoutBuilder3, paramContext, views);
            RelativeLayoutBuilder localRelativeLayoutBuilder4 = localRelativeLayoutBuilder3;
            // Single-button layout: the SAVE_AND_USE button sits alone in a centred horizontal
            // row, with a medium left margin and full weight.
            View localView5 = getConfiguredSaveCardButton();
            LinearLayout localLinearLayout2;
            (localLinearLayout2 = new LinearLayout(getContext())).setGravity(17);
            localLinearLayout2.setOrientation(0);
            View localView8 = localView5;
            localLinearLayout2.addView(localView8, createMarginParams(Dimens.MARGIN_MEDIUM.getPx(paramContext), 0));
            localRelativeLayoutBuilder4.newViewBuilder(localLinearLayout2, -1, -2).addRuleRelativeToLast(3).setTopMargin(Dimens.MARGIN_XBIG).setLeftMargin(Dimens.MARGIN_BIG).setRightMargin(Dimens.MARGIN_BIG).setBottomMargin(Dimens.MARGIN_MEDIUM).build();
            addComplianceText(localRelativeLayoutBuilder4, paramContext, paramBoolean2);
            addVendorsImage(localRelativeLayoutBuilder4, localStaticContentUrlProvider);
        }
        views.cardNumberView.setOnCardIssuerChangedListener(issuerListener);
        // Chains keyboard focus between the form's fields when moving down, in the order given by
        // these four ids.
        findViewById(983041).setNextFocusDownId(983043);
        findViewById(983043).setNextFocusDownId(983044);
        findViewById(983044).setNextFocusDownId(983042);
        // On API level 11 and above, the expiry field opens the picker both when it gains focus
        // and when it is clicked. On lower levels no picker listeners are attached.
        if (Build.VERSION.SDK_INT >= 11) {
            views.expiryDateView.setOnFocusChangeListener(new OnFocusChangeListener()
            {
                public final void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean) {
                    if (paramAnonymousBoolean) {
                    	showExpirationDialog();
                    }
                }
            });
            views.expiryDateView.setOnClickListener(new OnClickListener()
            {
                public final void onClick(View paramAnonymousView) {
                	showExpirationDialog();
                }
            });
        }
    }

    @Override
    public final void onExpirationSet(int paramInt1, int paramInt2) {
        ExpiryDateView localExpiryDateView = views.expiryDateView;
        localExpiryDateView.monthEditText.setText(String.valueOf(paramInt1));
        localExpiryDateView.yearEditText.setText(String.valueOf(paramInt2));
        localExpiryDateView.setErrorState(false);
    }

    public final void setOnNewCardRequestListener(CardFormView.NewCardListener paramNewCardListener) {
        // Replaces any earlier listener. Optional.of rejects null, so clearing the listener with
        // null throws instead.
        newCardListener = Optional.of(paramNewCardListener);
    }

    /**
     * Lays the two views side by side in a centred horizontal row. Each gets weight 1.0 and so
     * half the width, with a medium gap split as right margin on the first and left margin on the
     * second.
     */
    private View buildRow(Context paramContext, View paramView1, View paramView2) {
        LinearLayout localLinearLayout;
        (localLinearLayout = new LinearLayout(getContext())).setGravity(17);
        localLinearLayout.setOrientation(0);
        localLinearLayout.addView(paramView1, createMarginParams(0, Dimens.MARGIN_MEDIUM.getPx(paramContext)));
        View localView = paramView2;
        localLinearLayout.addView(localView, createMarginParams(Dimens.MARGIN_MEDIUM.getPx(paramContext), 0));
        return localLinearLayout;
    }

    /**
     * The first argument becomes the left margin and the second the right margin. This is the
     * reverse of the name order one might expect, so callers pass (left, right).
     */
    private static LinearLayout.LayoutParams createMarginParams(int paramInt1, int paramInt2) {
        LinearLayout.LayoutParams localLayoutParams;
        (localLayoutParams = new LinearLayout.LayoutParams(-1, -2, 1.0F)).rightMargin = paramInt2;
        localLayoutParams.leftMargin = paramInt1;
        return localLayoutParams;
    }

    private String getDefaultComplianceText() {
        return translation.translate(TranslationKey.COMPLIANCE_TEXT);
    }

    private String getCustomComplianceText() {
        return translation.translate(TranslationKey.CUSTOM_COMPLIANCE_TEXT);
    }

    /**
     * Used by both layouts. It sets the save button's id and label, attaches the listener that
     * submits with flag true, and styles it with ButtonStyler using the form's DrawableFactory.
     */
    private View getConfiguredSaveCardButton() {
        Button localButton = views.saveButton;
        localButton.setId(983046);
        localButton.setText(translation.translate(TranslationKey.SAVE_AND_USE));
        localButton.setOnClickListener(useButtonClickListener);
        new ButtonStyler(formBuilder).style(localButton);
        return localButton;
    }

    private RestEnvironment getCurrentRestEnvironment() {
        // Reads the environment name from the configuration holder and resolves it to a
        // RestEnvironment, using environments found by scanning the application's classpath.
        return new RestEnvironmentResolver(new EnvironmentClassPathScanner(getContext().getApplicationInfo())).get(ConfigurationDataProviderHolder.getInstance(getContext()).getEnvironment());
    }

    private RelativeLayoutBuilder newLayoutBuilder(Context paramContext) {
        return new RelativeLayoutBuilder(paramContext, this);
    }

    private static void addCardFields(RelativeLayoutBuilder paramRelativeLayoutBuilder, CardRequestHandler paramCardRequestHandler) {
        // The card number view is the first row and carries no relative rule, so it sits at the
        // top of the form under a fixed id.
        paramRelativeLayoutBuilder.newViewBuilder(paramCardRequestHandler.cardNumberView, -1, -2).setTopMargin(Dimens.MARGIN_BIG).setFixedId(15728659).setTopMargin(Dimens.MARGIN_BIG).setLeftMargin(Dimens.MARGIN_BIG).setRightMargin(Dimens.MARGIN_BIG).build();
    }

    private void addFormRow(RelativeLayoutBuilder paramRelativeLayoutBuilder, Context paramContext, CardRequestHandler paramCardRequestHandler) {
        paramRelativeLayoutBuilder.newViewBuilder(buildRow(paramContext, paramCardRequestHandler.expiryDateView, paramCardRequestHandler.cvvView), -1, -2).addRuleRelativeToLast(3).setTopMargin(Dimens.MARGIN_BIG).setLeftMargin(Dimens.MARGIN_BIG).setRightMargin(Dimens.MARGIN_BIG).setBottomMargin(Dimens.MARGIN_MEDIUM).build();
    }

    private void addComplianceText(RelativeLayoutBuilder paramRelativeLayoutBuilder, Context paramContext, boolean paramBoolean) {
        // The second constructor flag selects which translation key supplies the compliance text.
        String str;
        if (paramBoolean) {
            str = getCustomComplianceText();
        } else {
            str = getDefaultComplianceText();
        }
        TextView localTextView = views.complianceText;
        localTextView.setId(15728661);
        // The text is parsed as HTML. LinkMovementMethod below makes any links in it clickable,
        // shown in the link colour set here.
        localTextView.setText(Html.fromHtml(str));
        localTextView.setLinkTextColor(-8015341);
        localTextView.setTextSize(1, Dimens.SMALL_TEXT_SIZE.get());
        int i = Dimens.MARGIN_SMALL.getPx(paramContext);
        localTextView.setPadding(i, 0, i, 0);
        localTextView.setMovementMethod(LinkMovementMethod.getInstance());
        paramRelativeLayoutBuilder.newViewBuilder(localTextView, -2, -2).addRuleRelativeToLast(3).setTopMargin(Dimens.MARGIN_XBIG).setRightMargin(Dimens.MARGIN_BIG).setLeftMargin(Dimens.MARGIN_BIG).setBottomMargin(Dimens.MARGIN_BIG).build();
    }

    private void addVendorsImage(RelativeLayoutBuilder paramRelativeLayoutBuilder, StaticContentUrlProvider paramStaticContentUrlProvider) {
        ImageView localImageView = views.vendorsImage;
        // Gets a generated id rather than a fixed one.
        localImageView.setId(IdGenerator.getInstance().nextId());
        LinearLayout localLinearLayout;
        (localLinearLayout = new LinearLayout(getContext())).setOrientation(1);
        localLinearLayout.setGravity(81);
        localLinearLayout.addView(localImageView, -2, -2);
        localLinearLayout.addView(new BuyerProtectionView(getContext(), picasso, paramStaticContentUrlProvider));
        // The vendors image loads asynchronously into the ImageView. setAdjustViewBounds lets the
        // view resize to keep the loaded image's aspect ratio.
        picasso.load(paramStaticContentUrlProvider.getUrl(CardImageType.VENDORS_IMAGE.getPath())).into(localImageView);
        localImageView.setAdjustViewBounds(true);
        // The container is anchored below the previous row and also gets two parent-alignment rule
        // flags.
        paramRelativeLayoutBuilder.newViewBuilder(localLinearLayout, -1, -2).setTopMargin(Dimens.MARGIN_BIG).addRuleRelativeToLast(3).addRuleFlag(12).addRuleFlag(9).build();
    }

    /**
     * Returns true only when card number, expiry date and CVV all pass, checked in that order with
     * the later checks skipped after a failure. Only the expiry field's error state is set
     * directly here.
     */
    private boolean validateCardForm() {
        if (views.cardNumberView.cardNumberEditText.validate())
        {
            ExpiryDateView localExpiryDateView;
            ExpiryDateModel localExpiryDateModel1 = (localExpiryDateView = views.expiryDateView).model;
            String str1 = localExpiryDateView.monthEditText.getText().toString();
            String str2 = localExpiryDateView.yearEditText.getText().toString();
            // Copies the current month and year text into the model before checking, so the model
            // always reflects what the user typed.
            localExpiryDateModel1.expiryYear = str2;
            localExpiryDateModel1.expiryMonth = str1;
            boolean isDateValid = false;
            Preconditions.checkNotNull(localExpiryDateModel1.expiryMonth, "Month is not set");
            Preconditions.checkNotNull(localExpiryDateModel1.expiryYear, "Year is not set");
            if (!Strings.isNullOrEmpty(localExpiryDateModel1.expiryMonth) && !Strings.isNullOrEmpty(localExpiryDateModel1.expiryYear))
            {
                String str3 = localExpiryDateModel1.expiryMonth;
                String str4 = localExpiryDateModel1.expiryYear;
                Calendar localCalendar = new GregorianCalendar();
                int i = DateUtils.parseIntOrZero(str4);
                // One is subtracted from the parsed month because Calendar months start at zero.
                int j = DateUtils.parseIntOrZero(str3) - 1;
                Optional localOptional;
                // Month and year must lie within the calendar's allowed range for their fields.
                // Otherwise no date is built and the expiry counts as invalid.
                if ((DateUtils.isValueInRange(localCalendar, j, 2)) && (DateUtils.isValueInRange(localCalendar, i, 1)))
                {
                    // the card stays valid until the last moment of its expiry month
                    localCalendar.clear();
                    localCalendar.set(2, j);
                    localCalendar.set(1, i);
                    DateUtils.setToActualMaximum(localCalendar, 14);
                    DateUtils.setToActualMaximum(localCalendar, 13);
                    DateUtils.setToActualMaximum(localCalendar, 12);
                    DateUtils.setToActualMaximum(localCalendar, 10);
                    DateUtils.setToActualMaximum(localCalendar, 5);
                    localOptional = Optional.fromNullable(localCalendar);
                }
                else
                {
                    localOptional = Optional.absent();
                }
                if (localOptional.isPresent())
                {
                    Calendar localCalendar3 = (Calendar)localOptional.get();
                    Calendar localCalendar4;
                    // expiry must lie in the future, at most 20 years ahead
                    isDateValid = (localCalendar4 = TokenProviderHolder.now()).before(localCalendar3) && localCalendar4.get(1) + 20 >= localCalendar3.get(1);
                }
            }
            // The error state is shown for any invalid or unparsable date and cleared for a valid
            // one.
            localExpiryDateView.setErrorState(!isDateValid);
            if (isDateValid)
            {
                CardCvvView localCardCvvView = views.cvvView;
                // The CVV validator is replaced on every submission with one for the issuer last
                // reported by issuerListener, so the check follows the latest detected card brand.
                localCardCvvView.cvvInput.setValidator(CvvValidatorFactory.getValidator(localCardCvvView.cardIssuer));
                if (localCardCvvView.cvvInput.validate()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void requestNewCard(boolean paramBoolean) {
        if (newCardListener.isPresent()) {
            // Passes card number, expiry month, expiry year and CVV as read from the views, null
            // as the fifth argument, and the flag chosen by the clicked button.
            newCardListener.get().onNewCardRequest(views.cardNumberView.getCardNumber(), views.expiryDateView.getValidToMonth(), views.expiryDateView.getValidToYear(), views.cvvView.getCvv(), null, paramBoolean);
        }
    }

    private void showExpirationDialog() {
        String str1 = views.expiryDateView.getValidToMonth();
        String str2 = views.expiryDateView.getValidToYear();
        new EventBusProvider();
        // An empty month or year is sent as 0 so the picker can start without an initial value.
        // The picked values return through onExpirationSet.
        EventBusProvider.getInstance().post(new ShowExpirationDialogEvent(Strings.isNullOrEmpty(str1) ? 0 : NumberParser.parse(str1).intValue(), Strings.isNullOrEmpty(str2) ? 0 : NumberParser.parse(str2).intValue()));
    }

    /**
     * Arguments arrive in the order card number, expiry month, expiry year, CVV, a further string
     * and the button's flag; callers in this class always pass null for the fifth.
     */
    public static abstract interface NewCardListener {
        public abstract void onNewCardRequest(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean);
    }
}
