/*
 * Deletes one feedback problem on the server and reports back through a weakly held listener.
 * deleteHistory builds the request with the channel, current access token and the problem id;
 * success calls deleteLocalData, and a 401 error while the SDK reports an access token error
 * registers for a new token, asks for a refresh, then resends once through the no-retry path.
 * Every other failure, including any on the retry, calls showErrorToast on the listener if it is
 * still present.
 */
package com.huawei.phoneservice.feedbackcommon.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedbackcommon.entity.DeleteHistoryRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DeleteHistoryHelper {

    private final String problemId;
    private final Context context;

    /**
     * context must be an Activity, since both delete calls cast it to one for their callbacks.
     */
    public DeleteHistoryHelper(Context context, String problemId) {
        this.context = context;
        this.problemId = problemId;
    }

    private void deleteRemote(final DeleteHistoryRequest request) {
        if (context == null || request == null) {
            return;
        }
        FeedbackCommonManager.INSTANCE.deleteHistory(context, request, new FaqCallback<FeedbackResponse>(FeedbackResponse.class, (Activity) context) {
            @Override
            public void onResult(@Nullable Throwable result, @Nullable FeedbackResponse entity) {
                if (result == null) {
                    onDeleteSuccess();
                } else {
                    handleDeleteError(result, request);
                }
            }
        });
    }

    /**
     * Weak so the helper does not keep the listener alive; if it is collected, results are dropped
     * silently.
     */
    private WeakReference<OnDeleteHistoryListener> listenerRef;

    private OnDeleteHistoryListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    private void handleDeleteError(@NonNull final Throwable result, DeleteHistoryRequest request) {
        // 401 且 accessToken 可更新时，刷新token后重试
        if (result instanceof FaqWebServiceException && ((FaqWebServiceException) result).errorCode == 401 && (FaqSdk.getISdk().haveSdkErr("accessToken"))) {
            refreshAccessTokenAndRetry(request);
        } else {
            notifyError();
        }
    }

    private void notifyError() {
        if (getListener() != null) {
            getListener().showErrorToast();
        }
    }

    /**
     * Same call as deleteRemote, but errors never lead to another refresh, which caps retries at
     * one.
     */
    private void deleteHistoryNoRetry(final DeleteHistoryRequest request) {
        if (context == null || request == null) {
            return;
        }

        FeedbackCommonManager.INSTANCE.deleteHistory(this.context, request, new FaqCallback<FeedbackResponse>(FeedbackResponse.class, (Activity) this.context) {
            @Override
            public void onResult(@Nullable Throwable result, @Nullable FeedbackResponse entity) {
                if (result == null) {
                    onDeleteSuccess();
                } else {
                    notifyError();
                }
            }
        });
    }

    private void onDeleteSuccess() {
        if (getListener() != null) {
            getListener().deleteLocalData();
        }
    }


    /**
     * 刷新accessToken，并设置到请求实例中，重新提交一次删除请求
     */
    private void refreshAccessTokenAndRetry(DeleteHistoryRequest fileUploadRequest) {

        if (fileUploadRequest == null) {
            return;
        }
        // The listener is registered before onSdkErr starts the refresh, and wraps the same
        // request object so the new token is set on it.
        FaqSdk.getISdk().registerUpdateListener(new BaseSdkUpdateRequest<DeleteHistoryRequest>(fileUploadRequest) {
            @Override
            public void onCallback(String type, String nick, String accessToken, DeleteHistoryRequest reference) {

                // Callbacks of other types are ignored and leave the listener registered; the
                // accessToken one unregisters first so it runs only once.
                if ("accessToken".equals(type) && reference != null) {
                    //通知更新结果
                    FaqSdk.getISdk().unregisterUpdateListener(this);
                    //设置新的access token
                    reference.setAccessToken(accessToken);
                    //尝试恢复任务执行
                    deleteHistoryNoRetry(reference);
                }
            }
        });
        //重新获取access token
        FaqSdk.getISdk().onSdkErr("accessToken", FaqSdk.getSdk().getSdk("accessToken"));
    }


    public void deleteHistory(OnDeleteHistoryListener listener) {
        // A null listener keeps any earlier one instead of clearing it.
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
        DeleteHistoryRequest deviceInfo = new DeleteHistoryRequest();
        deviceInfo.setAppId(FaqSdk.getSdk().getSdk("channel"));// 渠道字段
        deviceInfo.setAccessToken(FaqSdk.getSdk().getSdk("accessToken"));// 首次为默认字段，当发生过期后，access token更新后此处要使用新的
        // The list always holds just the single id passed to the constructor.
        List<String> problemIds = new ArrayList<>();
        problemIds.add(problemId);
        deviceInfo.setProblemIdList(problemIds);
        deleteRemote(deviceInfo);
    }
}
