/*
 * Counts stopped apps on the cool-down screen: each icon animation that ends hides its icon and
 * raises the activity's counter by one, which is then shown as text.
 */
package app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownCountAnimListener implements Animation.AnimationListener {
    public final CoolDownActivity activity;
    public final ImageView view;

    public CoolDownCountAnimListener(CoolDownActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // One increment per finished animation; with three icons finishing, appStopCount rises by
        // three and the text last shows that total.
        activity.appStopCount++;
        activity.stoppedCountText.setText(String.format(Locale.getDefault(), "%d", activity.appStopCount));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
