/*
 * Describes a payment order: a Price (currency plus integer amount), a description, and an
 * optional notify URL and external order id. Orders are made through Builder, which validates
 * input and turns unset optional strings into empty strings, or are rebuilt from a Parcel; the
 * four-argument constructor is package-private. Order and Price are both Parcelable, and the Order
 * parcel nests the Price parcel first, followed by three strings whose order must match the Parcel
 * constructor. Equality and hashing use all four fields.
 */
package com.payu.android.sdk.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class Order implements Parcelable {

    private Price price;
    private String description;
    private String notifyUrl;
    private String extOrderId;

    public static class Builder {

        /**
         * Defaults to PLN, so withCurrency is needed only for another currency; passing null makes
         * build fail.
         */
        private Currency currency = Currency.PLN;

        /**
         * Starts at 0, which build rejects, so a call to withAmount with a positive value is
         * required.
         */
        private long amount;
        private String description;
        private String notifyUrl;
        private String extOrderId;

        /**
         * Checks run in the order currency, amount, description, and each throws
         * IllegalArgumentException with its message. Example:
         * withAmount(1000).withDescription("Shoes") builds Price(PLN, 1000), with notifyUrl and
         * extOrderId both set to "".
         */
        public Order build() {
            Preconditions.checkArgument(currency != null, "Currency must be defined.");
            Preconditions.checkArgument(amount > 0, "Amount should be positive value");
            Preconditions.checkArgument(!Strings.isNullOrEmpty(description), "Order description is mandatory.");
            return new Order(new Price(currency, amount), description, Strings.nullToEmpty(notifyUrl), Strings.nullToEmpty(
                    extOrderId));
        }

        /**
         * Sets order amount
         *
         * @param amount order amount, must be positive
         * @return {@link Builder} instance
         */
        public Builder withAmount(long amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Sets order currency
         *
         * @param currency {@link Currency}
         * @return {@link Builder} instance
         */
        public Builder withCurrency(Currency currency) {
            this.currency = currency;
            return this;
        }

        /**
         * Sets order description
         *
         * @param description order description
         * @return {@link Builder} instance
         */
        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Sets extOrderId
         *
         * @param extOrderId optional field
         * @return {@link Builder} instance
         */
        public Builder withExtOrderId(String extOrderId) {
            this.extOrderId = extOrderId;
            return this;
        }

        /**
         * Sets notifyUrl
         *
         * @param notifyUrl optional field
         * @return {@link Builder} instance
         */
        public Builder withNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }
    }

    /**
     * Pairs a Currency with an amount held as a long; unlike Order.Builder, the public constructor
     * does no validation.
     */
    public static class Price implements Parcelable {

        @SerializedName("currency")
        private Currency currency;

        @SerializedName("amount")
        private long amount;

        public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
            public Price createFromParcel(Parcel in) {
                return new Price(in);
            }

            public Price[] newArray(int size) {
                return new Price[size];
            }
        };

        public Price(Currency currency, long amount) {
            this.amount = amount;
            this.currency = currency;
        }

        /**
         * Reads the enum name and then the amount, the same order that writeToParcel writes them;
         * Currency.valueOf throws IllegalArgumentException if the name matches no constant.
         */
        private Price(Parcel parcel) {
            this(Currency.valueOf(parcel.readString()), parcel.readLong());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Price price = (Price) o;
            // Objects.equal boxes both longs to compare them, which gives the same result as == on
            // the amounts.
            return Objects.equal(amount, price.amount) &&
                    Objects.equal(currency, price.currency);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(amount, currency);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The currency is stored by its constant name, which the Parcel constructor turns back
            // into an enum with Currency.valueOf; a null currency throws NullPointerException
            // here.
            dest.writeString(currency.name());
            dest.writeLong(amount);
        }
    }

    Order(Price price, String description, String notifyUrl, String extOrderId) {
        this.price = price;
        this.notifyUrl = notifyUrl;
        this.description = description;
        this.extOrderId = extOrderId;
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public Order(Parcel in) {
        // The argument order is price, description, notifyUrl, extOrderId, mirroring
        // writeToParcel; Price's class loader is passed so the nested Price can be read.
        this((Price) in.readParcelable(Price.class.getClassLoader()), in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Order order = (Order) o;
        return Objects.equal(price, order.price) &&
                Objects.equal(notifyUrl, order.notifyUrl) &&
                Objects.equal(description, order.description) &&
                Objects.equal(extOrderId, order.extOrderId);
    }

    /**
     * Amount and currency are both read through the nested Price, so these getters require price
     * to be non-null.
     */
    public long getAmount() {
        return price.amount;
    }

    public Currency getCurrency() {
        return price.currency;
    }

    public String getDescription() {
        return description;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(price, notifyUrl, description, extOrderId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(price, flags);
        dest.writeString(description);
        dest.writeString(notifyUrl);
        dest.writeString(extOrderId);
    }

}
