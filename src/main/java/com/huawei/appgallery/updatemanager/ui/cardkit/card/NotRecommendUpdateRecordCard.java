/*
 * Record card for NotReco updates, built on UpdateRecordCard. After the inherited binding, it
 * shows or hides the row by the bean's isIgnoreShow flag. Icon taps are reported and then opened
 * through either DistCardOpener or the manager. Download taps go to the download button, and all
 * other taps go to the inherited handler. Its title logic adds the website for eligible records
 * and switches to a non-adapt layout when the bean carries a non-adapt type and description.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;
import com.tortetia.litegames.ViewIds;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.DistCardOpener;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.ClickUtils;
import com.tortetia.litegames.UpdateRecordCardUtils2;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.tortetia.litegames.ServiceHolder;
import com.tortetia.litegames.ColorIds;

public class NotRecommendUpdateRecordCard extends UpdateRecordCard {
    public NotRecommendUpdateRecordCard(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // The inherited binding runs before the visibility decision below.
        super.setCardBean(cardBean);

        // A false isIgnoreShow collapses the row with GONE and skips every update below.
        if(cardBean11.isIgnoreShow()) {
            createView().setVisibility(View.VISIBLE);
            // ACTION按钮事件
            updateActionButton(cardBean11);
            // title
            nameView10.setText(cardBean11.getName_());
            // 版本
            updateTitle(cardBean11);

            updateExpandState((cardBean11));
        }
        else {
            createView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == ViewIds.appIcon) {//点击的是图标
            // Reporting and opening happen only when a manager exists; without one, the tap does
            // nothing beyond the brief click disable.
            ClickUtils.disableClickBriefly(view);
            if (ServiceHolder.getInstance().getManager() != null) {
                CardReportData.Builder builder = new CardReportData.Builder(cardBean11);
                CardReportClickHelper.onCardClicked(context, builder.build());
                dispatchCardAction(cardBean11);
            }
        } else if(i == ViewIds.downloadButton){ // 下载按钮
            // The download button is forwarded to getDownloadButton's own handler rather than to
            // the inherited onClick.
            getDownloadButton().onClick(view);
        } else {  //点击的是其他地方
            super.onClick(view);
        }
    }

    /**
     * Eligible records open through DistCardOpener; all others open through the manager's
     * handleCardClick. A null bean does nothing.
     */
    private void dispatchCardAction(UpdateRecordCardBean bean) {
        if (bean == null) {
            return;
        }
        if (UpdateRecordCardUtils2.isEligibleRecord(bean)) {
            DistCardOpener opener = InterfaceBusManager.callMethod(DistCardOpener.class);
            opener.openCard(context, bean);
        } else {
            ServiceHolder.getInstance().getManager().handleCardClick(context, bean);
        }
   }

    @Override
    protected void updateTitle(UpdateRecordCardBean cardBean) {
        if (UpdateRecordCardUtils2.isEligibleRecord(cardBean)) {
            // Eligible records with a website show it as the subtitle; others keep whatever the
            // subtitle already holds.
            if (!TextUtils.isEmpty(cardBean.getWebSite())) {
                subTitleView.setText(cardBean.getWebSite());
            }
        }

        // Example: non-adapt type 2 with a description takes this branch; type 0, or any type with
        // an empty description, goes to the inherited title logic.
        if (cardBean.getNonAdaptType_() != 0 && !TextUtils.isEmpty(cardBean.getNonAdaptDesc_())) {
            // In this layout the version text moves into the release-date slot, and the version
            // slot holds the single-line description.
            releaseDateView.setText(getVersionText(cardBean));
            versionView.setSingleLine(true);
            versionView.setText(cardBean.getNonAdaptDesc_());
            arrowImage.setVisibility(View.VISIBLE);
            ImageUtils2.loadImage(arrowImage, cardBean.getNonAdaptIcon_());
            if (!TextUtils.isEmpty(cardBean.getNewFeatures_())) {
                newFeaturesView.setVisibility(View.VISIBLE);
                newFeaturesView.setText(cardBean.getNewFeatures_());
            } else {
                newFeaturesView.setVisibility(View.GONE);
            }
            versionView.setTextColor(context.getResources().getColor(ColorIds.nonAdaptDescColor));
            // Color and full opacity are set here explicitly, and the early return keeps the
            // inherited title logic from running for this layout.
            versionView.setAlpha(1.0F);
            return;
        }
        super.updateTitle(cardBean);
    }
}
