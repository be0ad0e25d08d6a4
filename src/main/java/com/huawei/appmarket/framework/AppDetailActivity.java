/*
 * Loads one app-detail response for the launch protocol's uri behind a loading fragment, then
 * swaps in the detail service's fragment. onCreate stores the launch request in detailRequest, and
 * both task callbacks read it. As the task fragments' execute listener, the activity adds the
 * detail request in onPrepareRequestParams and gets the result in onCompleted. On failure the
 * loading fragment stays and shows the error. On success a detail fragment is built from the
 * component repository, given a copy of the request's fields and the response, and put in the
 * loading fragment's place.
 */
package com.huawei.appmarket.framework;

import android.os.Bundle;

import com.huawei.appgallery.detail.detailbase.api.IDetailFragmentProtocol;
import com.huawei.appgallery.detail.detailbase.api.TaskFragmentListener;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.fragment.LoadingFragment;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.hmf.md.spec.DetailServiceSpec;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.tortetia.litegames.LoadingEvent;

import java.util.List;

/**
 * 详情页（appdetail.activity）：加载页请求协议中 uri 的详情，成功后显示详情页（DetailService 的
 * AppDetailFragment），其协议取自本页的请求；失败时加载页显示错误视图。
 */
public class AppDetailActivity extends BaseActivity<AppDetailActivityProtocol> implements TaskFragment.ExecuteListener {
    private static final String TAG = "AppDetailActivity";

    /**
     * Set once in onCreate. Both task callbacks read it without a null check, so it must be set
     * before the loading fragment runs its request.
     */
    private AppDetailActivityProtocol.Request detailRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDetailActivityProtocol protocol = getProtocol();
        // With no protocol or request there is no uri to load, so the activity closes before
        // detailRequest is set or any fragment is shown.
        if (protocol == null || protocol.getRequest() == null) {
            HiAppLog.e(TAG, "protocol or request is null");
            finish();
            return;
        }
        detailRequest = protocol.getRequest();
        // The title is set only when the request marks it as present and it is also non-null.
        if (detailRequest.hasTitle() && detailRequest.getTitle() != null) {
            setTitle(detailRequest.getTitle());
        }
        // Restored fragments come back on their own.
        if (savedInstanceState == null) {
            // The loading fragment sits in the content root, the same container the detail
            // fragment later replaces.
            new LoadingFragment<>().show(getSupportFragmentManager(), android.R.id.content, "AppDetailLoading");
        }
    }

    @Override
    public void onPrepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> requestList) {
        // Adds a single detail request for the stored uri and this context's service type. Its
        // result comes back to onCompleted as resultPair.
        requestList.add(DetailRequest.newInstance(detailRequest.getUri(), AppFrameworkUtils.getServiceType(this), 1));
    }

    @Override
    public boolean onCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        // Results from any other task fragment are ignored.
        if (!(taskFragment instanceof LoadingFragment)) {
            return false;
        }
        // Both codes must be 0 to count as success. For example, response code 0 with return code
        // 1 still takes the error path.
        if (resultPair.response.getResponseCode() != 0 || resultPair.response.getRtnCode_() != 0) {
            // The event derived from the failed request and response gives the error title and
            // whether retry is offered. The loading fragment stays on screen to show them.
            LoadingEvent event = LoadingEvent.fromResponse(resultPair.request, resultPair.response, null);
            ((LoadingFragment) taskFragment).updateLoadingState(event.getTitle(), event.isSupportRetry());
            return false;
        }
        // The detail service module is looked up by spec name, and its protocol is cast so the
        // launch fields can be copied in.
        UIModule module = ComponentRepository.getRepository().lookup(DetailServiceSpec.name)
            .createUIModule(DetailServiceSpec.AppDetailFragmentSpec.name);
        IDetailFragmentProtocol fragmentProtocol = (IDetailFragmentProtocol) module.createProtocol();
        // Each launch field is copied across so the detail fragment opens with the same uri, mode,
        // tab, style and tracking parameters.
        fragmentProtocol.setUri(detailRequest.getUri());
        fragmentProtocol.setTitle(detailRequest.getTitle());
        fragmentProtocol.setAppName(detailRequest.getName());
        fragmentProtocol.setIconUrl(detailRequest.getIcon());
        fragmentProtocol.setGifIconUrl(detailRequest.getGifIcon());
        fragmentProtocol.setPinned(detailRequest.getPinned());
        fragmentProtocol.setMode(detailRequest.getMode());
        fragmentProtocol.setCurrentItem(detailRequest.getCurrentFragmentItem());
        fragmentProtocol.setStyle(detailRequest.getDetailStyle());
        fragmentProtocol.setNotificationJump(detailRequest.isNotificationJump());
        fragmentProtocol.setChannelNo(detailRequest.getChannelNo());
        fragmentProtocol.setDirectory(detailRequest.getDirectory());
        fragmentProtocol.setAccessId(detailRequest.getAccessId());
        fragmentProtocol.setExtraParam(detailRequest.getExtraParam());
        fragmentProtocol.setInitParam(detailRequest.getInitParam());
        fragmentProtocol.setReferrerParam(detailRequest.getReferrerParam());
        fragmentProtocol.setDpRandomId(detailRequest.getDpRandomId());
        fragmentProtocol.setOperation(detailRequest.getOperation());
        TaskFragment fragment = FragmentSupportModuleDelegate.from(Launcher.getLauncher().createFragment(this, module))
            .getFragment();
        // The detail fragment builds its page from this response instead of asking again.
        ((TaskFragmentListener) fragment).addListener(resultPair);
        // Replacing the content root removes the loading fragment. commitAllowingStateLoss lets
        // the swap run even when the response arrives after the activity saved its state.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "AppDetailFragment")
            .commitAllowingStateLoss();
        return false;
    }
}
