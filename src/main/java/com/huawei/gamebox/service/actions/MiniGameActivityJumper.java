/*
 * Turns an incoming deep-link URI into an in-app launch. jump() reads the activityName and params
 * query values, then either sends welfare-center links through an asynchronous client-config
 * request or resolves the target through OpenGateway. When the target needs it, the user is logged
 * in first, and then the page is started and the host is finished. The flags set in handleUri are
 * state shared with later steps: they decide whether the game main page opens before the target
 * and in which form. The two asynchronous waits, the config request and the login, hold the host
 * only through WeakReferences.
 */
package com.huawei.gamebox.service.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.bean.clientproperty.ConfigItem;
import com.huawei.appgallery.foundation.store.bean.clientproperty.GetClientConfigReq;
import com.huawei.appgallery.foundation.store.bean.clientproperty.GetClientConfigRsp;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.litegames.service.ageadaptmode.LiteGameAgeAdaptModeActivity;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.R;
import com.tortetia.litegames.AppContextHolder2;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.tortetia.litegames.LaunchSourceRecorder;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.tortetia.litegames.SafeUriUtils;
import com.tortetia.litegames.LaunchParamsHandler;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ReferrerParams;
import com.tortetia.litegames.ExternalActionRegistry.ActivityHost;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.tortetia.litegames.ModuleLoader3;

public class MiniGameActivityJumper extends ViewActionJumper {
    private static final String TAG = "MiniGameActivityJumper";
    private static final String ACTIVITY_NAME = "activityName";
    private static final String THIRD_ID = "thirdId";
    private static final String APP_ID = "appId";
    private static final String AWARD_TYPE = "awardType";
    private static final String QUERY_AWARD = "queryAward";
    private static final String OPEN_MAIN = "openMain";
    /**
     * Key sent in GetClientConfigReq to ask for the welfare-center H5 settings.
     */
    private static final String WELFARE_APP_ID = "game.mg.h5.welfare";
    /**
     * Base of the H5 launch link; it already has a query, which is why appendParam adds each
     * further value with '&'.
     */
    private static final String WELFARE_SCHEME_URL = "petallitegames://com.tortetia.litegames"
                               + "?method=openHtml";
    private static final String URL_KEY = "url";

    /**
     * 判断是否快捷方式启动
     */
    private boolean shortcutLaunch = false;

    /**
     * url中的"openMain"字段为"0"时不启动游戏主页，默认可以启动游戏主页
     */
    private boolean mainEnabled = true;

    public MiniGameActivityJumper(@NonNull ExternalAction externalAction, @NonNull ActivityHost callback) {
        super(externalAction, callback);
    }

    @Override
    public void jump() {
        // The host is needed both to read the launch intent and to start or finish pages, so
        // without it nothing proceeds and nothing is finished.
        if (callback == null) {
            AppLogger2.logInfo(TAG, "callback is null!");
            return;
        }
        if (callback.getActivity() == null) {
            AppLogger2.logInfo(TAG, "callback.getActivity is null!");
            return;
        }
        Intent intent = callback.getIntent();
        Uri uri = new SafeIntent(intent).getData();
        // A launch without data has nothing to route, so the host is closed at once.
        if (uri == null) {
            callback.finish();
            AppLogger2.logInfo(TAG, "uri data is null!");
            return;
        }
        // The source is recorded before any branch; handleUri later reads it back through
        // LaunchSourceRecorder.getSource() for the daily report.
        LaunchSourceRecorder.record(uri, callback.getCallingPackage());
        String params = SafeUriUtils.getSafeQueryParameter(uri, "params");
        String activityName = SafeUriUtils.getSafeQueryParameter(uri, ACTIVITY_NAME);
        // When the welfare center takes over, handling continues in its server callback, so
        // jump returns here.
        if (jumpWelfareCenter(intent, uri, activityName, params)) {
            return;
        }
        handleUri(uri, activityName, params);
    }

