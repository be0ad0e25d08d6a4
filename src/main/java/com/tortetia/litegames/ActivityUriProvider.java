/*
 * Resolves an activity URI and its parameter list into an OpenGateway.b result, or null when the
 * URI is rejected or cannot be resolved. Handlers registered per URI in a static map can rewrite
 * the parameters and can supply a UIModule, which ends resolution early. Other URIs must be found
 * by the uikit lookup, and their parameters are packed into a Bundle for the page. In restricted
 * mode only URIs that have a handler are accepted.
 */
package com.tortetia.litegames;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appmarket.service.activitydispatcher.OpenGateway;
import com.huawei.hmf.services.ui.UIModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityUriProvider extends OpenGateway.a_2 {
    /**
     * Static, so every instance sees every registration; keyed by the exact URI string, and
     * registering the same URI again replaces the earlier handler.
     */
    private static final Map<String, OpenGateway.c_2> handlers = new HashMap<>();

    @Override
    public OpenGateway.b getActivity(String activityUri, List<OpenGateway.Param> param, boolean isRestricted, String extra) {
        Bundle bundle;
        if (TextUtils.isEmpty(activityUri)) {
            AppLogger2.logError("ActivityUriProvider", "activityUri is NULL");
            return null;
        }
        // Restricted mode rejects any URI without a handler before its parameters are looked at.
        if (isRestricted && !handlers.containsKey(activityUri)) {
            AppLogger2.logInfo("ActivityUriProvider", "activityUri limited.");
            return null;
        }
        OpenGateway.c_2 handler = handlers.get(activityUri);
        // With no handler the caller's list is used unchanged.
        List<OpenGateway.Param> params = param;
        if (handler != null) {
            params = handler.b(param, extra);
        }
        // The restriction check runs on the list the handler returned, not on the caller's
        // original list.
        if (isRestricted && handler != null && !handler.d(params)) {
            AppLogger2.logInfo("ActivityUriProvider", "param limited.");
            return null;
        }
        OpenGateway.b activityUriInfo = new OpenGateway.b();
        activityUriInfo.f(OpenGateway.g(activityUri));
        if (handler != null) {
            UIModule module = handler.c(params);
            // A non-null module returns page info only; the lookup and Bundle steps below are
            // skipped.
            if (module != null) {
                OpenGateway.b.a_2 pageInfo = new OpenGateway.b.a_2();
                pageInfo.a = module;
                activityUriInfo.h(pageInfo);
                return activityUriInfo;
            }
        }
        // Reached when there is no handler or the handler gave no module; the URI must still be
        // known here, or the result is null.
        if (com.huawei.appgallery.foundation.ui.framework.uikit.c_2.a(activityUri) == null) {
            AppLogger2.logError("ActivityUriProvider", "can not find activityUri:" + activityUri);
            return null;
        }
        // A null list leaves the bundle null so the no-bundle branch below is taken; if the copy
        // into the bundle fails, the result is null.
        if (params != null) {
            bundle = new Bundle();
            if (!OpenGateway.a_2.a(params, bundle)) {
                AppLogger2.logError("ActivityUriProvider", "param error,goMainActivity");
                return null;
            }
        } else {
            bundle = null;
        }
        if (bundle == null) {
            activityUriInfo.g(new com.huawei.appgallery.foundation.ui.framework.uikit.h(activityUri, new com.huawei.appgallery.foundation.ui.framework.uikit.j(activityUri).c().a()));
        } else {
            activityUriInfo.g(new com.huawei.appgallery.foundation.ui.framework.uikit.h(activityUri, new com.huawei.appgallery.foundation.ui.framework.uikit.j(activityUri).d(bundle).a()));
        }
        return activityUriInfo;
    }

    public static void registerHandler(String str, OpenGateway.c_2 handler) {
        handlers.put(str, handler);
    }
}
