// Stand-in for the HMS agent's FloatWindowApi: the game's floating HMS Core button. HMS Core is
// not on this device, so there is no button to show; the calls are logged.
package com.huawei.android.hms.agent.game;

import android.app.Activity;
import android.util.Log;

public final class FloatWindowApi {
    public static final FloatWindowApi INST = new FloatWindowApi();

    private FloatWindowApi() {
    }

    public void showFloatWindow(Activity activity) {
        Log.i("FloatWindowApi", "no HMS Core float window to show for " + activity);
    }

    public void hideFloatWindow(Activity activity) {
        Log.i("FloatWindowApi", "no HMS Core float window to hide for " + activity);
    }
}
