package app.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

/**
 * The text is fixed when the listener is constructed.
 */
public class GameBoostExitAnimListener implements Animation.AnimationListener {
    public final GameBoostActivity activity;
    public final String text;

    public GameBoostExitAnimListener(GameBoostActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animationGameBoost.playAnimation();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animationGameBoost.setVisibility(View.GONE);
        activity.viewBoostAnim.setVisibility(View.GONE);

        // Runs 200 ms after the boost views are hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty text stays on this screen and spins the meter; any other text is passed
                // to openApp.
                if (text.isEmpty()) {
                    activity.tvGameBoostState.setText(R.string.game_boost_fast);
                    Context context = activity.getApplicationContext();
                    Animation roateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_roate_fast);
                    // Fill-after keeps the meter at its final angle instead of letting it snap
                    // back.
                    roateAnim.setFillAfter(true);
                    activity.iconMeterPosition.startAnimation(roateAnim);
                } else {
                    GameBoostActivity.openApp(activity, text);
                }
            }
        }, 200);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
