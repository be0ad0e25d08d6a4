package com.huawei.fastapp.commons.bi;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 * The type Bi utils.
 */
public class BiUtils {

    /**
     * Default value int.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Web deeplink field
     */
    public static final String WEB_DEEPLINK = "webDeeplink";
    /**
     * From deeplink field
     */
    public static final String FROM_DEEPLINK_OR_JS = "fromDeeplinkOrJs";

    /**
     * Router push in bg field
     */
    public static final String ROUTER_PUSH_IN_BG = "routerPushInBg";

    /**
     * AD button color invalid.
     */
    public static final String AD_BUTTON_COLOR_INVALID = "adButtonColorInvalid";

    /**
     * AD view showed, style field
     */
    public static final String AD_VIEW_SHOW = "adViewShow";

    /**
     * Font size invalid field
     */
    public static final String FONT_SIZE_INVALID = "fontSizeInvalid";

    /**
     * New view have parent field
     */
    public static final String NEW_VIEW_HAVE_PARENT = "newViewHaveParent";

    /**
     * Invoke in bg field
     */
    public static final String INVOKED_IN_BG = "invokedInBg";

    /**
     * Wx share activity created field
     */
    public static final String WX_SHARE_ACTIVITY_CREATE = "wxShareActivityCreate";

    /**
     * Account logout received field
     */
    public static final String ACCOUNT_LOGOUT_RECEIVE = "accountLogoutReceive";

    /**
     * component method
     */
    public static final String COMPONENT_METHOD = "ComponentMethod";

    /**
     * Intent type: router.launchNativeApp.
     */
    public static final String ROUTER_LAUNCH_NATIVE_APP = "router.launchNativeApp";

    /**
     * Intent type: qg.launchNativeApp.
     */
    public static final String QG_LAUNCH_NATIVE_APP = "qg.launchNativeApp";

    /**
     * Intent type: deeplink.openDeeplink.
     */
    public static final String DEEPLINK_OPEN_DEEPLINK = "deeplink.openDeeplink";

    /**
     * Intent type: qg.openDeeplink.
     */
    public static final String QG_OPEN_DEEPLINK = "qg.openDeeplink";

    /**
     * Intent type: router push.
     */
    public static final String ROUTER_PUSH = "router.push";

    /**
     * Jump type field.
     */
    public static final String JUMP_TYPE = "jumpType";

    /**
     * Scenario value: install quick app.
     */
    public static final String PKG_INSTALL = "pkg.install";


    /**
     * Scenario value: open quick app from deeplink.
     */
    public static final String DEEPLINK_TO_NATIVE = "deeplinkToNative";

    /**
     * Scenario value: open quick app from deeplink by third app.
     */
    public static final String DEEPLINK_TO_THIRD_APP = "deeplinkToThirdApp";

    /**
     * Scenario value: open quick app from web.
     */
    public static final String WEB_JUMP_TO_NATIVE = "webJumpToNative";

    /**
     * field: Bi field for launch from third party
     */
    public static final String SRC_PACKAGE_NAME = "srcPackageName";

    /**
     * Call connect Wi-Fi api field
     */
    public static final String CALL_CONNECT_WIFI_API = "callConnectWifiApi";

    /**
     * Call connect Bluetooth api field
     */
    public static final String CALL_CONNECT_BLUETOOTH_API = "callConnectBluetoothApi";

    /**
     * Call 5G support api field
     */
    public static final String CALL_5G_SUPPORT_API = "call5GSupportApi";

    /**
     * Call verify living person api field
     */
    public static final String CALL_VERIFY_LIVING_PERSON_API = "callVerifyLivingPersonApi";

    /**
     * Mass
     */
    public static final String MASS = "mass";

    /**
     * Service account
     */
    public static final String SERVICE_ACCOUNT = "service.account";

    /**
     * Deeplink src
     */
    public static final String DEEPLINK_SRC = "deeplinkSrc";

    /**
     * Same stack whether launch fast app
     */
    public static final String SAME_STACK_LAUNCH_FAST_APP = "sameStackLaunchfastApp";

    /**
     * Sentinel package name that getPackageName treats as not known, which triggers the
     * fallback to the latest package info.
     */
    private static final String UNKNOWN = "unknown";

    /**
     * Get pagePath value, return null when instance is not a FastSDKInstance.
     *
     * @param instance instance instance
     * @return pagePath string
     */
    public static String getPagePath(QASDKInstance instance) {
        // Only a FastSDKInstance is read here; other instance types, a null instance and a missing
        // page info setter all give null.
        if (instance instanceof FastSDKInstance) {
            if (instance.getActivityPageInfoSetter() != null) {
                return instance.getActivityPageInfoSetter().getPagePath();
            }
        }
        return null;
    }

    /**
     * Get pageName value, return null when instance is not a FastSDKInstance.
     *
     * @param instance instance
     * @return pageName string
     */
    public static String getPageName(QASDKInstance instance) {
        if (instance instanceof FastSDKInstance) {
            if (instance.getActivityPageInfoSetter() != null) {
                return instance.getActivityPageInfoSetter().getPageName();
            }
        }
        return null;
    }

    /**
     * Get packageName value
     *
     * @param sdkInstance sdkInstance
     * @return packageName
     */
    public static String getPackageName(QASDKInstance sdkInstance) {
        String packageName;
        // A null instance or any other type starts as UNKNOWN, so the fallback below always runs
        // for it.
        if (sdkInstance instanceof FastSDKInstance) {
            packageName = sdkInstance.getPackageName();
        } else {
            packageName = BiUtils.UNKNOWN;
        }
        // This also runs when a FastSDKInstance itself reports the literal "unknown" name. A null
        // name from the instance is returned unchanged.
        if (BiUtils.UNKNOWN.equals(packageName)) {
            AppLifecycleManager quickAppCommon = AppLifecycleManager.instance;
            // Without latest package info the result stays "unknown"; with it, whatever that info
            // reports is returned, including null.
            if (quickAppCommon.getTopPackageInfo() != null) {
                packageName = quickAppCommon.getTopPackageInfo().getPackageName();
            }
        }
        return packageName;
    }

}
