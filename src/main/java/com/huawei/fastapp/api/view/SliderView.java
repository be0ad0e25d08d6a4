/*
 * Wraps a seek bar that reports values in a user-set min..max range and snaps them to a step. The
 * underlying bar always runs from 0 to max minus min, and the overridden setMax, setMin and
 * setProgress convert between that 0-based range and the outer values. A change listener rounds
 * each change to the nearest multiple of step, capped at maxValue, writes the rounded value back
 * and passes it to an OnProgressChangeListener. When HostUtil reports a host app type, the changes
 * made during a drag are ignored, and one rounded value is reported when the touch ends.
 */
package com.huawei.fastapp.api.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.tortetia.litegames.ColorRes4;

import java.lang.reflect.Field;

public class SliderView extends AppCompatSeekBar implements ComponentHost, GestureHost {
    private QAComponent component;
    private GestureListener gesture;
    private int minValue;
    private int maxValue;
    private int step;
    private GradientDrawable trackDrawable;
    private GradientDrawable progressDrawable;
    private OnProgressChangeListener progressListener;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the rounded track and progress drawables with 5 dp corners. It then installs the
     * listener that performs all step rounding.
     */
    private void init() {
        step = 1;

        trackDrawable = new GradientDrawable();
        trackDrawable.setColor(ContextCompat.getColor(getContext(), ColorRes4.sliderBackgroundColor));
        trackDrawable.setCornerRadius(5 * this.getResources().getDisplayMetrics().density);

        progressDrawable = new GradientDrawable();
        progressDrawable.setColor(ContextCompat.getColor(getContext(), ColorRes4.sliderSelectedColor));
        progressDrawable.setCornerRadius(5 * this.getResources().getDisplayMetrics().density);

        // The layers get the background and progress ids so the bar can find its track and its
        // fill. The ClipDrawable shows the fill from the left edge in proportion to the progress.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
            trackDrawable, new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        // Below Android M, this sets the mMaxHeight field, found four superclasses up, to 3 dp by
        // reflection. Any failure is only logged, and the bar keeps its default height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = this.getClass().getSuperclass().getSuperclass().getSuperclass()
                    .getSuperclass();
                Field field = clazz.getDeclaredField("mMaxHeight");
                field.setAccessible(true);
                field.set(this, dpToPx(this.getContext(), 3));
            } catch (Exception e) {
                FastLogUtils.i("slider view ", " set max height exception  ");
            }
        }

        this.setProgressDrawable(layerDrawable);
        this.getThumb().setColorFilter(ContextCompat.getColor(getContext(), ColorRes4.sliderSelectedColor),
            PorterDuff.Mode.SRC_ATOP);
        this.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            boolean tracking = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While a drag is being tracked, intermediate changes are ignored, and
                // onStopTrackingTouch reports the final value instead.
                if (tracking) {
                    return;
                }

                // The raw progress is 0-based, so minValue is added back. For example, with min 5,
                // step 10 and raw 32, the value 37 rounds to 40. This is then passed to the
                // overridden setProgress, which stores 35.
                progress += minValue;
                int finialProgress = Math.min(Math.round(progress * 1.0f / step) * step, maxValue);
                seekBar.setProgress(finialProgress);

                if (progressListener != null) {
                    progressListener.onProgressChanged4(finialProgress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (HostUtil.isHostAppTypeSet()) {
                    tracking = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // getProgress is not overridden, so it returns the 0-based value, which is why
                // minValue is added before rounding.
                if (HostUtil.isHostAppTypeSet()) {
                    int progress = getProgress();
                    int finialProgress = Math.min(Math.round((progress + minValue) * 1.0f / step) * step, maxValue);

                    seekBar.setProgress(finialProgress);

                    if (progressListener != null) {
                        progressListener.onProgressChanged4(finialProgress, true);
                    }

                    tracking = false;
                }
            }
        });
    }

    /**
     * dpToPx
     * @param context context
     * @param dpValue dpValue
     * @return int
     */
    public int dpToPx(Context context, float dpValue) {
        // A null context gives 0. Otherwise, adding 0.5 before truncating rounds to the nearest
        // pixel: 3 dp at density 2.75 gives 8.75, which becomes 8.
        if (context == null) {
            return 0;
        }
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // report view state
        ViewStateHelper.reportViewState(this, component);
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    @Override
    public GestureListener getGesture() {
        return gesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture listener gets every event after the seek bar has handled it. The event
        // counts as consumed if either of them consumes it.
        boolean onTouchEventResult = super.onTouchEvent(event);
        if (gesture != null) {
            onTouchEventResult |= gesture.onTouch(event);
        }
        return onTouchEventResult;
    }

    /**
     * setBlockColor
     * @param blockColor blockColor
     */
    public void setBlockColor(int blockColor) {
        this.getThumb().setColorFilter(blockColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * setColor
     * @param color color
     */
    public void setColor(int color) {
        this.trackDrawable.setColor(color);
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    @Override
    public void setGesture(GestureListener gesture) {
        this.gesture = gesture;
    }

    /**
     * The underlying bar's max is the width of the range. Min 10 and max 50 give 0..40. Together
     * with setMin, this gives the same result whichever order they are called in.
     */
    @Override
    public void setMax(int max) {
        this.maxValue = max;
        super.setMax(max - minValue);
    }

    @Override
    public synchronized void setMin(int min) {
        this.minValue = min;
        super.setMax(maxValue - min);
    }

    /**
     * setOnProgressChangeListener
     * @param progressListener progressListener
     */
    public void setOnProgressChangeListener(OnProgressChangeListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void setProgress(int progress) {
        // Callers pass a value in the outer range, and the offset by minValue turns it into the
        // 0-based progress.
        super.setProgress(progress - minValue);
    }

    /**
     * setSelectedColor
     * @param selectedColor selectedColor
     */
    public void setSelectedColor(int selectedColor) {
        this.progressDrawable.setColor(selectedColor);
    }

    /**
     * setStep
     * @param step step
     */
    public void setStep(int step) {
        step = step > maxValue - minValue ? maxValue - minValue : step;
        step = step > 0 ? step : 1;
        this.step = step;
    }

    /**
     * Receives the already rounded value in the outer range, together with whether it came from
     * the user.
     */
    public interface OnProgressChangeListener {
        /**
         * onProgressChanged4
         * @param progress progress
         * @param fromUser fromUser
         */
        void onProgressChanged4(int progress, boolean fromUser);
    }
}
