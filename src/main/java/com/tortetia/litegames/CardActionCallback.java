package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * Operation processing capability interface
 *
 */
public interface CardActionCallback {
    /**
     * Click Processing
     */
    void handleCardClick(Context context, CardBean cardBean);

    /**
     * Start Download
     */
    void startDownload(CardBean cardBean);

    /**
     * Pause Download
     */
    void pauseDownload(String packageName);

    /**
     * Cancel Download
     */
    void cancelDownload(@Nullable String packageName);

    /**
     * Reporting collected Data
     */
    void reportEvent(String eventId, String appId, String packageName, String statType);

    /**
     * Obtaining a Download Task
     */
    SessionDownloadTask getDownloadTask(String sessionId);

    /**
     * Bind the buttons related to operation processing.
     *
     * @param fragmentActivity activity holding the button
     * @param button button to bind
     */
    void bindButton(Activity fragmentActivity, HwButton button);

    /**
     * Process the exit state of the button.
     *
     * @param cardContext context of the card
     */
    void refreshButtonState(Context cardContext);

    /**
     * Uninstall the app of the card.
     */
    void uninstall(CardBean cardBean);

    /**
     * Open the update manager page.
     */
    void startUpdateManager(Context context);

    /**
     * Show the download of an app to the user.
     */
    void showAppDownload(String packageName, String name, String iconUrl, String appId);
}
