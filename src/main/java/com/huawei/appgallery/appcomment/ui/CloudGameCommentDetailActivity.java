/*
 * Hosts the comment list for one app and lets a signed-in player publish a comment on it. onCreate
 * validates the protocol from the module delegate, colors the window from the protocol's CSS and
 * places the comment fragment in the container. The publish button stays hidden until a task
 * response with both codes 0 arrives through onCompleted. A click first checks play duration and
 * only then opens the comment UI. The user's last comment ID, rating and text are cached from a
 * query or a local broadcast, and saved with the style and button visibility across recreation.
 */
package com.huawei.appgallery.appcomment.ui;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.api.ActionbarClickListener;
import com.huawei.appgallery.appcomment.api.AppCommentFragmentProtocol;
import com.huawei.appgallery.appcomment.api.CommentBean;
import com.huawei.appgallery.appcomment.api.ICloudGameComment;
import com.huawei.appgallery.appcomment.api.ICloudGameCommentDetailProtocol;
import com.huawei.appgallery.appcomment.api.IComment;
import com.huawei.appgallery.appcomment.api.IQueryComment;
import com.huawei.appgallery.appcomment.api.QueryCommentCallback;
import com.huawei.appgallery.appcomment.ui.actionbar.CommentDetailActionBar;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.css.CSSDeclaration;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.ThemeUtils;
import com.huawei.appmarket.support.imagecache.render.ColorUtils;
import com.huawei.appmarket.support.util.StatusBarColor;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;

