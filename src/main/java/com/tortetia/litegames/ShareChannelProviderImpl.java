/*
 * Serves the share channel settings stored under share_dynamic_setting_info in
 * DynamicSettingStorage. Provider queries get the raw JSON string in a one-row cursor;
 * getShareChannelOrder parses it into channel codes ordered by each channel's order value. Both
 * read storage afresh on each call and treat an empty stored string as no data.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appmarket.service.share.bean.ShareChannel;
import com.huawei.appmarket.service.share.bean.ShareChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareChannelProviderImpl implements IProviderQuery {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DynamicSettingStorage settingStorage = new DynamicSettingStorage();
        String shareChannelInfo = settingStorage.getString("share_dynamic_setting_info", "");
        if (TextUtils.isEmpty(shareChannelInfo)) {
            AppLogger2.logError("ProviderApiImplShareChannelInfo", "shareChannelInfo is empty.");
            return null;
        } else {
            String[] cols = {"share_channel_info"};
            MatrixCursor matrixCursor = new MatrixCursor(cols, 1);
            matrixCursor.addRow(new Object[]{shareChannelInfo});
            return matrixCursor;
        }
    }

    /**
     * Returns an empty list, never null, when the setting is empty, fails to parse or has no
     * channels.
     */
    public static ArrayList<Integer> getShareChannelOrder() {
        ArrayList<Integer> shareChannelOrderList = new ArrayList<>();
        DynamicSettingStorage shareChannelStorage = new DynamicSettingStorage();
        String shareChannelInfo = shareChannelStorage.getString("share_dynamic_setting_info", "");
        if (!TextUtils.isEmpty(shareChannelInfo)) {
            ShareChannelInfo shareChannel = new ShareChannelInfo();
            try {
                shareChannel.fromJson(new JSONObject(shareChannelInfo));
            } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | JSONException e) {
                AppLogger2.logError("ProviderApiImplShareChannelInfo", "getShareChannelOrder shareChannelInfo exception.");
                return shareChannelOrderList;
            }
            List<ShareChannel> shareChannelList = shareChannel.getShareChannels();
            if (shareChannelList != null && !shareChannelList.isEmpty()) {
                // Ascending by order; Collections.sort is stable, so channels with equal order
                // keep their stored sequence. For orders 2 and 1 with codes 5 and 7 the result is
                // [7, 5].
                Collections.sort(shareChannelList, (o1, o2) -> o1.getOrder() - o2.getOrder());
                for (int i = 0; i < shareChannelList.size(); ++i) {
                    shareChannelOrderList.add(shareChannelList.get(i).getChannelCode());
                }
            }
        } else {
            AppLogger2.logError("ProviderApiImplShareChannelInfo", "getShareChannelOrder shareChannelInfo is empty.");
        }
        return shareChannelOrderList;
    }

}
