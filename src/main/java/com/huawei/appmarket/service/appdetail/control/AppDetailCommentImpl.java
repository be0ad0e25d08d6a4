package com.huawei.appmarket.service.appdetail.control;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.appcomment.api.AppCommentFragmentProtocol;
import com.huawei.appgallery.appcomment.api.CommentDialogRequest;
import com.huawei.appgallery.appcomment.api.IAppComment;
import com.huawei.appgallery.detail.detailbase.api.dependent.CommentContent;
import com.huawei.appgallery.detail.detailbase.api.dependent.CommentListInfo;
import com.huawei.appgallery.detail.detailbase.api.dependent.IAppDetailComment;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.tortetia.litegames.AppLogger2;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.TabType;

public class AppDetailCommentImpl implements IAppDetailComment {

    /**
     * The lookup result is discarded; the call is made only so that the AppComment module is
     * resolved.
     */
    @Override
    public void loadCommentModule() {
        ComponentRepository.getRepository().lookup("AppComment");
    }

    /**
     * Never returns null. An empty Fragment stands in when the info is missing or the AppComment
     * module cannot be found, so callers can attach the result unconditionally.
     */
    @Override
    public Fragment createCommentListFragment(Activity activity, CommentListInfo commentContentBean) {
        AppLogger2.logVerbose("AppDetailCommentImp", "createCommentListFragment");
        if (commentContentBean == null) {
            return new Fragment();
        }
        if (ComponentRepository.getRepository().lookup("AppComment") == null) {
            return new Fragment();
        }
        AppListFragmentProtocol appCommentFragmentProtocol = new AppCommentFragmentProtocol<>();
        AppCommentFragmentProtocol.Request request = new AppCommentFragmentProtocol.Request();
        request.setDetailId(commentContentBean.getDetailId());
        request.setPackageName(commentContentBean.getPackageName());
        request.setAppName(commentContentBean.getAppName());
        request.setVersionCode(commentContentBean.getVersionCode());
        request.setVersionName(commentContentBean.getVersionName());
        request.setIconUrl(commentContentBean.getIconUrl());
        request.setAppId(commentContentBean.getAppId());
        // The list sits inside the detail page, so it has no title of its own and uses the
        // secondary tab style.
        request.setNeedShowTitle(false);
        request.setTabStyle(TabType.SECONDARY_LIST_TAB);
        appCommentFragmentProtocol.setRequest(request);
        // The fragment is created by name, with the protocol carrying the request built above.
        LaunchRequest fg = new LaunchRequest("appcomment.fragment", appCommentFragmentProtocol);
        return Launcher2.getInstance().createFragment(fg);
    }

    @Override
    public void showCommentDialog(Activity activity, CommentContent commentContentBean) {
        // A null content only logs; no dialog is shown.
        if (commentContentBean == null) {
            AppLogger2.logError("AppDetailCommentImp", "commentContent is null");
            return;
        }
        CommentDialogRequest requestContent = new CommentDialogRequest.Builder()
                .setAppName(commentContentBean.getAppName())
                .setPackageName(commentContentBean.getPackageName())
                .setAppId(commentContentBean.getAppId())
                .setCommentContent(commentContentBean.getCommentContent())
                .setRating(commentContentBean.getRating())
                .setDetailId(commentContentBean.getDetailId())
                .setVersionCode(commentContentBean.getVersionCode())
                .setVersionName(commentContentBean.getVersionName())
                .setIconUrl(commentContentBean.getIconUrl())
                .setCommentId(commentContentBean.getCommentId())
                .build();
        IAppComment commentApi = ComponentRepository.getRepository().lookup("AppComment").create(IAppComment.class);
        commentApi.showCommentDialog(activity, requestContent);
    }
}
