/*
 * Turns an integer install-failure code into user-facing text, button labels and numbered remedy
 * steps, and keeps two small per-package records in files. Text lookups go through two static maps
 * from code to string resource ID, which the static initializer fills once, with
 * DEFAULT_ERROR_CODE as the fallback key for codes that have no entry. getFailureMessages tries
 * five code-group builders in a fixed order and ends with a fallback builder. getButtonLabels
 * picks a label pair from the instance's code arrays. The static add, remove and get methods each
 * open a named file through SerializedObject, read a whole map keyed by package name, and write
 * that map back after changing it.
 */
package com.huawei.appmarket.service.installfail;

import android.content.Context;

import com.huawei.appmarket.wisedist.R;
import com.tortetia.litegames.AppInfoProvider;
import com.tortetia.litegames.InstallFailConfig;
import com.huawei.appgallery.foundation.storage.SerializedObject;
import com.tortetia.litegames.StoragePathUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 安装失败错误码处理类
 *
 */
public final class InstallFailManager {

    /**
     * Fallback key in both errorStrings and errorDetailStrings. Any code without its own entry is
     * resolved through this key, so both default entries must stay present. Without them the
     * lookup methods get a null resource ID and throw when unboxing it.
     */
    public static final int DEFAULT_ERROR_CODE = 20160225;

    /**
     * File name of the stored map from package name to last failure code.
     * StoragePathUtil.getFilePath turns it into a full path on every call that uses it.
     */
    private static final String INSTALL_FAIL_RECORD_FILE = ".installFailRecord";
    /**
     * File name of the stored map from package name to ReInstallInfo, resolved the same way as the
     * failure record file.
     */
    private static final String RE_INSTALL_LIST_FILE = ".reInstallList";
    /**
     * Guards only the creation of the singleton in getInstance. The static maps and the two files
     * are not locked by it.
     */
    private static final Object LOCK = new Object();
    private static InstallFailManager instance;
    /**
     * Maps a code to the resource ID of its short reason string, used by getErrorMessage and
     * getErrorDescription. Several codes share one resource: -26 shares reason_25, and -107 to
     * -109 share reason_106.
     */
    private static Map<Integer, Integer> errorStrings = new HashMap<Integer, Integer>();
    /**
     * Maps a code to the resource ID of its detailed explanation, used by formatErrorText. Unlike
     * errorStrings, it can be changed at run time through putErrorDetailStringId. Because it is
     * static, such a change affects every later lookup in the process.
     */
    private static Map<Integer, Integer> errorDetailStrings = new HashMap<Integer, Integer>();
    // 不在此列表中的错误码使用重试按钮
    private int[] nonRetryableCodes = new int[] {
        -2, -6, -16, -17, -101, -103, -8, -4, -18, -19, -20, -11
    };
    // 与 pendingCodes 使用相同的按钮
    private int[] retryableCodes = new int[] {
        -2, -6, -16, -17, -101, -103
    };
    // 使用默认按钮的错误码
    private int[] defaultButtonCodes = new int[] {
        -8
    };
    // 使用存储按钮的错误码
    private int[] storageErrorCodes = new int[] {
        -4
    };
    // 与 retryableCodes 使用相同的按钮
    private int[] pendingCodes = new int[] {
        -18, -19, -20, -11
    };

