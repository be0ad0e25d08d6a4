/*
 * Holds the raw JSON of a hot-search ranking card: the card name from key "name" and the entry
 * array from key "list". parseItems turns that array into HotSearchRankItemCardBean objects for
 * HotSearchRankCardV2 to lay out.
 */
package com.huawei.appgallery.search.ui.cardv2.hotsearchrankcard;

import com.huawei.appgallery.search.ui.cardbean.HotSearchRankItemCardBean;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotSearchRankCardV2Data extends CardData {
    @JsonPacked("name")
    public String cardName;

    @JsonPacked("list")
    private JSONArray items;

    public HotSearchRankCardV2Data(String contentId) {
        super(contentId);
    }

    public List<HotSearchRankItemCardBean> parseItems() {
        // Builds a new list and new beans on each call, so every refresh of the card works with
        // fresh beans.
        List<HotSearchRankItemCardBean> beans = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            HotSearchRankItemCardBean bean = new HotSearchRankItemCardBean();
            // The opt getters used below yield an empty string for missing string keys and 0 for
            // missing int keys, so a missing labelType, appSort or index reads as 0.
            String name = item.optString("name");
            int appSort = item.optInt("appSort");
            int index = item.optInt("index");
            int labelType = item.optInt("labelType");
            String detailId = item.optString("detailId");
            String iconUrl = item.optString("icon");
            String briefDes = item.optString("briefDes");
            bean.setAppSort(appSort);
            bean.setIndex(index);
            bean.setName_(name);
            bean.setLabelType(labelType);
            bean.setDetailId_(detailId);
            // The JSON keys and bean setters differ for some fields: "icon" goes to icon_, "appId"
            // to appid_ and "pkgName" to package_.
            bean.setIcon_(iconUrl);
            bean.setBriefDes(briefDes);
            bean.setFastAppIcon(item.optString("fastAppIcon"));
            bean.setCtype_(item.optInt("ctype"));
            bean.setAppid_(item.optString("appId"));
            bean.setPackage_(item.optString("pkgName"));
            beans.add(bean);
        }
        return beans;
    }
}
