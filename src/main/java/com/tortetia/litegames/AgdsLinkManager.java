/*
 * Fetches a link from the server for a link type chosen from the device's Harmony version and the
 * installed app market's version, stores it, and hands it out through buildParams. init runs its
 * guards, calls detectLinkType, marks a request as in flight and sends AddAgdsLinkReq.
 * ServerCallback passes the response, with the requested type, to analyzeResponse, which stores
 * the link and type or resets the type to -1 so a later init can retry. queryLinkInfo sends its
 * own request with form info and answers only through its callback, leaving the stored link, type
 * and flag untouched.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.litegame.sdk.agds.request.AddAgdsLinkARsp;
import com.huawei.litegame.sdk.agds.request.AddAgdsLinkReq;

import org.json.JSONArray;
import org.json.JSONObject;

@ApiDefine(uri = AgdsLinkApi.class)
@Singleton
public class AgdsLinkManager implements AgdsLinkApi {
    private static final String TAG = "AgdsLinkManager";
    /**
     * -1 means no link is resolved; it takes the detected type (2 or 3) only after a response with
     * a non-empty link.
     */
    private int mLinkType = -1;
    /**
     * Written from every successful AddAgdsLinkARsp, even when the link is empty.
     */
    private String mLink;
    /**
     * Static, so a pending request blocks init on every instance until analyzeResponse clears it.
     */
    private static boolean isRequested;

    /**
     * Sends nothing when context is null, a request is pending, a type is already stored, or
     * detectLinkType finds no supported type.
     */
    @Override
    public void init(Context context) {
        if (context == null) {
            AgdLogger.INSTANCE.w(TAG, "init context is null.");
            return;
        }
        if (isRequested) {
            AgdLogger.INSTANCE.w(TAG, "no need request while isRequested");
            return;
        }
        if (mLinkType != -1) {
            AgdLogger.INSTANCE.w(TAG, "no need request while mLinkType = " + mLinkType);
            return;
        }
        int localType = detectLinkType(context);
        if (localType == -1) {
            AgdLogger.INSTANCE.w(TAG, "no need request while localType = " + localType);
            return;
        }
        AddAgdsLinkReq req = new AddAgdsLinkReq();
        req.setLinkType(localType);
        // Set before sending so that a second init arriving before the response returns early.
        isRequested = true;
        ServerAgent.getInstance().invokeServer2(req, new ServerCallback(localType));
    }

    private void analyzeResponse(ResponseBean responseBean, int linkType) {
        // Cleared before any check so that a failed or empty response lets init request again.
        isRequested = false;
        if (!responseBean.isResponseSucc()) {
            AgdLogger.INSTANCE.w(TAG, "analyzeDataByResponse error ResponseCode: "
                    + responseBean.getResponseCode() + ", RtnCode: " + responseBean.getRtnCode_());
            mLinkType = -1;
            return;
        }
        // A successful response of another class leaves link and type as they were.
        if (responseBean instanceof AddAgdsLinkARsp) {
            AddAgdsLinkARsp response = (AddAgdsLinkARsp) responseBean;
            mLink = response.getLink();
            if (!TextUtils.isEmpty(mLink)) {
                mLinkType = linkType;
                AgdLogger.INSTANCE.i(TAG, "analyzeDataByResponse success.");
            } else {
                AgdLogger.INSTANCE.w(TAG, "analyzeDataByResponse link is null");
                mLinkType = -1;
            }
        }
    }

    @NonNull
    @Override
    public AgdsLinkParams buildParams() {
        AgdsLinkParams params = new AgdsLinkParams();
        params.setLink(mLink);
        params.setLinkType(mLinkType);
        return params;
    }

    /**
     * Returns 0 once startActivity succeeds, and -1 for a null context, an empty link or any
     * exception, such as the target package not being installed.
     */
    @Override
    public int jumpToDeepLink(Context context, String deepLink) {
        if (context == null) {
            AgdLogger.INSTANCE.w(TAG, "jumpAgDeepLink context is null.");
            return -1;
        }
        if (TextUtils.isEmpty(deepLink)) {
            AgdLogger.INSTANCE.w(TAG, "jumpAgDeepLink deepLink is null.");
            return -1;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deepLink));
            intent.putExtra("background_to_finish", 1);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity.
            if (!(context instanceof Activity)) {
                AgdLogger.INSTANCE.i(TAG, "jumpDeepLink context not activity.");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Only this package may handle the link; if it is absent the thrown exception leads to
            // -1.
            intent.setPackage("com.huawei.appmarket");
            context.startActivity(intent);
            return 0;
        } catch (Exception e) {
            AgdLogger.INSTANCE.w(TAG, e.toString());
        }
        return -1;
    }

    /**
     * Without a supported link type, or on any failure, the callback gets params without a link.
     */
    @Override
    public void queryLinkInfo(Context context, String moduleName, String formName, String[] dimensions,
            LinkInfoCallback callback) {
        if (callback == null) {
            return;
        }
        AgdsLinkParams empty = new AgdsLinkParams();
        // The type is detected on each call; the type stored by init is not consulted.
        int localType = context == null ? -1 : detectLinkType(context);
        if (localType == -1) {
            AgdLogger.INSTANCE.w(TAG, "queryLinkInfo, link type not supported");
            callback.onResult(empty);
            return;
        }
        AddAgdsLinkReq req = new AddAgdsLinkReq();
        req.setLinkType(localType);
        req.setBundleName(context.getPackageName());
        try {
            JSONObject formInfo = new JSONObject();
            formInfo.put("moduleName", moduleName);
            formInfo.put("formName", formName);
            // Dimensions are sent as one comma-joined string, so {"2*2", "4*4"} becomes "2*2,4*4"
            // and null becomes an empty string.
            formInfo.put("dimensions", dimensions == null ? "" : TextUtils.join(",", dimensions));
            req.setFormInfos(new JSONArray().put(formInfo).toString());
        } catch (Exception e) {
            AgdLogger.INSTANCE.w(TAG, "queryLinkInfo, build form info failed: " + e.getMessage());
            callback.onResult(empty);
            return;
        }
        ServerAgent.getInstance().invokeServer2(req, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean request, ResponseBean response) {
                // Link and type are set only for a successful AddAgdsLinkARsp with a non-empty
                // link; otherwise the callback still runs, with nothing set.
                AgdsLinkParams params = new AgdsLinkParams();
                if (response != null && response.isResponseSucc() && response instanceof AddAgdsLinkARsp
                        && !TextUtils.isEmpty(((AddAgdsLinkARsp) response).getLink())) {
                    params.setLink(((AddAgdsLinkARsp) response).getLink());
                    params.setLinkType(localType);
                } else {
                    AgdLogger.INSTANCE.w(TAG, "queryLinkInfo, no link in response");
                }
                callback.onResult(params);
            }

            @Override
            public void prePostResult(RequestBean request, ResponseBean response) {
            }
        });
    }

    private boolean isVersionAtLeast(String minVersion, Context context) {
        String marketVersion = getVersionName(context, "com.huawei.appmarket");
        if (TextUtils.isEmpty(marketVersion)) {
            return false;
        }
        String[] market = marketVersion.split("\\.");
        String[] min = minVersion.split("\\.");
        for (int i = 0; i < min.length; i++) {
            int marketPart = i < market.length ? parseLeadingInt(market[i]) : 0;
            int minPart = parseLeadingInt(min[i]);
            if (marketPart != minPart) {
                return marketPart > minPart;
            }
        }
        return true;
    }

    /**
     * Reads digits up to the first non-digit, so "1beta" gives 1 and "" or "x1" give 0. The loop
     * stops once value reaches 100000000, so "1234567890" gives 123456789 and the int never
     * overflows.
     */
    private static int parseLeadingInt(String part) {
        int value = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)) && value < 100000000; i++) {
            value = value * 10 + (part.charAt(i) - '0');
        }
        return value;
    }

    /**
     * The strictest case is checked first: Harmony version 31 or above with market 13.3.1 gives 3;
     * 31 or above with 13.2.1, or versions 29 and 30 with 13.2.1, give 2; anything else, such as
     * version 28 or no market app, gives -1.
     */
    private int detectLinkType(Context context) {
        AgdLogger.INSTANCE.i(TAG, "HARMONY_OS_VERSION: " + DeviceInfo2.getInstance().getHarmonyVersion());
        if (isHarmony31Plus() && isVersionAtLeast("13.3.1", context)) {
            return 3;
        } else if (isHarmony31Plus() && isVersionAtLeast("13.2.1", context)) {
            return 2;
        } else if (isHarmony29() && isVersionAtLeast("13.2.1", context)) {
            return 2;
        }
        return -1;
    }

    /**
     * Carries the type detected when the request was built, so analyzeResponse stores that type
     * without detecting again.
     */
    private class ServerCallback implements IServerCallBack {
        private final int linkType;
        public ServerCallback(final int linkType) {
            this.linkType = linkType;
        }

        @Override
        public void notifyResult(final RequestBean request, final ResponseBean response) {
            analyzeResponse(response, linkType);
        }

        @Override
        public void prePostResult(final RequestBean request, final ResponseBean response) {
        }
    }

    /**
     * Returns "" when the package is missing or the lookup fails, which isVersionAtLeast treats as
     * too old.
     */
    private String getVersionName(Context context, String packageName) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().
                    getPackageInfo(packageName, 0);
            versionName = pInfo.versionName;
            AgdLogger.INSTANCE.i(TAG, "getVersionName: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AgdLogger.INSTANCE.e(TAG, "getVersionName_(Context context, String packageName) " + e);
        } catch (Exception e) {
            AgdLogger.INSTANCE.e(TAG, "getVersionName error: " + e);
        }
        return versionName;
    }

    private boolean isHarmony29() {
        return isHuaweiDevice()
                && DeviceInfo2.getInstance().getHarmonyVersion() >= 29
                && DeviceInfo2.getInstance().getHarmonyVersion() < 31;
    }

    private boolean isHarmony31Plus() {
        return isHuaweiDevice()
                && DeviceInfo2.getInstance().getHarmonyVersion() >= 31;
    }

    /**
     * Build.BRAND is checked first and Build.MANUFACTURER only as a fallback, both compared with
     * "huawei" ignoring case; the manufacturer is logged only on the fallback.
     */
    private boolean isHuaweiDevice() {
        boolean isHuaweiDevice;
        if (Build.BRAND.equalsIgnoreCase("huawei")) {
            isHuaweiDevice = true;
        } else {
            String manufacturer = Build.MANUFACTURER;
            isHuaweiDevice = manufacturer.equalsIgnoreCase("huawei");
            AgdLogger.INSTANCE.i(TAG, "Manufacturer: " + manufacturer);
        }
        return isHuaweiDevice;
    }
}
