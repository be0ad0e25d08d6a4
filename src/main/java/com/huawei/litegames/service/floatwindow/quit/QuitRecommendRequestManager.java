/*
 * Fetches pages of quit-time game recommendations for an app id from the store server and reduces
 * each response to a QuitRecommendResult. One shared instance keeps the current app id, the next
 * page number and a single callback. Every call replaces the callback, so a response reports to
 * whatever callback is stored when it arrives. The page counter advances on each request. It
 * returns to 1 for a new app id or when the server reports no next page, and steps back one when
 * the latest request fails.
 */
package com.huawei.litegames.service.floatwindow.quit;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.litegames.service.floatwindow.quit.bean.QuitRecommendBean;
import com.huawei.litegames.service.floatwindow.quit.bean.QuitRecommendResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import com.tortetia.litegames.Logger4;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class QuitRecommendRequestManager {
    private final static QuitRecommendRequestManager instance =
            new QuitRecommendRequestManager();
    private RequestCallback callBack;
    private String appId;
    private int requestPage = 1;

    private QuitRecommendRequestManager() {
    }

    public static QuitRecommendRequestManager getInstance() {
        return instance;
    }

    public void requestQuitRecommend(String appId, @NonNull RequestCallback callBack) {
        // Stored before the empty check so that even the immediate failure reaches this caller.
        this.callBack = callBack;
        if (TextUtils.isEmpty(appId)) {
            Logger4.warn("QuitRecommendRequestManager", "request appId is empty.");
            this.callBack.onResult(new QuitRecommendResult(1));
            return;
        }
        if (!Objects.equals(this.appId, appId)) {
            // reset to first page when next call has different appId
            requestPage = 1;
        }
        this.appId = appId;
        // Post-increment: the request carries the current page while the counter moves to the
        // next. For a new app id, the first call asks for page 1 and leaves 2.
        BaseDetailRequest request = DetailRequest.newInstance("onPlgQuit|" + appId, 54,
                requestPage++);

        request.setMaxResults_(15);
        // The callback object records this request's app id and page, so its response can be
        // checked against the shared counter.
        ServerAgent.invokeServer(request, new ResponseCallback2(this.appId, request.getReqPageNum_()));
    }

    private class ResponseCallback2 implements IServerCallBack {
        private final int requestPage;
        private final String appId;

        public ResponseCallback2(String appId, int requestPageValue) {
            requestPage = requestPageValue;
            this.appId = appId;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            List<QuitRecommendBean> beans = new ArrayList<>();
            // Success needs both the transport code and the server return code to be 0; result
            // code 1 marks every failure or empty case.
            if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                if (!(responseBean instanceof DetailResponse)) {
                    callBack.onResult(new QuitRecommendResult(1));
                    return;
                }
                BaseDetailResponse detailResponse = (DetailResponse) responseBean;
                List<BaseDetailResponse.LayoutData> layoutDataList = detailResponse.getLayoutData_();
                if (layoutDataList != null) {
                    for (BaseDetailResponse.LayoutData layoutData : layoutDataList) {
                        if (layoutData == null) {
                            continue;
                        }
                        // Only the first layout named quitrcmhomecard is read, and the break skips
                        // any later ones. Cards that are not QuitRecommendBean are ignored.
                        if ("quitrcmhomecard".equals(layoutData.getLayoutName_())) {
                            List<CardBean> cardDataList = layoutData.getDataList();
                            if (cardDataList == null) {
                                continue;
                            }
                            for (CardBean cardBean : cardDataList) {
                                if (cardBean instanceof QuitRecommendBean) {
                                    QuitRecommendBean recommendBean = (QuitRecommendBean) cardBean;
                                    // filter out the current app
                                    if (!TextUtils.equals(recommendBean.getAppid_(), appId)) {
                                        beans.add(recommendBean);
                                    }
                                }
                            }
                            break;
                        }
                    }

                    // The counter is reset only on a parsed response; a response with null layout
                    // data leaves it unchanged.
                    if (0 == detailResponse.getHasNextPage_()) {
                        // reset request page
                        Logger4.info("QuitRecommendRequestManager", "notifyResult not hasNextPage, reset request page.");
                        QuitRecommendRequestManager.this.requestPage = 1;
                    }

                    // A page whose beans were all filtered out reports code 1, yet the counter has
                    // still advanced.
                    callBack.onResult(new QuitRecommendResult(
                            beans.isEmpty()?1:0, detailResponse.getName_(), beans));
                } else {
                    Logger4.warn("QuitRecommendRequestManager", "layoutDataList is null");
                    callBack.onResult(new QuitRecommendResult(1));
                }
            } else {

                Logger4.warn("QuitRecommendRequestManager",
                        "responseCode: " + responseBean.getResponseCode() + ", rtnCode: " +
                                responseBean.getRtnCode_());
                // Steps back only if no later request was issued. With page 3 in flight the
                // counter is 4, so a failure sets it to 3 and page 3 is asked again. If page 4 had
                // since been requested, the counter stays at 5.
                if (requestPage == QuitRecommendRequestManager.this.requestPage - 1) {
                    Logger4.info("QuitRecommendRequestManager", "Decrease one page.");
                    QuitRecommendRequestManager.this.requestPage -= 1;
                }
                callBack.onResult(new QuitRecommendResult(1));
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

    /**
     * The result is never null; code 0 means at least one bean plus the server's title.
     */
    public interface RequestCallback {
        void onResult(@NonNull QuitRecommendResult data);
    }
}
