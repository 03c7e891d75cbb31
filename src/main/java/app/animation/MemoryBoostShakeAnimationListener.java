/*
 * Animates one running-app icon being closed, after the listened animation ends. The icon first
 * shakes, then plays the close-out animation. Only when the close-out finishes is the icon hidden,
 * the activity's stoppedAppCount raised by one and the new count shown in appStoppedCountText.
 * Each step starts only from the previous step's end callback, so the count rises once per icon
 * per run.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;

public class MemoryBoostShakeAnimationListener implements Animation.AnimationListener {
    private final MemoryBoostActivity activity;
    private final ImageView view;

    public MemoryBoostShakeAnimationListener(MemoryBoostActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The listener is attached before startAnimation below, so the end of the shake is always
        // caught.
        Animation shakeAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_shake);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                Animation outAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_close_running_app_out);
                outAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        view.setVisibility(View.GONE);
                        // The counter lives on the activity and is shared by every icon's
                        // listener. With three icons, the text reads 1, 2, then 3 as each
                        // close-out ends.
                        activity.stoppedAppCount++;
                        // Formatting with Locale.getDefault() renders the number in the user's
                        // locale digits.
                        activity.appStoppedCountText.setText(String.format(Locale.getDefault(), "%d", activity.stoppedAppCount));
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {

                    }
                });
                view.startAnimation(outAnimation);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
        view.startAnimation(shakeAnimation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
