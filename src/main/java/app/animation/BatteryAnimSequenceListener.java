/*
 * Chains the reveal of the scan results once the animation it listens to ends: the scan-done info
 * zooms in, then the heating-apps panel slides in from the right and the bottom panel zooms in,
 * and 100 ms later the app list becomes visible and its rows animate in. Every view is reached
 * through public fields of the held BatteryOptimiseActivity, so those fields must be bound before
 * the first animation finishes.
 */
package app.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.BatteryOptimiseActivity;

public class BatteryAnimSequenceListener implements Animation.AnimationListener {
    public final BatteryOptimiseActivity activity;

    public BatteryAnimSequenceListener(BatteryOptimiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_in_move);
        // This listener is attached before the animation is started at the end of the method, so
        // its end callback is in place when the zoom runs.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_slide_from_right);
                activity.heatingAppsLayout.setVisibility(View.VISIBLE);
                activity.heatingAppsLayout.startAnimation(animIn);

                // A second instance is loaded for the bottom panel instead of reusing the first,
                // so each view runs its own Animation object.
                animIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_in_move);
                activity.bottomLayout.setVisibility(View.VISIBLE);
                activity.bottomLayout.startAnimation(animIn);

                activity.updateCheckBoxState();

                // A Handler made without a Looper uses the current thread's, here the UI thread,
                // so the list reveal runs there 100 ms after the panels start.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.heatingAppsRecyclerView.setVisibility(View.VISIBLE);

                        RecyclerView recyclerView = activity.heatingAppsRecyclerView;
                        Context context = recyclerView.getContext();
                        // Setting the layout animation, rebinding the rows and then scheduling
                        // makes each row play the controller's animation on the next layout pass;
                        // without scheduleLayoutAnimation the rows would just appear.
                        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation);
                        recyclerView.setLayoutAnimation(controller);
                        //noinspection ConstantConditions
                        recyclerView.getAdapter().notifyDataSetChanged();
                        recyclerView.scheduleLayoutAnimation();
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        activity.scanDoneInfoLayout.setVisibility(View.VISIBLE);
        activity.scanDoneInfoLayout.startAnimation(anim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
