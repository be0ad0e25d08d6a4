/*
 * Fills a ShareBean with share settings loaded from a content provider. loadShareChannelInfo reads
 * one JSON string from the first cursor row and parses it into a ShareChannelInfo. setupShareData
 * then builds the share URL from its landing page and the dynamic channel list from its channels
 * in order. Failures while loading are only logged, so setupShareData still goes on with whatever
 * the info object holds.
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

public class ShareChannelHelper {
    /**
     * Always returns a non-null ShareChannelInfo; if the query, the column lookup or the JSON
     * parse throws, the catch logs it and the object keeps whatever state it had at that point.
     */
    private static ShareChannelInfo loadShareChannelInfo(Context ctx) {
        ShareChannelInfo info = new ShareChannelInfo();
        Cursor cursor = null;

        try {
            cursor = ctx.getContentResolver().query(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/get_share_channel_info"), (String[]) null, (String) null, (String[]) null, (String) null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read; any further rows are ignored.
                cursor.moveToFirst();
                String detailInfoStr = cursor.getString(cursor.getColumnIndex("share_channel_info"));
                JSONObject object = new JSONObject(detailInfoStr);
                info.fromJson(object);
            } else {
                Logger2.warn("PetalShareChannelInfoManager", "cursor is null or size is zero.");
            }
        } catch (Exception e) {
            Logger2.error("PetalShareChannelInfoManager", "ShareChannelInfo cursor query exception.");
        } finally {
            // The cursor is closed on every path, and an exception from close is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeException) {
                    Logger2.info("PetalShareChannelInfoManager", "ShareChannelInfo cursor close exception.");
                }
            }

        }

        return info;
    }

    public static void setupShareData(Context context, ShareBean shareBean, DetailShareBean detailShare) {
        ShareChannelInfo shareChannelInfo = loadShareChannelInfo(context);
        String queryUrl = shareChannelInfo.getLandingPage();
        // The URL is rewritten only when both a landing page and detailShare exist; otherwise
        // shareBean's URL is left alone. Example: landing page "L", app id "C1" and package "a.b"
        // give "L?locale=zh_CN&source=appshare&subsource=C1&packageName=a.b".
        if (!TextUtils.isEmpty(queryUrl) && detailShare != null) {
            Logger2.info("PetalShareChannelInfoManager", "landingPageUrl is not empty!");
            StringBuilder queryUrlSb = new StringBuilder(queryUrl);
            queryUrlSb.append("?").append("locale=" + "zh_CN" + "&source=appshare&subsource=" + detailShare.getAppId() + "&packageName=" + detailShare.getPackageName());
            shareBean.setShareUrl(queryUrlSb.toString());
        }

        ArrayList<Integer> shareDynamicList = new ArrayList<>();
        List<ShareChannel> shareChannelList = shareChannelInfo.getShareChannels();
        if (shareChannelList != null && !shareChannelList.isEmpty()) {
            // Sorts the list returned by getShareChannels in place by ascending order. Orders 3,
            // 1, 2 with codes 7, 5, 9 yield the codes [5, 9, 7].
            Collections.sort(shareChannelList, (s1, s2) -> s1.getOrder() - s2.getOrder());
            for (int i = 0; i < shareChannelList.size(); ++i) {
                shareDynamicList.add(((ShareChannel) shareChannelList.get(i)).getChannelCode());
            }
        }

        // Set even when empty, which happens when no channels were loaded.
        shareBean.setShareDynamicList(shareDynamicList);
    }
}
