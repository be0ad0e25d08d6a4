/*
 * Connects the app detail page to the optional AppComment component, looked up by name in the
 * component repository. createFragment builds a comment-list request from the launch parameters
 * and creates the fragment through the launcher; showDetail maps display info into a CommentBean
 * and opens the comment flow. When the input is null or the component is absent, createFragment
 * returns a blank Fragment and showDetail logs and returns.
 */
package com.huawei.appmarket.service.appdetail.control;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.appcomment.api.AppCommentFragmentProtocol;
import com.huawei.appgallery.appcomment.api.CommentBean;
import com.huawei.appgallery.appcomment.api.IComment;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailDisplayInfo;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailFragmentProvider;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailLaunchParams;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.tortetia.litegames.AppLogger2;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.TabType;

public class AppDetailCommentImpl implements DetailFragmentProvider {

    @Override
    public void onClose() {
        ComponentRepository.getRepository().lookup("AppComment");
    }

    @Override
    public Fragment createFragment(Activity activity, DetailLaunchParams commentContentBean) {
        AppLogger2.logVerbose("AppDetailCommentImp", "createCommentListFragment");
        // Returns an empty Fragment rather than null, so the caller always gets a fragment to
        // attach even with no parameters or no comment component.
        if (commentContentBean == null) {
            return new Fragment();
        }
        if (ComponentRepository.getRepository().lookup("AppComment") == null) {
            return new Fragment();
        }
        AppListFragmentProtocol appCommentFragmentProtocol = new AppCommentFragmentProtocol<>();
        AppCommentFragmentProtocol.Request request = new AppCommentFragmentProtocol.Request();
        request.setAppid(commentContentBean.getAppId());
        request.setVersionName(commentContentBean.getVersionName());
        request.setCss(commentContentBean.getCss());
        request.setCssSelector(commentContentBean.getCssSelector());
        request.setStyle(commentContentBean.getStyle());
        // Comment tab fetching follows whether the launch came from the detail page; the title is
        // hidden and the secondary list tab style is used.
        request.setGetCommentTab(commentContentBean.isFromDetail());
        request.setNeedShowTitle(false);
        request.setTabStyle(TabType.SECONDARY_LIST_TAB);
        appCommentFragmentProtocol.setRequest(request);
        LaunchRequest fg = new LaunchRequest("appcomment.fragment", appCommentFragmentProtocol);
        // The launcher resolves the fragment from the "appcomment.fragment" key together with the
        // protocol carrying the request.
        return Launcher2.getInstance().createFragment(fg);
    }

    /**
     * DetailDownloadCard fills the info's slots in comment order: detailId app id, appId app name,
     * title icon, fromWhere package, appIdType version code, shareUrl version name, iconUrl last
     * comment text, packageName last comment id, content last rating, flag navigation bar colour.
     */
    @Override
    public void showDetail(Activity activity, DetailDisplayInfo commentContentBean) {
        if (commentContentBean == null) {
            AppLogger2.logError("AppDetailCommentImp", "commentContent is null");
            return;
        }
        // Each builder field reads the slot listed above, e.g. the comment's app id comes from
        // getDetailId and its app name from getAppId; changing how either side uses a slot alone
        // mismatches the data.
        CommentBean requestContent = new CommentBean.Builder()
                .setAppId(commentContentBean.getDetailId())
                .setAppName(commentContentBean.getAppId())
                .setAppIcon(commentContentBean.getTitle())
                .setPackageName(commentContentBean.getFromWhere())
                .setVersionCode(commentContentBean.getAppIdType())
                .setVersionName(commentContentBean.getShareUrl())
                .setLastCommentContent(commentContentBean.getIconUrl())
                .setLastCommentID(commentContentBean.getPackageName())
                .setLastCommentRating(commentContentBean.getContent())
                .setNaviBarColor(commentContentBean.getFlag())
                .build();
        // Checked first so the create call below never runs on a null module; a missing module is
        // only logged and the method returns without notifying the caller.
        if (ComponentRepository.getRepository().lookup("AppComment") == null) {
            AppLogger2.logError("AppDetailCommentImp", "AppComment module not found");
            return;
        }
        IComment commentApi = ComponentRepository.getRepository().lookup("AppComment").create(IComment.class);
        commentApi.comment(activity, requestContent);
    }
}
