/*
 * Shows the title of the update record list with a count taken from the update module. Clicks on
 * the title layout are switched off whenever a bean is bound.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.tortetia.litegames.StringIds2;
import com.tortetia.litegames.UpdateManagerSingleton;
import com.tortetia.litegames.UpdateModuleLoader;

public class UpdateRecordTitleCard extends BaseTitleCard {
    public UpdateRecordTitleCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean bean) {
        super.setCardBean(bean);
        // The listener is cleared after super.setCardBean, so any listener set by the base class
        // is removed.
        titleLayout.setOnClickListener(null);
        if (titleView != null) {
            IUpdateDataManager u = UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class);
            // The title count is read from IUpdateDataManager on every bind and is not taken from
            // the bean.
            int number = u.getRecomUpdateAppSize(true, 1);
            // The count is passed as a format argument to the title string resource.
            titleView.setText(context.getString(StringIds2.UPDATE_RECORD_TITLE, number));
        } else {
            UpdateManagerSingleton.INSTANCE.e("UpdateRecordTitleCard", "setCardData, leftTextView is null!");
        }
    }
}
