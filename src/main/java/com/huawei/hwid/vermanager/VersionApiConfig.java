package com.huawei.hwid.vermanager;

import android.content.Context;

import com.huawei.hms.network.restclient.RestClient;
import com.huawei.hwid.core.util.StringUtil;
import com.huawei.hwid.text.TextProvider;

/**
 * VersionApiConfig
 *
 */
public abstract class VersionApiConfig {
    /**
     * Each field starts empty rather than null, so package code can concatenate or compare them
     * before they are assigned.
     */
    String hostUrl = "";

    String versionUrl = "";

    String packageName = "";

    String appVersion = "";

    String appId = "";

    String checkUrl = "";

    /**
     * createRestClient
     *
     * @param context          Context
     * @param configUrl        String
     * @param readTimeout      int
     * @param connectTimeout   int
     * @return RestClient RestClient
     */
    public abstract RestClient createRestClient(
            Context context, String configUrl, int readTimeout, int connectTimeout);

    /**
     * getProductName
     *
     * @return String String
     */
    public abstract String getProductName();

    /**
     * getVersionUrl
     *
     * @param context Context
     * @return String String
     */
    public abstract String getVersionUrl(Context context);

    /**
     * getLatestVersionUrl
     *
     * @return String String
     */
    public abstract String getLatestVersionUrl(Context mContext, int dataFromNotify);

    /**
     * getDownloadUrl
     *
     * @return String String
     */
    public abstract String getDownloadUrl(Context mContext, int dataFromNotify);

    /**
     * getTipText
     *
     * @return String String
     */
    public abstract String getTipText(Context context, int showDays);

    /**
     * getFormattedText
     *
     * @return String String
     */
    public String getFormattedText(Context context, int showDays) {
        // The braces are escaped in the placeholder pattern {0}. It gets the day count only within
        // 1..999. For example, 7 gives "7", while 0 or 1000 give an empty string, and the
        // surrounding text stays.
        return StringUtil.replace(
                TextProvider.getInstance().getText(context, showDays),
                new String[]{
                        "\\{0\\}", showDays >= 1 && showDays <= 999 ? String.valueOf(showDays) : ""});
    }
}
