/*
 * Steps an ImageView through a sequence of drawable resources, running an out animator, a pause,
 * then an in animator around each image change. Timing comes from main-looper handler messages
 * posted for each animator's duration: the out phase ends with MSG_OUT_END, which starts the in
 * phase, and the in phase ends with MSG_NEXT_FRAME, which swaps the image and starts the next out
 * phase. setPictures restarts the sequence from the first image, and release ends it by nulling
 * the view that every step checks.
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

import com.huawei.fastapp.R;

import java.util.Arrays;

public class ImageAnim {

    private static final int MSG_OUT_END = 1;
    private static final int MSG_NEXT_FRAME = 2;
    private static final int LOOP_DELAY_MS = 200;

    private ImageView imageView;
    private OnSetResourceListener resourceListener;
    private Animator outAnimator;
    private Animator inAnimator;

    private int[] pictures = new int[0];
    /**
     * Index into pictures of the image now shown; startFrames resets it to 0.
     */
    private int currentIndex = 0;
    private boolean loop;
    private Handler handler =
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg == null){
                    return false;
                }
                switch (msg.what) {
                    case MSG_OUT_END:
                        onOutAnimationEnd();
                        break;
                    case MSG_NEXT_FRAME:
                        showNextFrame();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

    /**
     * 构造Client
     *
     * @param context   　Context
     * @param imageView 　要播放动画的ImageView
     */
    public ImageAnim(Context context, ImageView imageView) {
        this.imageView = imageView;
        imageView.setAlpha(0.0f);
        outAnimator = AnimatorInflater.loadAnimator(context, R.animator.image_anim_out);
        inAnimator = AnimatorInflater.loadAnimator(context, R.animator.image_anim_in);
    }

    private void playInAnimation(long delay) {
        if (imageView == null) {
            return;
        }

        if (delay >= 0) {
            inAnimator.setStartDelay(delay);
        }

        inAnimator.setTarget(imageView);
        inAnimator.start();
        // Both message kinds are removed before posting, so at most one step is pending and a
        // restart leaves no stale step behind.
        handler.removeMessages(MSG_OUT_END);
        handler.removeMessages(MSG_NEXT_FRAME);
        // The next frame follows the in duration plus the delay, e.g. a 300 ms duration with
        // LOOP_DELAY_MS gives 500 ms.
        handler.sendEmptyMessageDelayed(MSG_NEXT_FRAME, inAnimator.getDuration() + delay);
    }

    private void onOutAnimationEnd() {
        if (imageView == null) {
            return;
        }
        // Continues while looping or while images remain; otherwise the view is left fully opaque.
        // With three images and no loop, indices 0 and 1 lead to another in phase and index 2 ends
        // here.
        if (inAnimator != null && (loop || currentIndex < (pictures.length - 1))) {
            playInAnimation(LOOP_DELAY_MS); // 在动画和下次调用animation之间做一次延时
        } else {
            imageView.setAlpha(1.0f);
        }
    }

    private void playOutAnimation() {
        if (imageView == null) {
            return;
        }

        outAnimator.setTarget(imageView);
        outAnimator.start();
        handler.removeMessages(MSG_OUT_END);
        handler.removeMessages(MSG_NEXT_FRAME);
        handler.sendEmptyMessageDelayed(MSG_OUT_END, outAnimator.getDuration());
    }

    private void showNextFrame() {
        if ((pictures == null) || (outAnimator == null)) {
            return;
        }

        if (imageView == null) {
            return;
        }
        // At the last index a looping run wraps to 0 and a non-looping one returns without
        // changing the image.
        if (currentIndex >= pictures.length - 1) {
            if (!loop) {
                return;

            } else {
                currentIndex = 0;
            }

        } else {
            ++currentIndex;
        }
        // Catches an empty array in loop mode: length 0 gives last index -1, the wrap sets 0, and
        // this check returns before indexing.
        if (currentIndex > pictures.length - 1) {
            return;
        }
        imageView.setImageResource(pictures[currentIndex]);
        notifyResourceSet(pictures[currentIndex]);
        playOutAnimation();
    }

    private void notifyResourceSet(int resourceId) {
        if (resourceListener != null) {
            resourceListener.onResourceSet(resourceId);
        }
    }

    private void startFrames() {
        if (imageView == null) {
            return;
        }

        // An empty list hides the view, clears the image and reports resource 0 to the listener.
        if (pictures.length == 0) {
            imageView.setAlpha(0);
            imageView.setImageResource(0);
            notifyResourceSet(0);
            return;
        }

        currentIndex = 0;

        imageView.setImageResource(pictures[currentIndex]);
        notifyResourceSet(pictures[currentIndex]);
        // A single image without looping needs no animation, so both animators are ended and the
        // image shown at full alpha.
        if (currentIndex >= pictures.length - 1 && !loop) {
            outAnimator.end();
            inAnimator.end();
            imageView.setAlpha(1);
            return;
        }

        // Starts with the out phase when the view is mostly transparent, as it is after
        // construction, and otherwise with the in phase.
        if (imageView.getAlpha() < 0.5f) {
            playOutAnimation();
        } else {
            playInAnimation(0);
        }
    }

    public void release() {
        // Cancels both animators, drops all references and removes pending messages; handler steps
        // then find imageView null and stop.
        outAnimator.cancel();
        inAnimator.cancel();
        imageView = null;
        outAnimator = null;
        inAnimator = null;
        resourceListener = null;
        pictures = new int[0];
        handler.removeMessages(MSG_OUT_END);
        handler.removeMessages(MSG_NEXT_FRAME);
    }

    /**
     * Pauses only the animators; handler messages already posted still fire on their own schedule.
     */
    public void pause() {
        if (outAnimator != null) {
            outAnimator.pause();
        }

        if (inAnimator != null) {
            inAnimator.pause();
        }
    }

    public void resume() {
        if (outAnimator != null) {
            outAnimator.resume();
        }

        if (inAnimator != null) {
            inAnimator.resume();
        }
    }

    public void setPictures(boolean isLoop, int... pictures) {
        // The array is copied, so later edits to the caller's array do not reach the running
        // sequence; the sequence then restarts from the first image.
        this.pictures = Arrays.copyOf(pictures, pictures.length);
        this.loop = isLoop;
        startFrames();
    }

    public void setResourceListener(OnSetResourceListener resourceListener) {
        this.resourceListener = resourceListener;
    }

    /**
     * set img resource listener
     */
    public interface OnSetResourceListener {

        /**
         * when set resource listener
         *
         * @param resourceId int
         */
        void onResourceSet(int resourceId);
    }
}
