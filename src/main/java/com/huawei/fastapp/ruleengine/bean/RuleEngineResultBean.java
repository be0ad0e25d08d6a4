/*
 * Result of a rule-engine call: a status string, a list of named metadata, and optional extra data
 * given at construction or set later. Status and list have no setters.
 */
package com.huawei.fastapp.ruleengine.bean;

import java.util.List;

public class RuleEngineResultBean {
    private String status;
    private List<RuleEngineMetaData> metaDataList;
    private String extraData;

    public RuleEngineResultBean(String status, List<RuleEngineMetaData> metaDataList) {
        this.status = status;
        this.metaDataList = metaDataList;
    }

    public void setExtraData(String extraData){
        this.extraData = extraData;
    }

    public List<RuleEngineMetaData> getMetaDataList() {
        return metaDataList;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getStatus() {
        return status;
    }
    /**
     * Delegates to the two-argument constructor, then stores activityInfo in the same extraData
     * field that setExtraData writes.
     */
    public RuleEngineResultBean(String status, List<RuleEngineMetaData> resultList,String activityInfo){
        this(status,resultList);
        this.extraData = activityInfo;
    }
}
