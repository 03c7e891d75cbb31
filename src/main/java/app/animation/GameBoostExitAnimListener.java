/*
 * Finishes the game-boost animation: when the view animation begins it plays the boost animation,
 * and when it ends it hides the boost views and, 200 ms later, either shows the fast state with a
 * spinning meter on this screen or opens the game whose package name was given. The two callbacks
 * must fire in that order, since the end callback hides what the start callback played.
 */
package app.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

/**
 * The package name is fixed when the listener is constructed.
 */
public class GameBoostExitAnimListener implements Animation.AnimationListener {
    public final GameBoostActivity activity;
    /**
     * May be empty; that value selects the stay-on-screen branch below.
     */
    public final String packageName;

    public GameBoostExitAnimListener(GameBoostActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The boost animation plays alongside the view animation for its whole run.
        activity.animationGameBoost.playAnimation();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animationGameBoost.setVisibility(View.GONE);
        activity.viewBoostAnim.setVisibility(View.GONE);

        // A Handler without a Looper posts to the current thread, here the UI thread, and the
        // branch below runs 200 ms after the boost views are hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty package name stays on this screen and spins the meter; any other is passed
                // to openApp.
                if (packageName.isEmpty()) {
                    activity.tvGameBoostState.setText(R.string.game_boost_fast);
                    Context context = activity.getApplicationContext();
                    Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_roate_fast);
                    // Fill-after keeps the meter at the final angle of the rotation instead of
                    // snapping back to its start.
                    rotateAnim.setFillAfter(true);
                    activity.iconMeterPosition.startAnimation(rotateAnim);
                } else {
                    GameBoostActivity.openApp(activity, packageName);
                }
            }
        }, 200);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
