/*
 * Gets the OAID on Oppo devices by binding the system open id service, asking it on the io
 * executor and then unbinding. The oaid field caches any non-null answer: once it is non-empty,
 * registerListener returns it without binding, and getOaid reads it.
 */
package com.tortetia.litegames;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * OAID of Oppo devices, asked from the system open id service through OaidServiceConnection and
 * OpenIdInterface. The service wants the caller's package name and the SHA-1 of its signature.
 */
public class OppoOaidImpl implements OaidProvider2 {
    private static final String TAG = "OppoOaidImpl";

    private static final String SERVICE_PACKAGE = "com.heytap.openid";

    private static final String SERVICE_CLASS = "com.heytap.openid.IdentifyService";

    private static final String SERVICE_ACTION = "action.com.heytap.openid.OPEN_ID_SERVICE";

    private static final String OAID_TYPE = "OUID";

    private String oaid = "";

    /**
     * A held non-empty OAID is handed on at once; else the service is bound and asked, and the
     * listener gets "" when binding or the request fails.
     */
    @Override
    public void registerListener(OaidFetcher.OaidCallback listener) {
        if (listener == null) {
            return;
        }
        if (!TextUtils.isEmpty(oaid)) {
            listener.onResult(oaid);
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
        final OaidServiceConnection connection = new OaidServiceConnection();
        // The callback gets the service binder; a null binder ends it without a request.
        boolean bound = connection.bindOaidService(intent, iBinder -> {
            if (iBinder == null) {
                return;
            }
            // The binder call leaves the main thread, where onServiceConnected runs.
            ExecutorManager.ioExecutor().execute(() -> {
                String result = requestOaid(iBinder);
                // Unbinding happens before the listener is told; the result is already held in a
                // local.
                unbind(connection);
                listener.onResult(result);
            });
        });
        // Only a failed bind answers "" at once; a successful bind answers later from the
        // executor.
        if (!bound) {
            AppLogger2.logWarning(TAG, "bind open id service failed");
            listener.onResult("");
        }
    }

    @Override
    public String getOaid() {
        return oaid;
    }

    private String requestOaid(IBinder iBinder) {
        Context context = ApplicationWrapper.getInstance().getContext();
        try {
            OpenIdInterface openId = OpenIdInterface.Stub.asInterface(iBinder);
            String pkgName = context.getPackageName();
            // Sends the package name, the lowercase hex SHA-1 of the signing certificate, and the
            // type OUID.
            String result = openId.requestOpenId(pkgName, getSignatureSha1(context, pkgName), OAID_TYPE);
            // A null answer keeps the previous value, which is "" until a request has succeeded.
            if (result != null) {
                oaid = result;
            }
        } catch (Exception e) {
            // Any failure, such as a null context or missing package info, is logged by exception
            // class only, and the held value is returned.
            AppLogger2.logError(TAG, "getOppoOaid failed: " + e.getClass().getSimpleName());
        }
        AppLogger2.logInfo(TAG, " oppo empty : " + TextUtils.isEmpty(oaid));
        return oaid;
    }

    private static void unbind(OaidServiceConnection connection) {
        try {
            // An unbind failure is logged, not thrown, so the listener in the executor task is
            // still called.
            ApplicationWrapper.getInstance().getContext().unbindService(connection);
        } catch (Exception e) {
            AppLogger2.logWarning(TAG, "unbind open id service failed");
        }
    }

    private static String getSignatureSha1(Context context, String pkgName) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        // Only the first signature is hashed; 20 SHA-1 bytes give 40 hex characters.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes two lowercase digits, read as unsigned: (byte) -1 gives ff and 10
            // gives 0a.
            builder.append(String.format(Locale.ENGLISH, "%02x", b));
        }
        return builder.toString();
    }
}
