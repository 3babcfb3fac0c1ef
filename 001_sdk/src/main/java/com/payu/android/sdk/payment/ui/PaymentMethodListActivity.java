/*
 * onCreate builds the wallet's three pages over one preferences file, a user store backed by the
 * key store, and a Picasso instance. It hands the pages to a StateMachine and a ScreenNavigator
 * and shows the navigator's ViewAnimator as the content. The activity registers on the event bus,
 * and its onPaymentProcessEventMainThread methods turn page, new-card, login, logout, finish and
 * removal events into navigation, child activities, a service request or a dialog. Resume and
 * pause reach the current page only when the state machine allows the change. The options menu
 * goes to the current page, and dialogs go to DialogHelper.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ViewAnimator;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.ActivityContextProvider;
import com.payu.android.sdk.internal.BaseScreen;
import com.payu.android.sdk.internal.DialogHelper;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.InfoScreen;
import com.payu.android.sdk.internal.KeyStoreClient;
import com.payu.android.sdk.internal.KeyStoreClientFactory;
import com.payu.android.sdk.internal.KeyStoreUnlocker;
import com.payu.android.sdk.internal.LoginRequiredEvent;
import com.payu.android.sdk.internal.LogoutEvent;
import com.payu.android.sdk.internal.MenuHost;
import com.payu.android.sdk.internal.NewCardRequiredEvent;
import com.payu.android.sdk.internal.NewTokenListStorage;
import com.payu.android.sdk.internal.PageEvent;
import com.payu.android.sdk.internal.PageType;
import com.payu.android.sdk.internal.PaymentFinishedEvent;
import com.payu.android.sdk.internal.PaymentListeners;
import com.payu.android.sdk.internal.PaymentMethodDescriptionFactory;
import com.payu.android.sdk.internal.PaymentMethodFilter;
import com.payu.android.sdk.internal.PaymentMethodFlagVisitor;
import com.payu.android.sdk.internal.PaymentMethodListView;
import com.payu.android.sdk.internal.PaymentMethodRemover;
import com.payu.android.sdk.internal.PaymentMethodTitleProvider;
import com.payu.android.sdk.internal.PaymentMethodsView;
import com.payu.android.sdk.internal.PaymentToken;
import com.payu.android.sdk.internal.RemovePaymentMethodDialogEvent;
import com.payu.android.sdk.internal.RootDetector;
import com.payu.android.sdk.internal.ScreenNavigator;
import com.payu.android.sdk.internal.ScreenState;
import com.payu.android.sdk.internal.SecureTokenStorage;
import com.payu.android.sdk.internal.SecureWindowMode;
import com.payu.android.sdk.internal.SelectedMethodStore;
import com.payu.android.sdk.internal.StateMachine;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.payu.android.sdk.internal.SupportContact;
import com.payu.android.sdk.internal.SymmetricKeyProvider;
import com.payu.android.sdk.internal.ThemeIdsFactory;
import com.payu.android.sdk.internal.TitleHolder;
import com.payu.android.sdk.internal.TokenUtils;
import com.payu.android.sdk.internal.Triple;
import com.payu.android.sdk.internal.UsedPblListStorage;
import com.payu.android.sdk.internal.UserStoreProvider;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.rest.request.user.LogoutRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

/**
 * The wallet: the user's payment methods, where one is chosen for the next payments, a card or
 * bank transfer is added and a method is removed; with the bank-transfer list and the about page.
 */
public class PaymentMethodListActivity extends Activity implements MenuHost {

    /**
     * The request codes handed to NewCardActivity and LoginActivity; they come back in
     * onActivityResult to tell the two results apart.
     */
    private static final int REQUEST_NEW_CARD = 1;
    private static final int REQUEST_LOGIN = 2;
    /**
     * The result LoginActivity finishes with after a successful login.
     */
    static final int RESULT_LOGGED_IN = 765;

    /**
     * Fetched once, when the instance is created; a forceTranslation after that does not change
     * the texts this screen uses.
     */
    private final Translation translation = TranslationFactory.getInstance();
    /**
     * Holds the positive-button listener the removal dialog sets; onCreateDialog and
     * onPrepareDialog pass DialogHelper's dialog ids on to it.
     */
    private final DialogHelper dialogManager = new DialogHelper();
    private EventBus eventBus;
    private StateMachine stateMachine;
    private ScreenNavigator navigator;
    /**
     * The method named in the removal dialog. The positive listener reads this field when pressed,
     * not when the dialog is shown, so a newer removal event replaces what gets removed.
     */
    private PaymentToken removalCandidate;
    /**
     * Set by onActivityResult after a successful login and cleared in onResume once the login
     * event is posted.
     */
    private boolean loggedIn;

