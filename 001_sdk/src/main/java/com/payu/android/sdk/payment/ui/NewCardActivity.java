/*
 * Collects a new payment card from the user, sends it as a create-card request through
 * PaymentEntrypointService, and hands the outcome back to the activity that started it. start()
 * packs an optional sender and a use-button flag into the intent extras, and onCreate reads them
 * back before building the CardFormView. The form calls onNewCardRequest, which shows a progress
 * dialog and sends either a plain request or a with-sender request, depending on whether a sender
 * is present. Success or failure events arrive through eventBus, which is registered only between
 * onResume and onPause. Each handler removes the progress dialog and then either sets a result and
 * finishes, or shows an error dialog. The expiration picker is a managed dialog with id 998, built
 * in onCreateDialog and filled in onPrepareDialog.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.payu.android.sdk.internal.event.CreateCardFailedEvent;
import com.payu.android.sdk.internal.event.CreateCardSuccessEvent;
import com.payu.android.sdk.internal.event.CreateCardWithSenderFailedEvent;
import com.payu.android.sdk.internal.event.CreateCardWithSenderSuccessEvent;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.ActionBarIconTarget;
import com.payu.android.sdk.internal.ActionBarDecoratorFactory;
import com.payu.android.sdk.internal.TitleViewFactoryImpl;
import com.payu.android.sdk.internal.ThemeIdsFactory;
import com.payu.android.sdk.internal.SecureWindowMode;
import com.payu.android.sdk.internal.ViewStyler;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.ContentView;
import com.payu.android.sdk.internal.CardRequestHandler;
import com.payu.android.sdk.internal.CardFormView;
import com.payu.android.sdk.internal.CardNumberFormatter;
import com.payu.android.sdk.internal.DialogHelper;
import com.payu.android.sdk.internal.ExpirationDatePickerDialog;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.rest.request.payment.method.CreateCardRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.CreateCardRequestModel;
import com.payu.android.sdk.internal.rest.request.payment.method.CreateCardWithSenderRequest;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

import java.util.Calendar;

public class NewCardActivity extends Activity implements CardFormView.NewCardListener, ExpirationDatePickerDialog.OnExpirationSetListener {

    /**
     * Result code set when a card was created; the sender flow also attaches a result intent.
     */
    public static final int RESULT_CODE_CARD_SAVED = 123;
    /**
     * Set only when the user backs out while a sender is present.
     */
    public static final int RESULT_CODE_ADD_CARD_PROCESS_CANCELED = 124;
    /**
     * Key for the parcelable result returned in the sender flow; the simple-name suffix gives
     * "KEY_ADD_CARD_RESULTNewCardActivity".
     */
    public static final String KEY_ADD_CARD_RESULT = "KEY_ADD_CARD_RESULT" + NewCardActivity.class.getSimpleName();
    private static final String SENDER_KEY = "KEY_SENDER" + NewCardActivity.class.getSimpleName();
    private static final String USE_BUTTON_VISIBLE_KEY = "KEY_IS_USE_BUTTON_VISIBLE"
            + NewCardActivity.class.getSimpleName();
    private static final String TAG = NewCardActivity.class.getSimpleName();
    private final Translation translation = TranslationFactory.getInstance();
    private DialogHelper dialogManager;
    /**
     * Registered in onResume and unregistered in onPause, so event handlers run only while this
     * activity is in the foreground.
     */
    private PaymentEventBus eventBus = new PaymentEventBus();
    private CardNumberFormatter cardNumberFormatter = new CardNumberFormatter();
    /**
     * Assigned in onCreate; it is absent when no sender was passed or the sender was blank.
     */
    private Optional<String> sender;
    private CardFormView newCardView;
    private StaticContentUrlProvider restClient;
    private ViewStyler<Activity> presenter;

    /**
     * Defaults to no sender with the use button visible.
     */
    public static void start(Activity activity, int requestCode) {
        start(activity, requestCode, null, true);
    }

    public static void start(Activity activity, int requestCode, String sender, boolean createCardUseButtonVisible) {
        Intent intent = new Intent(activity, NewCardActivity.class);
        Bundle extras = new Bundle();
        // A null or whitespace-only sender such as "  " is never stored, so the activity treats it
        // exactly like no sender.
        if (sender != null && !sender.trim().isEmpty()) {
            extras.putString(SENDER_KEY, sender);
        }
        extras.putBoolean(USE_BUTTON_VISIBLE_KEY, createCardUseButtonVisible);
        intent.putExtras(extras);
        // Launched for a result so the caller receives RESULT_CODE_CARD_SAVED or
        // RESULT_CODE_ADD_CARD_PROCESS_CANCELED in onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onExpirationSet(int month, int year) {
        // The picked date goes to the form first, then focus moves on to the CVV field so entry
        // can continue.
        newCardView.onExpirationSet(month, year);
        requestCvvEditTextFocusAndShowKeyboard();
        // 998 is the expiration date dialog
        removeDialog(998);
    }

    @Override
    public void onNewCardRequest(String cardNumber, String month, String year, String cvv, String name,
            boolean rememberCard) {
        // The progress dialog stays up until a success or failure event handler removes it.
        showProgress();

        CreateCardRequestModel.Builder builder = new CreateCardRequestModel.Builder();
        builder.cardNumber = prepareCardNumber(cardNumber);
        builder.validityMonth = month;
        builder.validityYear = year;
        builder.rememberCard = rememberCard;
        builder.cvv = cvv;
        builder.name = name;

        // A null field from the form throws NullPointerException with the given message before any
        // request is sent.
        Preconditions.checkNotNull(builder.cardNumber, "Card number cannot be null.");
        Preconditions.checkNotNull(builder.validityYear, "Validity year cannot be null.");
        Preconditions.checkNotNull(builder.validityMonth, "Validity month cannot be null.");
        // An empty CVV is sent as null through Strings.emptyToNull, so "" becomes null while "123"
        // passes through unchanged.
        CreateCardRequestModel createCardRequestModel = new CreateCardRequestModel(builder.cardNumber,
                builder.validityYear, builder.validityMonth, Strings.emptyToNull(builder.cvv), builder.rememberCard,
                builder.alias, builder.name);

        // A present sender selects the with-sender request, which also carries the sender string
        // itself.
        if (isSenderPresent(sender)) {
            PaymentEntrypointService.send(this,
                    new CreateCardWithSenderRequest(createCardRequestModel, sender.get()));
        } else {
            PaymentEntrypointService.send(this, new CreateCardRequest(createCardRequestModel));
        }
    }

    /**
     * Both failure events share onPaymentProcessEventFail, so they are handled in the same way.
     */
    public void onPaymentProcessEventMainThread(final CreateCardFailedEvent event) {
        onPaymentProcessEventFail(event);
    }

    public void onPaymentProcessEventMainThread(CreateCardWithSenderFailedEvent event) {
        onPaymentProcessEventFail(event);
    }

    /**
     * Stores the requested month and year in dialog args, which onPrepareDialog reads back before
     * the picker is shown.
     */
    public void onPaymentProcessEventMainThread(ShowExpirationDialogEvent event) {
        Bundle args = new Bundle();
        args.putInt("month", event.getMonth());
        args.putInt("year", event.getYear());
        showDialog(998, args);
    }

    /**
     * In the plain flow, the result code is returned with no data intent.
     */
    public void onPaymentProcessEventMainThread(final CreateCardSuccessEvent yesNo) {
        removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
        setResult(RESULT_CODE_CARD_SAVED);
        finish();
    }

    /**
     * In the sender flow, event.result is returned to the caller under KEY_ADD_CARD_RESULT.
     */
    public void onPaymentProcessEventMainThread(CreateCardWithSenderSuccessEvent event) {
        removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putParcelable(KEY_ADD_CARD_RESULT, event.result);
        intent.putExtras(extras);
        setResult(RESULT_CODE_CARD_SAVED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SecureWindowMode().apply(getWindow());
        ThemeIdsFactory themeIdsFactory = new ThemeIdsFactory();
        // The theme is set before setContentView so that the content view is inflated with it.
        setTheme(themeIdsFactory.create().getSecondaryThemeId());

        setTitle(translation.translate(TranslationKey.NEW_CARD));

        // Styles this activity's action bar through the decorator built from the static content
        // URL provider and Picasso.
        presenter = new ActionBarDecoratorFactory(
                new StaticContentUrlProvider(getCurrentRestEnvironment()), Picasso.with(this),
                new TitleViewFactoryImpl(), ActionBarIconTarget.create(this)).createDecorator();
        presenter.style(this);

        sender = getSenderFromIntent(getIntent());

        boolean useButtonVisible = getConfigurationForUseButtonFromIntent(getIntent());

        dialogManager = new DialogHelper();
        // Must be assigned before createNewCardView, because the CardRequestHandler built there
        // receives this field.
        restClient = new StaticContentUrlProvider(getCurrentRestEnvironment());

        // The presence of a sender is passed to the form as its single-payment mode flag.
        newCardView = createNewCardView(useButtonVisible, sender.isPresent());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setContentView(new ContentView(this, newCardView));
    }

    @Override
    public void onBackPressed() {
        if (isSenderPresent(sender)) {
            setResult(RESULT_CODE_ADD_CARD_PROCESS_CANCELED);
        }
        super.onBackPressed();
    }

    /**
     * Returns absent when the intent, its extras or the key are missing; fromNullable also maps a
     * stored null to absent.
     */
    private Optional<String> getSenderFromIntent(Intent intent) {
        if (intent == null) {
            return Optional.absent();
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return Optional.absent();
        }
        if (!extras.containsKey(SENDER_KEY)) {
            return Optional.absent();
        }
        return Optional.fromNullable(extras.getString(SENDER_KEY));
    }

    /**
     * Each missing piece (intent, extras or key) falls back to true, which matches the default
     * used by start(activity, requestCode).
     */
    private boolean getConfigurationForUseButtonFromIntent(Intent intent) {
        if (intent == null) {
            return true;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return true;
        }
        if (!extras.containsKey(USE_BUTTON_VISIBLE_KEY)) {
            return true;
        }
        return extras.getBoolean(USE_BUTTON_VISIBLE_KEY);
    }

    /**
     * DialogHelper ids are checked first, then the expiration picker id; any other id falls
     * through to the framework.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        if (DialogHelper.isDialogId(id)) {
            return dialogManager.createDialog(this, id, args);
        } else if (id == 998) {
            return new ExpirationDatePickerDialog(this, this);
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onDestroy() {
        // Removes the managed expiration dialog so it is not kept or restored with this destroyed
        // activity.
        removeDialog(998);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        this.eventBus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        if (DialogHelper.isDialogId(id)) {
            dialogManager.prepareDialog(id, dialog, args);
        } else if (id == 998) {
            ExpirationDatePickerDialog expirationDatePickerDialog = (ExpirationDatePickerDialog) dialog;
            // A missing month or year reads as 0, and that value is applied only if the validity
            // checks accept it.
            int month = args.getInt("month", 0);
            int year = args.getInt("year", 0);
            Calendar calendar = Calendar.getInstance();
            // Each picker is updated only when its value is valid for the current date; otherwise
            // the picker keeps its previous value.
            if (expirationDatePickerDialog.isValidMonth(month, calendar)) {
                expirationDatePickerDialog.monthPicker.setValue(month);
            }
            if (ExpirationDatePickerDialog.isValidYear(year, calendar)) {
                expirationDatePickerDialog.yearPicker.setValue(year);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    /**
     * The form and its request handler share a single DrawableFactory, and this activity becomes
     * the form's new-card listener.
     */
    private CardFormView createNewCardView(boolean createCardUseButtonVisible, boolean paymentModeSinglePaymentSelected) {
        DrawableFactory drawableFactory = new DrawableFactory();
        CardFormView cardForm = new CardFormView(this, new CardRequestHandler(this, restClient, drawableFactory),
                Picasso.with(this), drawableFactory, createCardUseButtonVisible, paymentModeSinglePaymentSelected);
        cardForm.setOnNewCardRequestListener(this);
        return cardForm;
    }

    /**
     * Maps the environment stored in the configuration to a RestEnvironment, using a resolver that
     * scans the application's class path.
     */
    private RestEnvironment getCurrentRestEnvironment() {
        return new RestEnvironmentResolver(new EnvironmentClassPathScanner(getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(this).getEnvironment());
    }

    private String prepareCardNumber(String cardNumber) {
        return CardNumberFormatter.format(cardNumber);
    }

    private void requestCvvEditTextFocusAndShowKeyboard() {
        // 983042 is the CVV field id
        View cvvEditText = findViewById(983042);
        // The view may not be found in the hierarchy, so the focus request is skipped when the
        // lookup returns null.
        if (cvvEditText != null) {
            cvvEditText.requestFocus();
        }
    }

    private void showError(String message) {
        DialogHelper.showDialog(this, new DialogHelper.DialogArgsBuilder()
                .title(translation.translate(TranslationKey.ERROR))
                .positiveButton(translation.translate(TranslationKey.OK))
                .message(message));
    }

    private void showProgress() {
        DialogHelper.showProgressDialog(this, translation.translate(TranslationKey.ADDING_CARD),
                translation.translate(TranslationKey.PLEASE_WAIT), true);
    }

    /**
     * A null business error is shown as a connection problem; any business error shows the generic
     * card-add error message.
     */
    private void onPaymentProcessEventFail(ErrorEvent event) {
        removeDialog(DialogHelper.DIALOG_ID_PROGRESS);

        if (event.getBusinessError() == null) {
            DialogHelper.showDialog(this, new DialogHelper.DialogArgsBuilder()
                    .title(translation.translate(TranslationKey.CONNECTION_ERROR))
                    .message(translation.translate(TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN))
                    .positiveButton(translation.translate(TranslationKey.OK)));
        } else {
            String errorMessage = translation.translate(TranslationKey.ERROR_DURING_CARD_ADD);
            showError(errorMessage);
        }
    }

    /**
     * The null check covers calls made before onCreate assigns sender.
     */
    private boolean isSenderPresent(Optional<String> sender) {
        return sender != null && sender.isPresent();
    }
}
