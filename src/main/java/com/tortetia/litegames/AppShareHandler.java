package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.IImResultListener;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.ReserveParams;

/**
 * Reserves the game whose reserve button was clicked on the detail page, through the game
 * component's reserve client; the result code is logged.
 */
public class AppShareHandler {
    private static final String TAG = "AppShareHandler";

    public void handle(String packageName) {
        Context context = ApplicationWrapper.getInstance().getContext();
        ReserveParams params = new ReserveParams.Builder().setPackageName(packageName).build();
        ReserveClientImpl.getInstance().reserveApp(context, params, new IImResultListener() {
            @Override
            public void onResult(@Nullable String reservedPackage, int result) {
                AppLogger2.logInfo(TAG, "reserve " + reservedPackage + ", result: " + result);
            }
        });
    }
}
