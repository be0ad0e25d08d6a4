/*
 * Hosts the screen for writing and publishing a comment on an app or course. onCreate inflates the
 * layout and builds a CommentViewControl, then initViews hands it the title bar, rating bar and
 * edit text, and the controller reads the launching intent. When the intent lacks a comment id or
 * content, loadComment shows a loading overlay and asks CommentApiImpl for the existing comment by
 * entity id; CommentResultCallback passes the result to the controller and removes the overlay.
 * Title bar clicks either finish the activity or, after network and rating checks, ask the
 * controller to publish, and onDestroy asks the controller to save a draft.
 */
package com.huawei.appgallery.appcomment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.api.CommentActionHandler;
import com.huawei.appgallery.appcomment.api.CommentReporter;
import com.huawei.appgallery.appcomment.impl.control.CommentViewControl;
import com.huawei.appgallery.appcomment.ui.view.AddCommentTitle;
import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;
import com.huawei.appgallery.aguikit.widget.imageview.MaskImageView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwedittext.widget.HwCounterTextLayout;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.ColorRes;
import com.tortetia.litegames.CommentApiImpl;
import com.tortetia.litegames.HostEnvironment;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.WindowUiUtils;

import java.lang.ref.WeakReference;

public class CommentActivity extends Activity
        implements CommentActionHandler, AddCommentTitle.TitleClickListener {

    /**
     * Created in onCreate before initViews, which passes views into it; every callback and
     * onDestroy use it afterwards, so it must exist before any of them run.
     */
    private CommentViewControl controller;

    /**
     * Read from the extras by readEntityId; when it is null or empty, loadComment still shows the
     * overlay but sends no query, so no callback follows.
     */
    private String entityId;

    private RatingBar ratingBar;

    private HwEditText commentInput;

    private HwTextView contentView;

    private MaskImageView appIcon;

    private TextView ratingText;

    /**
     * Created on the first loadComment and reused by every later retry.
     */
    private CommentApiImpl queryTask;

    /**
     * Non-null only while the overlay is shown: showLoading creates and binds it, and hideLoading
     * drops it.
     */
    private DefaultLoadingController loadingView;

    private AddCommentTitle titleBar;

    /**
     * Holds the activity weakly so a query that finishes late does not keep the activity in
     * memory; if the referent has been cleared, the result is dropped.
     */
    private static final class CommentResultCallback implements CommentReporter {
        private WeakReference<Activity> activityRef;

        public CommentResultCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void reportComment(String commentId,
                                  String content,
                                  String ratingScore) {
            // The instanceof test also fails for a cleared reference, since null is never an
            // instance; the null check below covers a clear between the two get calls.
            if (activityRef != null && activityRef.get() instanceof CommentActivity) {
                AppCommentType.INSTANCE.i("CommentActivity", "commentResult");
                CommentActivity commentActivity = (CommentActivity) activityRef.get();
                if (commentActivity == null) {
                    return;
                }
                // The controller receives the fetched comment first, and only then is the overlay
                // removed.
                commentActivity.controller.loadComment(commentId, content, ratingScore);
                commentActivity.hideLoading();
            }
        }
    }

    /**
     * Also used as the retry action of the overlay's button, so it may run several times; each run
     * creates a new callback but reuses the same query object.
     */
    private void loadComment() {
        showLoading();
        titleBar.setCommentLayoutStatus(false);
        if (queryTask == null) {
            queryTask = new CommentApiImpl();
        }
        if (!TextUtils.isEmpty(entityId)) {
            queryTask.queryComment(entityId, new CommentResultCallback(this));
            AppCommentType.INSTANCE.i("CommentActivity", "queryComment");
        }
    }

    private void readEntityId(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // ENTITY_TYPE 2 selects the COURSE_ID extra; any other value, including a missing one that
        // defaults to 0, selects APP_ID.
        int entityType = bundle.getInt("ENTITY_TYPE", 0);
        entityId = bundle.getString(
                entityType == 2 ? "COURSE_ID"
                        : "APP_ID");
    }

    private void initViews() {
        titleBar = findViewById(ResourceIds19.comment_title_layout);
        controller.setTitleView(titleBar);
        View urlLayout = findViewById(ResourceIds19.warn_text_layout);
        ScreenUiHelper.setDefaultSideMargins(urlLayout);

        HwCounterTextLayout editLayout = findViewById(ResourceIds19.comment_edit_layout);
        // Only start and end padding come from the screen helper's default margins; top and bottom
        // padding are set to 0.
        editLayout.setPaddingRelative(ScreenUiHelper.getDefaultStartMargin(this), 0,
                ScreenUiHelper.getDefaultEndMargin(this), 0);
        contentView = findViewById(ResourceIds19.app_name);

        appIcon = findViewById(ResourceIds19.app_icon);
        appIcon.setCornerType(2);
        appIcon.setmRoundKind(1);

        commentInput = findViewById(ResourceIds19.comment_edit_text);
        ratingBar = findViewById(ResourceIds19.comment_ratingbar);
        ratingBar.setContentDescription(getString(AnalyticsEvents.appcomment_star_description));
        ratingText = findViewById(ResourceIds19.comment_level);

        if (HostEnvironment.isDebugBuild()) {
            findViewById(ResourceIds19.comment_platform_config).setVisibility(View.GONE);
        } else {
            findViewById(ResourceIds19.comment_platform_config).setVisibility(View.VISIBLE);
        }
        // Focuses the edit text and sets the window to always show the soft keyboard, so the
        // screen opens ready for typing.
        focusInput();
        controller.setRatingBar(ratingBar);
        controller.setEditText(commentInput);

        titleBar.setOnTitleClickListener(this);
        titleBar.setCommentContent(getString(AnalyticsEvents.appcomment_publish_content_title));
    }

    /**
     * Returns true when the intent has no extras or either COMMENT_CONTENT or COMMENT_ID is null
     * or empty; onCreate then queries the comment by entity id.
     */
    private boolean isCommentDataMissing(Intent safeIntent) {
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            return true;
        }
        String content = bundle.getString("COMMENT_CONTENT");
        String commentId = bundle.getString("COMMENT_ID");
        return TextUtils.isEmpty(content) || TextUtils.isEmpty(commentId);
    }

    private void focusInput() {
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        getWindow().setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The CommentActionHandler callbacks below are called by the controller, and each writes one
     * value into one view: the input hint, the name text, the icon image (falling back to
     * app_default_icon), the input text, or the rating label, which also becomes the rating bar's
     * accessibility description.
     */
    @Override
    public void onLike(String text) {
        commentInput.setHint(text);
    }

    @Override
    public void onDislike(String text) {
        contentView.setText(text);
    }

    @Override
    public void onReply(String url) {
        ImageUtils2.loadImageWithIconName(appIcon, url, "app_default_icon");
    }

    @Override
    public void onDelete(String text) {
        commentInput.setText(text);
    }

    @Override
    public void onReport(String text) {
        ratingText.setText(text);
        ratingBar.setContentDescription(text);
    }

    /**
     * Logs the code before passing it to setResult, so the launching activity receives it when
     * this one finishes.
     */
    public void setResultCode(int resultCode) {
        AppCommentType.INSTANCE.i("CommentActivity", "resultCode=" + resultCode);
        setResult(resultCode);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * With no network, only a toast is shown. A rating of 0 or less shows a different toast, so
     * only a rating above 0, such as half a star, reaches controller.publish.
     */
    @Override
    public void onRightClick() {
        if (!DeviceStateKit.isNetworkConnected(this)) {
            ToastManager.show(getString(AnalyticsEvents.appcomment_dns_not_resolve), Toast.LENGTH_SHORT);
            return;
        }
        if (ratingBar.getRating() <= 0) {
            ToastManager.show(getString(AnalyticsEvents.appcomment_rating_must_more_than_zero), Toast.LENGTH_SHORT);
        } else {
            controller.publish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the framework rejects
        // window features requested after content is added.
        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes2.comment_activity);
        WindowUiUtils.setBarColors(this,
                ColorRes.normal_title_bar,
                ColorRes.light_appbar_background);
        getWindow().getDecorView().setBackgroundColor(
                getResources().getColor(ColorRes.light_appbar_background));
        // This activity is passed three times, once for each role the controller needs; it is
        // built before initViews because initViews passes views into it.
        controller = new CommentViewControl(this, this, this);
        initViews();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A single SafeIntent wrapper is used for the controller, the entity id lookup and the
        // missing-comment check.
        controller.initFromIntent(safeIntent);

        readEntityId(safeIntent.getExtras());

        if (isCommentDataMissing(safeIntent)) {
            loadComment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppCommentType.INSTANCE.i("CommentActivity", "CommentActivity.onDestroy");
        // saveDraft is called on every destruction, whatever caused it, including after a publish
        // or a back press.
        controller.saveDraft();
    }

    private void showLoading() {
        if (loadingView == null) {
            loadingView = new DefaultLoadingController();
            // The overlay binds to second_root, and list_root gets the app bar background color
            // while loading.
            loadingView.bindViews(findViewById(ResourceIds19.second_root));
            findViewById(ResourceIds19.list_root)
                    .setBackgroundColor(getResources().getColor(ColorRes.light_appbar_background));
            // The retry button reruns loadComment, which reuses this controller because
            // loadingView is still set at that point.
            loadingView.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadComment();
                }
            });
        }
        AppCommentType.INSTANCE.i("CommentActivity", "startLoading");
        loadingView.setRootVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (loadingView != null) {
            AppCommentType.INSTANCE.i("CommentActivity", "stopLoading");
            loadingView.setRootVisibility(View.GONE);
            // Clearing the reference means the next showLoading builds and binds a new controller
            // and retry listener.
            loadingView = null;
        }
    }
}
