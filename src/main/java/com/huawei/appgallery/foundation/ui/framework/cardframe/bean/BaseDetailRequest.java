/*
 * Request bean for paged list queries that maps the RequestParams interface onto its own
 * underscore-named fields. The interface methods forward to the reqPageNum_, uri_ and serviceType
 * accessors, and createRequestId joins page, uri and device language into one key. The page starts
 * at DEFAULT_PAGENUM, and each request asks for up to 25 results unless setMaxResults_ changes
 * that.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.RequestParams;

public class BaseDetailRequest extends BaseRequestBean implements RequestParams {
    /**
     * 请求索引起始值
     */
    public static final int DEFAULT_PAGENUM = 1;

    /**
     * 列表页面一次请求的自然列表最大项数。
     */
    private static final int MAX_LIST_NUM = 25;

    /**
     * 最大结果数
     */
    protected int maxResults_ = MAX_LIST_NUM;

    /**
     * 请求页索引
     */
    protected int reqPageNum_ = DEFAULT_PAGENUM;

    /**
     * 请求的uri
     */
    protected String uri_;
    //标识是否为预加载请求
    private boolean isPreLoad;

    /**
     * Sets the store API to "clientApi" when the bean is built, before any other field is set.
     */
    public BaseDetailRequest() {
        setStoreApi("clientApi");
    }

    @Override
    public void setPageNum(int pageNum) {
        setReqPageNum_(pageNum);
    }

    public int getReqPageNum_() {
        return reqPageNum_;
    }

    public void setReqPageNum_(int reqPageNum_) {
        this.reqPageNum_ = reqPageNum_;
    }

    public String getUri_() {
        return uri_;
    }

    public void setUri_(String uri_) {
        this.uri_ = uri_;
    }

    @Override
    public void setUri(String uri) {
        setUri_(uri);
    }

    @Override
    public int getReqPageNum() {
        return getReqPageNum_();
    }

    @Override
    public String getUri() {
        return getUri_();
    }

    /**
     * Joins page, uri and language with "|"; for example page 2, uri "a" and language "en" give
     * "2|a|en", and a null uri appears as "null".
     */
    @Override
    public String createRequestId() {
        return getReqPageNum_() + "|" + getUri_() + "|" + DeviceUtil.getLanguage();
    }

    @Override
    public boolean isPreLoad() {
        return isPreLoad;
    }

    @Override
    public void setPreLoad(boolean preLoad) {
        isPreLoad = preLoad;
    }

    @Override
    public void setaId(String aId) {
        // 无需aid
    }

    @Override
    public void setServiceType(int serviceType_) {
        setServiceType_(serviceType_);
    }

    public int getMaxResults_() {
        return maxResults_;
    }

    public void setMaxResults_(int maxResults_) {
        this.maxResults_ = maxResults_;
    }

}
