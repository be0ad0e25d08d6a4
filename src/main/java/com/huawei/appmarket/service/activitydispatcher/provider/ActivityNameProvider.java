/*
 * Resolves an activity class name to a GatewayTarget, either as a UI module chosen by a registered
 * ParamFetcher or as an explicit Intent for the loaded class. getActivity checks the white list
 * when useWhiteList is set. It then lets any registered fetcher rebuild and check the params, and
 * asks that fetcher to turn them into a UI module. When the fetcher is missing or gives no module,
 * createIntent loads the class by name and copies the params into the intent's extras.
 */
package com.huawei.appmarket.service.activitydispatcher.provider;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.ActivityProvider;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.GatewayTarget;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.GatewayTarget.UiTarget;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.Param;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.ParamFetcher;
import com.huawei.hmf.services.ui.UIModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityNameProvider extends ActivityProvider {
    public static final String ACTIVITY_NAME_PROVIDER = "activityName";
    /**
     * Maps each allowed class name to an optional fetcher; a null value allows the name with no
     * param handling.
     */
    private static final Map<String, ParamFetcher> ACTIVITY_NAME_WHITE_LIST = new HashMap();
    private static final String TAG = "ActivityNameProvider";

    /**
     * Returns null if the class can't be loaded or the params can't be converted. A null or empty
     * list gives an intent with no extras. The intent is built on the application context.
     */
    private static Intent createIntent(String className, List<Param> paramList) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        if (clazz == null) {
            return null;
        }
        Intent newIntent = new Intent(ApplicationWrapper.getInstance().getContext(), clazz);
        HiAppLog.i(TAG, "createIntent, activity:" + className);
        if (paramList == null || paramList.size() <= 0) {
            return newIntent;
        }
        Bundle dataBundle = new Bundle();
        if (ActivityProvider.genParam(paramList, dataBundle)) {
            newIntent.putExtras(dataBundle);
            return newIntent;
        }
        HiAppLog.e(TAG, "param error.");
        return null;
    }

    public static void registerWhiteActivityName(String activityName) {
        // Keeps the name allowed but removes any fetcher registered for it before.
        ACTIVITY_NAME_WHITE_LIST.put(activityName, null);
    }

    /**
     * Unlike the module provider, there is no prohibit list here; only an empty name or a
     * white-list miss is turned away before the params are handled.
     */
    public GatewayTarget getActivity(String activityName, List<Param> paramList, boolean useWhiteList, String callingPkgName) {
        if (TextUtils.isEmpty(activityName)) {
            HiAppLog.e(TAG, "can not find activityName");
            return null;
        } else if (useWhiteList && !ACTIVITY_NAME_WHITE_LIST.containsKey(activityName)) {
            HiAppLog.i(TAG, "activityName limited.");
            return null;
        } else {
            // The fetcher is applied whether or not the white list is in use; only validateParam
            // depends on useWhiteList.
            ParamFetcher paramFetcher = ACTIVITY_NAME_WHITE_LIST.get(activityName);
            if (paramFetcher != null) {
                paramList = paramFetcher.reBuildParam(paramList, callingPkgName);
            }
            if (useWhiteList && paramFetcher != null && !paramFetcher.validateParam(paramList)) {
                HiAppLog.i(TAG, "param limited.");
                return null;
            }
            if (paramFetcher != null) {
                // A non-null module takes priority: no class is loaded and no intent is built.
                UIModule uiModule = paramFetcher.transformModule(paramList);
                if (uiModule != null) {
                    GatewayTarget onlineActivity = new GatewayTarget();
                    UiTarget uiModuleWrapper = new UiTarget();
                    uiModuleWrapper.uiModule = uiModule;
                    onlineActivity.setUiTarget(uiModuleWrapper);
                    return onlineActivity;
                }
            }
            GatewayTarget onlineActivity = new GatewayTarget();
            // The intent may be null here. The GatewayTarget is still returned, and
            // onIntentCreate receives the null.
            Intent intent = createIntent(activityName, paramList);
            if (paramFetcher != null) {
                paramFetcher.onIntentCreate(intent);
            }
            onlineActivity.setIntent(intent);
            return onlineActivity;
        }
    }

    public static void registerWhiteActivityName(String activityName, ParamFetcher paramFetcher) {
        // A later call for the same name replaces the earlier fetcher.
        ACTIVITY_NAME_WHITE_LIST.put(activityName, paramFetcher);
    }
}
