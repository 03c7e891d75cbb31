// Stand-in for Google Mobile Ads com.google.android.gms.ads.VideoController (a lock and the remote controller) and its VideoLifecycleCallbacks.
package com.google.android.gms.ads;

public class VideoController {

    public final Object lock = new Object();
    public Object remoteController;
    public VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        synchronized (lock) {
            this.callbacks = callbacks;
        }
    }

    public void setRemoteController(Object controller) {
        synchronized (lock) {
            this.remoteController = controller;
        }
    }

    public static abstract class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
