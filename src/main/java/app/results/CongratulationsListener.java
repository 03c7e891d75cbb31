/*
 * Plays a Lottie animation once the move-up animation on the results page's congratulations block
 * ends, making that animation view visible first.
 */
package app.results;

import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class CongratulationsListener implements Animation.AnimationListener {
    public final ResultsPage page;

    public CongratulationsListener(ResultsPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is looked up only when the animation ends, so the page's context must be an
        // AppCompatActivity whose layout holds this view.
        LottieAnimationView lottieAnimationView = ((AppCompatActivity) page.context).findViewById(R.id.lottie_anim_congratulations);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }
}
