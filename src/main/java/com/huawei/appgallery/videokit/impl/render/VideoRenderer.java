package com.huawei.appgallery.videokit.impl.render;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * interface of video renderer
 */
public interface VideoRenderer {

    /**
     * call when the video need to start
     */
    void start();


    /**
     * call when the video need to stop
     */
    void stop();

    /**
     * Must not return null, since callers attach this view to the layout.
     */
    @NotNull
    View getView();


    /**
     * call when the video need to release resource
     */
    void release();


    /**
     * call when set surfaceCallback listener
     */
    void setSurfaceCallBack(@NotNull SurfaceCallBack surfaceCallBack);


    /**
     * Angle to apply to the rendered video frame.
     */
    void setVideoRotation(int angle);

    void setCenterCrop(boolean centerCrop);

    void setVideoSize(int width, int height);

}
