/*
 * Picks one payment method from the server response combined with a method stored locally. It
 * merges the two sources and drops pay-by-link entries whose tokens are not in the
 * excluded-methods provider's list. It then asks the client to select from what remains and passes
 * that choice, together with the unfiltered merged list, to the result mapper.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public final class PaymentMethodsProviderImpl implements PaymentMethodsProvider {

    private PaymentMethodsClient client;
    private LocalCardStorage paymentMethodSource;
    private ExcludedMethodsProvider excludedMethodsProvider;
    private ResultMapper resultMapper;

    public PaymentMethodsProviderImpl(PaymentMethodsClient client, LocalCardStorage paymentMethodSource, ExcludedMethodsProvider excludedMethodsProvider, ResultMapper resultMapper) {
        this.client = client;
        this.paymentMethodSource = paymentMethodSource;
        this.excludedMethodsProvider = excludedMethodsProvider;
        this.resultMapper = resultMapper;
    }

    @Override
    public final Optional<StoredPaymentMethod> filterPaymentMethods(StoredPaymentMethodsResponse storedPaymentMethodsResponse) {
        // Server methods come first, then the local one if present; presentInstances drops an
        // absent local method, so the merged list may be empty.
        ArrayList paymentMethods = Lists.newArrayList(Iterables.concat(Concatenator.of(
                    storedPaymentMethodsResponse.getPaymentMethods(),
                    Optional.presentInstances(Lists.<Optional<StoredPaymentMethod>>newArrayList(new Optional[]{paymentMethodSource.getPaymentMethod().transform(new Function<PaymentMethodWrapper, StoredPaymentMethod>() {
                        @Override
                        public final StoredPaymentMethod apply(PaymentMethodWrapper o) {
                            return ((PaymentMethodWrapper) o).paymentMethod;
                        }
                    })}))
                )));
        // Read once per call and captured by the predicate below, so the filtering uses one fixed
        // token list.
        final List merchantTokens = excludedMethodsProvider.getMerchantTokens();
        // keeps pay-by-link methods only when listed, all other methods always
        return resultMapper.map(client.selectPaymentMethod(Concatenator.of(FluentIterable.from(paymentMethods)
                .filter(Predicates.or(Predicates.and(Predicates.instanceOf(PayByLinkMethod.class), new Predicate<StoredPaymentMethod>() {
                    @Override
                    public final boolean apply(StoredPaymentMethod object) {
                        StoredPaymentMethod storedPaymentMethod = (StoredPaymentMethod) object;
                        // Example: with tokens [A], a pay-by-link method with token A and a card
                        // with token B both pass, while a pay-by-link method with token C is
                        // dropped.
                        return merchantTokens.contains(storedPaymentMethod.getMerchantToken());
                    }
                }), Predicates.not(Predicates.instanceOf(PayByLinkMethod.class)))).iterable)), paymentMethods);
    }
}
