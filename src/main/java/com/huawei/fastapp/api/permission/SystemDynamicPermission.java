/*
 * Static entry point that forwards permission checks, requests, result delivery and cleanup to one
 * lazily created SystemDynamicPermissionImpl, whose class can be replaced through setImplClass.
 * Requests built here become RpkSDPRequest objects submitted to the implementation's queue. The
 * hosting Activity must forward its permission results through onRequestPermissionsResult so the
 * implementation can release the current request and start the next one. The QASDKInstance
 * overloads only pull an Activity out of the instance's context before delegating, while
 * isOnlyCoarseLocationGranted is a standalone check on a result pair that touches no shared state.
 */
package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.ISystemDPListener;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.Arrays;

/**
 * 系统权限管理。
 */
public class SystemDynamicPermission {
    private static final String TAG = "SystemDynamicPermission";

    /**
     * Cached implementation shared by every static method; it is created on the first getImpl call
     * and never replaced afterwards.
     */
    private static SystemDynamicPermissionImpl impl;

    /**
     * 自定义的权限管理实现类
     */
    private static Class<? extends SystemDynamicPermissionImpl> implClass;

    private SystemDynamicPermission() {
    }

    public static void dismissGuideDialogs(){
        SystemDynamicPermission.getImpl().dismissGuideDialogs();
    }


    /**
     * Returns false for a null context or an empty permission; a granted permission also clears
     * any recorded no-more-prompts mark for it through the listener.
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        return SystemDynamicPermission.getImpl().checkSelfPermission2(context, permission);
    }
    /**
     * 全局界面切换时清楚所有请求
     */
    public static void onActivityChange() {
        FastLogUtils.d(TAG, "activityChange()");
        // Drops the queued and current requests without calling their callbacks.
        SystemDynamicPermission.getImpl().onActivityChange();
    }
    public static void dismissAndProcessNext(){
        // Closes the reason dialog and releases the current request without a callback, then
        // starts the next queued one.
        SystemDynamicPermission.getImpl().dismissAndProcessNext();
    }
    private static void instantiateImpl(Class clz) {
        try {
            // Needs a public no-argument constructor; any failure is only logged and leaves impl
            // unchanged, so getImpl can fall back to the default class.
            impl = (SystemDynamicPermissionImpl) clz.getConstructor().newInstance();
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getSystemDynamicPermission Exception");
        }
    }

    /**
     * 全局界面切换时清楚所有请求
     */
    public static void clearAllRequest2() {
        FastLogUtils.d(TAG, "clearAllRequest()");
        // Same effect as onActivityChange, with extra logging around it.
        SystemDynamicPermission.getImpl().clearAllRequest3();
        FastLogUtils.d(TAG, "clearAllRequest() finish");
    }

    /**
     * Resolution order is the cached instance, then implClass if set, then the default class.
     * Because the result is cached, setImplClass only takes effect if it is called before the
     * first call that reaches here. If both instantiations fail, this returns null.
     */
    private static SystemDynamicPermissionImpl getImpl() {
        if (impl != null) {
            return impl;
        }
        if (implClass != null) {
            instantiateImpl(implClass);
        }
        if (impl == null) {
            instantiateImpl(SystemDynamicPermissionImpl.class);
        }
        return impl;
    }

    /**
     * Returns true only when coarse location was granted and fine location was denied or absent;
     * arrays of different lengths give false. A result of 0 is PERMISSION_GRANTED. Example: [FINE,
     * COARSE] with [-1, 0] sets precise 0 and imprecise 1, so true; with [0, 0] it gives false. A
     * permission listed twice keeps its last result.
     */
    public static boolean isOnlyCoarseLocationGranted(String[] permissions, int[] grantResults) {
        int j = permissions.length;
        int k = grantResults.length;
        int i = 0;
        if (j != k) {
            return false;
        }
        int precise = 0;
        int imprecise = 0;
        for (j = i; j < permissions.length; j++) {
            String permission = permissions[j];
            switch (permission) {
                default:
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                    precise = (grantResults[j] == 0) ? 1 : 0;
                    break;
                case "android.permission.ACCESS_COARSE_LOCATION":
                    imprecise = (grantResults[j] == 0) ? 1 : 0;
                    break;
            }
        }
        if (precise == 0 && imprecise != 0)
            return true;
        return false;
    }

