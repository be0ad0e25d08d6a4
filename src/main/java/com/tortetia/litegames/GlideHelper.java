/*
 * Builds Glide image requests bound to the nearest Activity, walking ContextWrapper chains to find
 * it and falling back to the application context holder when there is none. loadImage caches only
 * decoded resources on disk and can forbid hardware bitmaps. It logs and swallows
 * IllegalArgumentException and IllegalStateException from Glide.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Helpers for building Glide image requests.
 */
public class GlideHelper {
    public static Activity getActivity(Context context) {
        // Recurses through getBaseContext until it reaches an Activity; a chain that ends without
        // one, or a null context, returns null.
        if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper)context).getBaseContext());
        } else {
            return null;
        }
    }
    /**
     * 构建加载图片的Glide请求，出现异常时记录日志。
     * @param context Context
     * @param url 图片url
     * @param disallowHardwareConfig 为true时禁止转Config为HARDWARE
     * @return Glide RequestBuilder
     */
    public static RequestBuilder loadImage(final Context context, final String url,
        final boolean disallowHardwareConfig) {
        Context ct = context;
        Activity act = getActivity(context);
        // Binding to the Activity ties the request to that Activity's lifecycle in Glide;
        // otherwise the app-wide context is used.
        if (act != null) {
            ct = act;
        } else {
            ct = AppContextHolder2.getContext();
        }
        RequestBuilder<Drawable> builder = null;
        try {
            builder = Glide.with(ct).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            RequestOptions options = new RequestOptions();
            if (disallowHardwareConfig) {
                options.disallowHardwareConfig();
            }
            builder = builder.apply(options);
        } catch (IllegalArgumentException e) {
            AGImageLoaderType.INSTANCE.d("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException, " + e
                    .toString());
        } catch (IllegalStateException e) {
            AGImageLoaderType.INSTANCE.d("SecureRequestBuilders", "getBitmapBuilder Glide IllegalStateException, " + e
                    .toString());
        }
        // This is null when an exception was caught before the first assignment. If apply throws,
        // builder is the earlier builder, which has the disk strategy but no options.
        return builder;
    }
}
