/*
 * This runnable swaps the scanning screen for the result screen on the activity reached through
 * the ScanCallback host. It reads that activity's cleaner and scanViews, and loads each animation
 * with that object's own activity as context. Any exception is caught, so a failure only prints a
 * stack trace.
 */
package app.clean.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity.ScanCallback;

public class FadeRunnable implements Runnable {
    public final ScanCallback host;

    public FadeRunnable(ScanCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Fades the result view in while the scanning views fade out.
        try {
            JunkCleaner cleaner = host.activity.cleaner;
            Animation fadeIn = AnimationUtils.loadAnimation(cleaner.activity, R.anim.anim_fade_zoom_in);
            cleaner.resultView.setVisibility(View.VISIBLE);
            cleaner.resultView
                    .startAnimation(fadeIn);
            JunkScanViews scanViews = host.activity.scanViews;
            Animation fadeOut = AnimationUtils.loadAnimation(scanViews.activity, R.anim.anim_fade_zoom_out_300);
            scanViews.rootView.setVisibility(View.GONE);
            scanViews.rootView.startAnimation(fadeOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