    static {
        // Keys run from -1 to -26 and from -101 to -112, with -111 left out. So -111, like any
        // other unlisted code, falls back to the default reason.
        errorStrings.put(-1, R.string.install_fail_reason_1);
        errorStrings.put(-2, R.string.install_fail_reason_2);
        errorStrings.put(-3, R.string.install_fail_reason_3);
        errorStrings.put(-4, R.string.install_fail_reason_4);
        errorStrings.put(-5, R.string.install_fail_reason_5);
        errorStrings.put(-6, R.string.install_fail_reason_6);
        errorStrings.put(-7, R.string.install_fail_reason_7);
        errorStrings.put(-8, R.string.install_fail_reason_8);
        errorStrings.put(-9, R.string.install_fail_reason_9);
        errorStrings.put(-10, R.string.install_fail_reason_10);
        errorStrings.put(-11, R.string.install_fail_reason_11);
        errorStrings.put(-12, R.string.install_fail_reason_12);
        errorStrings.put(-13, R.string.install_fail_reason_13);
        errorStrings.put(-14, R.string.install_fail_reason_14);
        errorStrings.put(-15, R.string.install_fail_reason_15);
        errorStrings.put(-16, R.string.install_fail_reason_16);
        errorStrings.put(-17, R.string.install_fail_reason_17);
        errorStrings.put(-18, R.string.install_fail_reason_18);
        errorStrings.put(-19, R.string.install_fail_reason_19);
        errorStrings.put(-20, R.string.install_fail_reason_20);
        errorStrings.put(-21, R.string.install_fail_reason_21);
        errorStrings.put(-22, R.string.install_fail_reason_22);
        errorStrings.put(-23, R.string.install_fail_reason_23);
        errorStrings.put(-24, R.string.install_fail_reason_24);
        errorStrings.put(-25, R.string.install_fail_reason_25);
        errorStrings.put(-26, R.string.install_fail_reason_25);
        errorStrings.put(-101, R.string.install_fail_reason_101);
        errorStrings.put(-102, R.string.install_fail_reason_102);
        errorStrings.put(-103, R.string.install_fail_reason_103);
        errorStrings.put(-104, R.string.install_fail_reason_104);
        errorStrings.put(-105, R.string.install_fail_reason_105);
        errorStrings.put(-106, R.string.install_fail_reason_106);
        errorStrings.put(-107, R.string.install_fail_reason_106);
        errorStrings.put(-108, R.string.install_fail_reason_106);
        errorStrings.put(-109, R.string.install_fail_reason_106);
        errorStrings.put(-110, R.string.install_fail_reason_110);
        errorStrings.put(-112, R.string.install_fail_reason_112);
        errorStrings.put(DEFAULT_ERROR_CODE, R.string.install_fail_reason_default);

        // Detail keys mirror the reason keys, but some point to other codes' texts: -3 and -107
        // use the default detail, -109 uses detail_108 and -112 uses detail_13.
        errorDetailStrings.put(-1, R.string.install_fail_detail_1);
        errorDetailStrings.put(-2, R.string.install_fail_detail_2);
        errorDetailStrings.put(-3, R.string.install_fail_detail_default);
        errorDetailStrings.put(-4, R.string.install_fail_detail_4);
        errorDetailStrings.put(-5, R.string.install_fail_detail_5);
        errorDetailStrings.put(-6, R.string.install_fail_detail_6);
        errorDetailStrings.put(-7, R.string.install_fail_detail_7);
        errorDetailStrings.put(-8, R.string.install_fail_detail_8);
        errorDetailStrings.put(-9, R.string.install_fail_detail_9);
        errorDetailStrings.put(-10, R.string.install_fail_detail_10);
        errorDetailStrings.put(-11, R.string.install_fail_detail_11);
        errorDetailStrings.put(-12, R.string.install_fail_detail_12);
        errorDetailStrings.put(-13, R.string.install_fail_detail_13);
        errorDetailStrings.put(-14, R.string.install_fail_detail_14);
        errorDetailStrings.put(-15, R.string.install_fail_detail_15);
        errorDetailStrings.put(-16, R.string.install_fail_detail_16);
        errorDetailStrings.put(-17, R.string.install_fail_detail_17);
        errorDetailStrings.put(-18, R.string.install_fail_detail_18);
        errorDetailStrings.put(-19, R.string.install_fail_detail_19);
        errorDetailStrings.put(-20, R.string.install_fail_detail_20);
        errorDetailStrings.put(-21, R.string.install_fail_detail_21);
        errorDetailStrings.put(-22, R.string.install_fail_detail_22);
        errorDetailStrings.put(-23, R.string.install_fail_detail_23);
        errorDetailStrings.put(-24, R.string.install_fail_detail_24);
        errorDetailStrings.put(-25, R.string.install_fail_detail_25);
        errorDetailStrings.put(-26, R.string.install_fail_detail_26);
        errorDetailStrings.put(-101, R.string.install_fail_detail_101);
        errorDetailStrings.put(-102, R.string.install_fail_detail_102);
        errorDetailStrings.put(-103, R.string.install_fail_detail_103);
        errorDetailStrings.put(-104, R.string.install_fail_detail_104);
        errorDetailStrings.put(-105, R.string.install_fail_detail_105);
        errorDetailStrings.put(-106, R.string.install_fail_detail_106);
        errorDetailStrings.put(-107, R.string.install_fail_detail_default);
        errorDetailStrings.put(-108, R.string.install_fail_detail_108);
        errorDetailStrings.put(-109, R.string.install_fail_detail_108);
        errorDetailStrings.put(-110, R.string.install_fail_detail_110);
        errorDetailStrings.put(-112, R.string.install_fail_detail_13);
        errorDetailStrings.put(DEFAULT_ERROR_CODE, R.string.install_fail_detail_default);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private InstallFailManager() {
    }

    /**
     * Reads the whole reinstall map, changes it and writes it back; a null read starts a fresh
     * map. The package name is the key, so a second item for the same package replaces the first.
     * The cast is unchecked, so the file must hold a map of this shape.
     */
    public static void addReInstallItem(ReInstallInfo reInstallItem) {
        SerializedObject<Map> reInstallStroage = new SerializedObject<Map>(StoragePathUtil.getFilePath(RE_INSTALL_LIST_FILE));
        Map<String, ReInstallInfo> packageViewMap = (Map<String, ReInstallInfo>) reInstallStroage.read();
        if (packageViewMap == null) {
            packageViewMap = new HashMap<String, ReInstallInfo>();
        }
        packageViewMap.put(reInstallItem.getPackageName(), reInstallItem);
        reInstallStroage.write(packageViewMap);
    }

    /**
     * Same read-modify-write pattern on the failure record file. Storing a new code for a package
     * overwrites its previous code, so only the latest failure per package is kept.
     */
    public static void addInstallFailCode(String pkgName, int errorCode) {
        SerializedObject<Map> installFailCodeStroage = new SerializedObject<Map>(StoragePathUtil.getFilePath(INSTALL_FAIL_RECORD_FILE));
        Map<String, Integer> errorCodeMap = (Map<String, Integer>) installFailCodeStroage.read();
        if (errorCodeMap == null) {
            errorCodeMap = new HashMap<String, Integer>();
        }
        errorCodeMap.put(pkgName, errorCode);
        installFailCodeStroage.write(errorCodeMap);
    }

    /**
     * Returns true for any code that is not in nonRetryableCodes, including codes the class has no
     * entry for. This is how getButtonLabels gives such codes the retry pair. nonRetryableCodes
     * must therefore list every code that belongs to one of the other button groups.
     */
    private boolean isRetryableCode(int errorCode) {
        for (int code : nonRetryableCodes) {
            if (code == errorCode) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns without writing when the file yields no map or an empty one. Otherwise the map is
     * written back even if pkgName was not a key.
     */
    public static void removeInstallFailCode(String pkgName) {
        SerializedObject<Map> installFailCode = new SerializedObject<Map>(StoragePathUtil.getFilePath(INSTALL_FAIL_RECORD_FILE));
        Map<String, Integer> errorCodeMap = (Map<String, Integer>) installFailCode.read();
        if (errorCodeMap == null || errorCodeMap.isEmpty()) {
            return;
        }
        errorCodeMap.remove(pkgName);
        installFailCode.write(errorCodeMap);
    }

    /**
     * Same early return and write-back as removeInstallFailCode, but on the reinstall list file.
     */
    public static void removeReInstallItem(String packageName) {
        SerializedObject<Map> reInstallItemStroage = new SerializedObject<Map>(StoragePathUtil.getFilePath(RE_INSTALL_LIST_FILE));
        Map<String, ReInstallInfo> packageViewMap = (Map<String, ReInstallInfo>) reInstallItemStroage.read();
        if (packageViewMap == null || packageViewMap.isEmpty()) {
            return;
        }
        packageViewMap.remove(packageName);
        reInstallItemStroage.write(packageViewMap);
    }

    /**
     * Adds or replaces one entry in the shared static detail map. Passing DEFAULT_ERROR_CODE
     * changes the fallback text for every unmapped code. stringId must be a valid string resource,
     * because formatErrorText passes it straight to Context.getString.
     */
    public static void putErrorDetailStringId(int errorCode, int stringId) {
        errorDetailStrings.put(errorCode, stringId);
    }

    /**
     * Returns null in three cases: the file yields no map, the map is empty, or the package has no
     * entry. Callers cannot tell these cases apart.
     */
    public static ReInstallInfo getReInstallItem(String pkgName) {
        SerializedObject<Map> reInstallItemStroage = new SerializedObject<Map>(StoragePathUtil.getFilePath(RE_INSTALL_LIST_FILE));
        Map<String, ReInstallInfo> packageViewMap = (Map<String, ReInstallInfo>) reInstallItemStroage.read();
        if (packageViewMap == null || packageViewMap.isEmpty()) {
            return null;
        }
        return packageViewMap.get(pkgName);
    }

    /**
     * The null check and the assignment both run inside the lock, so two first calls on different
     * threads still end up with one instance. The instance is then kept in the static field for as
     * long as the class stays loaded.
     */
    public static InstallFailManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new InstallFailManager();
            }
            return instance;
        }
    }

