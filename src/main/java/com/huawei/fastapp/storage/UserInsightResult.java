/*
 * Plain holder for a user insight ID and result code. Both fields start as null, and the code is a
 * boxed Integer, so "never set" can be told apart from any number.
 */
package com.huawei.fastapp.storage;

/**
 * 用户洞察结果
 */
public class UserInsightResult {
    /**
     * 用户洞察ID
     */
    private String userInsightId;

    /**
     * 用户洞察结果Code
     */
    private Integer userInsightCode;

    /**
     * setUserInsightId
     *
     * @param userInsightId 用户洞察ID
     */
    public void setUserInsightId(String userInsightId) {
        this.userInsightId = userInsightId;
    }

    public String getUserInsightId() {
        return userInsightId;
    }

    /**
     * Returns null if the code was never set; unboxing that value to int throws
     * NullPointerException.
     */
    public Integer getUserInsightCode() {
        return userInsightCode;
    }

    /**
     * setUserInsightCode
     *
     * @param userInsightCode UserInsight value
     */
    public void setUserInsightCode(Integer userInsightCode) {
        this.userInsightCode = userInsightCode;
    }

}
