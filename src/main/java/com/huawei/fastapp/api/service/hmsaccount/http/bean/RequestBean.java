package com.huawei.fastapp.api.service.hmsaccount.http.bean;

/**
 * Account RequestBean by Account http service.
 */
public abstract class RequestBean<T extends ResponseBean> {
    /**
     * get url.
     * @return url
     */
    public abstract String genUrl();

    /**
     * get method.
     * @return method
     */
    public abstract String getMethod();

    /**
     * 获取请求参数
     */
    public abstract String genBody();

    /**
     * 获取响应实体类
     */
    public abstract T genResponseBean();

    /**
     * It will add header for account request bean.
     * @return headers
     */
    public String[] getHeaders(){
        // By default no headers are added. Subclasses override this to supply them. The default
        // returns a new empty array, never null.
        return new String[0];
    }

    /**
     * get content type.
     * @return content type
     */
    public abstract String genContentType();
}
