/*
 * Turns an activity class name plus parameters into an OpenGateway.Result for dispatch. resolve
 * looks up a handler for the name in a static table; the handler can rewrite the parameters, veto
 * them in limited mode and supply a UI module that takes the place of an intent. Without a module,
 * createIntent loads the class by reflection and builds an explicit intent carrying the parameters
 * as extras.
 */
package com.tortetia.litegames;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.activitydispatcher.OpenGateway;
import com.huawei.hmf.services.ui.UIModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityNameGateway extends OpenGateway.Provider {

    /**
     * Handlers keyed by fully qualified activity class name; in limited mode, presence in this map
     * decides whether a name may be opened at all.
     */
    private static final Map<String, OpenGateway.ActivityHandler> activityHandlers = new HashMap<>();

    /**
     * Returns null when the class cannot be loaded or when fillParams reports failure; a null or
     * empty parameter list gives an intent with no extras.
     */
    private static Intent createIntent(final String activity, final List<OpenGateway.Param> params) {
        Class<?> activityCls = null;
        try {
            activityCls = Class.forName(activity);
        } catch (ClassNotFoundException e) {
            // ignore
        }
        if (activityCls == null) {
            return null;
        }
        Intent intent = new Intent(ApplicationWrapper.getInstance().getContext(), activityCls);
        AppLog.logInfo("ActivityNameProvider", "createIntent, activity:" + activity);
        if (null != params && params.size() > 0) {
            Bundle bundle = new Bundle();
            boolean paramOK = fillParams(params, bundle);
            if (!paramOK) {
                AppLog.logError("ActivityNameProvider", "param error.");
                return null;
            }
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    public OpenGateway.Result resolve(String activity, final List<OpenGateway.Param> params, boolean paramLimited,
            final String pkg) {
        if (TextUtils.isEmpty(activity)) {
            AppLog.logError("ActivityNameProvider", "can not find activityName");
            return null;
        }
        // In limited mode only names with a registered handler pass, so an unknown name returns
        // null before any intent is built.
        if (paramLimited && !activityHandlers.containsKey(activity)) {
            AppLog.logInfo("ActivityNameProvider", "activityName limited.");
            return null;
        }
        OpenGateway.ActivityHandler handler = activityHandlers.get(activity);
        // From here on p, the handler-processed list when a handler exists, is used for both
        // checking and intent building.
        List<OpenGateway.Param> p = params;
        if (handler != null) {
            p = handler.processParams(params, pkg);
        }
        if (paramLimited && handler != null && !handler.checkParams(p)) {
            AppLog.logInfo("ActivityNameProvider", "param limited.");
            return null;
        }

        // A non-null module short-circuits: the result carries only module info and createIntent
        // is never called.
        if (handler != null) {
            UIModule module = handler.getUIModule(p);
            if (module != null) {
                OpenGateway.Result ie = new OpenGateway.Result();
                OpenGateway.Result.ModuleInfo obj = new OpenGateway.Result.ModuleInfo();
                obj.module = module;
                ie.setModuleInfo(obj);
                return ie;
            }
        }
        OpenGateway.Result ie = new OpenGateway.Result();
        // Whatever createIntent returns, null included when lookup or parameter filling failed, is
        // what the result carries.
        Intent intent = createIntent(activity, p);
        if (handler != null) {
            handler.decorateIntent(intent);
        }
        ie.setIntent(intent);

        return ie;
    }
}
