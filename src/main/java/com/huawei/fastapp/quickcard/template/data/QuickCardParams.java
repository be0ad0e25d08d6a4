/*
 * Parsed form of a fastView deep link. The host becomes the card id, and the query parameters
 * sign, minPlatformVer and url fill the other fields. The original string is always kept as
 * deeplink.
 */
package com.huawei.fastapp.quickcard.template.data;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class QuickCardParams {

    private static final String SCHEME = "fastView";

    private int minPlatformVersion;

    private String cardId;

    private String sign;

    private String deeplink;

    private String url;


    @NonNull
    public static QuickCardParams parse(@NonNull String quickCardDeepLink) {
        QuickCardParams params = new QuickCardParams();
        params.setDeeplink(quickCardDeepLink);
        // Empty input, or a link with another scheme, returns params with only deeplink set: card
        // id, sign and url stay null and the version stays 0. The scheme check is case-sensitive,
        // so "fastview" is not accepted.
        if (TextUtils.isEmpty(quickCardDeepLink)) {
            return params;
        }
        try {
            Uri uri = Uri.parse(quickCardDeepLink);
            if (!SCHEME.equals(uri.getScheme())) {
                return params;
            }
            params.cardId = uri.getHost();
            params.sign = uri.getQueryParameter("sign");
            try {
                String minPlatformVersion = uri.getQueryParameter("minPlatformVer");
                if (minPlatformVersion != null) {
                    // A non-numeric value such as "abc" sets the version to 0 instead of aborting
                    // the parse, and the card id and sign already read are kept.
                    params.minPlatformVersion = Integer.parseInt(minPlatformVersion);
                }
            } catch (NumberFormatException e) {
                params.minPlatformVersion = 0;
            }
            params.url = uri.getQueryParameter("url");
        } catch (Exception e) {
            // do nothing
        }
        return params;
    }

    public String getSign() {
        return sign;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getCardId() {
        return cardId;
    }

    public String getUrl() {
        return url;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
