/*
 * Builds the function cards shown in a game's floating window. Icon settings come as JSON from an
 * internal content provider query and are parsed into an OperationTabInfo. They are then sorted by
 * each icon's order value. Each icon code is mapped to a FunctionCardType and passed to
 * FunctionCardFactory, and codes with no matching type are skipped. getCurrentAppInfo separately
 * resolves the running game's app info, falling back to play history when the appId is missing.
 * All methods are static and share no state.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.configuration.popup.bean.OperationTabIconInfo;
import com.huawei.litegames.service.configuration.popup.bean.OperationTabInfo;
import com.huawei.litegames.service.floatwindow.card.FunctionCard;
import com.huawei.litegames.service.floatwindow.card.FunctionCardFactory;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.huawei.litegames.service.floatwindow.internalicp.PlayHistoryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 浮窗功能图标数据准备 Provider
 */
public class FunctionWindowDataProvider {

    /**
     * create functionCard list.
     *
     * @param context context
     * @param packageName packageName
     * @return functionCard list
     */
    public static List<FunctionCard> createFunctionCards(Context context, String packageName) {
        List<FunctionCard> resultList = new ArrayList<>();
        // getOperationTabInfo never returns null, so only the list needs checking here; a null
        // list and an empty list both give an empty result.
        List<OperationTabIconInfo> iconInfoList =
            FunctionWindowDataProvider.getOperationTabInfo(context).getOperationTabIconInfoList();
        if (iconInfoList == null) {
            Logger4.info("PetalFunctionWindowDataProvider", "createFunctionCardList IconInfoList is null");
        } else if (iconInfoList.size() == 0) {
            Logger4.info("PetalFunctionWindowDataProvider", "createFunctionCardList IconInfoList size is zero.");
        } else {
            // Sorts the parsed list in place, so cards are built in ascending order value.
            FunctionWindowDataProvider.sortIconInfos(iconInfoList);
            for (OperationTabIconInfo iconInfo : iconInfoList) {
                // Unknown icon codes produce null and are dropped, so the result can be shorter
                // than the icon list.
                FunctionCard card = createFunctionCard(context, iconInfo.getIconCode(), packageName);
                if (card != null) {
                    // init runs on each card before its icon info is attached.
                    card.init();
                    card.setIconInfo(iconInfo);
                    resultList.add(card);
                }
            }
            Logger4.info("PetalFunctionWindowDataProvider", "createFunctionCardList resultList size: " + resultList.size());
        }
        return resultList;
    }

    /**
     * 浮窗运行的游戏应用信息
     *
     * @param context Context
     * @param gamePackageName String
     * @return CurrentAppInfo
     */
    @NonNull
    public static CurrentAppInfo getCurrentAppInfo(Context context, String gamePackageName) {
        CurrentAppInfo currentAppInfo = MainProcessDataHelper.getInstance().getCurrentAppInfo(context, gamePackageName);
        // An appId supplied by the main process is used as is; only a null or empty one triggers
        // the play history lookup.
        if (!TextUtils.isEmpty(currentAppInfo.getAppId())) {
            return currentAppInfo;
        }

        // 如果从配置中无法获取到appId，尝试从历史记录中获取
        Logger4.info("PetalFunctionWindowDataProvider", "currentAppInfo appId is null, from history get appId.");
        PlayHistory history = PlayHistoryHelper.findPlayHistoryByPackageName(gamePackageName);
        if (history == null || TextUtils.isEmpty(history.getAppId())) {
            // When no appId is found anywhere, the same info object is still returned with its
            // appId empty, so callers must check it.
            Logger4.error("PetalFunctionWindowDataProvider", "init fail for no appId.");
        } else {
            currentAppInfo.setAppId(history.getAppId());
        }
        return currentAppInfo;
    }

    /**
     * getOperationTabInfo.
     *
     * @param context Context.
     * @return OperationTabInfo
     */
    @NonNull
    public static OperationTabInfo getOperationTabInfo(Context context) {
        OperationTabInfo operationTabInfo = new OperationTabInfo();
        JSONObject jsonResultObject;
        Cursor cursor = null;
        try {
            String select = "event_name=";
            // Asks the internal provider for rows whose event_name equals the operation tab code,
            // passing that code as a bound selection argument.
            cursor = context.getContentResolver().query(
                Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/get_json_object"),
                null, select + "?", new String[]{"code_operation_tab_info"}, null);
            if (cursor == null || cursor.getCount() <= 0) {
                Logger4.warn("PetalFunctionWindowDataProvider", "cursor is null or size is zero.");
            } else {
                // Only the first row is read; its json_object column holds the serialized tab
                // info.
                cursor.moveToFirst();
                String jsonResult = cursor.getString(cursor.getColumnIndex("json_object"));
                jsonResultObject = new JSONObject(jsonResult);
                operationTabInfo.fromJson(jsonResultObject);
            }
        } catch (Exception e) {
            // Any exception from the query, the column read or the JSON parse is logged, and the
            // info object built so far is returned.
            Logger4.error("PetalFunctionWindowDataProvider", "getOperationTabInfo cursor query exception.");
        } finally {
            // The cursor is closed in finally so it is released on every path; a failure while
            // closing is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger4.info("PetalFunctionWindowDataProvider", "getOperationTabInfo cursor close exception.");
                }
            }
        }
        return operationTabInfo;
    }

    @Nullable
    private static FunctionCard createFunctionCard(Context context, int iconCode, String packageName) {
        // fromCode returns null for codes with no matching type, and this method then returns null
        // as well.
        FunctionCardType functionCardType = FunctionCardType.fromCode(iconCode);
        if (functionCardType != null) {
            return FunctionCardFactory.getInstance().createCard(context, packageName, functionCardType);
        }
        return null;
    }

    private static void sortIconInfos(List<OperationTabIconInfo> iconInfoList) {
        // Subtracting order values sorts them in ascending order; for example, orders 3 and 1
        // compare as 2, so the icon with order 1 comes first.
        Collections.sort(iconInfoList, (left, right) -> left.getOrder() - right.getOrder());
    }
}
