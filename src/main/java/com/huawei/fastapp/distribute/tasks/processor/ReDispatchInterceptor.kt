/*
 * Retries a download pass when it ends with result code 1 or 2, sending each retry to a direct-IP
 * HTTPS address built from the whitelist download config. The same RequestChain object is changed
 * in place, so isRedispatch and the rewritten url stay set for the later interceptors and for any
 * further retry. At most two retries follow the first attempt, and the last response is returned
 * whatever its code.
 */
package com.huawei.fastapp.distribute.tasks.processor

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.huawei.fastapp.api.utils.WhitelistUtilProxy
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastsdk.IFastAppWhiteList
import java.net.URI
import java.net.URISyntaxException

class ReDispatchInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): ResponseChain {
        var redispatch = false
        var redispatchCount = 0
        var requestChain: RequestChain = chain.request()
        lateinit var responseChain: ResponseChain
        // The first pass runs with isRedispatch false, so the break below can only happen after a
        // response exists, and the lateinit responseChain is then always set.
        do {
            requestChain.isRedispatch = redispatch
            // Every redispatch rewrites the URL to the direct-IP form. When no direct config is
            // available, there is no other address to try, so the last attempt's result stands.
            if (requestChain.isRedispatch) {
                var url: String = getDirectIpUrl(requestChain.url)
                if (url.isEmpty()) {
                    break
                }
                requestChain.url = url
            }
            // Each pass reruns every later interceptor, including install and download, with the
            // current state of requestChain.
            responseChain = chain.proceed(requestChain)
            redispatch = shouldRedispatch(responseChain)
            if (redispatch && redispatchCount < MAX_REDISPATCH_COUNT) {
                FastLogUtils.d(RealDownloadTask.TAG, "Redispatch download task for network or io error.")
            }
        } while (redispatch && redispatchCount++ < MAX_REDISPATCH_COUNT)

        // Both paths return the last response; running out of retries only adds a log line.
        if (redispatch) {
            FastLogUtils.d(RealDownloadTask.TAG, "Redispatch times reached max count.")
            return responseChain
        }
        return responseChain
    }

    /**
     * should redispatch
     */
    private fun shouldRedispatch(responseChain: ResponseChain): Boolean {
        var resultCode: Int = responseChain.resultCode
        // network or io error
        return resultCode == 1
                || resultCode == 2
    }

    /**
     * 获取直连ip
     */
    private fun getDirectIpUrl(url : String?): String {
        // Returns an empty string when there is no whitelist util, when the config is empty, when
        // it lacks directIP or directHost, or when url cannot be parsed; the caller then stops
        // retrying.
        FastLogUtils.iF(RealDownloadTask.TAG, "getDirectIpUrl");
        val iFastAppWhiteList: IFastAppWhiteList? = WhitelistUtilProxy.getWhitelistUtil();
        var directIP: String? = "";
        var directHost: String? = "";
        if (null != iFastAppWhiteList) {
            val downloadConfig: String? = iFastAppWhiteList.customKeyDownloadConfig;
            if (TextUtils.isEmpty(downloadConfig)) {
                FastLogUtils.iF(RealDownloadTask.TAG, "get directDownloadConfig fail");
                return "";
            }
            val directDownloadConfigJson: JSONObject? =
                JSON.parseObject(downloadConfig);
            if (directDownloadConfigJson != null) {
                directIP = directDownloadConfigJson.getString("directIP");
                directHost = directDownloadConfigJson.getString("directHost");
            }
            if (TextUtils.isEmpty(directIP) || TextUtils.isEmpty(directHost)) {
                FastLogUtils.iF(RealDownloadTask.TAG, "getDirectIpUrl fail");
                return "";
            }
            return try {
                val uri = URI(url);
                // Keeps path, query and fragment, and replaces scheme, host and port: a url with
                // path /a.rpk and query v=1 becomes https with host directIP, port 443, path
                // /a.rpk and query v=1. directHost is only checked for presence.
                val newUri = URI(
                        "https",
                        null,
                        directIP,
                        443,
                        uri.path,
                        uri.query,
                        uri.fragment
                );
                FastLogUtils.iF(RealDownloadTask.TAG, "getDirectIpUrl success");
                newUri.toString();
            } catch (e: URISyntaxException) {
                FastLogUtils.eF(RealDownloadTask.TAG, "getDirectIpUrl URISyntaxException");
                "";
            }
        }
        return ""
    }

    companion object {
        /**
         * Retries allowed after the first attempt; with 2, proceed runs at most three times.
         */
        private const val MAX_REDISPATCH_COUNT = 2
    }
}
