/*
 * An order for payment, created through Builder, which checks the currency, a positive amount and
 * a non-empty description, and normalizes the notify URL and external id. Amount and currency sit
 * in a nested parcelable Price, and Order parcels the Price first and then three strings. The
 * fields have no setters, and equality and hash code cover all four.
 */
package com.payu.android.sdk.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.Objects;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.StringUtils;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class Order implements Parcelable {

	public static final Creator<Order> CREATOR = new Creator<Order>() {
		@Override
		public Order createFromParcel(Parcel parcel) {
			return new Order(parcel);
		}

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}
	};

	private Price price;
	private String notifyUrl;
	private String description;
	private String extOrderId;

	/**
	 * Package-private, so outside code goes through Builder; the parameter order (price,
	 * description, notifyUrl, extOrderId) differs from the field order.
	 */
	Order(Price price, String description, String notifyUrl, String extOrderId) {
		this.price = price;
		this.notifyUrl = notifyUrl;
		this.description = description;
		this.extOrderId = extOrderId;
	}

	/**
	 * Java evaluates the arguments left to right, so the reads give price, description, notifyUrl
	 * and extOrderId in the order writeToParcel writes them.
	 */
	public Order(Parcel parcel) {
		this((Price) parcel.readParcelable(Price.class.getClassLoader()), parcel.readString(),
				parcel.readString(), parcel.readString());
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
		if (Objects.equal(price, order.price) && Objects
				.equal(notifyUrl, order.notifyUrl) && Objects
				.equal(description, order.description) && Objects
				.equal(extOrderId, order.extOrderId)) {
			return true;
		}
		return false;
	}

	/**
	 * Reads through the nested price, which build always supplies.
	 */
	public long getAmount() {
		return this.price.amount;
	}

	public Currency getCurrency() {
		return this.price.currency;
	}

	public String getDescription() {
		return this.description;
	}

	public String getExtOrderId() {
		return extOrderId;
	}

	public String getNotifyUrl() {
		return this.notifyUrl;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(price, notifyUrl, description, extOrderId);
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The order of these writes must match the reads in the Parcel constructor, or the strings
		// land in the wrong fields.
		parcel.writeParcelable(price, i);
		parcel.writeString(description);
		parcel.writeString(notifyUrl);
		parcel.writeString(extOrderId);
	}

	public static class Builder {

		/**
		 * Starts at 0, so a builder that never calls withAmount fails the positive-amount check.
		 */
		private long amount;
		/**
		 * Defaults to PLN, so the currency check fails only if withCurrency(null) is called.
		 */
		private Currency currency = Currency.PLN;
		private String description;
		private String notifyUrl;
		private String extOrderId;

		/**
		 * The checks run in the order currency, amount, description, and the first one that fails
		 * stops the build with its message; for example, amount 0 with a valid description fails
		 * with "Amount should be positive value".
		 */
		public Order build() {
			Preconditions.checkArgument(currency != null, "Currency must be defined.");
			Preconditions.checkArgument(amount > 0, "Amount should be positive value");
			Preconditions.checkArgument(!StringUtils.isEmpty(description), "Order description is mandatory.");
			return new Order(new Price(currency, amount), description, StringUtils.normalize(notifyUrl), StringUtils.normalize(extOrderId));
		}

		public Builder withAmount(long amount) {
			this.amount = amount;

			return this;
		}

		public Builder withCurrency(Currency currency) {
			this.currency = currency;

			return this;
		}

		public Builder withDescription(String description) {
			this.description = description;

			return this;
		}

		public Builder withExtOrderId(String extOrderId) {
			this.extOrderId = extOrderId;
			return this;
		}

		public Builder withNotifyUrl(String notifyUrl) {
			this.notifyUrl = notifyUrl;

			return this;
		}
	}

	public static class Price implements Parcelable {

		public static final Creator<Price> CREATOR = new Creator<Price>() {
			@Override
			public Price createFromParcel(Parcel parcel) {
				return new Price(parcel);
			}

			@Override
			public Price[] newArray(int size) {
				return new Price[size];
			}
		};

		/**
		 * The Gson names fix the JSON keys as amount and currency.
		 */
		@SerializedName("amount") private long amount;

		@SerializedName("currency") private Currency currency;

		public Price(Currency currency, long amount) {
			this.amount = amount;
			this.currency = currency;
		}

		/**
		 * Reads the currency name first and then the amount, mirroring writeToParcel; valueOf
		 * throws if the name matches no Currency constant.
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
			if (Objects.equal(amount, price.amount) && Objects.equal(currency, price.currency)) {
				return true;
			}
			return false;
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(new Object[]{amount, currency});
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {
			// Writes the enum by name, so currency must be non-null here because name() is called
			// on it.
			parcel.writeString(currency.name());
			parcel.writeLong(amount);
		}
	}
}
