/*
 * Exposes the router calls that page scripts make (push, replace, back, clear, getPages, getState,
 * getLength, launchNativeApp, resolveDeeplinkTarget) on top of the inherited mQASDKInstance. A
 * push is parsed as fastjson, then offered in this order: to card-scene handling, then to the
 * engine's IActivityNavBarSetter for an in-app page, and only then to NavigationUtils by URL
 * prefix. Back and clear work on FastActivityManager's shared activity stack, either finishing
 * activities directly or asking the nav bar setter to pop. Calls that take a JSCallback answer
 * through Result payloads, while push failures go to the BI reporter instead.
 */
package com.huawei.quickgame.quickmodule.api.module.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.FullScreenHelper;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.IActivityNavBarSetter;
import com.huawei.quickapp.framework.common.IActivityPageInfoSetter;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.module.deeplink.DeeplinkUtils;
import com.huawei.quickgame.quickmodule.utils.JumpToOtherAppManager;
import com.tortetia.litegames.DeeplinkRouter;
import com.huawei.fastapp.api.utils.FastActivityManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * router object
 */
public class RouterModule extends QAModule {
    /**
     * Class name of the activity that defaultJump starts when a loader card pushes a URL that has
     * no scheme.
     */
    public static final String ACTIVITY_ROUTER_EVENT_PUSH_FOR_DEBUG = "com.huawei.fastapp.app.RpkRunnerActivity";

    /**
     * Action of the local broadcast sent by handleCardPush, whose extras are keyed by
     * KEY_PACKAGE_NAME, KEY_URI and KEY_PARAMS.
     */
    public static final String ACTION_ROUTER_EVENT_PUSH_FOR_WIDGET = "ACTION_ROUTER_EVENT_PUSH_FOR_WIDGET";

    public static final String KEY_PACKAGE_NAME = "keyPackageName";

    public static final String KEY_URI = "keyUri";

    public static final String KEY_PARAMS = "keyParams";

    private static final String TAG = "RouterModule";

    /**
     * Together with SETTING_LOCATION_SOURCE_MANAGER, matched case-insensitively in jumpByHapSchema
     * to recognise the location settings URL.
     */
    private static final String SETTINGS_HOST = "settings";

    private static final String SETTING_PERMISSION_MGR = "/permission_manager";

    private static final String SETTING_LOCATION_SOURCE_MANAGER = "/location_source_manager";

    /**
     * Parsed into the Uri handed to the jump confirmation dialog when launching a native app.
     */
    private static final String NATIVE_APP_FLAG = "nativeapp:";

    /**
     * Platform version from which getState returns the page index as a number instead of a string.
     */
    private static final int GET_STATE_NUMBER_INDEX_SUPPORT = 1045;

    /**
     * 路由路转错误码
     */
    public interface RouterErrorCode {
        /**
         * 无效参数错误
         */
        int INVALID_PARAM = 1;

        /**
         * 路由跳转过程异常
         */
        int ROUTER_PUSH_EXCEPTION = 2;

        /**
         * 意图构造异常
         */
        int INTENT_ERROR = 3;
    }

    /**
     * Push has no callback, so every outcome here is only logged or reported. Content is routed
     * only when the instance is a FastSDKInstance and the string is non-empty.
     */
    @JSMethod(promise = false, uiThread = true)
    public void push(String object) {
        FastLogUtils.iF(TAG, "invoke router.push()");

        if (!(mQASDKInstance instanceof FastSDKInstance)) {
            FastLogUtils.eF(TAG, "current instance is err!");
            return;
        }

        if (TextUtils.isEmpty(object)) {
            FastLogUtils.wF(TAG, "invoke router.push() with empty content");
        } else {
            // Defaults to "router.push" unless the BI reporter has app version info, in which case
            // that value is passed down to the schema jump.
            String appversion = getJumpType("router.push");

            FastLogUtils.d(TAG, "push() called with: object = [" + object + "]");
            jump((FastSDKInstance) mQASDKInstance, object, appversion);
        }
    }

