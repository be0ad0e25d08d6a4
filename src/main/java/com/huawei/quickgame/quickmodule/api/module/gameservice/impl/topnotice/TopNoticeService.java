/*
 * Shows the login welcome notice as an overlay window. showLoginNotice stores the display type and
 * posts the client info to the main looper. There, showLoginNoticeProcess builds a
 * FloatWindowLoginNotice, adds it to the window of the client's display and starts the slide
 * animation. When the animation ends, any popup is dismissed and the window is removed; a failure
 * while building or adding also removes the window.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.JGWRequest;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.ScreenUtils;

public class TopNoticeService extends TopViewBaseManager implements ITopNoticeService {

    private static final int SHOW_TOP_NOTICE = 1;

    /**
     * Multiplier for the status bar height that is subtracted from the window height.
     */
    private static final int STATUS_BAR_HEIGHT_PARAM = 2;
    private static final String TAG = "TopNoticeService";

    public static final String WINDOW_PARAM_TITLE_TOPNOTICE = "com.huawei.hms.game.welcome";

    private DisplayType displayType;

    /**
     * The handler holds the service strongly, so it stays alive until the pending message is
     * handled.
     */
    private static class TopNoticeHandler extends Handler {

        private final TopNoticeService pendingService;

        public TopNoticeHandler(@NonNull Looper looper, TopNoticeService topNoticeService) {
            super(looper);
            pendingService = topNoticeService;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_TOP_NOTICE:
                    TopNoticeService topNoticeService = pendingService;
                    if (topNoticeService != null) {
                        topNoticeService.showLoginNoticeProcess((CpClientInfo) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showLoginNoticeProcess(CpClientInfo cpClientInfo) {
        FastLogUtils.iF(TAG, "start showLoginNoticeProcess");
        View topNoticeView = null;
        // The view is built with the welcome context from ScreenUtils, and the same context is
        // later used to remove it.
        final Context context = ScreenUtils.getWelcomeContext();
        try {
            WindowManager.LayoutParams params = getLoginNoticeParams();
            // layoutView must be assigned before addView, because addView adds that field to the
            // window manager.
            layoutView = new FloatWindowLoginNotice(context, cpClientInfo, JGWRequest.getNickName(), displayType,
                    () -> removeLayoutView(context));
            params.setTitle(WINDOW_PARAM_TITLE_TOPNOTICE);
            // The client package decides which display the window is placed on.
            addView(context, params, cpClientInfo.getClientPackage());
            FastLogUtils.iF(TAG, "end showNotice");
            topNoticeView = ((FloatWindowLoginNotice) layoutView).getTopNoticeView();
            showLoginNotice(topNoticeView, context);
        } catch (Throwable e) {
            FastLogUtils.eF(TAG, "showAsyncLoginNotice exception:" + e.getMessage());
            if (topNoticeView != null) {
                topNoticeView.setVisibility(View.GONE);
            }
            removeLayoutView(context);
        }
    }

    protected WindowManager.LayoutParams getLoginNoticeParams() {
        Context context = ApplicationWrapper.getInstance().getContext();
        WindowManager.LayoutParams params = getLayoutParam();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.x = 0;
        // With top gravity, this y value places the window just below the status bar.
        params.y = ScreenUtils.getStatusBarHeight(context);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The shorter screen side minus two status bars gives a height that fits in both
        // orientations; for example, 1080 x 2340 with an 80 px status bar gives 1080 - 160 = 920
        // px.
        params.height = Math.min(ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context))
                - ScreenUtils.getStatusBarHeight(context) * STATUS_BAR_HEIGHT_PARAM;
        return params;
    }

    @Override
    public void showLoginNotice(CpClientInfo cpInfo, DisplayType displayType) {
        // A null cpInfo is dropped here because the handler later reads its client package.
        if (cpInfo == null) {
            return;
        }
        this.displayType = displayType;
        // Posting to the main looper lets callers use any thread, while the view and window
        // manager work runs on the UI thread.
        TopNoticeHandler topNoticeHandler = new TopNoticeHandler(Looper.getMainLooper(), this);
        Message message = Message.obtain();
        message.what = SHOW_TOP_NOTICE;
        message.obj = cpInfo;
        topNoticeHandler.sendMessage(message);
    }

    private void showLoginNotice(View topNoticeView, final Context appContext) {
        TopNoticeAnimController controller = new TopNoticeAnimController();
        controller.showLoginNotice(appContext, topNoticeView, displayType,
                new TopNoticeAnimController.IControllerCallBack() {
            @Override
            public void onFinish() {
                // The popup is dismissed before its anchor's window is removed, so it is not left
                // behind the notice.
                if (layoutView instanceof FloatWindowLoginNotice) {
                    ((FloatWindowLoginNotice) layoutView).dismissPopupWindow();
                }
                removeLayoutView(appContext);
            }
        });
    }

}
