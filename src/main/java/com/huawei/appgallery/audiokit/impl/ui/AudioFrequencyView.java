/*
 * Draws an animated audio-level indicator: a translucent dark disc with three rounded vertical
 * bars that rise and fall at random. onMeasure sizes and places the bars and resets each
 * BarAnimator. Every onDraw then moves each bar one step before drawing it, so the motion comes
 * only from redraws. startAnimation posts a RefreshTask that invalidates the view and reposts
 * itself every 33 ms until stopAnimation removes it or the view is garbage collected.
 */
package com.huawei.appgallery.audiokit.impl.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortetia.litegames.AudioKitColor;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;

public class AudioFrequencyView extends View {

    // 视图宽和高
    private float viewWidth;
    private float viewHeight;

    // 左边、中间、右边三个方块
    private BarAnimator leftBar = new BarAnimator();
    private BarAnimator middleBar = new BarAnimator();
    private BarAnimator rightBar = new BarAnimator();

    // 方块宽度和间隔
    private float barWidth;
    private float barSpacing;

    // 画笔
    private Paint paint;
    private int barColor;

    // 刷新动画任务
    private RefreshTask refreshTask;

    public AudioFrequencyView(Context context) {
        super(context);
        init(context);
    }

    public AudioFrequencyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioFrequencyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        refreshTask = new RefreshTask(this);
        barColor = context.getResources().getColor(AudioKitColor.audio_frequency_bar);
    }

    public void startAnimation() {
        // Dropping any pending run first keeps repeated starts from running two self-reposting
        // loops at once.
        removeCallbacks(refreshTask);
        post(refreshTask);
    }

    public void stopAnimation() {
        removeCallbacks(refreshTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);
        // setAlpha must follow setColor, since setColor replaces the alpha too; 77 of 255 gives a
        // roughly 30% opaque black disc whose diameter is the view width.
        paint.setAlpha(77);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawCircle(viewWidth * 0.5f, viewHeight * 0.5f, viewWidth * 0.5f, paint);

        // The bar color brings its own alpha, overriding the 77 used for the disc; the round cap
        // and a stroke as wide as a bar make each line fill its bar's width with rounded ends.
        paint.setColor(barColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(barWidth);
        leftBar.draw(canvas, paint);
        middleBar.draw(canvas, paint);
        rightBar.draw(canvas, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Bars and gaps are each a fifteenth of the width, so three bars and two gaps span five
        // fifteenths starting at one third; e.g. width 150 gives bar width 10 and bars starting at
        // x 50, 70 and 90, ending at 100.
        barWidth = viewWidth / 15;
        barSpacing = barWidth;

        // Bars move within the middle third of the height; y grows downward, so barTopY becomes
        // each bar's minY and barBottomY its maxY.
        float barTopY = viewHeight / 3;
        float barBottomY = 2 * viewHeight / 3;
        float leftBarStartX = viewWidth / 3;
        float middleBarStartX = viewWidth / 3 + barWidth + barSpacing;
        float rightBarStartX = viewWidth / 3 + 2 * barWidth + 2 * barSpacing;

        leftBar.setBounds(leftBarStartX, barTopY, leftBarStartX + barWidth, barBottomY);
        middleBar.setBounds(middleBarStartX, barTopY, middleBarStartX + barWidth, barBottomY);
        rightBar.setBounds(rightBarStartX, barTopY, rightBarStartX + barWidth, barBottomY);
    }

    private static class BarAnimator {

        private float startX;
        private float minY;
        private float maxY;
        private float width;

        private float target;
        private float position;
        private float step;
        private float delta;
        /**
         * 1 means moving down toward maxY (bar shrinking), -1 moving up toward minY (bar growing).
         */
        private int direction;

        public void draw(Canvas canvas, Paint paint) {
            advance();
            // The line runs from the bar's bottom edge to the current position, along the bar's
            // center x.
            canvas.drawLine(startX + width * 0.5f, maxY, startX + width * 0.5f, position, paint);
        }

        public void pickTarget() {
            direction = -direction;

            SecureRandom random = new SecureRandom();
            float nextTargetStart = 0.5f;
            float nextTargetEnd = 1.0f;
            float nextTargetScale = random.nextFloat() * (nextTargetEnd - nextTargetStart) + nextTargetStart;
            float targetRange = direction == 1 ? maxY : minY;
            // The new target lies 50% to 100% of the way from the old target to the bound in the
            // new direction; e.g. target 60 heading up to minY 20 with scale 0.75 gives delta -30
            // and a new target of 30.
            delta = nextTargetScale * (targetRange - target);
            target += delta;

            float delayStart = 0.25f;
            float delayEnd = 1.0f;
            float delayScale = random.nextFloat() * (delayEnd - delayStart) + delayStart;
            int frameCount = 500;
            // delay lies between 125 and 500; step spreads delta over delay/33 ticks of 33 ms,
            // e.g. delta -30 with delay 300 gives a step of -3.3, about nine frames.
            float delay = delayScale * frameCount;
            step = 33.0f * (delta / delay);
        }

        public boolean reachedTarget() {
            if (direction == 1 && position >= target) {
                return true;
            }
            return direction == -1 && position <= target;
        }

        public void setBounds(float startX, float minY, float endX, float maxY) {
            this.startX = startX;
            this.minY = minY;
            this.maxY = maxY;
            // With direction -1 and target at maxY, the pickTarget below flips to 1 with zero
            // delta and step, so the first advance reaches the target at once and picks an upward
            // one.
            this.direction = -1;
            this.width = endX - startX;
            this.target = maxY;
            this.position = maxY;
            this.pickTarget();
        }

        public void advance() {
            position += step;
            if (reachedTarget()) {
                // Snapping to the target removes any overshoot before the reverse move starts.
                position = target;
                pickTarget();
            }
        }

    }

    /**
     * Holds the view weakly so the posted task doesn't keep it alive; once the view is collected,
     * run stops reposting and the loop ends.
     */
    private static class RefreshTask implements Runnable {

        WeakReference<AudioFrequencyView> viewRef;

        RefreshTask(AudioFrequencyView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AudioFrequencyView view = viewRef.get();
            if (view != null) {
                view.postInvalidate();
                view.postDelayed(this, 33);
            }
        }

    }

}
