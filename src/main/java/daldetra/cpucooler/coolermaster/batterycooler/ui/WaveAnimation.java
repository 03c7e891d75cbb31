/*
 * Draws a background of expanding filled circles driven by its own ValueAnimator. startAnimation
 * runs a value from 0 to 1 forever, each update stores it in progress and calls invalidateSelf,
 * and draw turns progress into one circle per wave. The circles are centred on the drawable's
 * bounds but sized by radius, not by the bounds.
 */
package daldetra.cpucooler.coolermaster.batterycooler.ui;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * Pulsing-ring background: circles grow from the centre to the given radius and fade out, once
 * per animation time. With singleWave off, three waves run a third of a period apart.
 */
public class WaveAnimation extends Drawable implements ValueAnimator.AnimatorUpdateListener {

    public static final int WAVES = 3;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color;
    public int radius;
    /** Alpha (0..1) a wave starts with; it fades to 0 as it reaches the radius. */
    public float startAlpha;
    public long animationTime = 1000;
    public boolean singleWave = true;
    public Interpolator waveInterpolator;
    public ValueAnimator animator;
    public float progress = 0;

    public WaveAnimation(int color, int radius, float startAlpha) {
        this.color = color;
        this.radius = radius;
        this.startAlpha = startAlpha;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void setSingleWave(boolean singleWave) {
        this.singleWave = singleWave;
    }

    public void setWaveInterpolator(Interpolator interpolator) {
        this.waveInterpolator = interpolator;
    }

    /**
     * Cancelling first keeps a single animator feeding progress; changes to time or interpolator
     * made later take effect only on the next call.
     */
    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationTime);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if (waveInterpolator != null) {
            animator.setInterpolator(waveInterpolator);
        }
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // After each repeat the value restarts at 0, so a wave jumps from full radius, where it is
        // already transparent, back to the centre.
        progress = (Float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int waves = singleWave ? 1 : WAVES;
        for (int i = 0; i < waves; i++) {
            // Each wave is shifted by i/waves and wrapped with % 1: with three waves and progress
            // 0.5 the fractions are 0.5, 0.833 and 0.167.
            float fraction = (progress + (float) i / waves) % 1f;
            paint.setColor(color);
            // Setting the colour first restores its own alpha, then this fades it linearly:
            // startAlpha 0.6 at fraction 0.5 gives 255 * 0.6 * 0.5 = 76.
            paint.setAlpha((int) (255 * startAlpha * (1f - fraction)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * fraction, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
