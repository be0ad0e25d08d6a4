/*
 * Applies the result of a config request: a JSON array of objects, each with a featureId and a
 * switchValue. onSuccess hands the array to applyConfigArray, which stores each recognized
 * feature's value in AbTestConfigSp or passes it to AutoAddShortcutSetting and
 * GuideDialogSettings. For the guide URL feature it may start a background download of a guide
 * file into the app's files directory. An empty result, a parse error, onFail and onHttpError all
 * set the shortcut setting and the guide value to "0". Guide changes and finished downloads are
 * announced with a local "guide_setting_broadcast" intent.
 */
package com.huawei.quickgame.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.ad.control.AbTestConfigSp;
import com.tortetia.litegames.AutoAddShortcutSetting;
import com.tortetia.litegames.GuideDialogSettings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.BackgroundExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ABTest class.
 */
public class ABTestCallBack implements BaseHttpRequest.RequestCallback<JSONArray> {
    public static final String KEY_FEATURE_ID = "featureId";

    public static final String KEY_SWITCH_VALUE = "switchValue";

    private static final String TAG = "ABTestCallBack";

    public static final String GUIDE_PATH = "/guide";

    public static final String GUIDE_FILE_NAME = "/hiboard_guide_animation.json";

    /**
     * Used for preferences, broadcasts and the files directory; downloadGuideFile uses the context
     * passed to it instead.
     */
    private final Context context;

    public ABTestCallBack(Context context) {
        this.context = context;
    }

