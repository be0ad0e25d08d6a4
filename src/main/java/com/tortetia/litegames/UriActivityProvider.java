/*
 * Resolves an activity URI and its parameters into a gateway target used to open a page. Filters
 * registered per URI in a shared static map can rewrite the parameters, reject internal requests,
 * or supply a UI module directly. Without a module, the URI must be known to ProtocolRegistry, and
 * the parameters are packed into a bundle for a LaunchRequest. Every failed check logs and returns
 * null.
 */
package com.tortetia.litegames;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appmarket.service.activitydispatcher.OpenGateway;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolLoader;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.hmf.services.ui.UIModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跳转方式。
 *
 */
public class UriActivityProvider extends OpenGateway.ActivityProvider {

    /**
     * This map is static, so every provider instance shares it; registering the same URI a second
     * time replaces the earlier filter.
     */
    private static final Map<String, OpenGateway.ParamFetcher> filters = new HashMap<>();

    /**
     * 注册activityUri
     *
     * @param activityUri activityUri
     * @param filter 过滤
     */
    public static void registerFilter(String activityUri, OpenGateway.ParamFetcher filter) {
        filters.put(activityUri, filter);
    }

    /**
     * getActivity
     *
     * @param activityUri activityUri
     * @param paramList paramList
     * @param isInternalActivity isInternalActivity
     * @param callingPkg callingPkg
     * @return OpenGateway.GatewayTarget
     */
    @Override
    public OpenGateway.GatewayTarget getActivity(
            final String activityUri,
            final List<OpenGateway.Param> paramList,
            boolean isInternalActivity,
            String callingPkg) {
        // Null and empty URIs both stop here.
        if (TextUtils.isEmpty(activityUri)) {
            Logger4.error("ActivityUriProvider", "activityUri is NULL");
            return null;
        }

        // Internal requests go on only for URIs with a registered entry; external requests go on
        // with or without one.
        if (isInternalActivity && !filters.containsKey(activityUri)) {
            Logger4.info("ActivityUriProvider", "activityUri limited.");
            return null;
        }

        // This is null when no filter is registered, or when null itself was registered for the
        // URI. In the second case the containsKey check above passes, but every later filter step
        // is skipped.
        OpenGateway.ParamFetcher filter = filters.get(activityUri);

        // When a filter exists, its rebuilt list replaces the caller's list for every later step,
        // including validation and bundle packing.
        List<OpenGateway.Param> paramList0 = paramList;
        if (filter != null) {
            paramList0 = filter.reBuildParam(paramList, callingPkg);
        }

        // Validation runs only for internal requests; external requests keep whatever list
        // reBuildParam returned, unchecked.
        if (isInternalActivity && null != filter) {
            if (!filter.validateParam(paramList0)) {
                Logger4.info("ActivityUriProvider", "param limited.");
                return null;
            }
        }

        OpenGateway.GatewayTarget gotoResponse = new OpenGateway.GatewayTarget();
        // The target is set before the branches, so both the UI module result and the launch
        // request result carry it.
        gotoResponse.setTarget(OpenGateway.parseUri(activityUri));

        if (filter != null) {
            // A UI module from the filter takes precedence: the response carries no offer, and the
            // ProtocolRegistry lookup is skipped.
            UIModule uiModule = filter.transformModule(paramList0);
            if (uiModule != null) {
                OpenGateway.GatewayTarget.UiTarget handlerActivity
                        = new OpenGateway.GatewayTarget.UiTarget();
                handlerActivity.uiModule = uiModule;
                gotoResponse.setUiTarget(handlerActivity);
                return gotoResponse;
            }
        }

        // Reached when there is no filter or the filter gave no module; a URI that
        // ProtocolRegistry does not know ends here with null.
        if (ProtocolRegistry.getInfo(activityUri) == null) {
            Logger4.error("ActivityUriProvider", "can not find activityUri:" + activityUri);
            return null;
        }

        LaunchRequest uiOffer;
        // A null list gets an empty input instead of a bundle. This happens, for example, when
        // there is no filter and the caller passed null, or when reBuildParam returned null.
        if (paramList0 != null) {
            Bundle bizBundle = new Bundle();
            // genParam fills bizBundle from the list; a false result stops the whole lookup rather
            // than launching with partial input.
            if (!OpenGateway.ActivityProvider.genParam(paramList0, bizBundle)) {
                Logger4.error("ActivityUriProvider", "param error,goMainActivity");
                return null;
            }

            uiOffer = new LaunchRequest(
                    activityUri,
                    new ProtocolLoader(activityUri)
                            .withInput(bizBundle)
                            .build());
        } else {
            uiOffer = new LaunchRequest(
                    activityUri,
                    new ProtocolLoader(activityUri)
                            .withEmptyInput()
                            .build());
        }

        gotoResponse.setRequest(uiOffer);
        return gotoResponse;
    }
}
