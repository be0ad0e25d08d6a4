/*
 * Copies a parsed app manifest into a WebAppInfo: the entry page, subpackages, router, tab bar
 * settings, window config, page table, route mapping and platform features. Each section is
 * written only when the manifest has it, so values already on appInfo are kept otherwise.
 * Subpackages are also handed to the shared WebViewSubpackageManager instance.
 */
package com.huawei.fastapp.webapp.page;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.webapp.page.bean.Subpackages;
import com.huawei.fastapp.webapp.page.bean.WebAppInfo;
import com.huawei.fastapp.webapp.subpackage.WebViewSubpackageManager;

import java.util.ArrayList;
import java.util.List;

public class WebAppRpkParseUtil {
    public static void parseManifest(WebAppInfo appInfo, JSONObject manifest) {
        // The entry page is filled in only when none is set yet, and only when the manifest has a
        // pages array. An explicit entryPagePath wins over the first page. Example: pages
        // ["a","b"] with no entryPagePath gives "a".
        if (TextUtils.isEmpty(appInfo.getEntryPagePath())) {
            JSONArray pages = manifest.getJSONArray("pages");
            if (pages != null) {
                String entryPagePath = manifest.getString("entryPagePath");
                // With an empty pages array and no entryPagePath, the empty or null value is
                // stored as it is.
                if (TextUtils.isEmpty(entryPagePath) && pages.size() > 0) {
                    // First page
                    entryPagePath = pages.getString(0);
                }
                appInfo.setEntryPagePath(entryPagePath);
            }
        }

        parseSubpackages(appInfo, manifest);
        JSONObject router = manifest.getJSONObject("router");
        if (router != null) {
            appInfo.setRouter(router);
        }
        // TabBar
        JSONObject tabBar = manifest.getJSONObject("tabBar");
        if (tabBar != null) {
            TabBarView.Data tabBarData = new TabBarView.Data();
            // The data is attached to appInfo before it is filled. Item colors are not set here;
            // the TabBarView constructor copies the bar colors into each item.
            appInfo.setTabBar(tabBarData);
            tabBarData.setColor(tabBar.getString("color"));
            tabBarData.setBackgroundColor(tabBar.getString("backgroundColor"));
            tabBarData.setSelectedColor(tabBar.getString("selectedColor"));

            String string = tabBar.getString("borderStyle");
            // Empty or missing values keep the defaults in Data, "black" and "bottom".
            if (!TextUtils.isEmpty(string)) {
                tabBarData.setBorderStyle(string);
            }
            string = tabBar.getString("position");
            if (!TextUtils.isEmpty(string)) {
                tabBarData.setPosition(string);
            }
            // The containsKey check keeps the default false when the key is absent.
            if (tabBar.containsKey("custom")) {
                tabBarData.setCustom(tabBar.getBooleanValue("custom"));
            }
            JSONArray jsonArray = tabBar.getJSONArray("list");
            if (jsonArray != null) {
                List<TabBarView.TabItemData> list = new ArrayList<>();
                tabBarData.setList(list);
                for (int i = 0, size = jsonArray.size(); i < size; i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // Null entries are skipped, so a tab's index is its position in the built list
                    // and may differ from its position in the JSON array.
                    if (item == null) {
                        continue;
                    }

                    TabBarView.TabItemData itemData = new TabBarView.TabItemData();
                    itemData.setPagePath(item.getString("pagePath"));
                    itemData.setIconPath(item.getString("iconPath"));
                    itemData.setSelectedIconPath(item.getString("selectedIconPath"));
                    itemData.setText(item.getString("text"));

                    list.add(itemData);
                }
            }
        }

        JSONObject global = manifest.getJSONObject("global");
        JSONObject windowConfig = null;
        // When a "global" object exists, the window config is read only from inside it, and a
        // top-level "window" is ignored.
        if (global == null) {
            windowConfig = manifest.getJSONObject("window");
        } else {
            windowConfig = global.getJSONObject("window");
        }
        if (windowConfig != null) {
            appInfo.setWindow(windowConfig);
        }

        JSONObject page = manifest.getJSONObject("page");
        if (page != null) {
            appInfo.setPage(page);
        }

        JSONObject routeMapping = manifest.getJSONObject("routeMapping");
        if (routeMapping != null) {
            appInfo.setRouteMapping(routeMapping);
        }

        JSONObject platformFeature = manifest.getJSONObject("platformFeature");
        if (platformFeature != null) {
            appInfo.setPlatformFeature(platformFeature);
        }
    }

    private static void parseSubpackages(WebAppInfo appInfo, JSONObject manifest) {
        JSONArray subpackages = manifest.getJSONArray("subpackages");
        if (subpackages != null) {
            Subpackages subpackagesObj = new Subpackages();
            for (int i = 0; i < subpackages.size(); i++) {
                // Each entry is read as an object holding a name and a resource, and entries are
                // added in array order.
                String resource = subpackages.getJSONObject(i).getString("resource");
                Subpackages.Subpackage tempSubpackage = new Subpackages.Subpackage();
                tempSubpackage.setName(subpackages.getJSONObject(i).getString("name"));
                tempSubpackage.setResource(resource);
                subpackagesObj.addSubpackage(tempSubpackage);
            }
            appInfo.setSubpackages(subpackagesObj);
            // Registers the same Subpackages object with the manager singleton, so both holders
            // see the same entries.
            WebViewSubpackageManager.getInstance().setSubpackagesInfo(subpackagesObj);
        }
    }
}
