/*
 * Mock tokenizer. It parses the posted envelope, creates a random UUID token, masks the card
 * number and picks a logo by running the number through the card-type chain. The new card is
 * appended to CardStore2 at the PAYU location, and a success response carrying the mask and the
 * token is returned. Later, CardService.assignCard finds the card through that token.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuResult;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuStatusCode;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.retrofit.http.Field;

import java.util.ArrayList;
import java.util.UUID;

public final class CardTokenizer implements TokenApi {

    private StaticContentUrlProvider settings;

    private Json json;

    private CardTypeChainHolder cardConfig;

    private CardStore2 cardStore;

    public CardTokenizer(CardStore2 cardStore, CardTypeChainHolder cardConfig, Json json, StaticContentUrlProvider settings) {
        this.cardStore = cardStore;
        this.cardConfig = cardConfig;
        this.json = json;
        this.settings = settings;
    }

    @Override
    public final TokenResponse2 requestToken(@Field("data") String jsonData) {
        // If the JSON lacks data or card, dereferencing the missing part throws
        // NullPointerException.
        TokenCreateEnvelope.CardDetails cardData = json.fromJson(jsonData, TokenCreateEnvelope.class).data.card;
        // A new token is made on each call, so tokenizing the same card twice stores two entries.
        String token = UUID.randomUUID().toString();

        String cardMask = maskCard(cardData.number);

        String number = cardData.number;
        // card number without whitespace and dashes
        String plainNumber = number == null ? null : number.replaceAll("\\s", "").replaceAll("-", "");
        // detect receives the cleaned number, which may be null. Its path is resolved into a full
        // URL through the provider.
        String imageUrl = settings.getUrl(cardConfig.handler.detect(plainNumber).getPath());

        SavedCard.Builder builder = new SavedCard.Builder();
        builder.number = cardMask;
        // The merchant token is the token, so CardMatcher can later find this card by the token.
        builder.id = token;
        builder.imageUrl = imageUrl;
        // The name is left as whatever the Builder holds by default. findCard sets it later.
        SavedCard card = new SavedCard(builder.id, builder.name, builder.number, builder.imageUrl);

        Preconditions.checkNotNull(card, "Card can't be null.");
        // The stored cards are copied into a mutable ArrayList because loadCards can return an
        // immutable empty list. The new card goes last, so older cards win in first-match lookups.
        ArrayList<StoredCard> cards = new ArrayList<>();
        cards.addAll(cardStore.loadCards());
        cards.add(new StoredCard(card, StoredCard.CardLocation.PAYU));
        cardStore.saveCards(cards);

        TokenResponse2 response = new TokenResponse2();
        response.data = new TokenResponse2.TokenData();
        response.data.mask = cardMask;
        response.data.token = token;
        response.status = new OpenPayuResult.OpenPayuStatus();
        // Status code 0 together with SUCCESS marks the mock call as succeeded.
        response.status.code = 0;
        response.status.statusCode = OpenPayuStatusCode.SUCCESS;
        return response;
    }

    /**
     * Keeps the first 6 and last 4 characters and stars the rest. A 16-character value gives 6
     * characters, 6 asterisks and then 4 characters. Below 10 characters, substring or
     * Strings.repeat throws.
     */
    private String maskCard(String number) {
        TextValue textValue = new TextValue(number);
        final int digits = textValue.value.length();
        final String firstDigits = textValue.value.substring(0, 6);
        final String lastDigits = textValue.value.substring(digits - 4, digits);
        final String replaceDigits = Strings.repeat("*", digits - 6 - 4);

        return firstDigits + replaceDigits + lastDigits;
    }
}