    /**
     * Returns the boxed code or null. Null means no map, an empty map or no entry for pkgName, so
     * unboxing the result without a null check can throw.
     */
    public static Integer getInstallFailCode(String pkgName) {
        SerializedObject<Map> installFailCode = new SerializedObject<Map>(StoragePathUtil.getFilePath(INSTALL_FAIL_RECORD_FILE));

        Map<String, Integer> errorCodeMap = (Map<String, Integer>) installFailCode.read();
        if (errorCodeMap == null || errorCodeMap.isEmpty()) {
            return null;
        }
        return errorCodeMap.get(pkgName);
    }

    /**
     * Returns a two-element label array, or null. Checks run in this order: -22 first, then any
     * code outside nonRetryableCodes, then the four group arrays. Example: -4 is in
     * nonRetryableCodes and not in retryableCodes or pendingCodes, but it is in storageErrorCodes,
     * so it gets primary plus storage. -5 is not in nonRetryableCodes, so it gets retry plus
     * secondary.
     */
    public String[] getButtonLabels(int errorCode, Context context) {

        // -22 is not in nonRetryableCodes, so it must be handled before isRetryableCode. With the
        // simplified-prompt flag off, it gets the same retry pair the next branch would give it.
        // With the flag on, it gets primary plus the simplified label.
        if (-22 == errorCode) {
            if (InstallFailConfig.getInstance().isSimplifiedPrompt()) {
                return new String[] {
                    context.getString(R.string.install_fail_button_primary), context.getString(R.string.install_fail_button_simplified),
                };
            }
            return new String[] {
                context.getString(R.string.install_fail_button_retry), context.getString(R.string.install_fail_button_secondary),
            };
        }
        // 不在 nonRetryableCodes 中的错误码
        if (isRetryableCode(errorCode)) {
            return new String[] {
                context.getString(R.string.install_fail_button_retry), context.getString(R.string.install_fail_button_secondary),
            };
        } else if (isRetryableGroupCode(errorCode)) {
            return new String[] {
                context.getString(R.string.install_fail_button_primary), context.getString(R.string.install_fail_button_secondary),
            };
        } else if (isPendingCode(errorCode)) {
            return new String[] {
                context.getString(R.string.install_fail_button_primary), context.getString(R.string.install_fail_button_secondary),
            };
        } else if (isStorageErrorCode(errorCode)) {
            return new String[] {
                context.getString(R.string.install_fail_button_primary), context.getString(R.string.install_fail_button_storage),
            };
        } else if (isSingleErrorCode(errorCode)) {
            return getDefaultButtonLabels(context);
        } else {
            // Reached only by a code that is in nonRetryableCodes but in none of the four group
            // arrays. With the arrays as shown, every listed code matches a group. Adding a code
            // to nonRetryableCodes alone would make this method return null for it.
            return null;
        }
    }

