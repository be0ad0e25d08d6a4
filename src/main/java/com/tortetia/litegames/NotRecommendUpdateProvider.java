/*
 * Supplies the update-card base class with the card types for non-recommended update records and
 * their title, fixed ids -7 and -6, and the list of upgrade infos to show. The list is queried
 * from UpgradeInfoStorage with arguments true and 1.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.updatemanager.api.UpgradeInfoStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 普通更新卡片数据提供者实现
 */
public class NotRecommendUpdateProvider extends BaseUpdateCardProvider {

    public NotRecommendUpdateProvider() {
        this.cardType = CardFactory.getCardType("notrecommendupdaterecordcard");
        this.titleCardType = CardFactory.getCardType("notrecommendupdaterecordtitlecard");
        this.cardId = -7L;
        this.titleCardId = -6L;
    }

    /**
     * 获取待处理的应用列表
     */
    @Override
    @NonNull
    protected List<ApkUpgradeInfo> getUpgradeInfoList() {
        UpgradeInfoStorage upgradeInfoStorage = UpdateModuleLoader.create(UpgradeInfoStorage.class);

        // When the storage module cannot be created, an empty list keeps the @NonNull contract.
        return upgradeInfoStorage == null ? new ArrayList<ApkUpgradeInfo>() : upgradeInfoStorage.queryUpgradeInfos(true, 1);
    }

}
