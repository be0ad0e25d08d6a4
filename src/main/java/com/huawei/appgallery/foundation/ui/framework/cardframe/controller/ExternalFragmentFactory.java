/*
 * Maps fragment uris to creator classes and builds fragments on demand. registerFragment stores a
 * class per uri, replacing any earlier one. createFragment strips everything from the first '|'
 * and looks up that prefix. It then instantiates the creator through a public no-argument
 * constructor and asks it for the fragment.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import androidx.fragment.app.Fragment;

import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TabNodeParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 将fragment的URI注册到具体工厂
 *
 */
public class ExternalFragmentFactory {
    /**
     * A static map shared by all callers, filled only through registerFragment.
     */
    private static Map<String, Class<? extends FragmentCreator>> creators = new HashMap<>();

    public interface FragmentCreator {
        Fragment create3(TabNodeParams tabNodeParams);
    }

    public static Fragment createFragment(TabNodeParams nodeParams) {
        String uri = nodeParams.getUri();
        if (StringUtils.isBlank(uri)) {
            return null;
        }

        // For example "tab1|extra" is looked up as "tab1". A uri without '|' is used whole.
        int pos = uri.indexOf('|');
        if (pos != -1) {
            uri = SafeString.substring(uri, 0, pos);
        }

        Class<? extends FragmentCreator> clz = creators.get(uri);
        if (clz == null) {
            return null;
        }

        // A fresh creator is made on every call. Any exception from reflection or from create3 is
        // logged and gives null, the same result as a blank or unregistered uri.
        try {
            FragmentCreator creator = clz.getConstructor().newInstance();
            return creator.create3(nodeParams);
        } catch (Exception e) {
            AppLogger2.logWarning("ExternalFragmentFactory", "createFragment fail:" + uri);
        }
        return null;
    }

    public static void registerFragment(String uri, Class<? extends FragmentCreator> creator) {
        creators.put(uri, creator);
    }
}
