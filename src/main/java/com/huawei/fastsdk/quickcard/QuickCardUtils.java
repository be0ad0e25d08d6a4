/*
 * Parses and matches quick card descriptors. parseFromUri turns a fastView URI into a
 * QuickCardBean and memoizes it per URI string in UriCache, while isMatch and isUriMatch compare a
 * local bean against another by card id and version fields. A zero version in the local bean turns
 * off that check in both comparisons. isLiteAndQuickCardMode is a separate check of an SDK
 * instance's render type and the SDK flavor.
 */
package com.huawei.fastsdk.quickcard;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * Utils for quickcard
 *
 */
public class QuickCardUtils {

    private static final String TAG = "UriParse";

    private static final String PARAM_VER = "ver";
    private static final String PARAM_MIN_PLATFORM_VER = "minPlatformVer";
    private static final String PARAM_SIGN = "sign";

    private static final String DEFAULT_SCHEME = "fastView";

    /**
     * True only for a FastSDKInstance rendering as QUICK_CARD while the SDK flavor is LITE; a null
     * instance fails the instanceof test and gives false.
     */
    public static boolean isLiteAndQuickCardMode(QASDKInstance instance) {
        return instance instanceof FastSDKInstance
                && ((FastSDKInstance) instance).getRenderType() == FastSDKInstance.RenderType.QUICK_CARD
                && FastSDKManager.getSDKFlavor() == FastSDKManager.SDKFlavor.LITE;
    }

    /**
     * Accepts another bean as usable for bean: card ids must be equal and non-empty on bean's
     * side, minPlatformVersion must match when bean's is positive, another's ver must be at least
     * bean's, and another must carry content.
     */
    public static boolean isMatch(@NonNull QuickCardBean bean, @NonNull QuickCardBean another) {
        if (TextUtils.isEmpty(bean.getCardId())) {
            return false;
        }
        // card id match
        if (!bean.getCardId().equals(another.getCardId())) {
            return false;
        }
        // only local min platform version is greater than 0 need check
        if (bean.getMinPlatformVersion() > 0
                && bean.getMinPlatformVersion() != another.getMinPlatformVersion()) {
            return false;
        }
        // only local version is greater than 0 need check
        int localVer = bean.getVer();
        // For local ver 3, another ver 5 passes and ver 2 fails; local ver 0 accepts any version.
        if (localVer > 0 && localVer > another.getVer()) {
            return false;
        }

        // another bean content is not empty
        return !another.isContentEmpty();
    }

    /**
     * Stricter on version than isMatch and ignores content: local ver 3 matches only another ver
     * 3, not 5, while a local ver of 0 or below matches any.
     */
    public static boolean isUriMatch(@NonNull QuickCardBean bean, @NonNull QuickCardBean another) {
        if (TextUtils.isEmpty(bean.getCardId())) {
            return false;
        }
        // card id match
        if (!bean.getCardId().equals(another.getCardId())) {
            return false;
        }
        // only local min platform version is greater than 0 need check
        int localPlatform = bean.getMinPlatformVersion();
        if (localPlatform > 0 && localPlatform != another.getMinPlatformVersion()) {
            return false;
        }
        // only local version is greater than 0 need check
        int localVer = bean.getVer();
        return localVer <= 0 || localVer == another.getVer();
    }

    @NonNull
    public static QuickCardBean parseFromUri(@NonNull String uriString) {
        // A hit returns the cached instance itself, so every caller with the same URI string
        // shares one bean and sees setters applied by the others.
        if (UriCache.hasCache(uriString)) {
            return UriCache.getBean(uriString);
        }
        QuickCardBean quickCard = new QuickCardBean();
        try {
            Uri uri = Uri.parse(uriString);
            String scheme = uri.getScheme();
            // The comparison is case-sensitive; an unsupported scheme returns an empty bean that
            // is not cached, so such URIs are parsed again on each call.
            if (!DEFAULT_SCHEME.equals(scheme)) {
                FastLogUtils.w(TAG, "uri scheme not support:" + scheme);
                return quickCard;
            }
            quickCard.setCardId(uri.getHost());

            try {
                String minPlatformVer = uri.getQueryParameter(PARAM_MIN_PLATFORM_VER);
                if (minPlatformVer != null) {
                    quickCard.setMinPlatformVersion(Integer.parseInt(minPlatformVer));
                }
            } catch (NumberFormatException nme) {
                // A non-numeric value such as "v2" is stored as 0, which later disables the
                // platform check in matching.
                quickCard.setMinPlatformVersion(0);
            }

            try {
                String ver = uri.getQueryParameter(PARAM_VER);
                if (ver != null) {
                    quickCard.setVer(Integer.parseInt(ver));
                }
            } catch (NumberFormatException nme) {
                quickCard.setVer(0);
            }

            String sign = uri.getQueryParameter(PARAM_SIGN);
            if (sign != null) {
                quickCard.setSign(sign);
            }
            // Caching comes last, so a bean whose parse threw before this point is returned partly
            // filled but never cached.
            UriCache.putBean(uriString, quickCard);
        } catch (Exception e) {
            // ignore parse uri error
        }
        return quickCard;
    }

    /**
     * cached uri for parse bean
     */
    private static class UriCache {
        private static final Map<String, QuickCardBean> URI_CACHE = new HashMap<>(5);
        /**
         * Empty array used only as the monitor guarding URI_CACHE.
         */
        private static final byte[] LOCK = new byte[0];

        static QuickCardBean getBean(@NonNull String uri) {
            synchronized (LOCK) {
                return URI_CACHE.get(uri);
            }
        }

        static boolean hasCache(@NonNull String uri) {
            synchronized (LOCK) {
                return URI_CACHE.containsKey(uri);
            }
        }

        static void putBean(@NonNull String uri, QuickCardBean bean) {
            synchronized (LOCK) {
                URI_CACHE.put(uri, bean);
            }
        }
    }
}
