/*
 * Base card for distributable apps that binds a BaseDistCardBean to an optional download button
 * and builds the intro text shown with the app. bindBeanData checks the bean type and refreshes
 * the button through updateDownloadButton, which stores the button's reported state in buttonType.
 * It can then disable the button, and it always hands the bean to the superclass.
 * buildIntroSpannable reads the buttonType that was last stored to choose a reserve title, no
 * text, or a size text. The size text comes from upgrade info that getUpgradeInfo looks up in the
 * package list service, first in its cache and then by name.
 */
package com.huawei.appgallery.foundation.card.base.card;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.NodeConfig;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appmarket.hiappbase.AppColors;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.storage.StorageHelper;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.PackageListService;

import java.util.List;

public class BaseDistCard<T extends ViewDataBinding> extends BaseCard<T> {
    /**
     * Stays null until setDownloadButton is called; updateDownloadButton and bindBeanData skip all
     * button work while it is null.
     */
    protected DownloadButton downloadButton = null;
    /**
     * The initial DOWNLOAD_APP state makes buildButtonText return null until a button refresh
     * stores another state.
     */
    protected ButtonState buttonType = ButtonState.DOWNLOAD_APP;
    protected String bannerCardType = "bannercard";
    protected String horizontalBannerCardType = "bannercard_horizental";

    public BaseDistCard(Context context) {
        // Stores the context in the field inherited from BaseCard.
        this.context = context;
    }

    /**
     * The span colour starts as the introText resource colour, but if nameView exists and its
     * default colour differs, the name colour is used so both texts match.
     */
    private SpannableString buildButtonText(BaseDistCardBean baseDistCardBean) {
        int color = ApplicationWrapper.getInstance().getContext().getResources().getColor(AppColors.introText);
        TextView textView = this.nameView;
        if (textView != null && textView.getTextColors().getDefaultColor() != color) {
            color = this.nameView.getTextColors().getDefaultColor();
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        ButtonState currentType = this.buttonType;
        ButtonState reserveType = ButtonState.RESERVE_DOWNLOAD_APP;
        if (currentType == reserveType) {
            SpannableString spannableString = new SpannableString(NodeConfig.getInstance().getTitle());
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole title.
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), 33);
            return spannableString;
        } else if (currentType == ButtonState.DOWNLOAD_APP || cardBean.getPackage_() == null) {
            return null;
        } else {
            // Passing null as the fallback means the result is null unless an upgrade with a
            // positive diff size exists.
            return buildSizeText(baseDistCardBean, null);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
    }

