package com.payu.android.sdk.internal;

/**
 * One callback per TokenizedItem subtype; each subtype's accept calls the overload for itself.
 */
public interface TokenizedItemVisitor<T> {

    T visit(BankAccount bankAccount);

    T visit(StoredCard2 storedCard);
}
