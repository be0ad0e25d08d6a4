package com.huawei.fastapp.app.ui.menuview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.DrawableIds;

import java.util.Arrays;

/**
 * Frame animator for menu
 *
 */
public class MenuFrameAnimator {

    /**
     * Message 1 fires when the show animation ends and message 2 when the hide animation ends;
     * together they step show, hold, hide, next frame.
     */
    private final Handler frameHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        /**
         * Handle message
         *
         * @param msg message to handle
         * @return whether to handle the message
         */
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg == null) {
                return false;
            }
            switch (msg.what) {
                case 1:
                    MenuFrameAnimator.this.onShowAnimationEnd();
                    break;
                case 2:
                    MenuFrameAnimator.this.advanceFrame();
                    break;
            }
            return false;
        }
    });

    private ImageView imageView;

    private boolean loop;

    private int[] frameResIds = new int[0];

    private int frameIndex = 0;

    private Animator showAnimator;

    private Animator hideAnimator;

    private OnFrameChangedListener frameListener;

    public MenuFrameAnimator(Context context, ImageView iconView) {
        this.imageView = iconView;
        // Starting transparent makes the first startFrames run the show animation.
        iconView.setAlpha(0.0F);
        this.showAnimator = AnimatorInflater.loadAnimator(context, DrawableIds.splashIconRes);
        this.hideAnimator = AnimatorInflater.loadAnimator(context, DrawableIds.placeholderIconRes);
    }

    // Trigger the display animation of the current page
    private void startShowAnimation() {
        ImageView imageView = this.imageView;
        if (imageView == null) {
            return;
        }
        this.showAnimator.setTarget(imageView);
        this.showAnimator.start(); // Play show animation
        // Drops pending steps so only the one for this animation stays queued.
        frameHandler.removeMessages(1);
        frameHandler.removeMessages(2);
        frameHandler.sendEmptyMessageDelayed(1, this.showAnimator.getDuration());
    }

    // Trigger the hidden animation of the current page
    private void startHideAnimation(long delay) {
        if (imageView == null) {
            return;
        }
        if (delay >= 0) {
            this.hideAnimator.setStartDelay(delay);
        }
        this.hideAnimator.setTarget(imageView);
        this.hideAnimator.start();
        frameHandler.removeMessages(1);
        frameHandler.removeMessages(2);
        // The delay is added so message 2 arrives after the delayed hide finishes, e.g. 200 ms
        // plus the hide duration.
        frameHandler.sendEmptyMessageDelayed(2, this.hideAnimator.getDuration() + delay);
    }

    // After displaying the animation, switch to the next frame
    private void onShowAnimationEnd() {
        ImageView imageView = this.imageView;
        if (imageView == null) {
            return;
        }
        // The frame needs to be switched or the animation is still played after all frames are played
        if (hideAnimator != null && (loop || frameIndex < frameResIds.length - 1)) {
            // The 200 ms start delay is how long a fully shown frame stays before fading.
            startHideAnimation(200);
        } else {
            // Keep showing state directly
            imageView.setAlpha(1.0f);
        }
    }

    // Switch to the next frame image, wrapping to the first one only when looping
    private void advanceFrame() {
        int[] res = this.frameResIds;
        if (res == null || showAnimator == null) {
            return;
        }
        ImageView imageView = this.imageView;
        if (imageView == null) {
            return;
        }
        if (frameIndex < res.length - 1) {
            frameIndex++;
        } else if (loop) {
            frameIndex = 0;
        } else {
            return;
        }
        if (frameIndex <= res.length - 1) {
            imageView.setImageResource(res[frameIndex]);
            notifyFrameChanged(frameResIds[frameIndex]);
            startShowAnimation();
        }
    }

    private void notifyFrameChanged(int res) {
        if (frameListener != null) {
            frameListener.onFrameChanged(res);
        }
    }

    // Reset the picture to the first frame and start the animation again
    private void startFrames() {
        ImageView imageView = this.imageView;
        if (imageView == null) {
            return;
        }
        // No frames hides the icon, clears its image and notifies 0.
        if (frameResIds.length == 0) {
            imageView.setAlpha(0.0F);
            imageView.setImageResource(0);
            notifyFrameChanged(0);
            return;
        }
        this.frameIndex = 0;
        imageView.setImageResource(frameResIds[0]);
        notifyFrameChanged(frameResIds[frameIndex]);
        // A single frame without looping is shown directly without animation
        if (frameIndex >= frameResIds.length - 1 && !loop) {
            showAnimator.end();
            hideAnimator.end();
            imageView.setAlpha(1.0F);
            return;
        }
        // An icon that is already visible fades out first, so the sequence continues from the
        // second frame.
        if (imageView.getAlpha() < 0.5F) {
            startShowAnimation();
        } else {
            startHideAnimation(0);
        }
    }

    /**
     * Destroy the animator and recycle resources
     */
    public void release() {
        // End the animation and clean up all listening, and hand over the resources to GC
        showAnimator.cancel();
        hideAnimator.cancel();
        imageView = null;
        showAnimator = null;
        hideAnimator = null;
        frameListener = null;
        frameResIds = new int[0];
        // Queued steps are removed so none runs against the cleared state.
        frameHandler.removeMessages(1);
        frameHandler.removeMessages(2);
    }

    /**
     * Continue the animation at the current frame position
     */
    public void resumeAnimation() {
        // Null checks let this run after release.
        if (showAnimator != null) {
            showAnimator.resume();
        }
        if (hideAnimator != null) {
            hideAnimator.resume();
        }
    }

    /**
     * Set several pictures for animation
     *
     * @param loop      whether to cycle all pictures
     * @param frameRess image res
     */
    public void setFrames(boolean loop, int... frameRess) {
        // The copy keeps later changes to the caller's array out; a null array throws
        // NullPointerException.
        this.frameResIds = Arrays.copyOf(frameRess, frameRess.length);
        this.loop = loop;
        startFrames();
    }

    public interface OnFrameChangedListener {
        void onFrameChanged(int frameRes);
    }
}
