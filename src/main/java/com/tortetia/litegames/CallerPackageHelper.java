/*
 * Finds the package name of the app that launched an activity. Both public lookups first ask the
 * activity for its calling package and, when that is empty or skipped, fall back to reflective
 * calls into the platform activity manager keyed by the activity's token. getCallerPackage asks
 * the manager for the launching package directly, with separate paths for SDK levels from O and
 * below O. getCallingPackageName asks for the launching uid, maps it to packages, and uses the
 * activity's referrer to choose among several packages that share that uid. Each reflective helper
 * catches its own exceptions, logs a short reason and returns an empty string instead of throwing.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallerPackageHelper {

    /**
     * Returns "" for a null activity; otherwise it returns the platform's calling package, or the
     * uid-based lookup when that is empty.
     */
    public static String getCallingPackageName(Activity activity) {
        String pkgName = "";
        if (activity != null) {
            pkgName = activity.getCallingPackage();
            if (TextUtils.isEmpty(pkgName)) {
                //getCallingPackage返回为空时，反射获取一下
                pkgName = getCallerPackageByUid(activity);
            }
        }
        return pkgName;
    }

    /**
     * When mCheckCaller is false the platform's calling package is never consulted, so the result
     * always comes from the token-based lookup.
     */
    public static String getCallerPackage(Activity activity, boolean mCheckCaller) {
        String resultPkg = "";
        if (activity != null) {
            if (mCheckCaller) {
                resultPkg = activity.getCallingPackage();
            }
            if (TextUtils.isEmpty(resultPkg)) {
                // Android O moved the service accessor, so the token lookup picks the reflective
                // path by SDK level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    resultPkg = getCallerPackageByTokenAboveO(activity);
                } else {
                    resultPkg = getCallerPackageByTokenUnderO(activity);
                }
            }
        }
        // Logged on every call, including the empty result for a null activity.
        AppLogger2.logInfo("ActivityHelper", "getCallerPackageByToken:" + resultPkg);
        return resultPkg;
    }

    /**
     * From O on, the service comes from ActivityManager.getService and is asked for the package
     * that launched this activity's token.
     */
    private static String getCallerPackageByTokenAboveO(Activity activity) {
        String classListStr = "getCallerPackageByTokenAboveO Exception";
        try {
            Class mActivityManagerClass = Class.forName("android.app.ActivityManager");
            Method getServiceMethod = mActivityManagerClass.getMethod("getService");
            // getService is static, so Method.invoke ignores the receiver argument passed here.
            Object mAM = getServiceMethod.invoke(ActivityManager.class);
            Class mIActivityManagerClass = Class.forName("android.app.IActivityManager");
            Method getLaunchedFromPackageMethod =
                    mIActivityManagerClass.getMethod("getLaunchedFromPackage", IBinder.class);
            Class mActivityClass = Class.forName("android.app.Activity");
            Method getActivityTokenMethod = mActivityClass.getMethod("getActivityToken");
            IBinder mAT = (IBinder) getActivityTokenMethod.invoke(activity);
            // The package string is returned as the service gives it, so it may be null.
            return (String) getLaunchedFromPackageMethod.invoke(mAM, mAT);
        } catch (ClassNotFoundException e) {
            classListStr = "getCallerPackageByTokenAboveO ClassNotFoundException";
        } catch (NoSuchMethodException e) {
            classListStr = "getCallerPackageByTokenAboveO NoSuchMethodException";
        } catch (IllegalAccessException e) {
            classListStr = "getCallerPackageByTokenAboveO IllegalAccessException";
        } catch (InvocationTargetException e) {
            classListStr = "getCallerPackageByTokenAboveO InvocationTargetException";
        } catch (Exception e) {
            // do nothing
        }
        // Reached only after an exception was caught; the message records which kind it was.
        AppLogger2.logInfo("ActivityHelper", classListStr);
        return "";
    }

    /**
     * Below O, the same question is put to the service object returned by
     * ActivityManagerNative.getDefault.
     */
    private static String getCallerPackageByTokenUnderO(Activity activity) {
        String classListStr = "getCallerPackageByTokenUnderO Exception";
        try {
            Class mActivityManagerClass = Class.forName("android.app.ActivityManagerNative");
            Method getDefaultMethod = mActivityManagerClass.getDeclaredMethod("getDefault");
            // A null receiver works because getDefault is static.
            Object mActivityManagerNative = getDefaultMethod.invoke(null);
            // The method is looked up on the runtime class of the returned service object rather
            // than on a named interface.
            Method getLaunchedFromPackageMethod = mActivityManagerNative.getClass().getMethod(
                    "getLaunchedFromPackage", IBinder.class);

            Class mActivityClass = Class.forName("android.app.Activity");
            Method getActivityTokenMethod = mActivityClass.getMethod("getActivityToken");
            IBinder mActivityObj = (IBinder) getActivityTokenMethod.invoke(activity);
            return (String) getLaunchedFromPackageMethod.invoke(mActivityManagerNative, mActivityObj);
        } catch (ClassNotFoundException e) {
            classListStr = "getCallerPackageByTokenUnderO ClassNotFoundException";
        } catch (NoSuchMethodException e) {
            classListStr = "getCallerPackageByTokenUnderO NoSuchMethodException";
        } catch (IllegalAccessException e) {
            classListStr = "getCallerPackageByTokenUnderO IllegalAccessException";
        } catch (InvocationTargetException e) {
            classListStr = "getCallerPackageByTokenUnderO InvocationTargetException";
        } catch (Exception e) {
            // do nothing
        }
        AppLogger2.logInfo("ActivityHelper", classListStr);
        return "";
    }

    /**
     * Asks the activity manager for the uid that launched this activity's token, then turns that
     * uid into a package name through the PackageManager.
     */
    private static String getCallerPackageByUid(Activity activity) {
        String pkgName = "";
        String exptionName = "Get caller package InvocationTargetException";
        try {
            Class mActivityManagerClass = Class.forName("android.app.ActivityManager");
            Class mActivityClass = Class.forName("android.app.Activity");
            Class mIActivityManagerClass = Class.forName("android.app.IActivityManager");
            Method getServiceMethod = mActivityManagerClass.getMethod("getService");
            Method getActivityTokenMethod = mActivityClass.getMethod("getActivityToken");
            Method getLaunchedFromUidMethod = mIActivityManagerClass.getMethod("getLaunchedFromUid",
                    IBinder.class);
            // The reflective result is unboxed to int, so a null result throws
            // NullPointerException, which ends in the generic catch below.
            int globalLaunchUid = (int) getLaunchedFromUidMethod
                    .invoke(getServiceMethod.invoke(ActivityManager.class),
                            (IBinder) getActivityTokenMethod.invoke(activity));
            PackageManager packageManager = activity.getPackageManager();
            // Several packages can share one uid, so the array may hold more than one name.
            String[] pkgNameArray = packageManager.getPackagesForUid(globalLaunchUid);

            // 以下为相同Uid时的处理
            if (pkgNameArray != null && pkgNameArray.length > 0) {
                pkgName = findReferrerPackage(activity, pkgNameArray);
                // 遍历名称都返回null，则取第一个有效的名称返回
                if (TextUtils.isEmpty(pkgName)) {
                    // Example: a uid shared by packages A and B, with a referrer that matches
                    // neither, yields A.
                    return pkgNameArray[0];
                }
            }
            return pkgName;
        } catch (ClassNotFoundException e) {
            exptionName = "Get caller package ClassNotFoundException";
        } catch (NoSuchMethodException e) {
            exptionName = "Get caller package NoSuchMethodException";
        } catch (IllegalAccessException e) {
            exptionName = "Get caller package IllegalAccessException";
        } catch (InvocationTargetException e) {
            exptionName = "Get caller package InvocationTargetException";
        } catch (Exception e) {
            // Other exceptions, such as that NullPointerException, are logged at error level and
            // still give "".
            AppLogger2.logError("ActivityHelper", "Get caller package Exception");
            return pkgName;
        }
        AppLogger2.logInfo("ActivityHelper", exptionName);
        return pkgName;
    }

    /**
     * Reads Activity's private mReferrer field from the given context and returns the first
     * candidate equal to it, or null when none matches or the read fails. The context must be an
     * Activity; any other object makes Field.get throw IllegalArgumentException, which lands in
     * the RuntimeException catch.
     */
    private static String findReferrerPackage(Context context, String[] pkgNames) {
        Field referrer = null;
        boolean originalAccessible = false;
        String matchPkgName = null;
        try {
            Class activityClazz = Class.forName("android.app.Activity");
            referrer = activityClazz.getDeclaredField("mReferrer");
            // The original accessibility is saved so the finally block can restore it after the
            // forced read.
            originalAccessible = referrer.isAccessible();
            referrer.setAccessible(true);
            String caller = (String) referrer.get(context);
            for (String pkgName : pkgNames) {
                // A null referrer simply matches nothing, because equals returns false for null.
                if (pkgName.equals(caller)) {
                    matchPkgName = pkgName;
                    break;
                }
            }
        } catch (IllegalAccessException e) {
            AppLogger2.logInfo("ActivityHelper", "Get Activity referrer IllegalAccessException");
        } catch (NoSuchFieldException e) {
            AppLogger2.logInfo("ActivityHelper", "Get Activity referrer NoSuchFieldException");
        } catch (ClassNotFoundException e) {
            AppLogger2.logInfo("ActivityHelper", "Get Activity referrer ClassNotFoundException");
        } catch (RuntimeException e) {
            AppLogger2.logInfo("ActivityHelper", "Get Activity referrer RuntimeException");
        } catch (Exception e) {
            AppLogger2.logInfo("ActivityHelper", "Get Activity referrer Exception");
        } finally {
            //恢复访问权限
            if (referrer != null) {
                referrer.setAccessible(originalAccessible);
            }
        }
        return matchPkgName;
    }

    /**
     * Delegates unchanged to ActivityUtil.isActivityUnavailable.
     */
    public static boolean checkActivity(Activity activity) {
        return ActivityUtil.isActivityUnavailable(activity);
    }

}
