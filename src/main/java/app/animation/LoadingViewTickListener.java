/*
 * Copies each animated Float into the view's arcStart. It does not call invalidate, so the new
 * start appears only when the view is next redrawn for another reason.
 */
package app.animation;

import android.animation.ValueAnimator;

import daldetra.cpucooler.coolermaster.batterycooler.ui.CircularLoadingView;

public class LoadingViewTickListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularLoadingView view;

    public LoadingViewTickListener(CircularLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.arcStart = (Float) animation.getAnimatedValue();
    }
}
