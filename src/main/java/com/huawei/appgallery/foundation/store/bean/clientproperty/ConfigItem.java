/*
 * Holds one configuration key and its string value, and can read that value as a JSON object and
 * return it as a map of strings.
 */
package com.huawei.appgallery.foundation.store.bean.clientproperty;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.tortetia.litegames.AppLogger2;

import java.util.HashMap;
import java.util.Map;

public class ConfigItem extends JsonBean {

    private static final String TAG = ConfigItem.class.getName();

    @NetworkTransmission
    private String key;

    @NetworkTransmission
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Each top-level entry becomes a string through String.valueOf, so a nested object stays as
     * its JSON text and a JSON null becomes "null". A value that parses to null, or any exception
     * such as one from non-object JSON, gives an empty map, and the exception is only logged.
     */
    public Map<String, String> getValueMap() {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = JSON.parseObject(value);
            if (jsonObject == null) {
                return map;
            }
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } catch (Exception e) {
            AppLogger2.logError(TAG, "getValueMap failed");
        }
        return map;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
