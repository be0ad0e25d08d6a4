package com.tortetia.litegames;

import android.content.Context;

/**
 * Sends a control action, named as in WheelControlConstant.Actions (such as "pause.audio"), to
 * the part of the host that plays background audio.
 */
public interface AudioNotifier {

    void send(Context context, String action);
}
