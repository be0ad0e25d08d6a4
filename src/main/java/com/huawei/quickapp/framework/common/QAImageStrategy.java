package com.huawei.quickapp.framework.common;

import android.widget.ImageView;

import java.util.Map;

/**
 * QAImageStrategy
 */
public class QAImageStrategy {
    /**
     * Package-private, so classes in this package can set it directly without the setter. It stays
     * null until set.
     */
    ImageListener imageListener;


    /**
     * Starts as an empty string rather than null.
     */
    public String placeHolder = "";


    /**
     * Defaults to 0. The setter accepts any int without a range check.
     */
    private int blurRadius;

    /**
     * getBlurRadius
     *
     * @return blurRadius
     */
    public int getBlurRadius() {return blurRadius;}

    /**
     * getImageListener
     *
     * @return ImageListener imageListener
     */
    public ImageListener getImageListener() {return imageListener;}

    /**
     * setBlurRadius
     *
     * @param blurRadius blurRadius
     */
    public void setBlurRadius(int blurRadius) {this.blurRadius = blurRadius;}

    /**
     * setImageListener
     *
     * @param imageListener imageListener
     */
    public void setImageListener(ImageListener imageListener) {this.imageListener = imageListener;}

    public interface ImageListener {
        /**
         * onImageFinish
         *
         * @param url     url
         * @param imageView imageView
         * @param result  result
         * @param extra   extra
         */
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }
}
