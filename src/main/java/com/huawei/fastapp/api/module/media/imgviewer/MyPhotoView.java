/*
 * Extends FrescoPhotoView with a Fresco DraweeHolder whose attach state follows the view's window
 * and temporary-detach lifecycle, and which gets each touch event and drawable check first.
 * setImageUri shows an optional progress bar, passes the uri to the inherited setPhotoUri, and
 * hides the bar when the load callback fires.
 */
package com.huawei.fastapp.api.module.media.imgviewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.huawei.fastapp.api.module.media.fresophotoview.FrescoPhotoView;
import com.huawei.fastapp.api.module.media.fresophotoview.IImageLoaded;

/**
 * Wrap fresco surface.
 *
 */
public class MyPhotoView extends FrescoPhotoView {
    /**
     * Built once in selfInit from a default hierarchy; every lifecycle, touch and drawable
     * override below dereferences it.
     */
    private DraweeHolder<GenericDraweeHierarchy> mDraweeHolder;

    public MyPhotoView(Context context) {
        this(context, null);
    }

    public MyPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selfInit();
    }

    private void selfInit() {
        // The guard keeps the holder from being rebuilt if selfInit runs again, while the
        // transparent background is reapplied on each call.
        if (mDraweeHolder == null) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            mDraweeHolder = DraweeHolder.create(hierarchy, getContext());
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with onDetachedFromWindow so the holder's attach state mirrors the view's.
        mDraweeHolder.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDraweeHolder.onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // A temporary detach is mapped to the same holder detach and re-attach as a full window
        // detach.
        mDraweeHolder.onAttach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        mDraweeHolder.onDetach();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The holder sees the event first; if it consumes it, the short-circuit skips the
        // inherited touch handling.
        return mDraweeHolder.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // The view's own drawables and the holder's top-level drawable are accepted for
        // invalidation callbacks.
        return super.verifyDrawable(dr) || dr == mDraweeHolder.getHierarchy().getTopLevelDrawable();
    }

    /**
     * Set image uri, showing the progress bar while the image loads.
     *
     * @param resUri      uri
     * @param options     resize options (not used)
     * @param progressBar progress bar
     */
    public void setImageUri(String resUri, ResizeOptions options, final ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The callback ignores isSucc and msg, so the progress bar is hidden after both successful
        // and failed loads.
        super.setPhotoUri(resUri, new IImageLoaded() {
            @Override
            public void onLoaded(boolean isSucc, String msg) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
