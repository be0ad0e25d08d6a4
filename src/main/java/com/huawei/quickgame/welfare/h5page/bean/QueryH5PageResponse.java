/*
 * Wraps a response into extraData, langDetail and pageData plus an int return code, and reports
 * success by comparing that code with zero.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class QueryH5PageResponse {

    private static final int RESP_SUC = 0;

    private ExtraData extraData;

    private LangDetail langDetail;

    private PageData pageData;

    /**
     * The code starts at -1, so isOk is false until setRtnCode(0) is called. A code of 0 gives
     * true, while -1 or any other value gives false.
     */
    private int rtnCode = -1;

    public ExtraData getExtraData() {
        return extraData;
    }

    public LangDetail getLangDetail() {
        return langDetail;
    }

    public PageData getPageData() {
        return pageData;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public boolean isOk() {
        return rtnCode == RESP_SUC;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public void setLangDetail(LangDetail langDetail) {
        this.langDetail = langDetail;
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }
}
