/*
 * Plays a sequence of drawable resources in one ImageView, running the enter animator on each
 * frame and the exit animator between frames. Each timed step goes through the main-looper
 * handler: playEnterAnimation schedules MSG_ENTER_END for when the enter animator finishes,
 * onEnterAnimationEnd either starts the exit animator or leaves the frame fully opaque, and
 * playExitAnimation schedules MSG_SHOW_NEXT, whose showNextFrame advances the index, sets the
 * image, notifies the listener and enters again. setFrames copies the frames and restarts from
 * index 0. After release every step returns early because imageView is null.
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

/**
 * animated image player
 */
public class AnimatedImagePlayer {
    private static final int MSG_ENTER_END = 1;

    private static final int MSG_SHOW_NEXT = 2;

    // Animator of frame enter
    private Animator enterAnimator;

    // Animator of frame exit
    private Animator exitAnimator;

    private ImageView imageView;

    // all frames
    private int[] frames = new int[0];

    // current frame index
    private int frameIndex = 0;

    private OnFrameChangedListener frameListener;

    /**
     * Runs on the main looper, so every frame step and view change happens on the UI thread, timed
     * only by delayed messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg == null) {
                return false;
            }
            switch (msg.what) {
                case MSG_ENTER_END:
                    onEnterAnimationEnd();
                    break;
                case MSG_SHOW_NEXT:
                    showNextFrame();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    // whether play frames repeatly
    private boolean loop;

    public AnimatedImagePlayer(Context context, ImageView animImgView) {
        imageView = animImgView;
        // Starts invisible so resetFrames picks the enter path on the first setFrames call.
        imageView.setAlpha(0.0f);
        enterAnimator = AnimatorInflater.loadAnimator(context,
                Animators.MENU_ICON_ENTER);
        exitAnimator = AnimatorInflater.loadAnimator(context,
                Animators.MENU_ICON_EXIT);
    }

    /**
     * Sets the listener notified when the shown resource changes.
     * @param listener the listener
     */
    public void setOnSetResourceListener(OnFrameChangedListener listener) {
        frameListener = listener;
    }

    private void playEnterAnimation() {
        if (imageView == null) {
            return;
        }
        enterAnimator.setTarget(imageView);
        enterAnimator.start();
        // Clearing both messages keeps only one pending step, so an earlier exit timer cannot
        // change the frame in the middle of this enter.
        handler.removeMessages(MSG_ENTER_END);
        handler.removeMessages(MSG_SHOW_NEXT);
        handler.sendEmptyMessageDelayed(MSG_ENTER_END, enterAnimator.getDuration());
    }

    private void playExitAnimation(long startDelay) {

        if (imageView == null) {
            return;
        }

        // The exit animator is reused, so its start delay is set on every call and a delay from an
        // earlier call does not carry over.
        if (startDelay > 0) {
            exitAnimator.setStartDelay(startDelay);
        } else {
            exitAnimator.setStartDelay(0);
        }
        exitAnimator.setTarget(imageView);
        exitAnimator.start();
        handler.removeMessages(MSG_ENTER_END);
        handler.removeMessages(MSG_SHOW_NEXT);
        // The next frame is shown once the delay and the exit have both elapsed; with a 200 ms
        // delay and a 300 ms exit, MSG_SHOW_NEXT arrives after 500 ms.
        handler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, exitAnimator.getDuration() + startDelay);
    }

    private void onEnterAnimationEnd() {
        if (imageView == null) {
            return;
        }
        // exit animation exist，need play
        if (exitAnimator != null && (loop || frameIndex < frames.length - 1)) {
            playExitAnimation(200L);
        } else {
            imageView.setAlpha(1.0f);
        }
    }

    private void showNextFrame() {

        if (frames == null || enterAnimator == null || imageView == null) {
            return;
        }

        // With 3 frames: index 1 goes to 2; index 2 wraps to 0 if looping and otherwise stops
        // without scheduling anything.
        if (frameIndex < frames.length - 1) {
            frameIndex++;
        } else if (loop) {
            frameIndex = 0;
        } else {
            return;
        }

        // Covers an empty array with loop set: length 0 gives 0 > -1, so nothing is set.
        if (frameIndex > frames.length - 1) {
            return;
        }

        // refresh ImageView SRC frames[frameIndex]
        imageView.setImageResource(frames[frameIndex]);
        notifyFrameChanged(frames[frameIndex]);

        playEnterAnimation();

    }

    private void notifyFrameChanged(int frameId){
        if (frameListener != null) {
            frameListener.onFrameChanged(frameId);
        }
    }

    /**
     * Reset frames
     */
    private void resetFrames() {
        if (imageView == null) {
            return;
        }
        // An empty set hides the view, clears its image and reports resource 0 to the listener.
        if (frames.length == 0) {
            imageView.setAlpha(0.0f);
            imageView.setImageResource(0);
            notifyFrameChanged(0);
            return;
        }
        frameIndex = 0;
        imageView.setImageResource(frames[frameIndex]);
        notifyFrameChanged(frames[frameIndex]);

        // Since the index is 0 here, this matches only a single frame without looping: pending
        // animations are ended and the frame is shown opaque.
        if (frameIndex >= frames.length - 1 && !loop) {

            enterAnimator.end();
            exitAnimator.end();

            imageView.setAlpha(1.0f);
        } else {
            // if current alpha < 0.5,play enter animation,otherwise play exist
            // animation
            if (imageView.getAlpha() < 0.5f) {
                playEnterAnimation();
            } else {
                playExitAnimation(0);
            }
        }
    }

    /**
     * Release animation
     */
    public void release() {

        enterAnimator.cancel();
        exitAnimator.cancel();

        // Nulling the view makes every private step return early if a queued message still
        // arrives.
        imageView = null;
        enterAnimator = null;
        exitAnimator = null;
        frameListener = null;
        // An empty array rather than null keeps the length checks valid after release.
        frames = new int[0];

        handler.removeMessages(MSG_ENTER_END);
        handler.removeMessages(MSG_SHOW_NEXT);

    }

    /**
     * Resume animation
     */
    public void resume() {
        // Null checks let this run after release without failing.
        if (enterAnimator != null) {
            enterAnimator.resume();
        }
        if (exitAnimator != null) {
            exitAnimator.resume();
        }
    }

    /**
     * Set frames of animation
     *
     * @param loop whether play it repeatly
     * @param frames all frames
     */
    public void setFrames(boolean loop, int... frames) {
        // Copying means later changes to the caller's array do not affect playback.
        this.frames = Arrays.copyOf(frames, frames.length);
        this.loop = loop;
        resetFrames();
    }

    /**
     * Receives each frame's resource id, or 0 when the frames are cleared.
     */
    public interface OnFrameChangedListener {
        void onFrameChanged(int resourceId);
    }
};
