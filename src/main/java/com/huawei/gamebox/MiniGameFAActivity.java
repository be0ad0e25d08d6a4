/*
 * Activity entry for mini games. It refuses to start without an active network. On each new intent
 * it rebinds the protocol and game-service managers to itself, then processes the intent.
 */
package com.huawei.gamebox;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.GameServiceManager;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ProtocolManager2;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

public class MiniGameFAActivity extends ThirdApiActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        if (!NetworkUtil.hasActiveNetwork(this)) {
            ToastManager.makeText(this, this.getString(R.string.no_available_network_prompt_toast), 0).show();
            this.finish();
        }
        // super.onCreate still runs after finish(), because Android requires every onCreate
        // override to call through to its superclass.
        super.onCreate(bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger2.logInfo("MiniGameFAActivity", "onNewIntent");
        // The managers are rebound before the intent is handled, so they point at this activity
        // when processing starts.
        ProtocolManager2.getInstance().bindActivity(this);
        // Replacing the stored intent makes later getIntent calls see the new intent rather than
        // the one that launched the activity.
        this.setIntent(intent);
        (serviceManager = GameServiceManager.getInstance()).bindActivity(this, null);
        processIntent();
    }
}