    // activityName以"|welfare_center_activity"结尾时，先拉取福利中心h5配置再决定跳转方式
    private boolean jumpWelfareCenter(Intent intent, Uri uri, String activityName, String params) {
        // Only the text after the first '|' is compared: "x|welfare_center_activity" matches,
        // while "welfare_center_activity" with no '|', or "x|welfare_center_activity_2", returns
        // false and takes the normal path.
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        int indexOfActivity = activityName.indexOf('|');
        if (indexOfActivity == -1) {
            return false;
        }
        if (!"welfare_center_activity".equals(SafeString.substring(activityName, indexOfActivity + 1))) {
            return false;
        }

        MiniGameActivityJumper activityJumper = this;
        // The deferred native path re-enters the normal handleUri flow; it runs only if the config
        // reply succeeds but holds no H5 link.
        Runnable runnable = () -> {
            activityJumper.handleUriAfterConfig(uri, activityName, params);
        };
        GetClientConfigReq req = new GetClientConfigReq(new String[] {
                WELFARE_APP_ID
        });
        // Returning true tells jump() the request is in flight; WelfareCenterCallback then either
        // runs the native fallback or finishes the host and opens the H5 page.
        ServerAgent.invokeServer(req, new WelfareCenterCallback(callback, runnable, intent, uri, params));
        return true;
    }

    private void handleUri(Uri uri, String activityName, String params) {
        // A plain substring test: any params text containing "shortcutInfo" marks a shortcut
        // launch, which later picks how openMainOrAgeMode opens the main page.
        shortcutLaunch = params.contains("shortcutInfo");
        String openMain = SafeUriUtils.getSafeQueryParameter(uri, OPEN_MAIN);
        String thirdId = SafeUriUtils.getSafeQueryParameter(uri, THIRD_ID);
        // Only the exact value "0" disables the main page; any other or absent value leaves
        // mainEnabled as it was, and nothing sets it back to true.
        if (!TextUtils.isEmpty(openMain) && "0".equals(openMain)) {
            mainEnabled = false;
        }
        if (!TextUtils.isEmpty(activityName)) {
            openActivity(activityName, params);
            viewAction.dailyReport(LaunchSourceRecorder.getSource(), thirdId);
        } else {
            // Without an activity name there is no target, so the host closes; the launch params
            // are still handed on below.
            callback.finish();
        }
        // Runs on both branches, after the open attempt.
        LaunchParamsHandler.Holder.getInstance().handle(params, callback);
    }

    /**
     * Entry point for the welfare-center fallback runnable; it does exactly what handleUri does.
     */
    private void handleUriAfterConfig(Uri uri, String activityName, String params) {
        handleUri(uri, activityName, params);
    }

