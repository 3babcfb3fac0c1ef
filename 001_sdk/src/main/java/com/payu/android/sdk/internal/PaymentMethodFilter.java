package com.payu.android.sdk.internal;

import java.util.List;

/**
 * Filters tokenized payment items by the allowed codes from the settings and by availability,
 * where only bank accounts count as available.
 */
public final class PaymentMethodFilter {
    ConfigurationMapper codeMapper;
    public OAuthTokenStore settings;

    public PaymentMethodFilter(OAuthTokenStore settings, ConfigurationMapper codeMapper) {
        this.settings = settings;
        this.codeMapper = codeMapper;
    }

    /**
     * Filters a list of {@link TokenizedItem} by the codes taken from the settings.
     *
     * @param availableItems list of tokenized items.
     * @return list of filtered tokenized items.
     */
    public List<TokenizedItem> filterMethods(List<TokenizedItem> availableItems) {
        // toList() materializes the filtered stream, so the caller gets a fixed list rather than a
        // lazy view.
        return filterByCodes(availableItems, this.settings.getAllowedCodes()).toList();
    }

    /**
     * Converts the given item with {@link ValueExtractor} when it is present and
     * {@link #filterByCodes} leaves some of the available items; otherwise returns it unchanged.
     *
     * @param availableItem optional item to resolve.
     * @param fullList list of tokenized items.
     * @return the resolved optional item.
     */
    @SuppressWarnings("unchecked")
    public Optional<TokenizedItem> resolveAvailable(Optional<TokenizedItem> availableItem, Iterable<TokenizedItem> fullList) {
        final AvailabilityChecker availabilityChecker = new AvailabilityChecker();
        StreamUtils<TokenizedItem> allAvailableMethods = StreamUtils.from(fullList).filter(new Predicate<TokenizedItem>() {
            @Override
            public boolean apply(TokenizedItem item) {
                // The cast holds because every AvailabilityChecker visit returns a Boolean.
                return (Boolean) item.accept(availabilityChecker);
            }
        });
        List<String> allowedMethods = this.settings.getAllowedCodes();
        // The list is already availability-filtered, and filterByCodes checks availability again
        // before dropping allowed codes. The item is converted only if at least one bank account
        // survives.
        if (availableItem.isPresent() && !filterByCodes(allAvailableMethods, allowedMethods).isEmpty())
            availableItem = (Optional<TokenizedItem>) availableItem.get().accept(new ValueExtractor());
        return availableItem;
    }

    /**
     * Keeps the available items whose code is not contained in the given list.
     *
     * @param fullList     list of all items.
     * @param allowedCodes list of codes.
     * @return returns filtered iterable object.
     */
    public StreamUtils<TokenizedItem> filterByCodes(Iterable<TokenizedItem> fullList, final List<String> allowedCodes) {
        final AvailabilityChecker availabilityChecker = new AvailabilityChecker();
        return StreamUtils.from(fullList).filter(new Predicate<TokenizedItem>() {
            @Override
            public boolean apply(TokenizedItem item) {
                // Keeps items whose mapped code is outside allowedCodes and which pass
                // AvailabilityChecker. An empty allowedCodes list keeps every bank account.
                return !allowedCodes.contains(ConfigurationMapper.toCode(item.getType()))
                        && (Boolean) item.accept(availabilityChecker);
            }
        });
    }

    /**
     * Stored and saved cards are never available; only BankAccount returns true.
     */
    final class AvailabilityChecker implements TokenizedItemVisitor {
        @Override
        public Object visit(StoredCard2 storedCard) {
            return false;
        }

        @Override
        public Object visit(SavedCard savedCard) {
            return false;
        }

        @Override
        public Object visit(BankAccount bankAccount) {
            return true;
        }
    }

    /**
     * Maps each item to an Optional result: absent for StoredCard2, the item itself otherwise.
     */
    final class ValueExtractor implements TokenizedItemVisitor {
        @Override
        public Object visit(StoredCard2 storedCard) {
            return Optional.absent();
        }

        @Override
        public Object visit(SavedCard savedCard) {
            return Optional.of(savedCard);
        }

        @Override
        public Object visit(BankAccount bankAccount) {
            return Optional.of(bankAccount);
        }
    }
}
