// Stand-in for Google Mobile Ads (MobileAds.initialize/setRequestConfiguration and the SDK's log helpers), under the name the app calls.
package a.a.n;

import android.content.Context;
import android.util.Log;

import d.f.b.a.a.o;
import d.f.b.a.a.w.c_2;

public final class d_2 {

    public static o requestConfiguration;

    /** MobileAds.initialize: the stand-in has no adapters to start, so the listener is not called. */
    public static void o0(Context context, c_2 listener) {
    }

    /** MobileAds.setRequestConfiguration. */
    public static void m1(o configuration) {
        requestConfiguration = configuration;
    }

    public static void b4(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void R3(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void Y3(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
