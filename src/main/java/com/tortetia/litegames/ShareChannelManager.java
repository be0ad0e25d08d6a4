/*
 * Fills a ShareBean with share settings read from a content provider. queryShareChannelInfo reads
 * the JSON column of the first row into a ShareChannelInfo and falls back to an empty instance on
 * any failure. applyShareConfig then builds the share URL from the landing page and the app
 * details, and sets the channel codes in ascending order of their order value.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appmarket.service.share.bean.ShareChannel;
import com.huawei.appmarket.service.share.bean.ShareChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ShareChannelManager {

    private static ShareChannelInfo queryShareChannelInfo(Context context) {
        ShareChannelInfo channelInfo = new ShareChannelInfo();
        Cursor cursor = null;
        // Any exception, including a missing column or malformed JSON, is logged and leaves
        // channelInfo at its defaults rather than propagating.
        try {
            cursor = context.getContentResolver()
                    .query(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/get_share_channel_info"),
                            null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read, even if the provider returns several.
                cursor.moveToFirst();
                String shareStr =
                        cursor.getString(cursor.getColumnIndex("share_channel_info"));
                channelInfo.fromJson(new JSONObject(shareStr));
            } else {
                AppLogger2.logWarning("PetalShareChannelInfoManager", "cursor is null or size is zero.");
            }
        } catch (Exception e) {
            AppLogger2.logError("PetalShareChannelInfoManager",
                    "ShareChannelInfo cursor query exception.");
        } finally {
            // Close errors are only logged, so they cannot replace the result being returned.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLogger2.logInfo("PetalShareChannelInfoManager",
                            "ShareChannelInfo cursor close exception.");
                }
            }
        }
        return channelInfo;
    }

    public static void applyShareConfig(Context context, ShareBean shareBean, DetailShareBean detailShareBean) {
        ShareChannelInfo channelInfo = queryShareChannelInfo(context);
        String landingPageUrl = channelInfo.getLandingPage();
        // The share URL is left unchanged unless both a landing page and a detail bean are
        // present.
        if (!TextUtils.isEmpty(landingPageUrl) && detailShareBean != null) {
            AppLogger2.logInfo("PetalShareChannelInfoManager", "landingPageUrl is not empty!");
            // For landing page L, app id C1 and package p, the URL is
            // L?locale=zh_CN&source=appshare&subsource=C1&packageName=p.
            final String shareUrl = new StringBuilder(landingPageUrl)
                    .append("?")
                    .append("locale=")
                    .append("zh_CN")
                    .append("&")
                    .append("source=")
                    .append("appshare")
                    .append("&")
                    .append("subsource=")
                    .append(detailShareBean.getAppId())
                    .append("&")
                    .append("packageName=")
                    .append(detailShareBean.getPackageName()).toString();
            shareBean.setShareUrl(shareUrl);
        }
        ArrayList<Integer> shareDynamicList = new ArrayList<>();
        List<ShareChannel> channels = channelInfo.getShareChannels();
        if (channels != null && !channels.isEmpty()) {
            // Sorts the list returned by getShareChannels in place, by ascending order; channels
            // with orders 3 and 1 and codes 10 and 20 produce [20, 10].
            Collections.sort(channels, (channel1, channel2) -> channel1.getOrder() - channel2.getOrder());
            for (int i = 0; i < channels.size(); i++) {
                shareDynamicList.add(channels.get(i).getChannelCode());
            }
        }
        // Set on every call, so an empty list replaces any earlier one when no channels are
        // returned.
        shareBean.setShareDynamicList(shareDynamicList);
    }
}
