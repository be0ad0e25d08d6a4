/*
 * Shows a single comment to be reported, lets the user pick a report reason and add an
 * explanation, then sends the report to the server and reacts to the result. onCreate reads a
 * ReportContentInfo from the launching intent, builds the title bar and views, then fills them
 * from that info; without the info the activity closes at once. The tick button in the title bar
 * runs submitReportInfo, which checks the chosen reason and the network, shows a spinner and sends
 * a CommentReportReqBean through ServerAgent with this activity as callback. notifyResult hides
 * the spinner again and picks a toast from the response codes, closing the screen only on success.
 * The chosen reason is kept across recreation through the saved instance state, and the comment
 * text is laid out again after each configuration change.
 */
package com.huawei.appgallery.appcomment.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.impl.bean.CommentReportReqBean;
import com.huawei.appgallery.appcomment.ui.adapter.ReportTypeAdapter;
import com.huawei.appgallery.appcomment.ui.report.ReportContentInfo;
import com.huawei.appgallery.appcomment.ui.view.FoldTextView;
import com.huawei.appgallery.appcomment.ui.view.HeadImageView;
import com.huawei.appgallery.appcomment.ui.view.NoScrollListView;
import com.huawei.appgallery.appcomment.utils.AnalyticCommentUtils;
import com.huawei.appgallery.appcomment.utils.StrVariantResIdDefine;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.tortetia.litegames.StatusBarStyler;
import com.huawei.appgallery.foundation.ui.framework.widget.RenderRatingBar;
import com.huawei.appgallery.resourceskit.api.ResourcesKit;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;

/**
 * 评论的举报界面
 *
 */
