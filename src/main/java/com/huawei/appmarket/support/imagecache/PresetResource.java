/*
 * Sets up placeholder images. Default mappings from image-type keys to drawable ids are built
 * fresh, and init overlays any entries the caller supplies. The merged map goes to both ImageUtils
 * and ImageUtils2, and the market icon becomes the default placeholder for both. The
 * DefaultImageType strings are the keys for looking up a placeholder.
 */
package com.huawei.appmarket.support.imagecache;

import com.huawei.appmarket.hiappbase.R;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.ListUtils;

import java.util.HashMap;

/**
 * 预置资源的配置类
 * 
 */
public final class PresetResource
{
    
    public static final String DEFAULT_PRESET_RESOURCE_KEY = "defaultPresetResourceKey";
    
    private PresetResource()
    {
    }
    
    /**
     * 默认图片类型
     * 
     */
    public interface DefaultImageType
    {
        /**
         * bannercard
         */
        String BANNER_CARD = "bannercard";
        
        /**
         * bannercard_horizental
         */
        String BANNER_CARD_HORIZENTAL = "bannercard_horizental";
        
        /**
         * icon flag
         */
        String ICON_FLAG = "iconflag";
        
        /**
         * headicon Default
         */
        String HEADICON_DEFAULT = "head_default_icon";
        
        /**
         * icon Default
         */
        String IMAGE_DEFAULT = "image_default_icon";
        
        /**
         * circle icon Default
         */
        String CIRCLE_ICON_DEFAULT = "circle_default_icon";
        
        /**
         * appicon Default
         */
        String APPICON_DEFAULT = "app_default_icon";
        
        /**
         * APPICON_BIG
         */
        String APPICON_BIG = "app_big_icon";
        
        /**
         * CIRCLE_APPICON 带背景圆形图标默认
         */
        String CIRCLE_APPICON_DEFAULT = "img_bg_icon";
        
        /**
         * bannerV9card
         */
        String BANNER_V9_CARD = "bannerv9card";

        /**
         * bannerV10card
         */
        String BANNER_V10_CARD = "bannerv10card";

        /**
         * 大图占位图
         */
        String IMAGE_BIG = "image_big";

        /**
         * 大图占位图顶部圆角
         */
        String IMAGE_BIG_TOP_CORNER = "Image_big_top_corner";
    }
    
    /**
     * ICON_FLAG gets no entry here, so it has a placeholder only if the caller's map supplies one.
     * BANNER_V10_CARD shares BANNER_V9_CARD's drawable.
     */
    private static HashMap<String, Integer> createResourceMap()
    {
        HashMap<String, Integer> resourceMap = new HashMap<String, Integer>();
        // BANNER_CARD
        resourceMap.put(DefaultImageType.BANNER_CARD, R.drawable.placeholder_base_banner);
        // BANNER_CARD_HORIZENTAL
        resourceMap.put(DefaultImageType.BANNER_CARD_HORIZENTAL, R.drawable.placeholder_base_banner_h);
        // HEADICON_DEFAULT
        resourceMap.put(DefaultImageType.HEADICON_DEFAULT, R.drawable.placeholder_base_account_header);
        // IMAGE_DEFAULT
        resourceMap.put(DefaultImageType.IMAGE_DEFAULT, R.drawable.placeholder_base_right_angle);
        // APPICON_DEFAULT
        resourceMap.put(DefaultImageType.APPICON_DEFAULT, R.drawable.placeholder_base_app_icon);
        // APPICON_BIG
        resourceMap.put(DefaultImageType.APPICON_BIG, R.drawable.placeholder_base_big_app_icon);
        // CIRCLE_ICON_DEFAULT
        resourceMap.put(DefaultImageType.CIRCLE_ICON_DEFAULT, R.drawable.placeholder_base_circle);
        // BANNER_V9_CARD
        resourceMap.put(DefaultImageType.BANNER_V9_CARD, R.drawable.placeholder_base_img_banner_v9);
        // BANNER_V10_CARD
        resourceMap.put(DefaultImageType.BANNER_V10_CARD, R.drawable.placeholder_base_img_banner_v9);
        // CIRCLE_APPICON_DEFAULT
        resourceMap.put(DefaultImageType.CIRCLE_APPICON_DEFAULT, R.drawable.img_bg_icon);
        // Image_big
        resourceMap.put(DefaultImageType.IMAGE_BIG, R.drawable.aguikit_placeholder_big_img_rectangle);
        // Image_big_top_corner
        resourceMap.put(DefaultImageType.IMAGE_BIG_TOP_CORNER,
            R.drawable.aguikit_placeholder_big_img_rectangle_top_corner);
        return resourceMap;
    }
    
    /**
     * 初始化所有的图片占位图
     * 
     * <p>以 DefaultImageType 中的类型为key，传入的map中的配置覆盖默认配置。</p>
     * 
     * @param map 图片类型与占位图资源ID的映射，可为空
     */
    public static void init(HashMap<String, Integer> map)
    {
        // The defaults are rebuilt on every call, so a later init with a different map drops the
        // overrides passed earlier.
        HashMap<String, Integer> defImageTypeMap = createResourceMap();
        
        // Example: passing {"bannercard" -> X, "custom" -> Y} replaces the banner placeholder with
        // X and adds a "custom" key mapped to Y; every other default stays. An empty map leaves
        // the defaults as they are.
        if (!ListUtils.isMapEmpty(map))
        {
            defImageTypeMap.putAll(map);
        }
        
        // Both image helpers receive the same merged map, so their placeholders for each type
        // agree.
        ImageUtils.setPreHolderResId(defImageTypeMap);
        ImageUtils2.setPlaceholderMap(defImageTypeMap);
        
        // 设置默认预置资源为marketIcon
        ImageUtils.setDefaultPreHolderResId(R.drawable.placeholder_base_market_icon);
        ImageUtils2.setDefaultPlaceholder(R.drawable.placeholder_base_market_icon);
    }
    
}
