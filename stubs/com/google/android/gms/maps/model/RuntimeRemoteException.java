/*
 * Stand-in for the Google Maps SDK's RuntimeRemoteException (the real SDK needs Google Play services on the device):
 * the unchecked wrapper the SDK throws when its remote map service fails.
 */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {

    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
