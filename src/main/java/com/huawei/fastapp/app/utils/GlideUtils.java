/*
 * Loads an image URL into an ImageView with Glide. The request is bound to the Activity behind the
 * given context when one can be found, and otherwise to a shared application context. loadImage
 * relies on getActivity, which unwraps ContextWrapper layers recursively.
 */
package com.huawei.fastapp.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.app.thirdparty.glide.CustomBitmapImageViewTarget;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AppContextHolder2;

public class GlideUtils {
    public static void loadImage(Context context, String url, @DrawableRes int defaultImageId, ImageView imageView) {
        Context glideContext = getActivity(context);
        if (glideContext == null) {
            glideContext = AppContextHolder2.getContext();
        }

        try {
            Glide.with(glideContext).asBitmap().load(url)
                .placeholder(defaultImageId).into(new CustomBitmapImageViewTarget(imageView));
        } catch (IllegalArgumentException exception) {
            FastLogUtils.d("GlideUtils", "getBitmapBuilder Glide IllegalArgumentException, " + exception.toString());
        } catch (IllegalStateException exception) {
            FastLogUtils.d("GlideUtils", "getBitmapBuilder Glide IllegalStateException, " + exception.toString());
        }
    }

    /**
     * Returns null for null, or for a wrapper chain that ends without an Activity.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
