/*
 * Static helpers for the comment screens. They build the argument Bundle for writing a comment,
 * and fit the side margins and content widths of comment views to the screen. They also read this
 * app's version, another package's label or install state, open a user's comment list, and check a
 * filtration status. The methods share no state. createCommentInfoBundle is the only one that
 * combines several sources: the CommentBean, the installed package's version, and any cached
 * comment for that app and version.
 */
package com.huawei.appgallery.appcomment.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.api.CommentBean;
import com.huawei.appgallery.appcomment.api.UserCommentListActivityProtocol;
import com.huawei.appgallery.appcomment.impl.bean.CommentsCache;
import com.huawei.appgallery.appcomment.impl.bean.CommentsCacheDao;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.PackageListService;
import com.tortetia.litegames.SecureDataUtil;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.sdk.foundation.pm.PackageKit;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.List;

/**
 * 评论工具
 *
 */
public class CommentUtil {
    private static final String TAG = "CommentUtil";

    /**
     * 根据CommentBean创建评论信息Bundle
     *
     * @param commentBean CommentBean
     * @return Bundle
     */
    public static Bundle createCommentInfoBundle(CommentBean commentBean) {
        // commentBean must be non-null. The installed-package lookup runs only when the bean
        // carries a package name.
        PackageInfo pkgInfo = null;
        if (commentBean.getPackageName() != null) {
            PackageListService iStatusManage = InterfaceBusManager.callMethod(PackageListService.class);
            pkgInfo = iStatusManage.getInstalledInfo(commentBean.getPackageName());
        }
        String versionCode = commentBean.getVersionCode();
        String versionName = commentBean.getVersionName();

        // When the package is installed, its real version replaces the one in the bean, so both
        // the cache lookup and the bundle use the version on the device.
        if (pkgInfo != null) {
            versionName = pkgInfo.versionName;
            versionCode = String.valueOf(pkgInfo.versionCode);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("ENTITY_TYPE", commentBean.getEntityType());
        bundle.putString("APP_NAME", commentBean.getAppName());
        bundle.putString("APP_ICON", commentBean.getAppIcon());
        bundle.putString("APP_ID", commentBean.getAppId());
        bundle.putString("PACKAGE_NAME", commentBean.getPackageName());
        bundle.putString("VERSION_CODE", versionCode);
        bundle.putString("VERSION_NAME", versionName);
        bundle.putString("COURSE_NAME", commentBean.getCourseName());
        bundle.putString("COURSE_ID", commentBean.getCourseId());
        bundle.putString("STAGE_ID", commentBean.getStageId());
        bundle.putString("STAGE_NAME", commentBean.getStageName());
        bundle.putBoolean("IS_APPZONE_COMMENT", commentBean.isUserComment());
        bundle.putInt("LIST_ID", commentBean.getListId());
        bundle.putInt("CTYPE", commentBean.getCtype());

        // The cache is keyed by app id and the chosen versionCode, so a comment cached for a
        // different version is not found.
        List<CommentsCache> commentsCaches = CommentsCacheDao.getInstance().getCachedComments(
            commentBean.getAppId(), versionCode);
        if (commentsCaches == null || commentsCaches.isEmpty()) {
            // 无缓存时展示最近评论
            bundle.putString("COMMENT_CONTENT", commentBean.getLastCommentContent());
        } else {
            // Only the first cached entry is used. It is stored encrypted, so it goes through
            // SecureDataUtil.decrypt before being put in the bundle.
            bundle.putString("COMMENT_CONTENT",
                SecureDataUtil.decrypt(commentsCaches.get(0).getCachedComment_()));
        }

        // An empty or non-numeric rating stays 0.0f. For example, "4.5" becomes 4.5f, while "abc"
        // is logged and gives 0.0f.
        float rating = 0.0f;
        if(!TextUtils.isEmpty(commentBean.getLastCommentRating())){
            try {
                rating = Float.parseFloat(commentBean.getLastCommentRating());
            } catch (NumberFormatException e) {
               AppCommentLog.LOG.e(TAG, "newInstance error", e);
            }
        }

        bundle.putString("COMMENT_ID", commentBean.getLastCommentID());
        bundle.putFloat("COMMENT_RATING", rating);

        return bundle;
    }

    /**
     * 校正布局
     *
     * @param commentContent 评论内容
     */
    public static void setCommentLayoutMargin(@NonNull View commentContent) {
        // Returns without changing anything when no context is available.
        if(commentContent.getContext() == null) {
            return;
        }
        int startMargin = commentContent.getContext().getResources()
            .getDimensionPixelSize(R.dimen.appgallery_max_padding_start);
        int endMargin = commentContent.getContext().getResources()
            .getDimensionPixelSize(R.dimen.appgallery_max_padding_end);
        ScreenUiHelper.setSideMargins(commentContent, startMargin, endMargin);
    }

    /**
     * 校正布局
     *
     * @param commentContent 评论内容,用户回复
     */
    public static void setReplyCommentLayoutMargin(@NonNull View commentContent) {
        if(commentContent.getContext() == null) {
            return;
        }
        // The start margin adds a small card icon width and a large horizontal gap to the page
        // padding, so reply text starts indented past that icon column. For example, padding 24,
        // icon 32 and gap 16 give 72 px.
        int startMargin = commentContent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.appgallery_max_padding_start)
                + commentContent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.appgallery_card_icon_size_small)
                + commentContent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.appgallery_elements_margin_horizontal_l);

        int endMargin = commentContent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.appgallery_max_padding_end);
        ScreenUiHelper.setSideMargins(commentContent, startMargin, endMargin);
    }

    /**
     * 校正布局-收拢文本-[更多]
     *
     * @param foldingText 收拢文本
     */
    public static void setFoldingTextMargin(@NonNull View foldingText) {
        if(foldingText.getContext() == null) {
            return;
        }
        // Uses the screen-dependent default start space rather than the fixed padding dimension,
        // plus the same icon and gap offset as replies, and sets the end margin to 0.
        int startMargin = ScreenUiHelper.getDefaultStartSpace(foldingText.getContext())
            + foldingText.getContext().getResources()
            .getDimensionPixelSize(R.dimen.appgallery_card_icon_size_small)
            + foldingText.getContext().getResources()
            .getDimensionPixelSize(R.dimen.appgallery_elements_margin_horizontal_l);

        ScreenUiHelper.setSideMargins(foldingText, startMargin, 0);
    }

    /**
     * 获取当前屏幕的内容宽度
     *
     * @param commentContent 评论内容
     * @return width
     */
    public static int getContentWidth(View commentContent) {
        if(commentContent.getContext() == null) {
            return 0;
        }
        // Example: a screen 1080 px wide with 48 px default start and end space leaves 984 px. The
        // result is the screen width minus padding, not the view's own measured width.
        int paddingStart = ScreenUiHelper.getDefaultStartSpace(commentContent.getContext());
        int paddingEnd = ScreenUiHelper.getDefaultEndSpace(commentContent.getContext());
        int screenWidth = ScreenUiHelper.getScreenWidth(commentContent.getContext());
        // 减掉left padding和right padding
        return screenWidth - paddingStart - paddingEnd;
    }

    /**
     * 获取当前屏幕的内容宽度，（回复板块）
     *
     * @param commentContent 评论内容
     * @return width
     */
    public static int getReplyContentWidth(View commentContent) {
        if(commentContent.getContext() == null) {
            return 0;
        }
        // Unlike getContentWidth, this subtracts the fixed max padding dimensions rather than the
        // screen-dependent default spaces.
        int paddingStart = commentContent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.appgallery_max_padding_start);
        int paddingEnd = commentContent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.appgallery_max_padding_end);
        int screenWidth = ScreenUiHelper.getScreenWidth(commentContent.getContext());
        // 减掉left padding和right padding
        return screenWidth - paddingStart - paddingEnd;
    }

    public static boolean isScreenLandscape(Context context) {
        // Reads the current configuration, so the result reflects the orientation at the moment of
        // the call.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取app版本号
     *
     * @return int
     */
    public static int getVersionCode() {
        try {
            // Reads this app's own package through the application context. Any failure, including
            // a missing package, is logged and gives 0.
            String packageName = ApplicationWrapper.getInstance().getContext().getPackageName();
            PackageInfo info = ApplicationWrapper.getInstance().getContext().
                    getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return info.versionCode;
        } catch (Exception e) {
            AppCommentLog.LOG.e(TAG, "getVersionCode error.", e);
        }
        return 0;
    }

    /**
     * 获取app版本名
     *
     * @return String
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            String packageName = ApplicationWrapper.getInstance().getContext().getPackageName();
            PackageInfo info = ApplicationWrapper.getInstance().getContext()
                    .getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            // On any failure the initial empty string is returned.
            versionName = info.versionName;
        } catch (Exception e) {
            AppCommentLog.LOG.e(TAG, "getVersionCode error.", e);
        }
        return versionName;
    }

    /**
     * 获取当前包名对应的应用名称
     *
     * @param context 上下文
     * @param packageName 包名
     * @return 应用名
     */
    public static String getSelfAppName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        String appName = null;
        // Null is returned when the package manager is missing, when PackageKit finds no
        // application info, or when the label is null.
        ApplicationInfo info = PackageKit.getApplicationInfoSafe(packageName, context,
                PackageManager.GET_META_DATA);
        if (info != null) {
            CharSequence seq = packageManager.getApplicationLabel(info);
            if (null != seq) {
                appName = seq.toString();
            }
        } else {
            AppCommentLog.LOG.e(TAG, "NameNotFoundException");
        }
        return appName;
    }

    /**
     * 判断是否安装
     *
     * @param context 上下文
     * @param packageName 包名
     * @return true已安装，false未安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty names return false without querying the service.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageListService iStatusManage = InterfaceBusManager.callMethod(PackageListService.class);
        return iStatusManage.isInstalled(packageName);
    }

    /**
     * 打开用户评论列表页面
     * 
     * @param userId 用户id
     * @param context 上下文
     */
    public static void openUserCommentHomePage(String userId, Context context) {
        UserCommentListActivityProtocol protocol = new UserCommentListActivityProtocol();
        UserCommentListActivityProtocol.Request request = new UserCommentListActivityProtocol.Request();
        request.setAccountId(userId);

        protocol.setRequest(request);
        // The protocol carrying the account id is routed by the "usercomment.activity" name
        // through Launcher2, which starts that page from the given context.
        LaunchRequest offer = new LaunchRequest("usercomment.activity", protocol);
        Launcher2.getInstance().start(context, offer);
    }

    /**
     * 是否是被屏蔽的评论item
     *
     * @return true 被屏蔽，false 未被屏蔽
     */
    public static boolean isItemShielded(int contentFiltrationStatus) {
        // Only the value 7 counts as shielded; every other status, including 0 and negatives,
        // returns false.
        return contentFiltrationStatus == 7;
    }
}
