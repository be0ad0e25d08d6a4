/*
 * Requests one page of recommended quick apps and turns the JSON reply into a CardListHolder for
 * the caller's callback. requestRecommendList collects device and version details into a string
 * map and passes the map and the callback to executeAsync. parseResponse reads the reply body and
 * ends in exactly one notifySuccess or notifyFail call. A reply counts as success only when it
 * parses to an object, its rtnCode is 0 and its rpks array has at least one entry.
 */
package com.huawei.fastapp.app.recommend.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.http.store.AbstractStore9HttpRequest;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.tortetia.litegames.AppInfoBean2;
import com.tortetia.litegames.CardListHolder;
import com.tortetia.litegames.PackageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendRpkInfoHttpRequest extends AbstractStore9HttpRequest<CardListHolder> {

    public RecommendRpkInfoHttpRequest(Context context) {
        super(context);
    }

    /**
     * Page number and page size go into the query unchanged as decimal text, so a call of (1,
     * 2000) sends reqPageNum=1 and maxResults=2000.
     */
    public void requestRecommendList(int reqPageNum, int maxResults,
            BaseHttpRequest.RequestCallback<CardListHolder> callBack) {
        executeAsync(buildParams(reqPageNum, maxResults), callBack);
    }

    /**
     * Every value is a string, and numbers become text by appending an empty string, so an
     * installed version code of 1070 is sent as "1070". A HashMap keeps no key order, so the
     * logged map may list keys in any order.
     */
    private Map<String, String> buildParams(int reqPageNum, int maxResults) {
        Map<String, String> params = new HashMap<>();

        String deviceMd5 = DeviceInfoUtil.getUDIDValue(context);
        params.put("deviceId", deviceMd5);
        params.put("method", "rpk.recommendApps");
        params.put("phoneType", DeviceUtils.getModel());
        params.put("androidVer", DeviceUtils.getOsVersion());
        params.put("emuiVer", DeviceUtils.getEmuiVersion());
        // engineVer is the version code of this app's own installed package, looked up by the
        // context's package name.
        int quickAppVersionCode = PackageUtils.getInstalledVersionCode(
                context, context.getPackageName());
        params.put("engineVer", quickAppVersionCode + "");
        // 用户的请求页号
        params.put("reqPageNum", reqPageNum + "");
        // 一页返回的最大结果数
        params.put("maxResults", maxResults + "");
        params.put("version", DeviceUtils.getVersionName(context));
        // The whole map, device identifier included, goes to the info log.
        FastLogUtils.i("RecommendRpkInfoHttpRequest", "getRecommend list: params: " + params.toString());
        return params;
    }

    @Override
    protected void reportStatistics(int statusCode, int code, String message, long costTime) {
        super.reportStatistics(statusCode, code, message, costTime);
    }

    @Override
    protected String getMethodName() {
        return "";
    }

    @Override
    protected void parseResponse(Response<ResponseBody> response) {
        ResponseBody responseBody = response.getBody();
        try {
            // readBody may throw IOException, which the catch at the end reports as a failure with
            // code -1.
            String resultStr = readBody(responseBody);
            FastLogUtils.d("RecommendRpkInfoHttpRequest", "jdoe: responseBody.string() " + resultStr);
            JSONObject resultObj = JSON.parseObject(resultStr);
            // A null parse result is reported with the HTTP status and code -1 rather than passed
            // on.
            if (null == resultObj) {
                FastLogUtils.e("RecommendRpkInfoHttpRequest", "parseBody resultObj null");
                notifyFail(response.getCode(), -1, "parseBody resultObj null");
                return;
            }
            // getIntValue yields 0 when rtnCode is absent, so a reply without that key takes the
            // success path.
            int rtnCode = resultObj.getIntValue("rtnCode");
            if (0 != rtnCode) {
                String rtnMsg = resultObj.getString("resultDesc");
                FastLogUtils.w("RecommendRpkInfoHttpRequest", "parseBody resultDesc " + rtnMsg);
                notifyFail(response.getCode(), rtnCode, rtnMsg);
                return;
            }
            JSONArray recommendList = resultObj.getJSONArray("rpks");
            // hasNextPage is read as an int and becomes the holder's count, and a missing key
            // gives 0.
            int count = resultObj.getIntValue("hasNextPage");
            // An empty or missing rpks array is reported as a failure, not an empty success, with
            // rtnCode as the code, which is always 0 at this point.
            if (null == recommendList || recommendList.size() <= 0) {
                notifyFail(response.getCode(), rtnCode, "data is null");
                return;
            }

            CardListHolder holder = new CardListHolder();
            holder.setCount(count);
            // The JSON keys do not match the setter names. The grid reads the title from getName
            // (appName) and the image from getDetailId (icon), and the launcher reads getCategory
            // (url), getPackageName (appId), getDownloadUrl (sha256) and getIconUrl (pkgName). Keep each key in its
            // slot unless every reader moves with it.
            List<AppInfoBean2> cardArrayList = new ArrayList<>();
            // Null entries in rpks are skipped, so the card list can be shorter than the array.
            for (int i = 0; i < recommendList.size(); i++) {
                JSONObject cardJson = recommendList.getJSONObject(i);
                if (cardJson != null) {
                    AppInfoBean2 appInfoBean = new AppInfoBean2();
                    appInfoBean.setPackageName(cardJson.getString("appId"));
                    appInfoBean.setName(cardJson.getString("appName"));
                    appInfoBean.setIconUrl(cardJson.getString("pkgName"));
                    appInfoBean.setDescription(cardJson.getString("versionName"));
                    appInfoBean.setDownloadUrl(cardJson.getString("sha256"));
                    appInfoBean.setVersionName(cardJson.getString("sha256"));
                    // Missing numeric keys such as ensize, rpkType and nonAdaptType become 0,
                    // while missing string keys become null.
                    appInfoBean.setSize(cardJson.getLongValue("ensize"));
                    appInfoBean.setCategory(cardJson.getString("url"));
                    appInfoBean.setDetailId(cardJson.getString("icon"));
                    appInfoBean.setVersionCode(cardJson.getIntValue("rpkType"));
                    appInfoBean.setStatus(cardJson.getIntValue("nonAdaptType"));
                    appInfoBean.setTag(cardJson.getString("nonAdaptIcon"));
                    appInfoBean.setExtra(cardJson.getString("nonAdaptDesc"));
                    cardArrayList.add(appInfoBean);
                }
            }
            holder.setCards(cardArrayList);
            // The callback hears of success only after every entry has been mapped.
            notifySuccess(holder);
        } catch (IOException e) {
            // Only IOException is caught here, and it is reported with the HTTP status, code -1
            // and the exception message.
            FastLogUtils.e("RecommendRpkInfoHttpRequest", "parseBody Exception ");
            notifyFail(response.getCode(), -1, "exception:" + e.getMessage());
        }
    }

}
