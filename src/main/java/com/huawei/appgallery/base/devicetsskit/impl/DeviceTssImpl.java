/*
 * Singleton context initializer that makes sure a virtual device id gets fetched. init skips the
 * work when the context is null or a UDID can be read by reflection. It also skips it when the
 * stored vudid is non-empty and was saved less than five days ago. Otherwise it asks the HMS TSS
 * client for a device id. On success, the listener writes the fetch time and, for id type 11, the
 * id value into the preferences file that isVudidExpired reads; failures are only logged.
 */
package com.huawei.appgallery.base.devicetsskit.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;
import com.huawei.hms.support.api.tss.HmsTss;
import com.tortetia.litegames.ContextInitializer;
import com.tortetia.litegames.DeviceKit;
import com.tortetia.litegames.Logger;
import com.tortetia.litegames.RomInfoProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

@Singleton
@ApiDefine(uri = ContextInitializer.class)
public class DeviceTssImpl implements ContextInitializer {
    @Override
    public void init(Context context) {
        Logger logger = DeviceKit.INSTANCE;
        logger.i("DeviceTssKitImpl", "getVudidAsync.");
        if (context == null) {
            logger.i("DeviceTssKitImpl", "context is null.");
            return;
        }

        String udid = getUdid();
        if (!TextUtils.isEmpty(udid)) {
            logger.i("DeviceTssKitImpl", "udid is available.");
            return;
        }

        if (!isVudidExpired(context)) {
            logger.i("DeviceTssKitImpl", "interval time is less than threshold.");
            return;
        }

        // The request is asynchronous: init returns at once, and one of the two listeners runs
        // later.
        HmsTss.getTssClient(context).getDeviceId(new GetDeviceIdRequ())
                .addOnSuccessListener(new MyOnSuccessListener(context))
                .addOnFailureListener(new DeviceIdFailureListener());
    }

    private String getUdid() {
        try {
            // The class name is passed through RomInfoProvider.getClassPath before the lookup; any
            // exception from the lookup or the call gives an empty string, which sends init on to
            // the expiry check.
            Class classMirror = Class.forName(RomInfoProvider.getClassPath("com.huawei.android.os.BuildEx"));
            Method udid = classMirror.getMethod("getUDID");

            // 获取到UDID
            Object udidReturn = udid.invoke(classMirror);
            return udidReturn instanceof String ? (String) udidReturn : "";
        } catch (Exception e) {
            DeviceKit.INSTANCE.e("DeviceTssKitImpl", "get udid fail.", e);
            return "";
        }
    }

    private boolean isVudidExpired(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.huawei.appgallery.os.HwDeviceIdEx", Context.MODE_PRIVATE);
        // 获取上一次更新虚拟设备id的时间
        long vudidTime = sp.getLong("vudid.time", 0L);
        String vudid = sp.getString("vudid", "");
        // 当间隔时间小于5天且虚拟id不为空时，不需要更新
        return (System.currentTimeMillis() - vudidTime) > 5 * 24 * 3600 * 1000L || TextUtils.isEmpty(vudid);
    }

    private static class MyOnSuccessListener implements OnSuccessListener<GetDeviceIdResp> {

        /**
         * Held weakly so the pending task does not keep the context alive; if the context is gone,
         * the result is dropped without saving.
         */
        private WeakReference<Context> contextRef;

        public MyOnSuccessListener(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onSuccess(GetDeviceIdResp getDeviceIdResp) {
            int retCode = getDeviceIdResp.getRtnCode();
            int idType = getDeviceIdResp.getIdType();
            Logger logger = DeviceKit.INSTANCE;
            logger.i("DeviceTssKitImpl", "TSS getDeviceId retCode=" + retCode + "&idType=" + idType);

            if (contextRef == null) {
                logger.i("DeviceTssKitImpl", "onSuccess mcontext is null.");
                return;
            }
            Context mContext = contextRef.get();
            if (mContext == null) {
                logger.i("DeviceTssKitImpl", "onSuccess mcontext.get() is null.");
                return;
            }
            SharedPreferences sp = mContext.getSharedPreferences("com.huawei.appgallery.os.HwDeviceIdEx", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The time is saved for every response, even when the id type is not 11 and no id is
            // stored; vudid then stays empty, so isVudidExpired still reports expired on the next
            // init.
            editor.putLong("vudid.time", System.currentTimeMillis());
            if (getDeviceIdResp.getIdType() == 11) {
                editor.putString("vudid", getDeviceIdResp.getIdValue());
            }
            // apply writes to disk asynchronously and does not block the callback thread.
            editor.apply();
        }
    }

    private static class DeviceIdFailureListener implements OnFailureListener {
        @Override
        public void onFailure(Exception e) {
            // For an ApiException, the status code and message are logged as well; any other
            // exception logs only its message.
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                DeviceKit.INSTANCE.e("DeviceTssKitImpl", "statusCode" + apiException.getStatusCode()
                        + "message" + apiException.getLocalizedMessage(), e);
            } else {
                DeviceKit.INSTANCE.e("DeviceTssKitImpl", e.getLocalizedMessage(), e);
            }
        }
    }
}
