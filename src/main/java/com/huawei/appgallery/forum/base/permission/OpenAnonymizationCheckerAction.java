/*
 * Shows the anonymization warning from inside the activity that hosts this action, using the
 * listener that AnonymizationChecker stored in the static warningCallback. ACTION is the same
 * string AnonymizationChecker puts in the intent it sends to TransferActivity.
 */
package com.huawei.appgallery.forum.base.permission;

import android.app.Activity;

import com.huawei.appgallery.assistantdock.base.externalaction.openviewaction.IOpenViewAction;
import com.huawei.gamebox.anonymizationconfig.api.AnonymizationConfigService;
import com.huawei.gamebox.anonymizationconfig.api.WarningResultListener;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ExternalActionRegistry;

public class OpenAnonymizationCheckerAction extends IOpenViewAction {
    public static final String ACTION = "anonymizationCheckerAction";
    /**
     * Shared static slot, written by AnonymizationChecker before launch and read in onAction;
     * nothing here clears it.
     */
    private static WarningResultListener warningCallback;

    public OpenAnonymizationCheckerAction(ExternalActionRegistry.ActivityHost host, SafeIntent intent) {
        super(host, intent);
    }
    public static void setCallback(WarningResultListener callback) {
        warningCallback = callback;
    }
    @Override
    public void onAction() {
        // The inherited callback field is cast to Activity, so onAction relies on it being one;
        // the warning result goes straight to the stored listener.
        ComponentRepository.getRepository()
                .lookup("AnonymizationConfig").create(AnonymizationConfigService.class)
                .showAnonymizationWarning((Activity)this.callback, warningCallback);
    }
}
