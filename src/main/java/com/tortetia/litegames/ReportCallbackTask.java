package com.tortetia.litegames;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdTask;

/**
 * AgdTask that reports how connecting to the AGD service went through the given callback: on
 * connect resultCode 0 and result 0, on a suspension or a failure the cause or status code and
 * result 1.
 */
public class ReportCallbackTask implements AgdTask {
    private static final String EVENT_CONNECT = "agdConnect";

    private final ReportCallback callback;

    public ReportCallbackTask(ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConnected() {
        execute();
    }

    @Override
    public void execute() {
        report(0, 0);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        report(cause, 1);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        report(connectionResult == null ? -1 : connectionResult.getStatusCode(), 1);
    }

    /**
     * Activity results and the user's choice belong to request tasks; nothing is reported for them.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    public void handleUserChoice(boolean allow) {
    }

    private void report(int resultCode, int result) {
        if (callback != null) {
            callback.report(EVENT_CONNECT, resultCode, result, 0);
        }
    }

    /**
     * Receives one report: the event id, the result code, the result (0 success, 1 failure) and
     * the code returned to the page.
     */
    public interface ReportCallback {
        void report(String event, int resultCode, int result, int returnCode);
    }
}
