/*
 * Serves card and bank lists and card changes from local stores. The caller's identity comes from
 * the Authorization header of the current request. getCards and assignCard classify that header
 * through OAuthTokenStore2, and the resulting user type decides which owner's cards are returned
 * or assigned. deleteCard works on the stored list directly, and bank entries are built in code
 * with logo URLs from StaticContentUrlProvider.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.payu.android.sdk.internal.rest.model.CardAssignment;
import com.payu.android.sdk.shade.retrofit.http.Body;

import java.util.Collections;
import java.util.List;

public final class PaymentMethodsService implements CardService {

	private OAuthTokenStore2 authStore;
	private ResponseAdapter session;
	private StaticContentUrlProvider urlBuilder;
	private StoredCardStore2 storedCards;

	public PaymentMethodsService(StoredCardStore2 storedCards, OAuthTokenStore2 authStore, ResponseAdapter session, StaticContentUrlProvider urlBuilder) {
		this.storedCards = storedCards;
		this.authStore = authStore;
		this.session = session;
		this.urlBuilder = urlBuilder;
	}

	@Override
	public final RequestParams getCards() {
		// A PAYU_USER gets USER-owned cards plus two bank accounts. A MERCHANT_USER gets
		// MERCHANT-owned cards and no accounts. Anyone else gets an unauthorized error.
		OAuthTokenStore2.AuthorizedUserType userType = authStore.resolveUserType(readAuthorization());
		if (OAuthTokenStore2.AuthorizedUserType.PAYU_USER.equals(userType)) {
			List<SavedCard> cards = storedCards.findCardsByOwner(StoredCard3.CardOwner.USER);
			List<BankAccount> accounts = Lists.newArrayList(new BankAccount[]{new BankTokenItem(GatewayStatus.INACTIVE, "1234...5678", buildLogoUrl("pex_mbank_off.png")), new BankTokenItem(GatewayStatus.ACTIVE, "5678...1234", buildLogoUrl("pex_mbank.png"))});
			return new RequestParams(cards, accounts, defaultBanks());
		} else if (OAuthTokenStore2.AuthorizedUserType.MERCHANT_USER.equals(userType)) {
			List<SavedCard> cards = storedCards.findCardsByOwner(StoredCard3.CardOwner.MERCHANT);
			return new RequestParams(cards, Collections.<BankAccount>emptyList(), defaultBanks());
		} else {
			// Throws instead of returning empty lists, so a header that matches neither stored
			// token makes the call fail.
			throw ErrorFactory.unauthorized("{\"error\":{\"message\":\"Unauthorized (Use OAuth to authorize)\",\"code\":10,\"details\":null}}");
		}
	}

	@Override
	public final HttpErrorResponse deleteCard(@Body PaymentMethodDeleteRequest request) {
		final List<StoredCard3> list = storedCards.loadStoredCards();
		// tryFind takes the first card whose merchant token contains the request token, and
		// transform runs at once when one is found. Only the removal and save matter; the returned
		// value is discarded. With no match, nothing is removed or saved.
		Iterables.tryFind(list, new StoredCardStore2.CardIdFilter(request.cardToken)).transform(new Function<StoredCard3, SavedCard>() {
			@Override
			public final SavedCard apply(final StoredCard3 input) {
				list.remove(input);
				storedCards.saveStoredCards(list);
				return input.card;
			}
		});
		// Status 200 is returned whether or not a card was found.
		return new HttpErrorResponse("", 200, "", Collections.emptyList(), new ResponseBody(""));
	}

	@Override
	public final SavedCard assignCard(@Body CardAssignment assignment) {
		OAuthTokenStore2.AuthorizedUserType userType = authStore.resolveUserType(readAuthorization());
		// A selected card goes to USER when the header is a PAYU_USER token, and to MERCHANT for
		// any other user type, NONE included. An unselected card goes back to PAYU. get() throws
		// IllegalStateException when no card matches the token.
		if (assignment.selected) {
			return (OAuthTokenStore2.AuthorizedUserType.PAYU_USER.equals(userType) ? storedCards.assignCard(assignment.cardToken, StoredCard3.CardOwner.USER, assignment.cardName) : storedCards.assignCard(assignment.cardToken, StoredCard3.CardOwner.MERCHANT, assignment.cardName)).get();
		}
		return storedCards.assignCard(assignment.cardToken, StoredCard3.CardOwner.PAYU, assignment.cardName).get();
	}

	private String buildLogoUrl(String fileName) {
		// For example, "pbl_m.png" is appended to whatever urlBuilder resolves for the logos
		// folder path.
		return new StringBuilder().append(urlBuilder.resolve("/images/mobile/logos/")).append(fileName).toString();
	}

	private List<StoredCard2> defaultBanks() {
		// Builds a new list on each call, with three ACTIVE entries and one INACTIVE.
		return Lists.newArrayList(new StoredCard2[]{new StoredCard2("me", buildLogoUrl("pbl_me.png"), "Meritum Bank", GatewayStatus.ACTIVE), new StoredCard2("g", buildLogoUrl("pbl_g.png"), "ING", GatewayStatus.ACTIVE), new StoredCard2("m", buildLogoUrl("pbl_m.png"), "mBank", GatewayStatus.ACTIVE), new StoredCard2("po", buildLogoUrl("pbl_p_off.png"), "iPKO", GatewayStatus.INACTIVE)});
	}

	private String readAuthorization() {
		// let the configured interceptor fill in the request before reading its headers
		if (session.settings.interceptor != null) {
			session.settings.interceptor.intercept(session.request);
		}
		// This header value is what OAuthTokenStore2 compares against its stored tokens.
		return session.request.headers.get("Authorization");
	}
}
