/*
 * Animates a zoom from a start scale to a target scale around a fixed focal point, one frame per
 * run. Each run turns the elapsed time into an eased fraction using the dispatcher's zoom duration
 * and interpolator, then applies the ratio of the wanted scale to the current scale through
 * onScale. It reposts itself on the view until the fraction reaches 1.
 */
package com.huawei.fastapp.api.module.media.fresophotoview;

import android.view.animation.Interpolator;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * AnimatedZoomRunnable
 */
public class AnimatedZoomRunnable implements Runnable {
    private final float mFocalX, mFocalY;
    private final long mStartTime;
    private final float mZoomStart, mZoomEnd;
    TouchDisporter touchDisporter;

    /**
     * @param touchDisporter    TouchDisporter
     * @param currentZoom       currentZoom
     * @param targetZoom        targetZoom
     * @param focalX            focalX
     * @param focalY            focalY
     */
    public AnimatedZoomRunnable(final TouchDisporter touchDisporter, final float currentZoom,
        final float targetZoom, final float focalX, final float focalY) {
        mFocalX = focalX;
        mFocalY = focalY;
        // The animation clock starts when the runnable is built, not when it is first posted.
        mStartTime = System.currentTimeMillis();
        mZoomStart = currentZoom;
        mZoomEnd = targetZoom;
        this.touchDisporter = touchDisporter;
    }

    private float interpolate() {
        Interpolator Interpolator = touchDisporter.getZoomInterpolator();
        float time = touchDisporter.getZoomDuration();
        // Elapsed time as a fraction of the duration, e.g. 100 ms into a 200 ms zoom gives 0.5.
        float t = 1f * (System.currentTimeMillis() - mStartTime) / time;
        // Clamped so a late frame lands on the end of the curve.
        t = Math.min(1f, t);
        t = Interpolator.getInterpolation(t);
        return t;
    }

    @Override
    public void run() {
        SimpleDraweeView draweeView = touchDisporter.getDraweeView();
        if (draweeView == null) {
            return;
        }
        float t = interpolate();
        // Linear blend, e.g. start 1, end 3 and t 0.5 give 2.
        float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
        // onScale expects a factor relative to the current scale
        float deltaScale = scale / touchDisporter.getScale();

        // E.g. a wanted scale of 2 over a current scale of 1.6 gives a factor of 1.25.
        touchDisporter.onScale(deltaScale, mFocalX, mFocalY);

        // The last frame is not reposted, and a missing view stops the animation early.
        if (t < 1f) {
            touchDisporter.postOnAnimation(draweeView, this);
        }
    }
}
