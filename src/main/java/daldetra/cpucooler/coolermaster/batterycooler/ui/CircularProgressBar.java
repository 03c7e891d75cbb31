/*
 * Draws a gauge in three layers on each onDraw: a faint full track, a progress arc over the same
 * path, then a small dot on that path at markerProgress. Both setters clamp to 0..1 and
 * invalidate, so the next frame picks up the value.
 */
package daldetra.cpucooler.coolermaster.batterycooler.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring gauge: a 270° track, an arc filled to progress (0 to 1) and a dot marking the target.
 */
public class CircularProgressBar extends View {
    /**
     * Android measures arc angles clockwise from 3 o'clock, so 135 starts at lower left and the
     * 270 sweep ends at 405, that is 45 at lower right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float strokeWidth;
    private float progress;
    private float markerProgress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.parseColor("#FFC107"));
        markerPaint.setColor(Color.WHITE);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = Math.max(0f, Math.min(1f, markerProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Insetting by a whole stroke width keeps the half stroke outside the arc line inside the
        // view, and also the marker dot, which reaches 0.75 stroke widths past that line.
        float inset = strokeWidth;
        // The square is centred in non-square views: a 200 by 100 view gives size 100, so the
        // square starts 50 px in horizontally before the inset.
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(bounds, START_ANGLE, SWEEP, false, trackPaint);
        canvas.drawArc(bounds, START_ANGLE, SWEEP * progress, false, progressPaint);
        // Uses the same angle system as drawArc, with y pointing down, so cos and sin put the dot
        // on the drawn arc; markerProgress 0.5 gives 270, straight up.
        double angle = Math.toRadians(START_ANGLE + SWEEP * markerProgress);
        float radius = bounds.width() / 2f;
        canvas.drawCircle(bounds.centerX() + (float) (radius * Math.cos(angle)),
                bounds.centerY() + (float) (radius * Math.sin(angle)), strokeWidth * 0.75f, markerPaint);
    }
}
