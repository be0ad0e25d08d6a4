/*
 * Helps bring another app onto the device. It checks whether a package is installed, asks the
 * update SDK for an update of a target package and relays the answer to an UpdateListener. It also
 * shows an install confirmation dialog and status toasts. notifyResult can be called from any
 * thread, because the toast is posted as message 1 to a handler on the main looper.
 */
package com.huawei.fastapp.app.management.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.tortetia.litegames.AgreementUtil;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class GuideInstallThirdAppHelper {
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(@NotNull Message msg)
        {
            GuideInstallThirdAppHelper.this.showToastFromMessage(msg);
            super.handleMessage(msg);
        }
    };

    public GuideInstallThirdAppHelper(Context context)
    {
        this.context = context;
    }

    /**
     * Only message code 1 is handled: arg1 2 picks the toastStatusTwo text, and any other status
     * picks the default text, shown with LENGTH_LONG.
     */
    private void showToastFromMessage(Message msg)
    {
        String result;
        if (msg.what == 1)
        {
            if (msg.arg1 == 2)
            {
                result =
                        context.getResources().getString(StringIds.toastStatusTwo);
            }
            else
            {
                result = context.getResources().getString(StringIds.toastDefault);
            }

            Toast.makeText(context, result,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adapts the update SDK's CheckUpdateCallBack to UpdateListener; a null listener is allowed,
     * and the results are then only logged.
     */
    private static class UpdateCheckCallback implements CheckUpdateCallBack
    {
        private final UpdateListener callback;

        public UpdateCheckCallback(UpdateListener callback)
        {
            this.callback = callback;
        }

        @Override
        public void onUpdateInfo(Intent intent)
        {
            if (intent != null)
            {
                // onFail receives the status for every non-null intent, before and whether or not
                // an update is reported next; a missing status arrives as -99.
                int status = intent.getIntExtra("status", -99);

                if (callback != null)
                {
                    callback.onFail(status);
                }

                int rtnCode = intent.getIntExtra("failcause", -99);
                FastLogUtils.d("GuideHelper",
                        "onUpdateInfo status=" + status + ", ,rtnCode= " + rtnCode);

                try
                {
                    // Only an ApkUpgradeInfo extra leads to onUpdateFound with its download URL
                    // and SHA-256; any exception while reading it is logged, and no update is
                    // reported.
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");

                    if (info instanceof ApkUpgradeInfo)
                    {
                        ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;

                        String downloadUrl = upgradeInfo.getDownurl_();
                        String sha256 = upgradeInfo.getSha256_();

                        if (callback != null)
                        {
                            callback.onUpdateFound(downloadUrl, sha256);
                        }
                    }
                }
                catch (Exception e)
                {
                    FastLogUtils.e("GuideHelper", "get value from intent exception");
                }
            }
        }

        /**
         * The market install and store error callbacks only log their values.
         */
        @Override
        public void onMarketInstallInfo(Intent intent)
        {
            if (intent != null)
            {
                int installState = intent.getIntExtra("installState", -99);
                int installType = intent.getIntExtra("installType", -99);
                int downloadStatus = intent.getIntExtra("downloadStatus", -99);
                FastLogUtils.e("GuideHelper",
                        "GuideInstallThirdAppHelper onMarketInstallInfo installState: " + installState +
                                ",installType: " + installType + ",downloadCode: " + downloadStatus);
            }
        }

        @Override
        public void onMarketStoreError(int responseCode)
        {
            FastLogUtils.e("GuideHelper",
                    "GuideInstallThirdAppHelper onMarketStoreError responseCode: " + responseCode);
        }

        @Override
        public void onUpdateStoreError(int responseCode)
        {
            FastLogUtils.e("GuideHelper",
                    "GuideInstallThirdAppHelper onUpdateStoreError responseCode: " + responseCode);
        }
    }

    /**
     * Status 7 shows no toast; every other status is posted to the main-looper handler.
     */
    public void notifyResult(int status)
    {
        if (status == 7)
        {
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = status;
        handler.sendMessage(message);
    }

    /**
     * 指定包名的应用是否已经安装。
     *
     * @param packageName 需要查看是否安装的应用的包名
     * @return 是否已安装
     */
    public boolean isHiAppInstalled(String packageName)
    {
        if (context == null || TextUtils.isEmpty(packageName))
        {
            FastLogUtils.e("GuideHelper","isHiAppInstalled: context or packageName is null.");
            return false;
        }
        try
        {
            // getPackageInfo throws NameNotFoundException when the package is absent, which counts
            // as not installed; any other runtime failure is logged and also counts as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
        catch (RuntimeException de)
        {
            FastLogUtils.e("RuntimeException." + de.getMessage());
            return false;
        }
    }

    /**
     * The service zone is set from AgreementUtil's country before each check, and the context
     * passed here, not the field, is used for the check.
     */
    public void checkUpdate(Context context, String packageName, UpdateListener callback)
    {
        CheckUpdateCallBack listener = new UpdateCheckCallback(callback);
        final AgreementUtil instance = AgreementUtil.instance;
        UpdateSdkAPI.setServiceZone(instance.getCountry());
        UpdateSdkAPI.checkTargetAppUpdate(context, packageName, listener);
    }

    /**
     * The confirm button runs onClickListener; cancel has no listener, so it only closes the
     * dialog.
     */
    public void showInstallDialog(DialogInterface.OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(context);
        builder.setMessage(context.getResources().getString(StringIds.installDialogMessage));
        builder.setPositiveButton(context.getResources().getString(StringIds.installDialogConfirm),
                onClickListener);
        builder.setNegativeButton(context.getResources().getString(StringIds.installDialogCancel),
                null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
