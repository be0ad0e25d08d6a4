/*
 * Maps the current signing entity from AgreementHomeCountryUtil to a numeric branch id read from
 * string resources: one id for the user protocol and one for the privacy statement. Both methods
 * pick a resource by entity code 1, 2 or 3, parse it as an int and log the result. For entity 3
 * the privacy lookup also chooses by package name.
 */
package com.huawei.appgallery.agreementimpl.api.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreementimpl.R;
import com.huawei.appgallery.agreementimpl.utils.AgreementHomeCountryUtil;
import com.huawei.appmarket.framework.util.BrandPackageUtils;

public class BranchIdUtil {
    private static final String TAG = "BranchIdUtil";
    /**
     * Returned when no branch id can be resolved: a null context, an unrecognised signing entity,
     * or resource text that is not an integer.
     */
    private static final int DEFAULT_BRANCH = 0;

    /**
     * Gets user protocol branch id.
     *
     * @param context the context
     * @return the user protocol branch id
     */
    public static int getUserProtocolBranchId(Context context) {
        if (context == null) {
            AgreementLog.LOG.w(TAG, "getUserProtocolBranchId context is null");
            return DEFAULT_BRANCH;
        }
        String branchIdStr;
        // Codes 1, 2 and 3 select the cn, second center and oversea resources; any other code
        // returns 0 without reading resources.
        switch (AgreementHomeCountryUtil.getSigningEntity()) {
            case 1:
                branchIdStr = context.getResources().getString(R.string.user_protocol_branchid_cn);
                break;
            case 2:
                branchIdStr = context.getResources().getString(R.string.user_protocol_branchid_second_center);
                break;
            case 3:
                branchIdStr = context.getResources().getString(R.string.user_protocol_branchid_oversea);
                break;
            default:
                return DEFAULT_BRANCH;
        }
        // Pre-set to the default so that a parse failure still reaches the log line and returns 0;
        // for example, resource text "12a" yields 0.
        int branchId = DEFAULT_BRANCH;
        try {
            branchId = Integer.parseInt(branchIdStr);
        } catch (NumberFormatException e) {
            AgreementLog.LOG.e(TAG, "NumberFormatException");
        }
        AgreementLog.LOG.i(TAG, "getUserProtocolBranchId branchId = " + branchId);
        return branchId;
    }

    /**
     * Gets privacy branch id.
     *
     * @param context the context
     * @return the privacy branch id
     */
    public static int getAppPrivacyBranchId(Context context) {
        // Delegates with a null package name, so for entity 3 the appgallery-specific resource is
        // never chosen.
        return getAppPrivacyBranchId(context, null);
    }

    /**
     * Gets privacy branch id by package name. (For the oversea signing entity,
     * appgallery and gamecenter have their own privacy statement)
     *
     * @param context the context
     * @param pkgName the package name
     * @return the privacy branch id
     */
    public static int getAppPrivacyBranchId(Context context, String pkgName) {
        if (context == null) {
            AgreementLog.LOG.w(TAG, "getAppPrivacyBranchId context is null");
            return DEFAULT_BRANCH;
        }
        String branchIdStr;
        int countryCode = AgreementHomeCountryUtil.getSigningEntity();
        switch (countryCode) {
            case 1:
                branchIdStr = context.getResources().getString(R.string.app_privacy_branchid_cn);
                break;
            case 2:
                branchIdStr = context.getResources().getString(R.string.app_privacy_branchid_second_center);
                break;
            case 3:
                // For the oversea entity the appgallery package is checked first, then the
                // brand-dependent gamebox package from BrandPackageUtils; any other package gets
                // the generic app privacy resource.
                if (TextUtils.equals(pkgName, "com.huawei.appmarket")) {
                    branchIdStr = context.getResources().getString(R.string.appgallery_privacy_branchid_oversea);
                } else if (TextUtils.equals(pkgName, BrandPackageUtils.getPkgByBrand("com.huawei.gamebox"))) {
                    branchIdStr = context.getResources().getString(R.string.gamecenter_privacy_branchid_oversea);
                } else {
                    branchIdStr = context.getResources().getString(R.string.app_privacy_branchid_oversea);
                }
                break;
            default:
                return DEFAULT_BRANCH;
        }
        // Same fallback as the user protocol lookup: text that does not parse leaves the id at 0.
        int branchId = DEFAULT_BRANCH;
        try {
            branchId = Integer.parseInt(branchIdStr);
        } catch (NumberFormatException e) {
            AgreementLog.LOG.e(TAG, "NumberFormatException");
        }
        AgreementLog.LOG.i(TAG, "getAppPrivacyBranchId branchId = " + branchId);
        return branchId;
    }
}
