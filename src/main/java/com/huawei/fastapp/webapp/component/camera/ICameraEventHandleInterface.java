/*
 * Declares the four camera component events (stop, error, init done and scan code), each taking an
 * argument map.
 */
package com.huawei.fastapp.webapp.component.camera;

import java.util.Map;

interface ICameraEventHandleInterface {

    void bindstop(Map<String, Object> args);

    void binderror(Map<String, Object> args);

    void bindinitdone(Map<String, Object> args);

    void bindscancode(Map<String, Object> args);
}
