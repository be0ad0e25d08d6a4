package com.huawei.fastapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.webapp.module.fontface.FontTypeFaceUtils;
import com.huawei.quickgame.quickmodule.api.module.devices.AaidInstance;
import com.huawei.fastapp.api.utils.EMUISupportUtil;
import com.huawei.fastapp.car.CarUtilProxy;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * Get device type, basic configuration information, system information tool class.
 */

public class DeviceInfoUtil {
    private static final String TAG = "DeviceInfoUtil";
    /**
     * Cached advertising-ID result shared by both getOaid overloads; once it is non-null it is
     * returned without starting another lookup.
     */
    private static AdvertisingIdClient.Info info;


    /**
     * get aaid
     *
     * @param appId appId
     * @return AAID
     */
    public static String getAAID(Context context, String appId) {
        return AaidInstance.getInstance().getAAId(context, appId);
    }

    /**
     * get AndroidId
     *
     * @param context context
     * @return String
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "getAndroidId: context is null");
            return "";
        }
        // Only a null context gives an empty string; otherwise the value comes straight from the
        // secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * get DevId
     *
     * @param context context
     * @return String
     */
    public static String getDevId(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "getDevId：context is null");
            return "";
        }
        // The service lookup may return something other than a TelephonyManager; any such result
        // falls through to the empty string.
        Object telephoneManager = context.getSystemService(Context.TELEPHONY_SERVICE);

        TelephonyManager manager = null;
        if (telephoneManager instanceof TelephonyManager) {
            manager = (TelephonyManager) telephoneManager;
        }
        if (manager != null) {
            return manager.getDeviceId();
        }
        return "";
    }

    /**
     * get DevIdSHAOrUuid
     *
     * @param context context
     * @return String
     */
    public static String getDevIdSHAOrUuid(Context context) {

        String devId = getDevId(context);
        String dent;

        // A non-empty device ID is returned as its SHA-256 hash, but the fallback unique ID is
        // returned unhashed, so the two branches give differently shaped values.
        if (TextUtils.isEmpty(devId)) {
            dent = getUDIDorIMEI(context);
            FastLogUtils.i(TAG, "getDevIdOrUuid");
            return dent;
        }
        return CommonUtils.sha256Hex(devId);
    }

    /**
     * get DeviceId RealType
     *
     * @param context context
     * @return int
     */
    public static int getDeviceIdRealType(Context context) {
        if (context == null) {
            // -1 marks a missing context; otherwise realType comes from the unique ID lookup.
            return -1;
        }
        HwDeviceIdEx huaweiDeviceId = new HwDeviceIdEx(context.getApplicationContext());
        HwDeviceIdEx.UniqueId t = huaweiDeviceId.getUniqueId();
        FastLogUtils.d(TAG, "getUniqueId.realType :" + t.realType);
        return t.realType;
    }

    /**
     * isHuaweiDevice
     *
     * @return boolean
     */
    public static boolean isHuaweiDevice() {
        // The property is read separately for the log line and for the comparison; the match
        // ignores case.
        FastLogUtils.i(TAG, "DEVICE " + CommonUtils.getSystemProperty("ro.product.manufacturer"));
        return "HUAWEI".equalsIgnoreCase(CommonUtils.getSystemProperty("ro.product.manufacturer"));
    }

    /**
     * isHonorDevice
     *
     * @return boolean
     */
    public static boolean isHonorDevice() {
        FastLogUtils.i(TAG, "DEVICE " + CommonUtils.getSystemProperty("ro.product.manufacturer"));
        return "HONOR".equalsIgnoreCase(CommonUtils.getSystemProperty("ro.product.manufacturer"));
    }

    /**
     * get getUDID
     *
     * @param context context
     * @return UniqueId
     */
    public static HwDeviceIdEx.UniqueId getUDID(Context context) {
        // The context must be non-null here; this reads getUniqueIdOrigin rather than getUniqueId.
        HwDeviceIdEx huaweiDeviceId = new HwDeviceIdEx(context.getApplicationContext());
        HwDeviceIdEx.UniqueId t = huaweiDeviceId.getUniqueIdOrigin();
        FastLogUtils.d(TAG, "getUDID :" + t);
        return t;
    }

    /**
     * get the id of the device's unique id
     *
     * @param context context
     * @return String
     */
    public static String getUDIDorIMEI(Context context) {
        // Returns only the id field of the unique ID; context must be non-null.
        return getUniqueId(context).id;
    }

    /**
     * get UniqueId
     *
     * @param context context
     * @return UniqueId
     */
    public static HwDeviceIdEx.UniqueId getUniqueId(Context context) {
        HwDeviceIdEx huaweiDeviceId = new HwDeviceIdEx(context.getApplicationContext());
        HwDeviceIdEx.UniqueId t = huaweiDeviceId.getUniqueId();
        FastLogUtils.d(TAG, "getUniqueId :" + t);
        return t;
    }


    /**
     * get UserId
     *
     * @param context     context
     * @param certificate certificate
     * @return String
     */
    public static String getUserId(Context context, String certificate) {
        if (context == null || certificate == null) {
            FastLogUtils.e(TAG, "getUserId: context is null or certificate is null ");
            return "";
        }
        String devId = getAndroidId(context);

        // The hash input is the Android ID followed directly by the certificate with no separator,
        // so the same device and certificate always give the same user ID.
        return FontTypeFaceUtils.getSHA256StrJava(devId + certificate);
    }

    /**
     * is land scape
     *
     * @param context context
     * @return boolean
     */
    public static boolean isLandscape(Context context) {
        // Context must be non-null.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * determine whether the network is connected
     *
     * @param context context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "check network status failed: context is empty");
            return false;
        }
        // Stays false when the service or the active network info is missing; only isAvailable()
        // of the active network can make it true.
        boolean isAvailable = false;
        ConnectivityManager manager = null;
        Object connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager instanceof ConnectivityManager) {
            manager = (ConnectivityManager) connectivityManager;
        }
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isAvailable = networkInfo.isAvailable();
            } else {
                FastLogUtils.eF(TAG, "Network NotAvailable: cannot obtain network info from connectivity manager");
            }
        } else {
            FastLogUtils.eF(TAG, "check network status failed: cannot obtain system service connectivity");
        }
        return isAvailable;
    }

    /**
     * determine whether the system has an EMUI version
     *
     * @return boolean
     */
    public static boolean isHuaweiRom() {
        return EMUISupportUtil.getInstance().getEmuiLevel() > 0;
    }

    /**
     * determine whether the host app is a car app
     *
     * @return boolean
     */
    public static boolean isAutoDevice(Context context) {
        // The context argument is not used; the answer comes only from the host app type.
        return HostUtil.isHostAppTypeSet();
    }

    /**
     * determine whether the host is volvo 11
     *
     * @param context context
     * @return boolean
     */
    public static boolean isVolvo11(Context context) {
        return CarUtilProxy.getUtil().isVolvo11(context);
    }

    /**
     * determine whether the host is volvo 9
     *
     * @param context context
     * @return boolean
     */
    public static boolean isVolvo9(Context context) {
        return CarUtilProxy.getUtil().isVolvo9(context);
    }

    /**
     * determine whether the host is weima 3
     *
     * @return boolean
     */
    public static boolean isWeiMa3() {
        // The model check is consulted only when the host app is a car app; otherwise false.
        if (HostUtil.isHostAppTypeSet()) {
            return CarUtilProxy.getUtil().isWeiMa3();
        }
        return false;
    }

    /**
     * get OaId host oaid
     *
     * @param cxt cxt
     * @return AdvertisingIdClient.Info
     */
    public static AdvertisingIdClient.Info getOaid(Context cxt) {
        // The lookup runs on its own thread while the calling thread waits in join(), so this
        // overload blocks until the lookup ends.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(cxt);
                } catch (IOException e) {
                    FastLogUtils.e("info ");

                }
            }
        };
        // Only a successful lookup is cached; after an IOException info stays null and the next
        // call tries again.
        if (info == null) {
            Thread thread = new Thread(runnable, "getAdvertisingIdInfo_thread");
            thread.start();
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                    FastLogUtils.e("getOaid uncaughtException " + e.getMessage());
                }
            });
            try {
                // An interrupt ends the wait early and the current value of info, possibly still
                // null, is returned.
                thread.join();
            } catch (InterruptedException e) {
                FastLogUtils.e("info ");
            }
        }
        return info;
    }

    /**
     * IAdvertisingIdGot
     */
    public interface IAdvertisingIdGot {
        /**
         * callback
         *
         * @param advertisingIdInfo AdvertisingIdInfo
         */
        void onGotAdvertisingId(AdvertisingIdClient.Info advertisingIdInfo);
    }

    /**
     * asyn oaid
     *
     * @param cxt      cxt
     * @param callback callback
     */
    public static void getOaid(final Context cxt, final IAdvertisingIdGot callback) {
        // Runs the blocking overload inside a task on ThreadUtil and hands the result, possibly
        // null, to the callback from that task.
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info info = getOaid(cxt);
                if (null != callback) {
                    callback.onGotAdvertisingId(info);
                }

            }
        });
    }


    /**
     * get mac Address
     *
     * @return String
     */
    public static String getMacAddress() {
        // Always returns this fixed string; no hardware address is read.
        return "02:00:00:00:00:00";
    }
}
