/*
 * Pairs a name with a list of string values; RuleEngineResultBean carries a list of these, and
 * both fields stay null until set.
 */
package com.huawei.fastapp.ruleengine.bean;

import java.util.List;

public class RuleEngineMetaData {
    private String name;
    private List<String> metaDataList;

    public void setName(String name) {
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public List<String> getMetaDataList() {
        return metaDataList;
    }

    public void setMetaDataList(List<String> metaDataList) {
        this.metaDataList = metaDataList;
    }
}
