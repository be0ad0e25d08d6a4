package com.huawei.appmarket.support.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.secure.android.common.util.SafeString;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * url帮助类
 * 
 */
public final class UrlUtils
{

    private static final String TAG = "UrlUtils";

    private static final String CHANNEL_NO = "channelNo";

    private UrlUtils()
    {

    }

    /**
     * url拼接本地渠道
     * 
     * @param url
     * @param channelNo
     * @return
     */
    public static String composeChannelUrl(@NonNull String url, @NonNull String channelNo)
    {
        // An empty url yields "" rather than null, so callers never have to null-check the result.
        if (TextUtils.isEmpty(url))
        {
            HiAppLog.i(TAG, "can not find any url.");
            return "";
        }

        // Without a channel the url is returned unchanged rather than gaining an empty
        // "channelNo=" parameter.
        if (TextUtils.isEmpty(channelNo))
        {
            HiAppLog.e(TAG, "channelNo is missing!");
            return url;
        }

        StringBuilder sb = new StringBuilder(url);
        // The parameter is joined with "?" when url has no query part yet, otherwise with "&".
        // For example, "a?x=1" with "c7" gives "a?x=1&channelNo=c7".
        sb.append(url.contains("?") ? "&" : "?").append(CHANNEL_NO).append("=").append(channelNo);
        return sb.toString();
    }

    /**
     * url中主机名替换为ip地址
     * 
     * @param orgUrl 原始URL字符串
     * @param ipUrl 主机地址转换成ip地址的URL字符串
     * @return 替换主机后的URL，URL格式错误时返回原始URL
     */
    public static String convert2IPHost(String orgUrl, String ipUrl)
    {
        URL deURL = null;
        URL svrURL = null;
        // Only the protocol, host and port come from ipUrl, and only the path comes from orgUrl.
        // getPath leaves out the query and fragment, so neither is carried over.
        try{
            deURL = new URL(orgUrl);
            String path = deURL.getPath();

            svrURL = new URL(ipUrl);
            StringBuilder result = new StringBuilder("");
            result.append(svrURL.getProtocol());
            result.append("://");
            result.append(svrURL.getHost());
            int port = svrURL.getPort();
            if (port > -1) {
                result.append(':');
                result.append(port);
            }
            result.append(path);

            return result.toString();
        } catch (MalformedURLException mue) {
            // If either url is malformed, orgUrl is returned untouched.
            return orgUrl;
        }
    }

    /**
     * 根据URL获取文件的扩展名
     *
     * @param sourceURL
     * @return String
     */
    public static String getExtension(String sourceURL)
    {
        String result = null;
        // 文件扩展名的分隔符
        String FILE_EXTENSION_SEPARATOR = ".";
        // A null url, or one with no dot, yields null rather than "".
        if (null == sourceURL)
        {
            return result;
        }
        // 去除查询
        if (sourceURL.indexOf("?") > 0)
        {
            sourceURL = SafeString.substring(sourceURL, 0, sourceURL.indexOf("?"));
        }
        // 去除hash
        if (sourceURL.indexOf("#") > 0)
        {
            sourceURL = SafeString.substring(sourceURL, 0, sourceURL.indexOf("#"));
        }

        if (sourceURL.lastIndexOf(FILE_EXTENSION_SEPARATOR) > sourceURL.lastIndexOf("/"))
        {
            // The result keeps the dot. For example, "dir/app.apk?v=2#top" gives ".apk".
            result = SafeString.substring(sourceURL, sourceURL.lastIndexOf(FILE_EXTENSION_SEPARATOR));
        }
        return result;
    }

    /**
     * 根据URL获取文件的文件名
     *
     * @param sourceUrl
     * @return String
     */
    public static String getFileName(String sourceUrl)
    {
        String result = null;
        if (null == sourceUrl)
        {
            return result;
        }

        // The name is taken after the last '/' before the first '?', and ends at that '?'. For example,
        // "a/b/c.apk?x=1" gives "c.apk". A null url gives null, and a url with no '/' gives "".
        int lastQmrk = sourceUrl.indexOf("?");
        int lastSlash = sourceUrl.lastIndexOf("/", lastQmrk >= 0 ? lastQmrk : sourceUrl.length());

        result = "";
        if (lastSlash >= 0)
        {
            result = SafeString.substring(sourceUrl, lastSlash + 1);
            if (lastQmrk >= 0)
            {
                result = SafeString.substring(sourceUrl, lastSlash + 1, lastQmrk);
            }
        }

        return result;
    }

    /**
     * 请求后台域名结果
     */
    public interface CheckDomainResult
    {
        /**
         * 校验url域名不在列表中
         */
        int CHECK_DOMAIN_NOT_INLIST = -1;

        /**
         * 校验url域名失败
         */
        int CHECK_DOMAIN_FAIL = 0;

        /**
         * 校验url域名成功
         */
        int CHECK_DOMAIN_OK = 1;

        /**
         * 自定义scheme
         */
        int CHECK_DOMAIN_CUSTOM_SCHEME = 100;
    }
}
