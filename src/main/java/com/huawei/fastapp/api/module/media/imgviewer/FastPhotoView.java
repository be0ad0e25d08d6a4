/*
 * Adds a progress-bar hook and a separate Fresco DraweeHolder to FrescoPhotoView.
 * loadImageWithProgress shows the bar, starts loading through setPhotoUri and hides the bar from
 * the load callback. The holder is built once in the constructor and kept in step with the view's
 * window attach state through the four lifecycle overrides. It is also offered touches and
 * drawable checks alongside the base class.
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
 * 增加进度条功能的PhotoView
 *
 */
public class FastPhotoView extends FrescoPhotoView {

    /**
     * Created by initHolder from the constructor, so it exists before any attach or touch
     * callback; every override below dereferences it without a null check.
     */
    private DraweeHolder<GenericDraweeHierarchy> draweeHolder;

    /**
     * super
     *
     * @param context context
     */
    public FastPhotoView(Context context) {
        this(context, null);
    }

    /**
     * super
     *
     * @param context context
     * @param attrs attrs
     */
    public FastPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * super
     *
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public FastPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHolder();
    }

    private void initHolder() {
        // The null check keeps a single holder with a default hierarchy, while the transparent
        // background is applied on every call.
        if (draweeHolder == null) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            draweeHolder = DraweeHolder.create(hierarchy, getContext());
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 加载图片和进度条
     *
     * @param imgUri imgUri
     * @param resizeOptions resizeOptions
     * @param loadingView loadingView
     */
    public void loadImageWithProgress(String imgUri, ResizeOptions resizeOptions, ProgressBar loadingView) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // The bar is hidden whether loading succeeded or failed; msg is not used.
        setPhotoUri(imgUri, new IImageLoaded() {
            @Override
            public void onLoaded(boolean success, String msg) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Holder attach and detach follow the view's own, including temporary detach, so the
        // holder is attached exactly while the view is.
        draweeHolder.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        draweeHolder.onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        draweeHolder.onAttach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        draweeHolder.onDetach();
    }

    /**
     * onTouchEvent
     *
     * @param event event
     * @return true/false
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The holder gets the event first; when it consumes the event, the base class handling is
        // skipped.
        return draweeHolder.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * verifyDrawable
     *
     * @param drawable drawable
     * @return true/false
     */
    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Drawables accepted by the super class and the holder's top-level drawable are accepted.
        return super.verifyDrawable(drawable)
                || drawable == draweeHolder.getHierarchy().getTopLevelDrawable();
    }
}
