/*
 * Keeps a static registry from default-table keys such as STORE to address keys such as
 * server.store, filled by init, and initServerUrl uses it to write each server address for a site
 * into AddressManager, preferring an override from FlavorsConfig.getExtraHeaders over the default
 * table. initServerUrl also writes the fastapp download address. If init has not run, the registry
 * is empty and only that download address is written.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;

import java.util.HashMap;
import java.util.Map;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

/**
 * 服务器URL管理器
 */
public class ServerUrlManager {
    /**
     * Most state and methods are static; the instance is only needed for init and
     * shouldUseDefaultServer.
     */
    private static ServerUrlManager instance;
    /**
     * 服务器地址集合：<默认地址表中的key，服务器地址key>
     */
    private static Map<String, String> serverUrlMap = new HashMap<>();

    private ServerUrlManager() {
    }

    public static synchronized ServerUrlManager getInstance() {
        if (instance == null) {
            instance = new ServerUrlManager();
        }
        return instance;
    }

    /**
     * 已注册的服务器地址key数量
     */
    public static int getServerUrlCount() {
        // 0 before init and 20 after it; calling init again puts the same keys, so the count stays
        // 20.
        return serverUrlMap.size();
    }

    /**
     * 获取url，如果不存在则返回默认
     *
     * @param urlMap
     * @param key
     * @param defaultUrl
     */
    private static String getUrlOrDefault(Map<String, String> urlMap, String key, String defaultUrl) {
        // Null map or key, or a missing key, give the default; a key present with a null value
        // returns null.
        return urlMap == null || key == null ? defaultUrl : !urlMap.containsKey(key) ? defaultUrl : urlMap.get(key);
    }

    /**
     * 按站点初始化所有已注册的服务器url
     *
     * @param defaultServerUrls 默认的Servers Urls
     * @param subSite           站点id
     */
    public static void initServerUrl(Map<String, String> defaultServerUrls, Integer subSite) {
        Map<String, String> extraHeaders = FlavorsConfig.getExtraHeaders();
        // 基于已注册的site，初始化服务器URL。
        StringBuilder sb = new StringBuilder();
        sb.append("initServerUrl for siteId = ").append(subSite).append(",");
        // HashMap iteration order is unspecified, so entries are written and logged in no fixed
        // order.
        for (Map.Entry<String, String> entry : serverUrlMap.entrySet()) {
            updateServerUrl(defaultServerUrls, extraHeaders, entry.getKey(), entry.getValue(), subSite, sb);
        }
        // app download url
        String mobileWebUrl = defaultServerUrls.get("MW");
        if ((extraHeaders != null) && (!extraHeaders.isEmpty())) {
            mobileWebUrl = getUrlOrDefault(extraHeaders, "mobileweb.url", mobileWebUrl);
        }
        AddressManager.AddressEntry downloadEntry = new AddressManager.AddressEntry();
        downloadEntry.setAddr(mobileWebUrl + FlavorsConfig.getDownloadPath());
        AddressManager.putAddress("fastapp.downloadurl", downloadEntry, subSite);
        sb.append("[").append("fastapp.downloadurl").append(":").append(downloadEntry).append("]");

        // Logged verbose in all cases, but updateServerUrl adds its entries to sb only when
        // AppLogger2.isEnabled().
        AppLogger2.logVerbose("ServerUrl", sb.toString());
    }

    /**
     * 设置服务器Url
     *
     * @param defaultServerUrls 默认Urls
     * @param extraHeaders      优先使用的Urls
     * @param siteSub           默认地址表中的key
     * @param serverKey         服务器地址key
     * @param siteId            站点id
     * @param sb                日志内容
     */
    private static void updateServerUrl(Map<String, String> defaultServerUrls, Map<String, String> extraHeaders, String siteSub, String serverKey, @Nullable Integer siteId, StringBuilder sb) {
        // Example: for STORE and server.store the override is looked up by server.store but the
        // default by STORE, and FlavorsConfig.getConstant(STORE) is appended either way.
        String url = getUrlOrDefault(extraHeaders, serverKey, defaultServerUrls.get(siteSub)) + FlavorsConfig.getConstant(siteSub);
        AddressManager.AddressEntry serverEntry = new AddressManager.AddressEntry();
        serverEntry.setAddr(url);
        // 设置服务器地址
        AddressManager.putAddress(serverKey, serverEntry, siteId);

        if ("ota.host".equals(serverKey)) {
            // Reads ota.host back from AddressManager and passes it to NetworkUtil each time this
            // key is written.
            NetworkUtil.setReachableOTAHost(AddressManager.getAddress("ota.host"));
        }
        if (AppLogger2.isEnabled()) {
            sb.append("[").append(serverKey).append(":").append(serverEntry).append("]");
        }
    }

    /**
     * 初始化用户协议和隐私声明的域名地址
     */
    private static void initProtocolUrls(Context context) {
        AddressManager.AddressEntry userAddressEntry = new AddressManager.AddressEntry();
        // Protocol domains come from string resources and are stored with setAddress, without a
        // site id.
        userAddressEntry.setAddr(context.getResources().getString(R.string.agreement_domain_url));
        AddressManager.setAddress("user.protocol.domian", userAddressEntry);

        AddressManager.AddressEntry privacyAddressEntry = new AddressManager.AddressEntry();
        privacyAddressEntry.setAddr(context.getResources().getString(R.string.privacy_domain_url));
        AddressManager.setAddress("app.privacy.domain", privacyAddressEntry);

    }

    /**
     * 初始化协议地址并注册服务器地址key
     */
    public void init(Context context) {
        // Runs protocol setup first, then fills the registry that initServerUrl depends on.
        initProtocolUrls(context);
        // 设置服务器地址str
        serverUrlMap.put("STORE", "server.store");
        serverUrlMap.put("UC", "server.uc");
        serverUrlMap.put("JXS", "jxs.url");
        serverUrlMap.put("MW", "mobileweb.url");
        serverUrlMap.put("GAMEWEB", "gamewap.url.local");
        serverUrlMap.put("AHEADCONN", "ahead.conn.url");
        serverUrlMap.put("DEVDOMAIN", "developer.domain.url");
        serverUrlMap.put("CAPTCHASERVICE", "captcha.service");
        serverUrlMap.put("CAPTCHAJSURLONE", "captcha.config.one.js.url");
        serverUrlMap.put("CAPTCHAJSURLTWO", "captcha.config.two.js.url");
        serverUrlMap.put("CAPTCHAJSURLTHREE", "captcha.config.three.js.url");
        serverUrlMap.put("CAPTCHAJSURLFOUR", "captcha.config.four.js.url");
        serverUrlMap.put("GALLERYWAPDETAIL", "gallery.wap.detail");
        serverUrlMap.put("OTAHOST", "ota.host");
        serverUrlMap.put("FORUMAPI", "jgw.url");
        serverUrlMap.put("REGION", "ServerNameOfRegion");
        serverUrlMap.put("GWAP", "gwap.url");
        serverUrlMap.put("GES", "ges.url");
        serverUrlMap.put("DYNLOADERURL", "dynloader.url");
        serverUrlMap.put("COMPLAINWEB", "complain.web.url");
    }

    public boolean shouldUseDefaultServer() {
        // True until FlavorsConfig.isReady() reports true.
        return !FlavorsConfig.isReady();
    }
}
