/*
 * Runs when the app scan completes and switches the battery screen from scanning to results,
 * handing the next step to BatteryAnimSequenceListener.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;

public class BatteryOptimiseRunnable implements Runnable {
    public final BatteryOptimiseActivity.ScanAppsTask owner;

    public BatteryOptimiseRunnable(BatteryOptimiseActivity.ScanAppsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BatteryOptimiseActivity activity = owner.activity;
        // Set before the try block, so the flag is true even if the UI updates below throw.
        activity.coolDownFinished = true;
        try {
            // The notice text gets the size of appList formatted with the default locale, e.g. a
            // size of 4 fills the string's number with 4.
            activity.cpuTempNoticeText.setText(String.format(Locale.getDefault(),
                    activity.getString(R.string.app_draining_your_battery), activity.appList.size()));
            Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_out);
            anim.setAnimationListener(new BatteryAnimSequenceListener(activity));
            activity.scanningLayout.setVisibility(View.GONE);
            activity.scanningLayout.startAnimation(anim);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