    /**
     * Joins the app ids with ','; an entry without an app id replaces the trailing separator with ';'.
     */
    protected String joinAppIds(List<CardBean> list) {
        // Example trace for [A, B with empty id, C]: "A," then the comma is removed and ';' is
        // added to give "A;", then "A;C", with no comma after the last entry. An empty id in the
        // first entry yields ";". Entries that are not BaseDistCardBean add nothing.
        if (ListUtils.isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof BaseDistCardBean) {
                if (TextUtils.isEmpty(((BaseDistCardBean) list.get(i)).getAppid_())) {
                    if (sb.length() != 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    sb.append(";");
                } else {
                    sb.append(((BaseDistCardBean) list.get(i)).getAppid_());
                    if (i != list.size() - 1) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Existing layout params are reused and changed in place, otherwise new MATCH_PARENT by
     * WRAP_CONTENT params are made. The width is always forced to MATCH_PARENT.
     */
    protected ViewGroup.LayoutParams getImageLayoutParams(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int screenWidth = ScreenUiHelper.getScreenWidth(imageView.getContext());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int mode = NodeConfig.getInstance().getNodeStyle();
        // Node style 2 or a folded device divides by maxAspect, any other case by minAspect. For
        // example, a width of 1080 with aspect 2.0 gives a height of 540, and the int cast
        // truncates any fraction.
        if (2 == mode || DeviceInfoUtil2.isFolded()) {
            layoutParams.height = (int) ((double) screenWidth / maxAspect);
        } else {
            layoutParams.height = (int) ((double) screenWidth / this.minAspect);
        }
        return layoutParams;
    }

    protected SpannableString buildSizeText(BaseDistCardBean baseDistCardBean, SpannableString spannableString) {
        // The upgrade lookup uses the package of the card's cardBean field, while the sizes come
        // from the argument bean.
        ApkUpgradeInfo upgradeInfo = getUpgradeInfo(cardBean.getPackage_());
        if (upgradeInfo != null && upgradeInfo.getDiffSize_() > 0) {
            long size_ = baseDistCardBean.getSize_();
            long diffSize_ = upgradeInfo.getDiffSize_();
            // For packing type 3, a positive OBB size is added to both the full size and the diff
            // size, so the two figures stay comparable.
            if (upgradeInfo.getPackingType_() == 3 && upgradeInfo.getObbSize() > 0) {
                size_ += upgradeInfo.getObbSize();
                diffSize_ += upgradeInfo.getObbSize();
            }
            String sizeText = StorageHelper.getStorageUnit(size_);
            String diffSizeText = StorageHelper.getStorageUnit(diffSize_);
            // The result reads "diff full", for example "12 MB 40 MB". The strikethrough starts
            // just after the space (index 6 here) and runs to the end, so only the full size is
            // struck out.
            SpannableString spannableString2 = new SpannableString(diffSizeText + " " + sizeText);
            spannableString2.setSpan(NodeConfig.strikethroughStyle, diffSizeText.length() + 1, spannableString2.length(), 33);
            return spannableString2;
        }
        // With no upgrade info or a diff size of zero or less, the caller's fallback is returned
        // unchanged.
        return spannableString;
    }

    public DownloadButton getDownloadButton() {
        return this.downloadButton;
    }

    public ButtonState getButtonType() {
        return this.buttonType;
    }

    protected ApkUpgradeInfo getUpgradeInfo(String packageName) {
        // An empty or null package name logs a warning and returns null without querying the
        // service.
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logWarning("BaseDistCard", "package name is empty");
            return null;
        }
        ApkUpgradeInfo upgradeInfo = InterfaceBusManager.callMethod(PackageListService.class).getUpgradeInfoFromCache(packageName, false, 0);
        // The cache is tried first, and the by-name lookup runs only when the cache returns null.
        return upgradeInfo != null ? upgradeInfo : InterfaceBusManager.callMethod(PackageListService.class).getUpgradeInfoByName(packageName, false, 0);
    }

    public void setDownloadButton(DownloadButton downloadButton) {
        this.downloadButton = downloadButton;
    }

    public void setButtonType(ButtonState buttonType) {
        this.buttonType = buttonType;
    }

    protected void updateDownloadButton(BaseDistCardBean baseDistCardBean) {
        DownloadButton button = this.downloadButton;
        if (button != null) {
            // The button is shown when the bean has a download URL or its ctype_ is 4. It is given
            // the bean, and the state from refreshStatus becomes buttonType.
            if (baseDistCardBean.getDownurl_() != null || baseDistCardBean.getCtype_() == 4) {
                button.setVisibility(View.VISIBLE);
                button.setParam(baseDistCardBean);
                setButtonType(button.refreshStatus());
                return;
            }
            // A hidden button leaves buttonType at its previous value.
            button.setVisibility(View.GONE);
        }
    }

    @Override
    protected SpannableString buildIntroSpannable(BaseCardBean baseCardBean) {
        // Any other bean type, or null, is logged as an error with its simple class name or
        // "null", and the result is null.
        if (baseCardBean instanceof BaseDistCardBean) {
            return buildButtonText((BaseDistCardBean) baseCardBean);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("setCardData, data : ");
        sb.append(baseCardBean == null ? "null" : baseCardBean.getClass().getSimpleName());
        AppLogger2.logError("BaseDistCard", sb.toString());
        return null;
    }

    @Override
    protected void bindBeanData(BaseCardBean baseCardBean) {
        if (baseCardBean instanceof BaseDistCardBean) {
            BaseDistCardBean baseDistCardBean = (BaseDistCardBean) baseCardBean;
            // The refresh runs before disableButton, so a bean that has the download button turned
            // off ends with it disabled.
            updateDownloadButton(baseDistCardBean);
            if (!baseDistCardBean.isDldBtnEnabled() && this.downloadButton != null) {
                this.downloadButton.disableButton();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("setCardData, data : ");
            sb.append(baseCardBean == null ? "null" : baseCardBean.getClass().getSimpleName());
            AppLogger2.logWarning("BaseDistCard", sb.toString());
        }
        // The superclass binding runs for every bean, including the wrong types that were only
        // logged as a warning.
        super.bindBeanData(baseCardBean);
    }
}
