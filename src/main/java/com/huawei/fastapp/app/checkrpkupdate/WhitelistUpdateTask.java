/*
 * Runnable that requests a fixed set of whitelist items from the server, sending the version of
 * the currently cached whitelist, and hands the reply to a WhitelistCallback built around itself.
 * The context, latch and force flag are kept as fields for that callback to read.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.management.server.WhiteListRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.PreferenceProvider;

import java.util.concurrent.CountDownLatch;

class WhitelistUpdateTask implements Runnable{
    final Context context;
    final CountDownLatch latch;
    final boolean force;

    WhitelistUpdateTask(Context context, CountDownLatch latch, boolean force) {
        this.context = context;
        this.latch = latch;
        this.force = force;
    }

    @Override
    public void run() {
        String whitelist = PreferenceProvider.getInstance(context).getStringByProvider("key_fasy_app_whitelist", "");
        JSONObject jsonObj =  JSON.parseObject(whitelist);
        // An absent or empty cached object sends version "1"; otherwise the cached "version" value
        // is sent as it is.
        String version = (null == jsonObj || jsonObj.size() == 0) ? "1" : jsonObj.getString("version");
        WhiteListRequest.newInstance(context).addItem("hwAppAllowList").addItem("shortcutNotPromptCountryList").addItem("adBlockedH5QuickappList").addItem("exposureThreshold").addItem("customMenuList").addItem("rpkCallAllowedPkg").addItem("agdAllowedRpk").addItem("noRecordRpk").addItem("rpkDownloadConfig").addItem("bannerNotificationList").addItem("blockQuickAppList").request(version, new WhitelistCallback(this, version));
        FastLogUtils.d("CheckUpdate", "checkWhitelistUpdate isOvertime= true" + version);
    }
}
