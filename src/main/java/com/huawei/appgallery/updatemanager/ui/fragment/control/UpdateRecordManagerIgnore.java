/*
 * Configures the base manager for ignored updates, with a title chunk, a record chunk and a
 * cancel-all chunk, and loads its records from the update data service.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.control;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;

import java.util.List;

public class UpdateRecordManagerIgnore extends UpdateRecordManagerBase {

    public UpdateRecordManagerIgnore(){
        // The card types are looked up by name; each chunk gets a fixed nonzero id, which is what
        // makes the base class add all three chunks.
        mRecordType = CardFactory.getCardTypeByName("ignoreupdaterecordcard");
        mRecordId = -4L;

        mTitleType = CardFactory.getCardTypeByName("ignoreupdaterecordtitlecard");
        mTitleId = -3L;

        mCancelAllType = CardFactory.getCardTypeByName("allcancelignorebuttoncard");
        mCancelAllId = -8L;
    }

    @NonNull
    @Override
    protected List<ApkUpgradeInfo> getRecordsFromUpdateManager() {
        // The service is looked up again on each refreshData call.
        IUpdateDataManager dataManager = HMFUtils.createService(IUpdateDataManager.class);
        return dataManager.getIgnoreApps(1);
    }
}
