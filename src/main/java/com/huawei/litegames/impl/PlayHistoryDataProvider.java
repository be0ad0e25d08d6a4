/*
 * Turns the stored play history into a JSON array of card entries for the flexible layout engine.
 * The class is registered under the alias "PlayHistory" for IFLLayoutDataProvider. Its data is
 * exposed in two ways: getData returns the raw JSONArray, and getPlayHistories, callable from
 * layout expressions by that alias, returns it converted to a JsonArr. Both rebuild the array from
 * PlayHistoryManager on every call. getDataParser supplies a parser that has CardLoader2
 * registered, so the entries can be loaded as cards.
 */
package com.huawei.litegames.impl;

import android.content.Context;

import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.parser.expr.invoker.MethodDefine;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.litegames.api.IFLLayoutDataProvider;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardLoader2;
import com.tortetia.litegames.PlayHistoryManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ApiDefine(alias = PlayHistoryDataProvider.ALIAS, uri = IFLLayoutDataProvider.class)
public class PlayHistoryDataProvider implements IFLLayoutDataProvider {
    public static final String ALIAS = "PlayHistory";

    private static final String TAG = "FLPlayHistoryProvider";

    @NotNull
    private JSONArray buildPlayHistoryArray() {
        List<PlayHistory> allHistory = PlayHistoryManager.getHistoryList();

        JSONArray array = new JSONArray();
        if (allHistory.isEmpty()) {
            AppLogger2.logInfo(TAG, "getPlayHistory allHistory is empty.");
            return array;
        }
        for (int i = 0; i < allHistory.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", allHistory.get(i).getName());
                jsonObject.put("packageName", allHistory.get(i).getPackageName());
                jsonObject.put("appId", allHistory.get(i).getAppId());
                jsonObject.put("icon", allHistory.get(i).getIcon());
                jsonObject.put("lastPlayTime", allHistory.get(i).getLastPlayTime());
                jsonObject.put("tagName", allHistory.get(i).getTagName());
                jsonObject.put("memo", allHistory.get(i).getMemo());
                // nonAdaptType sits in a nested "adaptInfo" object, not at the top level of the
                // entry.
                JSONObject adaptObject = new JSONObject();
                adaptObject.put("nonAdaptType", allHistory.get(i).getNonAdaptType());
                jsonObject.put("adaptInfo", adaptObject);
                // The detail id is the app id with an "app|" prefix, so an app id of 123 gives
                // "app|123".
                jsonObject.putOpt("detailId", "app|" + allHistory.get(i).getAppId());
                // Every entry names the same play-history card layout.
                jsonObject.putOpt("layoutName", "com.tortetia.litegames.combocard.playhistorycardv2");
            } catch (JSONException e) {
                // On a JSONException the entry is still added below, with only the fields put
                // before the failure.
                AppLogger2.logWarning(TAG, "getPlayHistory JSONException.");
            }
            array.put(jsonObject);
        }
        return array;
    }

    @MethodDefine(alias = "getPlayHistories")
    public JsonArr getPlayHistories() {
        // Returns a fresh JsonArr built by converting the same array that getData returns.
        return (JsonArr) Jsons.toJson(buildPlayHistoryArray());
    }

    @Override
    public Object getData(Context context, Object arg) {
        JSONArray playHistoryArray = buildPlayHistoryArray();
        AppLogger2.logInfo(TAG, "getData playHistory size: " + playHistoryArray.length());
        return playHistoryArray;
    }

    @Override
    public FLDataParser getDataParser(Context context, Object info) {
        AppLogger2.logInfo(TAG, "getDataParser.");
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance(context);
        // Each call builds a new parser on the context's service registry, with a card loader from
        // that registry registered.
        return FLDataParser.builder(serviceRegistry)
                .register(CardLoader2.create(serviceRegistry))
                .build();
    }
}
