/*
 * Static helpers behind the web page JavaScript bridge. They check page-supplied strings and turn
 * them into Android actions: dialing, opening app detail or full-screen video screens, sharing
 * through the "Share" component or a system chooser, reporting "wap" exposures, and querying app
 * control status. Share requests are built into a ShareBean from JSON or from Base64-encoded page
 * HTML. The controlled-apps query is asynchronous: the server answer arrives in
 * AppsControlledCallback, which calls a page function by JavaScript URL. lastClickTime is the only
 * static mutable field and is used to debounce full-screen video launches.
 */
package com.huawei.appmarket.service.webview.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.api.IShare;
import com.huawei.appgallery.share.api.ShareBean;
import com.tortetia.litegames.AppInfoUtils;
import com.huawei.appmarket.service.webview.js.request.BatchAppDetailRequest;
import com.huawei.appmarket.service.webview.js.request.BatchAppDetailResponse;
import com.huawei.appmarket.support.video.fullscreen.FullScreenVideoPlayProtocol;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.algorithm.Base64Utils;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ExposureApi;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;
import com.huawei.appmarket.service.webview.base.share.LoadHtmlRunnable;
import com.huawei.appmarket.service.webview.util.WebInfo;
import com.huawei.appmarket.service.webview.util.WebInfoParser;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UrlUtils;
import com.tortetia.litegames.WebViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.store.ServerAgent;

abstract class JsHelper {
    /**
     * Only 5 to 15 ASCII digits pass; "12345" matches, while "1234", "+8612345" and "123-456" do
     * not.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^[0-9]{5,15}$");
    /**
     * Epoch milliseconds of the last full-screen video request that got past the debounce; it is
     * static, so all callers in the process share it.
     */
    private static long lastClickTime = 0;

    /**
     * Maps one server entry to {"appId": id, "isControlled": 0 or 1}; if a put throws, the partly
     * filled object is still returned.
     */
    private static JSONObject buildAppControlledJson(BatchAppDetailResponse.AppControlledInfo appControlledInfo) {
        JSONObject tmp = new JSONObject();
        try {
            tmp.put("appId", appControlledInfo.getId());
            tmp.put("isControlled", toControlledFlag(appControlledInfo.getNonAdaptType()));
        } catch (Exception e) {
            AppLogger2.logWarning("JsHelper", "createAppsControlledResult json error");
        }
        return tmp;
    }

