/*
 * Wraps the system keystore service, reached over binder, behind the KeyStoreClient API, replacing
 * the parent's socket transport with one remote call per operation. connect finds the service
 * through the hidden ServiceManager by reflection. Each override then turns the integer or byte
 * reply into a boolean, byte array or LockState. A RemoteException makes contains, delete and put
 * return false and get return null. getState instead escalates it to an AssertionError.
 */
package com.payu.android.sdk.internal;

import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binder-based client chosen for API 18. contains and delete go to the service's exist and delete.
 * Success means the service answered NO_ERROR.
 */
final class JellyBeanKeyStoreClient extends KeyStoreClient {

    private final KeyStoreService service;
    private int state = KeyStoreClient.NO_ERROR;

    private JellyBeanKeyStoreClient(KeyStoreService service) {
        this.service = service;
    }

    /**
     * Every reflection failure is rethrown as an unchecked RuntimeException, so
     * KeyStoreClientFactory.create sees no checked exceptions. If no service is registered, the
     * binder is null, asInterface returns null, and later calls on this client throw
     * NullPointerException.
     */
    public static JellyBeanKeyStoreClient connect() {
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");

            Method getService = serviceManager.getMethod("getService",
                    String.class);

            // getService is static, so invoke is given null as its target.
            IBinder binder = (IBinder) getService.invoke(null,
                    "android.security.keystore");
            KeyStoreService keyStoreService = KeyStoreService.Stub.asInterface(binder);

            return new JellyBeanKeyStoreClient(keyStoreService);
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

    private boolean checkExists(String key, int uid) {
        try {
            int i = this.service.exists(key, -1);
            return i == KeyStoreClient.NO_ERROR;
        } catch (RemoteException e) {
        }
        return false;
    }

    @Override
    public boolean contains(String key) {
        return checkExists(key, -1);
    }

    private boolean deleteEntry(String key, int uid) {
        try {
            int i = this.service.delete(key, -1);
            return i == KeyStoreClient.NO_ERROR;
        } catch (RemoteException e) {
        }
        return false;
    }

    @Override
    public boolean delete(String key) {
        return deleteEntry(key, -1);
    }

    @Override
    public byte[] get(String key) {
        try {
            byte[] value = this.service.getKeyData(key);
            return value;
        } catch (RemoteException ex) {
        }
        return null;
    }

    @Override
    public boolean put(String key, byte[] value) {
        return putEntry(key, value, -1, 1);
    }

    private boolean putEntry(String key, byte[] value, int uid, int flags) {
        try {
            int i = this.service.putKeyData(key, value, -1, 1);
            return i == KeyStoreClient.NO_ERROR;
        } catch (RemoteException e) {
        }
        return false;
    }

    @Override
    public KeyStoreClient.LockState getState() {
        int code;
        try {
            // Unlike the other operations, a failed remote call here is not read as a negative
            // answer but surfaces as an AssertionError that wraps the RemoteException.
            code = this.service.getServiceState();
        } catch (RemoteException ex) {
            throw new AssertionError(ex);
        }
        // The three known status codes map onto LockState. Any other code, for example an error
        // status, ends in an AssertionError carrying that code.
        switch (code) {
            case KeyStoreClient.NO_ERROR:
                return LockState.UNLOCKED;
            case KeyStoreClient.LOCKED:
                return LockState.LOCKED;
            case KeyStoreClient.UNINITIALIZED:
                return LockState.UNINITIALIZED;
        }
        throw new AssertionError(code);
    }
}
