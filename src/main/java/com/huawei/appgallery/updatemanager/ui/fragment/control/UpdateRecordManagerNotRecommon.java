/*
 * Configures the base manager for updates that are not recommended, showing a title and a record
 * list, with the records loaded from the update data service.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.control;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;

import java.util.List;

/**
 * 不推荐更新记录
 */
public class UpdateRecordManagerNotRecommon extends UpdateRecordManagerBase {
    public UpdateRecordManagerNotRecommon(){
        mRecordType = CardFactory.getCardTypeByName("notrecommendupdaterecordcard");
        mTitleType = CardFactory.getCardTypeByName("notrecommendupdaterecordtitlecard");

        // mCancelAllId and mCancelAllType stay 0, so the base class adds no cancel-all chunk and
        // toggling skips it.
        mRecordId = -7L;
        mTitleId = -6L;
    }

    @NonNull
    @Override
    protected List<ApkUpgradeInfo> getRecordsFromUpdateManager() {
        // The service is looked up on each refreshData call, and its result replaces mRecords in
        // the base class.
        IUpdateDataManager dataManager = HMFUtils.createService(IUpdateDataManager.class);
        return dataManager.getNotRecommendApps(true, 1);
    }

}
