// Stand-in for Google Mobile Ads' internal MediaContent implementation (the remote media content and its video controller).
package com.google.android.gms.ads.internal;

import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;

public class MediaContentImpl {

    public final Remote remote;
    public final VideoController videoController = new VideoController();

    public MediaContentImpl(Remote remote) {
        this.remote = remote;
    }

    public interface Remote {
        Object getVideoController() throws RemoteException;
    }
}
