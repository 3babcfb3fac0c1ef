/*
 * Talks to the system keystore daemon over a local socket in the reserved namespace, and serves as
 * the base type whose public methods the binder-based subclasses override. Each operation encodes
 * the key as UTF-8 and runs one request and reply exchange through transact. It then reads the
 * status that transact leaves in the state field, and get also uses the returned values. Because
 * state is a single mutable field written during every exchange, concurrent calls on one instance
 * can read each other's status.
 */
package com.payu.android.sdk.internal;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class KeyStoreClient {

    private static final LocalSocketAddress SOCKET_ADDRESS = new LocalSocketAddress(
            "keystore", LocalSocketAddress.Namespace.RESERVED);
    /**
     * Upper bound for any single argument: the largest length the two-byte length prefix can
     * carry.
     */
    private static final int SOCKET_ADDRESS_MAX_LENGTH = 65535;
    private static final int METHOD_GET_STATE = 116;
    private static final int METHOD_GET = 103;
    private static final int METHOD_PUT = 105;
    private static final int METHOD_EXIST = 101;
    private static final int METHOD_DELETE = 100;

    /**
     * Status codes from the daemon. transact copies any other status byte it receives into state,
     * and getState maps these three onto LockState.
     */
    static final int NO_ERROR = 1;
    static final int LOCKED = 2;
    static final int UNINITIALIZED = 3;

    private int state = NO_ERROR;

    KeyStoreClient() {
    }

    public static KeyStoreClient create() {
        return new KeyStoreClient();
    }

    private static byte[] toUtf8Bytes(String key) {
        try {
            return key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true only when the exchange ended with a success status. An IOException, a bad
     * status or a truncated reply leaves state unequal to NO_ERROR.
     */
    public boolean contains(String key) {
        boolean locked = false;
        byte[] bytes = toUtf8Bytes(key);
        transact(METHOD_EXIST, new byte[][]{bytes});
        if (this.state == NO_ERROR) {
            locked = true;
        }
        return locked;
    }

    public boolean delete(String key) {
        boolean unlocked = false;
        byte[] bytes = toUtf8Bytes(key);
        transact(METHOD_DELETE, new byte[][]{bytes});
        if (this.state == NO_ERROR) {
            unlocked = true;
        }
        return unlocked;
    }

    public byte[] get(String key) {
        byte[] bytes = toUtf8Bytes(key);
        // A null list means the exchange failed, and an empty list means success with no values;
        // both give null.
        ArrayList results = transact(METHOD_GET, new byte[][]{bytes});
        if ((results == null) || (results.isEmpty())) {
            return null;
        }
        return (byte[]) results.get(0);
    }

    public boolean put(String key, byte[] value) {
        boolean put = false;
        byte[] bytes = toUtf8Bytes(key);
        // Key and value are sent as two separate length-prefixed arguments. A null value, or one
        // longer than 65535 bytes, makes transact return before connecting, so put returns false.
        transact(METHOD_PUT, bytes, value);
        if (this.state == NO_ERROR) {
            put = true;
        }
        return put;
    }

    public LockState getState() {
        // No arguments are sent, so the request is just the single command byte.
        transact(METHOD_GET_STATE, new byte[0][]);
        switch (this.state) {
            case NO_ERROR:
                return LockState.UNLOCKED;
            case LOCKED:
                return LockState.LOCKED;
            case UNINITIALIZED:
                return LockState.UNINITIALIZED;
        }
        // Reached when the exchange failed before a status byte was read, for example on an
        // IOException, because state then still holds the marker that transact set.
        throw new AssertionError(this.state);
    }

    // Each argument is sent as a 16-bit big-endian length followed by its bytes;
    // the reply is a status byte followed by length-prefixed values.
    private ArrayList<byte[]> transact(int value, byte[]... args) {
        // Reset to a value that matches none of the known codes, so any early return below reads
        // as a failure to callers that check state.
        this.state = 5;
        for (byte[] arg : args) {
            if ((arg == null) || (arg.length > SOCKET_ADDRESS_MAX_LENGTH))
                return null;
        }
        LocalSocket socket = new LocalSocket();
        try {
            socket.connect(SOCKET_ADDRESS);
            OutputStream outputStream = socket.getOutputStream();
            // value is reused: first as the command byte, then as the status byte, then as each
            // entry's high length byte, and finally as the copy offset.
            outputStream.write(value);
            for (byte[] arg : args) {
                // write(int) keeps only the low eight bits, so a 300-byte argument is sent as 1
                // and then 44.
                outputStream.write(arg.length >> 8);
                outputStream.write(arg.length);
                outputStream.write(arg);
            }
            outputStream.flush();
            // Closing the output side tells the daemon the request is complete before the reply is
            // read.
            socket.shutdownOutput();
            InputStream inputStream = socket.getInputStream();
            value = inputStream.read();
            if (value != NO_ERROR) {
                // A status of -1 means the stream ended with no status byte; state then keeps the
                // marker value.
                if (value != -1) {
                    this.state = value;
                }
                return null;
            }
            ArrayList entries = new ArrayList();
            while ((value = inputStream.read()) != -1) {
                int j = inputStream.read();
                if (j == -1)
                    return null;
                // Rebuilds the length from two bytes: reading 1 and then 44 gives 1 << 8 | 44 =
                // 300.
                byte[] entry = new byte[value << 8 | j];
                // read may return fewer bytes than asked, so the loop advances the offset by each
                // count until the entry is full. A stream that ends early discards the whole
                // reply.
                for (value = 0; value < entry.length; value += j) {
                    j = inputStream.read(entry, value, entry.length - value);
                    if (j == -1)
                        return null;
                }
                entries.add(entry);
            }
            this.state = 1;
            return entries;
        } catch (IOException ex) {
            return null;
        } finally {
            try {
                // Runs on every path, including early returns and IOException, so the socket is
                // always closed.
                socket.close();
            } catch (IOException ex2) {
                // noop
            }
        }
    }

    public enum LockState {
        UNLOCKED, LOCKED, UNINITIALIZED
    }
}
