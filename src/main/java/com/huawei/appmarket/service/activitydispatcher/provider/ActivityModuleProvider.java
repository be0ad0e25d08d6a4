/*
 * Resolves an activity name of the form moduleName@@@uiModuleName to a UI module found in the
 * component repository and wraps it in a GatewayTarget. Static registries control access: a
 * prohibit list that always applies, and a white list used only when useWhiteList is set, whose
 * optional ParamFetcher can rebuild and check the params. getActivity runs these checks in order,
 * looks up the module and UI module, then turns the params into a _protocol extra. The extra is a
 * Bundle built by genParam, or a serialized map under mValues when the module's protocol is an
 * interface.
 */
package com.huawei.appmarket.service.activitydispatcher.provider;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.ActivityProvider;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.GatewayTarget;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.GatewayTarget.UiTarget;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.Param;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.ParamFetcher;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ui.UIModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityModuleProvider extends ActivityProvider {
    public static final String ACTIVITY_MODULE_PROVIDER = "activityModule";
    private static final Map<String, ParamFetcher> ACTIVITY_MODULE_WHITE_LIST = new HashMap();
    /**
     * Checked on every call, even when useWhiteList is false.
     */
    private static final List<String> MODULE_PROHIBIT_LIST = new ArrayList();
    /**
     * String.split reads this as a regex, but @ has no special meaning, so it splits on the
     * literal text.
     */
    private static final String SPLIT_CHAR = "@@@";
    private static final String TAG = "ActivityModuleProvider";

    /**
     * With a null paramList the target carries only the UI module and no fillIntent. Returns null
     * when the params can't be converted.
     */
    private UiTarget buildUiModuleWrapper(List<Param> paramList, UIModule uiModule) {
        UiTarget uiModuleWrapper = new UiTarget();
        uiModuleWrapper.uiModule = uiModule;
        if (paramList != null) {
            if (uiModule.getUIModuleSpec().getProtocol().isInterface()) {
                uiModuleWrapper = getPoJoUiModuleWrapper(paramList, uiModuleWrapper);
            } else {
                uiModuleWrapper = getNormalUiModuleWrapper(paramList, uiModuleWrapper);
            }
        }
        return uiModuleWrapper;
    }

    @Nullable
    private UiTarget getNormalUiModuleWrapper(List<Param> list, UiTarget uiModuleWrapper) {
        Bundle dataBundle = new Bundle();
        // A false result means the params could not be put into the bundle; the caller then gets
        // null and treats the request as rejected.
        if (ActivityProvider.genParam(list, dataBundle)) {
            Intent intent = new Intent();
            intent.putExtra("_protocol", dataBundle);
            uiModuleWrapper.fillIntent = intent;
        } else {
            HiAppLog.e(TAG, "param error,goMainActivity");
            uiModuleWrapper = null;
        }
        return uiModuleWrapper;
    }

    @Nullable
    private UiTarget getPoJoUiModuleWrapper(List<Param> paramList, UiTarget uiModuleWrapper) {
        HashMap<String, Object> values = new HashMap();
        boolean isSetValueSucceeded = true;
        for (Param param : paramList) {
            if (!ActivityProvider.setValues(param, values)) {
                isSetValueSucceeded = false;
                break;
            }
        }
        if (isSetValueSucceeded) {
            Intent intent = new Intent();
            Bundle paramBundle = new Bundle();
            // Stored as a HashMap, which is Serializable, so it can travel inside the intent's
            // Bundle.
            paramBundle.putSerializable("mValues", values);
            intent.putExtra("_protocol", paramBundle);
            uiModuleWrapper.fillIntent = intent;
        } else {
            HiAppLog.e(TAG, "param error,goMainActivity");
            uiModuleWrapper = null;
        }
        return uiModuleWrapper;
    }

    public static void registerProhibitModule(String moduleName, String uiModuleName) {
        // Uses the same moduleName@@@uiModuleName key that getActivity compares against.
        MODULE_PROHIBIT_LIST.add(moduleName + SPLIT_CHAR + uiModuleName);
    }

    public static void registerWhiteActivityModule(String moduleName, String uiModuleName, ParamFetcher paramFetcher) {
        // Registering the same pair again replaces the earlier fetcher.
        ACTIVITY_MODULE_WHITE_LIST.put(moduleName + SPLIT_CHAR + uiModuleName, paramFetcher);
    }

    public static void registerWhiteModuleName(String moduleName, String uiModuleName) {
        ACTIVITY_MODULE_WHITE_LIST.put(moduleName + SPLIT_CHAR + uiModuleName, null);
    }

    /**
     * Returns null for an empty name, a prohibited name, a name left out of an active white list,
     * failed param checks, a name that isn't two parts, or a module or UI module that can't be
     * found.
     */
    public GatewayTarget getActivity(String activityName, List<Param> paramList, boolean useWhiteList, String callingPkgName) {
        if (TextUtils.isEmpty(activityName)) {
            HiAppLog.e(TAG, "can not find activityName");
            return null;
        } else if (MODULE_PROHIBIT_LIST.contains(activityName)) {
            HiAppLog.e(TAG, "prohibit open：" + activityName);
            return null;
        } else {
            if (useWhiteList && !ACTIVITY_MODULE_WHITE_LIST.containsKey(activityName)) {
                HiAppLog.i(TAG, "activityName limited.");
                return null;
            }
            // The fetcher is looked up even when useWhiteList is false, so param rebuilding still
            // happens; validateParam runs only in white-list mode.
            ParamFetcher paramFetcher = ACTIVITY_MODULE_WHITE_LIST.get(activityName);
            if (paramFetcher != null) {
                paramList = paramFetcher.reBuildParam(paramList, callingPkgName);
            }
            if (useWhiteList && paramFetcher != null && !paramFetcher.validateParam(paramList)) {
                HiAppLog.i(TAG, "param limited.");
                return null;
            }
            // For example, search@@@detail splits into search and detail. A name with no
            // separator, or with a second one, gives a count other than two and is rejected.
            String[] split = activityName.split(SPLIT_CHAR);
            if (split.length != 2) {
                return null;
            }
            String moduleName = split[0];
            String uiModuleName = split[1];
            Module module = ComponentRepository.getRepository().lookup(moduleName);
            if (module == null) {
                HiAppLog.e(TAG, "can not find module:" + moduleName);
                return null;
            }
            UIModule uiModule = module.createUIModule(uiModuleName);
            if (uiModule == null) {
                HiAppLog.e(TAG, "can not find uiModule:" + uiModuleName);
                return null;
            }
            // Null here only comes from a param conversion failure in one of the two wrapper
            // builders.
            UiTarget uiModuleWrapper = buildUiModuleWrapper(paramList, uiModule);
            if (uiModuleWrapper == null) {
                return null;
            }
            GatewayTarget onlineActivity = new GatewayTarget();
            onlineActivity.setUiTarget(uiModuleWrapper);
            return onlineActivity;
        }
    }
}