@ActivityDefine(alias = "cloudgame.comment.detail.activity", protocol = ICloudGameCommentDetailProtocol.class)
public class CloudGameCommentDetailActivity extends AbstractBaseActivity implements TaskFragment.ExecuteListener,
        ActionbarClickListener {
    /**
     * Keys for the state bundle written in onSaveInstanceState and read back in onCreate when the
     * activity is recreated.
     */
    private static final String COMMENT_CONTENT = "CommentDetailActivity.CommentContent";
    private static final String COMMENT_ID = "CommentDetailActivity.CommentId";
    private static final String COMMENT_RATING = "CommentDetailActivity.CommentRating";
    private static final String TAG = "CloudGameCommentDetailActivity";

    private static final String DETAIL_IMMER = "CommentDetailActivity.isimmer";

    private static final String COMMENT_BUTTON_VISIBLE = "CommentDetailActivity.Comment_Button_Visible";

    /**
     * Created in the constructor, before onCreate, so that onCreate can read the launch protocol
     * from it.
     */
    private ActivityModuleDelegate delegate;

    private ICloudGameCommentDetailProtocol protocol;

    private ImageView publishCommentBtn;

    private CSSStyleSheet cssSheet;

    private String mLastCommentRating;

    private String mLastCommentContent;

    private String mLastCommentID;

    private SingleItemClick singleItemClick = new SingleItemClick();

    /**
     * Starts at -1; only the value 1, taken from the protocol or the restored bundle, makes
     * onCreate apply the CSS colors in its second pass.
     */
    private int style = -1;

    /**
     * Saved and restored so a recreated activity shows the publish button without waiting for a
     * new task response.
     */
    private boolean mCommentBtnIsVisible = false;

    public CloudGameCommentDetailActivity() {
        this.delegate = ActivityModuleDelegate.create(this);
    }

    /**
     * Acts only where isNewHwHint is true. It reads the bar color already on the window, so the
     * color must be set first, as setNavigationBarColor does. It passes 1 to setNaviBarTextColor
     * for a dark bar color and 0 otherwise.
     */
    private static void changeNaviBarTextColor(Window window) {
        if (!StatusBarColor.isNewHwHint()) {
            return;
        }
        if (ColorUtils.isDarkRGB(window.getNavigationBarColor())) {
            StatusBarColor.setNaviBarTextColor(window, 1);
        } else {
            StatusBarColor.setNaviBarTextColor(window, 0);
        }
    }

    /**
     * Fills the three last-comment fields through the query callback. If the module lookup or
     * create fails, the exception is caught and logged and the fields keep their previous values.
     */
    private void getCommentInfo() {
        try {
            IQueryComment comment = ComponentRepository.getRepository()
                .lookup("AppComment")
                .create(IQueryComment.class);
            comment.query(protocol.getAppid_(), new QueryCommentCallback() {
                @Override
                public void commentResult(String commentContent, String commentID, String commentRating) {
                    mLastCommentContent = commentContent;
                    mLastCommentID = commentID;
                    mLastCommentRating = commentRating;
                }
            });
        } catch (Throwable e) {
            AppCommentLog.LOG.e(TAG, "getCommentInfo Throwable.");
        }
    }

    @Override
    public void onShareClick() {
    }

    private final BroadcastReceiver commentReceiver = new CommentBroadcastReceiver();

    /**
     * Finds the rule for the protocol's CSS selector under the sheet's root and renders it onto
     * the view. It does nothing when the sheet is null or no rule matches.
     */
    public void cssRender(CSSStyleSheet cssStyleSheet, View view) {
        if (cssStyleSheet == null) {
            AppCommentLog.LOG.i(TAG, "cssRender cssSheet is null.");
            return;
        }
        final CSSRule rule =
                new CSSSelector(protocol.getCssSelector()).getRule(cssStyleSheet.getRootRule());
        if (rule == null) {
            AppCommentLog.LOG.i(TAG, "cssRender rule is null.");
            return;
        }
        CSSView.wrap(view, rule).render();
    }

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Shows the button only when the transport response code and the return code are both 0; every
     * other result is just logged. It returns false in every case.
     */
    @Override
    public boolean onCompleted(TaskFragment taskFragment, TaskFragment.ResultPair response) {
        if (response.response.getResponseCode() == 0) {
            if (0 == response.response.getRtnCode_()) {
                if (null != publishCommentBtn) {
                    publishCommentBtn.setVisibility(View.VISIBLE);
                    mCommentBtnIsVisible = true;
                }
            } else {
                AppCommentLog.LOG.e(TAG, "onCompleted RtnCode: " + response.response.getRtnCode_());
            }
        } else {
            AppCommentLog.LOG.e(TAG, "onCompleted ResponseCode: " + response.response.getResponseCode());
        }
        return false;
    }

    @Override
    public void onPrepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> list) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_game_comment_detail);
        // Any problem here (no protocol, or an empty app ID) finishes the activity before the
        // receiver is registered or the views are set up.
        protocol = (ICloudGameCommentDetailProtocol) delegate.getProtocol();
        if (protocol == null) {
            AppCommentLog.LOG.e(TAG, "protocol is null.");
            finish();
            return;
        }
        if (TextUtils.isEmpty(protocol.getAppid_())) {
            AppCommentLog.LOG.e(TAG, "AppId is empty .");
            finish();
            return;
        }
        ActionBar actionBar = this.getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        // The parsed sheet is kept in a field because cssRender and getCssBackgroundColor both
        // read it, here and again after a restore.
        cssSheet = CSSStyleSheet.parse(protocol.getCss());
        StatusBarColor.setTranslucentStatus(getWindow());

        CutoutUtils.applyPaddingById(this, R.id.cloud_game_comment_detail, null, false);

        CommentDetailActionBar actionBarView = (CommentDetailActionBar) findViewById(R.id.custombar);
        // The bar's refresh button (j0) loads the comment list again.
        actionBarView.setActionbarClickListener(this::showCommentDetailFragment);
        actionBarView.setVisibility(View.VISIBLE);
        // On a fresh start the fragment is created here. After a restore the fragment manager
        // brings back the existing fragment, so only cached fields are read from the bundle.
        if (savedInstanceState == null) {
            // In dark mode the CSS colors are skipped and style stays -1, so the immersive block
            // below does not run either.
            if (!ThemeUtils.isDarkMode()) {
                cssRender(cssSheet, getWindow().getDecorView());
                int color = getCssBackgroundColor();
                setStatusBarIconColor(color);
                setNavigationBarColor(color);
                style = protocol.getStyle();
            }
            showCommentDetailFragment();
        } else {
            style = savedInstanceState.getInt(DETAIL_IMMER, -1);
            mLastCommentContent = savedInstanceState.getString(COMMENT_CONTENT);
            mLastCommentID = savedInstanceState.getString(COMMENT_ID);
            mLastCommentRating = savedInstanceState.getString(COMMENT_RATING);
            mCommentBtnIsVisible = savedInstanceState.getBoolean(COMMENT_BUTTON_VISIBLE);
        }
        // The listener and visibility are set on every creation, because a restored activity gets
        // a new view tree.
        publishCommentBtn = (ImageView) findViewById(R.id.game_comment_detail_publish_comment_btn);
        publishCommentBtn.setOnClickListener(singleItemClick);
        publishCommentBtn.setVisibility(mCommentBtnIsVisible ? View.VISIBLE : View.GONE);
        // Immersive style: re-apply the css colors, also after a restore
        if (style == 1) {
            cssRender(cssSheet, getWindow().getDecorView());
            int color = getCssBackgroundColor();
            setStatusBarIconColor(color);
            setNavigationBarColor(color);
        }
        // Skipped when restored content is already cached, so recreation does not query again. A
        // logged-out user gets no query, and the fields stay null until a broadcast sets them.
        if (UserSession.getInstance().isLoginSuccessful() && mLastCommentContent == null) {
            getCommentInfo();
        }
        // Keeps the cached last comment current when a comment is added elsewhere; the matching
        // unregister is in onDestroy.
        IntentFilter filter = new IntentFilter("com.huawei.appmarket.service.broadcast.CommentAdded");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(commentReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(DETAIL_IMMER, style);
        outState.putString(COMMENT_CONTENT, mLastCommentContent);
        outState.putString(COMMENT_RATING, mLastCommentRating);
        outState.putString(COMMENT_ID, mLastCommentID);
        outState.putBoolean(COMMENT_BUTTON_VISIBLE, mCommentBtnIsVisible);
        super.onSaveInstanceState(outState);
    }

    /**
     * Case by case: a dark background in light mode passes black; a light background in either
     * mode passes white; a dark background in dark mode changes nothing. For example, a black CSS
     * background in light mode leads to setStatusBarTextColor(window, 1).
     */
    public void setStatusBarIconColor(int color) {
        if (ColorUtils.isDarkRGB(color) && !ThemeUtils.isDarkMode()) {
            setStatusBarColor(Color.BLACK);
        }
        if (!ColorUtils.isDarkRGB(color) && ThemeUtils.isDarkMode()) {
            setStatusBarColor(Color.WHITE);
        }
        if (!ColorUtils.isDarkRGB(color) && !ThemeUtils.isDarkMode()) {
            setStatusBarColor(Color.WHITE);
        }
    }

    private void setNavigationBarColor(int color) {
        Window window = getWindow();
        window.setNavigationBarColor(color);
        changeNaviBarTextColor(window);
    }

    /**
     * Falls back to white when there is no window; the value is handed to the comment UI through
     * the comment bean.
     */
    private int getNavigationBarColor() {
        return getWindow() != null ? getWindow().getNavigationBarColor() : Color.WHITE;
    }

    /**
     * On isNewHwHint devices only the text color is switched, 1 for a dark color and 0 otherwise.
     * Elsewhere the color itself is applied to the status bar.
     */
    private void setStatusBarColor(int color) {
        Window window = getWindow();
        if (StatusBarColor.isNewHwHint()) {
            if (ColorUtils.isDarkRGB(color)) {
                StatusBarColor.setStatusBarTextColor(window, 1);
            } else {
                StatusBarColor.setStatusBarTextColor(window, 0);
            }
        } else {
            window.setStatusBarColor(color);
        }
    }

    /**
     * Also runs when the action bar listener fires. Because it uses replace, repeated calls swap
     * the fragment in the container rather than stacking copies. commitAllowingStateLoss keeps the
     * commit from throwing if state was already saved.
     */
    private void showCommentDetailFragment() {
        try {
            if (null == ComponentRepository.getRepository().lookup("AppComment")) {
                AppCommentLog.LOG.e(TAG, "appCommentModule is null.");
                return;
            }
            final AppListFragmentProtocol commentProtocol = new AppCommentFragmentProtocol<>();
            AppCommentFragmentProtocol.Request request = new AppCommentFragmentProtocol.Request();
            request.setAppid(protocol.getAppid_());
            request.setCtype(protocol.getCtype());
            request.setVersionName(protocol.getVersionName_());
            // In dark mode the CSS, selector and style are left out of the request, matching the
            // activity's own skipping of CSS colors.
            if (!ThemeUtils.isDarkMode()) {
                request.setCss(protocol.getCss());
                request.setCssSelector(protocol.getCssSelector());
                request.setStyle(protocol.getStyle());
            }
            commentProtocol.setRequest(request);
            final LaunchRequest commentOffer = new LaunchRequest("appcomment.fragment", commentProtocol);
            final Fragment commentFragment = Launcher2.getInstance().createFragment(commentOffer);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.game_comment_detail_container, commentFragment);
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            AppCommentLog.LOG.e(TAG, "showCommentDetailFragment Throwable.");
        }
    }

    /**
     * Passes the cached last-comment ID, rating and text, which may be null if no query or
     * broadcast has filled them, together with the current navigation bar color.
     */
    private void showCommentDialog() {
        try {
            final IComment comment = ComponentRepository.getRepository().lookup("AppComment")
                    .create(IComment.class);
            CommentBean commentBean = new CommentBean.Builder().setAppId(protocol.getAppid_())
                    .setAppName(protocol.getAppName())
                    .setAppIcon(protocol.getAppIcon())
                    .setPackageName(protocol.getPackageName())
                    .setVersionCode(protocol.getVersionCode())
                    .setCtype(protocol.getCtype())
                    .setLastCommentContent(mLastCommentContent)
                    .setLastCommentID(mLastCommentID)
                    .setLastCommentRating(mLastCommentRating)
                    .setNaviBarColor(getNavigationBarColor())
                    .build();
            comment.comment(this, commentBean);
        } catch (Throwable e) {
            AppCommentLog.LOG.e(TAG, "showCommentDialog Throwable.");
        }
    }

    /**
     * Disables the button first so a second click cannot start another check while the
     * asynchronous play-duration task is pending.
     */
    private void eventCommentClick() {
        publishCommentBtn.setEnabled(false);
        try {
            ICloudGameComment comment = ComponentRepository.getRepository()
                .lookup("AppComment")
                .create(ICloudGameComment.class);
            Task<Boolean> checkTask = comment.hasEnoughPlayDuration(this, protocol.getAppid_());
            checkTask.addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    // The result is posted to the main looper, so the dialog and the button change
                    // run on the UI thread whichever thread completes the task.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog opens only for a successful task whose result is exactly
                            // TRUE; a failed task or a null or false result just logs.
                            if (task.isSuccessful() && Boolean.TRUE.equals(task.getResult())) {
                                showCommentDialog();
                            } else {
                                AppCommentLog.LOG.i(TAG, "eventCommentClick result: false.");
                            }
                            // The button is re-enabled after either outcome, but not once the
                            // activity is finishing.
                            if (publishCommentBtn != null && !isFinishing()) {
                                publishCommentBtn.setEnabled(true);
                            }
                        }
                    });
                }
            });

        } catch (Throwable e) {
            AppCommentLog.LOG.e(TAG, "eventCommentClick Throwable.");
            // If the lookup or the task setup throws, no callback will come, so the button is
            // re-enabled here instead.
            publishCommentBtn.setEnabled(true);
        }
    }

    /**
     * Walks from the protocol selector's rule to its ".body" sub-rule and reads backgroundColor.
     * Any missing sheet, rule, declaration or property yields white.
     */
    private int getCssBackgroundColor() {
        if (cssSheet == null) {
            AppCommentLog.LOG.i(TAG, "cssSheet is null.");
            return Color.WHITE;
        }

        int color = Color.WHITE;
        final CSSRule rule =
                new CSSSelector(protocol.getCssSelector()).getRule(cssSheet.getRootRule());
        if (rule != null) {
            CSSRule bodyRule = new CSSSelector(".body").getRule(rule);
            if (bodyRule != null && bodyRule.getStyleDeclaration() != null) {
                CSSDeclaration style = bodyRule.getStyleDeclaration();
                if (style == null) {
                    return color;
                }
                // The cast expects the backgroundColor value to be a CSSMonoColor.
                CSSMonoColor cssColor = (CSSMonoColor) style.getPropertyValue("backgroundColor");
                if (cssColor == null) {
                    return color;
                }
                color = cssColor.getColor();
            }
        }
        return color;
    }

    /**
     * Updates the cached last comment from a CommentAdded broadcast so the next dialog gets
     * current values.
     */
    private class CommentBroadcastReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            if ("com.huawei.appmarket.service.broadcast.CommentAdded".equals(safeIntent.getAction())) {
                String commentID = intent.getStringExtra("ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID");
                String commentRating = intent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_RATING");
                String commentContent = intent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT");
                // Both ID and rating must be non-empty or the broadcast is ignored. The content is
                // replaced only when non-empty, so a broadcast with a rating but no text keeps the
                // earlier text.
                if (TextUtils.isEmpty(commentID) || TextUtils.isEmpty(commentRating)) {
                    return;
                }
                mLastCommentID = commentID;
                mLastCommentRating = commentRating;
                if (!TextUtils.isEmpty(commentContent)) {
                    mLastCommentContent = commentContent;
                }
            }
        }
    }

    /**
     * Reacts only to the publish button's ID; clicks from any other view are ignored.
     */
    private class SingleItemClick extends SingleClickListener {
        @Override
        public void onSingleClick(View view) {
            int id = view.getId();
            if (id == R.id.game_comment_detail_publish_comment_btn) {
                eventCommentClick();
            }
        }
    }

}
