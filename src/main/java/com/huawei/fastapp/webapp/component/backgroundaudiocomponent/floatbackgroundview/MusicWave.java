/*
 * Animates a row of five rounded bars whose heights follow a moving sine wave, as a music level
 * indicator. start hands a MyRunnable loop to ThreadUtil. Each pass of the loop rewrites every bar
 * height, sleeps, then sends an empty message to a main-looper Handler, which calls invalidate so
 * that onDraw paints the bars. onLayout must run before the loop is useful, because it fixes the
 * bar spacing and the shared bottom edge that both drawing and the height calculation read. stop
 * and destroy end the loop through the volatile exit flag and drop any queued redraws.
 */
package com.huawei.fastapp.webapp.component.backgroundaudiocomponent.floatbackgroundview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * music wave view
 */
public class MusicWave extends View {
    private static final String TAG = "MusicWave";
    /**
     * onLayout spaces the bars using pointerNum, while onDraw iterates over the pointers list. The
     * two must stay equal (both are five here) for the bars to span the padded width exactly.
     */
    private int pointerNum;
    private Paint paint = null;
    private float pointerWidth;
    private float pointerPadding;
    /**
     * Sleep between animation steps, in milliseconds. A value of 50 gives at most about twenty
     * height updates a second.
     */
    private int pointerSpeed;
    /**
     * Shared bottom edge of every bar in view pixels. It is set in onLayout and read both by
     * onDraw and by the worker loop.
     */
    private float basePointY;
    private List<Pointer> pointers;
    private MyRunnable runnable;
    private boolean isPlaying = false;
    /**
     * Uses the main looper so the worker loop can ask for a redraw by sending a message instead of
     * touching the view itself. destroy sets it to null.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    public MusicWave(Context context) {
        super(context);
        init();
    }

    public MusicWave(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicWave(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    static class Pointer {
        private float height;

        Pointer(float height) {
            this.height = height;
        }

        float getHeight() {
            return this.height;
        }

        void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * dp2px
     *
     * @param context context
     * @param dpValue dpValue
     * @return int
     */
    public static int dp2px(Context context, float dpValue) {
        // Get the pixel density of the current screen to transfer the pixel units.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    private void init() {
        pointerNum = 5;
        pointerWidth = dp2px(getContext(), 3);
        pointerSpeed = 50;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);

        pointers = new ArrayList<>();
        pointers.clear();

        // Minus top and bottom interval.
        int innerHeight = this.getHeight() - getPaddingTop() - getPaddingBottom();
        // Default height of every pointer.
        pointers.add(new Pointer(innerHeight * 0.3f));
        // The starting profile is symmetric (0.3, 0.6, 0.9, 0.6, 0.3 of the inner height) and
        // peaks at the middle bar. The loop overwrites these values on its first pass.
        pointers.add(new Pointer(innerHeight * 0.6f));
        pointers.add(new Pointer(innerHeight * 0.9f));
        pointers.add(new Pointer(innerHeight * 0.6f));
        pointers.add(new Pointer(innerHeight * 0.3f));
    }

    /**
     * Works like stop but also sets the handler to null. The loop checks for a null handler before
     * each redraw request.
     */
    public void destroy() {
        if (runnable != null) {
            runnable.exit = true;
        }
        myHandler.removeCallbacksAndMessages(null);
        runnable = null;
        myHandler = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();

        // Bars run left to right from the left padding. Each bar's bottom sits on basePointY and
        // it rises by its current height.
        for (int i = 0; i < pointers.size(); i++) {
            // Draw rectangle according to current height.
            canvas.drawRoundRect(left, basePointY - pointers.get(i).getHeight(), left + pointerWidth,
                    basePointY, 60.f, 60.f, paint);
            // Calculate the left of next pointer according to current left.
            left += pointerWidth + pointerPadding;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        basePointY = this.getHeight() - getPaddingBottom();
        float totalPointerWidth = pointerWidth * pointerNum;
        float totalBlankWidth = this.getWidth() - getPaddingLeft() - getPaddingRight();
        // The gap is the leftover width split into pointerNum - 1 spaces. For example, with a 100
        // px content width and 9 px bars, 45 px is used by bars and each gap is (100 - 45) / 4 =
        // 13.75 px.
        pointerPadding = (totalBlankWidth - totalPointerWidth) / (pointerNum - 1);
    }

    /**
     * start playing action
     */
    public void start() {
        if (runnable == null) {
            runnable = new MyRunnable();
        }
        // The isPlaying guard stops a second start from launching another copy of the same loop
        // while one is running.
        if (!isPlaying) {
            ThreadUtil.INST.excute(runnable);
            isPlaying = true;
        }
    }

    /**
     * stop playing action
     */
    public void stop() {
        // Sets exit so the loop stops at its next check, clears queued redraws and repaints with
        // the last heights.
        isPlaying = false;
        if (runnable != null) {
            runnable.exit = true;
        }
        myHandler.removeCallbacksAndMessages(null);
        runnable = null;
        invalidate();
    }

    /**
     * MyRunnable
     */
    public class MyRunnable implements Runnable {
        /**
         * It is volatile because stop or destroy set it from the calling thread while the worker
         * loop reads it.
         */
        volatile boolean exit = false;
        // Define sin as self-increasing calculation.
        float sin = 0f;

        @Override
        public void run() {
            while (!exit && sin < Integer.MAX_VALUE) {
                try {
                    // Each time change the height of every wave by sin.
                    for (int i = 0; i < pointers.size(); i++) {
                        // Each bar's phase is offset by one radian from its neighbour. For
                        // example, with sin at 0 the bar at index 1 gets |sin(1)| ≈ 0.84, so with
                        // 60 px between padding top and basePointY it is about 50 px tall.
                        float percent = (float) Math.abs(Math.sin(sin + i));
                        pointers.get(i).setHeight((basePointY - getPaddingTop()) * percent);
                    }
                    Thread.sleep(pointerSpeed);
                    Handler handler = myHandler;
                    // The redraw and the phase step of 0.1 happen only while playing and not
                    // exiting. The handler is copied to a local first so a concurrent destroy
                    // cannot null it between the check and the send.
                    if (isPlaying && !exit && handler != null) {
                        handler.sendEmptyMessage(0);
                        sin += 0.1;
                    }
                } catch (InterruptedException exception) {
                    FastLogUtils.e(TAG, exception.toString());
                }
            }
        }
    }
}
