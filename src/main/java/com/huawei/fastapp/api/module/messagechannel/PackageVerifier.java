/*
 * Checks another app through PackageManager: whether the named package is installed, and whether
 * any of its signing certificates has a SHA-256 hex digest equal to one of the expected strings.
 * Both checks fetch the package info with GET_SIGNATURES on every call. A missing context, an
 * unknown package or a runtime error counts as not installed and not valid.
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

public class PackageVerifier {

    private Context context;

    private String packageName;

    private String[] signatures;

    /**
     * PackageVerifier
     *
     * @param context context
     * @param packageName packageName
     * @param signatures signatures
     */
    public PackageVerifier(Context context, String packageName, String... signatures) {
        this.context = context;
        this.packageName = packageName;
        this.signatures = signatures;
    }

    @SuppressLint("PackageManagerGetSignatures")
    private PackageInfo getPackageInfo2() {
        if (this.context == null) {
            return null;
        }
        try {
            return this.context.getPackageManager().getPackageInfo(
                this.packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException ex) {
            FastLogUtils.e("can not find this app");
            return null;
        } catch (RuntimeException ex) {
            FastLogUtils.e("RuntimeException." + ex.getMessage());
            return null;
        }
    }

    public boolean isInstalled() {
        return getPackageInfo2() != null;
    }

    /**
     * hasValidSignature
     *
     * @return boolean
     */
    public boolean hasValidSignature() {
        // With no expected signatures the result is false, and PackageManager is not queried.
        if (this.signatures == null || this.signatures.length == 0) {
            return false;
        }

        PackageInfo packageInfo = getPackageInfo2();
        if (packageInfo == null) {
            return false;
        }

        for (Signature sig : packageInfo.signatures) {
            String sigStr = Sha256Util.sha256Hex(sig.toByteArray());
            for (String s : this.signatures) {
                // Expected values are lowercased with Locale.US and a null entry is compared as an
                // empty string; the first match on any certificate returns true.
                if (TextUtils.equals(s == null ? "" : s.toLowerCase(Locale.US),
                    sigStr)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
