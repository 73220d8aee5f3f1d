/*
 * Draws four filled concentric circles, then a sweep-gradient disc rotated by a matrix. onMeasure
 * sets the size and builds the size-dependent shaders. setScanning starts or stops
 * RadarRotateTask, which turns matrix and redraws the view through the package-private fields.
 */
package com.talberel.bluetoothconfigphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.talberel.bluetoothconfigphone.storage.DensityUtil;

/**
 * 雷达搜索自定义控件
 */
public class RadarView extends View {
    /**
     * The rotation is shared with RadarRotateTask, which resets it each step; onDraw applies it
     * only while scanning.
     */
    Matrix matrix;
    private Shader outerShader, middleShader, innerShader, sweepShader;
    private Paint corePaint, outerPaint, centerPaint, innerPaint, sweepPaint;
    /**
     * Set in onMeasure, so both are zero until the first measure pass.
     */
    int width, height;
    /**
     * These are the circle radii as fractions of width, core to outer; 0.5 makes the outer circle
     * span the full width.
     */
    private float[] RATIO = { 0.32f, 0.39f, 0.45f, 0.5f };
    /**
     * The sweep angle in degrees, kept in [0, 360) by RadarRotateTask.
     */
    float deg;
    /**
     * The view uses 216 dp for a dimension unless the parent gives an exact size.
     */
    private int width_default_dp = 216;
    private int height_default_dp = 216;
    /**
     * A single task instance lets removeCallbacks find and remove the posted loop.
     */
    private Runnable runnable = new RadarRotateTask(this);
    /**
     * This starts true, but rotation begins only after setScanning(true) posts the task.
     */
    private boolean isShow = true;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only colours and styles are set here; the gradient shaders depend on the measured size, so
     * onMeasure attaches them.
     */
    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        corePaint = new Paint();
        corePaint.setColor(Color.parseColor("#99ffffff"));
        corePaint.setAntiAlias(true);
        corePaint.setStrokeWidth(1);
        corePaint.setStyle(Style.FILL);
        centerPaint = new Paint();
        centerPaint.setColor(Color.parseColor("#997ebeff"));
        centerPaint.setAntiAlias(true);
        centerPaint.setStrokeWidth(1);
        centerPaint.setStyle(Style.FILL);
        innerPaint = new Paint();
        innerPaint.setColor(Color.parseColor("#9957aaff"));
        innerPaint.setAntiAlias(true);
        innerPaint.setStrokeWidth(1);
        innerPaint.setStyle(Style.FILL);
        outerPaint = new Paint();
        outerPaint.setColor(Color.parseColor("#99198bff"));
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeWidth(1);
        outerPaint.setStyle(Style.FILL);
        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
        sweepPaint.setStrokeWidth(1);
        sweepPaint.setColor(Color.parseColor("#ffffffff"));
        sweepPaint.setStyle(Style.FILL_AND_STROKE);
        matrix = new Matrix();
    }

    /**
     * 测量具体大小
     * @param width_default 默认大小
     * @param measureSpec 测量规格
     * @return 测量结果
     */
    private static int measureDimension(int width_default, int measureSpec) {
        // EXACTLY takes the parent's size. AT_MOST and UNSPECIFIED both take the default, even
        // above an AT_MOST limit: a 300 px limit with a 432 px default gives 432.
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = width_default;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = width_default;
                break;
        }
        return result;
    }

    /**
     * 停止雷达旋转
     */
    public final void stopRotation() {
        // isShow and the sweep colour are left unchanged, so the sweep stays drawn at its last
        // angle.
        removeCallbacks(runnable);
    }

    /**
     * 设置是否正在扫描
     * @param scanning 是否正在扫描
     */
    public final void setScanning(boolean scanning) {
        isShow = scanning;
        if (this.isShow) {
            sweepPaint.setColor(Color.parseColor("#ffffffff"));
            invalidate();
            // This starts the rotation loop; RadarRotateTask reposts itself from then on, so a
            // loop already running is taken off first.
            removeCallbacks(runnable);
            postDelayed(runnable, 30);
        } else {
            // A transparent sweep paint, together with the null shader set in onDraw, leaves the
            // sweep circle invisible.
            sweepPaint.setColor(Color.TRANSPARENT);
            removeCallbacks(runnable);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All radii scale with width, and the outer circle is drawn first so smaller circles paint
        // over it. A width of 432 gives radii 216, 194.4, 168.48 and 138.24.
        canvas.drawCircle(width / 2, height / 2, width * RATIO[3], outerPaint);
        canvas.drawCircle(width / 2, height / 2, width * RATIO[2], innerPaint);
        canvas.drawCircle(width / 2, height / 2, width * RATIO[1], centerPaint);
        canvas.drawCircle(width / 2, height / 2, width * RATIO[0], corePaint);
        // The save/restore pair keeps the rotation limited to the sweep circle.
        canvas.save();
        if (this.isShow) {
            canvas.concat(matrix);
            sweepPaint.setShader(sweepShader);
        } else {
            canvas.concat((Matrix) null);
            sweepPaint.setShader(null);
        }
        // The sweep circle has the outer radius, so it covers all four rings.
        canvas.drawCircle(width / 2, height / 2, width * RATIO[3], sweepPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 216 dp defaults are turned into pixels for the current density.
        int width_default = DensityUtil.getInstance().dpToPx(width_default_dp);
        int height_default = DensityUtil.getInstance().dpToPx(height_default_dp);
        int expectWidth = measureDimension(width_default, widthMeasureSpec);
        int expectHeight = measureDimension(height_default, heightMeasureSpec);
        setMeasuredDimension(expectWidth, expectHeight);
        // The measured size is cached for onDraw and for RadarRotateTask's rotation pivot.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Each ring runs from transparent at the centre to its colour at its own radius, and is
        // rebuilt on every measure pass.
        outerShader = new RadialGradient(width / 2, height / 2, width * RATIO[3], new int[] { 0x00000000, Color.parseColor("#cc178bff") }, null,TileMode.CLAMP);
        outerPaint.setShader(outerShader);
        middleShader = new RadialGradient(width / 2, height / 2, width * RATIO[2], new int[] { 0x00000000, Color.parseColor("#cc379bff") }, null,TileMode.CLAMP);
        innerPaint.setShader(middleShader);
        innerShader = new RadialGradient(width / 2, height / 2, width * RATIO[1], new int[] { 0x00000000, Color.parseColor("#cc5eafff") }, null,TileMode.CLAMP);
        centerPaint.setShader(innerShader);
        // The sweep shader is stored but not attached here; onDraw puts it on sweepPaint only
        // while scanning.
        sweepShader = new SweepGradient(width / 2, height / 2, new int[] { 0x00000000, Color.parseColor("#7f00ffe4") }, null);
    }
}