    private void openActivity(String activityName, String params) {
        JSONArray array = null;
        // Empty params leave array null, and null is passed to resolve as is. Params that are not
        // a JSON object holding a "params" array abort the launch and close the host.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsObj = new JSONObject(params);
                array = paramsObj.getJSONArray("params");
            } catch (JSONException e) {
                AppLogger2.logWarning(TAG, "can not get params:" + e.toString());
                callback.finish();
                return;
            }
        }
        AppLogger2.logInfo(TAG, "open :" + activityName);
        // The calling package is passed along with the name; a null gateway is handled in
        // checkLoginAndOpen.
        checkLoginAndOpen(OpenGateway.resolve(activityName, array, true, null, callback.getCallingPackage()), activityName);
    }

    private void checkLoginAndOpen(OpenGateway.GatewayTarget gateway, String pathInfo) {
        if (gateway == null) {
            AppLogger2.logWarning(TAG, "can not get activity");
            callback.finish();
            return;
        }
        // 此activity是否需要登录
        if (!gateway.isNeedLogin()) {
            AppLogger2.logInfo(TAG, "activity need not login: " + pathInfo);
            dispatchAction(gateway, pathInfo, callback);
            return;
        }
        // 是否已登录
        AppLogger2.logInfo(TAG, "activity need login: " + pathInfo);
        // Already signed in, so no login prompt is shown.
        if (UserSession.getInstance().isLoginSuccessful()) {
            dispatchAction(gateway, pathInfo, callback);
            return;
        }
        // The login UI needs a real Activity, so a host that is only an ActivityHost cannot prompt
        // and is closed instead.
        if (!(callback instanceof Activity)) {
            AppLogger2.logWarning(TAG, "callback not instance of Activity");
            if (callback != null) {
                callback.finish();
            }
            return;
        }
        LoginCallback loginCallback = new LoginCallback(gateway, pathInfo, callback);
        LoginParam param = new LoginParam();
        param.setCanShowUpgrade(true);
        // Login runs asynchronously; dispatch resumes in LoginCallback.onComplete.
        ModuleLoader3.loadModule("Account", IAccountManager.class).login((Activity) callback, param)
                .addOnCompleteListener(loginCallback);
    }

    private void dispatchAction(OpenGateway.GatewayTarget gateway, String pathInfo, ActivityHost callback) {
        // The action is the part after the first '|': "abc|market.activity" gives
        // "market.activity". With no '|', indexOf returns -1, so substring(0) yields the whole
        // pathInfo.
        int actionIndex = pathInfo.indexOf('|');
        String action = "";
        if (pathInfo.length() >= actionIndex + 1) {
            action = SafeString.substring(pathInfo, actionIndex + 1);
        }
        // A callback registered for this action takes over completely: the main page and gateway
        // target are not opened here, and the host is not finished here.
        if (MiniGameViewAction.getEventCallBack(action) != null) {
            EventCallback eventCallback = MiniGameViewAction.getEventCallBack(action);
            Objects.requireNonNull(eventCallback).handle(gateway, callback);
            return;
        }
        // 可以进入游戏主页
        if (!isGameMainActivity(action) && mainEnabled) {
            // The main page is started before the target; it is skipped when the target is itself
            // one of the two main pages or when openMain=0 was given.
            openMainOrAgeMode(callback.getActivity());
        }
        // Reached whenever no event callback matched; it also finishes the host.
        startTargetActivity(gateway, callback);
    }

    /**
     * Hook looked up by action through MiniGameViewAction.getEventCallBack. Since dispatchAction
     * returns right after handle, an implementation must itself start the target and finish the
     * host if that is wanted.
     */
    public interface EventCallback {
        void handle(OpenGateway.GatewayTarget gateway, ActivityHost callback);
    }

    /**
     * Static, so it keeps no reference to the jumper; it holds the host only weakly because the
     * server reply can arrive after the host is gone.
     */
    private static class WelfareCenterCallback implements IServerCallBack {
        private final WeakReference<ActivityHost> activityRef;

        private final Runnable fallback;

        private final Intent intent;

        private final Uri uri;

        private final String params;

        public WelfareCenterCallback(ActivityHost callback, Runnable fallback, Intent intent, Uri uri,
                String params) {
            activityRef = new WeakReference<>(callback);
            this.fallback = fallback;
            this.intent = intent;
            this.uri = uri;
            this.params = params;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            try {
                // The application context starts the H5 page, since the host is finished first and
                // may already be collected.
                Context context = AppContextHolder2.getContext();
                String appId = SafeUriUtils.getSafeQueryParameter(uri, APP_ID);
                String awardType = SafeUriUtils.getSafeQueryParameter(uri, AWARD_TYPE);

                // Null means the reply was of another type or reported failure; that case goes to
                // H5 with the bundled URL.
                GetClientConfigRsp rsp = parseClientConfig(responseBean);
                String h5UrlPrefix = null;
                // 配置获取成功但没有h5链接，则native启动福利中心
                if (rsp != null) {
                    h5UrlPrefix = getH5Url(rsp);
                    if (TextUtils.isEmpty(h5UrlPrefix)) {
                        AppLogger2.logInfo(TAG, "GetClientConfig is empty, goto native welfareCenter");
                        // Award data is added only on the native path, to the intent captured in
                        // jump(), before handleUri runs.
                        putAwardExtra(intent, appId, awardType);
                        fallback.run();
                        return;
                    }
                }
                // 配置获取失败或有h5链接，则h5启动福利中心
                AppLogger2.logInfo(TAG, "GetClientConfig resp is null or has h5Url, goto h5 welfareCenter");
                // The host may already be collected; the H5 launch still proceeds without it.
                ActivityHost callback = activityRef.get();
                if (callback != null) {
                    callback.finish();
                }
                if (TextUtils.isEmpty(h5UrlPrefix)) {
                    // Reached when the config request failed; the bundled resource URL is used
                    // instead.
                    h5UrlPrefix = context.getString(R.string.welfare_center_url);
                    AppLogger2.logInfo(TAG, "h5UrlPrefix is empty, use local configuration");
                }
                // Example: prefix P with appId "a1" and no awardType becomes P?appId=a1 (or
                // P&appId=a1 if P already has a query); empty values are left out.
                String url = buildH5Url(h5UrlPrefix, appId, awardType);
                StringBuilder uriStr = new StringBuilder(WELFARE_SCHEME_URL);
                // Each appendParam call adds "&key=value" only for a non-empty value; only the url
                // value is encoded, and the others are appended as they are.
                uriStr = new StringBuilder(appendParam(uriStr.toString(), "params", params));
                uriStr = new StringBuilder(appendParam( uriStr.toString(),"providerToken",
                        SafeUriUtils.getSafeQueryParameter(uri, "providerToken")));
                uriStr = new StringBuilder(appendParam(uriStr.toString(),"referrer", ReferrerParams.getReferrer()));
                uriStr = new StringBuilder(appendParam(uriStr.toString(),URL_KEY, Uri.encode(url)));
                // From here on these locals shadow the uri and intent fields; earlier lines in
                // this method, including the providerToken lookup, read the incoming fields.
                Uri uri = Uri.parse(uriStr.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Limiting the view intent to this app's own package keeps it from resolving to
                // another app. NEW_TASK is required because the start comes from an application
                // context rather than an Activity.
                intent.setPackage(ApplicationWrapper.getInstance().getContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                AppLogger2.logInfo(TAG, "jumpH5WelfareCenter, activityJumper finish");
            } catch (Exception e) {
                // Any failure is logged and not rethrown; if it happens before the finish call,
                // the host stays open.
                AppLogger2.logErrorException(TAG, "jumpH5WelfareCenter failed: ", e);
            }
        }

        @Override
        public void prePostResult(RequestBean req, ResponseBean resp) {
        }

        private String buildH5Url(String urlPrefix, String appId, String awardType) {
            Uri.Builder builder = Uri.parse(urlPrefix).buildUpon();
            if (!TextUtils.isEmpty(appId)) {
                builder.appendQueryParameter(APP_ID, appId);
            }
            if (!TextUtils.isEmpty(awardType)) {
                builder.appendQueryParameter(AWARD_TYPE, awardType);
            }
            return builder.build().toString();
        }

        /**
         * Example: "...openHtml" with key "referrer" and value "r" gives "...openHtml&referrer=r";
         * a null or empty value returns scheme unchanged.
         */
        private String appendParam(String scheme,String paramsKey, String paramsValue) {
            if (!TextUtils.isEmpty(paramsValue)) {
                scheme = scheme +  '&' + paramsKey + '=' + paramsValue;
            }
            return scheme;
        }

        private GetClientConfigRsp parseClientConfig(ResponseBean responseBean) {
            // Covers both a null reply and a reply of another type.
            if (!(responseBean instanceof GetClientConfigRsp)) {
                AppLogger2.logInfo(TAG, "GetClientConfig is not GetClientConfigRsp");
                return null;
            }
            GetClientConfigRsp resp = (GetClientConfigRsp) responseBean;
            if (!resp.isResponseSucc()) {
                AppLogger2.logError(TAG, "GetClientConfig fail, rtnCode:" + resp.getRtnCode_() + ", responseCode:" + resp
                        .getResponseCode());
                return null;
            }
            return resp;
        }

        private String getH5Url(GetClientConfigRsp resp) {
            List<ConfigItem> configItems = resp.getConfigItems();
            if (configItems == null || configItems.isEmpty()) {
                AppLogger2.logError(TAG, "GetClientConfig configItems is empty");
                return null;
            }
            // Only the first item is read, matching the single key requested in jumpWelfareCenter;
            // a missing "url" entry counts as no H5 link.
            ConfigItem configItem = configItems.get(0);
            if (configItem == null) {
                AppLogger2.logError(TAG, "GetClientConfig configItem is null");
                return null;
            }
            return configItem.getValueMap().get(URL_KEY);
        }

        private void putAwardExtra(Intent intent, String appId, String awardType) {
            // Both values are required; if either is missing, nothing is added.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(awardType)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(APP_ID, appId);
            bundle.putString(AWARD_TYPE, awardType);
            intent.putExtra(QUERY_AWARD, bundle);
        }
    }

    private void openMainOrAgeMode(Context callbackContext) {
        // In age-adapt mode the dedicated age-adapt page replaces the main page; otherwise
        // shortcutLaunch selects how the main page opens.
        if (FontScaleUtils.isAgeAdapterMode(callbackContext)) {
            Intent intentToAgeAdaptModeActivity = new Intent(callbackContext, LiteGameAgeAdaptModeActivity.class);
            callbackContext.startActivity(intentToAgeAdaptModeActivity);
        } else {
            MiniGameViewAction.openMainActivity(shortcutLaunch, callback);
        }
    }

    /**
     * Exact matches only; these two actions count as the main page itself.
     */
    private static boolean isGameMainActivity(String action) {
        return "market.activity".equals(action) || "litegamemain.activity".equals(action);
    }

    /**
     * Callable without a jumper instance. Unless the host is null, the host is finished on every
     * path.
     */
    public static void startTargetActivity(OpenGateway.GatewayTarget gateway, ActivityHost callback) {
        if (callback == null) {
            AppLogger2.logError(TAG, "startActivity failed, callback == null");
            return;
        }
        if (gateway == null) {
            AppLogger2.logWarning(TAG, "startActivity failed, activity == null");
            callback.finish();
            return;
        }
        // 适龄模式下启动适龄模式页面
        if (FontScaleUtils.isAgeAdapterMode(callback.getActivity())) {
            callback.startActivity(new Intent(callback.getActivity(), LiteGameAgeAdaptModeActivity.class));
        } else {
            // Launch forms are tried in a fixed order, request first, then intent, then UI module.
            // Only the first non-null one is used, and with none the host is still finished.
            if (gateway.getRequest() != null) {
                callback.startUiPage(gateway.getRequest(), 0);
            } else if (gateway.getIntent() != null) {
                callback.startActivity(gateway.getIntent());
            } else if (gateway.getUiTarget() != null) {
                callback.startModule(gateway.getUiTarget().uiModule, gateway.getUiTarget().fillIntent);
            } else {
                AppLogger2.logWarning(TAG, "can not start target activity");
            }
        }
        callback.finish();
    }

    /**
     * Inner, non-static class because it calls the outer dispatchAction, which reads this jumper's
     * mainEnabled and shortcutLaunch.
     */
    private class LoginCallback implements OnCompleteListener<LoginResultBean> {

        private final WeakReference<ActivityHost> activityRef;

        private final OpenGateway.GatewayTarget gateway;

        private final String pathInfo;

        private LoginCallback(OpenGateway.GatewayTarget gateway, String pathInfo, ActivityHost callback) {
            activityRef = new WeakReference<>(callback);
            this.gateway = gateway;
            this.pathInfo = pathInfo;
        }

        @Override
        public void onComplete(Task<LoginResultBean> task) {
            if (activityRef == null) {
                AppLogger2.logError(TAG, "callBackWeakReference == null");
                return;
            }
            ActivityHost callback = activityRef.get();
            if (callback == null) {
                AppLogger2.logError(TAG, "login result, callBack == null");
                return;
            }
            // Only a successful task whose result code is 102 continues to dispatch; any other
            // outcome, including a failed or cancelled login, closes the host.
            if (task.isSuccessful() && task.getResult() != null && task.getResult().getResultCode() == 102) {
                dispatchAction(gateway, pathInfo, callback);
            } else {
                callback.finish();
            }
        }
    }
}
