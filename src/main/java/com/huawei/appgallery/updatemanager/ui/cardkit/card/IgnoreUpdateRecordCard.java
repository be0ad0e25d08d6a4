/*
 * Row card for an ignored update. It binds its own layout into the inherited view fields and shows
 * the app name, old version, action button and expand state. It also adds a button that undoes the
 * ignore for that package. refreshViews hides the whole row when the bean's isIgnoreShow is false.
 * For accessibility, it builds the row's content description from the name, the version, and
 * either the website or a size or intro text; the size comes from the package's upgrade info.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.ScreenReaderUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.NodeConfig;
import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.FitWidthButton;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.ViewIds;
import com.huawei.appgallery.foundation.storage.StorageHelper;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.UpdateManagerSingleton;
import com.huawei.appgallery.updatemanager.ui.fragment.control.UpdateRecordCardUtils;
import com.tortetia.litegames.UpdateRecordCardUtils2;

public class IgnoreUpdateRecordCard extends UpdateRecordCard {
    private TextView websiteView;

    private FitWidthButton cancelButton;

    public IgnoreUpdateRecordCard(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View root) {
        // Does not call the inherited initViews, so this method alone assigns the inherited view
        // fields for this layout.
        releaseDateView = (TextView) root.findViewById(ViewIds.releaseDateText);
        // 内容总布局
        contentLayout = (LinearLayout) root.findViewById(ViewIds.contentLayout);
        // 最外层布局
        containerLayout = (ViewGroup) root.findViewById(ViewIds.containerLayout);
        ScreenUiHelper.setDefaultStartMargin(iconView10 = (MaskImageView) root.findViewById(ViewIds.appIcon));
        ScreenUiHelper.setDefaultEndMarginById(root, ViewIds.endMarginView);
        iconView10.setOnClickListener(this);
        int roundCornerSize = 2;
        iconView10.setMaskType(roundCornerSize);
        int topSize = 1;
        iconView10.setMode(topSize);

        dividerView = (ImageView)root.findViewById(ViewIds.divider);
        // The divider and the expand area get the same margins: the title offset at the start and
        // the default margin at the end.
        ScreenUiHelper.setSideMargins(dividerView, UiHelper.getTitleOffset(),
                ScreenUiHelper.getDefaultEndMargin(context));

        // 分割线
        bottomDividerView = (ImageView) root.findViewById(ViewIds.bottomDivider);
        // title
        nameView10 = (TextView) root.findViewById(ViewIds.appName);
        // 版本
        versionView = (TextView) root.findViewById(ViewIds.versionText);

        expandLayout = (RelativeLayout) root.findViewById(ViewIds.expandLayout);
        ScreenUiHelper.setSideMargins(expandLayout, UiHelper.getTitleOffset(),
                ScreenUiHelper.getDefaultEndMargin(context));
        // Expand-area and icon clicks go to this card's onClick.
        expandLayout.setOnClickListener(this);
        // 网址
        websiteView = (TextView) root.findViewById(ViewIds.websiteText);
        setIntroView(websiteView);
        // 新特性
        newFeaturesView = (TextView) root.findViewById(ViewIds.newFeaturesText);
        // 取消忽略更新
        cancelButton = (FitWidthButton) root.findViewById(ViewIds.cancelIgnoreButton);
        cancelButton.refreshWidth();
        // The cancel button bypasses onClick and goes straight to cancelIgnoreUpdate.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelIgnoreUpdate();
            }
        });
        actionButton = (HwButton) root.findViewById(ViewIds.actionButton);
        actionButton.setOnClickListener(this);
    }


    private synchronized void cancelIgnoreUpdate() {
        // Without a bean or package name there is nothing to un-ignore, so it only logs; otherwise
        // the package and display name go to the shared helper.
        if (cardBean11 == null || TextUtils.isEmpty(cardBean11.getPackage_())) {
            UpdateManagerSingleton.INSTANCE.e("IgnoreUpdateRecordCard",
                    "cancelIgnoreUpdate, cardBean or packageName is null!");
            return;
        }
        UpdateRecordCardUtils.cancelIgnoreUpdate(context, cardBean11.getPackage_(), cardBean11.getName_());
    }

    @Override
    protected void refreshViews() {

        // Runs on every refresh, before the visibility decision.
        hideForSpecialType(cardBean11);

        if(cardBean11.isIgnoreShow()) {
            createView().setVisibility(View.VISIBLE);
            // ACTION按钮事件
            updateActionButton(cardBean11);
            // title
            nameView10.setText(cardBean11.getName_());
            // 版本
            updateTitle(cardBean11);

            updateExpandState((cardBean11));
            // With a screen reader on, the inner content layout takes clicks; otherwise the outer
            // container does.
            if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
                contentLayout.setOnClickListener(this);
            } else {
                containerLayout.setOnClickListener(this);
            }

            iconView10.setContentDescription(cardBean11.getName_());

            if (UpdateRecordCardUtils2.isEligibleRecord(cardBean11)) {
                // The website text is replaced only for eligible records with a non-empty website.
                if (!TextUtils.isEmpty(cardBean11.getWebSite())){
                    websiteView.setText(cardBean11.getWebSite());
                }
            }
            updateContentDescription2(cardBean11);
        }
        else {
            // GONE rather than INVISIBLE, so hidden rows take no space in the list.
            createView().setVisibility(View.GONE);
        }

    }

    @Override
    protected CharSequence getVersionText(UpdateRecordCardBean cardBean) {
        // Shows the old version name; a null bean or a null name gives an empty string.
        if (cardBean == null) {
            return "";
        }
        return cardBean.getOldVersionName_() != null ? cardBean.getOldVersionName_() : "";
    }

    private void updateContentDescription2(UpdateRecordCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        String contentDescription;
        // Types 11 and 12 use only the name and version. Other types add the website for eligible
        // records, or the size or intro text, all joined by two spaces.
        if (cardBean.getCtype_() == 11
                || cardBean.getCtype_() == 12) {
            contentDescription = nameView10.getText().toString()
                    + "  " + versionView.getText().toString();
        } else {
            if (UpdateRecordCardUtils2.isEligibleRecord(cardBean)) {
                contentDescription = nameView10.getText().toString() + "  "
                        + websiteView.getText().toString() + "  "
                        + versionView.getText().toString();
            } else {
                contentDescription = nameView10.getText().toString() + "  "
                        + getSizeOrIntro() + "  "
                        + versionView.getText().toString();
            }
        }

        containerLayout.setContentDescription(contentDescription);
    }

    /**
     * Works from buttonType and the inherited cardBean, not cardBean11. A reserve button uses the
     * NodeConfig title, a download button or a missing package gives nothing, and other states
     * format the package's diff size.
     */
    private String getSizeOrIntro() {
        String sizeOrIntro = null;

        if (buttonType != ButtonState.RESERVE_DOWNLOAD_APP) {
            if (buttonType == ButtonState.DOWNLOAD_APP
                    || cardBean.getPackage_() == null) {
                sizeOrIntro = null;

            } else {
                ApkUpgradeInfo apkUpgradeInfo = getUpgradeInfo(cardBean.getPackage_());
                // A missing upgrade record, or a diff size of zero or less, leaves the value
                // empty.
                if (apkUpgradeInfo != null && apkUpgradeInfo.getDiffSize_() > 0) {
                    // 打包类型为3且带obb时，大小包含obb
                    if (apkUpgradeInfo.getPackingType_() == 3
                            && apkUpgradeInfo.getObbSize() > 0){
                        // Example: a diff size of 20 MB and an OBB size of 5 MB with packing type
                        // 3 format a 25 MB total; any other case formats the diff alone.
                        sizeOrIntro = StorageHelper.getStorageUnit(apkUpgradeInfo.getDiffSize_()
                                + apkUpgradeInfo.getObbSize());
                    }
                    else {
                        sizeOrIntro =StorageHelper.getStorageUnit(apkUpgradeInfo.getDiffSize_());
                    }

                }
            }
        } else {
            sizeOrIntro = NodeConfig.getInstance().getTitle();
        }

        // Any empty result, from whichever branch, falls back to the bean's intro text.
        if (TextUtils.isEmpty(sizeOrIntro)) {
            sizeOrIntro = ((BaseCardBean) cardBean).getIntro_();
        }

        return sizeOrIntro;
    }
}
