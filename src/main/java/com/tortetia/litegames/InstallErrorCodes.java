/*
 * Translates installer status names into negative integer codes through a lookup table that is
 * filled once when the class loads. Names with no entry are logged and mapped to one fallback
 * code.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

public class InstallErrorCodes {
    /**
     * Keys are status names as strings. The table is written only in the static block and
     * afterwards only read by toCode.
     */
    private static final Map<String, Integer> CODES = new HashMap<>();
    static {
        // Install failures run from -1 to -27, and the later entries run from -100 to -117 with no
        // entry for -114, so no name maps to that value.
        CODES.put("INSTALL_FAILED_ALREADY_EXISTS", -1);
        CODES.put("INSTALL_FAILED_INVALID_APK", -2);
        CODES.put("INSTALL_FAILED_INVALID_URI", -3);
        CODES.put("INSTALL_FAILED_INSUFFICIENT_STORAGE", -4);
        CODES.put("INSTALL_FAILED_DUPLICATE_PACKAGE", -5);
        CODES.put("INSTALL_FAILED_NO_SHARED_USER", -6);
        CODES.put("INSTALL_FAILED_UPDATE_INCOMPATIBLE", -7);
        CODES.put("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE", -8);
        CODES.put("INSTALL_FAILED_MISSING_SHARED_LIBRARY", -9);
        CODES.put("INSTALL_FAILED_REPLACE_COULDNT_DELETE", -10);
        CODES.put("INSTALL_FAILED_DEXOPT", -11);
        CODES.put("INSTALL_FAILED_OLDER_SDK", -12);
        CODES.put("INSTALL_FAILED_CONFLICTING_PROVIDER", -13);
        CODES.put("INSTALL_FAILED_NEWER_SDK", -14);
        CODES.put("INSTALL_FAILED_TEST_ONLY", -15);
        CODES.put("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE", -16);
        CODES.put("INSTALL_FAILED_MISSING_FEATURE", -17);
        CODES.put("INSTALL_FAILED_CONTAINER_ERROR", -18);
        CODES.put("INSTALL_FAILED_INVALID_INSTALL_LOCATION", -19);
        CODES.put("INSTALL_FAILED_MEDIA_UNAVAILABLE", -20);
        CODES.put("INSTALL_FAILED_VERIFICATION_TIMEOUT", -21);
        CODES.put("INSTALL_FAILED_VERIFICATION_FAILURE", -22);
        CODES.put("INSTALL_FAILED_PACKAGE_CHANGED", -23);
        CODES.put("INSTALL_FAILED_UID_CHANGED", -24);
        CODES.put("INSTALL_FAILED_VERSION_DOWNGRADE", -25);
        CODES.put("INSTALL_FAILED_PERMISSION_MODEL_DOWNGRADE", -26);
        CODES.put("INSTALL_FAILED_SANDBOX_VERSION_DOWNGRADE", -27);
        // Parse failures start at -100, so any code at or below -100 comes from this second block.
        CODES.put("INSTALL_PARSE_FAILED_NOT_APK", -100);
        CODES.put("INSTALL_PARSE_FAILED_BAD_MANIFEST", -101);
        CODES.put("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION", -102);
        CODES.put("INSTALL_PARSE_FAILED_NO_CERTIFICATES", -103);
        CODES.put("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES", -104);
        CODES.put("INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING", -105);
        CODES.put("INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME", -106);
        CODES.put("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID", -107);
        CODES.put("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED", -108);
        CODES.put("INSTALL_PARSE_FAILED_MANIFEST_EMPTY", -109);
        CODES.put("INSTALL_FAILED_INTERNAL_ERROR", -110);
        CODES.put("INSTALL_FAILED_USER_RESTRICTED", -111);
        CODES.put("INSTALL_FAILED_DUPLICATE_PERMISSION", -112);
        CODES.put("INSTALL_FAILED_NO_MATCHING_ABIS", -113);
        CODES.put("INSTALL_FAILED_ABORTED", -115);
        CODES.put("INSTALL_FAILED_INSTANT_APP_INVALID", -116);
        CODES.put("INSTALL_FAILED_BAD_DEX_METADATA", -117);
    }

    public static int toCode(String status) {
        // The HashMap lookup is exact and case-sensitive. A null status finds nothing rather than
        // throwing, since HashMap allows null keys.
        Integer code = CODES.get(status);
        if (code != null) {
            return code;
        }
        // A null or unknown name, such as a lowercase variant, is logged with the raw string and
        // falls back to -11007, which lies outside both table ranges.
        InstallerLog.LOG.i("InstallFailedCode", "unknow status code:" + status);
        return -11007;
    }
}
