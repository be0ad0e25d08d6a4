/*
 * Finds the first DetailHiddenBean in the response's layout data, copies its fields into a
 * DetailShareBean and hands that to DetailShareService through InterfaceBusManager. After that, or
 * when no bean or no activity is at hand, the callback hears whether the service was called.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.List;

/**
 * Opens the share dialog for the app of a detail response reached through a share link. The
 * share data comes from the response's DetailHiddenBean, as on the detail page.
 */
public final class ShareLinkJumper {
    private static final String TAG = "ShareLinkJumper";

    /**
     * Told whether the share dialog was opened.
     */
    public interface Callback {
        void onResult(boolean shared);
    }

    private ShareLinkJumper() {
    }

    /**
     * The callback always runs once; it gets false when the response holds no app to share.
     */
    public static void share(Activity activity, ResponseBean responseBean, String fromWhere, Callback callback) {
        // The bean is looked up before the activity is checked, so a null response also gives
        // false.
        DetailHiddenBean detailBean = findHiddenBean(responseBean);
        boolean shared = false;
        if (activity == null || detailBean == null) {
            AppLogger2.logWarning(TAG, "no detail hidden bean to share");
        } else {
            DetailShareBean shareBean = new DetailShareBean();
            shareBean.setContent(detailBean.getEditorDescribe_());
            shareBean.setTitle(detailBean.getName_());
            shareBean.setIconUrl(detailBean.getIcon_());
            // The string resource holds a drawable name, which getIdentifier resolves in the app's
            // package; an unknown name gives 0.
            String defIcon = activity.getString(com.huawei.appmarket.wisedist.R.string.share_default_icon);
            shareBean.setDeficon(activity.getResources().getIdentifier(defIcon, "drawable", activity.getPackageName()));
            shareBean.setShareUrl(detailBean.getPortalUrl_());
            shareBean.setFromWhere(fromWhere);
            shareBean.setAppId(detailBean.getAppid_());
            shareBean.setPackageName(detailBean.getPackage_());
            // The app id type is given the bean's version code.
            shareBean.setAppIdType(detailBean.getVersionCode_());
            shareBean.setH5App(false);
            shareBean.setShareType(detailBean.getShareType_());
            shareBean.setCtype(detailBean.getCtype_());
            shareBean.setDetailId(detailBean.getDetailId_());
            InterfaceBusManager.callMethod(DetailShareService.class).share(activity, shareBean);
            // True means the share service was called, not that the user finished sharing.
            shared = true;
        }
        // A null callback is allowed and is just skipped.
        if (callback != null) {
            callback.onResult(shared);
        }
    }

    private static DetailHiddenBean findHiddenBean(ResponseBean responseBean) {
        // A null response or one that is not a DetailResponse gives null.
        if (!(responseBean instanceof DetailResponse)) {
            return null;
        }
        List<BaseDetailResponse.LayoutData> dataList = ((DetailResponse) responseBean).getLayoutData_();
        if (dataList == null) {
            return null;
        }
        // Only the first element of each layout data's list is checked; the first hidden bean
        // found wins, and later ones are ignored.
        for (BaseDetailResponse.LayoutData layoutData : dataList) {
            if (layoutData.getDataList() != null && !layoutData.getDataList().isEmpty()
                    && layoutData.getDataList().get(0) instanceof DetailHiddenBean) {
                return (DetailHiddenBean) layoutData.getDataList().get(0);
            }
        }
        return null;
    }
}
