/*
 * Client for the platform keystore daemon over a local socket in the reserved namespace, and base
 * type for the binder-based clients. Each public operation encodes its key as UTF-8, sends a
 * one-character command through sendCommand and reads the outcome from returnCode, which
 * sendCommand resets before every request. A call's status therefore lives in instance state
 * between the write in sendCommand and the read that follows it.
 */
package com.payu.android.sdk.internal;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LocalKeyStore {
    private static final LocalSocketAddress SOCKET_ADDRESS = new
            LocalSocketAddress("keystore", LocalSocketAddress.Namespace.RESERVED);

    public static LocalKeyStore create() {
        return new LocalKeyStore();
    }

    public enum KeyStoreState {
        UNLOCKED,
        LOCKED,
        UNINITIALIZED
    }

    /**
     * UTF-8 support is required of every Java platform, so the checked exception is only wrapped.
     */
    private static byte[] toUtf8Bytes(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Status of the last request; 1 means success, and getState also maps 2 and 3 to states.
     */
    private int returnCode;

    LocalKeyStore() {
        returnCode = 1;
    }

    public boolean contains(String key) {
        sendCommand('e', toUtf8Bytes(key));
        return returnCode == 1;
    }

    public boolean delete(String key) {
        sendCommand('d', toUtf8Bytes(key));
        return returnCode == 1;
    }

    public byte[] get(String key) {
        ArrayList<byte[]> result = sendCommand('g', toUtf8Bytes(key));
        // Null covers both a failed request and a successful reply carrying no values; otherwise
        // only the first value is returned.
        if (result == null || result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }

    public boolean put(String key, byte[] value) {
        sendCommand('i', toUtf8Bytes(key), value);
        return returnCode == 1;
    }

    public KeyStoreState getState() {
        sendCommand('t');
        switch (returnCode) {
            case 1:
                return KeyStoreState.UNLOCKED;
            case 2:
                return KeyStoreState.LOCKED;
            case 3:
                return KeyStoreState.UNINITIALIZED;
            default:
                throw new AssertionError(returnCode);
        }
    }

    /**
     * Returns the values of a successful reply, or null on any failure; returnCode stays 5 unless
     * the daemon sent a status byte.
     */
    private ArrayList<byte[]> sendCommand(int command, byte[]... parameters) {
        ArrayList<byte[]> result;
        returnCode = 5;
        for (byte[] parameter : parameters) {
            // Lengths travel in two bytes, so a null parameter or one over 65535 bytes aborts
            // before connecting.
            if (parameter == null || parameter.length > 0xFFFF) {
                return null;
            }
        }
        LocalSocket localSocket = new LocalSocket();
        try {
            localSocket.connect(SOCKET_ADDRESS);
            // Request: command byte, then every parameter as a two-byte big-endian length and its bytes.
            OutputStream outputStream = localSocket.getOutputStream();
            outputStream.write(command);
            for (byte[] parameter : parameters) {
                // write keeps only the low eight bits, so e.g. a 300-byte key is sent as 0x01 then
                // 0x2C.
                outputStream.write(parameter.length >> 8);
                outputStream.write(parameter.length);
                outputStream.write(parameter);
            }
            outputStream.flush();
            // Half-closing the output marks the end of the request for the reader while the input
            // stays open for the reply.
            localSocket.shutdownOutput();

            // Response: status byte (1 on success), then length-prefixed values.
            InputStream inputStream = localSocket.getInputStream();
            int variableCount = inputStream.read();
            // A status other than 1 is stored as returnCode; an immediate end of stream leaves the
            // earlier 5.
            if (variableCount != 1) {
                if (variableCount != -1) {
                    returnCode = variableCount;
                }
                return null;
            }
            result = new ArrayList<byte[]>();
            while ((variableCount = inputStream.read()) != -1) {
                int lengthHigh = variableCount;
                if ((variableCount = inputStream.read()) == -1) {
                    return null;
                }
                // Each value carries a two-byte big-endian length, e.g. bytes 0x00 0x10 announce
                // 16 bytes.
                byte[] variable = new byte[lengthHigh << 8 | variableCount];
                // read may return fewer bytes than asked, so this loops until the value is full; a
                // premature end discards the whole reply.
                for (int offset = 0; offset < variable.length; ) {
                    int size = inputStream.read(variable, offset, variable.length - offset);
                    if (size == -1) {
                        return null;
                    }
                    offset += size;
                }
                result.add(variable);
            }
            // Success is recorded only after the stream ends cleanly between values.
            returnCode = 1;
        } catch (IOException e) {
            return null;
        } finally {
            // The socket is closed on every path, including the early returns inside try.
            try {
                localSocket.close();
            } catch (IOException e) {
                // ignore
            }
        }
        return result;
    }

}
