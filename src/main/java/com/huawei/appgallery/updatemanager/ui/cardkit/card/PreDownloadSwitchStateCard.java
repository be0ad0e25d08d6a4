/*
 * Shows a switch for auto-update on this card. When PackageTypeHelper.isSelfPreinstalled() is
 * false, the switch is forced off. Otherwise it mirrors IUpdateController.isAutoUpdateTurnOn.
 * bindCard sets the initial state and then attaches SwitchCheckedListener, which forwards each
 * user toggle to OpenAutoUpdateSwitch along with the toggled button. setCardBean resyncs the
 * switch on each bind, then sets a Wi-Fi-localized title before handing the bean to the base
 * class.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.OpenAutoUpdateSwitch;
import com.huawei.uikit.hwswitch.widget.HwSwitch;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.StringIds2;
import com.tortetia.litegames.WifiNameUtil;
import com.tortetia.litegames.UpdateModuleLoader;
import com.tortetia.litegames.PackageTypeHelper;

public class PreDownloadSwitchStateCard extends BaseDistCard {
    private Context cardContext;
    private TextView titleView;
    private HwSwitch switchView;

    /**
     * Being static, the listener holds no card reference and takes its context from the button.
     */
    private static class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Each toggle creates a new OpenAutoUpdateSwitch for that change.
            new OpenAutoUpdateSwitch(compoundButton.getContext(), compoundButton).setCheck(isChecked);
        }
    }

    public PreDownloadSwitchStateCard(Context context) {
        super(context);
        this.cardContext = context;
    }

    /**
     * Loads the IUpdateController module on each call; it is asked again in both bindCard and
     * setCardBean.
     */
    private boolean isPreDownloadEnabled(Context context) {
        return UpdateModuleLoader.createUpdateModule(IUpdateController.class).isAutoUpdateTurnOn(context);
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
    }

    @Override
    public BaseCard bindCard(View view) {
        this.titleView = (TextView) view.findViewById(ViewIds.switchTitle);
        this.switchView = (HwSwitch) view.findViewById(ViewIds.preDownloadSwitch);
        // The initial state is set before the listener is attached, so it does not trigger
        // OpenAutoUpdateSwitch.
        if (!PackageTypeHelper.isSelfPreinstalled()) {
            this.switchView.setChecked(false);
        } else {
            boolean enabled = isPreDownloadEnabled(this.cardContext);
            this.switchView.setChecked(enabled);
        }
        this.switchView.setOnCheckedChangeListener(new SwitchCheckedListener());
        setRootView(view);
        return this;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        if (!PackageTypeHelper.isSelfPreinstalled()) {
            HwSwitch hwSwitch = this.switchView;
            // The listener is attached by now, so it is detached around setChecked here and the
            // refresh does not reach OpenAutoUpdateSwitch. It is called only when the shown state differs.
            if (hwSwitch != null && hwSwitch.isChecked()) {
                hwSwitch.setOnCheckedChangeListener(null);
                this.switchView.setChecked(false);
                hwSwitch.setOnCheckedChangeListener(new SwitchCheckedListener());
            }
        } else {
            // Here setChecked runs with the listener attached. For example, if the switch shows
            // off while the controller reports on, the change also calls
            // OpenAutoUpdateSwitch.setCheck(true).
            boolean enabled = isPreDownloadEnabled(this.cardContext);
            HwSwitch hwSwitch2 = this.switchView;
            if (hwSwitch2 != null && hwSwitch2.isChecked() != enabled) {
                this.switchView.setChecked(enabled);
            }
        }
        // rootView comes from bindCard, which must have run before this call.
        this.titleView.setText(WifiNameUtil.getLocalizedWifiName(this.rootView.getContext(), StringIds2.preDownloadSwitchTitle));
        super.setCardBean(cardBean);
    }
}
