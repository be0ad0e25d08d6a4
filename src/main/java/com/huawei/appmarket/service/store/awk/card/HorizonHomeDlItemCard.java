/*
 * A small app item with a download button added. It binds the button after the base views, then on
 * each bean it shows the button and hands it the bean when that is an app bean, or hides it for
 * any other bean.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.tortetia.litegames.R;

/**
 * 横向下载卡片中的应用项：小应用项下方带下载按钮
 */
public class HorizonHomeDlItemCard extends HorizontalAppSmallItemCard {
    protected DownloadButton downloadButton;

    public HorizonHomeDlItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.horizontal_app_dl_item_card;
    }

    @Override
    public BaseCard bindCard(View view) {
        // The base binds container, icon, name and badge first; this only adds the button from the
        // larger layout.
        super.bindCard(view);
        downloadButton = (DownloadButton) view.findViewById(R.id.downbtn);
        return this;
    }

    /**
     * The button follows the app: it shows and refreshes its state for an app bean, and hides for
     * anything else.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // A layout without the downbtn view leaves the button null, so the bean is still bound but
        // the button step is skipped.
        if (downloadButton == null) {
            return;
        }
        if (cardBean instanceof BaseDistCardBean) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setParam((BaseDistCardBean) cardBean);
            // Parameters are set before refreshStatus so the refresh reads this bean, not one left
            // from an earlier call.
            downloadButton.refreshStatus();
        } else {
            downloadButton.setVisibility(View.GONE);
        }
    }
}
