/*
 * Renders one row of an update record and handles its clicks. bindCard resolves every child view
 * through initViews, so it must run before setCardBean, whose refreshViews writes into those
 * views. refreshViews fills in the name, the version line, the release notes, the action button
 * and the ignore button, then applies the expanded or collapsed layout. All clicks arrive at
 * onClick, which passes them to the inner ClickHandler for the expand toggle, uninstall and
 * ignore, or to the service manager for an ordinary card click. Compact mode removes the expand
 * area and skips building the accessibility descriptions.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.appgallery.aguikit.device.ScreenReaderUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.NodeConfig;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.DimenIds;
import com.tortetia.litegames.ColorIds;
import com.tortetia.litegames.DrawableIds3;
import com.tortetia.litegames.StringIds2;
import com.tortetia.litegames.HomeCountryUtils;
import com.huawei.appgallery.updatemanager.ui.fragment.control.UpdateRecordCardUtils;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appgallery.foundation.storage.StorageHelper;
import com.tortetia.litegames.UpdateManagerSingleton;
import com.tortetia.litegames.PromptInfo;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.ClickUtils;
import com.tortetia.litegames.UpdateModuleLoader;
import com.tortetia.litegames.UpdateRecordCardUtils2;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.tortetia.litegames.PackageListService;
import com.tortetia.litegames.PackageTypeHelper;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.ServiceHolder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

public class UpdateRecordCard extends BaseDistCard implements View.OnClickListener  {
    protected HwButton actionButton;
    protected TextView subTitleView;
    /**
     * Holds the bean from the last accepted setCardBean call. ClickHandler and the refresh helpers
     * read it, and they assume it is non-null once a bean has been bound.
     */
    protected UpdateRecordCardBean cardBean11;
    protected ViewGroup containerLayout;
    protected RelativeLayout expandLayout;
    protected View dividerView;
    protected View bottomDividerView;
    protected TextView newFeaturesView;
    protected TextView nameView10;
    protected TextView versionView;
    protected TextView releaseDateView;
    protected ImageView arrowImage;
    protected MaskImageView iconView10;
    protected LinearLayout contentLayout;
    private HwButton ignoreButton;

    /**
     * Fixed at construction. When true, the card never expands, the icon is not clickable,
     * container clicks open the card rather than toggling it, and the divider gets compact
     * margins.
     */
    private boolean compactMode = false;

    private ClickHandler clickHandler = new ClickHandler();
    private class ClickHandler {

        /**
         * Toggles this row's expanded flag and tells listeners about it. It returns early, with
         * nothing changed or sent, when there is no bean, no context or no package name.
         */
        public void onMainLayoutClick() {
            if (cardBean11 == null || context == null) {
                UpdateManagerSingleton.INSTANCE.e("UpdateRecordCard", "clickMainLayout, cardBean or context is null!");
                return;
            }

            if (TextUtils.isEmpty(cardBean11.getPackage_())) {
                UpdateManagerSingleton.INSTANCE.e("UpdateRecordCard", "clickMainLayout, the packageName is empty!");
                return;
            }

            int serviceType = StringIds2.EXPAND_EVENT_ID;
            String session = UserSession.getInstance().getUserId();
            String countryCode = HomeCountryUtils.getHomeCountryCode();
            // A fresh update module is created on each click, and both checks below ask it about
            // the same package.
            IUpdateDataManager upgradeInfoStorage = UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class);
            // The subtitle has the form "prefix|userId|homeCountry". The prefix is "03" when
            // isIgnore is true. Otherwise it is "02" when getRecomUpdateApp(pkg, false, 0)
            // returns non-null, and "04" in all other cases.
            boolean isHarmonyApp = upgradeInfoStorage.isIgnore(cardBean11.getPackage_());
            String downloadUrl = upgradeInfoStorage.getRecomUpdateApp(cardBean11.getPackage_(), false, 0) == null ? "" : "0";
            if (isHarmonyApp) {
                AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, serviceType)
                        .setSubtitle("03|" + session + "|" + countryCode)
                        .build());
            } else if (!TextUtils.isEmpty(downloadUrl)) {
                AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, serviceType)
                        .setSubtitle("02|" + session + "|" + countryCode)
                        .build());
            } else {
                AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, serviceType)
                        .setSubtitle("04|" + session + "|" + countryCode)
                        .build());
            }

            // The flag is flipped before the broadcast, so the extra carries the new state. For
            // example, a collapsed row sends card_isExpand=true.
            cardBean11.setExpand(!cardBean11.isExpand());
            sendRefreshBroadcast(cardBean11.getPackage_(), cardBean11.isExpand());
        }


        /**
         * Hands the bound bean to UpdateRecordCardUtils to record it as ignored. This card makes
         * no view change itself.
         */
        public void onIgnoreClick() {
            if (cardBean11 == null || context == null) {
                UpdateManagerSingleton.INSTANCE.e("UpdateRecordCard", "ignoreUpdateApp, cardBean or context is null");
                return;
            }
            UpdateRecordCardUtils.addIgnoreUpdate(cardBean11, context);
        }

        /**
         * The app type decides the outcome. A system app gets a dialog, an unknown app gets a
         * toast, and any other type goes to the service manager's uninstall. If that manager is
         * null, nothing happens.
         */
        public void onUninstallClick() {
            if (cardBean11 == null || context == null) {
                UpdateManagerSingleton.INSTANCE.e("UpdateRecordCard", "uninstallApp, cardBean or context is null!");
                return;
            }

            PackageTypeHelper.AppType appType = PackageTypeHelper.getAppType2(cardBean11.getPackage_());
            if (PackageTypeHelper.AppType.SYSTEM_APP == appType) {
                BaseAlertDialogEx dialog = BaseAlertDialogEx.createInstance(context, BaseAlertDialogEx.class, null,
                        context.getResources()
                                .getString(StringIds2.SYSTEM_APP_UNINSTALL_TIP));
                // Hiding the negative button leaves a single confirm button, so the dialog only
                // informs the user.
                dialog.setButtonMode(DialogInterface.BUTTON_NEGATIVE, View.GONE);
                dialog.setButtonText(DialogInterface.BUTTON_POSITIVE,
                        context.getResources()
                                .getString(StringIds2.DIALOG_CONFIRM));
                dialog.showInActivity(context);
            } else if (PackageTypeHelper.AppType.UNKNOW == appType) {
                ToastManager.makeText(context, StringIds2.UNKNOWN_APP_TIP, Toast.LENGTH_SHORT)
                        .show();
            } else if (ServiceHolder.getInstance().getManager() != null) {
                ServiceHolder.getInstance().getManager().uninstall(cardBean11);
            }
        }


        /**
         * Sends the package name and expand state under a fixed action string. Receivers must
         * match those extra keys and that action exactly.
         */
        private void sendRefreshBroadcast(String packageName, boolean isExpand) {
            if (TextUtils.isEmpty(packageName)) {
                UpdateManagerSingleton.INSTANCE.e("UpdateRecordCard", "sendRefreshCardsBroadCast error, packageName = " + packageName);
                return;
            }
            Intent broadcast = new Intent();
            broadcast.putExtra("card_packageName", packageName);
            broadcast.putExtra("card_isExpand", isExpand);
            broadcast.setAction("updatemanager.refresh.update.expand.action");
            // LocalBroadcastManager delivers only inside this process, so only in-app receivers
            // registered for this action will refresh.
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
        }
    }


    public UpdateRecordCard(Context context) {
        super(context);
    }

    public UpdateRecordCard(Context context, boolean compactMode) {
        super(context);
        this.compactMode = compactMode;
    }

    @Override
    public void setCardBean(CardBean appInfo) {
        // A null or wrongly typed bean is logged and dropped. The previous bean and views stay as
        // they were, and refreshViews is not called.
        if (appInfo == null || context == null) {
            UpdateManagerSingleton.INSTANCE.e("UpdateRecordCard", "setData, data or context is null!");
            return;
        }

        if (!(appInfo instanceof UpdateRecordCardBean)) {
            UpdateManagerSingleton.INSTANCE.e("UpdateRecordCard", "setData, the data is illegal, can not convert to UpdateRecordCardBean!");
            return;
        }

        // The field is assigned before super.setCardBean, so it is already in place while the base
        // class binds.
        cardBean11 = (UpdateRecordCardBean) appInfo;
        super.setCardBean(appInfo);
        refreshViews();
    }

    @Override
    public BaseCard bindCard(View view) {
        initViews(view);
        setRootView(view);

        return this;
    }

    /**
     * Expects initViews to have run, because every view field is dereferenced here. The content
     * descriptions are built last, because they read back the text that the earlier steps set on
     * the name and version views.
     */
    protected void refreshViews(){
        UpdateRecordCardBean cardBean = this.cardBean11;
        updateActionButton(cardBean);
        nameView10.setText(cardBean.getName_());

        updateTitle(cardBean);
        hideForSpecialType(cardBean);
        updateExpandState(cardBean);

        iconView10.setVisibility(View.VISIBLE);
        getDownloadButton().setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);

        // With a screen reader on, the click listener goes on the inner content layout. Otherwise
        // it goes on the outer container. onClick tells these apart by view id.
        if(ScreenReaderUtils.getInstance().isScreenReaderEnabled()){
            contentLayout.setOnClickListener(this);
        } else{
            containerLayout.setOnClickListener(this);
        }

        if (!compactMode) {
            iconView10.setContentDescription(cardBean.getName_());
            updateContentDescription(cardBean);
        }
    }

    @Override
    protected SpannableString buildIntroSpannable(BaseCardBean intro) {
        // While the button is in the pre-download state, the intro shows a fixed tip from the
        // application context instead of the base text.
        if (buttonType == ButtonState.PRE_DOWNLAD_APP) {
            Context c = ApplicationWrapper.getInstance().getContext();
            return new SpannableString(c.getString(StringIds2.PRE_DOWNLOAD_TIP));
        }

        return super.buildIntroSpannable(intro);
    }

    protected CharSequence getVersionText(UpdateRecordCardBean appInfoBean) {
        return AppVersionHelper.buildVersionRange(context, appInfoBean);
    }

    /**
     * Sets the action button's text, enabled state and colour from the package's install status.
     * It then loads the icon and decides whether the ignore button shows.
     */
    protected void updateActionButton(UpdateRecordCardBean appInfoBean) {
        actionButton.setVisibility(View.VISIBLE);
        // The colour chosen here from the app type is kept only by the cases below that do not set
        // a colour. A system app in the default case stays enabled but drawn in the disabled
        // colour.
        PackageTypeHelper.AppType type = PackageTypeHelper.getAppTypeFromInfo(InterfaceBusManager.callMethod(PackageListService.class)
                .getInstalledInfo(appInfoBean.getPackage_()));
        if (PackageTypeHelper.AppType.SYSTEM_APP == type) {
            actionButton.setTextColor(context.getResources()
                    .getColor(ColorIds.DISABLED_TEXT));
        } else {
            actionButton.setTextColor(context.getResources()
                    .getColor(ColorIds.NORMAL_TEXT));
        }

        int status = InterfaceBusManager.callMethod(PackageListService.class).getAppStatus(appInfoBean.getPackage_());

        switch (status) {
            // Statuses 10 and 11 keep the uninstall label but disable the button and force the
            // disabled colour, overriding the colour chosen above.
            case 10:
            case 11:
                actionButton.setText(StringIds2.UNINSTALL);
                this.actionButton.setClickable(false);
                this.actionButton.setEnabled(false);
                this.actionButton.setTextColor(context.getResources().getColor(ColorIds.DISABLED_TEXT));
                break;

            case 12:
                actionButton.setText(StringIds2.INSTALLING_TEXT);
                this.actionButton.setClickable(false);
                this.actionButton.setEnabled(false);
                break;

            case 13:
                actionButton.setText(StringIds2.WAIT_INSTALL_TEXT);
                this.actionButton.setClickable(false);
                this.actionButton.setEnabled(false);
                break;

            default:
                actionButton.setText(StringIds2.UNINSTALL);
                this.actionButton.setEnabled(true);
                this.actionButton.setClickable(true);
                break;
        }

        ImageUtils2.loadAppIcon(iconView10, appInfoBean.getIcon_(), "defaultPresetResourceKey", appInfoBean.getPackage_());
        int versionCode = 0;

        // A missing or non-numeric version code is logged and treated as 0. For example, "abc"
        // yields 0, so the comparison below then depends only on the old code being non-zero.
        try{
            versionCode = Integer.parseInt(appInfoBean.getVersionCode_());
        } catch(NumberFormatException e){
            UpdateManagerSingleton.INSTANCE.e("UpdateRecordCard", e.toString());
        }

        // The ignore button shows only when the old and new version codes differ and the status is
        // not 0. For example, old 100, new "105" and status 1 show it, while equal codes or status
        // 0 hide it.
        if (appInfoBean.getOldVersionCode_() != versionCode && status != 0) {
            if (ignoreButton != null) {
                ignoreButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (ignoreButton != null) {
                ignoreButton.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if ((ScreenReaderUtils.getInstance().isScreenReaderEnabled() && id == ViewIds.CONTENT_LAYOUT && !compactMode)
                || id == ViewIds.EXPAND_LAYOUT) {
            clickHandler.onMainLayoutClick();
        } else if (id == ViewIds.CONTAINER_LAYOUT && !compactMode) {
            clickHandler.onMainLayoutClick();
        } else if (id == ViewIds.ICON_VIEW
                || id == ViewIds.CONTAINER_LAYOUT
                || id == ViewIds.CONTENT_LAYOUT) {
            // Clicks on this view are briefly disabled, which guards against a quick double tap
            // opening the card twice.
            ClickUtils.disableClickBriefly(view);
            if (ServiceHolder.getInstance().getManager() != null) {
                // The card click is reported before the manager handles it. Neither step runs when
                // the manager is null.
                CardReportData cardInfo2 = new CardReportData.Builder(cardBean11).build();
                CardReportClickHelper.onCardClicked(context, cardInfo2);
                ServiceHolder.getInstance().getManager().handleCardClick(context, cardBean11);
            }
        } else if (id == ViewIds.ACTION_BUTTON) {
            clickHandler.onUninstallClick();
        } else if (id == ViewIds.IGNORE_BUTTON) {
            clickHandler.onIgnoreClick();
        }
    }

    private void setCardBackground(View view) {
        // The view id used to set the end margin depends on compact mode.
        ScreenUiHelper.setDefaultEndMarginById(view, compactMode ? ViewIds.DOWNLOAD_BUTTON : ViewIds.DEFAULT_CARD_ID);
    }

    /**
     * 设置图标布局的Margin
     *
     * @param view    当前的view对象
     */
    private void setupIconMask(View view) {
        ScreenUiHelper.setDefaultStartMargin(iconView10);
    }

    /**
     * Looks up every child view from the root view. Layout helpers run as soon as the views they
     * adjust are found, so a missing id in the layout would fail here rather than later.
     */
    protected void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(ViewIds.CONTENT_LAYOUT);
        containerLayout = (ViewGroup) view.findViewById(ViewIds.CONTAINER_LAYOUT);
        iconView10 = (MaskImageView) view.findViewById(ViewIds.ICON_VIEW);
        setupIconMask(view);
        setCardBackground(view);

        iconView10.setOnClickListener(this);
        iconView10.setMaskTypeAndMode(2, 1);

        // This call comes after setOnClickListener, which makes a view clickable. Setting it
        // afterwards is what leaves the icon unclickable in compact mode.
        iconView10.setClickable(!compactMode);

        nameView10 = (TextView) view.findViewById(ViewIds.NAME_VIEW);

        versionView = (TextView) view.findViewById(ViewIds.VERSION_VIEW);
        subTitleView = (TextView) view.findViewById(ViewIds.SUB_TITLE_VIEW);
        // Registers the subtitle as the base class's intro view. hideForSpecialType and
        // buildIntroSpannable then act on it.
        setIntroView(subTitleView);

        releaseDateView = (TextView) view.findViewById(ViewIds.RELEASE_DATE_VIEW);

        dividerView = view.findViewById(ViewIds.DIVIDER_VIEW);
        // 设置分割线左右的margin值
        layoutDivider();

        bottomDividerView = view.findViewById(ViewIds.BOTTOM_DIVIDER_VIEW);
        expandLayout = (RelativeLayout) view.findViewById(ViewIds.EXPAND_LAYOUT);
        // Inset to match the title text. The start margin is the title offset and the end margin
        // is the default end margin.
        ScreenUiHelper.setSideMargins(expandLayout, UiHelper.getTitleOffset(), ScreenUiHelper.getDefaultEndMargin(context));
        expandLayout.setOnClickListener(this);

        newFeaturesView = (TextView) view.findViewById(ViewIds.NEW_FEATURES_VIEW);

        initActionButton(view);
        setDownloadButton((DownloadButton) view.findViewById(ViewIds.DOWNLOAD_BUTTON));
        ignoreButton = (HwButton) view.findViewById(ViewIds.IGNORE_BUTTON);
        ignoreButton.setOnClickListener(this);

        arrowImage = (ImageView) view.findViewById(ViewIds.ARROW_IMAGE);

    }


    /**
     * 设置卸载按钮的最大宽度和点击监听
     *
     * @param view 根布局
     */
    private void initActionButton(View view) {
        int margin = ScreenUiHelper.getDefaultEndMargin(context);
        int padding = UiHelper.getTitleOffset();
        // Caps the button at half of the space left after the title offset and end margin. For
        // example, (1080 - 48 - 24) / 2 = 504 px.
        int buttonWidth = (ScreenUiHelper.getScreenWidth(context) - padding - margin) / 2;
        actionButton = (HwButton) view.findViewById(ViewIds.ACTION_BUTTON);
        actionButton.setMaxWidth(buttonWidth);
        actionButton.setOnClickListener(this);
    }

    /**
     * Only called when at least one of the release date or new features is non-empty.
     */
    private void updateDescriptions(UpdateRecordCardBean appInfoBean) {
        if (!TextUtils.isEmpty(appInfoBean.getReleaseDateDesc_())){
            releaseDateView.setVisibility(View.VISIBLE);
            releaseDateView.setText(appInfoBean.getReleaseDateDesc_());
        } else {
            // INVISIBLE rather than GONE, so the empty date line still takes up its space and the
            // layout does not shift.
            releaseDateView.setVisibility(View.INVISIBLE);
        }
        newFeaturesView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(appInfoBean.getNewFeatures_())) {
            newFeaturesView.setVisibility(View.VISIBLE);
            newFeaturesView.setText(appInfoBean.getNewFeatures_());
        }
    }

    /**
     * In compact mode, only the expand area and the divider are updated. Otherwise the row shows
     * collapsed only when its flag is off and no screen reader is running. A screen reader always
     * gets the expanded view, so all details can be read out.
     */
    public void updateExpandState(UpdateRecordCardBean appInfoBean) {
        if (compactMode) {
            updateDividerVisibility();
            return;
        }

        if (!appInfoBean.isExpand() && !ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            showCollapsedState(appInfoBean);
        } else {
            showExpandedState(appInfoBean);
        }
    }

    private void updateDividerVisibility() {
        if (expandLayout.getVisibility() != View.GONE) {
            expandLayout.setVisibility(View.GONE);
        }

        // The divider is hidden after the last card of the list or of a chunk. This keeps a
        // trailing line from showing.
        dividerView.setVisibility(cardBean11.isLastCard() || cardBean11.isChunkLast() ? View.GONE : View.VISIBLE);
    }

    protected void hideForSpecialType(UpdateRecordCardBean appInfoBean) {
        int ctype = appInfoBean.getCtype_();
        // Cards with ctype 11 or 12 hide the intro line. updateContentDescription leaves it out
        // for them as well.
        if (ctype == 11 || ctype == 12) {
            getIntroView().setVisibility(View.GONE);
        }
    }

    protected void updateTitle(UpdateRecordCardBean appInfoBean) {
        versionView.setSingleLine(true);
        versionView.setText(getVersionText(appInfoBean));

        // If both the release date and the new features are empty, the date line shows the "no
        // release info" string and the features line is hidden.
        if (!TextUtils.isEmpty(appInfoBean.getReleaseDateDesc_()) || !TextUtils.isEmpty(appInfoBean.getNewFeatures_())) {
            updateDescriptions(appInfoBean);
        } else {
            releaseDateView.setVisibility(View.VISIBLE);
            releaseDateView.setText(context.getResources().getString(StringIds2.NO_RELEASE_INFO));
            newFeaturesView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the text used in accessibility descriptions. Pre-download shows a tip,
     * reserve-download shows the node title, and other non-download states show the upgrade's diff
     * size. If the result is still empty, it falls back to the intro.
     */
    private String getSizeDesc() {
        String sizeDesc = null;
        if (buttonType == ButtonState.PRE_DOWNLAD_APP) {
            Context c = ApplicationWrapper.getInstance().getContext();
            sizeDesc = c.getString(StringIds2.PRE_DOWNLOAD_TIP);
        } else if (buttonType == ButtonState.RESERVE_DOWNLOAD_APP) {
            sizeDesc = NodeConfig.getInstance().getTitle();
        } else if (buttonType != ButtonState.DOWNLOAD_APP && cardBean.getPackage_() != null) {
            ApkUpgradeInfo upgradeInfo = getUpgradeInfo(cardBean.getPackage_());
            if (upgradeInfo != null && upgradeInfo.getDiffSize_() > 0) {
                // For packing type 3 with a positive OBB size, the OBB is added in. For example, a
                // 5 MB diff plus a 20 MB OBB is formatted as 25 MB.
                if (upgradeInfo.getPackingType_() == 3 && upgradeInfo.getObbSize() > 0) {
                    sizeDesc = StorageHelper.getStorageUnit(upgradeInfo.getDiffSize_() + upgradeInfo.getObbSize());
                } else {
                    sizeDesc = StorageHelper.getStorageUnit(upgradeInfo.getDiffSize_());
                }
            }
        }
        if (TextUtils.isEmpty(sizeDesc)) {
            sizeDesc = ((BaseCardBean) cardBean).getIntro_();
        }

        return sizeDesc;
    }

    /**
     * Builds the container's description from the texts already shown on screen, joined by two
     * spaces. The middle part is the subtitle for an eligible record, the size text for other
     * records, and is left out for ctype 11 or 12.
     */
    private void updateContentDescription(UpdateRecordCardBean appInfoBean) {
        if (appInfoBean == null) {
            return;
        }

        if (appInfoBean.getCtype_() == 11 || appInfoBean.getCtype_() == 12) {
            containerLayout.setContentDescription(nameView10.getText()
                    .toString() + "  " + versionView.getText().toString());
            return;
        }

        String contentDescription;
        if (UpdateRecordCardUtils2.isEligibleRecord(appInfoBean)) {
            contentDescription = nameView10.getText()
                    .toString() + "  " + subTitleView.getText().toString() + "  " + versionView.getText()
                    .toString();
        } else {
            contentDescription = nameView10.getText()
                    .toString() + "  " + getSizeDesc() + "  " + versionView.getText().toString();
        }
        containerLayout.setContentDescription(contentDescription);

    }


    private void showCollapsedState(UpdateRecordCardBean appInfoBean) {
        if (expandLayout.getVisibility() != View.GONE) {
            expandLayout.setVisibility(View.GONE);
        }

        Drawable d = context.getResources().getDrawable(DrawableIds3.EXPAND_ICON);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // first or the icon would not appear.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        // Puts the expand icon after the version text by default, and before it when
        // FormatUtils.isFeatureEnabled returns true.
        if (!FormatUtils.isFeatureEnabled(context)) {
            versionView.setCompoundDrawables(null, null, d, null);
        } else {
            versionView.setCompoundDrawables(d, null, null, null);
        }

        if (appInfoBean.isLastCard() || appInfoBean.isChunkLast()) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

    }

    private void showExpandedState(UpdateRecordCardBean appInfoBean) {
        resetExpandState();
        expandLayout.setVisibility(View.VISIBLE);
        Drawable d = context.getResources().getDrawable(DrawableIds3.COLLAPSE_ICON);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        if (!FormatUtils.isFeatureEnabled(context)) {
            versionView.setCompoundDrawables(null, null, d, null);
        } else {
            versionView.setCompoundDrawables(d, null, null, null);
        }
        // When expanded, the top divider is hidden. The bottom divider below the expand area takes
        // its place, except after the last card of the list or chunk.
        dividerView.setVisibility(View.GONE);
        if (appInfoBean.isLastCard() || appInfoBean.isChunkLast()) {
            bottomDividerView.setVisibility(View.GONE);
        } else {
            bottomDividerView.setVisibility(View.VISIBLE);
        }
    }


    private void resetExpandState() {
    }

    /**
     * 设置分割线左右的margin值
     */
    private void layoutDivider() {
        int startSpace;
        int endSpace;
        if (compactMode) {
            // In compact mode the two space-minus-margin terms cancel. So startMargin equals the
            // default start space plus both paddings, and endMargin equals the default end space.
            // For example, 24 + 12 + 12 = 48.
            startSpace = ScreenUiHelper.getDefaultStartSpace(context) - ScreenUiHelper.getDefaultStartMargin(context);
            endSpace = ScreenUiHelper.getDefaultEndSpace(context) - ScreenUiHelper.getDefaultEndMargin(context);

            int startMargin = ScreenUiHelper.getDefaultStartMargin(context) + context.getResources().getDimensionPixelSize(
                    DimenIds.startPaddingId)+context.getResources().getDimensionPixelSize(DimenIds.endPaddingId) + startSpace;
            int endMargin = ScreenUiHelper.getDefaultEndMargin(context) + endSpace;
            ScreenUiHelper.setSideMargins(dividerView, startMargin, endMargin);
        } else {
            ScreenUiHelper.setSideMargins(dividerView, UiHelper.getTitleOffset(), ScreenUiHelper.getDefaultEndMargin(context));
        }
    }

    @Override
    public void onExposureStart() {

    }

    @Override
    public void onExposureStop() {

    }
}
