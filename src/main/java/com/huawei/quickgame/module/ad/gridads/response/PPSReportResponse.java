package com.huawei.quickgame.module.ad.gridads.response;

import com.huawei.quickgame.module.ad.gridads.bean.Result;

import java.util.List;

/**
 * Reply of a PPS monitor report: one result per reported event.
 */
public class PPSReportResponse {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }
}
