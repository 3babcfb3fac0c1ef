/*
 * Clears locally kept user data on logout. execute removes both user types from two item stores,
 * then deletes one key from each of three preference-backed caches: the used pay-by-link list, the
 * selected payment method and the token list. The request has no parcelled state, so the nested
 * Injector must supply all five stores before execute runs.
 */
package com.payu.android.sdk.internal.rest.request.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.ItemStore;
import com.payu.android.sdk.internal.MembersInjector;
import com.payu.android.sdk.internal.OAuthTokenStore;
import com.payu.android.sdk.internal.PblListStore;
import com.payu.android.sdk.internal.PaymentMethodPreferences;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.rest.request.Request;

public class LogoutRequest implements Request {
    private ItemStore payuUserStorage;

    private ItemStore merchantUserStorage;

    private PblListStore pblCache;

    private PaymentMethodPreferences selectedMethodCache;

    private OAuthTokenStore tokenCache;

    public static final Parcelable.Creator<LogoutRequest> CREATOR = new Parcelable.Creator<LogoutRequest>() {
        public LogoutRequest[] newArray(int size) {
            return new LogoutRequest[size];
        }

        // A fresh instance comes back with every store null, since writeToParcel writes nothing.
        // It must be injected again before execute.
        public LogoutRequest createFromParcel(Parcel source) {
            return new LogoutRequest();
        }
    };

    @Override
    public void execute() throws RequestException {
        // Both user types are removed from both stores, so a user is cleared whichever store it
        // was saved in.
        clearUsers(payuUserStorage);
        clearUsers(merchantUserStorage);

        // commit writes synchronously, so the key is gone by the time execute returns. Its boolean
        // result is ignored, and removing a key that isn't present changes nothing.
        pblCache.preferences.edit().remove("USED_PBL_LIST").commit();

        selectedMethodCache.preferences.edit().remove("KEY_SELECTED_METHOD").commit();

        tokenCache.preferences.edit().remove("NEW_TOKEN_LIST_KEY").commit();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Removes PAYU_USER and MERCHANT_USER from the given store, in that order.
     */
    private static void clearUsers(ItemStore itemStore) {
        itemStore.remove(UserType.PAYU_USER);
        itemStore.remove(UserType.MERCHANT_USER);
    }

    public final static class Injector implements MembersInjector<LogoutRequest> {
        private ItemStore payuUserStorage;

        private ItemStore merchantUserStorage;

        private PblListStore pblCache;

        private PaymentMethodPreferences selectedMethodCache;

        private OAuthTokenStore tokenCache;

        public Injector(ItemStore payuUserStorage, ItemStore merchantUserStorage,
                        PblListStore pblCache, PaymentMethodPreferences selectedMethodCache,
                        OAuthTokenStore tokenCache) {
            this.payuUserStorage = payuUserStorage;
            this.merchantUserStorage = merchantUserStorage;
            this.pblCache = pblCache;
            this.selectedMethodCache = selectedMethodCache;
            this.tokenCache = tokenCache;
        }

        @Override
        public void inject(Request request) {
            // Casting to LogoutRequest throws ClassCastException for any other Request type.
            LogoutRequest logoutRequest = (LogoutRequest) request;
            logoutRequest.tokenCache = tokenCache;
            logoutRequest.pblCache = pblCache;
            logoutRequest.payuUserStorage = payuUserStorage;
            logoutRequest.merchantUserStorage = merchantUserStorage;
            logoutRequest.selectedMethodCache = selectedMethodCache;
        }
    }
}
