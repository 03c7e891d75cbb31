/*
 * When the clean view's entrance animation ends, this listener starts the cleaning screen. It
 * starts a zoom on the progress image, two looping background pulses and a Lottie animation, all
 * found through activity.cleanView, then launches the cleaner's CleanTask. Each pulse loops by
 * restarting the same Animation object from its own end callback and switching the icon's
 * visibility on every cycle. Because views are looked up inside cleanView, that view must be
 * inflated before this listener fires.
 */
package app.clean.anim;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;

/**
 * Runs when the clean view has slid in: it starts the looping cleaning visuals and then launches
 * the cleaning task.
 */
public class CleaningStartListener implements Animation.AnimationListener {
    public final AdvancedCleaningActivity activity;

    public CleaningStartListener(AdvancedCleaningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {


    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // No listener is attached to this zoom, so this code never restarts it, unlike the two
        // background icons.
        ImageView imageProgressJunk = (ImageView) activity.cleanView.findViewById(R.id.bg_progress_junk_scanning);
        imageProgressJunk.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom));

        ImageView bgIcon1 = (ImageView) activity.cleanView.findViewById(R.id.bg_junk_scanning_1);
        Animation zoomBgAnim = AnimationUtils.loadAnimation(
                activity.getApplicationContext(), R.anim.anim_zoom_bg);
        // Restarting on end keeps the background pulse looping.
        zoomBgAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bgIcon1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding and then restarting at once means the icon is shown only while an
                // animation cycle runs. The listener stays attached to zoomBgAnim, so every
                // restart calls back here again and the loop continues until the view's animation
                // is cleared.
                bgIcon1.setVisibility(View.GONE);
                bgIcon1.startAnimation(zoomBgAnim);
            }
        });

        bgIcon1.startAnimation(zoomBgAnim);

        // The second icon repeats the same pattern with its own resource, Animation object and
        // listener. This keeps the two pulses on independent cycles, because each listener
        // restarts only its own animation.
        final ImageView bgIcon2 = (ImageView) activity.cleanView.findViewById(R.id.bg_junk_scanning_2);
        final Animation zoomBgAnim2 = AnimationUtils.loadAnimation(
                activity.getApplicationContext(), R.anim.anim_zoom_bg_2);
        zoomBgAnim2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bgIcon2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bgIcon2.setVisibility(View.GONE);
                bgIcon2.startAnimation(zoomBgAnim2);
            }
        });
        bgIcon2.startAnimation(zoomBgAnim2);

        LottieAnimationView junkScanningAnimation = (LottieAnimationView) activity.cleanView.findViewById(R.id.animation_cleaning_junk_file);
        junkScanningAnimation.playAnimation();

        // The thread pool executor lets the cleaning run in parallel instead of waiting behind
        // other tasks on the default serial executor.
        activity.cleaner.new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
