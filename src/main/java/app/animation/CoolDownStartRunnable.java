/*
 * Runs when the installed-app scan task finishes. It marks the task's activity as cool-down
 * finished and paused, then zooms the scanning view out; when the zoom ends,
 * CoolDownEnterAnimationListener reveals the results.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownStartRunnable implements Runnable {
    private final CoolDownActivity.InstalledAppScanTask task;

    public CoolDownStartRunnable(CoolDownActivity.InstalledAppScanTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.coolDownFinished = true;
        task.activity.isPaused = true;
        Animation enterAnimation = AnimationUtils.loadAnimation(task.activity.getApplicationContext(), R.anim.anim_zoom_out);
        enterAnimation.setAnimationListener(new CoolDownEnterAnimationListener(task.activity));
        // Visibility is set to GONE before the zoom starts. From here on, the next step is driven
        // by the animation's end callback.
        task.activity.scanningView.setVisibility(View.GONE);
        task.activity.scanningView.startAnimation(enterAnimation);
    }
}
