/*
 * Static helpers for the app comment feature. They build a comment Bundle, read display density,
 * font scale and orientation, and look up this app's version code and name. They check whether a
 * package is installed, open a user's comment list, and set a view's side margins. No state is
 * shared between methods; each reads the Context, ApplicationWrapper or services it needs on each
 * call, and most failures are logged and turned into a default return value.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.api.CommentInfo;
import com.huawei.appgallery.appcomment.api.UserCommentListActivityProtocol;
import com.huawei.appgallery.appcomment.impl.bean.CommentsCache;
import com.huawei.appgallery.appcomment.impl.bean.CommentsCacheDao;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.lang.reflect.Method;
import java.util.List;
import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;

public class CommentUtil {

    /**
     * 创建commentbundle对象
     *
     * @param comment {@link CommentInfo}
     * @return {@link Bundle}
     */
    public static Bundle buildCommentBundle(CommentInfo comment) {
        // Version data comes from the installed package named by getNickName() when
        // PackageListService finds it; otherwise getTitle() and getContent() supply the name and
        // code.
        String versionName;
        String versionCode;
        String commentPkgName = comment.getNickName();
        PackageInfo pkgInfo = null;
        if (commentPkgName != null) {
            PackageListService packageListService = InterfaceBusManager.callMethod(PackageListService.class);
            pkgInfo = packageListService.getInstalledInfo(commentPkgName);
        }
        if (pkgInfo != null) {
            versionName = pkgInfo.versionName;
            versionCode = String.valueOf(pkgInfo.versionCode);
        } else {
            versionName = comment.getTitle();
            versionCode = comment.getContent();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("ENTITY_TYPE", comment.getCtype());
        bundle.putString("APP_NAME", comment.getCommentId());
        bundle.putString("APP_ICON", comment.getAppId());
        bundle.putString("APP_ID", comment.getUserId());
        bundle.putString("PACKAGE_NAME", comment.getNickName());
        bundle.putString("VERSION_CODE", versionCode);
        bundle.putString("VERSION_NAME", versionName);
        bundle.putString("COURSE_NAME", comment.getVersionName());
        bundle.putString("COURSE_ID", comment.getAppName());
        bundle.putString("STAGE_ID", comment.getCommentType());
        bundle.putString("STAGE_NAME", comment.getCommentTag());
        bundle.putBoolean("IS_APPZONE_COMMENT", comment.isFromComment());
        bundle.putInt("LIST_ID", comment.getLiked());
        bundle.putInt("CTYPE", comment.getPosition());
        String cachedContent;
        // Cached text is looked up by getUserId() and the chosen versionCode. The first cached
        // entry wins and is decrypted; with no entries, getDetailAppId() is used instead.
        List<CommentsCache> cachedCommentsList = CommentsCacheDao.getInstance()
                .getCachedComments(comment.getUserId(), versionCode);
        if (cachedCommentsList != null && !cachedCommentsList.isEmpty()) {
            cachedContent = SecureDataUtil.decrypt(cachedCommentsList.get(0).getCachedComment_());
        } else {
            cachedContent = comment.getDetailAppId();
        }
        bundle.putString("COMMENT_CONTENT", cachedContent);
        // The rating stays 0 when getReplyId() is empty or unparsable: "4.5" gives 4.5f, while
        // "abc" is logged and leaves 0.
        float rating = 0.0F;
        if (!TextUtils.isEmpty(comment.getReplyId())) {
            try {
                rating = Float.parseFloat(comment.getReplyId());
            } catch (NumberFormatException e) {
                AppCommentType.INSTANCE.e("CommentUtil", "newInstance error", e);
            }
        }
        bundle.putString("COMMENT_ID", comment.getUserName());
        bundle.putFloat("COMMENT_RATING", rating);
        return bundle;
    }

    /**
     * Reaches the window manager service through reflection and asks for the default display's
     * initial density. Any failure, including a missing method on this platform, is logged and -1
     * is returned.
     */
    public static int getDefaultDensity() {
        try {
            Class wmg = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = wmg.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            // The method is static, so the class object passed as receiver is ignored by invoke.
            Object wms = getWindowManagerService.invoke(wmg);
            Method getInitialDisplayDensity = wms.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            return (int) getInitialDisplayDensity.invoke(wms, Display.DEFAULT_DISPLAY);
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("CommentUtil",
                    "getDefaultDensity failed, e: " + e.getMessage());
        }
        return -1;
    }

    public static float getFontScale(final Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            String packageName = ApplicationWrapper.getInstance().getContext().getPackageName();
            PackageInfo packageInfo = ApplicationWrapper.getInstance().getContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_META_DATA);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("CommentUtil", "getVersionCode error.", e);
        }
        return versionCode;
    }

    /**
     * Returns an empty string when the package lookup throws.
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            String packageName = ApplicationWrapper.getInstance().getContext().getPackageName();
            PackageInfo packageInfo = ApplicationWrapper.getInstance().getContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("CommentUtil", "getVersionCode error.", e);
        }
        return versionName;
    }

    /**
     * A null or empty package name returns false without querying PackageListService. The context
     * argument plays no part in the result.
     */
    public static boolean isAppInstalled(final Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageListService appPkgNameManager = InterfaceBusManager.callMethod(PackageListService.class);
        return appPkgNameManager.isInstalled(packageName);
    }

    public static boolean isLandscape(final Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The userId becomes the request's account id, and the activity is started under the
     * "usercomment.activity" name through Launcher2.
     */
    public static void openUserComments(final String userId, final Context context) {
        UserCommentListActivityProtocol protocol = new UserCommentListActivityProtocol();
        UserCommentListActivityProtocol.Request request = new UserCommentListActivityProtocol.Request();
        request.setAccountId(userId);
        protocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("usercomment.activity", protocol);
        Launcher2.getInstance().start(context, launchRequest);
    }

    /**
     * Applies the default side margins.
     *
     * @param view the view
     *
     */
    public static void applyDefaultSize(@NonNull View view) {
        // Views with no context are left unchanged.
        if (view.getContext() == null) {
            return;
        }
        ScreenUiHelper.setSideMargins(view,
                view.getContext().getResources().getDimensionPixelSize(DimenRes3.startMargin),
                view.getContext().getResources().getDimensionPixelSize(DimenRes3.endMargin));
    }

    /**
     * Applies the side margins with extra space added to the first margin.
     *
     * @param view the view
     *
     */
    public static void applyWideSize(@NonNull View view) {
        if (view.getContext() == null) {
            return;
        }
        // The start margin sums three dimensions; for example 16 + 24 + 8 px gives 48 px, while
        // the end margin stays endMargin.
        ScreenUiHelper.setSideMargins(view,
                view.getContext().getResources().getDimensionPixelSize(DimenRes3.startMargin)
                        + view.getContext().getResources().getDimensionPixelSize(DimenRes3.wideExtraMargin)
                        + view.getContext().getResources().getDimensionPixelSize(DimenRes3.wideExtraGap),
                view.getContext().getResources().getDimensionPixelSize(DimenRes3.endMargin));
    }

    /**
     * True when the current window is at least 600 dp wide.
     */
    public static boolean isWideScreen(final Context context) {
        // The value comes from the current configuration, so it changes with rotation or window
        // size: 600 returns true, 599 returns false.
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }
}
