package app.animation;

import android.animation.ValueAnimator;

import daldetra.cpucooler.coolermaster.batterycooler.ui.CircularLoadingView;

/**
 * Moves view.arcOffset and shrinks the arc by the same amount, then redraws.
 */
public class LoadingViewOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularLoadingView view;
    public final float startValue;
    public final float endValue;

    public LoadingViewOffsetListener(CircularLoadingView view, float start, float end) {
        this.view = view;
        this.startValue = start;
        this.endValue = end;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.arcOffset = (Float) animation.getAnimatedValue();
        // With start 10, end 290 and offset 50, arcLength becomes 10 - 50 + 290 = 250. Each unit
        // of offset removes one unit of length.
        view.arcLength = startValue - view.arcOffset + endValue;
        view.invalidate();
    }
}
