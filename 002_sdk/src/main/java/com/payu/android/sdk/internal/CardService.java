/*
 * Serves a mock pay-method API from local storage. Every call first reads the caller's
 * Authorization header, running the request interceptor so the header is filled in.
 * TokenStorage.findOwner then classifies the caller as a user, a merchant or no one. assignCard
 * and deleteCard change entries in CardStore2. getCards lists the stored cards for the caller's
 * owner kind, plus fixed token and bank entries whose logo URLs come from the static content
 * provider.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.payu.android.sdk.internal.rest.model.CardAssignment;
import com.payu.android.sdk.shade.retrofit.MockHttpException;
import com.payu.android.sdk.shade.retrofit.client.Response;
import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.mime.TypedString;

import java.util.Collections;
import java.util.List;

public final class CardService implements PayMethodApi {

    private CardStore2 cardStore;

    private TokenStorage tokenStore;

    private InterceptedRequest request;

    private StaticContentUrlProvider settings;

    public CardService(CardStore2 cardStore, TokenStorage tokenStore, InterceptedRequest request, StaticContentUrlProvider settings) {
        this.cardStore = cardStore;
        this.tokenStore = tokenStore;
        this.request = request;
        this.settings = settings;
    }


    @Override
    public final SavedCard assignCard(@Body CardAssignment assignment) {
        // A missing header gives a null value, which findOwner treats as NONE.
        TokenStorage.TokenOwner tokenOwner = this.tokenStore.findOwner(authorizationHeader());
        boolean saved = assignment.saved;

        // A saved assignment goes to USER only for a user-owned token; any other owner, including
        // NONE, gets MERCHANT. An assignment that is not saved always gets PAYU.
        if (saved && TokenStorage.TokenOwner.PAYU_USER.equals(tokenOwner)) {
            // The get() call throws IllegalStateException when no stored merchant token contains
            // oneTimeCardToken, because findCard then returns absent.
            return this.cardStore
                    .findCard(assignment.oneTimeCardToken, StoredCard.CardLocation.USER, assignment.cardName)
                    .get();
        } else if (saved) {
            return this.cardStore
                    .findCard(assignment.oneTimeCardToken, StoredCard.CardLocation.MERCHANT, assignment.cardName)
                    .get();
        } else {
            return this.cardStore
                    .findCard(assignment.oneTimeCardToken, StoredCard.CardLocation.PAYU, assignment.cardName)
                    .get();
        }
    }

    @Override
    public final Response deleteCard(@Body MerchantToken merchantToken) {
        CardStore2 cardStore = this.cardStore;
        String merchantTokenStr = merchantToken.merchantToken;
        // The list is loaded once and handed to RemoveCardFunction, so the removal and the save
        // act on the same list that tryFind searched.
        List<StoredCard> cards = cardStore.loadCards();
        Optional<StoredCard> foundCard = Iterables.tryFind(cards, new CardStore2.CardMatcher(merchantTokenStr));
        // transform runs the function only when a card matched. With no match nothing is removed
        // and nothing is saved.
        foundCard.transform(new RemoveCardFunction(cardStore, cards));

        // The reply is 200 with an empty body whether or not a card was removed.
        return new Response("", 200, "", Collections.emptyList(), new TypedString(""));
    }

    @Override
    public final PaymentMethods getCards() {
        PaymentMethods result;

        TokenStorage.TokenOwner tokenOwner = this.tokenStore.findOwner(this.authorizationHeader());
        if (TokenStorage.TokenOwner.PAYU_USER.equals(tokenOwner)) {
            List<SavedCard> cards = this.cardStore.findByLocation(StoredCard.CardLocation.USER);
            // There are two fixed entries for user callers. Their ids are derived from the masks
            // by HashedCardToken, so they are the same on every call.
            List<FinancialProduct> carrs = Lists.<FinancialProduct>newArrayList(
                    new HashedCardToken(CardStatus.INACTIVE, "1234...5678", imageUrl("pex_mbank_off.png")),
                    new HashedCardToken(CardStatus.ACTIVE, "5678...1234", imageUrl("pex_mbank.png"))
            );
            result = new PaymentMethods(cards, carrs, defaultBanks());
        } else if (TokenStorage.TokenOwner.MERCHANT_USER.equals(tokenOwner)) {
            List<SavedCard> cards = this.cardStore.findByLocation(StoredCard.CardLocation.MERCHANT);
            // Merchant callers get their stored cards and banks, but no token products.
            result = new PaymentMethods(cards, Collections.emptyList(), defaultBanks());
        } else {
            // Any caller whose token matches neither store ends here and gets an unauthorized
            // error with this JSON body.
            String notAuthenticatedResponse = "{\"error\":{\"message\":\"Unauthorized (Use OAuth to authorize)\",\"code\":10,\"details\":null}}";
            throw MockHttpException.newUnauthorized(notAuthenticatedResponse);
        }
        return result;
    }

    /**
     * Appends the file name to the URL the provider returns for the logo folder. For example,
     * "pbl_me.png" is added right after the URL for "/images/mobile/logos/".
     */
    private String imageUrl(String path) {
        StringBuilder builder = new StringBuilder();
        String logosUrl = settings.getUrl("/images/mobile/logos/");
        builder.append(logosUrl);
        String url = builder.append(path).toString();
        return url;
    }

    /**
     * A fresh list is built on every call. It holds four entries, and only the last one is
     * INACTIVE.
     */
    private List<PayByLink> defaultBanks() {
        return Lists.newArrayList(
                new PayByLink("me", imageUrl("pbl_me.png"), "Meritum Bank", CardStatus.ACTIVE),
                new PayByLink("g", imageUrl("pbl_g.png"), "ING", CardStatus.ACTIVE),
                new PayByLink("m", imageUrl("pbl_m.png"), "mBank", CardStatus.ACTIVE),
                new PayByLink("po", imageUrl("pbl_p_off.png"), "iPKO", CardStatus.INACTIVE)
        );
    }

    private String authorizationHeader() {
        InterceptedRequest request = this.request;
        // The interceptor fills facade.values, so it must run before the header is read. Without
        // an interceptor, the values map is read as it is.
        if (request.interceptor != null) {
            request.interceptor.intercept(request.facade);
        }

        String header = request.facade.values.get("Authorization");
        return header;
    }
}
