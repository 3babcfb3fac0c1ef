/*
 * Shows the pay-by-link methods the user has not yet added as a tappable list, and records the one
 * the user picks. A reload shows the list, hides the error view and sends a
 * RetrievePaymentMethodsRequest through PaymentEntrypointService. The answer comes back on the
 * event bus as one of two events. A success event's not-added pay-by-link list fills the
 * BankTransferListPresenter. A failure event swaps the list for the error view. Both stop the
 * refreshing indicator. The PaymentMethodAdapter reads its rows from that presenter, so setting
 * items on it redraws the list. Tapping an active row runs SaveSelectedTokensTask in the
 * background, which marks the token as a used pay-by-link before the usual token saving.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.payu.android.sdk.internal.event.PaymentMethodListRetrieveFailedEvent;
import com.payu.android.sdk.internal.event.PaymentMethodListRetrieveSuccessEvent;
import com.payu.android.sdk.internal.rest.request.payment.method.RetrievePaymentMethodsRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;
import com.google.common.collect.Lists;

public final class PaymentMethodListView extends BaseScreen2 implements AdapterView.OnItemClickListener {

    private final Translation translation = TranslationFactory.getInstance();
    private final Picasso picasso;
    private final TokenUtils cardStore;
    private final SelectedMethodStore paymentsListener;
    private final PaymentMethodDescriptionFactory paymentStore;
    private final StaticContentUrlProvider preferences;
    private final EventBus eventBus2;
    private final UsedPblListStorage tokenStore;
    private PaymentMethodAdapter methodsAdapter;
    /**
     * Holds the rows that are shown; it is created in onCreate, so the event handlers and item
     * clicks depend on onCreate having run first.
     */
    private BankTransferListPresenter selection;
    private ListView listView;
    private ListViewScrollChecker touchHelper;

    public PaymentMethodListView(Context context, EventBus eventBus, Picasso picasso, TokenUtils cardStore,
                                 PaymentMethodDescriptionFactory paymentStore, StaticContentUrlProvider preferences,
                                 SelectedMethodStore paymentsListener, UsedPblListStorage tokenStore,
                                 UserStoreProvider userStoreProvider) {
        super(context, eventBus, userStoreProvider);
        this.eventBus2 = eventBus;
        this.picasso = picasso;
        this.preferences = preferences;
        this.cardStore = cardStore;
        this.paymentsListener = paymentsListener;
        this.paymentStore = paymentStore;
        this.tokenStore = tokenStore;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        selection = new BankTransferListPresenter();
        methodsAdapter = new PaymentMethodAdapter(
                getContext(),
                picasso,
                preferences,
                paymentStore,
                new PaymentMethodTitleProvider()
        );
        listView = new ListView(getContext());
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setAdapter(methodsAdapter);
        // canContentScrollUp asks this helper whether the list can still scroll up.
        touchHelper = new ListViewScrollChecker(listView);
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        // Rows fade in one after another, each starting half an animation duration after the
        // previous one.
        listView.setLayoutAnimation(new LayoutAnimationController(animation, 0.5f));
        // Once connected to the presenter, the adapter reads its rows from it and redraws whenever
        // the presenter's items change.
        methodsAdapter.setSource(selection);
        container.addView(listView);
    }

    @Override
    protected void onResume() {
        eventBus2.unregister(this);
    }


    public void onPaymentProcessEventMainThread(PaymentMethodListRetrieveSuccessEvent event) {
        List<PayByLink> items = event.getNotAddedPayByLinkList();
        // Copies the event's list into a new ArrayList before handing it to the presenter.
        selection.setItems(Lists.newArrayList(items));
        setRefreshing(false);
    }

    public void onPaymentProcessEventMainThread(PaymentMethodListRetrieveFailedEvent event) {
        listView.setVisibility(View.GONE);
        getErrorView().setVisibility(View.VISIBLE);
        setRefreshing(false);
    }

    @Override
    public void reload() {
        reloadPaymentMethods();
    }

    @Override
    protected void onPause() {
        eventBus2.register(this, false, 0);
        // Empties the list first, so rows from the previous load are not shown while the new
        // request runs.
        selection.setItems(Collections.<PayByLink>emptyList());
        reloadPaymentMethods();
    }

    @Override
    protected boolean canContentScrollUp() {
        return touchHelper.canScrollUp();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortableItem paymentMethod = methodsAdapter.getPaymentMethod(position);
        // Only active methods can be chosen; for an inactive one, the translated
        // PAYMENT_METHOD_INACTIVE text is shown as a long toast instead.
        if (paymentMethod.active) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("payu_sdk_preferences",
                    Context.MODE_PRIVATE);
            // Newly seen tokens are stored as JSON in the "payu_sdk_preferences" file, and the
            // task posts a PaymentFinishedEvent on the bus when it is done.
            new SaveSelectedTokensTask(paymentMethod.paymentMethod.getMerchantToken(), selection.getItems(), paymentsListener,
                    eventBus2, new PaymentMethodFilter(
                    new NewTokenListStorage(sharedPreferences,
                            new Json()), cardStore),
                    cardStore, new PaymentFinishedEvent()
            ).execute();
        } else {
            Toast.makeText(getContext(), translation.translate(TranslationKey.PAYMENT_METHOD_INACTIVE),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void reloadPaymentMethods() {
        listView.setVisibility(View.VISIBLE);
        getErrorView().setVisibility(View.GONE);
        // The indicator stays on until a success or failure event turns it off.
        setRefreshing(true);
        PaymentEntrypointService
                .send(getContext(), new RetrievePaymentMethodsRequest());
    }

    /**
     * Adds the chosen token to the used pay-by-link list before the inherited token saving; it
     * reads tokenStore from the enclosing view.
     */
    final class SaveSelectedTokensTask extends SaveTokensTask {


        public SaveSelectedTokensTask(String token, List<SortableItem> tokens, SelectedMethodStore listener, EventBus eventBus, PaymentMethodFilter manager, TokenUtils cardStore, Object callbackTag) {
            super(token, tokens, listener, eventBus, manager, cardStore, callbackTag);
        }

        @Override
        protected Void saveTokens(Void[] voids) {
            // Runs on the AsyncTask worker thread. Example: a stored list [a] with token b becomes
            // [a, b] and is saved once; with token a the list is unchanged and the write is
            // skipped.
            List usedPbls = tokenStore.loadUsedPblList();
            if (!usedPbls.contains(this.token)) {
                usedPbls.add(this.token);
                tokenStore.saveUsedPblList(usedPbls);
            }
            return super.saveTokens(voids);
        }
    }

}
