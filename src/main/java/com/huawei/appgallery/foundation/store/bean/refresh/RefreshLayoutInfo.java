package com.huawei.appgallery.foundation.store.bean.refresh;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

/*
 * 刷新版面信息
 */

public class RefreshLayoutInfo extends JsonBean implements Serializable {
    /**
     * Keep this value fixed so serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = -3878992357022816772L;

    // 版面ID
    private int layoutId_;

    // 最大返回结果数
    private  int maxResults_;

    // 本页请求的页码
    private int reqPageNum_;

    /**
     * @return the layoutid
     */
    public int getLayoutId() {
        return layoutId_;
    }

    /**
     * @return the maxResults
     */
    public int getMaxResults() {
        return maxResults_;
    }

    /**
     * @return the reqPageNum
     */
    public int getReqPageNum() {
        return reqPageNum_;
    }

    /**
     * @param layoutid the layoutid to set
     */
    public void setLayoutId(int layoutid) {
        this.layoutId_ = layoutid;
    }

    /**
     * @param maxResults the maxResults to set
     */
    public void setMaxResults(int maxResults) {
        // There is no range check. Zero or negative values are stored as given, and unset fields
        // read 0.
        this.maxResults_ = maxResults;
    }

    /**
     * @param reqPageNum the reqPageNum to set
     */
    public void setReqPageNum(int reqPageNum) {
        this.reqPageNum_ = reqPageNum;
    }
}