    /**
     * Returns primary plus the default label. It is also the result getButtonLabels gives for
     * codes in defaultButtonCodes, which holds only -8.
     */
    public String[] getDefaultButtonLabels(Context context) {
        return new String[] {
            context.getString(R.string.install_fail_button_primary), context.getString(R.string.install_fail_button_default),
        };

    }

    /**
     * Each builder returns null when the code is not in its group, so the first non-null result
     * wins and the fallback always supplies an array. The groups are disjoint as written, so the
     * order matters only if a code is added to two builders. Example: -11 misses the signature,
     * device and SDK builders and is caught by buildStorageMessages with four steps. -4 is in no
     * builder and gets the three generic fallback steps.
     */
    public String[] getFailureMessages(Context context, int errorCode) {
        String[] failureMsgs;
        // 依次尝试各组错误码的提示步骤
        failureMsgs = buildSignatureMessages(context, errorCode);
        if (failureMsgs != null) {
            return failureMsgs;
        }

        failureMsgs = buildDeviceMessages(context, errorCode);
        if (failureMsgs != null) {
            return failureMsgs;
        }

        failureMsgs = buildSdkVersionMessages(context, errorCode);
        if (failureMsgs != null) {
            return failureMsgs;
        }

        failureMsgs = buildStorageMessages(context, errorCode);
        if (failureMsgs != null) {
            return failureMsgs;
        }

        failureMsgs = buildVersionMessages(context, errorCode);
        if (failureMsgs != null) {
            return failureMsgs;
        }

        // 其余错误码
        return buildFallbackMessages(context, errorCode);
    }

