package com.huawei.appmarket.service.settings.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.LocalCardManager;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.BaseCardAdapter;
import com.tortetia.litegames.R;

/**
 * The settings page that the personal page's entry "activityUri|setting" opens: the rows that
 * SettingCardRegistry registers, in the order of the local card list res/raw/settings_cards.json.
 * Each row reads its setting when it is bound, so a reopened page shows what was stored.
 */
public class SettingsActivity extends BaseActivity {
    private static final String TAG = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_settings);
        CardDataProvider provider = LocalCardManager.getInstance().createCardDataProvider(this, R.raw.settings_cards);
        HiAppLog.i(TAG, "setting rows: " + provider.getCardChunks().size());
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new BaseCardAdapter(this, provider));
        setContentView(list);
    }
}