    static void dialPhone(Context context, String phoneString) {
        if (StringUtils.isEmpty(phoneString)) {
            return;
        }
        // Anything other than plain digits is rejected before it can reach the tel: URI.
        boolean isValidPhoneNumber = PHONE_PATTERN.matcher(phoneString).matches();
        if (!isValidPhoneNumber) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneString));
        // NEW_TASK lets the dialer start even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            AppLogger2.logWarning("JsHelper", "startActivity error");
        }
    }

    /**
     * Builds a share from metadata parsed out of the page. Missing content becomes "", the default
     * icon is looked up by resource name among the drawables, and the wap share type is fixed at
     * 1.
     */
    private static void showShareSheet(Context context, WebInfo shareInfo) {
        String shareUrl = WebViewUtil.removeBlockedParams(shareInfo.getUrl());
        ShareBean shareBean = new ShareBean();
        shareBean.setContent(shareInfo.getContent() != null ? shareInfo.getContent() : "");
        String deficon = context.getString(R.string.properties_share_default_icon_name);
        shareBean.setTitle(shareInfo.getTitle());
        shareBean.setIconUrl(shareInfo.getIconUrl());
        shareBean.setShareType(shareInfo.getShareType());
        shareBean.setFlag(shareInfo.getFlag());
        // getIdentifier returns 0 when no drawable has that name.
        shareBean.setDeficon(context.getResources().getIdentifier(deficon, "drawable", context.getPackageName()));
        shareBean.setShareUrl(shareUrl);
        shareBean.setFromWhere("");
        shareBean.setH5App(true);
        shareBean.setWapShareType(1);
        ComponentRepository.getRepository().lookup("Share").create(IShare.class).share(context, shareBean);
    }

    static void reportWapExposure(Context context, String url, int area) {
        if (context == null) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The value AppInfoUtils.getActivityType gives for the activity behind context is passed
        // as the first argument of addExposure.
        int versionCode = AppInfoUtils.getActivityType(ActivityUtil.findActivity(context));
        ExposureApi reporter = ExposureManager2.getInstance();
        ExposureDetail detailInfo = ExposureDetail.createExposureDetail(url);
        // When createExposureDetail returns null for this URL, no exposure is added.
        if (null == detailInfo) {
            return;
        }
        ExposureDetailInfo info = new ExposureDetailInfo(url);
        // 非采集上报，需要主动设置当前滑动卡片的id以及当前卡片的展示曝光区域
        info.setArea(area);
        // The time is fixed at 1000, however long the page was actually shown.
        info.setTime((long) (1 * 1000));
        info.setExposureType("wap");
        ArrayList<ExposureDetailInfo> details = new ArrayList<>();
        details.add(info);
        detailInfo.setDetailInfos(details);
        reporter.addExposure(versionCode, detailInfo);
    }

    private static class AppsControlledCallback implements IServerCallBack {
        /**
         * Held weakly so that a pending server request does not keep the WebView alive; once it
         * has been collected, the result is dropped.
         */
        private WeakReference<WebView> viewRef;

        private String callbackName;

        public AppsControlledCallback(WebView webView, String callbackName) {
            viewRef = new WeakReference<>(webView);
            this.callbackName = callbackName;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Without a callback name there is no page function to call, so the result is dropped.
            if (StringUtils.isEmpty(callbackName)) {
                AppLogger2.logWarning("JsHelper", "AppsControlledCallback callback null");
                return;
            }
            WebView webView = viewRef.get();
            if (webView == null) {
                AppLogger2.logWarning("JsHelper", "AppsControlledCallback webView null");
                return;
            }
            JSONArray result = new JSONArray();
            // Any failure code, or a response of another type, leaves result empty, so the page is
            // still called, with [].
            if (responseBean.getResponseCode() == 0 &&
                    responseBean.getRtnCode_() == 0 &&
                    responseBean instanceof BatchAppDetailResponse) {
                BatchAppDetailResponse batchDetailBean = (BatchAppDetailResponse) responseBean;
                List<BatchAppDetailResponse.AppControlledInfo> appList = batchDetailBean.getAppList();
                if (appList != null && appList.size() > 0) {
                    for (BatchAppDetailResponse.AppControlledInfo appControlledInfo : appList) {
                        result.put(buildAppControlledJson(appControlledInfo));
                    }
                }
            }

            String resultStr = result.toString();
            if (AppLogger2.isEnabled()) {
                AppLogger2.logInfo("JsHelper", "getAppsControlled result :" + resultStr);
            }
            // Both the callback name and the JSON result go through a.f before being joined into a
            // javascript: URL of the form callback(result).
            webView.loadUrl("javascript:"
                    + com.huawei.secure.android.common.util.a.f(callbackName)
                    + "("
                    + com.huawei.secure.android.common.util.a.f(resultStr)
                    + ")");
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }

    /**
     * Non-adapt types 1, 2 and 3 count as controlled; for example, 2 gives 1, and 0 or 4 gives 0.
     */
    private static int toControlledFlag(int controlType) {
        if (controlType == 1 ||
                controlType == 2 ||
                controlType == 3) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns -1 when shareFlag is absent or cannot be read as an int.
     */
    private static int getShareFlag(JSONObject object) {
        int shareFlag = -1;
        if (object.has("shareFlag")) {
            try {
                shareFlag = object.getInt("shareFlag");
            } catch (JSONException exception) {
                AppLogger2.logError("JsHelper", "can not get ShareFlag");
            }
        }
        return shareFlag;
    }

    /**
     * Defaults to "award" when shareFromWhere is absent or unreadable.
     */
    private static String getShareFromWhere(JSONObject object) {
        String shareFromWhere = "award";
        if (object.has("shareFromWhere")) {
            try {
                shareFromWhere = object.getString("shareFromWhere");
            } catch (JSONException exception) {
                AppLogger2.logError("JsHelper", "can not get ShareType");
            }
        }
        return shareFromWhere;
    }

    static class FlagHolder {
        boolean flag = false;
    }

    /**
     * Defaults to "" when sharePkg is absent or unreadable.
     */
    private static String getSharePackage(JSONObject object) {
        String sharePackage = "";
        if (object.has("sharePkg")) {
            try {
                sharePackage = object.getString("sharePkg");
            } catch (JSONException exception) {
                AppLogger2.logError("JsHelper", "can not get ShareType");
            }
        }
        return sharePackage;
    }

    /**
     * Defaults to 1 when shareType is absent or cannot be read as an int.
     */
    private static int getShareType(JSONObject object) {
        int shareType = 1;
        if (object.has("shareType")) {
            try {
                shareType = object.getInt("shareType");
            } catch (JSONException exception) {
                AppLogger2.logError("JsHelper", "can not get ShareType");
            }
        }
        return shareType;
    }

    static void startFullScreenVideo(final Context context, String jsonStr,  int autoPlay) {
        long currentMillis = System.currentTimeMillis();
        // A request within 1000 ms of the previous one is ignored; for example, with the previous
        // request at 5000 and now at 5600, the request is dropped. Math.abs also covers a clock
        // that has moved backwards.
        if (Math.abs(currentMillis - lastClickTime) < 1 * 1000) {
            return;
        }

        // The time is recorded before the checks below, so even an empty or offline request
        // restarts the 1000 ms window.
        lastClickTime = currentMillis;
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        if (!NetworkUtil.hasActiveNetwork(context)) {
            ToastManager.showText(context.getString(R.string.no_available_network_prompt_toast));
            return;
        }

        FullScreenVideoPlayProtocol protocol = new FullScreenVideoPlayProtocol();
        FullScreenVideoPlayProtocol.Request request = new FullScreenVideoPlayProtocol.Request();
        request.setVideoInfo(jsonStr);
        request.setAutoPlay(autoPlay);
        protocol.setRequest(request);
        LaunchRequest launchInfo = new LaunchRequest("fullscreenvideoplay.activity", protocol);
        // When context is not an Activity, NEW_TASK is added to the launch intent.
        if (!(context instanceof Activity)) {
            launchInfo.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            Launcher2.getInstance().start(context, launchInfo);
        } catch (Exception exception) {
            AppLogger2.logWarning("JsHelper", "startActivity error");
        }
    }

    static void showMenuDialog(Context context, String url, String html) {
        if (TextUtils.isEmpty(html) || TextUtils.isEmpty(url)) {
            AppLogger2.logError("JsHelper", "URL or html is empty.");
            return;
        }
        try {
            // html is the page's Base64 text, and a null decode result stops here; decoding,
            // parsing and sharing errors all end in the catch below.
            byte[] bytes = Base64Utils.decode(html);
            if (bytes == null) {
                AppLogger2.logError("JsHelper", "URL is null after Decode.");
                return;
            }
            String strHtml = new String(bytes, "UTF-8");
            WebInfo shareInfo = WebInfoParser.parse(strHtml, url);
            // When offline, a toast is shown and nothing is shared.
            if (!NetworkUtil.hasActiveNetwork(context)) {
                ToastManager.makeText(context,
                        context.getString(R.string.no_available_network_prompt_toast), Toast.LENGTH_SHORT).show();
                return;
            }
            showShareSheet(context, shareInfo);
        } catch (Exception exception) {
            AppLogger2.logError("JsHelper", "showMenuDialog error");
        }
    }

    /**
     * Shares through the system chooser; appName is required, while appId may be empty.
     */
    private static void shareAppName(Context context, JSONObject object) {
        String appId = object.optString("appId");
        String appName = object.optString("appName");
        String deficon = context.getString(R.string.properties_share_default_app_name);
        if (TextUtils.isEmpty(appName)) {
            AppLogger2.logInfo("JsHelper", "Some sharing parameters are missing!");
            return;
        }

        // The name is quoted and inserted into the sms_body string; the text becomes smsBody +
        // ";ID:" + appId, so appName Foo with appId C1 ends in ";ID:C1".
        String smsBody = String.format(Locale.ENGLISH,
                context.getResources().getString(R.string.sms_body), "\"" + appName + "\"");
        int titleId = context.getResources().getIdentifier(deficon, "string", context.getPackageName());
        // deficon is first tried as a string resource name; when none exists (id 0), the raw text
        // is used as the title prefix.
        String title = (titleId != 0 ? context.getResources().getString(titleId) : deficon) + appName;
        StringBuilder smsBuilder = new StringBuilder(128);
        smsBuilder.append(smsBody).append(";ID:").append(appId);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, smsBuilder.toString());
        Intent sychooser = Intent.createChooser(intent, context.getResources().getString(R.string.share_friend_title));
        startActivitySafely(context, sychooser);
    }

    static void shareFromJson(Context context, String js, WebView mWebView, String url) {
        JSONObject object;
        try {
            object = new JSONObject(js);
        } catch (JSONException jsonExce) {
            AppLogger2.logVerbose("js", "json Exception ");
            return;
        }
        // Matching is case-sensitive; any other shareMethod, or a missing one, is ignored without
        // logging.
        String shareMethod = object.optString("shareMethod");
        if ("Content".equals(shareMethod)) {
            shareContent(context, object, mWebView, url);
        } else if ("appName".equals(shareMethod)) {
            shareAppName(context, object);
        }
    }

    static void showShareDialog(Context context, String url, String html, String jsonString) {
        if (TextUtils.isEmpty(html) || TextUtils.isEmpty(url)) {
            AppLogger2.logError("JsHelper", "URL or html is empty.");
            return;
        }
        // A share dialog cannot be built without the page-supplied share fields.
        if (TextUtils.isEmpty(jsonString)) {
            AppLogger2.logError("JsHelper", "jsonString is empty.");
            return;
        }
        try {
            byte[] bytes = Base64Utils.decode(html);
            if (bytes == null) {
                AppLogger2.logError("JsHelper", "URL is null after Decode.");
                return;
            }
            String strHtml = new String(bytes, "UTF-8");
            WebInfo shareInfo = WebInfoParser.parseMetaUrl(strHtml, url);
            if (!NetworkUtil.hasActiveNetwork(context)) {
                ToastManager.makeText(context,
                        context.getString(R.string.no_available_network_prompt_toast), Toast.LENGTH_SHORT).show();
                return;
            }
            // The share fields come from jsonString; only the URL comes from the page HTML.
            ShareBean shareBean = new ShareBean();
            shareBean.fromJson(new JSONObject(jsonString));
            int shareType = shareBean.getWapShareType();
            // Only wap share types 2 and 3 are handled here; for example, 1 is logged and dropped.
            if (2 != shareType && 3 != shareType) {
                AppLogger2.logInfo("JsHelper", "wapShareType: " + shareType);
                return;
            }

            // Blocked query parameters are removed from the URL before it is shared.
            shareBean.setShareUrl(WebViewUtil.removeBlockedParams(shareInfo.getUrl()));
            ComponentRepository.getRepository().lookup("Share").create(IShare.class).share(context, shareBean);
        } catch (Exception exception) {
            AppLogger2.logError("JsHelper", "showShareDialog error");
        }
    }

    private static void shareContent(Context context, JSONObject object, WebView mWebView, String url) {
        String appId = object.optString("appId");
        String appIdType = object.optString("appIdType");
        String title = object.optString("title");
        String content = object.optString("content");
        String pictureUrl = object.optString("pictureUrl");
        String shareUrl = object.optString("shareUrl");
        // Optional fields fall back to defaults: shareType 1, shareFlag -1, sharePkg "" and
        // shareFromWhere "award".
        int shareType = getShareType(object);
        int shareFlag = getShareFlag(object);
        String sharePkg = getSharePackage(object);
        String shareFromWhere = getShareFromWhere(object);

        ShareBean bean = new ShareBean();
        // title, content and pictureUrl are required; optString yields "" for a missing key, so
        // the empty check catches it.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(pictureUrl)) {
            AppLogger2.logInfo("JsHelper", "Some sharing parameters are missing!");
            return;
        }
        bean.setContent(content);
        bean.setTitle(title);
        bean.setIconUrl(pictureUrl);
        String deficon = context.getString(R.string.properties_share_default_icon_name);
        bean.setDeficon(context.getResources().getIdentifier(deficon, "drawable", context.getPackageName()));
        bean.setFromWhere(shareFromWhere);
        bean.setPackageName(sharePkg);
        bean.setShareType(shareType);
        bean.setFlag(shareFlag);
        // Content shares are always given wap share type 2, one of the two types that
        // showShareDialog accepts.
        bean.setWapShareType(2);
        bean.setAppId(appId);
        bean.setAppIdType(appIdType);

        // With no shareUrl given, one is derived from the page URL. If that also yields nothing
        // and an Activity is found, LoadHtmlRunnable is posted to the UI thread with the prepared
        // bean and this method stops. With no Activity, the share goes ahead with the empty URL.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = WebViewUtil.parseShareUrl(url);
            Activity activity = ActivityUtil.findActivity(context);

            if (activity != null && TextUtils.isEmpty(shareUrl)) {
                activity.runOnUiThread(new LoadHtmlRunnable(mWebView, url, bean));
                return;
            }
        }
        bean.setShareUrl(WebViewUtil.removeBlockedParams(shareUrl));
        ComponentRepository.getRepository().lookup("Share").create(IShare.class).share(context, bean);
    }

    private static void startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // setFlags replaces any existing flags with NEW_TASK, which a non-Activity context
            // needs in order to start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            AppLogger2.logWarning("JsHelper", "startActivity error");
        }
    }

    static void openAppDetail(Context context, String appId, String detailId, String trace, String directory,
            String channelNo) {
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        // The URI is "app|" + appId unless detailId is non-empty, in which case detailId replaces
        // it; for example, appId C1 with an empty detailId gives "app|C1".
        request.setUri("app|" + appId);
        request.setDirectory(directory);
        request.setChannelNo(channelNo);
        if (!StringUtils.isEmpty(detailId)) {
            request.setUri(detailId);
        }
        // A trace id is set only when trace is non-empty.
        if (!StringUtils.isEmpty(trace)) {
            request.setTraceId(trace);
        }
        protocol.setRequest(request);
        LaunchRequest launchInfo = new LaunchRequest("appdetail.activity", protocol);
        try {
            Launcher2.getInstance().start(context, launchInfo);
        } catch (Exception exception) {
            AppLogger2.logWarning("JsHelper", "startActivity error");
        }
    }

    /**
     * True only for non-null text with no '<' or '>'; for example, "abc" passes, while "a<b" and
     * null fail.
     */
    static boolean isSafeString(String strParam) {
        return strParam != null && !strParam.contains("<") && !strParam.contains(">");
    }

    static void queryAppsControlled(WebView webView, String batchIds, String callback) {
        // 请求服务
        BatchAppDetailRequest request = BatchAppDetailRequest.create
                (batchIds, 1);
        // The answer is delivered to AppsControlledCallback, which calls the page function named
        // callback with the result array.
        ServerAgent.invokeServer(request, new AppsControlledCallback(webView, callback));
    }

}
