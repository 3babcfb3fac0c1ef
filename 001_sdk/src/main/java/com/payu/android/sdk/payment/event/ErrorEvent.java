/*
 * Carries an error category and, for business errors, an arbitrary payload; the payload
 * constructor forces the BUSINESS_ERROR type. Equality and hash code use both fields, and because
 * setErrorType can change the category after construction, it also changes equality.
 */
package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.Objects;

public class ErrorEvent<T> {

	private Object businessError;

	private ErrorType errorType;

	/**
	 * With no arguments, the event gets GENERIC_ERROR and no payload.
	 */
	public ErrorEvent() {
		this(ErrorType.GENERIC_ERROR);
	}

	public ErrorEvent(ErrorType errorType) {
		this.errorType = errorType;
	}

	public ErrorEvent(Object businessError) {
		this(ErrorType.BUSINESS_ERROR);
		this.businessError = businessError;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ErrorEvent that = (ErrorEvent) o;
		if (Objects.equal(errorType, that.errorType) && Objects.equal(businessError, that.businessError)) {
			return true;
		}
		return false;
	}

	public Object getBusinessError() {
		return businessError;
	}

	public ErrorType getType() {
		return errorType;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(new Object[]{errorType, businessError});
	}

	public void setErrorType(ErrorType errorType) {
		this.errorType = errorType;
	}
}
