/*
 * Adds a translate button to the description card, driven by the bean's translate result. "1"
 * shows the button inactive, "2" shows it active, and any other value hides it. Binding a bean can
 * apply automatic translation once, when the result is "1" and the auto-translate setting is on. A
 * tap reports analytics, pushes the result with auto-translate off to the activity's
 * AboutViewModel, and may show a dialog offering to switch the setting. Confirming the dialog
 * writes the setting; cancelling records a timestamp, so that kind of dialog is not shown again.
 * bindCard must run before setCardBean, which uses translateImage.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailappintro;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.detail.detailbase.basecard.detailprize.DetailDescGeneralCardEx;
import com.huawei.appgallery.detail.detailbase.common.RenderMachineImageView;
import com.huawei.appgallery.detail.detailbase.view.AboutViewModel;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DetailIdRes;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.VersionInfoManager;

import java.util.LinkedHashMap;

public class DetailAppIntroTranslateGeneralCard extends DetailDescGeneralCardEx implements DialogActionListener {
    private RenderMachineImageView translateImage;

    /**
     * Raw translate result from the bean, compared against "1" and "2" throughout.
     */
    private String translateResult;

    /**
     * Records which change the last dialog offered. The shared onConfirm and onCancel callbacks
     * use it to pick the value to store or the cancel key to write.
     */
    private boolean autoTranslateOpened;

    public DetailAppIntroTranslateGeneralCard(Context context) {
        super(context);
    }

    /**
     * Applies automatic translation at most once per image view. When the view is not yet marked,
     * the result is "1" and the setting is on, it reports the switch and pushes auto-translate
     * true. That push also marks the view when the context is a FragmentActivity.
     */
    private void maybeAutoTranslate() {
        boolean isTranslatable = "1".equals(this.translateResult);
        boolean autoTranslate = SettingDB.getInstance().isAppDetailAutoTranslate();
        // tag set once the automatic translation has already been applied to this card
        Boolean rendered = (Boolean)this.translateImage.getTag(268439552);
        if (rendered == null || !rendered.booleanValue())
            if (isTranslatable && autoTranslate) {
                reportTranslateSwitch();
                saveTranslateState(true);
            }
    }

    /**
     * Skipped when translateImage has not been bound.
     */
    private void markImageRendered() {
        RenderMachineImageView renderMachineImageView = this.translateImage;
        if (renderMachineImageView != null)
            renderMachineImageView.setTag(268439552, Boolean.valueOf(true));
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // cardBean is assigned before bindBean. If bindBean returns false, translateResult and the
        // button keep their state from any earlier bean.
        this.cardBean = cardBean;
        if (!super.bindBean(cardBean))
            return;
        this.translateResult = this.detailBean.getTranslateResult_();
        AppLogger2.logVerbose("DetailAppIntroTranslateGeneralCard", "translateResult:" + this.translateResult);
        updateTranslateView();
    }

    /**
     * Both translate events carry the version info under "local" and the home country code under
     * "serviceCountry".
     */
    private static LinkedHashMap<String, String> buildReportParams() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String versionInfo = VersionInfoManager.getVersionInfo();
        String homeCountry = HomeCountryUtils.getHomeCountryCode();
        map.put("local", versionInfo);
        map.put("serviceCountry", homeCountry);
        return map;
    }

    @Override
    public void onConfirm() {
        // Applies the change recorded by toggleAutoTranslate: true after the open dialog, false
        // after the close dialog.
        SettingDB.getInstance().setAppDetailAutoTranslate(autoTranslateOpened);
    }

    @Override
    public void onCancel() {
        long currentTimeMillis;
        BaseSharedPref baseSharedPref;
        String key;
        // Each branch picks the key of the dialog that was shown. Storing the current time, which
        // is non-zero, makes that dialog's show method return early from then on.
        if (autoTranslateOpened) {
            currentTimeMillis = System.currentTimeMillis();
            baseSharedPref = FlagSharedPref.getInstance();
            key = "detail_first_open_auto_translate_dialog_cancel_time";
        } else {
            currentTimeMillis = System.currentTimeMillis();
            baseSharedPref = FlagSharedPref.getInstance();
            key = "detail_first_close_auto_translate_dialog_cancel_time";
        }
        baseSharedPref.putLong(key, currentTimeMillis);
    }

    private void reportTranslateSwitch() {
        // Result "1" sends event 091301, "2" sends 091302, and any other value sends an empty
        // event id.
        AnalyticsUtils.onEventWithMap("1".equals(this.translateResult) ? "091301" : ("2".equals(this.translateResult) ? "091302" : ""), buildReportParams());
    }

    private void saveTranslateState(boolean selected) {
        // The ViewModel is scoped to the hosting FragmentActivity. With any other context nothing
        // happens, and the image is not marked either. Writing the ViewModel into its own
        // translate flag publishes the result and the auto-translate choice together.
        if (!(this.context instanceof FragmentActivity))
            return;
        // Marking comes first, so a later bind of the same view does not auto-translate again.
        markImageRendered();
        FragmentActivity fragmentActivity = (FragmentActivity)this.context;
        AboutViewModel appAboutViewModel = new ViewModelProvider(fragmentActivity).get(AboutViewModel.class);
        appAboutViewModel.setTranslateResult(this.translateResult);
        appAboutViewModel.setAutoTranslate(selected);
        appAboutViewModel.getTranslateFlag().setValue(appAboutViewModel);
    }

    private void showCloseTranslateDialog() {
        if (this.context == null)
            return;
        // A stored cancel time of 0, the default, means this dialog was never cancelled; any other
        // value suppresses it.
        long cancelTime = FlagSharedPref.getInstance().getLong("detail_first_close_auto_translate_dialog_cancel_time", 0L);
        if (cancelTime != 0L)
            return;
        BaseAlertDialog baseAlertDialog = BaseAlertDialog.create(this.context, null, this.context.getString(DetailStringRes.close_auto_translate_dialog_message));
        baseAlertDialog.show();
        baseAlertDialog.setButtonText(BaseAlertDialog.ButtonType.CONFIRM, this.context.getString(DetailStringRes.close_auto_translate_dialog_confirm));
        baseAlertDialog.setButtonText(BaseAlertDialog.ButtonType.CANCEL, this.context.getString(DetailStringRes.dialog_cancel));
        baseAlertDialog.setListener(this);
    }

    private void showOpenTranslateDialog() {
        if (this.context == null)
            return;
        // Same rule as the close dialog but with its own key, so cancelling one dialog does not
        // suppress the other.
        long cancelTime = FlagSharedPref.getInstance().getLong("detail_first_open_auto_translate_dialog_cancel_time", 0L);
        if (cancelTime != 0L)
            return;
        BaseAlertDialog baseAlertDialog = BaseAlertDialog.create(this.context, null, this.context.getString(DetailStringRes.open_auto_translate_dialog_message));
        baseAlertDialog.show();
        baseAlertDialog.setButtonText(BaseAlertDialog.ButtonType.CONFIRM, this.context.getString(DetailStringRes.open_auto_translate_dialog_confirm));
        baseAlertDialog.setButtonText(BaseAlertDialog.ButtonType.CANCEL, this.context.getString(DetailStringRes.dialog_cancel));
        baseAlertDialog.setListener(this);
    }

    @Override
    public void onNeutral() {}

    /**
     * Offers only a change that differs from the current setting. Result "1" with auto-translate
     * off offers to open it, and result "2" with it on offers to close it. In every other
     * combination no dialog is shown and autoTranslateOpened keeps its old value.
     */
    private void toggleAutoTranslate() {
        if ("1".equals(this.translateResult) && !SettingDB.getInstance().isAppDetailAutoTranslate()) {
            this.autoTranslateOpened = true;
            showOpenTranslateDialog();
        } else if ("2".equals(this.translateResult) && SettingDB.getInstance().isAppDetailAutoTranslate()) {
            this.autoTranslateOpened = false;
            showCloseTranslateDialog();
        }
    }

    /**
     * Runs on every successful bind; "1" is the only state that can trigger automatic translation.
     */
    private void updateTranslateView() {
        if ("1".equals(this.translateResult)) {
            this.translateImage.setVisibility(View.VISIBLE);
            this.translateImage.setActive(false);
            maybeAutoTranslate();
        } else if ("2".equals(this.translateResult)) {
            this.translateImage.setVisibility(View.VISIBLE);
            this.translateImage.setActive(true);
        } else {
            this.translateImage.setVisibility(View.GONE);
        }
    }

    @Override
    public DetailAppIntroTranslateGeneralCard bindCard(View view) {
        super.bindCard(view);
        // rootView3 comes from super.bindCard, so that call must come first.
        this.translateImage = (RenderMachineImageView)this.rootView3.findViewById(DetailIdRes.translate_image);
        // Each tap reports the event using the current result, pushes auto-translate false, and
        // then decides whether to show a dialog.
        ThrottledClickListener throttledClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View clickedView) {
                DetailAppIntroTranslateGeneralCard.this.reportTranslateSwitch();
                DetailAppIntroTranslateGeneralCard.this.saveTranslateState(false);
                DetailAppIntroTranslateGeneralCard.this.toggleAutoTranslate();
            }
        };
        this.translateImage.setOnClickListener(throttledClickListener);
        return this;
    }
}
