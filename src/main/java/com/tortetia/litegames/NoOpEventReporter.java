/*
 * Every reporting method has an empty body, so any call returns at once and its arguments are
 * ignored, nothing being recorded or sent.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * The shared EventReporter5.NO_OP: held where no reporter is set, it drops every event.
 */
class NoOpEventReporter implements EventReporter5 {
    @Override
    public void reportError(int code, @NonNull String msg) {
    }

    @Override
    public void reportStart(int playType) {
    }

    @Override
    public void reportExposure(int playType, @NonNull String cardId, @NonNull String appId, @NonNull String adId,
            @NonNull String area, @NonNull String templateId) {
    }

    @Override
    public void reportDownload(@NonNull String result, int state, @NonNull String errorMsg) {
    }

    @Override
    public void reportCardClick(int playType, @NonNull String cardId, @NonNull String area, @NonNull String extra,
            @NonNull String toastContent) {
    }
}
