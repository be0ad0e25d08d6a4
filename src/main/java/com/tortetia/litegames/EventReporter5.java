/*
 * Contract for reporting errors, play starts, card exposures, download results and card clicks,
 * with a shared do-nothing instance in NO_OP for callers that need no reporting.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface EventReporter5 {
    void reportError(int code, @NonNull String msg);
    void reportStart(int playType);
    void reportExposure(int playType, @NonNull String cardId, @NonNull String appId, @NonNull String adId, @NonNull String area, @NonNull String templateId);
    void reportDownload(@NonNull String result, int state, @NonNull String errorMsg);
    void reportCardClick(int playType, @NonNull String cardId, @NonNull String area, @NonNull String extra, @NonNull String toastContent);

    EventReporter5 NO_OP = new NoOpEventReporter();
}
