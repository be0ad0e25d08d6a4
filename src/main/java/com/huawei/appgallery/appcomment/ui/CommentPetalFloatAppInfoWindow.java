/*
 * Floating panel that shows an app's icon, name, star rating and score, attached directly to the
 * window manager rather than to an activity layout. The constructor inflates the layout, builds
 * full-screen, immersive, non-focusable window parameters, adds the view through
 * CommentPetalWindowUiHelper and hides it at once. Callers then set appInfoBean and call
 * showCommentAppInfo, and later hideCommentAppInfo or removeCommentAppInfo. Tapping the input
 * opens a CommentPetalPublishWindow once the comment permission check reports success, tapping the
 * bottom bar opens a CommentPetalListWindow, and tapping the entry area notifies the CommentView
 * interface.
 */
package com.huawei.appgallery.appcomment.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.huawei.appgallery.appcomment.api.CommentView;
import com.huawei.appgallery.appcomment.impl.bean.CommentLiteGameAppInfoBean;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.uikit.hwedittext.widget.HwCounterTextLayout;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.MiniGameCallback;
import com.tortetia.litegames.ScreenUtils;
import com.tortetia.litegames.PermissionChecker2;
import com.tortetia.litegames.ResourceIds19;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.UiHelper;

/**
 * 评论-悬浮窗主页面
 */
public class CommentPetalFloatAppInfoWindow extends LinearLayout implements View.OnClickListener {
    /**
     * Must be set by the caller before showCommentAppInfo, which does nothing while it is null;
     * the list and publish windows receive this same bean.
     */
    public CommentLiteGameAppInfoBean appInfoBean;

    private Context context;
    private ImageView iconView;
    private HwTextView nameView;
    private RatingBar ratingBar;
    private HwTextView scoreView;
    private HwEditText inputView;
    private HwTextView titleView;
    private HwCounterTextLayout counterLayout;
    private ImageView arrowView;
    /**
     * Replaced by a new window on each tap; a previous instance is not reused.
     */
    private CommentPetalListWindow listWindow;
    private CommentPetalPublishWindow publishWindow;
    private View bottomBar;
    private LinearLayout entryLayout;
    private RelativeLayout containerLayout;

    /**
     * Created by the helper in initView and then changed into a full-screen overlay that does not
     * take input focus.
     */
    private WindowManager.LayoutParams windowParams = null;
    private CommentPetalWindowUiHelper windowHelper;
    /**
     * Loaded in initView but applied only when the panel is shown.
     */
    private Drawable background;

    public CommentPetalFloatAppInfoWindow(Context context) {
        super(context);
        this.context = context;
        // The helper must exist before initView, which uses it for the layout params, the screen
        // and status bar heights, and attaching the view.
        windowHelper = new CommentPetalWindowUiHelper(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes2.comment_info_layout, this);
        entryLayout = (LinearLayout) findViewById(ResourceIds19.entry_info_layout);
        entryLayout.setOnClickListener(this);
        // Runs before the view is attached, so the entry layout's height is already capped when
        // the first layout pass happens.
        adjustHeight();
        windowParams = windowHelper.createLayoutParams();

        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Plain assignment discards any flags the helper put into the params, leaving only the
        // flags set here.
        windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // full-screen window that does not take input focus
        windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // immersive mode with hidden status and navigation bars
        windowParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // for notch screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges mode lets the window extend into a cutout; adjustMargins then shifts the
            // info container away from the notch in landscape.
            windowParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The view is attached and then hidden immediately, so it stays in the window manager but
        // is invisible until showCommentAppInfo.
        windowHelper.addWindowView(this, windowParams);
        this.setVisibility(View.GONE);

        background = context.getDrawable(DrawableRes2.comment_window_background);

        // Setting listeners makes these views clickable, so taps on them are consumed; onClick has
        // no branch for their ids.
        findViewById(ResourceIds19.component_cancel).setOnClickListener(this);
        findViewById(ResourceIds19.rl_cancel).setOnClickListener(this);
        findViewById(ResourceIds19.rl_app_info).setOnClickListener(this);
        iconView = (ImageView) findViewById(ResourceIds19.app_icon);
        nameView = (HwTextView) findViewById(ResourceIds19.app_name);
        ratingBar = (RatingBar) findViewById(ResourceIds19.item_app_score);
        scoreView = (HwTextView) findViewById(ResourceIds19.comment_level);

        inputView = (HwEditText) findViewById(ResourceIds19.petal_comment_edit_text);
        inputView.setBackgroundResource(DrawableRes2.comment_edit_background);
        inputView.setOnClickListener(this);
        counterLayout = (HwCounterTextLayout) findViewById(ResourceIds19.petal_comment_edit_layout);
        // All padding on the counter layout is set to 0.
        counterLayout.setPaddingRelative(0, 0, 0, 0);
        arrowView = (ImageView) findViewById(ResourceIds19.listClick);
        titleView = (HwTextView) findViewById(ResourceIds19.listClick_title);
        bottomBar = findViewById(ResourceIds19.go_to_comment_list);
        bottomBar.setOnClickListener(this);
        containerLayout = (RelativeLayout) findViewById(ResourceIds19.rl_app_info);
        // Margins are computed once, from the orientation and device state at construction time.
        adjustMargins();
    }