    /**
     * Started without a request code, so the caller gets no result back.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentMethodListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView further down, so the views built there take this
        // theme.
        setTheme(ThemeIdsFactory.create().getSecondaryThemeId());
        new SecureWindowMode().apply(getWindow());
        // The pages built below receive this same bus, and this activity receives events from it
        // once it registers at the end of onCreate.
        eventBus = EventBusProvider.getEventBus();

        // One private preferences file backs the new-token list, the selected method, the used
        // bank-transfer list and the user store, so all pages read the same stored state.
        SharedPreferences preferences = getSharedPreferences("payu_sdk_preferences", MODE_PRIVATE);
        OneTimeEventPoster eventPoster = new OneTimeEventPoster(eventBus);
        Json json = new Json();
        TokenUtils tokenUtils = new TokenUtils();
        PaymentMethodFilter filter = new PaymentMethodFilter(new NewTokenListStorage(preferences, json), tokenUtils);
        SelectedMethodStore selectedMethodStore = new SelectedMethodStore(preferences, eventPoster);
        UsedPblListStorage usedPblListStorage = new UsedPblListStorage(preferences, json, eventPoster);
        PaymentMethodDescriptionFactory descriptionFactory = new PaymentMethodDescriptionFactory();
        // The static content URLs follow the configured environment, resolved by
        // RestEnvironmentResolver with a scanner over this application's info.
        StaticContentUrlProvider urlProvider = new StaticContentUrlProvider(
                new RestEnvironmentResolver(new EnvironmentClassPathScanner(getApplicationInfo()))
                        .get(ConfigurationDataProviderHolder.getInstance(this).getEnvironment()));
        Picasso picasso = Picasso.with(this);
        // One key-store client is shared by the unlocker and by the key provider of the user
        // store.
        KeyStoreClient keyStoreClient = KeyStoreClientFactory.create();
        UserStoreProvider userStoreProvider = new UserStoreProvider(preferences, KeyStoreUnlocker.create(this, keyStoreClient),
                new SymmetricKeyProvider(keyStoreClient), new SecureTokenStorage(json, new RootDetector()), new RootDetector());
        // Bank transfers are removed from the used list here; cards and bank accounts on the server.
        PaymentListeners listeners = new PaymentListeners(new PaymentMethodFlagVisitor(),
                new ActivityContextProvider(this), new PaymentMethodRemover(usedPblListStorage, eventBus));

        // The pages go in as payment methods, bank-transfer list and info. The same Triple feeds
        // both the state machine and the navigator. The info page gets the support e-mail and
        // phone texts, which are empty in the English texts.
        Triple screens = new Triple(
                new PaymentMethodsView(this, eventBus, picasso, tokenUtils, descriptionFactory, new PaymentMethodFlagVisitor(),
                        urlProvider, selectedMethodStore, userStoreProvider, listeners, filter),
                new PaymentMethodListView(this, eventBus, picasso, tokenUtils, descriptionFactory, urlProvider,
                        selectedMethodStore, usedPblListStorage, userStoreProvider),
                new InfoScreen(this, urlProvider, picasso, new SupportContact(translation.translate(TranslationKey.SUPPORT_EMAIL),
                        "", translation.translate(TranslationKey.SUPPORT_PHONE_NUMBER)), null));
        stateMachine = new StateMachine(screens);
        // PAYMENT_METHODS is the navigator's home page; onBackPressed treats it as the page that
        // closes the wallet.
        navigator = new ScreenNavigator(stateMachine, screens, PageType.PAYMENT_METHODS);
        // setContentView shows this ViewAnimator, so each page the navigator switches to appears
        // in the activity.
        navigator.container = new ViewAnimator(this);
        navigator.menuHost = this;
        // Page titles become the activity title, shown in the action bar of the secondary theme.
        navigator.actionBarHost = new TitleHolder() {
            @Override
            public void setTitle(String title) {
                PaymentMethodListActivity.this.setTitle(title);
            }
        };
        setContentView(navigator.container);
        // Registered before the first setState, so events posted while the first page starts
        // already reach this activity; onDestroy unregisters it.
        eventBus.register(this);
        navigator.setState(navigator.initialState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageType page = navigator.getCurrentState();
        // The transition is checked first, so a page the state machine does not let resume is left
        // in its state rather than forced.
        if (stateMachine.canChangeState(page, ScreenState.RESUMED)) {
            stateMachine.changeState(page, ScreenState.RESUMED);
        }
        // Posted once the page listens again; the login result arrives before onResume.
        if (loggedIn) {
            // Cleared before posting, so a later onResume without a new login posts nothing.
            loggedIn = false;
            eventBus.post(new PayuAccountLoginEvent());
        }
    }

    @Override
    protected void onPause() {
        PageType page = navigator.getCurrentState();
        // The page is paused before super.onPause, the reverse of onResume, which resumes the page
        // after super.onResume.
        if (stateMachine.canChangeState(page, ScreenState.PAUSED)) {
            stateMachine.changeState(page, ScreenState.PAUSED);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no handler runs on a destroyed activity; then DialogHelper
        // dismisses its dialogs for this activity.
        eventBus.unregister(this);
        DialogHelper.dismissDialogs(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The other pages lead back to the list; the list closes the wallet.
        if (navigator.getCurrentState() != PageType.PAYMENT_METHODS) {
            navigator.setState(PageType.PAYMENT_METHODS);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login that finished with RESULT_LOGGED_IN is noted; a cancelled login or a
        // new-card result changes nothing here.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_LOGGED_IN) {
            loggedIn = true;
        }
    }

    @Override
    public void invalidateMenu() {
        // invalidateOptionsMenu makes the framework call onCreateOptionsMenu again, now for
        // whichever page is current.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Optional<BaseScreen> screen = navigator.getCurrentScreen();
        if (screen.isPresent()) {
            screen.get().createMenu(menu);
        }
        // With no current page, the menu stays empty, yet true is still returned, so the framework
        // shows it.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Optional<BaseScreen> screen = navigator.getCurrentScreen();
        if (screen.isPresent()) {
            screen.get().prepareMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Optional<BaseScreen> screen = navigator.getCurrentScreen();
        // && binds tighter than ||, so the framework's handler runs only when there is no page or
        // the page did not handle the item.
        return screen.isPresent() && screen.get().onMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Only ids DialogHelper owns are built by it; any other id goes to the framework.
        if (DialogHelper.isDialogId(id)) {
            return dialogManager.createDialog(this, id, args);
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        // The framework prepares the dialog first, then DialogHelper updates it from the args of
        // this showing.
        dialogManager.prepareDialog(id, dialog, args);
    }

    public void onPaymentProcessEventMainThread(PageEvent event) {
        // Any page can move the wallet to another page by posting a PageEvent; back then returns
        // to PAYMENT_METHODS.
        navigator.setState(event.pageType);
    }

    public void onPaymentProcessEventMainThread(NewCardRequiredEvent event) {
        NewCardActivity.start(this, REQUEST_NEW_CARD);
    }

    public void onPaymentProcessEventMainThread(LoginRequiredEvent event) {
        // The login result comes back to onActivityResult under REQUEST_LOGIN.
        LoginActivity.start(this, REQUEST_LOGIN);
    }

    public void onPaymentProcessEventMainThread(LogoutEvent event) {
        // The logout request is handed to the service, and PayuAccountLogoutEvent is posted right
        // after, within the same call.
        PaymentEntrypointService.send(this, new LogoutRequest());
        eventBus.post(new PayuAccountLogoutEvent());
    }

    public void onPaymentProcessEventMainThread(PaymentFinishedEvent event) {
        // A finished payment closes the wallet.
        finish();
    }

    public void onPaymentProcessEventMainThread(RemovePaymentMethodDialogEvent event) {
        // The dialog message is built from this token with PaymentMethodTitleProvider, which the
        // token accepts as a visitor.
        removalCandidate = event.paymentMethod.paymentMethod;
        // The listener replaces any earlier one on the shared DialogHelper. Delete is the positive
        // button and Cancel the neutral one, so only Delete posts RemovePaymentMethodRequestEvent.
        dialogManager.positiveListener = new DialogHelper.DialogPositiveListener() {
            @Override
            public void onDialogPositiveButtonPress(DialogHelper.DialogType dialogType, int id) {
                eventBus.post(new RemovePaymentMethodRequestEvent(removalCandidate));
            }
        };
        DialogHelper.showDialog(this, new DialogHelper.DialogArgsBuilder()
                .title(translation.translate(TranslationKey.DELETE))
                .message(removalCandidate.accept(new PaymentMethodTitleProvider()))
                .positiveButton(translation.translate(TranslationKey.DELETE))
                .neutralButton(translation.translate(TranslationKey.CANCEL)));
    }
}
