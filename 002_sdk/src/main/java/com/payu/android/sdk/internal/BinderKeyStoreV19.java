/*
 * Binder-backed keystore client that is selected from KitKat on, with the LocalKeyStore operations
 * carried out by a KeyStoreService proxy. fromServiceManager is the only way to build one. Replies
 * equal to 1 mean success, and a RemoteException becomes false or null in every operation except
 * getState, which throws instead.
 */
package com.payu.android.sdk.internal;

import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class BinderKeyStoreV19 extends LocalKeyStore {

    private final KeyStoreService binder;
    private int status = 1;

    /**
     * The hidden ServiceManager class is reached by reflection and getService called with a null
     * receiver as a static method; each reflective failure becomes an unchecked RuntimeException
     * that propagates to KeyStoreFactory.
     */
    public static BinderKeyStoreV19 fromServiceManager() {
        try {
            Class<?> ServiceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = ServiceManagerClass.getMethod("getService", String.class);
            IBinder binder = (IBinder) getServiceMethod.invoke(null, "android.security.keystore");
            return new BinderKeyStoreV19(KeyStoreService.Stub.asInterface(binder));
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

    private BinderKeyStoreV19(KeyStoreService binder) {
        this.binder = binder;
    }

    @Override
    public final boolean contains(String key) {
        // Delegates with uid -1; a reply other than exactly 1, or a RemoteException, gives false.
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
        // Deletion succeeds only on a reply of 1; a failed call reads as false.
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
            // Returns the service's bytes directly; a RemoteException maps to null.
            return binder.getKeyData(key);
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    public final boolean put(String key, byte[] value) {
        // Uses uid -1 and flag 1 for every insert.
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
            // Losing the connection here is treated as impossible and thrown as AssertionError
            // rather than reported as a state.
            throw new AssertionError(e);
        }
        // 1, 2 and 3 map to unlocked, locked and uninitialized; any other code throws
        // AssertionError with that value.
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