    /**
     * Returns the reporter's non-empty app version info, and reports a tag through the same
     * reporter, or returns defaultType unchanged when there is no reporter or no info.
     */
    private String getJumpType(String defaultType) {
        IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
        if (reporter != null && !TextUtils.isEmpty(reporter.getAppVersionInfo())) {
            defaultType = reporter.getAppVersionInfo();
            reporter.reportTag("");
        }
        return defaultType;
    }

    /**
     * Delegates to the engine's nav bar setter, and gives an empty array rather than null when no
     * setter is registered.
     */
    @JSMethod(promise = false, uiThread = false)
    public JSONObject[] getPages() {
        FastLogUtils.d(TAG, "getPages");
        IActivityNavBarSetter rpkNaviBarProvider = QASDKEngine.getActivityNavBarSetter();
        if (rpkNaviBarProvider != null) {
            return rpkNaviBarProvider.getAllPages();
        }

        return new JSONObject[0];
    }

    /**
     * Returns null unless the context is an Activity, a page info setter exists and the activity
     * is present in FastActivityManager's stack. The result holds index, name and path.
     */
    @JSMethod(promise = false, uiThread = false)
    public JSONObject getState() {
        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            if (mQASDKInstance.getActivityPageInfoSetter() != null) {
                Activity activity = (Activity) context;
                int index = FastActivityManager.getInstance().indexOfActivity(activity);
                if (index != -1) {
                    JSONObject result = new JSONObject();
                    // For an activity at stack index 2, platforms at or above version 1045 get 2,
                    // and older ones get "2".
                    if (FastSDKInstance.isPlatformVersionSupported(mQASDKInstance,
                        GET_STATE_NUMBER_INDEX_SUPPORT)) {
                        result.put("index", index);
                    } else {
                        result.put("index", String.valueOf(index));
                    }
                    result.put("name", mQASDKInstance.getActivityPageInfoSetter().getPageName());
                    result.put("path", mQASDKInstance.getActivityPageInfoSetter().getPagePath());
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Accepts a JSONObject with either "path" or "delta"; any other argument, or one with neither
     * key usable, falls to the default back. Does nothing in restriction run mode.
     */
    @JSMethod(promise = false, uiThread = true)
    public void back(Object object) {
        FastLogUtils.iF(TAG, "invoke router.back()");

        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            FastLogUtils.wF(TAG, "back: not support in this scene");
            return;
        }

        String path = null;
        int delta = -1;
        if (object instanceof JSONObject) {
            JSONObject viewObject = (JSONObject) object;
            path = viewObject.getString("path");
            // fastjson's getIntValue gives 0 for a missing key, so an object without "delta" takes
            // the default branch unless a path was given.
            delta = viewObject.getIntValue("delta");
        }

        List<Activity> needFinishActivityList = new ArrayList<>();

        Stack<Activity> stack = FastActivityManager.getInstance().getActivityStack();
        if (!TextUtils.isEmpty(path)) {
            // 按path去回退
            boolean findPath = false;
            // Walks from the top of the stack downward, collecting each activity above the first
            // FastAppBaseActivity whose page path equals path. The matching page itself is kept.
            // Non-FastAppBaseActivity entries are collected too.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i);
                if (activity instanceof FastAppBaseActivity) {
                    FastAppBaseActivity rpkAppBaseActivity = (FastAppBaseActivity) activity;
                    if (path.equals(rpkAppBaseActivity.getPagePath())) {
                        findPath = true;
                        break;
                    }
                }
                needFinishActivityList.add(activity);
            }

            // If no page matched, the collected list is discarded and nothing in it is finished.
            if (!findPath) {
                backDefault();
            } else {
                finishActivitys(needFinishActivityList);
            }
        } else if (delta > 0) {
            // 按页面数量去累加
            // 上一个界面 delta= 1
            // 上上个界面 delta= 2

            // [page-1]->[page-2]->[page-3]->[page-4]->[page-5]
            // page1调用了 push去到page2
            //            push去到page3
            //            ..
            //            push去到page5
            // 此时need back到page3， 则 delta = 2， 需要执行两次back

            for (int i = stack.size() - 1; i > 0; i--) {
                // The loop stops at index 1, so the bottom activity is never finished. With 5
                // activities and delta 2, indices 4 and 3 are finished. With delta 10, indices 4
                // down to 1 are finished.
                if (delta <= 0) {
                    break;
                }
                Activity activity = stack.get(i);
                needFinishActivityList.add(activity);

                --delta;
            }

            // Activities are finished top first, in the order they were collected.
            finishActivitys(needFinishActivityList);
        } else {
            // default back it
            backDefault();
        }
    }

    /**
     * Passes the current activity to FastActivityManager.clearExceptCurrent. It does nothing when
     * the context is not an Activity.
     */
    @JSMethod(promise = false, uiThread = true)
    public void clear() {
        Context context = mQASDKInstance.getContext();
        FastLogUtils.d(TAG, "clear() called cur activity=" + context);
        if (context instanceof Activity) {
            FastActivityManager.getInstance().clearExceptCurrent((Activity) context);
        }
    }

    /**
     * Pushes the target through the nav bar setter with the finish flag set, and finishes the
     * current activity only when that push reports success. Nothing happens without an Activity
     * context or a nav bar setter.
     */
    @JSMethod(promise = false, uiThread = true)
    public void replace(String object) {
        FastLogUtils.d(TAG, "replace() called with: object = [" + object + "]");
        FastLogUtils.iF(TAG, "invoke router.replace()");

        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            FastLogUtils.wF(TAG, "back: not support in this scene");
            return;
        }

        if (!(mQASDKInstance.getContext() instanceof Activity)) {
            FastLogUtils.eF(TAG, "replace failed. context is not activity");
            return;
        }

        IActivityNavBarSetter rpkNaviBarProvider = QASDKEngine.getActivityNavBarSetter();
        if (rpkNaviBarProvider == null) {
            FastLogUtils.eF(TAG, "replace failed. js navigator chains is break");
            return;
        }

        // The same jump flag that jump() adds before an in-app push is added here, so replace and
        // push reach the setter in the same form.
        object = DeeplinkRouter.addRpkJumpFlag(object);
        if (rpkNaviBarProvider.push(object, true)) {
            Context context = mQASDKInstance.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
                if (FullScreenHelper.isFullScreen()) {
                    // A transition of 0, 0 disables the animation while in full screen. Otherwise
                    // the finish fades.
                    activity.overridePendingTransition(0, 0);
                } else {
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                FastLogUtils.eF(TAG, "replace failed. occur inner error");
            }
        }
    }