    /**
     * Moves the info container away from the notch and the navigation bar. When isPad or isFolded
     * is true, the navigation bar margin always goes at the bottom; otherwise it goes on the right
     * in landscape and at the bottom in portrait. A notch adds a left margin equal to the status
     * bar height, but only in landscape. Margins whose conditions do not hold keep their layout
     * values, and context must be an Activity because it is cast for the navigation bar checks.
     */
    private void adjustMargins() {
        ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
        // Only margin-capable params can be adjusted; for any other type nothing changes.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            AppCommentType.INSTANCE.d("CommentPetalFloatAppInfoWindow", "isNavigationVisible: " +
                    ScreenUtils.hasNavigationBar((Activity) context) +
                    ", isPad: " +
                    DeviceInfoUtil2.isPad() +
                    ", isFoldableDeviceFullScreenDisplayMode: " +
                    DeviceInfoUtil2.isFolded());
            if (DeviceInfoUtil2.isPad() || DeviceInfoUtil2.isFolded()) {
                // left margin for the notch in landscape, bottom margin for a visible navigation bar
                if (CommentUtil.isLandscape(context) && UiHelper.hasNotch()) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin =
                            UiHelper.getStatusBarHeight(context);
                }
                if (ScreenUtils.hasNavigationBar((Activity) context)) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin =
                            ScreenUtils.getNavigationBarHeight(context);
                }
            } else {
                // in landscape the notch is on the left and the navigation bar on the right
                if (CommentUtil.isLandscape(context)) {
                    if (UiHelper.hasNotch()) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin =
                                UiHelper.getStatusBarHeight(context);
                    }
                    if (ScreenUtils.hasNavigationBar((Activity) context)) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin =
                                ScreenUtils.getNavigationBarHeight(context);
                    }
                } else {
                    if (ScreenUtils.hasNavigationBar((Activity) context)) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin =
                                ScreenUtils.getNavigationBarHeight(context);
                    }
                }
            }
            // Reassigning the params makes the container pick up the changed margins on the next
            // layout.
            containerLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills the panel from appInfoBean and makes the attached window visible.
     */
    public void showCommentAppInfo() {
        if (appInfoBean == null) {
            return;
        }
        ImageUtils2.loadImageWithIconName(iconView, appInfoBean.getIcon(), "app_default_icon");
        nameView.setText(appInfoBean.getAppName());
        // A null or non-numeric star string, such as "4.5a", shows 0 stars, while "4.5" shows four
        // and a half; Float.parseFloat throws NullPointerException for null, which is why both
        // exceptions are caught.
        try {
            ratingBar.setRating(Float.parseFloat(appInfoBean.getStars()));
        } catch (NumberFormatException | NullPointerException e) {
            ratingBar.setRating(0f);
        }
        scoreView.setText(appInfoBean.getScore());
        if (background != null) {
            setBackground(background);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides the window; it stays attached to the window manager.
     */
    public void hideCommentAppInfo() {
        setVisibility(View.GONE);
    }

    /**
     * Detaches the window from the window manager.
     */
    public void removeCommentAppInfo() {
        // The view is hidden before the helper detaches it from the window manager.
        setVisibility(View.GONE);
        windowHelper.removeWindowView(this);
    }

    /**
     * Caps the entry layout's height at the screen height minus the status bar height. For
     * example, with a 2340 px screen and an 80 px status bar, a height of 2400 becomes 2260, while
     * 1200 is kept. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are always below the usable height, so
     * they stay unchanged.
     */
    public void adjustHeight() {
        // Defines the usable height of the screen
        int usableHeight = windowHelper.getScreenHeight() - windowHelper.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = entryLayout.getLayoutParams();
        if (usableHeight < layoutParams.height) {
            layoutParams.height = usableHeight;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds19.petal_comment_edit_text) {
            // The callback is a binder stub whose methods can run on a binder thread, so the
            // publish window is built and shown through a main-looper handler. onFinished opens
            // the permissions activity with true here, while the approve path in
            // CommentPetalItemView passes false.
            PermissionChecker2.getInstance().checkCommentPermissions(context.getApplicationContext(), new MiniGameCallback.Stub() {
                @Override
                public void onStateChanged(boolean result) throws RemoteException {
                    AppCommentType.INSTANCE.d("CommentPetalFloatAppInfoWindow", "bindService, result :" + result);
                    if (result) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            publishWindow = new CommentPetalPublishWindow(context, appInfoBean, null);
                            publishWindow.showWindow();
                        });
                    }
                }

                @Override
                public void onFinished() throws RemoteException {
                    PermissionChecker2.getInstance().startPermissionsActivity(context, true);
                }
            });
        } else if (id == ResourceIds19.go_to_comment_list) {
            // Each tap builds and shows a new list window for the same bean.
            listWindow = new CommentPetalListWindow(context, appInfoBean);
            listWindow.showWindow();
        } else if (id == ResourceIds19.entry_info_layout) {
            // Entry area taps are forwarded through the interface bus to whatever implements
            // CommentView, by calling its onPageLoaded.
            InterfaceBusManager.callMethod(CommentView.class).onPageLoaded();
        }
    }
}
