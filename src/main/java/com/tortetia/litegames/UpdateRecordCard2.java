/*
 * Supplies update-record cards from cached upgrade data, with card types looked up by name and
 * fixed data ids.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.updatemanager.api.UpgradeInfoStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider of update record cards.
 *
 */
public class UpdateRecordCard2 extends BaseUpdateCardProvider {
    public UpdateRecordCard2() {
        int nCardId = CardFactory.getCardTypeByName("updaterecordcard"); // 该接口返回卡片的类型
        this.cardType = nCardId;
        int nCardTitleId = CardFactory.getCardTypeByName("updaterecordtitlecard"); // 用于设置更新记录标题对应的卡片类型
        this.titleCardType = nCardTitleId;
        // Fixed negative ids: -2 for the record card data and -1 for its title card data.
        this.cardDataId = -2L;
        this.titleDataId = -1L;
    }

    @Override
    protected boolean isProviderHandled(CardDataProvider provider) {
        // Always false, so this class treats no provider as already handled.
        return false;
    }

    @Override
    protected @NonNull
    List<ApkUpgradeInfo> getUpgradeInfos() {
        // A missing storage module yields an empty list rather than null, which keeps the @NonNull
        // contract.
        UpgradeInfoStorage storage = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
        if (storage == null) {
            return new ArrayList<>();
        }
        return storage.queryCachedUpgradeInfos(true, 1);
    }
}
