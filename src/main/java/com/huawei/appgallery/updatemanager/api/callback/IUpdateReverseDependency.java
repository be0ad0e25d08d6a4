/*
 * Declares the operations the update manager needs from its host. These cover building the update
 * pending intent and icons, looking up and cancelling download tasks, installing and uninstalling
 * apps, and opening the detail and update screens. An implementation is supplied through
 * UpdateDataMoitorImpl.registerUpdateIntent, which stores it in ExternalDependence for later use.
 */
package com.huawei.appgallery.updatemanager.api.callback;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.uikit.hwbutton.widget.HwButton;

public interface IUpdateReverseDependency {

    /**
     * create update intent
     * 
     * @return PendingIntent
     */
    PendingIntent createUpdateIntent();

    /**
     * 获取默认图标
     */
    Bitmap getDefaultIcon(Context context);


    /**
     * 获取下载任务
     */
    SessionDownloadTask getTask(String pkgname);

    /**
     * 取消任务
     */
    void cancelTask(String pkgName);

    /**
     * 获取大图标宽度
     */
    float getLargeIconWidth();

    /**
     * 安装
     */
    void installApp(String packageName, String filePath, String fileName, String id);

    /**
     * 判断是否为WLAN预约下载
     */
    boolean isWlanBookDownload(int columnPosition);

    /**
     * 启动详情页面
     */
    void startDetailActivity(Context context, CardBean karmaCardBasicInfo);


    /**
     * 启动更新页面
     */
    void startUpdateActivity(Context context);


    /**
     * 更新操作
     */
    void updateAction(@Nullable String packageName);

    /**
     * Starts updating all apps from the given activity; the button view is passed along with it.
     */
    void updateAll(Activity activity, HwButton mkgView);

    /**
     * Uninstalls the application described by the card bean.
     */
    void uninstallApp(CardBean bean);

}