    /**
     * 处理权限运行结果
     * @param activity
     * @param permissions 权限组
     * @param grantResults 权限申请结果
     *
     */

    public static void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG,
                "Activity:onRequestPermissionsResult()," + Arrays.toString(permissions) + "|" + Arrays.toString(grantResults));
        // Delegates to the final handler that dismisses the reason dialog, processes the results,
        // releases the current request and advances the queue; without this call, queued requests
        // stay blocked.
        SystemDynamicPermission.getImpl().onRequestPermissionsResult4(activity, permissions, grantResults);
    }

    /**
     * 处理权限运行结果
     * @param qASDKInstance
     * @param permissions 权限组
     * @param grantResults 权限申请结果
     *
     */
    @Deprecated
    public static void onRequestPermissionsResult(QASDKInstance qASDKInstance,
                                                        String[] permissions, int[] grantResults) {
        // A context that is not an Activity leaves activity null; the implementation then skips
        // result handling but still advances the queue.
        Activity activity = null;
        if (qASDKInstance != null && qASDKInstance.getContext() != null) {
            Context context = qASDKInstance.getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        onRequestPermissionsResult(activity, permissions, grantResults);

    }



    public static boolean canShowPermissionPrompt(Context paramContext, String paramString) {
        // The default implementation always returns false; only a subclass set through
        // setImplClass can change this.
        return SystemDynamicPermission.getImpl().checkPermission(paramContext, paramString);
    }
    /**
     * 应用权限管理
     * @param activity 当前实例activity
     * @param systemDynamicPermissions 权限
     * @param requestCode 调用方法标识
     * @param callback 回调
     */
    public static void requestPermissions(final Activity activity, @NonNull final String[] systemDynamicPermissions,
            @IntRange(from = 0) final int requestCode,  ISystemDynamicPermission.PermissionCallback callback) {
        // The request holds the Activity only weakly; a null or collected Activity makes the
        // implementation drop the request without calling back.
        SystemDynamicPermissionImpl.RpkSDPRequest rpkSDPRequest = new SystemDynamicPermissionImpl.RpkSDPRequest(
                activity, systemDynamicPermissions, requestCode, callback);
        SystemDynamicPermission.getImpl().submitRequest(rpkSDPRequest);
    }
    /**
     * 应用权限管理
     * @param instance 快应用实例
     * @param systemDynamicPermissions 权限
     * @param requestCode 调用方法标识
     * @param callback 回调
     */
    public static synchronized void requestPermissions(@NonNull final QASDKInstance instance,
            @NonNull final String[] systemDynamicPermissions, @IntRange(from = 0) final int requestCode,
             final ISystemDynamicPermission.PermissionCallback callback) {
        FastLogUtils.d(TAG, "requestPermissions()," + requestCode + "|" + Arrays.toString(systemDynamicPermissions));
        // A null context ends the call here without invoking the callback.
        if (instance.getContext() == null) {
            FastLogUtils.e(TAG, "requestPermissions(),input params invalid");
            return;
        }
        Context context = instance.getContext();
        Activity activityRef = null;
        // A non-Activity context passes null on, so the request is later rejected as invalid and
        // no callback is made.
        if (context instanceof Activity) {
            activityRef = (Activity) context;
        }
        SystemDynamicPermission.requestPermissions(activityRef, systemDynamicPermissions, requestCode, callback);
    }

    /**
     * Only consulted while impl is still null.
     */
    public static void setImplClass(Class<? extends SystemDynamicPermissionImpl> implClass) {
        SystemDynamicPermission.implClass = implClass;
    }

    /**
     * 设置系统权限监听器
     */
    public static void setSystemDynamicPermissionListener(ISystemDPListener iSystemDPListener) {
        // Without a listener, the implementation neither records nor checks no-more-prompts
        // permissions.
        SystemDynamicPermission.getImpl().setSystemDPListener(iSystemDPListener);
        FastLogUtils.iF(TAG, "setSystemDynamicPermissionListener " + SystemDynamicPermission.getImpl());
    }

    /**
     * Alias of the interface callback type, so callers can implement it through this class.
     */
    public interface PermissionCallback extends ISystemDynamicPermission.PermissionCallback{}
}
