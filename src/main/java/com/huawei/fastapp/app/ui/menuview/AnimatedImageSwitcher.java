/*
 * Cycles an ImageView through a list of drawable resource ids, fading each one in and out with two
 * inflated animators. Completion is not detected by animator listeners: a main-looper Handler gets
 * a message timed to when each animator should end. The end of a fade-in schedules a fade-out,
 * unless this is the last frame and looping is off. The end of a fade-out advances the frame,
 * swaps the image, notifies the listener and fades in again. setFrames restarts the sequence at
 * frame 0, and release cancels everything so that later handler work returns early.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.Animators;

import java.util.Arrays;

public class AnimatedImageSwitcher {
    /**
     * Message code posted when a fade-in's duration has elapsed; it triggers the fade-out
     * decision.
     */
    private static final int WHAT_FADE_IN_ANIMATION_ENDED = 1;

    /**
     * Message code posted when a fade-out's start delay plus duration has elapsed; it triggers the
     * frame advance.
     */
    private static final int WHAT_FADE_OUT_ANIMATION_ENDED = 2;

    /**
     * Milliseconds a fully shown frame stays visible before fading out; it is used both as the
     * animator start delay and as part of the message delay.
     */
    private static final long FADE_OUT_DELAY = 200L;

    private ImageView imageView;

    private Animator fadeInAnimator;

    private Animator fadeOutAnimator;

    /**
     * Resource ids shown in order; setFrames stores a copy, so the caller can reuse its array.
     */
    private int[] frames = {};

    /**
     * Position in frames of the image currently set on the view.
     */
    private int frameIndex = 0;

    private boolean looping;

    private FrameListener frameListener;

    /**
     * Bound to the main looper so every animation step and listener call runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message == null) {
                return false;
            }

            switch (message.what) {
                case WHAT_FADE_IN_ANIMATION_ENDED:
                    onFadeInFinished();
                    break;
                case WHAT_FADE_OUT_ANIMATION_ENDED:
                    advanceFrame();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * AnimatedImageSwitcher.
     *
     * @param imageView image view
     */
    public AnimatedImageSwitcher(Context context, ImageView imageView) {
        this.imageView = imageView;
        // Starting transparent makes the first showFirstFrame take the fade-in branch, because
        // alpha is below 0.5.
        this.imageView.setAlpha(0f);
        this.fadeInAnimator = AnimatorInflater.loadAnimator(context, Animators.fade_in);
        this.fadeOutAnimator = AnimatorInflater.loadAnimator(context, Animators.fade_out);
    }

    private void startFadeIn() {
        if (this.imageView == null) {
            return;
        }

        this.fadeInAnimator.setTarget(this.imageView);
        this.fadeInAnimator.start();

        // Clearing both codes before posting keeps at most one step pending, so a restart cannot
        // leave a stale step to fire later.
        this.handler.removeMessages(WHAT_FADE_IN_ANIMATION_ENDED);
        this.handler.removeMessages(WHAT_FADE_OUT_ANIMATION_ENDED);
        this.handler.sendEmptyMessageDelayed(WHAT_FADE_IN_ANIMATION_ENDED, this.fadeInAnimator.getDuration());
    }

    private void startFadeOut(final long delay) {
        if (this.imageView == null) {
            return;
        }

        // The start delay persists on the animator across starts, so startFadeOut(0) resets an
        // earlier 200 ms delay; with delay 200 and duration D the message fires after D+200.
        if (delay >= 0) {
            this.fadeOutAnimator.setStartDelay(delay);
        }

        this.fadeOutAnimator.setTarget(this.imageView);
        this.fadeOutAnimator.start();

        this.handler.removeMessages(WHAT_FADE_IN_ANIMATION_ENDED);
        this.handler.removeMessages(WHAT_FADE_OUT_ANIMATION_ENDED);
        this.handler
            .sendEmptyMessageDelayed(WHAT_FADE_OUT_ANIMATION_ENDED, this.fadeOutAnimator.getDuration() + delay);
    }

    private void onFadeInFinished() {
        if (this.imageView == null) {
            return;
        }

        // Keeps the last frame fully visible when not looping; with 3 frames at index 2 the view
        // is set to alpha 1 and no message is posted, so the cycle stops.
        if (this.fadeOutAnimator == null || (!this.looping && this.frameIndex >= this.frames.length - 1)) {
            this.imageView.setAlpha(1f);
        } else {
            startFadeOut(FADE_OUT_DELAY);
        }
    }

    private void advanceFrame() {
        if (this.frames == null || this.fadeInAnimator == null || this.imageView == null) {
            return;
        }

        int targetIndex;

        // With 3 frames, index 0 becomes 1 and 1 becomes 2; at 2 it wraps to 0 when looping,
        // otherwise nothing changes.
        if (this.frameIndex < frames.length - 1) {
            targetIndex = this.frameIndex + 1;
        } else if (this.looping) {
            targetIndex = 0;
        } else {
            return;
        }

        this.frameIndex = targetIndex;

        if (this.frameIndex > frames.length - 1) {
            return;
        }

        // The image is swapped while the view is faded out, so the change is hidden before the
        // fade-in.
        this.imageView.setImageResource(frames[frameIndex]);
        notifyFrameChanged(frames[frameIndex]);
        startFadeIn();
    }

    /**
     * Receives the resource id stored in frames, not its position.
     */
    private void notifyFrameChanged(int frameIndex) {
        if (this.frameListener == null) {
            return;
        }
        this.frameListener.onFrameChanged(frameIndex);
    }

    private void showFirstFrame() {
        if (this.imageView == null) {
            return;
        }

        // With no frames, the view is hidden and cleared, and the listener is told 0.
        if (frames.length == 0) {
            this.imageView.setAlpha(0f);
            this.imageView.setImageResource(0);
            notifyFrameChanged(0);
            return;
        }

        frameIndex = 0;

        this.imageView.setImageResource(frames[frameIndex]);
        notifyFrameChanged(frames[frameIndex]);

        // A single non-looping frame is shown statically: end() jumps both animators to their
        // final values, then alpha is forced to 1.
        if (frameIndex >= this.frames.length - 1 && !looping) {
            this.fadeInAnimator.end();
            this.fadeOutAnimator.end();
            this.imageView.setAlpha(1f);
        } else if (this.imageView.getAlpha() < 0.5f) {
            startFadeIn();
        } else {
            startFadeOut(0);
        }
    }

    /**
     * release imageSwitcher.
     */
    public void release() {
        // Cancel runs before the fields are nulled. Afterwards the null imageView makes pending
        // paths return early, and frames becomes empty rather than null so length checks still
        // work.
        this.fadeInAnimator.cancel();
        this.fadeOutAnimator.cancel();
        this.imageView = null;
        this.fadeInAnimator = null;
        this.fadeOutAnimator = null;
        this.frameListener = null;

        this.frames = new int[0];

        this.handler.removeMessages(WHAT_FADE_IN_ANIMATION_ENDED);
        this.handler.removeMessages(WHAT_FADE_OUT_ANIMATION_ENDED);
    }

    /**
     * Does nothing for an animator that release has already cleared.
     */
    public void resume() {
        if (this.fadeInAnimator != null) {
            this.fadeInAnimator.resume();
        }

        if (this.fadeOutAnimator != null) {
            this.fadeOutAnimator.resume();
        }
    }

    /**
     * set frames.
     *
     * @param looping looping
     * @param frames  animation frames
     */
    public void setFrames(boolean looping, int... frames) {
        // Looping must be stored before showFirstFrame, which reads it to choose between a static
        // or animated start.
        this.frames = Arrays.copyOf(frames, frames.length);

        this.looping = looping;

        showFirstFrame();
    }

    /**
     * Called with each shown frame's resource id, or 0 when frames is empty.
     */
    public interface FrameListener {
        void onFrameChanged(int frame);
    }
}
