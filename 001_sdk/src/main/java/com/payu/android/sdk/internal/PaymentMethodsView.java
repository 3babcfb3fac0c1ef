/*
 * Lists the user's saved payment methods with buttons to add a card, add a bank transfer or log
 * into a PayU account, and handles choosing and removing methods. Reloads send a
 * RetrievePaymentMethodsRequest, and the answering bus events fill the PaymentMethodListPresenter.
 * That presenter feeds RemovablePaymentMethodAdapter and, through an observer, the list and
 * empty-view visibility. Swiped rows are excluded from the presenter and queued in
 * waitingForRemoval behind an undo bar. Undo restores them, while onHide and onResume pass them to
 * the PaymentListeners handlers. The button panel moves between the list footer and the container,
 * depending on whether the presenter is empty.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.payu.android.sdk.internal.event.DeletePaymentMethodFailedEvent;
import com.payu.android.sdk.internal.event.DeletePaymentMethodSuccessEvent;
import com.payu.android.sdk.internal.event.PaymentMethodListRetrieveSuccessEvent;
import com.payu.android.sdk.internal.event.PaymentMethodListRetrieveFailedEvent;
import com.payu.android.sdk.internal.rest.request.payment.method.RetrievePaymentMethodsRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.payment.ui.PayuAccountLoginEvent;
import com.payu.android.sdk.payment.ui.PayuAccountLogoutEvent;
import com.payu.android.sdk.payment.ui.RemovePaymentMethodRequestEvent;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PaymentMethodsView extends BaseScreen2 implements AdapterView.OnItemClickListener, UndoBar.UndoListener {

    private final Translation translation = TranslationFactory.getInstance();
    RemovablePaymentMethodAdapter methodsAdapter;
    final PaymentMethodFlagVisitor paymentState;
    private final EventBus eventBus;
    private final PaymentListeners payuSettings;
    private final Picasso picasso;
    private final TokenUtils cardStore;
    private final SelectedMethodStore paymentsListener;
    private final PaymentMethodSelector paymentLoader;
    private final PaymentMethodDescriptionFactory paymentStore;
    private PaymentMethodListPresenter adapter;
    /**
     * Set by a successful delete, so that the next successful list load drops the removal queue
     * and the exclusions.
     */
    private boolean pendingRefresh = false;
    private ListView listView;
    private StaticContentUrlProvider config;
    private View.OnClickListener onLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            eventBus.post(new LoginRequiredEvent());
        }
    };
    private View.OnClickListener onAddCardClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            eventBus.post(new NewCardRequiredEvent());
        }
    };
    private View.OnClickListener onBankTransferClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            eventBus.post(new PageEvent(PageType.PBL));
        }
    };

    private PaymentMethodView payuAccountButton;
    private PaymentMethodView bankTransferButton;

    private ButtonStyler cardItemsSource;
    private View emptyView;
    private ListViewScrollChecker touchHelper;
    private ScrollView scrollView;
    /**
     * Tokens swiped away but not yet sent for removal; they stay excluded from the presenter until
     * undo, a commit or a list load following a delete.
     */
    private ArrayList<PaymentToken> waitingForRemoval = Lists.newArrayList();
    /**
     * Template holding the window, listener and message used for each new undo bar.
     */
    private UndoBar.Builder deleteDialog;
    private FrameLayout footerContainer;
    /**
     * Attached to the adapter while this view is registered for events, so every data change
     * re-applies the list and empty-view visibility.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateVisibility();
        }

        @Override
        public void onInvalidated() {
            updateVisibility();
        }
    };
    /**
     * The undo bar built by the latest addWaitingItems call; onResume hides it before committing
     * removals.
     */
    private UndoBar activeDeleteDialog;

    public PaymentMethodsView(Context context, EventBus eventBus, Picasso picasso, TokenUtils cardStore,
                              PaymentMethodDescriptionFactory paymentStore, PaymentMethodFlagVisitor paymentState,
                              StaticContentUrlProvider config, SelectedMethodStore paymentsListener,
                              UserStoreProvider userStoreProvider,
                              PaymentListeners payuSettings, PaymentMethodFilter filter) {
        super(context, eventBus, userStoreProvider);
        this.picasso = picasso;
        this.eventBus = eventBus;
        this.paymentState = paymentState;
        this.config = config;
        this.cardStore = cardStore;
        this.paymentsListener = paymentsListener;
        this.paymentStore = paymentStore;
        this.payuSettings = payuSettings;
        // Later given to the presenter built in onCreate, combining the store, the token
        // utilities, ActiveStateVisitor and the supplied filter.
        paymentLoader = new PaymentMethodSelector(this.paymentsListener, this.cardStore, new ActiveStateVisitor(),
                filter);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cardItemsSource = new ButtonStyler(new DrawableFactory());
        methodsAdapter = new RemovablePaymentMethodAdapter(getContext(), picasso, config, paymentStore,
                new PaymentMethodTitleProvider());
        adapter = new PaymentMethodListPresenter(
                new AlwaysTrueVisitor(),
                new ActiveStateVisitor(),
                new OrderComparator(),
                paymentLoader
        );
        emptyView = new EmptyWalletView(getContext(), picasso, config);
        emptyView.setVisibility(View.GONE);

        ViewGroup layout = new LinearLayout(getContext());
        ((LinearLayout) layout).setOrientation(LinearLayout.VERTICAL);
        layout.addView(emptyView);
        PaymentMethodView button = new PaymentMethodView(getContext(), picasso, cardItemsSource);
        button.setButtonText(translation.translate(TranslationKey.NEW_CARD));
        button.loadImage(config.getUrl(CardImageType.ADD_CARD_BUTTON_ICON.getPath()));
        button.setId(15728658);
        button.setOnClickListener(onAddCardClick);
        int height = Dimens.BUTTON_HEIGHT.getPx(getContext());
        // All three buttons share the BUTTON_HEIGHT dimension; the bank transfer and account
        // buttons start hidden until a list load or a login check shows them.
        layout.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, height);

        bankTransferButton = new PaymentMethodView(getContext(), picasso, cardItemsSource);
        bankTransferButton.setButtonText(translation.translate(TranslationKey.BANK_TRANSFER));
        bankTransferButton.setVisibility(View.GONE);
        bankTransferButton.loadImage(config.getUrl(CardImageType.ADD_BANK_BUTON_ICON.getPath()));
        bankTransferButton.setOnClickListener(onBankTransferClick);
        layout.addView(bankTransferButton, ViewGroup.LayoutParams.MATCH_PARENT, height);
        payuAccountButton = new PaymentMethodView(getContext(), picasso, cardItemsSource);
        payuAccountButton.setButtonText(translation.translate(TranslationKey.ADD_CARDS_FROM_PAYU));
        payuAccountButton.loadImage(config.getUrl(CardImageType.LOGIN_BUTTON_ICON.getPath()));
        payuAccountButton.setVisibility(View.GONE);
        payuAccountButton.setOnClickListener(onLoginClick);
        layout.addView(payuAccountButton, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The button panel scrolls on its own; updateFooterPlacement decides whether it sits in
        // the list footer or in the container.
        scrollView = new ContentView(getContext(), layout);
        footerContainer = new FrameLayout(getContext());
        footerContainer.setPadding(0, Dimens.MARGIN_BIG.getPx(getContext()), 0, 0);
        listView = new ListView(getContext());
        listView.setDividerHeight(0);
        listView.setDrawSelectorOnTop(true);
        // Re-checks the panel's placement on every layout pass, so it follows the presenter as it
        // switches between empty and non-empty.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        updateFooterPlacement();
                    }
                }
        );
        // The footer row is not selectable and comes after the adapter's rows, at position
        // getCount().
        listView.addFooterView(footerContainer, null, false);
        touchHelper = new ListViewScrollChecker(listView);
        // Wraps the adapter so rows can be swiped away; the callback set below decides which rows
        // may go.
        SwipeToRemoveAdapter suggestionsManager = new SwipeToRemoveAdapter(methodsAdapter, getContext());
        listView.setAdapter(suggestionsManager);
        updateItemLongClick();
        suggestionsManager.callback = new SwipeToRemoveCallback() {
            @Override
            public boolean canRemove(int position) {
                // Read as: ICS or later, and in range, and ((logged out and removable) or
                // canRemovePaymentMethod). Example: with 3 methods, position 3 is the footer and
                // is refused, while a removable row passes without the paymentState check when the
                // user is logged out.
                return isIcsOrLater() && position < methodsAdapter.getCount()
                        && (!isUserLoggedIn() && methodsAdapter.getPaymentMethod(position).removable
                        || canRemovePaymentMethod(position));
            }

            @Override
            public void onRemove(List<Integer> positions) {
                // toList turns the positions into tokens at once, before the exclusion shifts the
                // rows they point to.
                addWaitingItems(FluentIterable.from(positions).transform(methodsAdapter.positionToPaymentMethod()).toList());
            }
        };
        SwipeToRemoveTouchListener swipeListener = new SwipeToRemoveTouchListener(listView, suggestionsManager,
                suggestionsManager.context, suggestionsManager.wrappedAdapter);
        listView.setOnTouchListener(swipeListener);
        listView.setOnScrollListener(swipeListener.makeScrollListener());
        listView.setOnItemClickListener(this);
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        listView.setLayoutAnimation(new LayoutAnimationController(animation, 0.5f));
        // Places the panel once before the first layout pass.
        updateFooterPlacement();

        methodsAdapter.setSource(adapter);
        // the list sits above the scroll container that holds the buttons
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This rule finds its anchor only while the panel carries id 15728657, which
        // updateFooterPlacement gives it when the presenter is empty; the list then ends above the
        // panel.
        listParams.addRule(RelativeLayout.ABOVE, 15728657);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addToContainer(listView, listParams);

        // Every undo bar built from this template reports back to this view through onUndo.
        UndoBar.Builder builder = new UndoBar.Builder(getActivityWindow());
        builder.listener = this;
        builder.message = translation.translate(TranslationKey.PAYMENT_METHOD_DELETED);
        deleteDialog = builder;
    }

    @Override
    protected void onResume() {
        if (activeDeleteDialog != null) {
            activeDeleteDialog.hide(false);
        }
        // Anything still queued is removed for good here, because the undo bar that could restore
        // it has just been hidden.
        processWaitingItems();
        // After this, list data changes and bus events no longer reach this view.
        methodsAdapter.unregisterDataSetObserver(adapterObserver);
        eventBus.unregister(this);
    }

    @Override
    protected void restoreState(Bundle state) {
        // Re-queues and re-hides the tokens that were pending when state was saved, and shows a
        // new undo bar for them; a null or empty list skips this.
        ArrayList<PaymentToken> savedList = (ArrayList<PaymentToken>) state.getSerializable("waiting_for_removal");
        if (savedList != null && !savedList.isEmpty()) {
            addWaitingItems(savedList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortableItem paymentMethod = methodsAdapter.getPaymentMethod(position);
        if (paymentMethod.active) {
            SharedPreferences preferences = getContext().getSharedPreferences("payu_sdk_preferences",
                    Context.MODE_PRIVATE);
            // A fresh TokenUtils serves both the filter and the hashing of the selected method.
            TokenUtils mapper = new TokenUtils();
            // Passes the presenter's full item list; the task posts a PaymentFinishedEvent when it
            // is done.
            new SaveTokensTask(paymentMethod.paymentMethod.getMerchantToken(), adapter.getItems(), paymentsListener, eventBus,
                    new PaymentMethodFilter(
                            new NewTokenListStorage(preferences, new Json()),
                            mapper
                    ), mapper, new PaymentFinishedEvent()).execute();
        } else {
            Toast.makeText(getContext(), translation.translate(TranslationKey.PAYMENT_METHOD_INACTIVE),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        // Registering and attaching the observer first gives the reload at the end a listener for
        // its answering events.
        eventBus.register(this, false, 0);
        methodsAdapter.registerDataSetObserver(adapterObserver);
        updateLoginButton();
        updateItemLongClick();
        // Exclusions with nothing queued belong to removals that were already committed, so the
        // rows are emptied and the exclusions cleared before reloading. Example: after onResume
        // commits [A], A stays excluded until this point.
        if (waitingForRemoval.isEmpty() && !adapter.excludedItems.isEmpty()) {
            resetCards();
            adapter.clearExcluded();
        }
        reloadPaymentMethods();
    }

    @Override
    protected Bundle saveState() {
        Bundle bundle = new Bundle();
        // Stored as a Serializable ArrayList that restoreState reads back under the same key.
        bundle.putSerializable("waiting_for_removal", waitingForRemoval);
        return bundle;
    }

    private void resetCards() {
        // Empties both the method list and the new-method list.
        adapter.setItems(Collections.<PaymentToken>emptyList(), Collections.<PaymentToken>emptyList());
        emptyView.setVisibility(View.GONE);
    }

    public void onPaymentProcessEventMainThread(DeletePaymentMethodSuccessEvent event) {
        // The flag makes the next successful list load clear the queue and the exclusions.
        pendingRefresh = true;
        reloadPaymentMethods();
    }

    private void updateItemLongClick() {
        // Before ICS, canRemove refuses every swipe, so a long click opens a removal dialog
        // instead; on later versions the listener is cleared.
        if (!isIcsOrLater()) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Read as (logged in and removable and accepted by paymentState) or logged
                    // out, so a logged-out user gets the dialog for any row.
                    if (isUserLoggedIn() && methodsAdapter.getPaymentMethod(position).removable &&
                            methodsAdapter.getPaymentMethod(position).paymentMethod.accept(paymentState) ||
                            !isUserLoggedIn()) {
                        eventBus.post(new RemovePaymentMethodDialogEvent(methodsAdapter.getPaymentMethod(position)));
                        return true;
                    }
                    return false;
                }
            });
        } else {
            listView.setOnItemLongClickListener(null);
        }
    }

    private boolean canRemovePaymentMethod(int position) {
        // Requires both the removable flag and acceptance by paymentState.
        return methodsAdapter.getPaymentMethod(position).removable
                && methodsAdapter.getPaymentMethod(position).paymentMethod.accept(paymentState);
    }

    public void onPaymentProcessEventMainThread(RemovePaymentMethodRequestEvent event) {
        // A removal requested from the dialog skips the undo queue and goes straight to the
        // handlers.
        processItem(event.getPaymentMethod());
        reloadPaymentMethods();
    }

    public void onPaymentProcessEventMainThread(PaymentMethodListRetrieveSuccessEvent event) {
        // Copies the event's list into a new ArrayList before it reaches the presenter.
        ArrayList<PaymentToken> methods = Lists.newArrayList(event.getPaymentMethodList());
        adapter.setItems(methods, event.getNewPaymentMethods());
        // The bank transfer button shows only while some pay-by-link methods have not yet been
        // added.
        setAddPblButtonVisible(!event.getNotAddedPayByLinkList().isEmpty());
        // A logout is done by the time its reloaded list arrives.
        updateLoginButton();
        setRefreshing(false);
        // Set only by DeletePaymentMethodSuccessEvent; it is reset here so later lists keep their
        // exclusions.
        if (pendingRefresh) {
            pendingRefresh = false;
            waitingForRemoval.clear();
            adapter.clearExcluded();
        }
    }

    public void onPaymentProcessEventMainThread(PaymentMethodListRetrieveFailedEvent event) {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The button panel is hidden too, leaving only the error view.
        scrollView.setVisibility(View.GONE);
        getErrorView().setVisibility(View.VISIBLE);
        setRefreshing(false);
    }

    public void onPaymentProcessEventMainThread(PayuAccountLogoutEvent event) {
        updateLoginButton();
        // Clears the rows of the previous account before the reload.
        resetCards();
        reloadPaymentMethods();
    }

    public void onPaymentProcessEventMainThread(DeletePaymentMethodFailedEvent event) {
        Toast.makeText(getContext(), translation.translate(TranslationKey.PAYMENT_METHOD_REMOVAL_FAILED),
                Toast.LENGTH_SHORT).show();
        reloadPaymentMethods();
    }

    public void onPaymentProcessEventMainThread(PayuAccountLoginEvent event) {
        Toast.makeText(getContext(), translation.translate(TranslationKey.CARDS_FETCHED_FROM_PAYU_ACCOUNT),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected boolean canContentScrollUp() {
        // While the empty view shows, the list is gone, so scrolling is judged by the panel; a
        // scrollY of 0 means it is at the top.
        return touchHelper.canScrollUp() || (emptyView.getVisibility() == View.VISIBLE && scrollView.getScrollY() > 0);
    }

    @Override
    public void reload() {
        reloadPaymentMethods();
    }

    @Override
    public void onHide() {
        // Commits the queued removals when the screen is hidden, in the same way onResume does.
        processWaitingItems();
    }

    @Override
    public void onUndo(Parcelable token) {
        // Undo restores every queued token at once, not only the latest swipe; for example,
        // swiping A and then B and undoing brings both back.
        adapter.clearExcluded();
        waitingForRemoval.clear();
    }

    final void updateFooterPlacement() {
        // When the presenter is empty, the panel moves from the footer into the container, pinned
        // to the bottom with the id the list's ABOVE rule uses. Otherwise it loses that id and
        // moves into the footer after the rows.
        if (adapter.isEmpty()) {
            // The parent check makes the move happen once per switch rather than on every layout
            // pass.
            if (scrollView.getParent() != getContainerLayout()) {
                // Detaches the panel from the footer first, since a view can have only one parent.
                footerContainer.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                scrollView.setId(15728657);
                addToContainer(scrollView, params);
            }
        } else if (footerContainer.getChildCount() == 0) {
            scrollView.setId(View.NO_ID);
            // Removed from the container before joining the footer, for the same one-parent
            // reason.
            removeView(scrollView);
            footerContainer.addView(scrollView);
        }
    }

    private void updateVisibility() {
        boolean isEmpty = adapter.isEmpty();
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void updateLoginButton() {
        payuAccountButton.setVisibility(isUserLoggedIn() ? View.GONE : View.VISIBLE);
    }

    static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    private void reloadPaymentMethods() {
        scrollView.setVisibility(View.VISIBLE);
        // updateVisibility sets the empty view first; the list is then made visible even when
        // empty, so it shows while loading.
        updateVisibility();
        listView.setVisibility(View.VISIBLE);
        getErrorView().setVisibility(View.GONE);
        setRefreshing(true);
        PaymentEntrypointService
                .send(getContext(), new RetrievePaymentMethodsRequest());
    }

    private void processItem(PaymentToken item) {
        // Tokens accepted by payuSettings.visitor go to remover, and all others go to clearer.
        boolean isOneClick = item.accept(payuSettings.visitor);
        ((isOneClick) ? payuSettings.remover : payuSettings.clearer)
                .onRemove(item);
    }

    private void processWaitingItems() {
        // Iterates over a snapshot copy, so changes to waitingForRemoval during processing do not
        // affect the loop.
        Iterator iterator = ImmutableList.copyOf(waitingForRemoval).iterator();
        while (iterator.hasNext()) {
            processItem((PaymentToken) iterator.next());
        }
        waitingForRemoval.clear();
    }

    private void addWaitingItems(List<PaymentToken> items) {
        // Appends to the queue, so several swipes accumulate until undo or commit.
        waitingForRemoval.addAll(items);
        adapter.excludeItems(items);
        // builds the undo bar from the settings kept in the builder
        UndoBar.Builder builder = deleteDialog;
        UndoBar undoBar = new UndoBar(builder.window);
        undoBar.setListener2(builder.listener);
        undoBar.setUndoToken(builder.token);
        undoBar.setMessage(builder.message);
        undoBar.setHideDelay(builder.duration);
        undoBar.setFadeDuration(builder.fadeDuration);
        undoBar.setTextColor(builder.textColor);
        undoBar.setTabletLayout(builder.stacked);
        // Replaces the reference to any earlier bar, so onResume hides only this latest one.
        activeDeleteDialog = undoBar;
        activeDeleteDialog.show(true);
    }

    private void setAddPblButtonVisible(boolean visible) {
        bankTransferButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The saved bundle doubles as this view's instance state.
        return saveState();
    }
}
