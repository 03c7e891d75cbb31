/*
 * Writes each animated Float to the view's arcStart. No invalidate is called, so the change shows
 * only on the view's next redraw.
 */
package app.animation;

import android.animation.ValueAnimator;

import daldetra.cpucooler.coolermaster.batterycooler.ui.CircularLoadingView;

public class LoadingViewValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularLoadingView view;

    public LoadingViewValueListener(CircularLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.arcStart = (Float) animation.getAnimatedValue();
    }
}
