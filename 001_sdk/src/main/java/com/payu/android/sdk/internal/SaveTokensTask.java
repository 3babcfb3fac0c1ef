/*
 * Records which payment method the user chose, off the main thread. doInBackground calls
 * saveTokens on the worker thread, which finds new cards among the given items. Those not yet
 * stored are mapped and appended to the JSON token list in shared preferences. The hash of the
 * chosen token is then stored as the selected method. onPostExecute then posts callbackTag on the
 * event bus from the main thread; subclasses extend saveTokens and call super.
 */
package com.payu.android.sdk.internal;

import android.os.AsyncTask;

import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class SaveTokensTask extends AsyncTask<Void, Void, Void> {

    /**
     * Package-visible so that subclasses can read the chosen token.
     */
    String token;
    private List<SortableItem> tokens;
    private SelectedMethodStore listener;
    private EventBus eventBus;
    private PaymentMethodFilter tokenManager;
    private TokenUtils cardStore;
    private Object callbackTag;

    public SaveTokensTask(String token, List<SortableItem> tokens, SelectedMethodStore listener,
                          EventBus eventBus, PaymentMethodFilter manager,
                          TokenUtils cardStore, Object callbackTag) {
        this.token = token;
        this.tokens = tokens;
        this.listener = listener;
        this.eventBus = eventBus;
        this.tokenManager = manager;
        this.cardStore = cardStore;
        this.callbackTag = callbackTag;
    }

    protected Void saveTokens(Void[] voids) {
        PaymentMethodFilter manager = tokenManager;
        // Only each item's payment method is checked, unwrapped from its SortableItem.
        List newCards = tokenManager.findNewCards(
                FluentIterable.from(tokens).transform(item -> item.paymentMethod).toList()
        );
        FluentIterable notStored = manager.filterTokens(newCards, manager.storage.loadNewTokens());
        NewTokenListStorage store = manager.storage;
        ImmutableList mappedTokens = notStored.transform(manager.toStoredToken()).toList();
        // appends the new tokens to the ones already kept in the preferences
        List storedTokens = store.loadNewTokens();
        storedTokens.addAll(mappedTokens);
        // commit writes synchronously, before the selection is set; for example, 2 stored tokens
        // plus 1 mapped token are written back as a list of 3.
        store.preferences.edit().putString("NEW_TOKEN_LIST_KEY", store.json.toJson(storedTokens)).commit();
        listener.setSelectedMethod(cardStore.hash(token));
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveTokens(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs after saveTokens has finished, so receivers of the tag see the stored selection.
        eventBus.post(callbackTag);
    }
}
