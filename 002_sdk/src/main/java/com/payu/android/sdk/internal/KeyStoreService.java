/*
 * Binder interface for talking to the platform keystore service, identified by the descriptor
 * android.security.keystore. Callers turn a raw IBinder into this interface with Stub.asInterface.
 * That returns a same-process implementation when one is registered, and otherwise wraps the
 * binder in Proxy. Proxy marshals each call into a Parcel, sends it with a fixed transaction code
 * and reads the reply, rethrowing any remote exception before reading the result. On the receiving
 * side, Stub answers only the service-state and interface-descriptor transactions itself; every
 * other code goes to the Binder default.
 */
package com.payu.android.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KeyStoreService extends IInterface {
    int delete(String alias, int uid) throws RemoteException;

    int exists(String alias, int uid) throws RemoteException;

    byte[] getKeyData(String alias) throws RemoteException;

    int putKeyData(String alias, byte[] keyData, int uid, int flags) throws RemoteException;

    int getServiceState() throws RemoteException;

    public abstract class Stub extends Binder implements KeyStoreService {
        /**
         * Client-side stub; every method writes the interface token first, so the receiving side
         * can check it with enforceInterface.
         */
        static final class Proxy implements KeyStoreService {
            /**
             * The remote binder that all transactions go through; asBinder returns it unchanged.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final int delete(String alias, int uid) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in finally, reply
                // first, whether the call succeeds or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.security.keystore");
                    data.writeString(alias);
                    data.writeInt(-1);
                    // Code 4 selects delete, and the numbering used across Proxy must match the
                    // receiving side; flag 0 makes the call wait for the reply.
                    this.remote.transact(4, data, reply, 0);
                    // Rethrows an exception written by the remote side before any result is read,
                    // so a failed call never returns a value.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final int exists(String alias, int uid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.security.keystore");
                    data.writeString(alias);
                    data.writeInt(-1);
                    // Code 5 selects exists; the reply is read the same way as for delete.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final byte[] getKeyData(String alias) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.security.keystore");
                    data.writeString(alias);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // createByteArray returns the array the remote wrote, or null if it wrote a
                    // null array.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final int putKeyData(String alias, byte[] keyData, int uid, int flags) throws
                    RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.security.keystore");
                    data.writeString(alias);
                    // The order alias, key bytes, then two ints forms the request layout for code
                    // 3; reordering these writes changes what the receiver reads.
                    data.writeByteArray(keyData);
                    data.writeInt(-1);
                    data.writeInt(1);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final int getServiceState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.security.keystore");
                    // Code 1 carries only the interface token; the reply holds a single int state.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }


        /**
         * Returns null for a null binder instead of wrapping it.
         */
        public static KeyStoreService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // A matching local interface means the binder lives in this process, so calls go
            // straight to it without parcels; otherwise a Proxy is created.
            IInterface localInterface = binder.queryLocalInterface("android.security.keystore");
            return localInterface != null && (localInterface instanceof KeyStoreService) ? ((KeyStoreService) localInterface) : new
                    KeyStoreService.Stub.Proxy(binder);
        }

        @Override  // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            switch (code) {
                case 1: {
                    // Throws if the token in the parcel does not match this descriptor, before any
                    // work is done.
                    data.enforceInterface("android.security.keystore");
                    int state = this.getServiceState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }
                // This code asks for the interface descriptor and is answered without an interface
                // check.
                case 1598968902: {
                    reply.writeString("android.security.keystore");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }

        }
    }

}
