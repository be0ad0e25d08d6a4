/*
 * Resolves an activity URI from the gateway into either a UI module or an intent for the named
 * class. getActivity rejects empty URIs and, for limited requests, any URI without an entry in
 * activityHandlers. When a handler is present, it may rewrite the parameters, veto them for
 * limited requests, supply a UIModule, and finally receive the built intent. Without a handler,
 * the URI is used as a plain class name and loaded by reflection.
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

public class ActivityNameProvider extends OpenGateway.a_2 {
    // Handlers of the activities that may be opened when the request is limited
    private static final Map<String, OpenGateway.c_2> activityHandlers = new HashMap<String, OpenGateway.c_2>();

    /**
     * Returns null when the class cannot be loaded or the parameters cannot be copied into a
     * Bundle; with no parameters the intent carries no extras.
     */
    private static Intent createIntent(String activityName, List<OpenGateway.Param> params) {
        Class<?> cls = null;
        try {
            cls = Class.forName(activityName);
        } catch (ClassNotFoundException e) {
        }
        if (cls == null) {
            return null;
        }
        Intent intent = new Intent(ApplicationWrapper.c().a(), cls);
        Logger2.info("ActivityNameProvider", "createIntent, activity:" + activityName);
        if (params != null && params.size() > 0) {
            Bundle bundle = new Bundle();
            // a(params, bundle) fills the bundle and signals failure by returning false, so no
            // partially filled intent is returned.
            if (!a(params, bundle)) {
                Logger2.error("ActivityNameProvider", "param error.");
                return null;
            }
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    public OpenGateway.b getActivity(String activityUri, List<OpenGateway.Param> params, boolean limited, String callingPackageName) {
        if (TextUtils.isEmpty(activityUri)) {
            Logger2.error("ActivityNameProvider", "can not find activityName");
            return null;
        }
        // Limited requests pass only for URIs that have a registered handler.
        if (limited && !activityHandlers.containsKey(activityUri)) {
            Logger2.info("ActivityNameProvider", "activityName limited.");
            return null;
        }
        OpenGateway.c_2 handler = activityHandlers.get(activityUri);
        if (handler != null) {
            // The handler's rewritten list replaces params, so the limit check and the intent
            // extras below both see the rewritten values.
            params = handler.b(params, callingPackageName);
        }
        if (limited && handler != null && !handler.d(params)) {
            Logger2.info("ActivityNameProvider", "param limited.");
            return null;
        }
        if (handler != null) {
            // A non-null module skips the intent path entirely.
            UIModule module = handler.c(params);
            if (module != null) {
                // Open the UI module instead of an activity intent
                OpenGateway.b moduleResult = new OpenGateway.b();
                OpenGateway.b.a_2 moduleInfo = new OpenGateway.b.a_2();
                moduleInfo.a = module;
                moduleResult.h(moduleInfo);
                return moduleResult;
            }
        }
        OpenGateway.b intentResult = new OpenGateway.b();
        Intent intent = createIntent(activityUri, params);
        if (handler != null) {
            handler.a(intent);
        }
        intentResult.e(intent);
        return intentResult;
    }
}
