// Stand-in for Google Mobile Ads' internal remote ad manager interface.
package com.google.android.gms.ads.internal;

import android.os.RemoteException;

public interface AdManager {
    void setFullScreenContentCallback(FullScreenContentCallbackWrapper callback) throws RemoteException;
}
