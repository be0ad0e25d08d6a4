/*
 * Section controller for recommended updates: it sets the record and title card types and chunk
 * ids used by UpdateRecordManagerBase, loads its records with getRecomUpdateApps(true, 1), and
 * never reports the section as expanded.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.control;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;

import java.util.List;

/**
 * 推荐升级记录管理类
 */
public class UpdateRecordManagerApk extends UpdateRecordManagerBase {

    /**
     * 升级记录卡片管理器初始化
     */
    public UpdateRecordManagerApk() {
        // Card types are looked up by name, so the static registration in UpdateRecordManager must
        // have run before this constructor; the ids are the fixed negative chunk ids -2 and -1.
        mRecordType = CardFactory.getCardTypeByName("updaterecordcard");
        mTitleType = CardFactory.getCardTypeByName("updaterecordtitlecard");
        mRecordId = RecordDataItemId.UPDATE_RECORD_CARD_ID;
        mTitleId = RecordDataItemId.UPDATE_RECORD_TITLE_CARD_ID;
    }
    /**
     * 获取升级信息
     * @return 升级信息列表
     */
    @NonNull
    @Override
    protected List<ApkUpgradeInfo> getRecordsFromUpdateManager() {
        IUpdateDataManager dataManager = HMFUtils.createService(IUpdateDataManager.class);
        return dataManager.getRecomUpdateApps(true, 1);
    }

    /**
     * 是否展开
     * @param cardDataProvider 卡片数据提供者
     * @return boolean型，是否展开
     */
    @Override
    protected boolean isExpand(CardDataProvider cardDataProvider) {
        return false;
    }
}
