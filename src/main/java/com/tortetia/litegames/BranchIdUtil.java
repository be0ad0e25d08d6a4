/*
 * Reads numeric branch ids for the privacy statement and the user protocol from string resources,
 * choosing the resource by device brand type. Brand types 1, 2 and 3 each map to their own
 * resource, and any other type returns 0. The resource text is parsed as an int, and a parse
 * failure is logged and yields 0. A result of 0 therefore means a null context, an unsupported
 * brand or an unparsable resource.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.appmarket.framework.util.BrandPackageUtils;

public class BranchIdUtil {
    public static int getPrivacyBranchId(Context context) {
        // Passes a null brand name, so brand type 3 can only pick its brand- or package-specific
        // resource if the compared value is also null.
        return getPrivacyBranchIdForBrand(context, null);
    }

    public static int getPrivacyBranchIdForBrand(Context context, String brandName) {
        Resources resources;
        int resId;
        int branchId = 0;
        if (context == null) {
            AppLogger.LOG.w("BranchIdUtil", "getAppPrivacyBranchId context is null");
            return 0;
        }
        int brandType = DeviceBrandUtil.getBrandType();
        if (brandType != 1) {
            if (brandType == 2) {
                resources = context.getResources();
                resId = BranchIdRes.PRIVACY_BRANCH_ID_TYPE_2;
            } else if (brandType != 3) {
                return 0;
            } else {
                // For brand type 3, brandName is compared with the device brand first and then
                // with that brand's package name. The first match picks its dedicated resource,
                // and anything else falls back to the generic type 3 resource. TextUtils.equals
                // treats two nulls as equal.
                if (TextUtils.equals(brandName, BrandInfo.getBrand())) {
                    resources = context.getResources();
                    resId = BranchIdRes.PRIVACY_BRANCH_ID_TYPE_3_BRAND;
                } else if (TextUtils.equals(brandName, BrandPackageUtils.getPkgByBrand(BrandInfo.getBrand()))) {
                    resources = context.getResources();
                    resId = BranchIdRes.PRIVACY_BRANCH_ID_TYPE_3_PACKAGE;
                } else {
                    resources = context.getResources();
                    resId = BranchIdRes.PRIVACY_BRANCH_ID_TYPE_3;
                }
            }
        } else {
            resources = context.getResources();
            resId = BranchIdRes.PRIVACY_BRANCH_ID_TYPE_1;
        }
        String string = resources.getString(resId);
        // A non-numeric resource value, for example "abc", is logged and leaves branchId at 0.
        try {
            branchId = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            AppLogger.LOG.e("BranchIdUtil", "NumberFormatException");
        }
        AppLogger.LOG.i("BranchIdUtil", "getAppPrivacyBranchId branchId = " + branchId);
        return branchId;
    }

    /**
     * Uses the same lookup and parse scheme as the privacy id, but brand type 3 has only one
     * resource and no per-brand sub-choice.
     */
    public static int getUserProtocolBranchId(Context context) {
        Resources resources;
        int resId;
        int branchId = 0;
        if (context == null) {
            AppLogger.LOG.w("BranchIdUtil", "getUserProtocolBranchId context is null");
            return 0;
        }
        int brandType = DeviceBrandUtil.getBrandType();
        if (brandType != 1) {
            if (brandType != 2) {
                if (brandType != 3) {
                    return 0;
                }
                resources = context.getResources();
                resId = BranchIdRes.USER_PROTOCOL_BRANCH_ID_TYPE_3;
            } else {
                resources = context.getResources();
                resId = BranchIdRes.USER_PROTOCOL_BRANCH_ID_TYPE_2;
            }
        } else {
            resources = context.getResources();
            resId = BranchIdRes.USER_PROTOCOL_BRANCH_ID_TYPE_1;
        }
        String string = resources.getString(resId);
        try {
            branchId = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            AppLogger.LOG.e("BranchIdUtil", "NumberFormatException");
        }
        AppLogger.LOG.i("BranchIdUtil", "getUserProtocolBranchId branchId = " + branchId);
        return branchId;
    }
}
