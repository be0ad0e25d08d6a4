/*
 * Base for requests that can be aborted: subclasses keep weak references to their in-flight HMS
 * network submits and to a pending access token update listener, and the shared cancel listener,
 * when told to cancel, cancels both submits and unregisters the update listener. Weak references
 * do not keep these objects alive, so anything already collected is simply skipped.
 */
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackZipBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 可撤销请求
 */
public abstract class CancelableRequest {
    /**
     * 请求实例弱引用
     */

    protected WeakReference<Submit<ResponseBody>> requestRef;

    /**
     * 请求实例弱引用
     */
    protected WeakReference<com.huawei.hms.framework.network.restclient.hwhttp.Submit> hwhttpRequestRef;

    /**
     * 更新access token任务实例引用
     */
    protected WeakReference<BaseSdkUpdateRequest> updateRequestRef;

    /**
     * 是否撤销
     */
    protected boolean canceled = false;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 采集到的data文件数据
     */
    protected List<FeedbackZipBean> feedbackZipList = new ArrayList<FeedbackZipBean>(20);

    /**
     * 撤销监听
     */
    protected CancelInterface cancelListener = new CancelInterface() {
        @Override
        public void isCancel(boolean isCancel) {
            // A false argument does nothing, and nothing here sets the canceled flag.
            if (isCancel) {
                //取消网络任务
                if (hwhttpRequestRef != null && hwhttpRequestRef.get() != null) {
                    // After cancelling, the reference is cleared and nulled so a second cancel
                    // call skips it.
                    hwhttpRequestRef.get().cancel();
                    hwhttpRequestRef.clear();
                    hwhttpRequestRef = null;
                }

                if (requestRef != null && requestRef.get() != null) {
                    requestRef.get().cancel();
                    requestRef.clear();
                    requestRef = null;
                }
                //取消update token任务
                if (updateRequestRef != null && updateRequestRef.get() != null) {
                    // This only unregisters the listener; the token refresh itself is not stopped
                    // here.
                    FaqSdk.getISdk().unregisterUpdateListener(updateRequestRef.get());
                    updateRequestRef.clear();
                    updateRequestRef = null;
                }
            }
        }
    };

    /**
     * Returns the one listener held by this request.
     */
    public CancelInterface getCancelListener() {
        return cancelListener;
    }
}
