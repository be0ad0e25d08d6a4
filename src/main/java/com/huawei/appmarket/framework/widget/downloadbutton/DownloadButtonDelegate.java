/*
 * Turns a card bean into a button model and acts on clicks of that button. getModel picks the
 * state in a fixed order: first a quick game without a download address, then any download task
 * that DownloadTaskManager holds for the package, then what the package manager reports as
 * installed compared with the bean's version code. updateButton receives the state the button
 * showed when it was tapped. It starts, pauses, resumes or opens accordingly, then refreshes the
 * button, so the next getModel call reads the changed task. getTaskState maps task status numbers
 * to button states, and getTaskText maps those states to text.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.downloadengine.impl.DownloadManager;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonModel;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyle;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButtonProvider;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.wisedist.R;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.FormatUtils;

/**
 * 下载按钮代理：根据下载任务和本机安装情况给出按钮状态，并处理按钮点击（下载、暂停、继续、打开、快游戏开玩）。
 *
 */
public class DownloadButtonDelegate implements DownloadButtonProvider {
    private static final String TAG = "DownloadButtonDelegate";

    // SessionDownloadTask status values as the download engine sets them.
    private static final int TASK_WAITING = 0;

    private static final int TASK_CONNECTING = 1;

    private static final int TASK_DOWNLOADING = 2;

    /**
     * Statuses 3 and 5 have no constant here, so getTaskState shows them as DOWNLOAD_APP through
     * its default branch.
     */
    private static final int TASK_COMPLETED = 4;

    private static final int TASK_PAUSED = 6;

    private static final int TASK_MERGING = 7;

    /**
     * Used for string resources, for the package manager and for starting activities.
     */
    protected final Context context;

    /**
     * ButtonFactory creates delegates through this constructor.
     */
    public DownloadButtonDelegate(Context context) {
        this.context = context;
    }

    @Override
    public ButtonModel getModel(BaseDistCardBean bean) {
        ButtonModel model = new ButtonModel();
        // A quick game (ctype_ 3, the bean's default) without a download address is played, not installed.
        if (bean.getCtype_() == 3 && TextUtils.isEmpty(bean.getDownurl_())) {
            model.setState(ButtonState.FAST_APP);
            model.setText(context.getString(R.string.minigame_horizon_slide_video_start_game));
            return model;
        }
        String pkg = bean.getPackage_();
        // A task for the package takes precedence over the installed state, so an app that is
        // being upgraded shows download progress rather than Open.
        SessionDownloadTask task = DownloadTaskManager.getInstance().getTask(pkg);
        if (task != null) {
            model.setState(getTaskState(task.getStatus()));
            model.setProgress(task.getProgress());
            // The text follows the mapped state. For example, status 2 with progress 40 maps to
            // PAUSE_DOWNLOAD_APP, which falls to the default branch of getTaskText and shows 40
            // formatted as a percent.
            model.setText(getTaskText(model.getState(), task.getProgress()));
            return model;
        }
        PackageInfo info = getInstalledInfo(pkg);
        if (info == null) {
            model.setState(ButtonState.DOWNLOAD_APP);
            model.setText(context.getString(R.string.download_text));
        } else if (parseVersion(bean.getVersionCode_()) > info.versionCode) {
            model.setState(ButtonState.UPGRADE_APP);
            model.setText(context.getString(R.string.update));
        } else {
            model.setState(ButtonState.OPEN_APP);
            model.setText(context.getString(R.string.ad_button_open));
        }
        return model;
    }

    /**
     * 按钮点击：按点击时显示的状态处理。
     */
    @Override
    public void updateButton(DownloadButton button, BaseDistCardBean bean, ButtonState buttonState) {
        if (bean == null || buttonState == null) {
            AppLogger2.logError(TAG, "click ignored, bean or state is null");
            return;
        }
        // The task is looked up at click time. With no task, a pause or wait click does nothing
        // except the refresh below.
        SessionDownloadTask task = DownloadTaskManager.getInstance().getTask(bean.getPackage_());
        switch (buttonState) {
            case DOWNLOAD_APP:
            case UPGRADE_APP:
            case SMART_UPGRADE_APP:
                // Download, upgrade and smart upgrade all build a fresh task from the bean.
                // startDownload may return without queuing one, and the button refreshes either
                // way.
                startDownload(bean);
                break;
            case PAUSE_DOWNLOAD_APP:
            case WAIT_DOWNLOAD_APP:
                if (task != null) {
                    // Pausing goes to the engine's DownloadManager by session id, while resuming
                    // goes through DownloadTaskManager.
                    DownloadManager.getInstance().pauseTask(task.getSessionId());
                }
                break;
            case RESUME_DONWLOAD_APP:
                DownloadTaskManager.getInstance().resumeTask(task);
                break;
            case OPEN_APP:
                OpenAppDelegateFactory.create().openApp(context, bean, null, TAG);
                break;
            case FAST_APP:
                ClickPlayCardHelper.openCard(context, bean);
                break;
            // States with no action, such as waiting to install or merging, return before the
            // refresh.
            default:
                AppLogger2.logInfo(TAG, "no click action for state " + buttonState);
                return;
        }
        // The refresh runs only after a handled state, so the button reads the task state the
        // action produced.
        button.refreshStatus();
    }

