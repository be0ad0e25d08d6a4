/*
 * Fills in shared fields on outgoing analytics events, and decides for each event type whether
 * reporting is allowed at all.
 */
package com.huawei.gamebox.service.analytics;

import androidx.annotation.NonNull;

import com.huawei.appmarket.framework.startevents.bean.StartEventsFlags;
import com.tortetia.litegames.AnalyticsParams;
import com.tortetia.litegames.EventReporter4;
import com.tortetia.litegames.ReferrerParams;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.AgreementStatus;

import java.util.LinkedHashMap;

public class GameBiReporter implements EventReporter4 {
    @Override
    public void report(int i, @NonNull LinkedHashMap<String, String> map) {
        if (map != null) {
            // Values already in the map win; only missing callType, channelId and referrer keys
            // are filled from ReferrerParams.
            if (!map.containsKey("callType")) {
                map.put("callType", ReferrerParams.getCallType());
            }
            if (!map.containsKey("channelId")) {
                map.put("channelId", ReferrerParams.getChannelId());
            }
            if (!map.containsKey("referrer")) {
                map.put("referrer", ReferrerParams.getReferrer());
            }
            AnalyticsParams.putSessionSign(map);
            AnalyticsParams.putForegroundState(map);
            // Type 0 events also get the step and pre-install fields; every other type gets only
            // the common fields added above.
            if (i == 0) {
                AnalyticsParams.putStep(map);
                AnalyticsParams.putPreInstall(map);
            }
        }
    }

    @Override
    public boolean shouldReport(int i) {
        // Type 1 is gated by the guide flag, and every other type by the start flag. In both cases
        // nothing is reported until the user has agreed to the protocol.
        if (i == 1) {
            return StartEventsFlags.isGuideEnabled() && InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol();
        }
        return StartEventsFlags.isStartEnabled() && InterfaceBusManager.callMethod(AgreementStatus.class).isAgreeProtocol();
    }
}
