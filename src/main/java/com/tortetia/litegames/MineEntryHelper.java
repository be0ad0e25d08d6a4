/*
 * Static helpers for the mine entry. isLoggedIn reads login state from the shared UserSession, and
 * reportMineClick sends an analytics event with subtitle "01".
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.account.bean.UserSession;

public final class MineEntryHelper {

    public static boolean isLoggedIn() {
        return UserSession.getInstance().isLoginSuccessful();
    }

    public static void reportMineClick(Context context) {
        AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, R.string.bikey_game_mine_click)
                .setSubtitle("01")
                .build());
    }
}
