/*
 * Static entry points for loading images into ImageViews and for finding their files in the disk
 * cache. Asynchronous display goes to ImageUtils, or to ImageCircleUtils for circular images.
 * Cache lookups go through CustomInternalCacheDiskCacheFactory, which turns a URL into a key and a
 * key into a File. The nested DefaultImageType interface only holds string names, and nothing in
 * this class reads them.
 */
package com.huawei.appgallery.foundation.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.imagecache.ImageCircleUtils;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.huawei.appmarket.support.imagecache.glide.CustomInternalCacheDiskCacheFactory;

import java.io.File;

/**
 * 图片加载类
 *
 */
public class ImageLoader
{
    
    private static final String TAG = "ImageLoader";
    
    public static void asynLoadCircleImage(ImageView imgView,
            String imgURL, String placeholder) {
        
        ImageCircleUtils.asynLoadImage(imgView, imgURL, placeholder);
    }
    
    /**
     * 异步下载一个图片，默认显示一个右下角有三角形背景的图片
     * 
     * @param imgView
     *            用于显示图片的控件
     * @param imgURL
     *            图片 URL
     */
    public static void asyncLoad(ImageView imgView, String imgURL) {
        // Always uses the right-angle placeholder drawable; call the three-argument overload to
        // pick another.
        ImageUtils.asynLoadImage(imgView, imgURL,
                R.drawable.placeholder_base_right_angle);
    }
    
    /**
     * 异步下载一个图片
     * 
     * @param imgView
     *            用于显示图片的控件
     * @param imgURL
     *            图片 URL
     * @param placeholder
     *            占位图资源文件id
     */
    public static void asyncLoad(ImageView imgView, String imgURL,
            @DrawableRes int placeholder) {
        ImageUtils.asynLoadImage(imgView, imgURL, placeholder);
    }
    
    /**
     * 根据imgURL获取缓存目录中对应的缓存文件
     * 
     * @param imgURL
     *            图片 URL
     * @return 对应的缓存文件
     */
    public static File getCacheFileByUrl(String imgURL) {
        
        // Works in two steps: derive the key from the URL, then look the key up. A null key from
        // the first step therefore ends in a null File from the second.
        return getCacheFileByToken(getCacheFileKey(imgURL));
    }
    
    /**
     * 根据iconToken获取缓存目录中对应的缓存文件
     * 
     * @param iconToken
     *            icon
     * @return 获取到的iconToken文件，iconToken为null时返回null
     */
    public static File getCacheFileByToken(String iconToken) {
        
        // Null is checked before the factory call, so a missing token logs a warning and yields
        // null instead of reaching the cache lookup.
        if (iconToken == null) {
            HiAppLog.w(TAG, "iconToken is null");
            return null;
        }
        return CustomInternalCacheDiskCacheFactory.getCacheFile(iconToken);
    }
    
    /**
     * 根据imgUrl获取iconToken
     * 
     * @param imgUrl
     *            图片 URL
     * @return 返回图片的缓存文件key
     */
    public static String getCacheFileKey(String imgUrl) {
        return CustomInternalCacheDiskCacheFactory.getCacheFileKey(imgUrl);
    }
    
    public static File load(Context context, String imgURL) {
        
        // Unlike the asyncLoad methods, this hands back whatever File ImageUtils returns for the
        // URL instead of filling a view.
        return ImageUtils.loadImageFile(context, imgURL);
    }
    
    public interface DefaultImageType
    {
        String IMAGE_DEFAULT = "image_default_icon";
        String APPICON_DEFAULT = "app_default_icon";
        String HEADICON_DEFAULT = "head_default_icon";
        String BANNER_CARD_HORIZENTAL = "bannercard_horizental";
        String BANNER_CARD = "bannercard";
        String BANNER_V9_CARD = "bannerv9card";
        String ICON_FLAG = "iconflag";
        String CIRCLE_ICON_DEFAULT = "circle_default_icon";
    }
}
