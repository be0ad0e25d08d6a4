/*
 * Builds full request URLs for the wireless acceleration service. A single lazily created instance
 * keeps a map from the four public API keys to fixed paths. getDomain asks GRS for the base domain
 * of the service and appends the path for the requested key. Each getDomain call first takes a
 * country code from the telephony manager, or from the GRS issue country, and writes it into the
 * shared GrsBaseInfo. isInSuppressCountry treats a non-empty accelerate URL as a positive answer.
 */
package com.huawei.hms.framework.wlac.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.wlac.util.os.OSUtils;

import java.util.HashMap;
import java.util.Map;

public class GrsManager {
    private static final String TAG;

    public static final String ACCELERATE_API_KEY = "accelerate_path";
    public static final String APPINFO_API_KEY = "appInfo_path";
    public static final String QUERY_API_KEY = "query_path";
    public static final String IF_SUPPORT_API_KEY = "if_support_query_path";
    private static final int COUNTRY_CODE_SIZE = 2;
    /**
     * Service name and key passed together to synGetGrsUrl to look up the base domain.
     */
    private String SERVICE_NAME;
    private String WAG;
    private String accelerateApi;
    private String appInfoApi;
    private String queryApi;
    private String ifSupportApi;
    /**
     * Keyed by the four public API_KEY constants, filled once in the constructor and only read
     * afterwards.
     */
    private Map<String, String> map;
    private GrsClient grsClient;
    private GrsBaseInfo hmsGrsInfo;

    static {
        TAG = GrsManager.class.getSimpleName();
    }

    /**
     * Private so that the only instance is the one LazyHolder creates on the first getInstance
     * call.
     */
    private GrsManager() {
        SERVICE_NAME = "com.huawei.wlac";
        WAG = "domain";

        accelerateApi = "/wirelessaccelerate/wirelessAccelerateInstance";
        appInfoApi = "/wirelessaccelerate/wirelessAccelerateAppInfo";
        queryApi = "/wirelessaccelerate/wirelessAccelerateStatus";
        ifSupportApi = "/wirelessaccelerate/wirelessAccelerateIfSupport";
        map = new HashMap<>();
        map.put(ACCELERATE_API_KEY, accelerateApi);
        map.put(APPINFO_API_KEY, appInfoApi);
        map.put(QUERY_API_KEY, queryApi);
        map.put(IF_SUPPORT_API_KEY, ifSupportApi);

        hmsGrsInfo = new GrsBaseInfo();
    }

    public static GrsManager getInstance() {
        // Holder idiom: the JVM initialises LazyHolder once, on first access, so creation is lazy
        // and happens a single time.
        return LazyHolder.INSTANCE;
    }

    /**
     * get grs country, falling back to the issue country when no two-letter code is found
     */
    private String getSimCountryCode(Context context, boolean addNetworkCountryIso) {
        // A null manager leaves countryCode empty, which then forces the issue-country fallback
        // below.
        TelephonyManager telephonyManager = OSUtils.getTelephonyManager(context);
        String countryCode = "";
        if (telephonyManager != null) {
            // The network ISO is used only when the caller asks for it and the phone is not CDMA;
            // CDMA phones, or callers passing false, read the SIM ISO instead.
            if (addNetworkCountryIso && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                countryCode = telephonyManager.getNetworkCountryIso();
                Logger.v(TAG, "countryCode by NetworkCountryIso is: " + countryCode);
            } else {
                countryCode = telephonyManager.getSimCountryIso();
                Logger.v(TAG, "countryCode by SimCountryIso is: " + countryCode);
            }
        }

        // For example "cn" (length 2) is kept, while null, "" or a three-letter value goes to
        // GrsApp.
        if (countryCode == null || countryCode.length() != COUNTRY_CODE_SIZE) {
            Logger.v(TAG, "country code by issueCountry");
            countryCode = GrsApp.getInstance().getIssueCountryCode(context);
        }
        return countryCode;
    }

    /**
     * get domain by grs
     */
    public String getDomain(String apiKey) {

        // get country code by SIM CardS
        String country = getSimCountryCode(ContextHolder.getAppContext(), true);
        // Overwrites the issue country on the shared GrsBaseInfo, so each call resolves against
        // the current country.
        hmsGrsInfo.setIssueCountry(country);

        // A new client is built on every call so the lookup uses the country just set.
        grsClient = new GrsClient(ContextHolder.getAppContext(), hmsGrsInfo);

        String wag = grsClient.synGetGrsUrl(SERVICE_NAME, WAG);
        Logger.v(TAG, "WAG is " + wag);
        // Returns "" rather than null when GRS has no domain; isInSuppressCountry and URL building
        // in NetworkManager rely on this.
        if (WLACUtil.checkNull(wag)) {
            Logger.i(TAG, "domain is empty");
            return "";
        } else {
            return wag + map.get(apiKey);
        }
    }

    public boolean isInSuppressCountry() {
        // Performs a full GRS lookup on every call; the answer is true only when a non-empty
        // accelerate URL comes back.
        String domain = getInstance().getDomain(ACCELERATE_API_KEY);
        return !WLACUtil.checkNull(domain);
    }

    private static class LazyHolder {
        static final GrsManager INSTANCE = new GrsManager();
    }
}
