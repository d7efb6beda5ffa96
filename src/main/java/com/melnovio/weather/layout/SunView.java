/*
 * Draws a dashed arc spanning 135 degrees across the top of a circle, from 202.5 to 337.5 degrees,
 * above a dashed baseline. A sun icon is animated along it to the point the current time has
 * reached between a start and an end time. onMeasure sizes the view to the arc and stores arcRect,
 * and setTimeRange stores the range as minutes of the day. startAnimation needs both; it builds
 * the travelled part of the arc and runs an animator that moves the sun and grows a solid arc
 * behind it. onDraw reads the state the animator writes: sunX, sunY, sweepAngle and animatedValue.
 */
package com.melnovio.weather.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.b.common.util.DensityUtils;
import com.melnovio.weather.R;

import java.util.Calendar;
import java.util.TimeZone;

public class SunView extends View {

    private static final int arcColor = Color.parseColor("#33B0FF");
    private int startMinutes;
    private int endMinutes;

    private Paint paint;
    private RectF arcRect;
    private Path arcPath;
    private PathMeasure pathMeasure;
    private float sunX = 0f;
    private float sunY = 0f;
    private final float[] posTan = new float[2];
    private Drawable sunDrawable;
    private float sweepAngle;
    private PorterDuffXfermode clearXfermode;
    private PathEffect dashEffect;
    private float strokeWidth;
    private int padding;
    private int contentWidth;
    private int contentHeight;
    private float animatedValue;

    public SunView(Context context) {
        this(context, null);
    }

