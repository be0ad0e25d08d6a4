/*
 * Shows a one-time choice card for turning auto-update on or off. bindCard must run first: it
 * finds the text views that setCardBean fills and registers the card with ObserverRegistry. Cancel
 * or confirm passes false or true to OpenAutoUpdateSwitch.setCheck, then collapses the card
 * through collapseNoDataView. That method sets PreDownloadSettings' choose-card flag to false,
 * shrinks the root to zero height and broadcasts "notify.listview.refresh_no_data_view". The card
 * also collapses on a forced-change notification, or on bind when PreDownloadSettings reports it
 * should not show.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.updatemanager.api.OpenAutoUpdateSwitch;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.PreDownloadSettings;
import com.tortetia.litegames.StringIds2;
import com.tortetia.litegames.ObserverRegistry;
import com.tortetia.litegames.ForcedChangeObservable;
import com.huawei.appmarket.support.util.AppSettingUtil;
import com.huawei.appgallery.updatemanager.impl.bi.BiReportHelper;
import com.tortetia.litegames.AnalyticsApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;

public class PreDownloadChooseStateCard extends BaseDistCard implements View.OnClickListener, Observer {
    private HwTextView firstTextView;
    private HwTextView secondTextView;

    public PreDownloadChooseStateCard(Context context) {
        super(context);
        this.context = context;
    }

    // Hides this card and asks the list to refresh its no-data view.
    private void collapseNoDataView() {
        PreDownloadSettings.setChooseCardVisible(false);
        // Besides GONE, the height is set to 0 and the params are reapplied so the row takes no
        // space in the list. The view must already have layout params, which requires a parent.
        createView().setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = createView().getLayoutParams();
        layoutParams.height = 0;
        createView().setLayoutParams(layoutParams);
        Intent intent = new Intent("notify.listview.refresh_no_data_view");
        LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(this.context);
        broadcastHelper.sendBroadcast(intent);
    }

    private void dismissChooseState(boolean isOpen) {
        collapseNoDataView();
        PreDownloadSettings.setChooseCardVisible(false);
        // The second argument is null here, whereas the switch card passes the toggled button.
        new OpenAutoUpdateSwitch(this.context, null).setCheck(isOpen);
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
    }

    @Override
    public BaseCard bindCard(View view) {
        view.findViewById(ViewIds.cancelButton).setOnClickListener(this);
        view.findViewById(ViewIds.confirmButton).setOnClickListener(this);
        this.firstTextView = (HwTextView) view.findViewById(ViewIds.firstText);
        this.secondTextView = (HwTextView) view.findViewById(ViewIds.secondText);
        setRootView(view);
        // Registration happens on every bindCard; from then on, update() receives notifications.
        ObserverRegistry.addObserver(this);
        return this;
    }

    @Override
    public void onClick(View view) {
        // Cancel turns the setting off and logs an analytics event with an empty map. Confirm
        // turns it on, shows a toast and sends a BI report with 2 and the app's package name.
        if (view.getId() == ViewIds.cancelButton) {
            dismissChooseState(false);
            AnalyticsApi.onEvent("1010900304", new LinkedHashMap<>());
        } else if (view.getId() == ViewIds.confirmButton) {
            dismissChooseState(true);
            ToastManager.showText(AppSettingUtil.wlanWifiChoose(this.context.getString(StringIds2.preDownloadOpenedToast)));
            BiReportHelper.reportOnAutoUpdateOpen(2, this.context.getPackageName());
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // Uses the text views found in bindCard, so calling setCardBean before bindCard would fail
        // here.
        this.firstTextView.setText(AppSettingUtil.wlanWifiChoose(this.context.getString(StringIds2.preDownloadChooseTitle)));
        this.secondTextView.setText(AppSettingUtil.wlanWifiChoose(this.context.getString(StringIds2.preDownloadChooseContent)));
        // Visibility is decided on each bind: once the settings say the card is not shown, every
        // later bind collapses it again.
        if (!PreDownloadSettings.isChooseStateCardShown()) {
            collapseNoDataView();
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only an Integer 1 from a ForcedChangeObservable collapses the card; other values and
        // other observables are ignored. This path does not call setCheck, so the auto-update
        // setting is left as it is.
        if ((observable instanceof ForcedChangeObservable) && (arg instanceof Integer)) {
            int intValue = ((Integer) arg).intValue();
            if (intValue == 1) {
                collapseNoDataView();
            }
        }
    }
}
