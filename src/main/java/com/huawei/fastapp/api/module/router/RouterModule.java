/*
 * Implements the script-facing router module, whose JSMethod-annotated methods navigate between
 * pages, report navigation state, open native apps and list the activities that can handle a deep
 * link. Navigation first asks the IActivityNavBarSetter from QASDKEngine when one is registered.
 * Otherwise it works on the activity stack kept by FastActivityManager, or hands the url to
 * NavigationUtils. A push is split by scene: card instances go either to a debug runner activity
 * or out as a local broadcast, and normal pages try the nav bar setter before jumping by url. The
 * static helpers getUrl, parseUri and normalizeParams merge a request's "params" object into the
 * query string of a url that has a scheme; results go back to scripts through JSCallback with
 * Result payloads.
 */
package com.huawei.fastapp.api.module.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.api.utils.RouterUtils;
import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.commons.bi.BiUtils;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.IActivityNavBarSetter;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * router module
 */
public class RouterModule extends QAModule {

    private static final String TAG = "RouterModule";

    // intent to RpkRunnerActivity
    public static final String ACTIVITY_ROUTER_EVENT_PUSH_FOR_DEBUG = "com.huawei.fastapp.app.RpkRunnerActivity";

    // 卡片push时发送的本地广播action
    public static final String ACTION_ROUTER_EVENT_PUSH_FOR_WIDGET = "ACTION_ROUTER_EVENT_PUSH_FOR_WIDGET";

    /**
     * Extra keys for the broadcast intent built by handleCardPush, carrying the package name, the
     * merged url and the JSON params of a card push.
     */
    public static final String KEY_PACKAGE_NAME = "keyPackageName";

    public static final String KEY_URI = "keyUri";

    public static final String KEY_PARAMS = "keyParams";

    // 达到该平台版本时，getState的index以数字返回，否则以字符串返回
    private static final int GET_STATE_NUMBER_INDEX_SUPPORT = 1045;

    /**
     * Compared case-insensitively by jumpByHapSchema with a card url's host and path; a url whose
     * host is "settings" and whose path is the location source path opens the system location
     * settings screen.
     */
    private static final String SETTINGS_HOST = "settings";

    private static final String SETTING_LOCATION_SOURCE_MANAGER = "/location_source_manager";

    private static final String SETTING_PERMISSION_MGR = "/permission_manager";

