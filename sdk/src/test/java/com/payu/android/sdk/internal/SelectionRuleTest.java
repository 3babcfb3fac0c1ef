package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.collect.ImmutableList;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.util.Json;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which payment method a payment uses: the selector that PaymentRequest and the selected-method
 * query ask, over the stores the wallet screens write.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionRuleTest {

    private final Json json = new Json();
    private SharedPreferences preferences;
    private SelectedMethodStore selectedMethodStore;
    private UsedPblListStorage usedPbls;
    private PaymentMethodFilter filter;
    private DefaultTokenSelector selector;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        preferences = context.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE);
        OneTimeEventPoster poster = new OneTimeEventPoster(EventBusProvider.getEventBus());
        selectedMethodStore = new SelectedMethodStore(preferences, poster);
        usedPbls = new UsedPblListStorage(preferences, json, poster);
        TokenUtils tokenUtils = new TokenUtils();
        filter = new PaymentMethodFilter(new NewTokenListStorage(preferences, json), tokenUtils);
        CardTypeMatcher matcher = new CardTypeMatcher(selectedMethodStore, tokenUtils, new ActiveStatusVisitor(), filter);
        selector = new DefaultTokenSelector(matcher, new LocalCardsStorage(preferences, poster), usedPbls, filter);
    }

    private PaymentMethods wallet(String json) {
        return this.json.fromJson(json, PaymentMethods.class);
    }

    @Test
    public void anInactiveBankAccountAloneIsNotChosen() {
        assertFalse(selector.select(wallet("{\"finProducts\":[{\"merchantToken\":\"BANK_1\",\"accountNumber\":\"PL61\","
                + "\"gatewayStatus\":\"INACTIVE\"}]}")).isPresent());
        assertFalse(selectedMethodStore.getSelectedMethod().isPresent());
    }

    @Test
    public void bankTransferCountsOnceUsedAndGivesWayToANewBankAccount() {
        String wallet = "{\"finProducts\":[{\"merchantToken\":\"BANK_1\",\"accountNumber\":\"PL61\",\"gatewayStatus\":\"ACTIVE\"}],"
                + "\"pbls\":[{\"value\":\"m\",\"name\":\"mTransfer\",\"gatewayStatus\":\"ACTIVE\"}]}";
        selectedMethodStore.setSelectedMethod(TokenUtils.getCardToken("m"));

        // Not on the used list yet.
        assertFalse(selector.select(wallet(wallet)).isPresent());

        usedPbls.saveUsedPblList(ImmutableList.of("m"));
        // The bank account has not been seen yet, so the bank transfer is held back.
        assertFalse(selector.select(wallet(wallet)).isPresent());

        // Once the bank account is seen (as choosing a method on the list marks it), the transfer
        // is the selected method.
        PaymentMethods methods = wallet(wallet);
        preferences.edit().putString("NEW_TOKEN_LIST_KEY", json.toJson(
                filter.filterTokens(methods.getPaymentTokens(), filter.storage.loadNewTokens())
                        .transform(filter.toStoredToken()).toList())).commit();
        assertEquals("m", selector.select(methods).get().getMerchantToken());
    }
}
