/*
 * Bridges ScanAppsTask to the memory boost result screen. It reaches the activity through the task
 * and sets scanFinished. It fills in the percent and notice texts while the zoom is still running,
 * and leaves the reveal of the results to MemoryBoostEnterAnimationListener once the zoom ends.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.utils.AppUtils;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;

/**
 * Runs when the app scan ends. It zooms the scanning layout out, sets the used RAM percent, and sets
 * the notice with the number of apps in appList.
 */
public class MemoryBoostStartRunnable implements Runnable{
    private final MemoryBoostActivity.ScanAppsTask task;

    public MemoryBoostStartRunnable(MemoryBoostActivity.ScanAppsTask task){
        this.task = task;
    }

    @Override
    public void run() {
        // scanFinished is set outside the try block, so it is already true even if loading the
        // animation or reading RAM throws.
        task.activity.scanFinished = true;
        try {
            Animation enterAnimation = AnimationUtils.loadAnimation(task.activity.getApplicationContext(), R.anim.anim_zoom_out);
            enterAnimation.setAnimationListener(new MemoryBoostEnterAnimationListener(task.activity));
            task.activity.scanningLayout.setVisibility(View.GONE);
            task.activity.scanningLayout.startAnimation(enterAnimation);

            // The percent is written as a bare number with no sign added here; for example, 63 is
            // shown as 63.
            int usedRamPercent = AppUtils.getUsedRamPercent(task.activity);
            task.activity.tempValueText.setText(String.format(Locale.getDefault(), "%d", usedRamPercent));
            // memory_killers_found serves as a format string, with appList.size() as its argument,
            // so the count reflects the list size at this moment.
            task.activity.tempNoticeText.setText(String.format(Locale.getDefault(),
                    task.activity.getString(R.string.memory_killers_found), task.activity.appList.size()));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
