/*
 * Tokenizes a card inside the SDK. It parses the posted JSON into a CardTokenRequest, creates a
 * random UUID token, masks the card number and resolves a brand image URL. It then appends the
 * resulting SavedCard to the stored card list and returns a successful TokenResponse carrying the
 * mask and token. Each call adds a new entry, so tokenizing the same card twice stores two entries
 * with different tokens.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class CardTokenizer implements HttpClient {

    private StoredCardStore2 cardStore;

    private CardNumberRules urlResolver;

    private CvvSession gson;

    private StaticContentUrlProvider pathEncoder;

    public CardTokenizer(StoredCardStore2 storedCardStore,
            CardNumberRules urlResolver, CvvSession gson,
            StaticContentUrlProvider pathEncoder) {
        cardStore = storedCardStore;
        this.urlResolver = urlResolver;
        this.gson = gson;
        this.pathEncoder = pathEncoder;
    }

    @Override
    public final TokenResponse tokenize(@Field("data") String jsonData) {
        CardTokenRequest gsonHttpRequest = gson.fromJson(jsonData, CardTokenRequest.class);
        CardTokenRequest.CardDetails cardDetails = gsonHttpRequest.data.card;
        // A fresh random token is made on each call and also becomes the merchant token of the
        // stored card.
        String token = UUID.randomUUID().toString();
        String maskedNumber = maskNumber(cardDetails.number);
        // The brand image path, derived from the raw card number, is passed through
        // StaticContentUrlProvider to get the stored URL.
        String brandImageUrlEncoded =
                pathEncoder.getUrl(urlResolver.getBrandImageUrl(cardDetails.number).getPath());
        storeNewToken(brandImageUrlEncoded, maskedNumber, token);

        TokenResponse response = new TokenResponse();
        response.data = new TokenResponse.TokenResponseData();
        response.data.mask = maskedNumber;
        response.data.token = token;
        response.status = new CvvResponse.Status();
        response.status.code = 0;
        // Once parsing and masking have succeeded, the response always reports success.
        response.status.statusCode = StatusCode.SUCCESS;
        return response;
    }

    private void storeNewToken(String brandImageUrlEncoded, String number, String token) {
        // cardData.name is never assigned, so the saved card's name is null.
        SavedCard.SavedCardData cardData = new SavedCard.SavedCardData();
        cardData.cardNumberMasked = number;
        cardData.merchantToken = token;
        cardData.brandImageUrl = brandImageUrlEncoded;
        SavedCard savedCard =
                new SavedCard(cardData.merchantToken, cardData.name, cardData.cardNumberMasked,
                        cardData.brandImageUrl);

        StoredCardStore2 storedCardStore = cardStore;

        ti.a(savedCard, "Card can't be null.");

        // The loaded cards are copied into a new list, the new card is appended last, and the
        // whole list is saved back.
        List<StoredCard3> currentList = new ArrayList<>();
        currentList.addAll(storedCardStore.loadStoredCards());
        currentList.add(new StoredCard3(savedCard, StoredCard3.CardSource.PAYU));

        storedCardStore.saveStoredCards(currentList);
    }

    /**
     * Keeps the first six and last four characters of CardNumber.value and puts between them a
     * filler built from an asterisk and the count lengthPan - 10, which is 6 for a 16-digit
     * number. A value shorter than six characters throws StringIndexOutOfBoundsException at the
     * first substring.
     */
    private String maskNumber(String number) {
        CardNumber cardNumber = new CardNumber(number);
        String pan = cardNumber.value;
        int lengthPan = pan.length();
        String firstSix = pan.substring(0, 6);
        String lastFour = pan.substring(lengthPan - 4, lengthPan);
        return firstSix + tn.a("*", lengthPan - 6 - 4) + lastFour;
    }
}
