/*
 * Continues the gift sequence once the gift panel's fade-in ends. It swaps the panel's animation
 * for the gift Lottie. When the Lottie finishes, it hides the gift views and either shows the
 * splash's full-screen ad or calls loadAds(true).
 */
package app.results;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class GiftAnimationListener implements Animation.AnimationListener {
    public final SplashScreenView owner;

    public GiftAnimationListener(SplashScreenView splashScreenView) {
        this.owner = splashScreenView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaching the listener means this Animation object stops reporting to it before the
        // Lottie takes over.
        animation.setAnimationListener(null);
        owner.giftMainView.clearAnimation();

        owner.giftLottie = owner.activity.findViewById(R.id.lottie_anim_gift_main);
        owner.giftLottie.setVisibility(View.VISIBLE);
        owner.giftLottie.playAnimation();
        owner.giftLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // giftLottie is set to null inside this block, so only the first end callback
                // after a lookup runs the cleanup and ad step.
                if (owner.giftLottie != null) {
                    owner.giftMainView.setVisibility(View.GONE);
                    owner.giftLottie.setVisibility(View.GONE);
                    owner.giftLottie.clearAnimation();
                    owner.giftLottie = null;

                    // The ad is shown when ads are enabled and an ad manager exists. In the other
                    // cases loadAds(true) runs, which rechecks the network and the preference
                    // itself.
                    if (owner.activity.getSharedPreferences(owner.activity.getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
                        if (owner.adManager != null) {
                            owner.adManager.showAd();
                        } else {
                            owner.loadAds(true);
                        }
                    } else {
                        owner.loadAds(true);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
