/*
 * Reports an event by type and name, with parameters given either as a JSON string or as an
 * insertion-ordered string map.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.NamedArg;
import com.huawei.hmf.annotation.NamedMethod;

import java.util.LinkedHashMap;

public interface EventReporter3 {
    @NamedMethod("onEventWithString")
    void onEvent(@NamedArg("type") int type, @NamedArg("event") String event, @NamedArg("mapJson") String mapJson);

    void onEvent(int type, String event, LinkedHashMap<String, String> params);
}