    /**
     * Pushes a page through the nav bar setter, and calls finishPage on the page info setter only
     * when isFinish is set and the push succeeded. It does nothing in restriction mode or when no
     * setter is registered.
     */
    public void jumpToMissPage(String object, boolean isFinish) {
        FastLogUtils.wF(TAG, "invoke jump miss page");
        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            return;
        }

        IActivityNavBarSetter rpkNaviBarProvider = QASDKEngine.getActivityNavBarSetter();
        if (rpkNaviBarProvider != null) {
            boolean jumpSuccess = rpkNaviBarProvider.push(object, isFinish);
            IActivityPageInfoSetter rpkPageInfoProvider = mQASDKInstance.getActivityPageInfoSetter();
            if (rpkPageInfoProvider != null && isFinish && jumpSuccess) {
                rpkPageInfoProvider.finishPage();
            }
        }
    }

    /**
     * jump to native App
     *
     * <pre>
     * params.packageName : package name
     * callback.fail :
     * JSONException params is not a currect json object;
     * ActivityNotFoundException there are no any native apps to accept intent.
     * callback.success : there is a native app accept intent.
     * <pre/>
     *
     * @param params   using App package name
     * @param callback result callback
     */
    @JSMethod(promise = false, uiThread = true)
    public void launchNativeApp(String params, JSCallback callback) {
        // Codes used here: 200 for a missing instance or a caught exception, 202 for an empty
        // packageName or no launch intent, and 201 when the user cancels the dialog.
        int failureCode = 200;
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            callback(callback, Result.builder().fail("instance is null", failureCode));
            return;
        }

        Context context = mQASDKInstance.getContext();
        try {
            // Malformed JSON throws JSONException. A null parsed object makes getString throw
            // NullPointerException. Both are caught below and answered with code 200.
            JSONObject jsonObject = JSON.parseObject(params);
            final String packageName = jsonObject.getString("packageName");
            if (TextUtils.isEmpty(packageName)) {
                callback(callback, Result.builder().fail("packageName is null", 202));
                return;
            }
            jumpToNativeApp(context, packageName, callback);
        } catch (JSONException | ActivityNotFoundException | NullPointerException exception) {
            FastLogUtils.eF(TAG, "launchNativeApp exception");
            callback(callback, Result.builder().fail("launchNativeApp Exception", failureCode));
        }
    }

    /**
     * Starts nothing itself. The callback is answered later, from the dialog's cancel or confirm,
     * or right away with 202 when the package has no launch activity.
     */
    private void jumpToNativeApp(Context context, String packageName, JSCallback callback) {
        // from root activity launch application activity
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            callback(callback, Result.builder().fail("launch intent is null", 202));
            return;
        }

        // A new task lets the target app run in its own task, and it is required when the context
        // is not an Activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse(NATIVE_APP_FLAG);

        JumpToOtherAppManager.IDialogCallback dialogCallback = new JumpToOtherAppManager.IDialogCallback() {
            @Override
            public void cancel(Context context, int jumpType) {
                // The user declined the jump, so the script gets code 201.
                callback(callback, Result.builder().fail("packageName is null", 201));
            }

            @Override
            public void confirm(Context context, Intent intent, int jumpType) {
                // Success is reported to the script before the BI event. Neither happens if
                // startActivity throws.
                try {
                    context.startActivity(intent);
                    callback(callback, Result.builder().success());
                    // report event
                    reportJumpToAppToBI(context, packageName);
                } catch (ActivityNotFoundException exception) {
                    // The log adds the intent's package only when one is set.
                    String packageStr = intent.getPackage();
                    String failMsg = TextUtils.isEmpty(packageStr) ? "" : " jump package = " + packageStr;
                    FastLogUtils.eF(TAG, " jumpToNativeApp failed, activity not found." + failMsg);
                    callback(callback,
                            Result.builder().fail("launchNativeApp Exception, activity not found", 200));
                }
            }
        };

        // there is a dialog to show user and user can cancel it
        JumpToOtherAppManager.getInstance()
                .showDialogForJump(launchIntent, context, uri, 7, dialogCallback);
    }

    /**
     * The event is reported as "qg.launchNativeApp" for a fast game instance and as
     * "router.launchNativeApp" otherwise. Nothing is reported without a BI adapter.
     */
    private void reportJumpToAppToBI(Context context, String packageName) {
        String eventName = "router.launchNativeApp";
        if (mQASDKInstance instanceof FastSDKInstance && ((FastSDKInstance) mQASDKInstance).isFastGame()) {
            eventName = "qg.launchNativeApp";
        }
        IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
        if (reporter == null) {
            FastLogUtils.e(TAG, "reportJumpToAppToBI iBiNormAdapter is null");
            return;
        }
        reporter.reportShow(context, BiInstanceInfo.resolvePackageName(mQASDKInstance), packageName, eventName);
    }

    /**
     * resolve deeplink target
     *
     * <pre>
     * params.deeplinkUrl : android deeplink url
     * callback.fail :
     * JSONException params is not a currect json object;
     * NullPointerException deeplinkUrl has resolve error.
     * callback.success : ResolveInfo [packageName:"" activityName:""]
     * </pre>
     *
     * @param params   contain android deepLink
     * @param callback result is ResolveInfo []
     */
    @JSMethod(promise = false, uiThread = true)
    public void resolveDeeplinkTarget(String params, JSCallback callback) {
        // Answers 200 for a missing instance or a caught exception, and 202 for an empty
        // deeplinkUrl or when no activity resolves it.
        int failureCode = 200;
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            callback(callback, Result.builder().fail("instance is null", failureCode));
            return;
        }
        Context context = mQASDKInstance.getContext();
        try {
            JSONObject object = JSON.parseObject(params);
            String deeplinkUrl = object.getString("deeplinkUrl");

            if (TextUtils.isEmpty(deeplinkUrl)) {
                callback(callback, Result.builder().fail("deeplinkUrl is null", 202));
                return;
            }

            // Intent.parseUri accepts both "intent:" URIs and plain URIs; a malformed one throws
            // URISyntaxException, which is caught below.
            Intent intent = Intent.parseUri(deeplinkUrl, 0);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfos =
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT,
            // which are the ones a plain startActivity could reach.
            if (resolveInfos.size() == 0) {
                callback(callback, Result.builder().fail("resolveInfo is empty", 202));
                return;
            }

            // Each match becomes {packageName, activityName} taken from its ActivityInfo, in the
            // order the package manager returned them.
            JSONArray array = new JSONArray();
            for (ResolveInfo resolveInfo : resolveInfos) {
                JSONObject tempObject = new JSONObject();
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                tempObject.put("packageName", activityInfo.packageName);
                tempObject.put("activityName", activityInfo.name);
                array.add(tempObject);
            }
            callback(callback, Result.builder().success(array));
        } catch (JSONException | NullPointerException | URISyntaxException e) {
            FastLogUtils.eF(TAG, "resolveDeeplinkTarget exception");
            callback(callback, Result.builder().fail("resolveDeeplinkTarget Exception", failureCode));
        }
    }

    /**
     * The order matters: card scenes take the push first, then the nav bar setter gets an in-app
     * page push, and only if that is absent or refuses does the URL go out by scheme. Parse
     * failures are reported as INVALID_PARAM and other failures as ROUTER_PUSH_EXCEPTION.
     */
    private void jump(FastSDKInstance instance, String object, String appversion) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(object);
        } catch (Exception ex) {
            FastLogUtils.eF(TAG, "invoke push failed, can not parse content to json object");
            reportServiceExceptionToBI(RouterErrorCode.INVALID_PARAM);
            return;
        }
        // Read before the card check, but used only in the external fallback below.
        String url = DeeplinkUtils.getUrl(json);

        if (dealCardPush(instance, object, json)) {
            return;
        }

        if (QASDKEngine.getActivityNavBarSetter() != null) {
            object = DeeplinkRouter.addRpkJumpFlag(object);

            if (QASDKEngine.getActivityNavBarSetter().push(object, false)) {
                return;
            }
        }

        try {
            // An empty url means nothing is opened after the in-app push declined.
            if (!TextUtils.isEmpty(url)) {
                jump(instance, url, json, appversion);
            }
        } catch (Exception ex) {
            FastLogUtils.eF(TAG, "router push outside exception.");
            reportServiceExceptionToBI(RouterErrorCode.ROUTER_PUSH_EXCEPTION);
        }
    }

    /**
     * Dispatches by prefix. "sms" has no colon, so both "sms:123" and "smsto:123" reach jumpToSms,
     * and every other URL goes to jumpBySchema with the jump type.
     */
    private void jump(FastSDKInstance instance, String url, JSONObject json, String appversion) {
        if (url.startsWith("tel:")) {
            NavigationUtils.jumpToTel(mQASDKInstance.getContext(), url);
        } else if (url.startsWith("mailto:")) {
            NavigationUtils.jumpToMail(mQASDKInstance.getContext(), url);
        } else if (url.startsWith("sms")) {
            NavigationUtils.jumpToSms(mQASDKInstance.getContext(), url, json);
        } else {
            NavigationUtils.jumpBySchema(instance, url, appversion);
        }
    }

    /**
     * When getCardCreate is Boolean.TRUE, this returns true in every branch, so the normal push is
     * skipped even when neither card handler runs.
     */
    private boolean dealCardPush(FastSDKInstance instance, String object, JSONObject json) {
        Object result = instance.getCardCreate();
        if (Boolean.TRUE.equals(result)) {
            FastLogUtils.iF(TAG, "router push module run in card scene");
            if (QAEnvironment.isApkLoader()) {
                handleLoaderCardPush(json);
            } else {
                if (FastAppRegistry.RunMode.RESTRICTION == FastAppRegistry.getRunMode()) {
                    handleCardPush(object);
                } else {
                    FastLogUtils.wF(TAG, "router push module is not running rightly");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * An instance without a package name only gets onRoute(object). Otherwise onRoute receives the
     * built intent before it is broadcast locally. The return value is not used by dealCardPush.
     */
    private boolean handleCardPush(final String object) {
        if (!(mQASDKInstance instanceof FastSDKInstance)) {
            return true;
        }

        FastSDKInstance instance = (FastSDKInstance) mQASDKInstance;
        String packageName = instance.getPackageInfo().getPackageName();
        JSONObject json = JSON.parseObject(object);
        String url = DeeplinkUtils.getUrl(json);
        JSONObject params = json.getJSONObject("params");
        if (TextUtils.isEmpty(packageName)) {
            instance.onRoute(object);
            return true;
        }
        Intent intent = new Intent(ACTION_ROUTER_EVENT_PUSH_FOR_WIDGET);
        intent.putExtra(KEY_PACKAGE_NAME, packageName);
        intent.putExtra(KEY_URI, url);
        // Params are attached as a JSON string only when the object is non-empty.
        if (params != null && params.size() > 0) {
            intent.putExtra(KEY_PARAMS, params.toJSONString());
        }
        instance.onRoute(object, intent);
        // 发送广播
        LocalBroadcastManager.getInstance(mQASDKInstance.getContext()).sendBroadcast(intent);
        return false;
    }

    /**
     * Tries three things in order: the settings location URL, then tel, mailto and sms prefixes,
     * then defaultJump for everything else.
     */
    private void handleLoaderCardPush(JSONObject object) {
        FastLogUtils.d(TAG, "handleLoaderCardPush");
        if ((mQASDKInstance instanceof FastSDKInstance)) {
            FastSDKInstance instance = (FastSDKInstance) mQASDKInstance;
            String packageName = instance.getPackageInfo().getPackageName();
            String url = DeeplinkUtils.getUrl(object);
            // 1.处理hap自定格式的push
            if (jumpByHapSchema(instance.getContext(), packageName, url)) {
                return;
            }

            // 2.处理对外标准协议的push
            if (url.startsWith("tel:")) {
                NavigationUtils.jumpToTel(mQASDKInstance.getContext(), url);
            } else if (url.startsWith("mailto:")) {
                NavigationUtils.jumpToMail(mQASDKInstance.getContext(), url);
            } else if (url.startsWith("sms")) {
                NavigationUtils.jumpToSms(mQASDKInstance.getContext(), url, object);
            } else {
                // 3.默认处理非标准协议的push
                defaultJump(instance, object.getJSONObject("params"), url);
            }
        } else {
            FastLogUtils.e(TAG, "mQASDKInstance is error");
        }
    }

    /**
     * A URL without a scheme starts the runner activity with the page uri and extras. An
     * "internal" scheme is refused with an IDE warning. A "hap" scheme gets a launch flag query
     * parameter appended, and other schemes go to jumpBySchema unchanged.
     */
    private void defaultJump(FastSDKInstance instance, JSONObject params, String url) {
        Uri uri = Uri.parse(url);
        String schema = uri.getScheme();
        if (TextUtils.isEmpty(schema)) {
            if (TextUtils.isEmpty(instance.getPackageInfo().getPackageName())) {
                FastLogUtils.e(TAG, "packageName is empty!");
                return;
            }
            Intent intent = new Intent();
            intent.setClassName(instance.getContext(), ACTIVITY_ROUTER_EVENT_PUSH_FOR_DEBUG);
            intent.putExtra("uri", url);
            intent.putExtra("packagename", mQASDKInstance.getPackageName());
            intent.putExtra("loader_card_push", true);
            intent.putExtra("debugmode", 3);
            if (params != null && params.size() > 0) {
                // Params are sent URI-encoded, and only when non-empty.
                intent.putExtra("params", Uri.encode(params.toJSONString()));
            }
            try {
                instance.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                FastLogUtils.e(TAG, "start activity throw");
            }
            return;
        }
        if ("internal".equalsIgnoreCase(schema)) {
            FastLogUtils.print2Ide(6, "卡片不支持internal方式打开快应用！__WARN");
            return;
        }
        // hap协议要在url后面单独再加一个外拉方式的参数
        if ("hap".equalsIgnoreCase(schema)) {
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("___PARAM_LAUNCH_FLAG___", "clearTask");
            url = builder.toString();
        }
        NavigationUtils.jumpBySchema(instance, url);
    }

    private boolean jumpByHapSchema(Context context, String packageName, String url) {
        // 特殊处理设置页面打开和关闭GPS的URL
        Uri uri = Uri.parse(url);
        String urlPath = uri.getPath();
        if (SETTINGS_HOST.equalsIgnoreCase(uri.getHost()) && SETTING_LOCATION_SOURCE_MANAGER
            .equalsIgnoreCase(urlPath)) {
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
     * Lets the nav bar setter pop first. When it reports the back as handled, nothing else
     * happens; otherwise the current activity is finished.
     */
    private void backDefault() {
        IActivityNavBarSetter activityNavSetter = QASDKEngine.getActivityNavBarSetter();
        if (activityNavSetter != null) {
            // 处理is back
            if (activityNavSetter.pop(null)) {
                return;
            }
        }

        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            Activity actis = (Activity) context;
            // 退出快应用页面
            actis.finish();
        }

    }

    /**
     * A null list and null entries are skipped.
     */
    private void finishActivitys(List<Activity> needFinishList) {
        if (needFinishList != null) {
            for (Activity activity : needFinishList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Returns the count of unfinished activities as a decimal string, for example "3".
     */
    @JSMethod(promise = false, uiThread = false)
    public String getLength() {
        FastLogUtils.d(TAG, "getlength");
        int count = FastActivityManager.getInstance().getUnfinishedActivityCount();
        return String.valueOf(count);
    }

    /**
     * 解析Uri并追加到Json中
     *
     * @param uri    uri
     * @param decode whether need to decode
     * @return uri without params
     */
    public static String parseUri(JSONObject jsonObject, String uri, boolean decode) {
        // Splits the query into jsonObject and returns the part before '?'. For "/p?a=1&b&c=x%20y"
        // with decode set, it stores a="1", b=null and c="x y" and returns "/p". A '?' at index 0
        // leaves the input untouched. Only the first '=' splits a pair, a later duplicate key
        // overwrites an earlier one, and a value that fails to decode is kept raw.
        String resultUri = uri;
        int index = resultUri.indexOf('?');
        if (index > 0) {
            String paramStr = resultUri.substring(index + 1);
            String[] params = paramStr.split("&");
            resultUri = resultUri.substring(0, index);
            for (String param : params) {
                int p = param.indexOf('=');
                if (p < 0) {
                    jsonObject.put(param, null);
                } else {
                    String key = param.substring(0, p);
                    String value = param.substring(p + 1);
                    if (decode) {
                        try {
                            value = URLDecoder.decode(value, "utf8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            FastLogUtils.wF(TAG, "Fail to decode url parameter: " + value);
                        }
                    }
                    jsonObject.put(key, value);
                }
            }
        }
        return resultUri;
    }

    /**
     * Sends the error code as a string together with the package name and page path through
     * reportShare. It is skipped when no reporter is registered.
     */
    private void reportServiceExceptionToBI(int errCode) {
        IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
        if (reporter != null) {
            reporter.reportShare(mQASDKInstance.getContext(),
                    BiInstanceInfo.resolvePackageName(mQASDKInstance),
                    BiInstanceInfo.resolvePagePath(mQASDKInstance), "RouterModule", errCode + "", "");
        }
    }

    /**
     * A null callback is ignored, so callers need not check it.
     */
    private void callback(JSCallback callback, Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }
}
