/*
 * Full-screen, portrait-locked activity that reads a game package name, subpackage name and detail
 * id from its launch intent, wraps them with a fixed PlayableConfig and starts them in the
 * PlayableView from its layout. Display settings are applied in onCreate and applied again
 * whenever the window regains focus. The back key is forwarded to the PlayableView, and a
 * "PageClose" event from that view sets pageClosed and finishes the activity. The activity
 * finishes at once if the extras cannot be read, the view is not found or starting playback
 * throws.
 */
package com.huawei.litegames.service.playable;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.activity.ComponentActivity;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.app.helper.DisplayHelper;
import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.utils.FullScreenHelper;
import com.huawei.qgplayablelitesdk.api.bean.LitePlayableInfo;
import com.huawei.qgplayablelitesdk.api.bean.PlayableConfig;
import com.huawei.qgplayablelitesdk.api.bean.PlayableEvent;
import com.huawei.qgplayablelitesdk.api.ui.PlayableView;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.R;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.WindowStyleHelper;

public class PlayableActivity extends ComponentActivity {
    public static final String logTag = "PlayableActivity";

    /**
     * This constant and the five after it are copied unchanged into the PlayableConfig by
     * buildPlayableInfo().
     */
    private static final int pageType = 1;

    private static final int showAdTip = 0;

    private static final int endPageBtn = 2;

    private static final int rewardTime = 0;

    private static final int maxTime = 30;

    private static final int mute = 0;

    /**
     * Assigned in onCreate; it stays null if onCreate finished before the view lookup.
     */
    private PlayableView playableView;

    /**
     * Set only by a "PageClose" event, after which back presses are no longer forwarded to the
     * view.
     */
    private boolean pageClosed = false;

    /**
     * Returns null when there is no intent or reading the extras throws; onCreate then finishes. A
     * missing extra does not fail here, because getStringExtra returns null for an absent key, and
     * that null is set on the info as is.
     */
    private LitePlayableInfo buildPlayableInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        LitePlayableInfo playableInfo = new LitePlayableInfo();
        try {
            playableInfo.setGamePackageName(intent.getStringExtra("gamePackageName"));
            playableInfo.setIndependentSubpackageName(intent.getStringExtra("independentSubpackageName"));
            playableInfo.setReferrer(intent.getStringExtra("detailId"));
        } catch (Exception e) {
            AppLogger2.logWarning(logTag,  "onCreate getExtra fail");
            return null;
        }
        PlayableConfig playableConfig = new PlayableConfig();
        playableConfig.setPageType(pageType);
        playableConfig.setShowAdTip(showAdTip);
        playableConfig.setEndPageBtn(endPageBtn);
        playableConfig.setRewardTime(rewardTime);
        playableConfig.setMaxTime(maxTime);
        playableConfig.setMute(mute);
        playableInfo.setPlayableConfig(playableConfig);
        return playableInfo;
    }

    private void onPlayableEvent(PlayableEvent playableEvent) {
        // Null events and events with an empty type are dropped without logging.
        if (playableEvent == null || StringUtils.isEmpty(playableEvent.getEventType())) {
            return;
        }
        AppLogger2.logInfo(logTag, "onCreate playableEventCallBack, eventType="
                + playableEvent.getEventType() + ", eventMsg=" + playableEvent.getEventMsg());
        // Only "PageClose" changes state; every other event type is only logged.
        if ("PageClose".equals(playableEvent.getEventType())) {
            this.pageClosed = true;
            finish();
        }
    }

    /**
     * Hides the status and navigation bars, makes the window full screen and locks the orientation
     * to portrait. onWindowFocusChanged calls it again so this setup is reapplied after the window
     * regains focus.
     */
    private void setDisplaySettings() {
        DisplayInfo displayInfo = new DisplayInfo();
        displayInfo.setStatusBarVisible(Boolean.FALSE);
        displayInfo.setNavigationBarVisible(false);

        DisplayHelper.setStatusBar(this, displayInfo);
        DisplayHelper.setNavigationBar(this, displayInfo);

        //setting full screen
        FullScreenHelper.setWindowFullScreen(getWindow());

        //lock to portrait display
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window style and the no-title feature are set before setContentView, because Android
        // requires requestWindowFeature to be called before any content is added.
        WindowStyleHelper useHuaweiSilkyAnim = WindowStyleHelper.getInstance();
        useHuaweiSilkyAnim.apply(getWindow());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_playable);
        setDisplaySettings();
        // 构造参数类
        LitePlayableInfo playableInfo = buildPlayableInfo();
        // Finishes and returns so that no view lookup or playback start happens with missing
        // input.
        if (playableInfo == null) {
            finish();
            return;
        }
        playableView = findViewById(R.id.playable_linear);
        if (playableView == null) {
            AppLogger2.logWarning(logTag, "onCreate can not get PlayableView");
            finish();
            return;
        }
        try {
            // The callback is registered before startPlayable, so events raised while starting are
            // also delivered. An exception from the JSON logging or from the start itself is
            // caught and finishes the activity.
            playableView.setPlayableEventCallBack(playableEvent -> onPlayableEvent(playableEvent));
            AppLogger2.logInfo(logTag, "onCreate playableInfo=" + JSON.toJSONString(playableInfo));
            playableView.startPlayable(playableInfo);
            AppLogger2.logInfo(logTag, "onCreate startPlayable success");
        } catch (Exception e) {
            AppLogger2.logErrorException(logTag, "onCreate startPlayable fail", e);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // 防止重复调用 onBackPressed
        if (pageClosed) {
            return false;
        }
        // Back is consumed and handed to the PlayableView; the activity closes only when the view
        // later reports "PageClose".
        playableView.onBackPressed();
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Settings are reapplied only when focus is gained, not when it is lost.
        if (hasFocus) {
            setDisplaySettings();
        }
    }

}