    /**
     * 沉浸式样式：下载中、安装中和默认状态都用卡片给出的字体颜色。
     */
    @Override
    public ButtonStyle getDialogListener(int dialogType, int appstatus) {
        ButtonStyle style = new ButtonStyle();
        // Only the default style takes dialogType as its text colour, while the download and
        // install styles both take appstatus. Every other style keeps what a new ButtonStyle has.
        style.getDefaultStyle().setTextColor(dialogType);
        style.getDownloadStyle().setTextColor(appstatus);
        style.getInstallStyle().setTextColor(appstatus);
        return style;
    }

    @Override
    public CharSequence getButtonText(BaseDistCardBean bean, ButtonState buttonState, CharSequence originText,
            TextView textView) {
        // The text is passed through unchanged.
        return originText;
    }

    @Override
    public ButtonStyle getDefaultListener() {
        return new ButtonStyle();
    }

    /**
     * A running or connecting task shows PAUSE_DOWNLOAD_APP, which updateButton handles by
     * pausing. Any unknown status shows DOWNLOAD_APP, which starts a new download when tapped.
     */
    protected ButtonState getTaskState(int status) {
        switch (status) {
            case TASK_WAITING:
                return ButtonState.WAIT_DOWNLOAD_APP;
            case TASK_CONNECTING:
            case TASK_DOWNLOADING:
                return ButtonState.PAUSE_DOWNLOAD_APP;
            case TASK_PAUSED:
                return ButtonState.RESUME_DONWLOAD_APP;
            case TASK_MERGING:
                return ButtonState.MEGER_DIFF_APP;
            case TASK_COMPLETED:
                return ButtonState.WAIT_INSTALL_APP;
            default:
                return ButtonState.DOWNLOAD_APP;
        }
    }

    /**
     * Waiting to install and merging both read as installing. Waiting and running states fall to
     * the default branch and show the progress as a percent.
     */
    private CharSequence getTaskText(ButtonState state, int progress) {
        switch (state) {
            case RESUME_DONWLOAD_APP:
                return context.getString(R.string.continue_text);
            case WAIT_INSTALL_APP:
            case MEGER_DIFF_APP:
                return context.getString(R.string.installing_text);
            case DOWNLOAD_APP:
                return context.getString(R.string.download_text);
            default:
                return FormatUtils.formatPercent(progress);
        }
    }

    /**
     * Builds a task with a single split. The split and the universal URL both use the bean's
     * download address, and the split carries the bean's sha256 and size.
     */
    private void startDownload(BaseDistCardBean bean) {
        // A paid app is downloaded only after its purchase, which this button does not handle.
        if (bean.isPayApp()) {
            AppLogger2.logInfo(TAG, "paid app is not downloaded without purchase: " + bean.getPackage_());
            return;
        }
        // Without an address nothing is queued; only an error is logged.
        if (TextUtils.isEmpty(bean.getDownurl_())) {
            AppLogger2.logError(TAG, "can not download, no url: " + bean.getPackage_());
            return;
        }
        SessionDownloadTask task = new SessionDownloadTask();
        task.setPackageName(bean.getPackage_());
        task.setName(bean.getName_());
        task.setIconUrl(bean.getIcon_());
        task.setAppID(bean.getAppid_());
        task.setDetailID(bean.getDetailId_());
        // Uses the same parse as getModel, so a bad version code is queued as 0.
        task.setVersionCode(parseVersion(bean.getVersionCode_()));
        task.setMaple(bean.getMaple_());
        task.setUniversalUrl(bean.getDownurl_());
        SplitTask split = new SplitTask();
        split.setUrl(bean.getDownurl_());
        split.setSha256(bean.getSha256_());
        split.setSize(bean.getSize_());
        split.setPackageName(bean.getPackage_());
        task.addSplitTask(split);
        DownloadTaskManager.getInstance().startTask(task);
    }

    /**
     * Returns null both for an empty name and for a package the package manager does not know, and
     * getModel treats both as not installed. Flags 0 request no extra data.
     */
    private PackageInfo getInstalledInfo(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric text, for example "12a" or a value beyond int
     * range, so callers never see an exception.
     */
    private static int parseVersion(String versionCode) {
        try {
            return TextUtils.isEmpty(versionCode) ? 0 : Integer.parseInt(versionCode);
        } catch (NumberFormatException e) {
            AppLogger2.logError(TAG, "versionCode error");
            return 0;
        }
    }
}
