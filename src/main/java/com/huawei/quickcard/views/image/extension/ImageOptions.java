package com.huawei.quickcard.views.image.extension;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.huawei.quickcard.views.image.FitMode;
import com.tortetia.litegames.Pair2;

/**
 * What a card image asks of the image loader: where to load from, into which view, at what size,
 * with which placeholder, clip and fit mode, and whether the cache may be used.
 */
public class ImageOptions {
    private String url;

    private boolean enableCache = true;

    private Pair2<String, Drawable> placeHolder;

    private int width;

    private int height;

    private ClipRect clipRect;

    private ImageView targetView;

    private FitMode fitMode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    /**
     * The placeholder's key paired with its drawable.
     */
    public Pair2<String, Drawable> getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(Pair2<String, Drawable> placeHolder) {
        this.placeHolder = placeHolder;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ClipRect getClipRect() {
        return clipRect;
    }

    public void setClipRect(ClipRect clipRect) {
        this.clipRect = clipRect;
    }

    public ImageView getTargetView() {
        return targetView;
    }

    public void setTargetView(ImageView targetView) {
        this.targetView = targetView;
    }

    public FitMode getFitMode() {
        return fitMode;
    }

    public void setFitMode(FitMode fitMode) {
        this.fitMode = fitMode;
    }
}
