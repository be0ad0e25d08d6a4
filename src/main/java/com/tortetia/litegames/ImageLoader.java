package com.tortetia.litegames;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.io.File;

public class ImageLoader {
    public static void loadImage(ImageView imageView, String url, String name) {
        ImageUtils2.loadImageWithIconName(imageView, url, name);
    }

    public static void loadImageRes(ImageView imageView, String url, @DrawableRes int defaultIcon) {
        ImageUtils2.loadImageWithPlaceholder(imageView, url, defaultIcon);
    }

    public static File getImageCacheFile(Context context, String url) {
        return ImageUtils2.loadFileSync(context, url);
    }

}
