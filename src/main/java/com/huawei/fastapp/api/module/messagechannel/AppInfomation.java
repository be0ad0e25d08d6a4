/*
 * Checks whether a package is installed and whether any of its signing certificates matches one of
 * a set of expected SHA-256 fingerprints. Both checks go through getPackageInfo2, which asks the
 * PackageManager for the package with its signatures and turns a null context or a lookup failure
 * into null. verifySignature hashes each signature with SignatureUtils.sha256Hex and compares the
 * result with each expected value after lowercasing it.
 */
package com.huawei.fastapp.api.module.messagechannel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Locale;

/**
 * build the AppInfomation.
 *
 */
public class AppInfomation {

    private Context context;
    private String packageName;
    private String[] expectedSignatures;

    public AppInfomation(Context context, String packageName, String... sha256Signatures) {
        this.context = context;
        this.packageName = packageName;
        this.expectedSignatures = sha256Signatures;
    }

    @SuppressLint("PackageManagerGetSignatures")
    private PackageInfo getPackageInfo2() {
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo = null;

        try {
            // GET_SIGNATURES is needed so the returned info has its signatures filled in for
            // verifySignature.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.e("can not find this app");
        } catch (RuntimeException re) {
            FastLogUtils.e("RuntimeException." + re.getMessage());
        }
        return packageInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * verify Signature.
     */
    public boolean verifySignature() {
        // Having no expected fingerprints makes verification fail rather than pass.
        if (expectedSignatures == null || expectedSignatures.length == 0) {
            return false;
        }
        PackageInfo packageInfo = getPackageInfo2();
        if (packageInfo == null) {
            return false;
        }
        for (Signature signature : packageInfo.signatures) {
            String sha256Signature = SignatureUtils.sha256Hex(signature.toByteArray());
            for (String expectedSignature : expectedSignatures) {
                // A null expected entry is replaced so the toLowerCase call below cannot throw.
                expectedSignature = expectedSignature == null ? "" : expectedSignature;
                // Lowercasing with Locale.US keeps the case mapping the same on every device
                // locale, so "AB12" and "ab12" are treated alike.
                if (TextUtils.equals(expectedSignature.toLowerCase(Locale.US), sha256Signature)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any lookup failure, including a null context, reads as not installed.
     */
    public boolean isPackageInstalled() {
        PackageInfo packageInfo = getPackageInfo2();
        return packageInfo != null;
    }
}