    /**
     * Passes an empty argument array so that formatErrorText takes its branch without format
     * arguments.
     */
    public String getErrorText(int errorCode, Context context) {
        return formatErrorText(errorCode, context, new Object[0]);
    }

    /**
     * Looks up the detail resource and falls back to the DEFAULT_ERROR_CODE entry. When formatArgs
     * is null or empty, Context.getString is called with the ID alone. Otherwise the arguments
     * fill the resource's format placeholders. If the default entry were missing, res would be
     * null and intValue would throw.
     */
    public String formatErrorText(int errorCode, Context context, Object... formatArgs) {
        Integer res = errorDetailStrings.get(errorCode);
        if (res == null) {
            res = errorDetailStrings.get(DEFAULT_ERROR_CODE);
        }
        if (formatArgs == null || formatArgs.length <= 0) {
            return context.getString(res.intValue());
        }
        return context.getString(res.intValue(), formatArgs);
    }

    /**
     * Builds the reason text followed by the code text in parentheses. The reason falls back to
     * the default, but the parentheses always show the code that was passed. Example: -107 gives
     * the reason_106 text followed by install_fail_error_code formatted with -107. An unmapped 5
     * gives the default reason with 5 in the parentheses.
     */
    public String getErrorDescription(int errorCode, Context context) {
        Integer resId = errorStrings.get(errorCode);
        if (resId == null) {
            resId = errorStrings.get(DEFAULT_ERROR_CODE);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(resId.intValue()));
        sb.append(" (").append(context.getString(R.string.install_fail_error_code, errorCode)).append(')');
        return sb.toString();
    }

    /**
     * Uses the same lookup and default fallback as getErrorDescription, but returns only the
     * reason text, without the code suffix.
     */
    public String getErrorMessage(int errorCode, Context context) {
        Integer resId = errorStrings.get(errorCode);
        if (resId == null) {
            resId = errorStrings.get(DEFAULT_ERROR_CODE);
        }
        return context.getString(resId.intValue());
    }

