/*
 * Turns the stored play history into JSON for a flexible layout, and is registered under the alias
 * "PlayHistory" as an IFLLayoutDataProvider. getData reads the list from PlayHistoryManager,
 * builds a JSONArray with one object per record through buildHistoryJson, and logs its size.
 * getDataParser builds a separate FLDataParser whose config comes from FLLayoutUtils for the
 * caller's context. The two methods share no state, so they can be called in either order.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.litegames.api.IFLLayoutDataProvider;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ApiDefine(uri = IFLLayoutDataProvider.class, alias = "PlayHistory")
public class FLPlayHistoryProvider implements IFLLayoutDataProvider {

    private static final String TAG = "FLPlayHistoryProvider";

    @NotNull
    private JSONArray buildHistoryJson() {
        List<PlayHistory> allHistory = PlayHistoryManager.getHistoryList();
        JSONArray jsonArray = new JSONArray();
        // An empty history gives an empty array, so getData logs a size of 0 rather than failing.
        if (allHistory.isEmpty()) {
            Logger2.info(TAG, "getPlayHistory allHistory is empty.");
            return jsonArray;
        }
        for (int i = 0; i < allHistory.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            // If a put throws, the remaining fields of that record are skipped, but the partly
            // filled object is still appended below, so the array keeps one entry per history
            // record.
            try {
                jsonObject.put("name", allHistory.get(i).getName());
                jsonObject.put("packageName", allHistory.get(i).getPackageName());
                jsonObject.put("appId", allHistory.get(i).getAppId());
                jsonObject.put("icon", allHistory.get(i).getIcon());
                jsonObject.put("lastPlayTime", allHistory.get(i).getLastPlayTime());
                jsonObject.put("tagName", allHistory.get(i).getTagName());
                jsonObject.put("memo", allHistory.get(i).getMemo());
                // nonAdaptType is nested inside an "adaptInfo" object rather than stored as a
                // top-level field of the record.
                jsonObject.put("adaptInfo", new JSONObject().put("nonAdaptType", allHistory.get(i).getNonAdaptType()));
            } catch (JSONException e) {
                Logger2.error(TAG, "getPlayHistory JSONException.");
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }
    @Override
    public Object getData(Context context, Object options) {
        JSONArray jsonArray = buildHistoryJson();
        Logger2.info(TAG, "getData playHistory size: " + jsonArray.length());
        return jsonArray;
    }

    @Override
    public FLDataParser getDataParser(Context context, Object options) {
        Logger2.info(TAG, "getDataParser.");
        com.huawei.flexiblelayout.d flContext = com.huawei.flexiblelayout.d.d(context);
        return FLDataParser.builder(flContext)
                .b(FLLayoutUtils.createConfig(flContext))
                .c();
    }
}
