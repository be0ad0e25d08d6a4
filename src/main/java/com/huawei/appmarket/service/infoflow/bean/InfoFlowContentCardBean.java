/*
 * Data for an info-flow content card with a score string and a list of description lines; the list
 * reference is stored and returned as given, not copied.
 */
package com.huawei.appmarket.service.infoflow.bean;

import com.huawei.appmarket.service.infoflow.cards.bean.BaseInfoFlowCardBean;

import java.util.List;

public class InfoFlowContentCardBean extends BaseInfoFlowCardBean {
    private List<String> descLines_;
    private String score_;

    public List<String> getDescLines() {
        return this.descLines_;
    }

    public String getScore() {
        return this.score_;
    }

    public void setScore(String score) {
        this.score_ = score;
    }

    public void setDescLines(List<String> descLines) {
        this.descLines_ = descLines;
    }
}
