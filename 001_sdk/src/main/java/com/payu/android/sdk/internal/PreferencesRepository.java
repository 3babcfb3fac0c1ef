/*
 * Stores one encrypted OAuth token per user type in SharedPreferences. Reads and writes first ask
 * KeyStoreUnlocker whether it is unlocked. They then use the key from SymmetricKeyProvider with
 * SecureTokenStorage to encrypt or decrypt the stored string.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import java.util.Map;

class PreferencesRepository
        implements ItemStore
{
  /**
   * Preference key per user type; keyFor returns null for any UserType not put here.
   */
  private static final Map<UserType, String> keyNames = Maps.newEnumMap(UserType.class);
  private static final String TAG = PreferencesRepository.class.getSimpleName();

  static  {
    keyNames.put(UserType.MERCHANT_USER, "animation_speed_x");
    keyNames.put(UserType.PAYU_USER, "animation_speed_y");
  }

  private SharedPreferences preferences;
  private KeyStoreUnlocker connectivity;
  private SymmetricKeyProvider cryptoKeys;
  private SecureTokenStorage serializer;

  public PreferencesRepository(SharedPreferences preferences, KeyStoreUnlocker connectivity, SymmetricKeyProvider symmetricStore,
                               SecureTokenStorage serializer)
  {
    this.preferences = preferences;
    this.connectivity = connectivity;
    this.cryptoKeys = symmetricStore;
    this.serializer = serializer;
  }

  @Override
  public final Optional<OAuthToken> get(UserType userType)
  {
    // While locked, get reports no token even if one is stored; contains and remove skip this
    // check.
    if (!connectivity.isUnlocked()) {
      return Optional.absent();
    }
    String key = keyFor(userType);
    String encrypted;
    // An empty stored string counts as absent, just like a missing key.
    if (Strings.isNullOrEmpty(encrypted = preferences.getString(key, null))) {
      return Optional.absent();
    }
    return serializer.loadToken(cryptoKeys.obtainKey(), encrypted);
  }

  @Override
  public final boolean contains(UserType userType)
  {
    return !Strings.isNullOrEmpty(this.preferences.getString(keyFor(userType), null));
  }

  @Override
  public final void remove(UserType userType)
  {
    preferences.edit().remove(keyFor(userType)).commit();
  }

  @Override
  public final void put(UserType userType, OAuthToken token)
  {
    // While locked, the token is silently not saved.
    if (!connectivity.isUnlocked()) {
      return;
    }
    try
    {
      String encrypted = serializer.encryptToken(cryptoKeys.obtainKey(), token);
      this.preferences.edit().putString(keyFor(userType), encrypted).commit();
    }
    catch (SecureTokenStorage.TokenStorageException e)
    {
      // An encryption failure deletes the stored entry rather than leaving the previous token
      // under that key.
      remove(userType);
    }
  }

  private static String keyFor(UserType userType)
  {
    return keyNames.get(userType);
  }
}
