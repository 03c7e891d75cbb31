/*
 * Sets the view's arcLength to each animated Float, then invalidates the view so the new length is
 * drawn on the next frame; the animator must yield Float values.
 */
package app.animation;

import android.animation.ValueAnimator;

import daldetra.cpucooler.coolermaster.batterycooler.ui.CircularLoadingView;

public class LoadingViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularLoadingView view;

    public LoadingViewUpdateListener(CircularLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.arcLength = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
