/*
 * Looks up the "ImageLoader" component once in the static initializer and routes image requests to
 * its ImageCache service. display wraps an ImageView and a placeholder into load options.
 * loadImage forwards the uri and options, and logs a warning instead of loading when the loader or
 * the options are missing.
 */
package com.tortetia.litegames;

import android.widget.ImageView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

/**
 * 加载图片
 *
 */
public class ImageUtils {
    private static Module imageModule = null;

    private static ImageCache imageLoader = null;

    static {
        imageModule = ComponentRepository.getRepository().lookup("ImageLoader");
        imageLoader = imageModule.create(ImageCache.class);
    }

    /**
     * 图片展示的公共接口
     *
     * @param view   ImageView
     * @param imgUri 图片路径
     */
    public static void display(ImageView view, String imgUri) {
        // A null view returns early with a warning, before any options are built.
        if (view == null) {
            WelfareCenterTab.INSTANCE.w("ImageUtils", "view is null");
            return;
        }
        ImageLoadOptions param = new ImageLoadOptions.Builder2().setImageView(view)
                .setPlaceholderRes(ImageResIds.PLACEHOLDER).build();
        loadImage(imgUri, param);
    }

    /**
     * 加载图片
     *
     * @param param 加载参数
     */
    public static void loadImage(String imgUri, ImageLoadOptions param) {
        // imgUri itself is not checked here; a null or empty uri goes straight to the loader.
        if (imageLoader == null) {
            WelfareCenterTab.INSTANCE.w("ImageUtils", "imageLoader is null");
        } else if (param != null) {
            imageLoader.loadImage(imgUri, param);
        } else {
            WelfareCenterTab.INSTANCE.w("ImageUtils", "param is not correct!");
        }
    }
}
