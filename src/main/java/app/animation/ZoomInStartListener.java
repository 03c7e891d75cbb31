/*
 * Chains the fast-charging screen's animations into the boost work. When the animation it listens
 * to ends, it makes the activity's optimizeView visible and zooms it in. When that zoom-in ends,
 * it starts a new BoostTask on the thread pool executor.
 */
package app.animation;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.FastChargingActivity;

public class ZoomInStartListener implements Animation.AnimationListener {

    public final FastChargingActivity activity;

    public ZoomInStartListener(FastChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {

        // A fresh zoom-in animation and listener are built on every end event, so each pass
        // schedules its own boost task.
        Animation zoomInAnimation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.anim_zoom_in);
        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks rather
                // than queue on the default serial executor.
                activity.new BoostTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // The view is made visible before the zoom-in starts, so the animation is drawn from its
        // first frame.
        this.activity.optimizeView.setVisibility(View.VISIBLE);
        this.activity.optimizeView.startAnimation(zoomInAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
