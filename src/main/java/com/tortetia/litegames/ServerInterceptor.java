package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

public interface ServerInterceptor {
    /**
     * Default that never intercepts. Its interceptResult still returns a non-null Task.
     */
    ServerInterceptor NO_INTERCEPT = new ServerInterceptor() {

        @Override
        public boolean shouldIntercept(@Nullable RequestBean request, @Nullable ResponseBean response) {
            return false;
        }

        @Override
        @NonNull
        public Task<ResponseBean> interceptResult(@Nullable RequestBean request, @Nullable ResponseBean response) {
            // The Task is already completed and holds the response unchanged. A null response
            // stays null inside it.
            return Tasks.fromResult(response);
        }

        @NonNull
        @Override
        public String toString() {
            return "IServerInterceptListener.noIntercept";
        }
    };

    /**
     * Determine whether server request requires interception
     * @param request Request bean
     * @param response Response bean
     * @return true if intercepts
     */
    boolean shouldIntercept(@Nullable RequestBean request, @Nullable ResponseBean response);


    /**
     * Return final result after intercepted
     * @param request Request bean
     * @param response Response bean
     * @return Task with result, can not be null
     */
    @NonNull
    Task<ResponseBean> interceptResult(@Nullable RequestBean request, @Nullable ResponseBean response);
}
