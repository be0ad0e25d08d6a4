/*
 * Card with one button. On click, it asks the update module for the ignored-app count and shows a
 * confirmation dialog stating that count. On confirm, it removes every ignore through
 * UpdateRecordCardUtils. bindCard must run before setCardBean, because the click listener is
 * attached only when the button has already been found.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.DialogResIds;
import com.huawei.appgallery.updatemanager.ui.fragment.control.UpdateRecordCardUtils;
import com.tortetia.litegames.StringIds2;
import com.tortetia.litegames.UpdateModuleLoader;

public class AllCancelIgnoreButtonCard extends BaseDistCard {
    private HwButton cancelIgnoreButton;
    private Context context2;


    /**
     * 构造函数
     *
     * @param context Context
     */
    public AllCancelIgnoreButtonCard(Context context) {
        super(context);
        // Kept for the click listener, which needs a Context for resources, the dialog and the
        // removal call.
        context2=context;

    }

    @Override
    public void setCardBean(CardBean cardBean) {
        if (cancelIgnoreButton != null) {
            cancelIgnoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IUpdateDataManager serviceDAO = UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class);
                    int number = serviceDAO.getIgnoreAppSize(1);
                    // The count both selects the plural form and fills the format argument, so a
                    // count of 3 yields the plural text with 3 in it.
                    String content = context2.getResources().getQuantityString(DialogResIds.firstResId, number, number);
                    final BaseAlertDialog dialog = BaseAlertDialog.create(context2, context2.getString(StringIds2.cancelAllIgnoreTitle), content);
                    dialog.show();
                    dialog.setListener(new DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            // Removal runs before dismissal; cancel and neutral leave the state
                            // unchanged.
                            UpdateRecordCardUtils.removeAllIgnore(context2);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onNeutral() {

                        }
                    });



                }
            });
        }
        // The inherited binding runs after the listener is set, on every call, so each rebind
        // replaces the previous listener.
        super.setCardBean(cardBean);
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {

    }

    @Override
    public BaseCard bindCard(View view) {
        // The button lookup happens here, and setCardBean depends on it.
        cancelIgnoreButton = (HwButton) view.findViewById(ViewIds.allCancelIgnoreButton);
        setRootView(view);
        return this;
    }
}
