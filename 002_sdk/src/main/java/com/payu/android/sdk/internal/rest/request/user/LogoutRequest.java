/*
 * Logs the user out by erasing locally held user data; it makes no network call and posts no
 * event. send first deletes the stored cards for both user types from each of the two CardStore
 * sessions. It then removes one key each from the preferences of the used pay-by-link,
 * selected-method and new-token storages. All five stores come from the Injector and must be set
 * before send, and the request has no parcelled state.
 */
package com.payu.android.sdk.internal.rest.request.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.CardStore;
import com.payu.android.sdk.internal.NewTokenListStorage;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.SelectedMethodStore;
import com.payu.android.sdk.internal.UsedPblListStorage;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.rest.request.Request;

/**
 * Request used to logout user. Clears storage and session.
 */

public class LogoutRequest implements Request {

  public static final Parcelable.Creator<LogoutRequest> CREATOR = new Parcelable.Creator<LogoutRequest>() {
    @Override
    public LogoutRequest[] newArray(int size) {
      return new LogoutRequest[size];
    }

    @Override
    public LogoutRequest createFromParcel(Parcel source) {
      return new LogoutRequest();
    }
  };

  private SelectedMethodStore selectedMethodPreferences;
  private UsedPblListStorage pblPreferences;
  private CardStore payuUserSession;
  private CardStore merchantUserSession;
  private NewTokenListStorage tokenPreferences;

  public LogoutRequest() {
  }

  @Override
  public void send() throws RootDetectedException {
    // Each call deletes both user types, so the two calls make four deletions in total.
    clearSession(payuUserSession);
    clearSession(merchantUserSession);

    // Each key must match the key its storage writes under, or that data survives logout.
    // SharedPreferences commit writes synchronously, so the entries are gone when send returns.
    pblPreferences.preferences.edit().remove("USED_PBL_LIST").commit();
    selectedMethodPreferences.preferences.edit().remove("KEY_SELECTED_METHOD").commit();
    tokenPreferences.preferences.edit().remove("NEW_TOKEN_LIST_KEY").commit();
  }

  /**
   * Static, and it works on any CardStore, so the same helper clears both sessions identically.
   */
  private static void clearSession(CardStore session) {
    session.deleteCard(UserType.PAYU_USER);
    session.deleteCard(UserType.MERCHANT_USER);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // do nothing
  }

  /**
   * The constructor takes the two CardStore sessions first, an order that differs from the field
   * order; both sessions share a type, so the compiler cannot catch swapped arguments.
   */
  public static final class Injector implements RequestInjector<LogoutRequest> {

    private SelectedMethodStore selectedMethodPreferences;
    private UsedPblListStorage pblPreferences;
    private CardStore payuUserSession;
    private CardStore merchantUserSession;
    private NewTokenListStorage tokenPreferences;

    public Injector(CardStore payuUserSession,
                    CardStore merchantUserSession,
                    UsedPblListStorage pblPreferences,
                    SelectedMethodStore selectedMethodPreferences,
                    NewTokenListStorage tokenPreferences) {
      this.payuUserSession = payuUserSession;
      this.merchantUserSession = merchantUserSession;
      this.pblPreferences = pblPreferences;
      this.selectedMethodPreferences = selectedMethodPreferences;
      this.tokenPreferences = tokenPreferences;
    }

    @Override
    public void inject(Request object) {
      LogoutRequest request = (LogoutRequest) object;
      request.payuUserSession = payuUserSession;
      request.merchantUserSession = merchantUserSession;
      request.pblPreferences = pblPreferences;
      request.selectedMethodPreferences = selectedMethodPreferences;
      request.tokenPreferences = tokenPreferences;
    }
  }
}
