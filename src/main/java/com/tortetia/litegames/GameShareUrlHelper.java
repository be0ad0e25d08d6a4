/*
 * Builds share URLs for a mini game, stores them through a content provider and reads them back by
 * package name. requestShareInfo keeps the context and detail id in fields and sends a detail
 * request. The server callback takes the first hidden detail bean and serializes it to share JSON
 * in a field. It then composes hwid, weixin, pengyou and more-share URLs and inserts them with
 * that JSON. getCurrentAppShareInfo queries the provider for one package's row. Because the fields
 * are shared, each callback uses the context and detail id from the latest requestShareInfo call.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.share.api.ShareContentType;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.h5fastapp.ShareUrlInfo;

import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 小游戏的分享URL转换工具类
 */
public class GameShareUrlHelper {
    /**
     * Share JSON from the latest callback; written before the save step reads it, and null if
     * serialization failed.
     */
    private String shareBeanJson = "";
    /**
     * Detail id from the latest requestShareInfo call, placed into the hwid deep link.
     */
    private String detailId = "";
    /**
     * Set by requestShareInfo; the callback needs it for resources, ShareUtils and the content
     * resolver.
     */
    private Context context = null;
    private final IServerCallBack serverCallBack = new IServerCallBack() {
        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Only a non-null response with code 0 is processed, and it is cast to DetailResponse,
            // so this callback must only serve detail requests.
            if (responseBean != null && responseBean.getResponseCode() == 0) {
                List<BaseDetailResponse.LayoutData> dataList = ((DetailResponse) responseBean).getLayoutData_();
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                // Uses the first layout whose first data item is a DetailHiddenBean; later layouts
                // are ignored after the break.
                for (BaseDetailResponse.LayoutData layoutData : dataList) {
                    if (layoutData.getDataList() != null && !layoutData.getDataList().isEmpty()
                            && layoutData.getDataList().get(0) instanceof DetailHiddenBean) {
                        DetailHiddenBean detailBean = (DetailHiddenBean) layoutData.getDataList().get(0);
                        String wapUrl = detailBean.getPortalUrl_();
                        String appId = detailBean.getAppid_();
                        String pkg = detailBean.getPackage_();
                        //构建分享JSON
                        shareBeanJson = toShareJson(detailBean);
                        // The JSON must be in the field before this call, because saving reads it
                        // from there rather than taking it as an argument.
                        buildAndSaveShareUrls(wapUrl, pkg, appId);
                        break;
                    }
                }
            } else {
                Logger4.warn("MiniGameShareUrl", "getshareinfo failed.");
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    };

    /**
     * detailHiddenBean convert json
     *
     * @param detailHiddenBean 详情页数据
     * @return detail json
     */
    private String toShareJson(DetailHiddenBean detailHiddenBean) {
        DetailShareBean shareBean = new DetailShareBean();
        shareBean.setContent(detailHiddenBean.getEditorDescribe_());
        shareBean.setTitle(detailHiddenBean.getName_());
        shareBean.setIconUrl(detailHiddenBean.getIcon_());
        // The default icon is found by a drawable name stored in a string resource; getIdentifier
        // yields 0 when no drawable has that name.
        String defIcon = context.getString(com.huawei.appmarket.wisedist.R.string.share_default_icon);
        shareBean.setDeficon(context.getResources().getIdentifier(defIcon, "drawable", context.getPackageName()));
        shareBean.setShareUrl(detailHiddenBean.getPortalUrl_());
        shareBean.setFromWhere("appdetail");
        shareBean.setAppId(detailHiddenBean.getAppid_());
        shareBean.setPackageName(detailHiddenBean.getPackage_());
        shareBean.setAppIdType(detailHiddenBean.getVersionCode_());
        shareBean.setH5App(false);
        shareBean.setShareType(detailHiddenBean.getShareType_());
        shareBean.setCtype(detailHiddenBean.getCtype_());
        shareBean.setDetailId(detailHiddenBean.getDetailId_());
        try {
            return shareBean.toJson();
        } catch (IllegalAccessException e) {
            Logger4.error("MiniGameShareUrl", "detailShareBean toJson exception!");
            return null;
        }
    }

    /**
     * 保存当前应用的分享URL
     *
     * @param context   上下文
     * @param pkg       应用包
     * @param shareUrl1 Huawei ID分享URL
     * @param shareUrl2 微信分享URL
     * @param shareUrl3 微信朋友圈分享URL
     * @param shareUrl4 更多分享URL
     */
    private void saveCurrentAppShareInfo(@NonNull Context context, @NonNull String pkg, String shareUrl1, String shareUrl2, String shareUrl3, String shareUrl4) {
        Logger4.info("MiniGameShareUrl", "saveCurrentAppShareUrl packageName： " + pkg);
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Each key here is the column name read back in getCurrentAppShareInfo, so renaming
            // one side alone breaks the lookup.
            ContentValues values = new ContentValues();
            values.put("packageName", pkg);
            values.put("hwid", shareUrl1);
            values.put("wxfriends", shareUrl3);
            values.put("", shareUrl2);
            values.put("more", shareUrl4);
            values.put("sharebean", shareBeanJson);
            contentResolver.insert(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/set_current_app_shareinfo"), values);
            Logger4.debug("MiniGameShareUrl", "saveCurrentAppShareUrl packageName： " + pkg + ", hwIdShareUrl: " + shareUrl1
                    + ", wxFriendsShareUrl: " + shareUrl3 + ", wxShareUrl: " + shareUrl2 + ", moreShareUrl: " + shareUrl4);
        } catch (Exception e) {
            Logger4.error("MiniGameShareUrl", "saveCurrentAppShareInfo insert Exception.");
        }
    }

    /**
     * 构建和保存分享URL
     *
     * @param wapShareUrl 分享URL
     * @param pkg         应用包
     * @param appId       应用id
     */
    private void buildAndSaveShareUrls(String wapShareUrl, String pkg, String appId) {
        // Fallback detail id for long links; for example appId C1001 gives app|C1001.
        String detailTypeValue = "app|" + appId;
        String deepLinkUrl = "petallitegames://com.tortetia.litegames?method=openApp&packageName=" + pkg + "&appType=0&appId=" + appId + "&detailId=" + detailId;
        String hwIdShareUrl = ShareUtils.composeShareUrl(context, deepLinkUrl, "hwid", ShareContentType.DEFAULT, null);
        Logger4.info("MiniGameShareUrl", "deepLinkUrl length is " + hwIdShareUrl.length());
        // If the hwid URL built with the full detail id is 1024 characters or longer, the deep
        // link is rebuilt with the fallback id and composed again. The second result is kept
        // whatever its length.
        if (hwIdShareUrl.length() >= 1024) {
            // the link is too long, use "app|<appId>" as detail id instead
            deepLinkUrl = "petallitegames://com.tortetia.litegames?method=openApp&packageName=" + pkg + "&appType=0&appId=" + appId + "&detailId=" + detailTypeValue;
            hwIdShareUrl = ShareUtils.composeShareUrl(context, deepLinkUrl, "hwid", ShareContentType.DEFAULT, null);
        }
        // The weixin and pengyou URLs are composed from the portal URL, not from the deep link.
        String wxShareUrl = ShareUtils.composeShareUrl(context, wapShareUrl, "weixin", ShareContentType.DEFAULT, null);
        String wxFriendsShareUrl = ShareUtils.composeShareUrl(context, wapShareUrl, "pengyou", ShareContentType.DEFAULT, null);
        // 添加 shareFrom 参数
        String moreShareUrl = new StringBuilder(wapShareUrl).append("&").append("shareFrom").append("=")
                .append(context.getString(com.huawei.appmarket.wisedist.R.string.share_from)).append("&").toString();

        // 保存分享 URL
        saveCurrentAppShareInfo(context, pkg, hwIdShareUrl, wxShareUrl, wxFriendsShareUrl, moreShareUrl);
    }

    /**
     * 获取当前应用的分享URL
     *
     * @param context 上下文
     * @param pkg     应用包
     * @return 应用分享信息
     */
    public ShareUrlInfo getCurrentAppShareInfo(@NonNull Context context, String pkg) {
        String pkgName;
        String hwidShareUrl;
        String wxShareUrl;
        String wxFriendsShareUrl;
        String moreShareUrl;
        String shareBean;
        Cursor cursor = null;
        ShareUrlInfo shareUrlInfo = new ShareUrlInfo();
        // An empty package returns null, while the other failure paths return an empty
        // ShareUrlInfo.
        if (TextUtils.isEmpty(pkg)) {
            Logger4.error("MiniGameShareUrl", "packageName is empty.");
            return null;
        }
        try {
            cursor = context.getContentResolver().query(Uri.parse(
                            "content://com.tortetia.litegames.provider.Internalprocess/get_current_app_shareinfo"),
                    null, "packageName=?", new String[]{pkg}, null);
            // Only the first row is read when several rows match.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Any exception from the query or these column reads goes to the catch, and the
                // method then returns the partly or wholly empty ShareUrlInfo.
                pkgName = cursor.getString(cursor.getColumnIndex("packageName"));
                shareUrlInfo.setPackageName(pkgName);
                hwidShareUrl = cursor.getString(cursor.getColumnIndex("hwid"));
                shareUrlInfo.setHwidShareUrl(hwidShareUrl);
                wxShareUrl = cursor.getString(cursor.getColumnIndex(""));
                shareUrlInfo.setWxShareUrl(wxShareUrl);
                wxFriendsShareUrl = cursor.getString(cursor.getColumnIndex("wxfriends"));
                shareUrlInfo.setWxFriendsShareUrl(wxFriendsShareUrl);
                moreShareUrl = cursor.getString(cursor.getColumnIndex("more"));
                shareUrlInfo.setMoreShareUrl(moreShareUrl);
                shareBean = cursor.getString(cursor.getColumnIndex("sharebean"));
                shareUrlInfo.setShareBean(shareBean);
                Logger4.debug("MiniGameShareUrl", "packageName: " + shareUrlInfo.getPackageName() + ", hwidShareUrl: "
                        + shareUrlInfo.getHwidShareUrl() + ", wxShareUrl: " + shareUrlInfo.getWxShareUrl()
                        + ", wxFriendsShareUrl: " + shareUrlInfo.getWxFriendsShareUrl() + ", moreShareUrl: "
                        + shareUrlInfo.getMoreShareUrl() + "shareBean is " + shareUrlInfo.getShareBean());
                return shareUrlInfo;
            }
            Logger4.warn("MiniGameShareUrl", "cursor is null or size is zero.");
        } catch (Exception e) {
            Logger4.error("MiniGameShareUrl", "getCurrentAppInfo cursor query exception.");
        } finally {
            // Closing in finally releases the cursor on the early return and on exceptions; a
            // close failure is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger4.error("MiniGameShareUrl", "getCurrentAppInfo cursor close exception.");
                }
            }
        }
        // Reached when no row matched or an exception occurred.
        return shareUrlInfo;
    }

    /**
     * mini game get share info to construct share url
     * 获取分享信息，构建分享URL
     *
     * @param mContext  上下文
     * @param pkg       应用包
     * @param detailId 详情id
     */
    public void requestShareInfo(Context mContext, String pkg, String detailId) {
        // Nothing is stored or sent unless both context and package are present; the detail id is
        // kept as given, even if empty or null.
        if (mContext != null && !TextUtils.isEmpty(pkg)) {
            this.context = mContext;
            this.detailId = detailId;
            // The request trace is the package key derived from the package name.
            String trace = com.huawei.appmarket.service.appdetail.control.PackageKeyUtils.packageKey(pkg);
            DetailRequest requestBean = DetailRequest.newInstance(trace, "", 54, 1);
            ServerAgent.invokeServer(requestBean, serverCallBack);
        } else {
            Logger4.warn("MiniGameShareUrl", "mContext is null or pkg is empty!");
        }
    }
}