public class AppReportActivity extends Activity implements IServerCallBack,
        FoldTextView.FoldListener, View.OnClickListener,
        FoldTextView.FoldStateListener {

    /**
     * Bundle key under which onSaveInstanceState stores the adapter's checked reason and onCreate
     * reads it back.
     */
    private static final String CURRENT_REPORT_ITEM = "currently_report_item";

    /**
     * 字符串资源文件id的变量条件的RelativeLayout布局类型
     */
    public static final int FORUM_REPORT_PARENT_RELATIVE = 0;

    /**
     * 字符串资源文件id的变量条件的LinearLayout布局类型
     */
    public static final int FORUM_REPORT_PARENT_LINEAR = 1;

    // 举报界面 User昵称
    private HwTextView userNameTv;

    // 评论内容的docs内容
    private FoldTextView reportContent;

    // 举报的时候填写的内容的编辑框
    private HwEditText explainEt;

    // 头像
    private HeadImageView userIcon;

    // 评论的星级
    private RenderRatingBar ratingBar;

    /**
     * 设置右上角的按钮
     */
    private LinearLayout submitView;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * 适配器
     */
    private ReportTypeAdapter adapter;

    private NoScrollListView listView;

    /**
     * Stays null when the intent carries no serializable ReportContentInfo; initData then finishes
     * the activity and later callbacks check it before use.
     */
    private ReportContentInfo reportContentInfo;

    private HwTextView reportTypes;

    /**
     * Overlay view over the rating bar that carries the spoken star count set in initData.
     */
    private View starsConceaView;
    private HwTextView foldIcon;

    int REPORT_TYPE_POSTS = 0;
    int REPORT_TYPE_REPLY = 1;
    int REPORT_TYPE_COMMENTS = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarStyler.changeStatusBarColor(this,
            R.color.appgallery_color_appbar_bg,
            R.color.appgallery_color_sub_background);
        getWindow().getDecorView().setBackgroundColor(
                getResources().getColor(R.color.appgallery_color_sub_background));
        setContentView(R.layout.appcomment_report_activity);
        // The order matters: the intent must be read before initData, and initTitle and initView
        // must create the views and the adapter before initData fills them and before the saved
        // reason is restored below.
        initReportContent(getIntent());
        initTitle();
        initView();
        initData();
        // Only on recreation, so the reason the user had checked before rotation or process
        // restore is selected again.
        if (null != savedInstanceState) {
            adapter.setCheckedReport(savedInstanceState.getString(CURRENT_REPORT_ITEM));
        }
    }

    private void initReportContent(Intent intent) {
        // Reads the extra through SafeIntent, and the instanceof check means a missing or wrongly
        // typed extra leaves reportContentInfo null rather than throwing a ClassCastException.
        SafeIntent safeIntent = new SafeIntent(intent);
        Object infoObject = safeIntent.getSerializableExtra("reportContentInfo");
        if (infoObject instanceof ReportContentInfo) {
            this.reportContentInfo = (ReportContentInfo) infoObject;
        }
    }

    private void initData() {
        // With nothing to report the screen is useless, so it closes; the return keeps the code
        // below from dereferencing null.
        if (reportContentInfo == null) {
            finish();
            return;
        }
        // An empty image address uses the local placeholder; otherwise the icon is loaded with a
        // circular crop and a default icon name.
        if (!TextUtils.isEmpty(reportContentInfo.getUserImg())) {
            ImageUtils2.loadTransformedIcon(userIcon,
                reportContentInfo.getUserImg(), "head_default_icon", new CircleCrop());
        } else {
            userIcon.setImageResource(R.drawable.placeholder_base_account_header);
        }

        this.userNameTv.setText(reportContentInfo.getUserNickName());
        this.setCommentInfoText(reportContentInfo.getContent(), false);
        // Starts at 0 so that an empty or unparseable rating shows no stars; for example "4.5"
        // parses to 4.5 stars, while "abc" logs a warning and keeps 0.
        float starNum = 0;
        try {
            if (!TextUtils.isEmpty(reportContentInfo.getRating())) {
                starNum = Float.parseFloat(reportContentInfo.getRating());
            }
        } catch (NumberFormatException e) {
            AppCommentLog.LOG.w("",
                    "rating value NumberFormatException, rating:" + reportContentInfo.getRating());
        }
        this.ratingBar.setRating(starNum);
        // The spoken text uses the truncated integer, so a rating of 4.5 is read as the plural
        // form for 4 stars, and 0 selects the zero quantity.
        String description = getResources().getQuantityString(
                R.plurals.hiappbase_accessibility_voice_stars, (int) starNum, (int) starNum);
        this.starsConceaView.setContentDescription(description);
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        // All title bar parts are looked up inside this container, and the progress bar and submit
        // button found here are the ones showLoading swaps.
        ViewGroup reportTitleContainer = findViewById(R.id.report_title);
        ScreenUiHelper.addStartEndPadding(reportTitleContainer);

        String appName = ResourcesKit
                .newResourcesOverlay(this, getResources())
                .getString(R.string.app_name);
        HwTextView titleTv = reportTitleContainer.findViewById(R.id.title_text);
        titleTv.setText(appName);
        titleTv.setText(getString(R.string.appcomment_operation_report_title));

        ImageView up = reportTitleContainer.findViewById(R.id.up);
        up.setImageDrawable(getResources()
                .getDrawable(R.drawable.ic_appbar_close));
        View arrowLayout = reportTitleContainer.findViewById(R.id.hiappbase_arrow_layout);
        // The close icon in the start arrow area just finishes the activity without sending
        // anything.
        arrowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        submitView = reportTitleContainer.findViewById(R.id.hiappbase_right_title_layout);
        ImageView submitViewIcon = reportTitleContainer.findViewById(R.id.icon2);
        submitViewIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_setting_tick));

        // The tick in the right title area is the only path that starts a report submission.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReportInfo();
            }
        });

        progressBar = reportTitleContainer.findViewById(R.id.title_loading);
    }

    /**
     * 初始化控件，并布局
     */
    private void initView() {
        // Views must be bound here before initData and the fold callbacks use them.
        userNameTv = this.findViewById(R.id.detail_comment_user_textview);
        explainEt = this.findViewById(R.id.explain_et);
        userIcon = this.findViewById(R.id.report_icon_imageview);
        ratingBar = this.findViewById(R.id.report_stars_ratingbar);
        starsConceaView = findViewById(R.id.report_stars_ratingbar_conceal_view);
        reportContent = findViewById(R.id.detail_comment_content_textview);
        foldIcon = findViewById(R.id.open_or_fold_tv);
        TextView explainView = findViewById(R.id.edittext_info_left);
        listView = findViewById(R.id.report_type_list);
        reportTypes = findViewById(R.id.hiappbase_subheader_title_left);

        ScreenUiHelper.addStartEndPadding(userIcon);
        ScreenUiHelper.addStartEndPadding(reportContent);
        ScreenUiHelper.addStartEndPadding(explainView);
        ScreenUiHelper.addStartEndPadding(explainEt);
        ScreenUiHelper.addStartEndPadding(listView);
        ScreenUiHelper.addStartEndPaddingById(listView, R.id.subTitle);

        reportTypes.setText(R.string.appcomment_operation_report_tip);

        // The adapter is created only once, so the instance that onCreate later restores the
        // checked reason into is the same one the list shows.
        if (null == adapter) {
            adapter = new ReportTypeAdapter(this);
        }

        this.listView.setAdapter(adapter);
        // Limits the comment to three lines in its folded form; FoldTextView reports through the
        // two listeners below whether the fold control should show and which label it needs.
        reportContent.setMaxLine(3);
        reportContent.setFoldListener(this, foldIcon);
        reportContent.setFoldStateListener(this, foldIcon);
        foldIcon.setOnClickListener(this);
    }

    /**
     * 横竖屏切换后重新设置评论内容并刷新布局
     */
    private static class ReMeasureRunnable implements Runnable {

        /**
         * Held weakly so that a queued runnable does not keep the view alive after the activity is
         * gone; if the view has been collected, run does nothing.
         */
        private WeakReference<FoldTextView> foldTextViewWeakReference;

        private String content;

        public ReMeasureRunnable(FoldTextView foldTextView,
                                 String commentContent) {
            this.foldTextViewWeakReference = new WeakReference<>(foldTextView);
            this.content = commentContent;
        }

        @Override
        public void run() {
            if (this.foldTextViewWeakReference != null) {
                FoldTextView foldTextView = this.foldTextViewWeakReference.get();
                if (foldTextView != null) {
                    // Sets the content again in its folded form, then asks for a new layout and a
                    // redraw so line counting fits the new width.
                    foldTextView.setContent(this.content, false);
                    foldTextView.requestLayout();
                    foldTextView.invalidate();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted to the view's queue so the content is measured again only after the configuration
        // change has been applied; the null checks cover a change that arrives before
        // initialization or without report info.
        if (this.reportContent != null && reportContentInfo != null) {
            this.reportContent.post(new ReMeasureRunnable(this.reportContent, reportContentInfo.getContent()));
        }
    }

    private void reportBiForEdu() {
        // Records the analytics event only when the running package name matches this fixed value,
        // so the same screen in other host apps sends nothing.
        if ("com.huawei.educenter".equals(getPackageName())) {
            AnalyticCommentUtils.onReport();
        }
    }

    private void setCommentInfoText(String info, boolean packFlag) {
        // An empty comment hides the text view completely; otherwise the fold control label
        // matches packFlag, using the same strings as onFoldStateChanged.
        if (TextUtils.isEmpty(info)) {
            reportContent.setVisibility(View.GONE);
        } else {
            reportContent.setVisibility(View.VISIBLE);
            if (packFlag) {
                foldIcon.setText(getResources().getString(R.string.appeomment_message_fold_tv));
            } else {
                foldIcon.setText(getResources().getString(R.string.appcomment_user_open_content));
            }
            reportContent.setContent(info, packFlag);
        }
    }

    /**
     * true显示进度条，false影藏
     *
     * @param isShow true显示进度条，false隐藏
     */
    private void showLoading(boolean isShow) {
        // While loading, the submit button is hidden so the same report cannot be sent twice, and
        // the reason list is disabled so the choice cannot change during the request.
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        submitView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        listView.setEnabled(!isShow);
    }

    /**
     * 提交举报请求
     */
    private void submitReportInfo() {
        // A reason must be chosen first; with none the request is not built and an error toast
        // whose text is chosen through StrVariantResIdDefine is shown.
        String checkedReport = adapter.getCheckedReport();
        if (TextUtils.isEmpty(checkedReport)) {
            Toast.makeText(getString(StrVariantResIdDefine.ReportStrResId.COMMENT_OPERATION_REPORT_SUBMIT_ERROR),
                    0).show();
            return;
        }

        // Without an active network nothing is sent and the loading state is never entered.
        if (!NetworkUtil.hasActiveNetwork(this)) {
            Toast.makeText(this,
                    R.string.no_available_network_prompt_toast,
                    0).show();
            return;
        }

        showLoading(true);
        if (reportContentInfo == null) {
            return;
        }
        reportBiForEdu();
        // The report carries the data type, chosen reason, free explanation text, data id, detail
        // id and location from the intent's info; the explanation may be empty.
        CommentReportReqBean reportReq = new CommentReportReqBean(reportContentInfo.getReportDataType(),
                checkedReport,
                explainEt.getText().toString(),
                reportContentInfo.getReportDataId(),
                reportContentInfo.getDetailId(),
                reportContentInfo.getAglocation());
        // The call returns right away; the outcome arrives later in notifyResult on this activity.
        ServerAgent.invokeServer(reportReq, this);
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean result) {
        // The spinner is hidden first, before any check, so the submit button comes back for every
        // outcome, including a null request.
        showLoading(false);

        if (null == request) {
            return;
        }

        // 举报成功
        if (result.getResponseCode() == 0 && result.getRtnCode_() == 0) {
            // Both the response code and the return code must be 0 for success; only then is the
            // screen closed.
            Toast.makeText(
                    getString(R.string.appcomment_operation_report_submit_success),
                    0).show();

            finish();
        } else if (result.getResponseCode() == 0
                && result.getRtnCode_() == 400029) {
            // The following return codes each map to their own message string but keep the screen
            // open so the user can change the report.
            Toast.makeText(
                    getString(R.string.appcomment_base_error_400029_toast),
                    0).show();
        } else if (result.getResponseCode() == 0
                && result.getRtnCode_() == 400031) {
            Toast.makeText(
                    getString(R.string.appcomment_operation_repeat_report_submit),
                    0).show();
        } else if (result.getResponseCode() == 0
                && result.getRtnCode_() == 400032) {
            Toast.makeText(
                    getString(R.string.appcomment_operation_report_submit_too_fast),
                    0).show();
        } else {
            // Any other combination, including a nonzero response code, shows the general failure
            // message.
            Toast.makeText(
                    getString(R.string.appcomment_operation_report_submit_fail),
                    0).show();
        }

    }

    /**
     * Left empty; all handling happens in notifyResult.
     */
    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Only the fold control is handled here; it toggles the comment between its folded and
        // unfolded state.
        if (view.getId() == R.id.open_or_fold_tv) {
            reportContent.toggleFold();
        }

    }

    @Override
    public void onFoldChanged(boolean maxline, HwTextView foldIconTv) {
        if (foldIconTv != null) {
            // The fold control is shown only when the comment reaches the line limit, since
            // shorter text has nothing to unfold.
            if (maxline) {
                foldIconTv.setVisibility(View.VISIBLE);
            } else {
                foldIconTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFoldStateChanged(boolean fold, HwTextView openOrFoldTv) {
        // The fold control passed back by FoldTextView may be null, in which case there is no
        // label to update.
        if (openOrFoldTv == null) {
            return;
        }
        // The folded state shows the text from the fold string and the unfolded state shows the
        // open string, the same pairing that setCommentInfoText uses for packFlag.
        if (fold) {
            openOrFoldTv.setText(getResources().getString(R.string.appeomment_message_fold_tv));
        } else {
            openOrFoldTv.setText(getResources().getString(R.string.appcomment_user_open_content));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the checked reason, which may be empty when none is chosen, under the key onCreate
        // reads back on recreation.
        outState.putString(CURRENT_REPORT_ITEM, adapter.getCheckedReport());
    }
}
