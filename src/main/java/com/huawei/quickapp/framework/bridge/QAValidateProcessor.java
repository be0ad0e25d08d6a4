package com.huawei.quickapp.framework.bridge;

import com.alibaba.fastjson.JSONArray;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 *  JSAPI拦截分发器接口
 *  'needValidate()'方法确定某个模块是否需要校验，'onModuleValidate()'方法处理模块校验
 */

public interface QAValidateProcessor {
    /**
     * Tells whether calls to this module should go through onModuleValidate.
     */
    boolean needValidate(String moduleName);

    /**
     * 验证组件
     *
     * @param instance QASDKInstance
     * @param componentType DIV/SPAN/LIST/BUTTON
     * @return 组件校验结果
     */
    QAComponentValidateResult onComponentValidate(QASDKInstance instance, String componentType);

    /**
     * 验证模块方法
     *
     * @param instance QASDKInstance
     * @param module module
     * @param method method
     * @param params params
     * @return 模块校验结果
     */
    QAModuleValidateResult onModuleValidate(QASDKInstance instance, String module, String method, JSONArray params);

    /**
     * Result types with no fields here; implementations extend them to carry outcomes.
     */
    class QAModuleValidateResult {
    }

    class QAComponentValidateResult {
    }
}
