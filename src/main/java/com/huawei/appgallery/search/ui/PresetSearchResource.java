/*
 * Maps the resource name used by the remote configuration for the hot icon to the search flame
 * drawable, and hands that map to PresetResource. Callers in this package use init to register it.
 */
package com.huawei.appgallery.search.ui;

import com.huawei.appgallery.search.R;
import com.huawei.appmarket.support.imagecache.PresetResource;

import java.util.HashMap;

/**
 * The preset image resource id mapper of search.
 */
public class PresetSearchResource {

    public interface DefaultImageType {

        /**
         * RC需要对接的资源名字段
         */
        String DEFAULT_HOT_FLAG = "default_hot_icon";
    }

    private PresetSearchResource() {
    }

    private static HashMap<String, Integer> createResourceMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put(DefaultImageType.DEFAULT_HOT_FLAG, R.drawable.search_flame);
        return map;
    }

    /**
     * Each call builds a new one-entry map before passing it on.
     */
    static void init() {
        PresetResource.init(createResourceMap());
    }
}
