/*
 * Defines a binder interface to the system keystore service, plus a proxy that turns each call
 * into Parcel traffic. Stub.asInterface returns a local implementation when the binder lives in
 * the same process, and otherwise wraps the remote binder in Proxy. Every Proxy method follows the
 * same sequence: write the interface token and arguments, send a numbered transaction, rethrow any
 * exception the remote side reported, read the result, and recycle both parcels. The Stub side
 * answers only the descriptor query and transaction 1; every other code goes to Binder's default
 * handling.
 */
package com.payu.android.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface KeyStoreService extends IInterface {
    public abstract int exist(String key, int uid) throws RemoteException;

    public abstract int delete(String key, int uid) throws RemoteException;

    public abstract byte[] get(String key) throws RemoteException;

    public abstract int insert(String key, byte[] value, int uid, int flags) throws RemoteException;

    public abstract int getState() throws RemoteException;

    static abstract class Stub extends Binder implements KeyStoreService {

        public static KeyStoreService asInterface(IBinder binder) {
            // A null binder yields a null service rather than an exception, so callers must cope
            // with null.
            if (binder == null) {
                return null;
            }
            // A matching local interface means the service is in this process and can be called
            // directly, without parceling.
            IInterface localInterface = binder.queryLocalInterface("android.security.keystore");
            if ((localInterface != null) && ((localInterface instanceof KeyStoreService)))
                return (KeyStoreService) localInterface;
            return new Proxy(binder);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies with the same descriptor string that Proxy writes as its leading token.
                case 1598968902:
                    reply.writeString("android.security.keystore");
                    return true;
                // Transaction 1 is the code Proxy.getState sends. enforceInterface rejects a
                // request whose leading token is a different descriptor before any state is read.
                case 1:
                    data.enforceInterface("android.security.keystore");
                    int state = getState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements KeyStoreService {
            private final IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public int exist(String key, int uid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first because the receiving side checks it before reading any
                    // arguments, as the Stub does with enforceInterface.
                    data.writeInterfaceToken("android.security.keystore");
                    data.writeString(key);
                    data.writeInt(-1);
                    // Flag 0 makes the call wait for the reply, so reply is filled when transact
                    // returns.
                    this.remote.transact(5, data, reply, 0);
                    // readException throws if the service wrote an exception, so a remote failure
                    // never comes back as a plain integer.
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                } finally {
                    // Parcels come from a shared pool, so both are recycled in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public int delete(String key, int uid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.security.keystore");
                    data.writeString(key);
                    data.writeInt(-1);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public byte[] get(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.security.keystore");
                    data.writeString(key);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // createByteArray reads a length-prefixed array and gives null when the
                    // service wrote a null array.
                    byte[] value = reply.createByteArray();
                    return value;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int insert(String key, byte[] value, int uid, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.security.keystore");
                    data.writeString(key);
                    // Reads on the receiving side must mirror this order: key, value, then the two
                    // ints.
                    data.writeByteArray(value);
                    data.writeInt(-1);
                    data.writeInt(1);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.security.keystore");
                    // The request carries only the interface token; the reply is a single status
                    // int.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