    /**
     * Pops the page through the nav bar setter first; when there is no setter, or pop returns
     * false, it finishes the host activity, but only if the instance's context is an Activity.
     */
    private void backDefault() {
        if (QASDKEngine.getActivityNavBarSetter() != null && QASDKEngine.getActivityNavBarSetter().pop(null)) {
            return;
        }

        // 无法通过导航栈返回时，直接结束当前页面
        Context context = this.mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Takes an optional JSONObject with "path" or "delta", and path wins over delta. With stack
     * [A,B,C,D] and D on top, a path matching B finishes D and C and keeps B. A path that matches
     * nothing falls back to backDefault, and none of the collected activities are finished.
     * Nothing happens in restriction mode.
     */
    @JSMethod(uiThread = true, promise = false)
    public void back(Object object) {
        FastLogUtils.iF(TAG, "invoke router.back()");
        if (FastSDKManager.getRunMode() == FastSDKManager.RunMode.RESTRICTION) {
            FastLogUtils.wF(TAG, "back: not support in this scene");
            return;
        }

        String currentPagePath = null;
        // Starts at -1 so that a missing or non-JSON argument falls through to backDefault;
        // fastjson's getIntValue gives 0 for an absent key, which lands there too.
        int delta = -1;
        try {
            if (object instanceof JSONObject) {
                JSONObject json = (JSONObject) object;
                String path = json.getString("path");
                delta = json.getIntValue("delta");
                currentPagePath = path;
            }
        } catch (Exception e) {
            // do nothing
        }

        List<Activity> finishActivityTaskStack = new ArrayList<Activity>();
        Stack<Activity> activityTaskStack = FastActivityManager.getInstance().getActivityStack();
        if (!TextUtils.isEmpty(currentPagePath)) {
            boolean isTargetFound = false;
            // Walks from the top of the stack down and collects every activity above the first
            // page whose path matches; the matching activity itself is never added.
            for (int i = activityTaskStack.size() - 1; i >= 0; --i) {
                Activity activity = activityTaskStack.get(i);
                if (activity instanceof FastAppBaseActivity
                    && currentPagePath.equals(((FastAppBaseActivity) activity).getPagePath())) {
                    isTargetFound = true;
                    break;
                }
                finishActivityTaskStack.add(activity);
            }
            if (!isTargetFound) {
                // go back default
                backDefault();
            } else {
                // need finish previous activity
                finishActivitys(finishActivityTaskStack);
            }
        } else if (delta > 0) {
            // index > 0 keeps the bottom activity alive. With 3 activities and delta 5, only
            // indices 2 and 1 are finished and the loop stops.
            for (int index = activityTaskStack.size() - 1; index > 0 && delta > 0; --delta, --index) {
                finishActivityTaskStack.add(activityTaskStack.get(index));
            }
            finishActivitys(finishActivityTaskStack);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
            backDefault();
        }
    }

    /**
     * Checks run in a fixed order. A non-FastSDKInstance aborts and empty input is ignored. A
     * parse failure is reported with "1". Card instances are then sent to the card handlers. Next
     * the nav bar setter gets the request, and only if it declines does the url jump run.
     * Exceptions from that jump are reported with "2".
     */
    @JSMethod(uiThread = true, promise = false)
    public void push(String object) {
        // Defaults to "router.push", but when the BI adapter has non-empty app version info, that
        // string replaces it and is passed on to jumpBySchema.
        String currentMsg = "router.push";
        IBiNormAdapter iBiNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (iBiNormAdapter != null && !TextUtils.isEmpty(iBiNormAdapter.getAppVersionInfo())) {
            currentMsg = iBiNormAdapter.getAppVersionInfo();
            iBiNormAdapter.reportTag("");
        }
        FastSDKInstance fastSDKInstance = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
        }
        if (fastSDKInstance == null) {
            FastLogUtils.eF(TAG, "current instance is err!");
            return;
        }

        FastLogUtils.d(TAG, "push() called with: object = [" + object + "]");
        FastLogUtils.iF(TAG, "invoke router.push()");
        if (TextUtils.isEmpty(object)) {
            FastLogUtils.wF(TAG, "invoke router.push() with empty content");
            return;
        }

        JSONObject content = null;
        try {
            content = JSON.parseObject(object);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "invoke push failed, can not parse content to json object");
            IBiNormAdapter reportAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (reportAdapter != null) {
                reportAdapter.reportShare(mWXSDKInstance.getContext(), BiUtils.getPackageName(mWXSDKInstance),
                    BiUtils.getPagePath(mWXSDKInstance), TAG, "1", "");
            }
            return;
        }

        // Resolved before the card check but used only by the normal-page jump; the card handlers
        // derive the url again from content or the raw string.
        String url = getUrl(content);

        Object isCreateCard = fastSDKInstance.getCardCreate();
        // getCardCreate returns an Object, so anything other than a Boolean counts as not a card.
        boolean isCreateCardResult = (isCreateCard instanceof Boolean) ? (Boolean) isCreateCard : false;
        if (isCreateCardResult) {
            FastLogUtils.iF(TAG, "router push module run in card scene");
            // Loader builds handle card pushes themselves. Other builds handle them only in
            // restriction mode and otherwise just log and return.
            if (QAEnvironment.isApkLoader()) {
                handleLoaderCardPush(content);
            } else {
                if (FastSDKManager.RunMode.RESTRICTION == FastSDKManager.getRunMode()) {
                    handleCardPush(object);
                } else {
                    FastLogUtils.wF(TAG, "router push module is not running rightly");
                }
            }
            return;
        }

        // The setter receives the raw JSON with the in-rpk jump flag added and replace=false. If
        // push returns false, control falls through to the url jump below.
        if (QASDKEngine.getActivityNavBarSetter() != null) {
            String params = RouterUtils.addIsInRpkJumpFlag(object);
            if (QASDKEngine.getActivityNavBarSetter().push(params, false)) {
                return;
            }
        }

