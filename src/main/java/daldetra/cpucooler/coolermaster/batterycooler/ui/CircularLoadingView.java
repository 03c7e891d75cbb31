package daldetra.cpucooler.coolermaster.batterycooler.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.animation.LoadingViewOffsetListener;
import app.animation.LoadingViewTickListener;
import app.animation.LoadingViewUpdateListener;
import app.animation.LoadingViewValueListener;

import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * Indeterminate loader: an arc whose front end grows to MAX_SWEEP, then whose back end follows to
 * leave MIN_SWEEP, while the whole ring turns. The LoadingView listeners move the three fields
 * and the arc is drawn from arcOffset + arcStart over arcLength degrees.
 */
public class CircularLoadingView extends View {

    public static final float MIN_SWEEP = 30f, MAX_SWEEP = 300f;
    public static final int STEPS = 4, STEP_TIME = 600;

    /** Turn of the whole ring, in degrees. */
    public float arcStart = 0;
    /** Angle of the arc's back end, in degrees. */
    public float arcOffset = 0;
    /** Sweep of the arc, in degrees. */
    public float arcLength = MIN_SWEEP;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();
    public AnimatorSet animator;

    public CircularLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.color_blue));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    /** The arc turns only while the view is on screen. */
    public void updateAnimation() {
        if (isAttachedToWindow() && isShown()) {
            if (animator == null) {
                startAnimation();
            }
        } else {
            stopAnimation();
        }
    }

    /**
     * One cycle is STEPS steps of extend then retract; each retract moves the back end by
     * MAX_SWEEP - MIN_SWEEP, so four steps turn it 1080 degrees and the cycle restarts seamlessly.
     */
    public void startAnimation() {
        stopAnimation();
        final AnimatorSet cycle = new AnimatorSet();
        ValueAnimator previous = null;
        for (int step = 0; step < STEPS; step++) {
            float offset = step * (MAX_SWEEP - MIN_SWEEP);
            float turn = step * 180f;
            ValueAnimator extend = ValueAnimator.ofFloat(MIN_SWEEP, MAX_SWEEP).setDuration(STEP_TIME);
            extend.addUpdateListener(new LoadingViewUpdateListener(this));
            ValueAnimator turnExtend = ValueAnimator.ofFloat(turn, turn + 90f).setDuration(STEP_TIME);
            turnExtend.addUpdateListener(new LoadingViewValueListener(this));
            ValueAnimator retract = ValueAnimator.ofFloat(offset, offset + MAX_SWEEP - MIN_SWEEP).setDuration(STEP_TIME);
            retract.addUpdateListener(new LoadingViewOffsetListener(this, offset, MAX_SWEEP));
            ValueAnimator turnRetract = ValueAnimator.ofFloat(turn + 90f, turn + 180f).setDuration(STEP_TIME);
            turnRetract.addUpdateListener(new LoadingViewTickListener(this));
            AnimatorSet.Builder builder = cycle.play(extend).with(turnExtend);
            if (previous != null) {
                builder.after(previous);
            }
            cycle.play(retract).with(turnRetract).after(extend);
            previous = retract;
        }
        cycle.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && animator == cycle) {
                    cycle.start();
                }
            }
        });
        animator = cycle;
        cycle.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            AnimatorSet running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2 + getPaddingLeft();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, arcOffset + arcStart, arcLength, false, paint);
    }
}
