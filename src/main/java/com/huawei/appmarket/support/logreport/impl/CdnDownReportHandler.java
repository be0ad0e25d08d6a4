/*
 * Reports a CDN download event whose fields come from a map supplied beforehand, not from the
 * values passed to createDataMap. The event ID is the value from SharedStringHolder followed by
 * "020". The extra params add this app's package name and, for one specific package, a status
 * value.
 */
package com.huawei.appmarket.support.logreport.impl;

import com.tortetia.litegames.SharedStringHolder;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.WlacUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class CdnDownReportHandler extends AbstractBaseReportHandler {
    private static final String CODE_SUFFIX_CDN_DOWN = "020";
    private Map<String, String> data;

    @Override // com.huawei.appmarket.support.logreport.IReportDataHandler
    public String createDataEventID() {
        return SharedStringHolder.getValue() + CODE_SUFFIX_CDN_DOWN;
    }

    @Override // com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler, com.huawei.appmarket.support.logreport.IReportDataHandler
    public LinkedHashMap<String, String> createDataMap(String... values) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : this.data.entrySet()) {
            dataMap.put(entry.getKey(), entry.getValue());
        }
        extraMapParams(dataMap);
        return dataMap;
    }

    @Override // com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler
    protected String[] fieldList() {
        return null;
    }

    @Override // com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler
    protected void extraMapParams(LinkedHashMap<String, String> dataMap) {
        super.extraMapParams(dataMap);
        dataMap.put("packageName", ApplicationWrapper.getInstance().getContext().getPackageName());
        // The status is added only when this app's own package name equals the literal compared
        // here.
        if ("com.huawei.appmarket".equals(ApplicationWrapper.getInstance().getContext().getPackageName())) {
            dataMap.put("status", WlacUtil.getWlacStatus());
        }
    }

    public void setData(Map<String, String> map) {
        this.data = map;
    }
}
