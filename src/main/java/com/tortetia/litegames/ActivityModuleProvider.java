/*
 * Turns a uri of the form module@@@activity into a Result that targets a UI module of a component
 * looked up in ComponentRepository. open refuses empty or blocked uris and, when needMap is true,
 * any uri not registered through registerActivity. An optional handler can rewrite and validate
 * the params. buildRequest then packs the params into an Intent extra named "_protocol", either as
 * bundle entries or as one serialized map, depending on the UI module's protocol. Every failure
 * along the way returns null rather than throwing.
 */
package com.tortetia.litegames;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appmarket.service.activitydispatcher.OpenGateway.Param;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.ParamHandler;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.Provider;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.Result;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway.Result.ModuleTarget;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ui.UIModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityModuleProvider extends Provider {
    private static final Map<String, ParamHandler> callbacks = new HashMap<>();

    public static void registerActivity(String module, String activityName) {
        // Uses the same separator that open splits on, so registering ("game", "Main") allows the
        // uri "game@@@Main".
        final String key = module + "@@@" + activityName;
        // The stored handler is null, so a registered entry passes the needMap check but gets no
        // param rewriting or validation.
        callbacks.put(key, null);
    }

    private static final List<String> blockedActivities = new ArrayList<>();

    @Override
    public Result open(String uri, List<Param> params, boolean needMap, String class2method) {
        if (TextUtils.isEmpty(uri)) {
            AppLog.error("ActivityModuleProvider", "can not find activityName");
            return null;
        }
        if (blockedActivities.contains(uri)) {
            AppLog.error("ActivityModuleProvider", "prohibit open：" + uri);
            return null;
        }
        // needMap makes registration mandatory; without it any well-formed uri is opened.
        if (needMap && !callbacks.containsKey(uri)) {
            AppLog.warn("ActivityModuleProvider", "activityName limited.");
            return null;
        }
        ParamHandler callback = callbacks.get(uri);
        List<Param> newStaticParams = params;
        // Without a handler the caller's list is used as is, including null.
        if (callback != null) {
            newStaticParams = callback.processParams(params, class2method);
        }
        // Only the rewritten params are checked, and only when needMap is set and a handler
        // exists.
        if (needMap && callback != null && !callback.isParamsValid(newStaticParams)) {
            AppLog.warn("ActivityModuleProvider", "param limited.");
            return null;
        }
        // uri has the form "<module>@@@<activity>"
        final String[] values = uri.split("@@@");
        // Java's split drops trailing empty strings, so "a@@@" gives one part and "a@@@b@@@c"
        // gives three; both are refused.
        if (values.length != 2) {
            return null;
        }
        final String moduleName = values[0];
        final String activityName = values[1];
        Module module = ComponentRepository.getRepository().lookup(moduleName);
        if (null == module) {
            AppLog.error("ActivityModuleProvider", "can not find module:" + moduleName);
            return null;
        }
        UIModule uiModule = module.createUIModule(activityName);
        if (uiModule == null) {
            AppLog.error("ActivityModuleProvider", "can not find uiModule:" + activityName);
            return null;
        }
        final ModuleTarget result = buildRequest(newStaticParams, uiModule);
        if (result == null) {
            return null;
        }
        final Result finalResult = new Result();
        finalResult.setTarget(result);
        return finalResult;
    }

    private ModuleTarget buildRequest(List<Param> newStaticParams, UIModule uiModule) {
        ModuleTarget result = new ModuleTarget();
        result.uiModule = uiModule;
        // With null params the target carries only the UI module and no intent.
        if (newStaticParams != null) {
            // Interface protocols get the params as one map; other protocols get them as bundle
            // entries.
            if (uiModule.getUIModuleSpec().getProtocol().isInterface()) {
                result = buildMapIntent(newStaticParams, result);
            } else {
                result = buildActivityIntent(newStaticParams, result);
            }
        }
        return result;
    }

    @Nullable
    private ModuleTarget buildActivityIntent(List<Param> newStaticParams, ModuleTarget result) {
        final Bundle mapData = new Bundle();
        // One param that putParamsToBundle cannot store fails the whole request.
        boolean hasError = !Provider.putParamsToBundle(newStaticParams, mapData);
        if (hasError) {
            AppLog.error("ActivityModuleProvider", "param error,goMainActivity");
            result = null;
        } else {
            final Intent bindIntent = new Intent();
            bindIntent.putExtra("_protocol", mapData);
            result.intent = bindIntent;
        }
        return result;
    }

    @Nullable
    private ModuleTarget buildMapIntent(List<Param> newStaticParams, ModuleTarget result) {
        boolean hasError = false;
        final HashMap<String, Object> maps = new HashMap<>();
        for (Param param : newStaticParams) {
            // Stops at the first rejected param; the partly filled map is dropped.
            if (!Provider.putParamToMap(param, maps)) {
                hasError = true;
                break;
            }
        }
        if (hasError) {
            AppLog.error("ActivityModuleProvider", "param error,goMainActivity");
            result = null;
        } else {
            final Intent bindIntent = new Intent();
            Bundle mapData = new Bundle();
            // HashMap is Serializable, so the whole map travels as a single bundle entry under
            // "mValues".
            mapData.putSerializable("mValues", maps);
            bindIntent.putExtra("_protocol", mapData);
            result.intent = bindIntent;
        }
        return result;
    }
}
