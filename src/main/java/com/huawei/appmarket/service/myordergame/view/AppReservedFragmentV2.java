/*
 * Loads the reserved-apps list page in pages, using a maxId cursor and a page size of 15.
 * prepareRequestParams sends the cursor, pageUri and nextPageNum. afterResponse then stores the
 * server's cursor for the next page, and refreshes pageUri and the activity title from the
 * protocol's request. onResume loads only while no data is ready. The loading dialog is dismissed
 * and dropped when state is saved.
 */
package com.huawei.appmarket.service.myordergame.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.jointreqkit.api.bean.WiseJointDetailRequest;
import com.huawei.appgallery.jointreqkit.api.bean.WiseJointDetailResponse;
import com.huawei.appgallery.pageframe.fragment.AppListFragmentV2;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.widget.LoadingDialog;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.framework.DetailResponseProcessor;
import com.tortetia.litegames.PageResponse;
import com.tortetia.litegames.RequestParams;

import java.util.List;

public class AppReservedFragmentV2 extends AppListFragmentV2<AppListFragmentProtocol> {
    public static final String TAG = "AppReservedFragmentV2";
    private static final String PAGE_NAME = "Mine-AppReserved";
    private static final int PAGE_SIZE = 15;
    private static final long NO_ID = -1L;
    /**
     * Paging cursor sent with every request; it starts at -1 and is replaced by the value in each
     * non-null response.
     */
    private long maxId = -1L;
    private LoadingDialog loadingDialog = null;

    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            AppLogger2.logWarning(TAG, "dismissLoadingDialog exception: " + e.toString());
        }
    }

    /**
     * Adds exactly one detail request to list, so what it asks for depends on the maxId and
     * pageUri stored by the last afterResponse; setRequestTypeByCache runs only after the fields
     * are filled.
     */
    @Override
    public void prepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> list) {
        WiseJointDetailRequest request = new WiseJointDetailRequest();
        request.setUri(pageUri);
        request.setMaxId(maxId);
        request.setMaxResults(PAGE_SIZE);
        request.setReqPageNum(nextPageNum);
        request.setResponseProcessor(new DetailResponseProcessor(pageUri));
        setRequestTypeByCache(request);
        list.add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the page does not refetch a list that is already loaded.
        if (!isDataReady()) {
            execute();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Clearing the reference after dismissing means a later dismiss call sees null and does
        // nothing.
        dismissLoadingDialog();
        loadingDialog = null;
    }

    protected void setPageTitle(String title) {
        // The title is set only on a live activity; the ternary in the log keeps a null activity
        // from throwing while the message is built.
        if (getActivity() == null || getActivity().isFinishing()) {
            AppLogger2.logWarning(TAG, "setTitle failed."
                    + ", getActivity() = " + getActivity()
                    + ", getActivity().isFinishing() = " + (getActivity() == null ? false : getActivity().isFinishing()));
        } else {
            getActivity().setTitle(title);
        }
    }

    @Override
    protected void afterResponse(RequestParams request, PageResponse rsp) {
        super.afterResponse(request, rsp);
        // The cast assumes every non-null response here is a WiseJointDetailResponse; a null
        // response keeps the previous maxId.
        if (null != rsp) {
            WiseJointDetailResponse response = (WiseJointDetailResponse) rsp;
            maxId = response.getMaxId();
        }
        AppListFragmentRequest req;
        if (getProtocol() == null) {
            req = null;
        } else {
            req = getProtocol().getRequest();
        }
        // pageUri takes the protocol's URI, so later page requests go there; the title changes
        // only when the request has one.
        if (req != null) {
            pageUri = req.getUri();
        }
        if (req != null && req.getTitle() != null) {
            setPageTitle(req.getTitle());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup createdView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        rootView = createdView;
        // The page name (tableName) is set after super returns, so super.onCreateView still sees
        // the previous value.
        tableName = PAGE_NAME;
        return createdView;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

}
