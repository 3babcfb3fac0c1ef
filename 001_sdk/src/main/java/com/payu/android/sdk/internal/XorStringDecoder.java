/*
 * Decodes bytes by XORing each one with the key repeated cyclically, then subtracting
 * Arrays.hashCode(key) % 50, which can be negative; the bytes become a String in the default
 * charset.
 */
package com.payu.android.sdk.internal;

import java.util.Arrays;

public final class XorStringDecoder
{
  public static final String decode(byte[] encrypted, byte[] decryptKey)
  {
    byte[] decrypted = new byte[encrypted.length];
    for (int i = 0; i < encrypted.length; i++) {
      decrypted[i] = ((byte)(encrypted[i] ^ decryptKey[(i % decryptKey.length)]));
    }
    for (int i = 0; i < decrypted.length; i++) {
      decrypted[i] = ((byte)(decrypted[i] - Arrays.hashCode(decryptKey) % 50));
    }
    return new String(decrypted);
  }
}
