package com.huawei.fastapp.api.service.hmsaccount.http;

import com.huawei.fastapp.api.service.hmsaccount.http.bean.RequestBean;
import com.huawei.fastapp.api.service.hmsaccount.http.bean.ResponseBean;

/**
 * HttpHelper.
 */
public class HttpHelper {
    /**
     * 调用此方法发起实际的Http请求，返回值为ResponseBean对象或其子类对象.
     *
     * @param requestBean 请求消息体，不同的接口对应不同的消息体
     * @param <T> 返回值类型
     * @return 返回值类型, 一般为ResponseBean或其子类
     */
    public static <T extends ResponseBean> T invoke(RequestBean<T> requestBean) {
        // Each call builds a new BaseRequest; the return type follows the request bean's type
        // parameter.
        return new BaseRequest().doRequest(requestBean);
    }
}
