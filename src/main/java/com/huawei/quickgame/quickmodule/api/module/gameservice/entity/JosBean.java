package com.huawei.quickgame.quickmodule.api.module.gameservice.entity;

import androidx.annotation.NonNull;

import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.JsonUtil;

/**
 * jos bean. distribute sdk bean convert to string using Json.
 */
public class JosBean {
    /**
     * json 转对象
     *
     * @param json 数据源
     * @return 实体类
     */
    public JosBean parse(String json) {
        // Uses the runtime class, so a subclass parses into its own type. The result is a new
        // object and this instance is not filled in.
        return JsonUtil.fromJson(json, this.getClass());
    }

    /**
     * 对象转json
     *
     * @return java.lang.String json类
     */
    public String toJson() {
        return JsonUtil.toJson(this);
    }

    @Override
    @NonNull
    public String toString() {
        // Same output as toJson.
        return JsonUtil.toJson(this);
    }
}
