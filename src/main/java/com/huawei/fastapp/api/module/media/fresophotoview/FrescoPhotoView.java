/*
 * Shows a Fresco image that can be zoomed and panned, delegating all gesture and scale state to
 * one TouchDisporter. Image loads report the decoded size to the disporter through update, and
 * onDraw draws through its matrix. init runs in every constructor and again on attach, and makes a
 * new disporter when it has none or its view is gone; detach tells the disporter first. The
 * ITouchDisporter methods simply forward to it.
 */
package com.huawei.fastapp.api.module.media.fresophotoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

/**
 * A Drawee view that can be zoomed and panned; the gestures live in a TouchDisporter, whose
 * matrix is applied when the image is drawn. setPhotoUri loads an image and reports the outcome.
 */
public class FrescoPhotoView extends SimpleDraweeView implements ITouchDisporter {
    private TouchDisporter mTouchDisporter;

    public FrescoPhotoView(Context context) {
        super(context);
        init();
    }

    public FrescoPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrescoPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // getDraweeView being null means the disporter lost its view, so a fresh one is made for
        // this view.
        if (mTouchDisporter == null || mTouchDisporter.getDraweeView() == null) {
            mTouchDisporter = new TouchDisporter(this);
        }
    }

    public TouchDisporter getTouchDisporter() {
        return mTouchDisporter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the disporter's matrix from leaking into anything drawn after this
        // view's content.
        int saveCount = canvas.save();
        canvas.concat(mTouchDisporter.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs before super so a disporter is in place when the view is reattached.
        init();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Lets the disporter release its state before the view leaves the window.
        mTouchDisporter.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    /**
     * Loads the image at uri; a plain file path is taken as a file uri. The listener, when given,
     * hears once whether the final image was set.
     */
    public void setPhotoUri(String uri, final IImageLoaded listener) {
        if (TextUtils.isEmpty(uri)) {
            if (listener != null) {
                listener.onLoaded(false, "empty uri");
            }
            return;
        }
        // A value starting with "/" such as "/sdcard/a.jpg" becomes a file uri; any other string
        // is parsed as given.
        Uri imageUri = uri.startsWith("/") ? Uri.fromFile(new File(uri)) : Uri.parse(uri);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageUri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        if (imageInfo != null) {
                            // An intermediate image already sizes the zoom area, before the final
                            // image arrives; it does not notify the listener.
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) {
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                        if (listener != null) {
                            listener.onLoaded(true, null);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (listener != null) {
                            // getMessage can return null, which is passed to the listener as is.
                            listener.onLoaded(false, throwable == null ? "load failed" : throwable.getMessage());
                        }
                    }
                })
                .build();
        setController(controller);
    }

    /**
     * These methods forward to mTouchDisporter and rely on init having run, which every
     * constructor does.
     */
    @Override
    public float getMinimumScale() {
        return mTouchDisporter.getMinimumScale();
    }

    @Override
    public float getMaximumScale() {
        return mTouchDisporter.getMaximumScale();
    }

    @Override
    public float getMediumScale() {
        return mTouchDisporter.getMediumScale();
    }

    @Override
    public float getScale() {
        return mTouchDisporter.getScale();
    }

    @Override
    public void update(int width, int height) {
        // Called from the load callbacks with the decoded image width and height.
        mTouchDisporter.update(width, height);
    }

    @Override
    public void setOrientation(int orientation) {
        mTouchDisporter.setOrientation(orientation);
    }

    @Override
    public void setScale(float scale, boolean animate) {
        mTouchDisporter.setScale(scale, animate);
    }

    @Override
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        mTouchDisporter.setScale(scale, focalX, focalY, animate);
    }

    @Override
    public void setScale(float scale) {
        mTouchDisporter.setScale(scale);
    }

    @Override
    public void setOnViewTapListener(OnViewTapListener listener) {
        mTouchDisporter.setOnViewTapListener(listener);
    }

    @Override
    public OnViewTapListener getOnViewTapListener() {
        return mTouchDisporter.getOnViewTapListener();
    }

    @Override
    public void setOnPhotoLongClickListener(View.OnLongClickListener listener) {
        mTouchDisporter.setOnPhotoLongClickListener(listener);
    }
}
