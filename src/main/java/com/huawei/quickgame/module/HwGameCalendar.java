/*
 * Adds a calendar event by parsing the game's JSON string and passing the object to the
 * "game.calendar" module's insert method. The outcome reaches native through
 * onInsertCalendarComplete, either from InsertCallback or, if parsing or the call throws, as a
 * fail with code -1.
 */
package com.huawei.quickgame.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

/**
 * 日历相关接口
 *
 */
public class HwGameCalendar {

    public HwGameCalendar() {
    }

    /**
     * 添加日历事件(游戏中心事件提醒)
     *
     * @param params json字符串
     */
    public void insert(String params) {
        try {
            // Parsing happens inside the try, so malformed JSON also ends as a fail result to
            // native instead of an exception.
            JSONObject jsonObject = JSON.parseObject(params);
            GameModuleManager.getInstance().callMethod("game.calendar", "insert",
                    jsonObject, new InsertCallback());
        } catch (Exception e) {
            JNI.getProxy().onInsertCalendarComplete(GameJsCallback.fail("call insert failed.", -1));
        }
    }

    private static class InsertCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String result, Object[] args) {
            JNI.getProxy().onInsertCalendarComplete(GameJsCallback.result(result, args));
        }
    }
}
