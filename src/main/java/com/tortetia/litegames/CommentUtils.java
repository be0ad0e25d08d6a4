/*
 * Static helpers for the app comment feature. buildCommentBundle packs a CommentParams into a
 * Bundle under fixed string keys, preferring the installed package's version and the locally
 * cached comment text over the values carried in the params. The other helpers read device and app
 * state (initial display density, font scale, orientation, this app's version), returning fallback
 * values instead of throwing; they also open the user comment list screen through Launcher2 and
 * set start and end padding from CommentDimens. The methods share no state and can be called in
 * any order.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.widget.LayoutUtils;
import com.huawei.appgallery.appcomment.api.CommentParams;
import com.huawei.appgallery.appcomment.api.UserCommentListActivityProtocol;
import com.huawei.appgallery.appcomment.impl.bean.CommentsCache;
import com.huawei.appgallery.appcomment.impl.bean.CommentsCacheManager;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.lang.reflect.Method;
import java.util.List;

public class CommentUtils {
    /**
     * Builds the arguments for a comment screen. Version data comes from the installed package
     * when one is found; otherwise it comes from the params. That chosen version also keys the
     * comment cache lookup, so the two stay consistent.
     */
    public static Bundle buildCommentBundle(CommentParams commentInfo) {
        Bundle bundle = new Bundle();
        PackageInfo info = null;
        // The installed package is only looked up when a name is given; a name with no installed
        // package also leaves info null and falls back to the params' version.
        if (commentInfo.getPackageName() != null) {
            info = ServiceLocator.get(AppPackageManager.class).getPackageInfo(commentInfo.getPackageName());
        }
        String versionName = null;
        String versionCode = null;
        if (info != null) {
            versionName = info.versionName;
            // The int versionCode is turned into a string so both sources store the same type
            // under VERSION_CODE.
            versionCode = String.valueOf(info.versionCode);
        } else {
            versionName = commentInfo.getVersionName();
            versionCode = commentInfo.getVersionCode();
        }
        bundle.putInt("ENTITY_TYPE", commentInfo.getEntityType());
        bundle.putString("APP_NAME", commentInfo.getAppName());
        bundle.putString("APP_ICON", commentInfo.getAppIcon());
        bundle.putString("APP_ID", commentInfo.getAppId());
        bundle.putString("PACKAGE_NAME", commentInfo.getPackageName());
        bundle.putString("VERSION_CODE", versionCode);
        bundle.putString("VERSION_NAME", versionName);
        bundle.putString("COURSE_NAME", commentInfo.getCourseName());
        bundle.putString("COURSE_ID", commentInfo.getCourseId());
        bundle.putString("STAGE_ID", commentInfo.getStageId());
        bundle.putString("STAGE_NAME", commentInfo.getStageName());
        bundle.putBoolean("IS_APPZONE_COMMENT", commentInfo.isAppZoneComment());
        bundle.putInt("LIST_ID", commentInfo.getListId());
        bundle.putInt("CTYPE", commentInfo.getCtype());
        float score = 0.0f;
        // The cache is keyed by app id plus the version chosen above. An installed version that
        // differs from the params' version can therefore miss a cache entry the params would have
        // hit.
        List<CommentsCache> commentCacheList = CommentsCacheManager.getInstance().getComments(commentInfo.getAppId(), versionCode);
        if (commentCacheList == null || commentCacheList.isEmpty()) {
            bundle.putString("COMMENT_CONTENT", commentInfo.getCommentContent());
        } else {
            // Only the first cached comment is used, passed through CommentTextFormatter. The
            // params' own comment text is used only when the cache has nothing.
            bundle.putString("COMMENT_CONTENT", CommentTextFormatter.format(commentCacheList.get(0).getContent()));
        }
        // An empty rating, or one that fails to parse, leaves score at 0.0f. For example "4.5" is
        // stored as 4.5f, while "abc" is logged and stored as 0.0f.
        if (!TextUtils.isEmpty(commentInfo.getCommentRating())) {
            try {
                score = Float.parseFloat(commentInfo.getCommentRating());
            } catch (NumberFormatException e) {
                CommentLogger.instance.e("CommentUtil", "newInstance error", e);
            }
        }
        bundle.putString("COMMENT_ID", commentInfo.getCommentId());
        bundle.putFloat("COMMENT_RATING", score);
        return bundle;
    }

    /**
     * Reads the initial density of the default display from the window manager service by
     * reflection on android.view.WindowManagerGlobal. Any failure, such as a missing class or
     * method, is logged and returns -1.
     */
    public static int getDefaultDensity() {
        try {
            Class<?> windowManagerGlobalClz = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobalClz.getMethod("getWindowManagerService", new Class[0]);
            getWindowManagerServiceMethod.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object windowManagerServiceInstance = getWindowManagerServiceMethod.invoke(windowManagerGlobalClz, new Object[0]);
            Method getInitialDisplayDensity = windowManagerServiceInstance.getClass().getMethod("getInitialDisplayDensity", new Class[]{Integer.TYPE});
            getInitialDisplayDensity.setAccessible(true);
            // The argument 0 is Display.DEFAULT_DISPLAY, the id of the built-in display.
            return ((Integer) getInitialDisplayDensity.invoke(windowManagerServiceInstance, new Object[]{0})).intValue();
        } catch (Exception e) {
            CommentLogger.instance.e("CommentUtil", "getDefaultDensity failed, e: " + e.getMessage());
            return -1;
        }
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * Returns this app's own versionCode, or 0 if the package lookup throws.
     */
    public static int getVersionCode() {
        try {
            String packageName = ApplicationWrapper.getInstance().getContext().getPackageName();
            // Flag 128 is PackageManager.GET_META_DATA; only versionCode is read from the result.
            return ApplicationWrapper.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 128).versionCode;
        } catch (Exception e) {
            CommentLogger.instance.e("CommentUtil", "getVersionCode error.", e);
            return 0;
        }
    }

    /**
     * Same lookup as getVersionCode, but returns versionName, or an empty string on failure.
     */
    public static String getVersionName() {
        try {
            String packageName = ApplicationWrapper.getInstance().getContext().getPackageName();
            return ApplicationWrapper.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 128).versionName;
        } catch (Exception e) {
            CommentLogger.instance.e("CommentUtil", "getVersionCode error.", e);
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name returns false without querying AppPackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return ServiceLocator.get(AppPackageManager.class).isPackageInstalled(packageName);
    }

    public static boolean isLandscape(Context context) {
        // The value 2 is Configuration.ORIENTATION_LANDSCAPE, so portrait, square or undefined
        // orientations all give false.
        return context.getResources().getConfiguration().orientation == 2;
    }

    /**
     * Opens the activity registered under "usercomment.activity", with nsp passed as the user id
     * of the request.
     */
    public static void openUserCommentList(String nsp, Context context) {
        UserCommentListActivityProtocol protocol = new UserCommentListActivityProtocol();
        UserCommentListActivityProtocol.Request request = new UserCommentListActivityProtocol.Request();
        request.setUserId(nsp);
        protocol.setRequest(request);
        Offer offer = new Offer("usercomment.activity", protocol);
        Launcher2.getInstance().startActivity(context, offer);
    }

    public static void applyDefaultPadding(@NonNull View container) {
        // A view with no context is left with its padding unchanged.
        if (container.getContext() == null) {
            return;
        }
        LayoutUtils.setPaddingStartEnd(container, container.getContext().getResources().getDimensionPixelSize(CommentDimens.listStartPadding), container.getContext().getResources().getDimensionPixelSize(CommentDimens.listEndPadding));
    }

    public static void applyExtendedPadding(@NonNull View container) {
        if (container.getContext() == null) {
            return;
        }
        // The start padding is the sum of three dimensions, for example 16 + 24 + 8 = 48 px. The
        // end padding is the same as in applyDefaultPadding.
        LayoutUtils.setPaddingStartEnd(container, container.getContext().getResources().getDimensionPixelSize(CommentDimens.listStartPadding) + container.getContext().getResources().getDimensionPixelSize(CommentDimens.extraStartOffset) + container.getContext().getResources().getDimensionPixelSize(CommentDimens.extraStartSpacing), container.getContext().getResources().getDimensionPixelSize(CommentDimens.listEndPadding));
    }
}
