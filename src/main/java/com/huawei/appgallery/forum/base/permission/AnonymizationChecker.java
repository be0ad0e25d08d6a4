/*
 * Runs the anonymization warning as one step of a checker chain and turns its outcome into
 * checkSuccess or checkFailed. doCheck first looks for the Activity behind the stored context, and
 * if there is none the step passes at once. Otherwise it builds one WarningResultListener and
 * takes one of two paths. It either shows the warning itself through the AnonymizationConfig
 * component, or stores the listener in OpenAnonymizationCheckerAction's static slot and starts
 * TransferActivity with that action's string. Both paths report through the same listener, so the
 * result rule lives in one place.
 */
package com.huawei.appgallery.forum.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.gamebox.anonymizationconfig.api.AnonymizationConfigService;
import com.huawei.gamebox.anonymizationconfig.api.WarningResultListener;
import com.huawei.gamebox.plugin.gameservice.view.TransferActivity;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.gamebox.plugin.gameservice.uikit.IBuoyWindowManagerApi;
import com.tortetia.litegames.ExportComponentChecker;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class AnonymizationChecker extends ExportComponentChecker {
    /**
     * Set once in the constructor and read only in doCheck, where it picks the transfer path over
     * the direct path.
     */
    private boolean useTransferActivity;
    public AnonymizationChecker(Context context) {
        this(context, false);
    }
    public AnonymizationChecker(Context context, boolean useTransferActivity) {
        this.context = context;
        this.useTransferActivity = useTransferActivity;
    }
    @Override
    public void doCheck() {
        Activity activity = ActivityUtil.findActivity(context);
        // showAnonymizationWarning needs an Activity, so with none found the step passes instead
        // of blocking the chain.
        if (activity == null) {
            checkSuccess();
            return;
        }
        final WarningResultListener listener = new WarningResultListener() {
            @Override
            public void onResult(int i) {
                ForumLog.warn("AnonymizationChecker", "get anonymization warning result:" + i);
                // Only result 3 fails the step; every other value, logged just above, passes it.
                if (i == 3) {
                    checkFailed();
                } else {
                    checkSuccess();
                }
            }
        };
        if(useTransferActivity) {
            showWarningViaTransfer(listener);
        } else {
            showWarningDirectly(activity, listener);
        }
    }
    @Override
    public String getName() {
        return "AnonymizationChecker";
    }

    private void showWarningViaTransfer(WarningResultListener listener) {
        // The listener must be stored before the activity starts, because
        // OpenAnonymizationCheckerAction.onAction reads it from this static field; a later call
        // replaces any earlier listener.
        OpenAnonymizationCheckerAction.setCallback(listener);
        Intent intent = new Intent(OpenAnonymizationCheckerAction.ACTION);
        InterfaceBusManager.callMethod(IBuoyWindowManagerApi.class).startActivity(context, TransferActivity.class, intent);
    }

    private void showWarningDirectly(Activity activity, WarningResultListener listener) {
        ComponentRepository.getRepository()
                .lookup("AnonymizationConfig").create(AnonymizationConfigService.class)
                .showAnonymizationWarning(activity, listener);
    }
}
