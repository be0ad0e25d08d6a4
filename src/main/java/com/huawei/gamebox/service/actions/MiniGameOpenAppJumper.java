/*
 * Handles the openApp deep link for mini games and launches a quick app with parameters taken from
 * the URI. jump reads the query parameters, turns the JSON in "params" into a name/value map and
 * records whether shortcut info is present. It then picks a path from appType. "0" launches the
 * package named in the URI. "1" asks the server for a mini-game stream and launches its first
 * entry. Any other value only opens the main activity. The shortcut flag must be set before either
 * launch path runs, because both pass it to MiniGameViewAction.openMainActivity, and the launch
 * paths finish the host activity when they are done.
 */
package com.huawei.gamebox.service.actions;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.AppStreamReq;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.AppStreamResp;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.huawei.hms.ui.SafeIntent;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ChildModeConfig;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ExternalActionRegistry.ActivityHost;
import com.tortetia.litegames.LaunchParamsHandler;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SafeUriUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class MiniGameOpenAppJumper extends ViewActionJumper {
    private static final String TAG = "MiniGameOpenAppJumper";
    /**
     * Written by jump from the raw params string and read later, including from the asynchronous
     * server callback, so it keeps the value of the most recent jump on this instance.
     */
    private boolean hasShortcutInfo = false;

    /**
     * Accepts the response only when it is an AppStreamResp that succeeded and carries a non-null,
     * non-empty list. For example, a successful response with an empty list logs "responseBean
     * list size is zero." and yields null, so callers may index the list at 0 whenever the result
     * is non-null.
     */
    @Nullable
    private AppStreamResp parseResponse(ResponseBean responseBean) {
        String error;
        if (responseBean instanceof AppStreamResp) {
            if (!responseBean.isResponseSucc()) {
                error = "response not success";
            } else if (((AppStreamResp) responseBean).list == null) {
                error = "responseBean list is null.";
            } else if (((AppStreamResp) responseBean).list.size() != 0) {
                return (AppStreamResp) responseBean;
            } else {
                error = "responseBean list size is zero.";
            }
        } else {
            error = "request for app stream failed!";
        }
        AppLogger2.logWarning(TAG, error);
        return null;
    }

    /**
     * Without a network, or when child mode blocks "recommendation", the method shows a toast and
     * finishes the host straight away. Otherwise it requests page 0 of the "mini_game_stream"
     * scene with at most 25 results, and leaves finishing to the server callback.
     */
    private void launchFromStream(Context context, Map<String, String> paramsToCP) {
        if (!NetworkUtil.hasActiveNetwork(context)) {
            Toast.makeText(context, R.string.no_available_network_prompt_toast, Toast.LENGTH_SHORT).show();
            this.callback.finish();
        } else if (InterfaceBusManager.callMethod(ChildModeConfig.class).isChildBlock("recommendation")) {
            Toast.makeText(context, R.string.hiappbase_child_mode_deeplink_toast, Toast.LENGTH_SHORT).show();
            this.callback.finish();
        } else {
            AppStreamReq appStreamReq = AppStreamReq.newInstance();
            appStreamReq.setScene("mini_game_stream");
            appStreamReq.setMaxResults(25);
            appStreamReq.setReqPageNum(0);
            // The result arrives asynchronously, so this method returns before any launch, and the
            // host stays open until notifyResult runs.
            ServerAgent.invokeServer(appStreamReq, new IServerCallBack() {
                @Override
                public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                    AppStreamResp appStreamResp = MiniGameOpenAppJumper.this.parseResponse(responseBean);
                    if (appStreamResp == null) {
                        Toast.makeText(context, R.string.connect_server_fail_prompt_toast, Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the first entry of the stream is launched; parseResponse has
                        // already ruled out a null or empty list.
                        AppInfoBean appInfoBean = appStreamResp.list.get(0);
                        String pkgName = appInfoBean.getPackage_();
                        String appId = appInfoBean.getId_();
                        String detailId = appInfoBean.getDetailId_();
                        BaseCardBean cardBean = new BaseCardBean();
                        cardBean.setAppid_(appId);
                        cardBean.setDetailId_(detailId);
                        cardBean.setPackage_(pkgName);
                        // The main activity is opened first, subject to the caller and shortcut
                        // checks in openMainActivity, and the quick app is then launched with the
                        // application context rather than the activity.
                        MiniGameViewAction.openMainActivity(MiniGameOpenAppJumper.this.hasShortcutInfo, MiniGameOpenAppJumper.this.callback);
                        QuickAppLauncher.launchQuickApp(ApplicationWrapper.getInstance().getContext(), pkgName, cardBean, 1, paramsToCP);
                        AppLogger2.logInfo(MiniGameOpenAppJumper.TAG, "AppStreamResp size: " + appStreamResp.list.size());
                    }
                    // Runs on both the failure toast path and the launch path, so every server
                    // reply ends the host activity.
                    MiniGameOpenAppJumper.this.callback.finish();
                }

                @Override
                public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                }
            });
        }
    }

    /**
     * Builds the card from packageName, appId and detailId in the URI. An empty packageName only
     * opens the main activity, and both branches finish the host at the end.
     */
    private void launchFromDeeplink(Context context, Uri uri, Map<String, String> paramsToCP) {
        String pkgName = SafeUriUtils.getSafeQueryParameter(uri, "packageName");
        String appId = SafeUriUtils.getSafeQueryParameter(uri, "appId");
        String detailId = SafeUriUtils.getSafeQueryParameter(uri, "detailId");
        if (!TextUtils.isEmpty(pkgName)) {
            BaseCardBean cardBean = new BaseCardBean();
            cardBean.setAppid_(appId);
            cardBean.setDetailId_(detailId);
            cardBean.setPackage_(pkgName);
            String thirdId = SafeUriUtils.getSafeQueryParameter(uri, "thirdId");
            String gepInfo = SafeUriUtils.getSafeQueryParameter(uri, "gepInfo");
            // thirdId and gepInfo are copied to the card only as a pair. With thirdId "x" and an
            // empty gepInfo, neither is set, although reportLaunch still receives gepInfo as it
            // was read.
            if (!(TextUtils.isEmpty(thirdId) || TextUtils.isEmpty(gepInfo))) {
                cardBean.setThirdId(thirdId);
                cardBean.setGepInfo(gepInfo);
            }
            // Adds the caller's package to the map that jump built, under "callingPkg", only when
            // the host reports a non-empty calling package.
            if (!TextUtils.isEmpty(this.callback.getCallingPackage())) {
                paramsToCP.put("callingPkg", this.callback.getCallingPackage());
            }
            MiniGameViewAction.openMainActivity(this.hasShortcutInfo, this.callback);
            reportLaunch(pkgName, this.callback.getCallingPackage(), gepInfo);
            QuickAppLauncher.launchQuickApp(context, pkgName, cardBean, 1, paramsToCP);
            AppLogger2.logInfo(TAG, "deeplink launchQuickApp");
        } else {
            MiniGameViewAction.openMainActivity(this.hasShortcutInfo, this.callback);
        }
        this.callback.finish();
    }

    public MiniGameOpenAppJumper(@NonNull ExternalAction _externalAction, @NonNull ActivityHost activityHost) {
        super(_externalAction, activityHost);
    }

    /**
     * Expects a JSON object whose "paramsForGame" array OpenGateway turns into name/value pairs.
     * Empty input, a missing key or an empty list give an empty map, and pairs with an empty name
     * or value are dropped. For repeated names the later value wins: (a,1), (b,""), (a,2) gives
     * {a=2}. Malformed JSON is logged and whatever was collected before the error is returned.
     */
    @NonNull
    private Map<String, String> parseParams(String params) {
        Map<String, String> paramsToCP = new HashMap();
        if (TextUtils.isEmpty(params)) {
            return paramsToCP;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.has("paramsForGame")) {
                return paramsToCP;
            }
            List<OpenGateway.Param> paramsList = OpenGateway.parseParams(jsonObject.getJSONArray("paramsForGame"));
            if (CollectionUtils.isEmpty(paramsList)) {
                return paramsToCP;
            }
            for (OpenGateway.Param parm : paramsList) {
                String paramName = parm.getName_();
                String paramValue = parm.getValue_();
                if (!(TextUtils.isEmpty(paramName) || TextUtils.isEmpty(paramValue))) {
                    paramsToCP.put(paramName, paramValue);
                }
            }
        } catch (JSONException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("can not get paramsToCP: ");
            stringBuilder.append(e);
            AppLogger2.logError(TAG, stringBuilder.toString());
        }
        return paramsToCP;
    }

    /**
     * A LinkedHashMap keeps the fields in the order gamePackage, callingPackage, gepInfo for the
     * fixed analytics event id.
     */
    private void reportLaunch(String gamePkg, String callPkg, String gepInfo) {
        LinkedHashMap<String, String> report = new LinkedHashMap<>();
        report.put("gamePackage", gamePkg);
        report.put("callingPackage", callPkg);
        report.put("gepInfo", gepInfo);
        AnalyticsApi.onEvent("1460100501", report);
    }

    /**
     * A null callback or a null activity is only logged, and nothing is finished in those cases.
     */
    @Override
    public void jump() {
        String message;
        if (this.callback != null) {
            Activity activity = this.callback.getActivity();
            if (activity == null) {
                AppLogger2.logInfo(TAG, "callback.getActivity is null!");
                return;
            }
            Uri uri = new SafeIntent(this.callback.getIntent()).getData();
            if (uri != null) {
                String params = SafeUriUtils.getSafeQueryParameter(uri, "params");
                String appType = SafeUriUtils.getSafeQueryParameter(uri, "appType");
                String method = SafeUriUtils.getSafeQueryParameter(uri, "method");
                String thirdId = SafeUriUtils.getSafeQueryParameter(uri, "thirdId");
                Map<String, String> paramsToCP = parseParams(params);
                // Must run before the launch calls below, which pass hasShortcutInfo to
                // openMainActivity.
                this.hasShortcutInfo = params.contains(MiniGameViewAction.PARAMS_SHORTCUT_INFO);
                // Both launch paths require method "openApp"; appType "0" reads the target from
                // the URI, "1" takes it from the server stream, and any other combination opens
                // the main activity and finishes at once.
                if ("0".equals(appType) && "openApp".equals(method)) {
                    launchFromDeeplink(activity, uri, paramsToCP);
                } else if ("1".equals(appType) && "openApp".equals(method)) {
                    launchFromStream(activity, paramsToCP);
                } else {
                    MiniGameViewAction.openMainActivity(this.hasShortcutInfo, this.callback);
                    this.callback.finish();
                }
                // The daily report and the launch-params handling run for every branch, including
                // while a stream request is still pending.
                this.viewAction.dailyReport(thirdId);
                LaunchParamsHandler.Holder.getInstance().handle(params, this.callback);
                return;
            }
            // With no URI data the main activity may still be opened, but the host is not finished
            // on this path; only a log entry follows.
            MiniGameViewAction.openMainActivity(this.hasShortcutInfo, this.callback);
            message = "uri data is null!";
        } else {
            message = "callback is null!";
        }
        AppLogger2.logInfo(TAG, message);
    }
}