    /**
     * Called from downloadGuideFileAsync on a background executor, since it does blocking network
     * and file IO. The local path is stored only after the whole file is written, and any
     * exception stores an empty path, which makes downloadGuideFileIfChanged download again.
     */
    public void downloadGuideFile(Context context, String guideFileUrl, String guidePathLocal) {
        try {
            URL url = new URL(guideFileUrl);
            String localFileName = guidePathLocal + GUIDE_FILE_NAME;
            File destDir = new File(localFileName);
            if (destDir.exists()) {
                destDir.delete();
            }
            File dir = new File(guidePathLocal);
            // if guide path not exist, make it first.
            if (!dir.exists()) {
                // mkdir creates only the last directory; its parent is the app's files directory,
                // as built in downloadGuideFileIfChanged.
                dir.mkdir();
            }
            try (
                    InputStream in = new BufferedInputStream(url.openStream());
                    OutputStream out = new BufferedOutputStream(new FileOutputStream(localFileName))) {
                byte[] data = new byte[1024];
                int count;
                // read returns -1 at end of stream, and only count bytes are written from each
                // chunk because the last read may fill less than 1024.
                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                }
                FastLogUtils.wF(TAG, "download guide file success.");
                AbTestConfigSp abTestConfigSp = new AbTestConfigSp(context);
                abTestConfigSp.putString("hiboard_guide_file_local_path", localFileName);
                FastLogUtils.iF(TAG, "guide view send borad cast");
                Intent intent = new Intent("guide_setting_broadcast");
                intent.putExtra("message", "Guide file download finished.");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "download guide file error: " + e.getMessage());
            AbTestConfigSp abTestConfigSp = new AbTestConfigSp(context);
            abTestConfigSp.putString("hiboard_guide_file_local_path", "");
        }
    }

    @Override
    public void onSuccess(JSONArray result) {
        FastLogUtils.iF(TAG, "requestConfig result: " + result);
        if (isEmptyConfig(result)) {
            resetGuideOnEmptyConfig();
            return;
        }
        try {
            // False when no NewQuickGameEngineGuideDialogSetting entry was present; the guide
            // value then falls back to "0" while the other values stay as received.
            boolean guideValueModify = applyConfigArray(result);
            if (!guideValueModify) {
                resetGuideValue();
            }
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "requestConfig Exception", e);
            // Entries before the failing one are already stored. For example, if entry 2 lacks
            // switchValue, entry 1's values remain, but the shortcut setting and guide value are
            // both forced back to "0".
            resetGuideOnParseError();
        }
    }

    private void resetGuideOnParseError() {
        AutoAddShortcutSetting.setValue("0");
        resetGuideValue();
    }

    private void downloadGuideFileAsync(Context appContext, String guideFileUrl, String guideFilePath) {
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                downloadGuideFile(appContext, guideFileUrl, guideFilePath);
            }
        });
    }

    private void saveGuideConfig(AbTestConfigSp sp, String switchValue) {
        sp.putString("ab_test_config_sp_guide_key", switchValue);
        GuideDialogSettings.getInstance().setGuideValue(switchValue);
        sendGuideSettingBroadcast();
    }

    /**
     * Downloads when the URL differs from the last one stored or no local path is recorded;
     * otherwise nothing happens. The path is cleared and the new URL saved before the download
     * starts, so a download that fails or never finishes leaves an empty path and is retried on
     * the next config.
     */
    private void downloadGuideFileIfChanged(AbTestConfigSp sp, String switchValue) {
        String guideUrl = sp.getString("ab_test_config_hiboard_guide_url_key", "");
        String guideLocalPath = sp.getString("hiboard_guide_file_local_path", "");
        if (!guideUrl.equals(switchValue) || TextUtils.isEmpty(guideLocalPath)) {
            FastLogUtils.iF(TAG, "start download guide file");
            sp.putString("hiboard_guide_file_local_path", "");
            sp.putString("ab_test_config_hiboard_guide_url_key", switchValue);
            String guidePathLocal = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + GUIDE_PATH;
            downloadGuideFileAsync(context, switchValue, guidePathLocal);
        }
    }

    private void resetGuideOnEmptyConfig() {
        AutoAddShortcutSetting.setValue("0");
        resetGuideValue();
    }

    private boolean isEmptyConfig(JSONArray result) {
        return result == null || result.length() <= 0;
    }

    private boolean applyConfigArray(JSONArray result) throws JSONException {
        AbTestConfigSp abTestConfigSp = new AbTestConfigSp(context);
        boolean guideValueModify = false;
        for (int i = 0; i < result.length(); i++) {
            JSONObject detail = result.getJSONObject(i);
            // getString throws JSONException when either key is missing, which aborts the whole
            // loop into the catch in onSuccess.
            String featureId = detail.getString(KEY_FEATURE_ID);
            String switchValue = detail.getString(KEY_SWITCH_VALUE);
            // Unknown feature ids fall to default and are ignored. A repeated id is applied again,
            // so for stored values the last entry wins.
            switch (featureId) {
                case "COUPON_ENTRANCE_FEATURE":
                    abTestConfigSp.putString("ab_test_coupon_entrance_feature", switchValue);
                    continue;
                case "COUPON_ENTRANCE_DELAY_TIME":
                    abTestConfigSp.putString("ab_test_coupon_entrance_delay_time", switchValue);
                    continue;
                case "LITEGAMES_AWARENESS_SETTING":
                    abTestConfigSp.putString("ab_test_config_sp_awareness_key", switchValue);
                    continue;
                case "QuickGameEngineAutoAddShortCutSetting":
                    AutoAddShortcutSetting.setValue(switchValue);
                    continue;
                case "QuickGameGirdAdSetting":
                    abTestConfigSp.putString("ab_test_config_sp_grid_key", switchValue);
                    continue;
                case "QuickGameHiBoardAddSetting":
                    abTestConfigSp.putString("ab_test_config_add_card_to_hiboard_key", switchValue);
                    continue;
                case "QuickGameHiBoardGuideUrl":
                    downloadGuideFileIfChanged(abTestConfigSp, switchValue);
                    continue;
                case "LAUNCH_ASSISTANT_GIFT_WINDOW_DELAY":
                    abTestConfigSp.putString("ab_test_config_launch_assistant_gift_window_delay_key",
                            switchValue);
                    continue;
                case "NewQuickGameEngineGuideDialogSetting":
                    saveGuideConfig(abTestConfigSp, switchValue);
                    guideValueModify = true;
                    continue;
                default:
                    // do nothing
                    break;
            }
        }
        return guideValueModify;
    }

    /**
     * Writes "0" to both the stored preference and GuideDialogSettings so the two agree; unlike
     * saveGuideConfig, no broadcast is sent.
     */
    private void resetGuideValue() {
        FastLogUtils.iF(TAG, "reset guide dialog value");
        AbTestConfigSp abTestConfigSp = new AbTestConfigSp(context);
        abTestConfigSp.putString("ab_test_config_sp_guide_key", "0");
        GuideDialogSettings.getInstance().setGuideValue("0");
    }

    /**
     * Uses the same action as the download-finished broadcast in downloadGuideFile; only the
     * message extra differs.
     */
    private void sendGuideSettingBroadcast() {
        Intent intent = new Intent("guide_setting_broadcast");
        intent.putExtra("message", "ABTest guide setting returned");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onFail(int code, String reason) {
        FastLogUtils.eF(TAG, "requestConfig onFail: " + code + ",reason = " + reason);
        // Handled like an empty config: the shortcut setting and the guide value both go back to
        // "0".
        AutoAddShortcutSetting.setValue("0");
        resetGuideValue();
    }

    @Override
    public void onHttpError(int code, @Nullable Throwable error) {
        FastLogUtils.eF(TAG, "requestConfig onHttpError: " + code);
        // Handled like onFail; the throwable itself is not logged.
        AutoAddShortcutSetting.setValue("0");
        resetGuideValue();
    }
}
