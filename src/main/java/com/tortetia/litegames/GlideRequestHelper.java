/*
 * Builds Glide bitmap requests tied to the hosting activity when one can be found.
 * getGlideBitmapRequest unwraps the context to an activity through getActivityFromContext, falls
 * back to the context held by AppContextHolder2, caches decoded resources on disk and can opt out
 * of hardware bitmaps.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestHelper {

    /**
     * 通过当前context 获取activity
     * @param context 上下文
     * @return 返回activity对象
     */
    public static Activity getActivityFromContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Wrapper contexts are peeled one level per call until an Activity or a non-wrapper
            // context is reached.
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }

        // Reached for non-activity contexts that are not wrappers, and for null input.
        return null;
    }

    /**
     * 获取glide图片请求
     * @param context 上下文
     * @param url 图片网络地址
     * @param disallowHardwareConfig 是否禁用硬件位图配置
     * @return RequestBuilder 图片请求，出错时可能为null
     */
    public static RequestBuilder getGlideBitmapRequest(Context context, String url, boolean disallowHardwareConfig) {
        RequestBuilder requestBuilder = null;
        Context requestContext = getActivityFromContext(context);
        if (requestContext == null) {
            // Without an activity, the request is bound to this context rather than to an activity
            // lifecycle.
            requestContext = AppContextHolder2.getContext();
        }
        try {
            requestBuilder = Glide.with(requestContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            RequestOptions options = new RequestOptions();
            if (disallowHardwareConfig) {
                options.disallowHardwareConfig();
            }
            return requestBuilder.apply(options);
        } catch (IllegalArgumentException e) {
            AgImageLoader.INSTANCE.e("SecureRequestBuilders","getBitmapBuilder Glide IllegalArgumentException, " + e.toString());
        } catch (IllegalStateException e) {
            AgImageLoader.INSTANCE.e("SecureRequestBuilders","getBitmapBuilder Glide IllegalStateException, " + e.toString());
        }
        // Null if Glide.with, load or diskCacheStrategy threw; if a later step threw, the builder
        // is returned without the extra options.
        return requestBuilder;
    }
}
