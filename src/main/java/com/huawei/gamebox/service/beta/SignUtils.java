/*
 * Checks whether an installed package is signed with one of a set of expected certificates.
 * getSignHashes reads the package's signatures from PackageManager and hashes each certificate's
 * raw bytes with SHA-256 as upper-case hex. isCallerSignMatch then accepts the package if any of
 * those hashes equals any expected entry. A failed package lookup yields null, which
 * containsCommonSign treats as no match.
 */
package com.huawei.gamebox.service.beta;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.HexUtils;
import com.huawei.fastapp.utils.HashUtils;

import java.util.Locale;

/**
 * 用于验证caller信息
 */
public class SignUtils {

    /**
     * 校验调用方签名是否匹配
     * @param context 上下文
     * @param callerPkg 调用者包名
     * @param validSigns 合法的签名列表
     * @return true：签名匹配，false：签名不匹配
     */
    public static boolean isCallerSignMatch(Context context, String callerPkg, String[] validSigns) {

        String[] signHash = getSignHashes(context, callerPkg);
        return containsCommonSign(validSigns, signHash);
    }

    /**
     * Compares every element of one array with every element of the other and returns on the first
     * equal pair. Either array being null or empty gives false.
     */
    public static boolean containsCommonSign(String[] array1, String[] array2)
    {
        if (array1 == null || array1.length <= 0 || array2 == null || array2.length <= 0) {
            return false;
        }
        for (String ele1 : array1) {
            for (String ele2 : array2) {
                if (TextUtils.equals(ele1, ele2)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获取调用方的签名信息
     *
     * @param packageName 包名
     * @return 签名信息
     */
    public static String[] getSignHashes(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            if (signs == null || signs.length <= 0) {
                return null;
            }
            String hash;
            // The array is sized to the signature count, but count advances only on success. A
            // skipped signature therefore leaves a null slot at the end; for example, if the
            // second of two signatures fails, the result is {hash, null}.
            String[] certificateHash = new String[signs.length];
            int count = 0;
            for (Signature sign : signs) {
                try {
                    // toCharsString gives the certificate encoding as hex text, and fromHex turns
                    // it back into bytes, so the digest covers the raw certificate bytes rather
                    // than the text.
                    hash = HexUtils.toHex(HashUtils.sha256(HexUtils.fromHex(sign.toCharsString())));
                    if (hash == null || hash.trim().length() <= 0) {
                        continue;
                    }
                    // Upper-casing with Locale.US keeps the result locale-independent, so expected
                    // hashes must be written as upper-case hex.
                    certificateHash[count++] = hash.toUpperCase(Locale.US);
                } catch (Exception e) {
                    AppLogger2.logVerbose("SignUtils", "getSign, Exception: " + e.getMessage());
                }
            }
            return certificateHash;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.logVerbose("SignUtils", "when check the caller sign, catch NameNotFoundException:"
                    + e.getMessage());
        } catch (UnsupportedOperationException e) {
            AppLogger2.logVerbose("SignUtils", "when check the caller sign, catch UnsupportedOperationException:"
                    + e.getMessage());
        } catch (Exception e) {
            AppLogger2.logVerbose("SignUtils", "when check the caller sign, catch Exception:"
                    + e.getMessage());
        }
        return null;
    }
}