    public SunView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(arcColor);
        paint.setAntiAlias(true);
        arcPath = new Path();
        arcRect = new RectF();
        strokeWidth = DensityUtils.dp2px(1);
        padding = DensityUtils.dp2px(16);
        // 初始化太阳图形
        sunDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_sun, null);
        if (sunDrawable != null) {
            sunDrawable.setBounds(0, 0, 80, 80);
        }
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        dashEffect = new DashPathEffect(new float[]{DensityUtils.dp2px(3), DensityUtils.dp2px(3) * 2}, 0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(arcColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(0xFF);
        // The solid stroke covers only the part already travelled, measured from the left end of
        // the arc.
        canvas.drawArc(arcRect, 180f + 22.5f, sweepAngle, false, paint);
        // The offscreen layer spans arcRect down to 20 px above the circle's center. Inside it,
        // the clear below erases only the tint and leaves the arcs drawn outside the layer
        // untouched.
        int flag = canvas.saveLayer(arcRect.left, arcRect.top, arcRect.right,
                arcRect.top + arcRect.height() / 2f - 20f, null, Canvas.ALL_SAVE_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(20);
        // Fills the segment between the arc and its chord at a low alpha.
        canvas.drawArc(arcRect, 180f + 22.5f, 135f, false, paint);
        paint.setXfermode(clearXfermode);
        // Erasing everything to the right of the sun leaves the tint only over the part of the arc
        // already passed.
        canvas.drawRect(sunX, arcRect.top, arcRect.right, arcRect.top + arcRect.height() / 2f - 20f, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(flag);
        paint.setColor(arcColor);
        paint.setPathEffect(dashEffect);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // 绘制背景弧线
        canvas.drawArc(arcRect, 180f + 22.5f, 135f, false, paint);
        // The chord joining the arc's ends lies at padding plus contentHeight from the top, which
        // is exactly this baseline, so the dashed line closes the segment.
        canvas.drawLine(padding, getMeasuredHeight() - padding,
                getMeasuredWidth() - padding, getMeasuredHeight() - padding, paint);
        paint.setPathEffect(null);
        // 绘制小太阳图形
        for (int i = 2; i >= 0; i--) {
            int save = canvas.save();
            // The drawable's bounds are 80 by 80, set in init. Shifting by 40 centers it on the
            // sun point, and rotating about (40, 40) spins it about its own center, using the
            // animated path distance as the angle in degrees.
            canvas.translate(sunX - 40f, sunY - 40f);
            canvas.rotate(animatedValue, 40f, 40f);
            sunDrawable.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - (padding * 2);
        double radians = Math.toRadians(22.5);
        int radius = (int) (contentWidth / 2 / Math.cos(radians));
        // Cutting 22.5 degrees off each side, the half width gives radius = half / cos 22.5, and
        // the arc rises radius minus half times tan 22.5 above its chord. For contentWidth 400,
        // half is 200, radius truncates to 216, and the height is 216 - 82.8, which truncates to
        // 133.
        contentHeight = (int) (radius - contentWidth / 2 * Math.tan(radians));
        int width = MeasureSpec.makeMeasureSpec(contentWidth + (padding * 2), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(contentHeight + (padding * 2), MeasureSpec.EXACTLY);
        setMeasuredDimension(width, height);
        int centerX = getMeasuredWidth() / 2;
        // The circle's top sits at the top padding, so the arc's highest point touches it.
        int centerY = padding + radius;
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    /**
     * Both strings need an hour and a minute separated by a colon; parseTime throws if a part is
     * missing or not a number.
     */
    public void setTimeRange(String start, String end) {
        startMinutes = parseTime(start);
        endMinutes = parseTime(end);
    }

    public int parseTime(String timeStr) {
        String[] split = timeStr.split(":");
        int hour = Integer.parseInt(split[0]);
        int minutes = Integer.parseInt(split[1]);
        return toMinutes(hour, minutes);
    }

    public int toMinutes(int hour, int min) {
        // For example, 6 and 30 give 390 minutes.
        return hour * 60 + min;
    }

    public int minutesOf(Calendar calendar) {
        return toMinutes(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void startAnimation() {
        Calendar calendar = Calendar.getInstance();
        int currentMinutes = minutesOf(calendar);
        calendar.setTimeZone(TimeZone.getDefault());
        // t is the fraction of the range that has passed. With 06:00 to 18:00 and a current time
        // of 12:00, t = (720 - 360) / 720 = 0.5, so value is 67.5 degrees. Times outside the range
        // clamp the angle to 0 or 135.
        float t = (currentMinutes - startMinutes) * 1.0f / (endMinutes - startMinutes);
        float value = t * 135f;
        if (value > 135f) {
            value = 135f;
        } else if (value < 0) {
            value = 0;
        }
        arcPath = new Path();
        final float[] pos = new float[2];
        // At 0 the path is one point without length and getPosTan leaves pos and posTan as they
        // are: they start at the arc's left end, with nothing travelled.
        Path startPath = new Path();
        startPath.arcTo(arcRect, 180f + 22.5f, 135f, false);
        new PathMeasure(startPath, false).getPosTan(0f, pos, posTan);
        // Must run after measurement, because arcRect stays empty until onMeasure sets it.
        arcPath.arcTo(arcRect, 180f + 22.5f, value, false);
        pathMeasure = new PathMeasure(arcPath, false);
        // The animator runs over the travelled arc length in pixels. With radius 216 and 67.5
        // degrees, it runs from 0 to about 254. PathMeasure pins distances beyond the length to
        // the end point, so the overshoot holds the sun at the end.
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, pathMeasure.getLength());
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(3000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                pathMeasure.getPosTan(animatedValue, pos, posTan);
                sunX = pos[0];
                sunY = pos[1];
                // The arc's tangent points at -67.5 degrees at its start and at 67.5 at its end.
                // Adding 67.5 therefore turns the tangent angle into the degrees travelled, from 0
                // to 135, which onDraw uses as the sweep of the solid arc.
                sweepAngle = (float) Math.toDegrees(Math.atan2(posTan[1], posTan[0])) + 67.5f;
                ViewCompat.postInvalidateOnAnimation(SunView.this);
            }
        });
        animator.start();
    }
}
