/*
 * Draws a pill-shaped horizontal progress bar. A faint full-length track is drawn first, and over
 * it an opaque fill whose width is progress divided by max, both in the progress color. onMeasure
 * stores the drawing bounds, inset by 2dp on each side. onDraw reads these bounds together with
 * the current progress and max, and each setter calls invalidate so any change is redrawn.
 */
package com.melnovio.weather.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.b.common.util.DensityUtils;

public class RoundProgress extends View {

    private float progress;
    private float max;
    @ColorInt
    private int progressColor;

    private RectF bounds = new RectF();
    private RectF progressRect = new RectF();
    private Paint paint;

    public RoundProgress(Context context) {
        this(context, null);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initDefaults() {
        progress = 0;
        max = 100;
        progressColor = Color.BLACK;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        // Zero or negative values are ignored, so the division in onDraw never uses a zero max.
        // Progress is not re-clamped against a new, smaller max.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Values above max are clamped to max, while negative values are kept as given.
        if (progress > getMax()) {
            this.progress = getMax();
        }
        invalidate();
    }

    public void setProgressBackgroundColor(@ColorInt int color) {
        invalidate();
    }

    public void setProgressColor(@ColorInt int color) {
        this.progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the bar height gives fully rounded ends.
        float radius = bounds.height() / 2f;
        // 绘制背景
        paint.setColor(progressColor);
        // The same color at alpha 40 out of 255 forms the faint track.
        paint.setAlpha(40);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        // 绘制前景色
        paint.setAlpha(0xFF);
        progressRect.set(bounds.left, bounds.top, bounds.left + bounds.width() * progress / max,
                bounds.bottom);
        // A fill narrower than the bar height cannot form a rounded rectangle, so a circle of the
        // bar's radius is drawn at the left end instead. For example, with bounds 200 by 20 and
        // progress 5 of 100, the fill is 10 px wide, which is under 20, so a circle of radius 10
        // is drawn.
        if (progressRect.width() < radius * 2) {
            canvas.drawCircle(progressRect.left + radius, progressRect.top + radius, radius, paint);
        } else {
            canvas.drawRoundRect(progressRect, radius, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int margin = DensityUtils.dp2px(2);
        bounds.set(margin, margin, getMeasuredWidth() - margin, getMeasuredHeight() - margin);
    }
}
