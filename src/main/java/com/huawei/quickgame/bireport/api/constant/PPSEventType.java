/*
 * Defines string names for desktop add and remove, activation and retention report events, plus a
 * source-only EventType annotation marker.
 */
package com.huawei.quickgame.bireport.api.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PPSEventType {

    String ADD_DESK_EVENT = "addDesk";

    String DEL_DESK_EVENT = "delDesk";

    String FAST_APP_ACTIVATION_EVENT = "fastAppActivation";

    String FAST_APP_RETENTION_EVENT = "fastAppRetention";

    @Retention(RetentionPolicy.SOURCE)
    @interface EventType {
    }
}
