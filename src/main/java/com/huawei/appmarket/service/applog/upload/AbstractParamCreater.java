/*
 * Base class for log upload parameter creators; putParams runs source through
 * StringUtils.encode2utf8 and stores the result in allfields under key.
 */
package com.huawei.appmarket.service.applog.upload;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.Map;

public abstract class AbstractParamCreater implements ILogUploadParamCreater {
    protected void putParams(Map<String, String> allfields, String key, String source) {
        String utf8 = StringUtils.encode2utf8(source);
        allfields.put(key, utf8);
    }
}
