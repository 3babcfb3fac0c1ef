/*
 * Reaches the Android keystore system service through a Binder proxy, offering LocalKeyStore's
 * operations without its socket protocol. Instances come only from fromServiceManager, which looks
 * the service up by reflection. Each operation counts a reply of exactly 1 as success and turns
 * RemoteException into false or null, except getState, which throws.
 */
package com.payu.android.sdk.internal;

import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class BinderKeyStoreV18 extends LocalKeyStore {

    private final KeyStoreService binder;
    private int status = 1;

    /**
     * ServiceManager is not in the public SDK, so getService is invoked reflectively as a static
     * call; every lookup failure is rethrown as RuntimeException, with no fallback to the socket
     * client.
     */
    public static BinderKeyStoreV18 fromServiceManager() {
        try {
            Class<?> ServiceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = ServiceManagerClass.getMethod("getService", String.class);
            IBinder binder = (IBinder) getServiceMethod.invoke(null, "android.security.keystore");
            return new BinderKeyStoreV18(KeyStoreService.Stub.asInterface(binder));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    private BinderKeyStoreV18(KeyStoreService binder) {
        this.binder = binder;
    }

    @Override
    public final boolean contains(String key) {
        // Public operations pass -1 as the uid; the result is true only when exists replies
        // exactly 1.
        return containsKey(key, -1);
    }

    private boolean containsKey(String key, int uid) {
        try {
            return (binder.exists(key, uid) == 1);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public final boolean delete(String key) {
        return deleteKey(key, -1);
    }

    private boolean deleteKey(String key, int uid) {
        try {
            return (binder.delete(key, uid) == 1);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public final byte[] get(String key) {
        try {
            // A RemoteException yields null, the same result LocalKeyStore.get gives for a failed
            // request.
            return binder.getKeyData(key);
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    public final boolean put(String key, byte[] value) {
        // Inserts with uid -1 and flag 1; any other reply, or a RemoteException, reports false.
        return insertKey(key, value, -1, 1);
    }

    private boolean insertKey(String key, byte[] value, int uid, int flag) {
        try {
            return (binder.putKeyData(key, value, uid, flag) == 1);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public final KeyStoreState getState() {
        int state;
        try {
            state = binder.getServiceState();
        } catch (RemoteException e) {
            // A broken connection is not mapped to a state but raised as AssertionError.
            throw new AssertionError(e);
        }
        // Codes 1, 2 and 3 become unlocked, locked and uninitialized; anything else throws
        // AssertionError carrying the code.
        switch (state) {
            case 1:
                return KeyStoreState.UNLOCKED;
            case 2:
                return KeyStoreState.LOCKED;
            case 3:
                return KeyStoreState.UNINITIALIZED;
            default:
                throw new AssertionError(state);
        }
    }

}
