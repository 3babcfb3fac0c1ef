/*
 * Reads and writes the used-PBL string list as a JSON array in SharedPreferences under one key,
 * and posts a one-time selection-changed event after each save.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

import java.util.List;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class UsedPblListStorage {

    public final SharedPreferences preferences;
    private final OneTimeEventPoster eventPoster;
    private final Json json;

    public UsedPblListStorage(SharedPreferences preferences, Json json,
                              OneTimeEventPoster eventBus) {
        this.preferences = preferences;
        this.json = json;
        this.eventPoster = eventBus;
    }

    public final List<String> loadUsedPblList() {
        String pblListKey = "USED_PBL_LIST";
        String json = preferences.getString(pblListKey, "[]");

        // The raw List.class target means the element types are whatever the parser produces;
        // nothing checks that the list holds strings.
        List<String> pblList = this.json.fromJson(json, List.class);
        return pblList;
    }

    /**
     * Every save also tells listeners that the selection may have changed.
     */
    public final void saveUsedPblList(List<String> usedPbls) {
        // commit writes synchronously, so the list is on disk before listeners get the event.
        preferences.edit().putString("USED_PBL_LIST", json.toJson(usedPbls)).commit();
        eventPoster.postOneTime(new SelectedPaymentMethodChangedEvent());
    }

}
