/*
 * Bundles the inputs for loading one image from a URL with Glide: the Context, the URL, the target
 * ImageView, Glide RequestOptions, a cross-fade switch and a RequestListener for Drawable results.
 */
package com.huawei.hag.abilitykit.entities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/*
 * 加载图片的参数
 *
 */
public class LoadImageByUrlParam {
    private Context context;

    private String url;

    private ImageView imageView;

    private RequestOptions requestOptions;

    /**
     * Defaults to false; its accessors are isCrossFadeEnable and setCrossFadeEnable.
     */
    private boolean isCrossFadeEnable;

    /**
     * Typed to Drawable, so the listener receives Drawable load results.
     */
    private RequestListener<Drawable> requestListener;

    public Context getContext() {
        return this.context;
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public RequestListener<Drawable> getRequestListener() {
        return requestListener;
    }

    public RequestOptions getRequestOptions() {
        return this.requestOptions;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isCrossFadeEnable() {
        return this.isCrossFadeEnable;
    }

    /**
     * Holds the Context reference as given, and keeps it for as long as this object lives.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setCrossFadeEnable(boolean isCrossFadeEnable) {
        this.isCrossFadeEnable = isCrossFadeEnable;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setRequestListener(RequestListener<Drawable> requestListener) {
        this.requestListener = requestListener;
    }

    public void setRequestOptions(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