        try {
            if (!TextUtils.isEmpty(url)) {
                jump(fastSDKInstance, url, content, currentMsg);
            } else {
                FastLogUtils.eF(TAG, "interface push: des url is empty");
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "router push outside exception.");
            IBiNormAdapter reportAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (reportAdapter != null) {
                reportAdapter.reportShare(mWXSDKInstance.getContext(), BiUtils.getPackageName(mWXSDKInstance),
                    BiUtils.getPagePath(mWXSDKInstance), TAG, "2", "");
            }
        }
    }

    /**
     * Mirrors push but asks the setter with replace=true and, once it accepts, finishes the
     * current activity so the new page takes its place. There is no url fallback: restriction
     * mode, a non-Activity context or a missing or declining setter only log.
     */
    @JSMethod(uiThread = true, promise = false)
    public void replace(String object) {
        FastLogUtils.d(TAG, "replace() called with: object = [" + object + "]");
        FastLogUtils.iF(TAG, "invoke router.replace()");

        if (FastSDKManager.getRunMode() == FastSDKManager.RunMode.RESTRICTION) {
            FastLogUtils.wF(TAG, "back: not support in this scene");
            return;
        }

        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            FastLogUtils.eF(TAG, "replace failed. context is not activity");
            return;
        }

        if (QASDKEngine.getActivityNavBarSetter() != null) {
            String params = RouterUtils.addIsInRpkJumpFlag(object);
            if (QASDKEngine.getActivityNavBarSetter().push(params, true)) {
                Context context = mWXSDKInstance.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else {
                FastLogUtils.eF(TAG, "replace failed. occur inner push");
            }
        } else {
            FastLogUtils.eF(TAG, "replace failed. js navigator chains is break");
        }
    }

    /**
     * Runs off the UI thread. It returns null when the context is not an Activity, there is no
     * page info setter, or FastActivityManager does not know the activity. Otherwise index 2 is
     * sent as the number 2 when isPlatformVersionSupported accepts GET_STATE_NUMBER_INDEX_SUPPORT,
     * and as the string "2" when it does not.
     */
    @JSMethod(uiThread = false, promise = false)
    public JSONObject getState() {
        Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity) || mWXSDKInstance.getActivityPageInfoSetter() == null) {
            return null;
        }
        Activity activity = (Activity) context;
        FastActivityManager activityManager = FastActivityManager.getInstance();
        int index = activityManager.indexOfActivity(activity);
        if (index != -1) {
            JSONObject state = new JSONObject();
            if (FastSDKInstance.isPlatformVersionSupported(mWXSDKInstance, GET_STATE_NUMBER_INDEX_SUPPORT)) {
                state.put("index", index);
            } else {
                state.put("index", String.valueOf(index));
            }
            state.put("name", mWXSDKInstance.getActivityPageInfoSetter().getPageName());
            state.put("path", mWXSDKInstance.getActivityPageInfoSetter().getPagePath());
            return state;
        }
        return null;
    }

    /**
     * Asks the nav bar setter to push pagePath. Only when that push succeeds and replace is set
     * does it finish the current page through the page info setter. It does nothing in restriction
     * mode or without a setter.
     */
    public void jumpToMissPage(String pagePath, boolean replace) {
        FastLogUtils.wF(TAG, "invoke jump miss page");
        if (FastSDKManager.getRunMode() == FastSDKManager.RunMode.RESTRICTION) {
            // not work in card scene
            return;
        }

        if (QASDKEngine.getActivityNavBarSetter() != null) {
            if (QASDKEngine.getActivityNavBarSetter().push(pagePath, replace)) {
                if (replace && mWXSDKInstance.getActivityPageInfoSetter() != null) {
                    mWXSDKInstance.getActivityPageInfoSetter().finishPage();
                }
            }
        }
    }

    /**
     * Delegates to the nav bar setter; with no setter it returns an empty array rather than null.
     */
    @JSMethod(uiThread = false, promise = false)
    public JSONObject[] getPages() {
        FastLogUtils.d(TAG, "getPages");
        IActivityNavBarSetter setter = QASDKEngine.getActivityNavBarSetter();
        if (setter != null) {
            return setter.getAllPages();
        }
        return new JSONObject[0];
    }

    /**
     * Has FastActivityManager clear every activity except the one hosting this instance; a
     * non-Activity context does nothing.
     */
    @JSMethod(uiThread = true, promise = false)
    public void clear() {
        Context context = mWXSDKInstance.getContext();
        FastLogUtils.d(TAG, "clear() called cur activity=" + context);
        if (context instanceof Activity) {
            FastActivityManager.getInstance().clearExceptCurrent((Activity) context);
        }
    }

    /**
     * The unfinished activity count from FastActivityManager, returned as a decimal string such as
     * "3".
     */
    @JSMethod(uiThread = false, promise = false)
    public String getLength() {
        FastLogUtils.d(TAG, "getlength");
        FastActivityManager activityManager = FastActivityManager.getInstance();
        return String.valueOf(activityManager.getUnfinishedActivityCount());
    }

    private static String getString(JSONObject jsonObject, String originalUrl) {
        int index = originalUrl.indexOf('?');
        String url = index > 0 ? originalUrl.substring(0, index) : originalUrl;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : jsonObject.keySet()) {
            if (jsonObject.get(key) != null) {
                builder.appendQueryParameter(key, jsonObject.get(key).toString());
            } else {
                builder.appendQueryParameter(key, "");
            }
        }
        return builder.build().toString();
    }

    /**
     * Moves the query pairs into jsonObject and returns the url without its query; a '?' at index
     * 0 is not treated as a query. With isUriEncode, "page?a=1&b&c=x%20y" gives {a:"1", b:null,
     * c:"x y"} and returns "page". Only the first '=' splits, so "k=a=b" stores k as "a=b".
     */
    public static String parseUri(JSONObject jsonObject, String url, boolean isUriEncode) {
        int index = url.indexOf('?');
        if (index > 0) {
            String params = url.substring(index + 1);
            final String[] pairs = params.split("&");
            url = url.substring(0, index);
            for (String pair : pairs) {
                int pos = pair.indexOf('=');
                if (pos < 0) {
                    jsonObject.put(pair, null);
                } else {
                    String key = pair.substring(0, pos);
                    String value = pair.substring(pos + 1);
                    if (isUriEncode) {
                        try {
                            value = URLDecoder.decode(value, "utf8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            // A value that fails to decode is stored raw.
                            FastLogUtils.wF(TAG, "Fail to decode url parameter: " + value);
                        }
                    }
                    jsonObject.put(key, value);
                }
            }
        }
        return url;
    }

    /**
     * Copies each query parameter name with its first value. Android throws
     * UnsupportedOperationException for opaque uris such as "mailto:x"; it is caught here, so
     * jsonObject stays unchanged.
     */
    public static void parseUri(JSONObject jsonObject, Uri uri) {
        try {
            Set<String> parameterSet = uri.getQueryParameterNames();
            if (parameterSet != null) {
                for (String param : parameterSet) {
                    jsonObject.put(param, uri.getQueryParameter(param));
                }
            }
        } catch (UnsupportedOperationException e) {
            FastLogUtils.e(TAG, "UnsupportedOperationException.");
        }
    }

    /**
     * True only when "params" is present and not null.
     */
    private static boolean checkHasParams(JSONObject content) {
        return content.containsKey("params") && content.get("params") != null;
    }

    /**
     * True only for a non-empty url that has a scheme, so relative page paths such as "/detail"
     * are never rewritten.
     */
    private static boolean checkNeedNormalizeParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            return !TextUtils.isEmpty(uri.getScheme());
        }
        return false;
    }

    /**
     * First turns every non-string value in content's "params" into its string form, in place.
     * Those values are then put over params, so content wins on clashes, and the merged object
     * replaces content's "params". For example, uri params {a:"1", b:"2"} with content params
     * {b:3} give {a:"1", b:"3"}. Without a "params" key, the uri params are copied in only when
     * non-empty.
     */
    public static void normalizeParams(JSONObject content, JSONObject params) {
        if (content.containsKey("params")) {
            JSONObject extra = content.getJSONObject("params");
            if (extra != null) {
                Set<String> keys = extra.keySet();
                for (String key : keys) {
                    Object value = extra.get(key);
                    if (value != null && !(value instanceof String)) {
                        value = value.toString();
                        extra.put(key, value);
                    }
                }
            }
            params.putAll(extra);
            content.put("params", params);
        } else {
            if (!params.isEmpty()) {
                content.put("params", params); // 当content中没有params，而params中有值
            }
        }
    }

    public static String getUrl(JSONObject content) {
        if (content != null && content.getString("uri") != null) {
            String url = content.getString("uri");
            Uri uri = Uri.parse(url);
            if (checkNeedNormalizeParams(url)) {
                // 没有携带的params(instance中的获取的值)则使用uri中的
                if (!checkHasParams(content)) {
                    return url;
                }
                JSONObject params = new JSONObject();
                parseUri(params, uri);

                // 如果uri和instance的params都有，instance的值覆盖uri中的值
                normalizeParams(content, params);

                // 将uri和新的params组生成新的url
                url = getString(params, url);
            }
            return url;
        }
        return "";
    }

    /**
     * Finishes in list order, which in back is top of stack first; a null list or null entries are
     * skipped.
     */
    private void finishActivitys(List<Activity> finishActivityTaskStack) {
        if (finishActivityTaskStack != null) {
            for (Activity activity : finishActivityTaskStack) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * loader调试场景下卡片的push处理
     *
     * @param content json格式的params
     */
    private void handleLoaderCardPush(JSONObject content) {
        FastLogUtils.d(TAG, "handleLoaderCardPush");
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            FastLogUtils.e(TAG, "mWXSDKInstance is error");
            return;
        }
        // Runs only in loader builds for card instances. The order matters: the settings url is
        // checked first, then tel, mailto and sms prefixes, then other schemes, and only url paths
        // without a scheme reach the runner activity.
        FastSDKInstance instance = (FastSDKInstance) mWXSDKInstance;
        String packageName = instance.getPackageInfo().getPackageName();
        String url = getUrl(content);
        // 优先处理跳系统应用schema
        if (jumpByHapSchema(instance.getContext(), packageName, url)) {
            return;
        }

        if (url.startsWith("tel:")) {
            NavigationUtils.jumpToTel(this.mWXSDKInstance.getContext(), url);
            return;
        }

        if (url.startsWith("mailto:")) {
            NavigationUtils.jumpToMail(this.mWXSDKInstance.getContext(), url);
            return;
        }

        // Matching the "sms" prefix without a colon covers both "sms:" and "smsto:" urls.
        if (url.startsWith("sms")) {
            NavigationUtils.jumpToSms(this.mWXSDKInstance.getContext(), url, content);
            return;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A url with a scheme never reaches the runner. "internal" is refused with a message to
        // the IDE log, and "hap" gets the clearTask launch flag appended before the jump.
        if (!TextUtils.isEmpty(scheme)) {
            if ("internal".equalsIgnoreCase(scheme)) {
                FastLogUtils.print2Ide(Log.ERROR, "卡片不支持internal方式打开快应用！__WARN");
                return;
            }
            if ("hap".equalsIgnoreCase(scheme)) {
                // 追加clearTask启动标识
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("___PARAM_LAUNCH_FLAG___", "clearTask");
                url = builder.toString();
            }
            NavigationUtils.jumpBySchema(instance, url);
            return;
        }

        // Only urls without a scheme need the package name, because they are opened inside this
        // app's runner activity.
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.e(TAG, "packageName is empty!");
            return;
        }

        // Starts the runner by class name inside this package. The extras carry the uri, the
        // instance package name, the loader card flag and the debugmode value.
        Intent intent = new Intent();
        intent.setClassName(instance.getContext(), ACTIVITY_ROUTER_EVENT_PUSH_FOR_DEBUG);
        intent.putExtra("uri", url);
        intent.putExtra("packagename", this.mWXSDKInstance.getPackageName());
        intent.putExtra("loader_card_push", true);
        intent.putExtra("debugmode", 3);
        JSONObject params = content.getJSONObject("params");
        if (params != null && params.size() > 0) {
            // Params are sent only when non-empty, serialized to JSON and then Uri-encoded.
            intent.putExtra("params", Uri.encode(params.toJSONString()));
        }
        try {
            instance.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "start activity throw");
        }
    }

    /**
     * Card push in restriction mode. The raw string is parsed again without a try, and the url is
     * merged through getUrl. With an empty package name only onRoute(object) runs and nothing is
     * broadcast. Otherwise the intent is handed to onRoute before LocalBroadcastManager sends it,
     * so only receivers in this process get it.
     */
    private void handleCardPush(String object) {
        Log.d(TAG, "handleCardPush");

        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            Log.e(TAG, "mWXSDKInstance is error!");
            return;
        }
        FastSDKInstance instance = (FastSDKInstance) mWXSDKInstance;
        String packageName = instance.getPackageInfo().getPackageName();

        JSONObject content = JSON.parseObject(object);
        String url = getUrl(content);
        JSONObject params = content.getJSONObject("params");
        if (TextUtils.isEmpty(packageName)) {
            Log.e(TAG, "packageName is empty!");
            instance.onRoute(object);
            return;
        }
        Intent intent = new Intent(ACTION_ROUTER_EVENT_PUSH_FOR_WIDGET);
        intent.putExtra(KEY_PACKAGE_NAME, packageName);
        intent.putExtra(KEY_URI, url);
        // KEY_PARAMS is attached only for a non-empty params object, as its JSON text.
        if (params != null && params.size() > 0) {
            intent.putExtra(KEY_PARAMS, params.toJSONString());
        }
        instance.onRoute(object, intent);
        LocalBroadcastManager.getInstance(this.mWXSDKInstance.getContext()).sendBroadcast(intent);
    }

    /**
     * Tel, mailto and sms prefixes get their own NavigationUtils handlers; every other url,
     * including page paths, goes to jumpBySchema with the BI message from push.
     */
    private void jump(FastSDKInstance fastSDKInstance, String url, JSONObject content, String currentMsg) {
        if (url.startsWith("tel:")) {
            NavigationUtils.jumpToTel(mWXSDKInstance.getContext(), url);
            return;
        }
        if (url.startsWith("mailto:")) {
            NavigationUtils.jumpToMail(mWXSDKInstance.getContext(), url);
            return;
        }
        if (url.startsWith("sms")) {
            NavigationUtils.jumpToSms(mWXSDKInstance.getContext(), url, content);
            return;
        }

        NavigationUtils.jumpBySchema(fastSDKInstance, url, currentMsg);
    }

    /**
     * Returns true only when the host is "settings", the path is "/location_source_manager" and
     * the settings activity starts. If the start throws ActivityNotFoundException, it returns
     * false so the caller goes on with its other handling.
     */
    private boolean jumpByHapSchema(Context context, String packageName, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (!SETTINGS_HOST.equalsIgnoreCase(host)) {
            return false;
        }
        if (SETTING_LOCATION_SOURCE_MANAGER.equalsIgnoreCase(path)) {
            try {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                FastLogUtils.e(TAG, "start activity throw");
            }
        }
        return false;
    }

    /**
     * 根据调用者来区分上报事件
     * 游戏场景上报 qg.launchNativeApp
     * 其它router.launchNativeApp
     *
     * @param context 当前应用上下文
     * @param packageName 跳出应用
     */
    private void reportJumpToAppToBI(Context context, String packageName) {
        String biPath = "router.launchNativeApp";
        if (((mWXSDKInstance instanceof FastSDKInstance) && ((FastSDKInstance) mWXSDKInstance).isFastGame())) {
            biPath = "qg.launchNativeApp";
        }
        IBiNormAdapter iBiNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (iBiNormAdapter == null) {
            FastLogUtils.e(TAG, "reportJumpToAppToBI iBiNormAdapter is null");
            return;
        }
        // Sends the calling app's package, the target package and the chosen path; nothing is
        // reported when the adapter is missing.
        iBiNormAdapter.reportShow(context, BiUtils.getPackageName(mWXSDKInstance), packageName, biPath);
    }

    /**
     * 跳转到其它应用
     *
     * @param context 当前应用上下文
     * @param packageName 跳出应用
     * @param callback 跳转到其它应用的回调
     */
    private void jumpToNativeApp(Context context, String packageName, JSCallback callback) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which fails with 202.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            callback(callback, Result.builder().fail("launch intent is null", 202));
            return;
        }
        // NEW_TASK lets the app start from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Success is sent right after startActivity returns and before the BI report. When called
        // from launchNativeApp, an ActivityNotFoundException from startActivity is caught there
        // and reported as 200.
        callback(callback, Result.builder().success());
        reportJumpToAppToBI(context, packageName);
    }

    /**
     * 拉起弹窗，跳转到其它应用
     *
     * @param context 当前应用上下文
     * @param packageName 跳出应用
     * @param callback 跳转到其它应用的回调
     */
    private void showJumpToThirdAppDialog(final Context context, final String packageName,
        final JSCallback callback) {
        // Stays empty for instances that are not a FastSDKInstance, and is then formatted into the
        // confirmation message.
        String appName = "";
        if (mWXSDKInstance instanceof FastSDKInstance) {
            appName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getName();
        }

        AlertDialog.Builder builder = DialogUtil.get(mWXSDKInstance.getContext());
        String message =
            context.getResources().getString(R.string.jump_to_thirdapp_message, appName);
        builder.setMessage(message);

        builder.setPositiveButton(context.getResources().getString(R.string.album_confirm),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    jumpToNativeApp(context, packageName, callback);
                }
            });

        builder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback(callback, Result.builder().fail("packageName is null", 201));
                }
            });

        // With outside touches ignored, the dialog closes through its buttons or by cancelling; a
        // cancel reports failure 201, the same as the negative button.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callback(callback, Result.builder().fail("packageName is null", 201));
            }
        });

        dialog.show();
    }

    /**
     * 执行回调操作
     *
     * @param callback 触发回调
     * @param payload  回调参数
     */
    private void callback(JSCallback callback, Result.Payload payload) {
        // Lets every path pass a null callback without checking.
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * 拉起原生应用
     *
     * @param object 调用入参，包含packageName
     * @param callback 跳转到其它应用的回调
     */
    @JSMethod(uiThread = true, promise = false)
    public void launchNativeApp(String object, JSCallback callback) {
        // Codes: 200 for a missing instance or context or a caught exception, 202 for an empty
        // packageName or a package with no launch intent, and 201 when the user declines the
        // dialog.
        if ((mWXSDKInstance == null) || (mWXSDKInstance.getContext() == null)) {
            callback(callback, Result.builder().fail("instance is null", 200));
            return;
        }

        Context context = mWXSDKInstance.getContext();
        try {
            // 获取跳转入参packageName
            JSONObject content = JSON.parseObject(object);
            String packageName = content.getString("packageName");
            if (TextUtils.isEmpty(packageName)) {
                callback(callback, Result.builder().fail("packageName is null", 202));
                return;
            }

            // 如果是黑名单中的应用，则弹出警告窗
            if (WhitelistUtilProxy.getWhitelistUtil().isBlockQuickapp(mWXSDKInstance.getPackageName())) {
                showJumpToThirdAppDialog(mWXSDKInstance.getContext(), packageName, callback);
                return;
            }

            // 非黑名单中的应用，提供跳转功能
            jumpToNativeApp(context, packageName, callback);
        } catch (JSONException | ActivityNotFoundException | NullPointerException e) {
            FastLogUtils.eF(TAG, "launchNativeApp exception");
            callback(callback, Result.builder().fail("launchNativeApp Exception", 200));
        }
    }

    /**
     * 查询可处理deeplink的Activity列表并回调
     *
     * @param object 调用入参，包含deeplinkUrl
     * @param callback 结果回调
     */
    @JSMethod(promise = false, uiThread = true)
    public void resolveDeeplinkTarget(String object, JSCallback callback) {
        // Intent.parseUri with flags 0 turns deeplinkUrl into an intent, and the package manager
        // lists the activities that match it with MATCH_DEFAULT_ONLY. Success carries an array of
        // {packageName, activityName}. An empty deeplinkUrl or no matches gives 202, and bad JSON,
        // a null parse or a URISyntaxException gives 200.
        if ((mWXSDKInstance == null) || (mWXSDKInstance.getContext() == null)) {
            callback(callback, Result.builder().fail("instance is null", 200));
            return;
        }

        Context context = mWXSDKInstance.getContext();
        try {
            JSONObject content = JSON.parseObject(object);
            String deeplinkUrl = content.getString("deeplinkUrl");
            if (TextUtils.isEmpty(deeplinkUrl)) {
                callback(callback, Result.builder().fail("deeplinkUrl is null", 202));
                return;
            }

            Intent intent = Intent.parseUri(deeplinkUrl, 0);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfoList.size() == 0) {
                callback(callback, Result.builder().fail("resolveInfo is empty", 202));
                return;
            }
            JSONArray result = new JSONArray();
            for (ResolveInfo resolveInfo : resolveInfoList) {
                JSONObject activityJson = new JSONObject();
                activityJson.put("packageName", resolveInfo.activityInfo.packageName);
                activityJson.put("activityName", resolveInfo.activityInfo.name);
                result.add(activityJson);
            }
            callback(callback, Result.builder().success(result));
        } catch (JSONException | NullPointerException | URISyntaxException e) {
            FastLogUtils.eF(TAG, "resolveDeeplinkTarget exception");
            callback(callback, Result.builder().fail("resolveDeeplinkTarget Exception", 200));
        }
    }

    /**
     * Interface fields are implicitly public static final, so these codes read as
     * RouterErrorCode.INVALID_PARAM and so on, without an instance.
     */
    public interface RouterErrorCode {
        int INVALID_PARAM = 1;
        int ROUTER_PUSH_EXCEPTION = 2;
        int INTENT_ERROR = 3;
    }
}