    /**
     * This and the three checks below are public linear scans, each testing membership in one
     * small fixed array. Callers can therefore test a group directly instead of going through
     * getButtonLabels.
     */
    public boolean isPendingCode(int errorCode) {
        for (int code : pendingCodes) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every code in retryableCodes is also in nonRetryableCodes. In getButtonLabels these codes
     * reach this check only because isRetryableCode returned false for them.
     */
    public boolean isRetryableGroupCode(int errorCode) {
        for (int code : retryableCodes) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Membership in storageErrorCodes, which holds only -4; in getButtonLabels these codes get the
     * storage label.
     */
    public boolean isStorageErrorCode(int errorCode) {
        for (int code : storageErrorCodes) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Membership in defaultButtonCodes, which holds only -8; in getButtonLabels such codes get
     * getDefaultButtonLabels.
     */
    public boolean isSingleErrorCode(int errorCode) {
        for (int code : defaultButtonCodes) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers -101, -102, -105 to -107 and -11. Each step string gets its 1-based position as the
     * first format argument, so inserting a step means renumbering the steps after it. The two
     * multi-case branches build the same three steps. -11 adds its own first step and shifts those
     * three shared steps to positions 2 to 4.
     */
    private String[] buildStorageMessages(Context context, int errorCode) {
        String[] failureMessages;
        // App name and package name come from the AppInfoProvider singleton, not from any
        // argument. They are read before the switch, so they are fetched even when the code does
        // not match.
        String appName = AppInfoProvider.getInstance().getAppName();
        String packageName = AppInfoProvider.getInstance().getPackageName();
        switch (errorCode) {
            case -101:
            case -102:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_common, 1),
                    context.getString(R.string.install_fail_step_package, 2, packageName),
                    context.getString(R.string.install_fail_step_feedback, 3, appName)
                };
                return failureMessages;

            case -105:
            case -106:
            case -107:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_common, 1),
                    context.getString(R.string.install_fail_step_package, 2, packageName),
                    context.getString(R.string.install_fail_step_feedback, 3, appName)
                };
                return failureMessages;
            case -11:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_11, 1),
                    context.getString(R.string.install_fail_step_common, 2),
                    context.getString(R.string.install_fail_step_package, 3, packageName),
                    context.getString(R.string.install_fail_step_feedback, 4, appName)
                };
                return failureMessages;
        }
        return null;
    }

    /**
     * -9 reuses the -12 step text as its second step and has no package step. -14 and -12 have
     * only two steps, so their feedback step is numbered 2.
     */
    private String[] buildSignatureMessages(Context context, int errorCode) {
        String[] failureMessages;
        String appName = AppInfoProvider.getInstance().getAppName();
        String packageName = AppInfoProvider.getInstance().getPackageName();

        switch (errorCode) {
            case -17:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_17, 1),
                    context.getString(R.string.install_fail_step_package, 2, packageName),
                    context.getString(R.string.install_fail_step_feedback, 3, appName)
                };
                return failureMessages;
            case -9:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_9, 1),
                    context.getString(R.string.install_fail_step_12, 2),
                    context.getString(R.string.install_fail_step_feedback, 3, appName)
                };
                return failureMessages;
            case -16:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_16, 1),
                    context.getString(R.string.install_fail_step_package, 2, packageName),
                    context.getString(R.string.install_fail_step_feedback, 3, appName)
                };
                return failureMessages;
            case -14:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_14, 1),
                    context.getString(R.string.install_fail_step_feedback, 2, appName)
                };
                return failureMessages;
            case -12:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_12, 1),
                    context.getString(R.string.install_fail_step_feedback, 2, appName)
                };
                return failureMessages;
            default:
                return null;
        }
    }

    /**
     * The package name is fetched only inside the -2, -3 and -6 case, the only case here that uses
     * it. All three codes get the same two steps.
     */
    private String[] buildDeviceMessages(Context context, int errorCode) {
        String[] failureMessages;
        String appName = AppInfoProvider.getInstance().getAppName();
        switch (errorCode) {
            case -2:
            case -3:
            case -6:
                String packageName = AppInfoProvider.getInstance().getPackageName();
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_package, 1, packageName),
                    context.getString(R.string.install_fail_step_feedback, 2, appName)
                };
                return failureMessages;
            case -15:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_15, 1),
                    context.getString(R.string.install_fail_step_feedback, 2, appName)
                };
                return failureMessages;
            case -23:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_23, 1),
                    context.getString(R.string.install_fail_step_23_next, 2),
                    context.getString(R.string.install_fail_step_feedback, 3, appName)
                };
                return failureMessages;
            case -21:
            case -22:
                // With the simplified-prompt flag on, both -21 and -22 return one message with no
                // step number. The flag is read at call time, so it can differ from what
                // getButtonLabels saw if it changes between the two calls.
                if (InstallFailConfig.getInstance().isSimplifiedPrompt()) {
                    failureMessages = new String[] {
                        context.getString(R.string.install_fail_simplified_message)
                    };
                } else {
                    failureMessages = new String[] {
                        context.getString(R.string.install_fail_step_21, 1),
                        context.getString(R.string.install_fail_step_21_next, 2),
                        context.getString(R.string.install_fail_step_feedback, 3, appName)
                    };
                }
                return failureMessages;
            default:
                return null;
        }
    }

    /**
     * -108, -109 and -103 get two steps with no package step. The version step for -24 is
     * formatted with an empty string.
     */
    private String[] buildVersionMessages(Context context, int errorCode) {
        String[] failureMessages;
        String appName = AppInfoProvider.getInstance().getAppName();
        String packageName = AppInfoProvider.getInstance().getPackageName();
        switch (errorCode) {
            case -108:
            case -109:
            case -103:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_common, 1),
                    context.getString(R.string.install_fail_step_feedback, 2, appName)
                };
                return failureMessages;
            case -18:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_18, 1),
                    context.getString(R.string.install_fail_step_package, 2, packageName),
                    context.getString(R.string.install_fail_step_feedback, 3, appName)
                };
                return failureMessages;
            case -20:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_20, 1),
                    context.getString(R.string.install_fail_step_package, 2, packageName),
                    context.getString(R.string.install_fail_step_feedback, 3, appName)
                };
                return failureMessages;
            case -24:
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_24, 1),
                    context.getString(R.string.install_fail_step_version, 2, ""),
                    context.getString(R.string.install_fail_step_feedback, 3, appName)
                };
                return failureMessages;

            default:
                return null;
        }
    }

    /**
     * Starts from null and lets unmatched codes fall out of the switch, so no default branch is
     * needed. Matched codes get three steps whose version step is formatted with the fixed literal
     * "6.0", not with a value read at run time. The app name is read only for matched codes.
     */
    private String[] buildSdkVersionMessages(Context context, int errorCode) {
        String[] failureMessages = null;
        switch (errorCode) {
            case -10:
            case -104:
            case -7:
            case -5:
            case -1:
            case -26:
            case -25:
                String appName = AppInfoProvider.getInstance().getAppName();
                failureMessages = new String[] {
                    context.getString(R.string.install_fail_step_system, 1),
                    context.getString(R.string.install_fail_step_version, 2, "6.0"),
                    context.getString(R.string.install_fail_step_feedback, 3, appName)
                };
        }
        return failureMessages;
    }

    /**
     * Always returns a three-element array. For -110 the first step takes the app name. Every
     * other code gets the generic steps, with the install_fail_fallback_package resource text in
     * place of the provider's package name.
     */
    private String[] buildFallbackMessages(Context context, int errorCode) {
        String appName = AppInfoProvider.getInstance().getAppName();
        String[] failureMessages;

        if (errorCode == -110) {
            failureMessages = new String[] {
                context.getString(R.string.install_fail_step_110, 1, appName),
                context.getString(R.string.install_fail_step_110_next, 2),
                context.getString(R.string.install_fail_step_feedback, 3, appName)
            };
        } else {
            failureMessages = new String[] {
                context.getString(R.string.install_fail_step_common, 1),
                context.getString(R.string.install_fail_step_package, 2, context.getString(R.string.install_fail_fallback_package)),
                context.getString(R.string.install_fail_step_feedback, 3, appName)
            };
        }

        return failureMessages;
    }

    /**
     * Interface fields are implicitly public static final, so these are shared string constants.
     * The enclosing class does not read any of them.
     */
    public interface InstallFailKeys {

        String errorCodeKey = "error_code";
        String conflictingAppNameKey = "conflicting_app_name";
        String conflictingPkgKey = "conflicting_pkg";
        String appNameKey = "app_name";
        String pkgNameKey = "pkgName";
        String iconUrlKey = "icon_url";
        String messageChangeAction = "com.huawei.appmarket.support.pm.PackageViewStatusManager.message.change";
    }
}
