package com.tortetia.litegames;

import java.util.LinkedHashMap;

/**
 * Reports the captcha's life to analytics: when one is shown and what its verification returned.
 */
public final class CaptchaReportHelper {

    private static final String TAG = "CaptchaReportHelper";

    private static final String EVENT_CAPTCHA_DETAIL = "captcha_detail";

    private static final String EVENT_CAPTCHA_RESULT = "captcha_result";

    private CaptchaReportHelper() {
    }

    /**
     * A captcha with this id is about to be shown.
     */
    public static void reportCaptchaDetail(String captchaId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("captchaId", captchaId);
        CaptchaKit.INSTANCE.i(TAG, "report captcha detail");
        AnalyticsApi.onEvent(EVENT_CAPTCHA_DETAIL, params);
    }

    /**
     * The verification of the captcha with this id returned result.
     */
    public static void reportCaptchaResult(String captchaId, String result) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("captchaId", captchaId);
        params.put("result", result);
        CaptchaKit.INSTANCE.i(TAG, "report captcha result");
        AnalyticsApi.onEvent(EVENT_CAPTCHA_RESULT, params);
    }
}
