/*
 * Shows a loading and error page for a task fragment and hands all status display to a loading
 * controller. The layout comes from the protocol request's layout id when it is non-zero,
 * otherwise from a default. onCreateView inflates that layout, applies page padding and
 * background, binds the controller to the view and makes its button rerun the task through
 * execute. Tab state changes and loading messages are passed straight to the controller.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.fragment.protocol.LoadingFragmentProtocol;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.hiappbase.Colors;
import com.huawei.appmarket.hiappbase.PermissionSettings;
import com.huawei.appmarket.hiappbase.ViewIds;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.SessionService;

public class LoadingFragment<T extends LoadingFragmentProtocol> extends TaskFragment<T> implements TabStateCallback {
    /**
     * Obtained when the fragment is constructed, by casting the session info returned through the
     * interface bus; every method here calls into it.
     */
    protected DefaultLoadingController presenter = (DefaultLoadingController) InterfaceBusManager.callMethod(SessionService.class).getSessionInfo();

    @Override
    public void onTabStateChanged(int reqLoadCode, boolean refresh) {
        presenter.showErrorCode(reqLoadCode, refresh);
    }

    protected int getRequestCode() {
        // Returns 0 when there is no protocol or no request, which getLayoutId treats as a signal
        // to use the default layout.
        LoadingFragmentProtocol protocol = (LoadingFragmentProtocol) getProtocol();
        if (null != protocol) {
            LoadingFragmentProtocol.Request request = protocol.getRequest();
            if (null != request) {
                return request.getLayoutId();
            }
        }
        return 0;
    }

    protected int getLayoutId() {
        int layoutId = getRequestCode();
        if (0 != layoutId) {
            return layoutId;
        }
        return PermissionSettings.loadingFragmentLayout;
    }

    public void updateLoadingState(String msg, boolean isRequesting) {
        presenter.showMessage(msg, isRequesting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ScreenUiHelper.addStartEndPadding(view);
        // The same page background is applied to the inflated view, and to the error and root
        // layouts when the layout contains them.
        view.setBackgroundColor(getResources().getColor(Colors.pageBackground));

        View mErrorLayout = view.findViewById(ViewIds.errorLayout);
        if (mErrorLayout != null) {
            mErrorLayout.setBackgroundColor(getResources().getColor(Colors.pageBackground));
        }
        View root = view.findViewById(ViewIds.rootLayout);
        if (root != null) {
            root.setBackgroundColor(getResources().getColor(Colors.pageBackground));
        }

        if (getArguments() != null) {
            // getBoolean yields false when the argument is absent, so auto retry is on only when
            // the caller set isfromappdetail to true.
            Boolean isfromappdetail = getArguments().getBoolean("isfromappdetail");
            presenter.setAutoRetry(isfromappdetail);
        }

        presenter.bindViews(view);
        presenter.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the fragment's task, so the controller's button acts as a retry.
                execute();
            }
        });
        return view;
    }

    public void setVisibility(int visibility) {
        presenter.setRootVisibility(visibility);
    }

}
