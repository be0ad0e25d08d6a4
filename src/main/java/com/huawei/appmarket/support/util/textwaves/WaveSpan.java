/*
 * Makes a character bob up and down by shifting its baseline with a repeating animation, and one
 * span per character, each with its own start delay, gives a wave running along the text. The
 * animator is created on the first measure or draw pass, because the lift height depends on the
 * paint's ascent. Each update stores the new offset and invalidates the view, and the next draw
 * applies it. The view is held weakly, and the animator cancels itself once the view is gone.
 */
package com.huawei.appmarket.support.util.textwaves;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WaveSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator animator;
    private final float amplitude;
    private final int halfDuration;
    private final int startDelay;
    private final int totalDuration;
    private int offset;

    private final WeakReference<TextView> viewRef;

    public WaveSpan(@NonNull TextView textView, @IntRange(from = 1) int waveDuration, @IntRange(from = 0) int restDuration, @FloatRange(from = 0.0d, to = 1.0d) float amplitude, @IntRange(from = 0) int charIndex) {
        this.viewRef = new WeakReference<>(textView);
        // waveDuration is the full wave time and restDuration the rest after it. For example, waveDuration=1000 and restDuration=200 give
        // halfDuration 500 and totalDuration 700.
        this.halfDuration = waveDuration / 2;
        this.totalDuration = this.halfDuration + restDuration;
        this.amplitude = amplitude;
        // Delay grows with charIndex, taken as a character index: with halfDuration 500, text length 10
        // and charIndex=3, it is 50 per character, so 150 ms.
        this.startDelay = Math.round(((float) this.halfDuration / (float) textView.getText().length()) * ((float) charIndex));
    }

    private void startAnimator(float ascent) {
        // Measure and draw both call this, again and again, so the guard keeps one animator per
        // span, and the ascent from the first call fixes the height for good.
        if (this.animator != null) {
            return;
        }
        this.offset = 0;
        // Ascent is negative, so the values run from 0 toward a negative shift that raises the
        // glyph; amplitude 0.5 with ascent -40 animates between 0 and -20.
        this.animator = ValueAnimator.ofInt(0, Math.round(this.amplitude * ascent));
        // One cycle is halfDuration plus totalDuration, 500 + 700 = 1200 ms in the constructor's
        // example, and it repeats forever from the start (INFINITE, RESTART).
        this.animator.setDuration((long) (this.halfDuration + this.totalDuration)).setStartDelay(this.startDelay);
        this.animator.setInterpolator(new WaveInterpolator(this.halfDuration, this.totalDuration));
        this.animator.setRepeatCount(-1);
        this.animator.setRepeatMode(1);
        this.animator.addUpdateListener(this);
        this.animator.start();
    }

    private void updateOffset(ValueAnimator valueAnimator, TextView textView) {
        if (textView.isAttachedToWindow()) {
            this.offset = (Integer) valueAnimator.getAnimatedValue();
            textView.invalidate();
        }
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        TextView textView = this.viewRef.get();
        if (textView != null) {
            updateOffset(valueAnimator, textView);
        } else {
            valueAnimator.cancel();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        startAnimator(textPaint.ascent());
        // Assigning rather than adding discards the shift that super just set, so the character's
        // height comes only from the animated offset.
        textPaint.baselineShift = this.offset;
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint textPaint) {
        super.updateMeasureState(textPaint);
        startAnimator(textPaint.ascent());
        textPaint.baselineShift = this.offset;
    }

    private static class WaveInterpolator implements TimeInterpolator {
        private final float ratio;

        public WaveInterpolator(int halfDuration, int totalDuration) {
            // The wave fills the first ratio of each cycle, with 500 and 700 that is 500/1200 ≈
            // 0.417, and the rest of the cycle returns 0, holding the glyph on the baseline.
            this.ratio = ((float) halfDuration) / ((float) (halfDuration + totalDuration));
        }

        @Override
        public float getInterpolation(float f) {
            if (f > this.ratio) {
                return 0.0f;
            }
            // Phase offset of the sine wave; subtracting sin(d) makes the curve start at zero
            double d = 2.670353755551324d;
            // Dividing f by ratio stretches the active part to one full sine period, so the curve
            // is zero at both ends and meets the flat rest without a jump.
            return (float) (Math.sin((((double) (f / this.ratio)) * 2.0d * 3.141592653589793d) + d) - Math.sin(d));
        }
    }
}
