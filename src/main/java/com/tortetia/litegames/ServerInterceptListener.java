/*
 * Hook that lets a request/response pair be diverted: shouldIntercept decides, and onIntercept
 * supplies the resulting response as a Task. NO_INTERCEPT is the pass-through default, which never
 * intercepts and wraps the given response unchanged.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

/**
 * 网络接口拦截回调
 */
public interface ServerInterceptListener {

    /**
     * 简单实现
     */
    ServerInterceptListener NO_INTERCEPT = new ServerInterceptListener() {
        @Override
        public boolean shouldIntercept(@Nullable RequestBean request, @Nullable ResponseBean response) {
            return false;
        }

        @NonNull
        @Override
        public Task<ResponseBean> onIntercept(@Nullable RequestBean request, @Nullable ResponseBean response) {
            // Tasks.fromResult gives an already completed task, so the original response, possibly
            // null, passes straight through.
            return Tasks.fromResult(response);
        }

        @NonNull
        @Override
        public String toString() {
            // Fixed text so the default instance is recognisable when printed.
            return "IServerInterceptListener.noIntercept";
        }
    };

    /**
     * 判断网络请求接口是否需要被拦截。
     *
     * @param request  请求的数据
     * @param response 返回的数据
     * @return {@code true}：当前请求命中需要拦截的请求接口<br> {@code false}：当前请求未命中拦截的请求接口
     */
    boolean shouldIntercept(@Nullable RequestBean request, @Nullable ResponseBean response);

    /**
     * 拦截后的处理方法，通过{@linkplain Task Task}提供拦截到的结果
     *
     * @param request  请求的数据
     * @param response 返回的数据
     * @return 包裹拦截结果的{@code Task}
     */
    @NonNull
    Task<ResponseBean> onIntercept(@Nullable RequestBean request, @Nullable ResponseBean response);

}
