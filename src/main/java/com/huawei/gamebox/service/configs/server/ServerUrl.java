/*
 * Registers server base addresses with ServerAddrConfig, and init must run before setServerAddr.
 * init registers two fixed addresses read from string resources and fills a static table that maps
 * each tag to a registration name. setServerAddr then walks that table and takes each address from
 * the flavor properties when present, otherwise from the caller's tag map. It appends a per-tag
 * suffix, registers the result with an optional site type, and finally registers a fast-app
 * download address built from the MW address. The table is static, so the singleton and the static
 * methods share it.
 */
package com.huawei.gamebox.service.configs.server;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器地址管理类
 *
 */
public class ServerUrl
{

    /**
     * LOG TAG
     */
    private static final String TAG = "ServerUrl";

    private static final String SERVER_NAME_OF_REGION = "ServerNameOfRegion";

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls get one
     * instance.
     */
    private static ServerUrl instance = null;

    /**
     * Filled only by init, so before init it is empty and setServerAddr registers nothing but the
     * fast-app address. Iteration order of a HashMap is unspecified, so per-tag registrations
     * happen in no fixed order.
     */
    private static Map<String, String> serverTag2AddrName = new HashMap();

    private ServerUrl()
    {
    }

    public static synchronized ServerUrl getInstance()
    {
        if (instance == null)
        {
            instance = new ServerUrl();
        }

        return instance;
    }

    /**
     * A key that is present wins even if its value is null, because containsKey is tested rather
     * than the value. A null map or null key falls back to defaultUrl.
     */
    private static String getPropUrl(Map<String, String> properties, String propKey,
        String defaultUrl)
    {
        if (properties == null || propKey == null)
        {
            return defaultUrl;
        }
        return !properties.containsKey(propKey) ? defaultUrl : properties.get(propKey);
    }

    /**
     * Counts the tags mapped by init: 13 afterwards, 0 before.
     */
    public static int getServerUrlLength()
    {
        return serverTag2AddrName.size();
    }

    /**
     * Passes a null site type to the full overload.
     */
    public static void setServerAddr(Map<String, String> serverTag2AddrMap)
    {
        setServerAddr(serverTag2AddrMap, null);
    }

    /**
     * Both addresses come from string resources and are registered without a site type.
     */
    private static void setServerAddrForLocal(Context context)
    {
        ServerAddrConfig.ServerAddr appAddr = new ServerAddrConfig.ServerAddr();
        appAddr.setAddr(context.getResources().getString(R.string.agreement_domain_url));
        ServerAddrConfig.registerServerAddr("user.protocol.domian", appAddr);

        ServerAddrConfig.ServerAddr privacyAddr = new ServerAddrConfig.ServerAddr();
        privacyAddr.setAddr(context.getResources().getString(R.string.privacy_domain_url));
        ServerAddrConfig.registerServerAddr("app.privacy.domain", privacyAddr);
    }

    /**
     * Calling it again re-registers the local addresses and overwrites the same 13 keys, so the
     * table size stays 13.
     */
    public void init(Context context)
    {
        setServerAddrForLocal(context);

        serverTag2AddrName.put(ServerTag.STORE, "server.store");
        serverTag2AddrName.put(ServerTag.UC, "server.uc");
        serverTag2AddrName.put(ServerTag.MW, "mobileweb.url");
        serverTag2AddrName.put(ServerTag.GAMEWEB, "gamewap.url.local");
        serverTag2AddrName.put(ServerTag.AHEADCONN, "ahead.conn.url");
        serverTag2AddrName.put(ServerTag.DEVDOMAIN, "developer.domain.url");
        serverTag2AddrName.put(ServerTag.GALLERYWAPDETAIL, "gallery.wap.detail");
        serverTag2AddrName.put(ServerTag.OTAHOST, "ota.host");
        serverTag2AddrName.put(ServerTag.FORUMAPI, "jgw.url");
        serverTag2AddrName.put(ServerTag.REGION, SERVER_NAME_OF_REGION);
        serverTag2AddrName.put(ServerTag.GWAP, "gwap.url");
        serverTag2AddrName.put(ServerTag.GES, "ges.url");
        serverTag2AddrName.put(ServerTag.JXS, "jxs.url");
    }

    public boolean isDebug()
    {
        // True for any flavor that is not a release version.
        return !FlavorsConfig.isReleaseVersion();
    }

    public static void setServerAddr(Map<String, String> serverTag2AddrMap, Integer siteType)
    {
        Map<String, String> properties = FlavorsConfig.getProperties();
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("initServerUrl for siteId = ").append(siteType).append(",");

        for (Map.Entry<String, String> entry : serverTag2AddrName.entrySet())
        {
            ServerUrl.setServerAddr(serverTag2AddrMap, properties, entry.getKey(), entry.getValue(), siteType, logBuilder);
        }

        // 快应用下载地址基于主站地址单独注册
        String mwUrlByServerTag2AddrMap = serverTag2AddrMap.get(ServerTag.MW);
        String mwUrl = mwUrlByServerTag2AddrMap;
        // getPropUrl already tolerates null, so this check only skips the lookup for empty
        // properties. Example: MW maps to X and properties hold mobileweb.url = Y, so the fast-app
        // address is Y plus the fast-app suffix. Unlike the loop's MW entry, no per-tag suffix is
        // added here.
        if (properties != null && !properties.isEmpty())
        {
            mwUrl = getPropUrl(properties, "mobileweb.url", mwUrlByServerTag2AddrMap);
        }
        ServerAddrConfig.ServerAddr fastAppAddr = new ServerAddrConfig.ServerAddr();
        fastAppAddr.setAddr(mwUrl + FlavorsConfig.getFastAppDlUrlSuffix());
        ServerAddrConfig.registerServerAddr("fastapp.downloadurl", fastAppAddr, siteType);

        // Per-tag entries appear in this line only when HiAppLog debug is on, while the fast-app
        // entry is always appended.
        HiAppLog.d(TAG, logBuilder.append("[").append("fastapp.downloadurl").append(":")
                .append(fastAppAddr).append("]").toString());
    }

    private static void setServerAddr(Map<String, String> serverTag2AddrMap, Map<String, String> properties,
                                      String serverTag, String serverAddrName, @Nullable Integer siteType, StringBuilder sb)
    {

        // serverTag2AddrMap must be non-null, since get is called on it directly.
        String addrInServerTag2AddrMap = serverTag2AddrMap.get(serverTag);
        // The properties entry under the registration name overrides the caller's address for the
        // tag. Example: for STORE with no server.store property, the map value X plus extension E
        // is registered under server.store as X+E.
        String addrInPropertiesFile = getPropUrl(properties, serverAddrName,
                addrInServerTag2AddrMap);
        String addr = addrInPropertiesFile + FlavorsConfig.getUrlExtMapValue(serverTag);
        ServerAddrConfig.ServerAddr serverAddr = new ServerAddrConfig.ServerAddr();
        serverAddr.setAddr(addr);

        ServerAddrConfig.registerServerAddr(serverAddrName, serverAddr, siteType);
        // The ota.host address is read back from ServerAddrConfig after registration and handed to
        // NetworkUtil.
        if ("ota.host".equals(serverAddrName))
        {
            NetworkUtil.setReachableOTAHost(ServerAddrConfig.getAddr("ota.host"));
        }

        if (HiAppLog.isDebug())
        {
            sb.append("[").append(serverAddrName).append(":").append(serverAddr).append("]");
        }
    }
}
