/*
 * Starts and stops recording through the "game.record" module and sends each outcome to the JNI
 * proxy: onStartRecordResult for start and onStopRecordResult for stop. startRecord parses the
 * params string into a JSON object with fastjson and passes it on together with the given
 * StringResolver. A parse error lands in the same catch as a dispatch error, so malformed params
 * produce a -1 failure result instead of an exception to the caller.
 */
package com.huawei.quickgame.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.StringResolver;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

public class HwGameRecord {
    public void startRecord(String params, StringResolver stringResolver) {
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            GameModuleManager.getInstance().callMethod("game.record", "startRecord", jsonObject,
                    stringResolver, new GameJsCallback() {
                        @Override
                        public void invokeMethod(String method, Object[] args) {
                            JNI.getProxy().onStartRecordResult(result(method, args));
                        }
            });
        } catch (Exception exception) {
            JNI.getProxy().onStartRecordResult(GameJsCallback.fail("call start record failed.", -1));
        }
    }

    public void stopRecord() {
        try {
            // stopRecord takes no arguments and sends only the method name and callback to the
            // module.
            GameModuleManager.getInstance().callMethod("game.record", "stopRecord", new GameJsCallback() {
                @Override
                public void invokeMethod(String method, Object[] args) {
                    JNI.getProxy().onStopRecordResult(result(method, args));
                }
            });
        } catch (Exception exception) {
            JNI.getProxy().onStopRecordResult(GameJsCallback.fail("call stop record failed.", -1));
        }
    }
}
