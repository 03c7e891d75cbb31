/*
 * Drives a CircularLoadingView's arc offset from a float ValueAnimator and shortens the arc by the
 * same amount. This keeps arcOffset + arcLength fixed at startOffset + maxSweep, and the view is
 * redrawn on every frame.
 */
package app.animation;

import android.animation.ValueAnimator;

import daldetra.cpucooler.coolermaster.batterycooler.ui.CircularLoadingView;

public class LoadingViewOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularLoadingView view;
    public final float startOffset;
    public final float maxSweep;

    public LoadingViewOffsetListener(CircularLoadingView view, float startOffset, float maxSweep) {
        this.view = view;
        this.startOffset = startOffset;
        this.maxSweep = maxSweep;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws ClassCastException.
        view.arcOffset = (Float) animation.getAnimatedValue();
        // With startOffset 10, maxSweep 290 and offset 50, arcLength becomes 10 - 50 + 290 = 250.
        // Each unit of offset removes one unit of length.
        view.arcLength = startOffset - view.arcOffset + maxSweep;
        view.invalidate();
    }
}
