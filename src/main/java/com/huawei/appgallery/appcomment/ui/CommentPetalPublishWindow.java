/*
 * Shows a floating window in which the user rates an app and writes a comment about it. The
 * constructor inflates the views, adds the view to the WindowManager while it is still hidden,
 * fills in the app details and starts LastCommentTask; that task reads the last stored comment
 * from a content provider and hands it to fillDraft. Tapping the publish area checks the network
 * and the rating, then submitComment starts PublishCommentTask. That task sends the comment
 * through the same provider, then shows a toast, hides the window on success and reports the
 * result. Both tasks run on one shared single-thread executor, so a publish always waits for any
 * earlier draft query.
 */
package com.huawei.appgallery.appcomment.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.huawei.appgallery.appcomment.impl.bean.CommentLiteGameAppInfoBean;
import com.huawei.appgallery.appcomment.impl.control.CommentRateLimiter;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appmarket.component.buoywindow.util.DisplayUtil;
import com.huawei.uikit.hwedittext.widget.HwCounterTextLayout;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentColors;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CommentApiImpl;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ValueConstants;

import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CommentPetalPublishWindow
    extends LinearLayout
    implements TextWatcher, RatingBar.OnRatingBarChangeListener, View.OnClickListener {

    // single worker thread so that comment queries and publishing run one after another
    private static final Executor executor = Executors.newFixedThreadPool(1, new CommentThreadFactory());

    private LinearLayout closeLayout;

    private RelativeLayout hideLayout;

    private LinearLayout bottomLayout;

    private ImageView iconView;

    private HwTextView nameText;

    private RatingBar starBar;

    private HwTextView scoreText;

    private RatingBar userRatingBar;

    private HwTextView ratingHintText;

    private HwEditText contentEdit;

    private HwCounterTextLayout counterLayout;

    private String appId;

    private RelativeLayout commentLayout;

    private WindowManager.LayoutParams layoutParams;

    private Context context;

    /**
     * Draft text read from the last stored comment; it can be null or empty when the provider
     * returned nothing.
     */
    private String pendingContent = null;

    /**
     * Stays null until a draft rating string parses; restoreRating ignores both null and 0.
     */
    private Float pendingRating = null;

    /**
     * May be null. When it is null the bottom layout is shown and results are reported under the
     * standalone key; otherwise each publish result also resets this list window.
     */
    private CommentPetalListWindow listWindow;

    private CommentPetalWindowUiHelper uiHelper;

    private CommentApiImpl commentStore;

    /**
     * Cleared after the caret has been moved to the end once, either by onTextChanged or by
     * fillDraft when it restores a non-empty draft.
     */
    private boolean isFirstTextChange;

    /**
     * Length of the trimmed content of the last submit; PublishCommentTask reads it when it
     * reports the result.
     */
    private int wordCount;

    private String versionName;

    /**
     * Written by PublishCommentTask only when rtnCode is 0. After a failed publish it keeps its
     * earlier value, which is null if no publish has succeeded yet.
     */
    private String commentId;

    public CommentPetalPublishWindow(Context context, CommentLiteGameAppInfoBean commentLiteGameAppInfoBean,
        CommentPetalListWindow commentPetalListWindow) {
        // The order matters: initViews must create the views before setData writes into them, and
        // setData must set appId before queryLastComment can use it.
        super(context);
        this.context = context;
        listWindow = commentPetalListWindow;
        uiHelper = new CommentPetalWindowUiHelper(context);
        setBackgroundColor(getResources().getColor(AppCommentColors.publish_window_background));
        isFirstTextChange = true;
        initViews();
        setData(commentLiteGameAppInfoBean);
        queryLastComment();
        setVisibility(View.GONE);
    }

    private void queryLastComment() {
        // Keeps the publish button disabled until the draft is restored or the user types or
        // rates.
        setCommentLayoutStatus(false);

        if (commentStore == null) {
            commentStore = new CommentApiImpl();
        }
        // When the bean was null or had no appId, no query runs and the draft stays empty.
        if (!TextUtils.isEmpty(appId)) {
            LastCommentTask lastCommentTask = new LastCommentTask();
            lastCommentTask.executeOnExecutor(executor, appId);
            AppCommentType.INSTANCE.i("CommentPetalPublishWindow", "queryComment");
        }
    }

    /**
     * Maps a provider return code to a toast string. The -1 that PublishCommentTask returns when
     * the query fails or yields no cursor falls into the last branch, comment_failed, just like
     * any other code that is not listed.
     */
    private int getCommentResId(int rtnCode) {
        int commentStatusStrRes;
        if (rtnCode == 0) {
            commentStatusStrRes = AnalyticsEvents.comment_added;
            AppCommentType.INSTANCE.i("CommentPetalPublishWindow", "ACTION_COMMENT_ADDED.");
        } else if (rtnCode == 3) {
            commentStatusStrRes = AnalyticsEvents.no_network;
        } else if (rtnCode == 400023) {
            commentStatusStrRes = ValueConstants.rtnCode400023Value;
        } else if (rtnCode == 400024) {
            commentStatusStrRes = AnalyticsEvents.rtn_code_400024;
        } else if (rtnCode == 400025) {
            commentStatusStrRes = AnalyticsEvents.rtn_code_400025;
        } else if (rtnCode == 400026) {
            // This code also clears the stored real-name result before the generic failure text is
            // shown.
            CommentController.clearRealNameResult();
            commentStatusStrRes = AnalyticsEvents.comment_failed;
        } else if (rtnCode == 400030) {
            commentStatusStrRes = AnalyticsEvents.rtn_code_400030;
        } else if (rtnCode == 400029) {
            commentStatusStrRes = AnalyticsEvents.rtn_code_400029;
        } else {
            commentStatusStrRes = AnalyticsEvents.comment_failed;
        }
        AppCommentType.INSTANCE.i("CommentPetalPublishWindow", "getCommentResId RtnCode:" + rtnCode);
        return commentStatusStrRes;
    }

    /**
     * Only whole star counts from 0 to 5 have a hint text. For example, 3.0f gives fourthValue,
     * while 3.5f matches no branch and returns null.
     */
    private String getRatingText(float rating) {
        int textResId;
        Context context;
        if (isRatingEqual(rating, 0)) {
            context = this.context;
            textResId = ValueConstants.firstValue;
        } else if (isRatingEqual(rating, 1)) {
            context = this.context;
            textResId = ValueConstants.secondValue;
        } else if (isRatingEqual(rating, 2)) {
            context = this.context;
            textResId = ValueConstants.thirdValue;
        } else if (isRatingEqual(rating, 3)) {
            context = this.context;
            textResId = ValueConstants.fourthValue;
        } else if (isRatingEqual(rating, 4)) {
            context = this.context;
            textResId = ValueConstants.fifthValue;
        } else if (isRatingEqual(rating, 5)) {
            context = this.context;
            textResId = ValueConstants.sixthValue;
        } else {
            return null;
        }
        return context.getString(textResId);
    }

    private void initViews() {
        // The layout must be inflated into this view before any findViewById call below can find
        // its children.
        LayoutInflater.from(context).inflate(LayoutRes2.comment_petal_publish_window, this);
        closeLayout = (LinearLayout) findViewById(ResourceIds19.close_layout);
        closeLayout.setOnClickListener(this);
        hideLayout = (RelativeLayout) findViewById(ResourceIds19.hide_layout);
        hideLayout.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewById(ResourceIds19.bottom_layout);
        // Without a list window, this window stands alone, so it shows its own bottom layout and
        // uses a different background for the close area.
        if (listWindow == null) {
            bottomLayout.setVisibility(View.VISIBLE);
            closeLayout.setBackgroundResource(DrawableRes2.close_layout_background);

        }

        iconView = (ImageView) findViewById(ResourceIds19.app_icon);
        nameText = (HwTextView) findViewById(ResourceIds19.app_name);
        starBar = (RatingBar) findViewById(ResourceIds19.app_stars);
        scoreText = (HwTextView) findViewById(ResourceIds19.app_score);

        userRatingBar = (RatingBar) findViewById(ResourceIds19.user_rating_bar);
        userRatingBar.setOnRatingBarChangeListener(this);
        ratingHintText = (HwTextView) findViewById(ResourceIds19.rating_hint_text);
        contentEdit = (HwEditText) findViewById(ResourceIds19.comment_edit);
        contentEdit.addTextChangedListener(this);
        counterLayout = (HwCounterTextLayout) findViewById(ResourceIds19.comment_counter_layout);
        counterLayout.setPaddingRelative(0, 0, 0, 0);
        commentLayout = (RelativeLayout) findViewById(ResourceIds19.comment_layout);
        commentLayout.setOnClickListener(this);
        // Params are built only once. ADJUST_NOTHING keeps the window from being resized or panned
        // when the soft keyboard opens.
        if (layoutParams == null) {
            layoutParams = uiHelper.createLayoutParams();
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        }
        // The view is added here, inside the constructor, so it sits in the WindowManager while
        // hidden (GONE) until hideWindow removes it.
        uiHelper.addWindowView(this, layoutParams);
        // The cutout mode is applied whenever hasDisplayNotch returns true.
        if (uiHelper.hasDisplayNotch()) {
            DisplayUtil.enableCutoutMode(layoutParams);
        }
    }

    // compares a float rating with a whole star count
    private static boolean isRatingEqual(float rating, int starCount) {
        // Uses a tolerance rather than exact equality. For example, 2.00000001f still matches 2,
        // but 2.5f matches no whole count.
        return Math.abs(rating - (float) starCount) < 1.0E-7f;
    }

    private void showSoftInput2(HwEditText hwEditText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(hwEditText, 0);
    }



    private void setData(CommentLiteGameAppInfoBean commentLiteGameAppInfoBean) {
        if (commentLiteGameAppInfoBean == null) {
            return;
        }
        appId = commentLiteGameAppInfoBean.getAppId();
        ImageUtils2.loadImageWithIconName(iconView, commentLiteGameAppInfoBean.getIcon(), "app_default_icon");
        nameText.setText(commentLiteGameAppInfoBean.getAppName());
        // parseFloat throws on a null or non-numeric stars string. That is caught here, and the
        // bar keeps its default rating.
        try {
            starBar.setRating(Float.parseFloat(commentLiteGameAppInfoBean.getStars()));
        } catch (NumberFormatException | NullPointerException e) {
            AppCommentType.INSTANCE.w("CommentPetalPublishWindow",
                "stars value NumberFormatException, stars:" + commentLiteGameAppInfoBean.getStars());
        }
        scoreText.setText(commentLiteGameAppInfoBean.getScore());
        versionName = commentLiteGameAppInfoBean.getVersionName();
    }

    private void restoreRating() {
        // Only a parsed, non-zero rating is restored. The hint text and the bar are set only when
        // getRatingText finds a whole-star text, so a draft rating of 2.5 still updates the button
        // but leaves the bar unchanged.
        if (pendingRating != null && pendingRating != 0.0f) {
            String ratingText = getRatingText(pendingRating);
            if (!TextUtils.isEmpty(ratingText) && userRatingBar != null) {
                ratingHintText.setText(ratingText);
                userRatingBar.setRating(pendingRating);
            }
            if (contentEdit != null) {
                updatePublishButton(contentEdit.getText().toString(), pendingRating);
            }
        }
    }

    /**
     * The task is queued on the shared single-thread executor, behind any LastCommentTask that is
     * still running.
     */
    private void publishComment(String content) {
        PublishCommentTask publishCommentTask = new PublishCommentTask();
        publishCommentTask.executeOnExecutor(executor, content);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // A back press sends a DOWN event and then an UP event. The DOWN event hides the window
        // and is consumed; the UP event and all other keys go to the normal dispatch.
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK || keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(keyEvent);
        }
        hideWindow();
        return true;
    }

    public void hideWindow() {
        AppCommentType.INSTANCE.i("CommentPetalPublishWindow", "hideCommentPetalPublishWindow");
        // The view is hidden and then removed from the WindowManager, which undoes the
        // addWindowView call made in initViews.
        setVisibility(View.GONE);
        uiHelper.removeWindowView(this);
    }

    protected void hideSoftInput() {
        InputMethodManager inputMethodManager =
            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (contentEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIds19.hide_layout) {
            hideSoftInput();
            hideWindow();
        } else if (viewId == ResourceIds19.comment_layout) {
            Context context;
            int toastResId;

            // The checks run in order, and the first one that fails picks the toast. For example,
            // with a network but a rating of 0, the user sees rating_required, even though typed
            // text alone is enough to enable the button.
            if (!DeviceStateKit.isNetworkConnected(this.context)) {
                context = this.context;
                toastResId = AnalyticsEvents.no_network;
            } else if (userRatingBar.getRating() <= 0.0f) {
                context = this.context;
                toastResId = AnalyticsEvents.rating_required;
            } else {
                submitComment();
                return;
            }
            ToastManager.show(context.getString(toastResId), 0);
        }
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only user changes pass, so programmatic setRating calls such as the one in restoreRating are
        // ignored here.
        if (!fromUser) {
            return;
        }
        // A rating that is not a whole number gives null, so the hint keeps its previous text.
        String ratingText = getRatingText(rating);
        if (!TextUtils.isEmpty(ratingText)) {
            ratingHintText.setText(ratingText);
        }
        if (userRatingBar != null && contentEdit != null) {
            updatePublishButton(contentEdit.getText().toString(), userRatingBar.getRating());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (userRatingBar != null) {
            updatePublishButton(s.toString(), userRatingBar.getRating());
        }

        // before is the number of characters replaced. The caret is moved to the end only once, on the
        // first change that replaces existing text.
        if (isFirstTextChange && contentEdit != null && !TextUtils.isEmpty(contentEdit.getText()) && before != 0) {
            isFirstTextChange = false;
            contentEdit.setSelection(contentEdit.getText().length());
        }
    }

    public void setCommentLayoutStatus(boolean enabled) {
        int backgroundResId;
        if (enabled) {
            backgroundResId = DrawableRes2.comment_button_enabled;
        } else {
            backgroundResId = DrawableRes2.comment_button_disabled;
        }
        // Clickability is switched together with the background, so a disabled button ignores taps
        // rather than only looking inactive.
        commentLayout.setBackground(context.getDrawable(backgroundResId));
        commentLayout.setClickable(enabled);
    }

    public void focusEditText(HwEditText hwEditText) {
        hwEditText.setFocusable(true);
        hwEditText.setFocusableInTouchMode(true);
        hwEditText.requestFocus();
        // The keyboard is requested 100 ms after focus, on a later pass of the message loop,
        // rather than in the same call.
        hwEditText.postDelayed(() -> showSoftInput2(hwEditText), 100L);
    }

    public void submitComment() {
        // The button is disabled first so that repeated taps cannot start a second publish while
        // this one is being processed.
        setCommentLayoutStatus(false);
        String content;
        if (contentEdit != null) {
            hideSoftInput();
            content = contentEdit.getText().toString();
        } else {
            content = "";
        }
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
        }
        // On a duplicate the method returns with the button still disabled. It stays that way
        // until a text change or a user rating change calls updatePublishButton again.
        if (CommentRateLimiter.isDuplicateSubmit(CommentRateLimiter.CommentAction.COMMENT_PUBLISH, content)) {
            ToastManager.show(context.getString(AnalyticsEvents.comment_duplicate), 0);
            return;
        }
        // Counts the trimmed text. For example, "  nice  " becomes "nice", which gives 4.
        wordCount = content.length();
        publishComment(content);
    }

    public void updatePublishButton(String content, float rating) {
        // Either non-empty text or a rating above 0 enables the button. For example, text "ok"
        // with a rating of 0 enables it, while empty text with a rating of 0 disables it.
        if (!TextUtils.isEmpty(content) || rating > 0.0f) {
            setCommentLayoutStatus(true);
        } else {
            setCommentLayoutStatus(false);
        }
    }

    public void showWindow() {
        AppCommentType.INSTANCE.i("CommentPetalPublishWindow", "showCommentPetalPublishWindow");
        setVisibility(View.VISIBLE);
        // Only the visibility changes here; the view was already added to the window in the
        // constructor.
        focusEditText(contentEdit);
    }

    public void fillDraft(String content, String rating) {
        // Called on the UI thread from LastCommentTask.onPostExecute. An unparseable rating is
        // logged and leaves pendingRating unchanged.
        pendingContent = content;
        if (!TextUtils.isEmpty(rating)) {
            try {
                pendingRating = Float.parseFloat(rating);
            } catch (NumberFormatException unused) {
                AppCommentType.INSTANCE.w("CommentPetalPublishWindow",
                    "rating value NumberFormatException, rating:" + rating);
            }
        }
        restoreRating();
        // setText notifies the TextWatcher, so onTextChanged runs updatePublishButton and a
        // non-empty draft enables the button.
        contentEdit.setText(pendingContent);
        if (!TextUtils.isEmpty(pendingContent)) {
            contentEdit.setSelection(pendingContent.length());
            // The caret has already been placed at the end of the draft, so the first user edit
            // will not move it again.
            isFirstTextChange = false;
        }
    }


    private class LastCommentTask extends AsyncTask<String, Void, Void> {

        /**
         * These stay empty when the provider returns no cursor, and fillDraft then clears the edit
         * text and skips the rating.
         */
        String commentInfo = "";

        String ratingValue = "";

        private LastCommentTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            Uri uri = Uri.parse("content://com.tortetia.litegames.comment.minigame.CONTENT_URI/getlastcomment");
            ContentResolver contentResolver = context.getContentResolver();
            String[] projection = {"appId"};
            String[] selectionArgs = new String[1];
            selectionArgs[0] = params[0];

            Cursor cursor = null;
            try {
                // The app id is passed as the only selection argument, and the provider is
                // expected to return commentInfo and rating columns. Any exception, such as a
                // missing column, is logged, and the default values stay.
                cursor = contentResolver.query(uri, projection, null, selectionArgs, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    commentInfo = cursor.getString(cursor.getColumnIndex("commentInfo"));
                    ratingValue = cursor.getString(cursor.getColumnIndex("rating"));
                }
            } catch (Exception e) {
                AppCommentType.INSTANCE.e("CommentPetalPublishWindow", "get last comment exception:" + e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        AppCommentType.INSTANCE.e("CommentPetalPublishWindow",
                            "get last comment cursor closed exception:" + e);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread once doInBackground finishes, so fillDraft can touch the
            // views.
            fillDraft(commentInfo, ratingValue);
        }
    }

    private class PublishCommentTask extends AsyncTask<String, Void, Integer> {


        private PublishCommentTask() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            Uri uri = Uri.parse("content://com.tortetia.litegames.comment.minigame.CONTENT_URI/publishcomment");
            ContentResolver contentResolver = context.getContentResolver();
            String[] projection = {"appId", "userStar", "commentContent", "versionName"};
            String[] selectionArgs = new String[4];
            // The arguments follow the order of the projection. The rating is sent as the float's
            // string form, for example "4.0" for four stars.
            selectionArgs[0] = appId;
            selectionArgs[1] = String.valueOf(userRatingBar.getRating());
            selectionArgs[2] = params[0];
            selectionArgs[3] = versionName;

            Cursor cursor = null;
            // Stays -1 when the cursor is null or the query throws, which getCommentResId turns
            // into comment_failed.
            int rtnCode = -1;
            try {
                cursor = contentResolver.query(uri, projection, null, selectionArgs, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    rtnCode = cursor.getInt(cursor.getColumnIndex("rtnCode"));
                    if (rtnCode == 0) {
                        commentId = cursor.getString(cursor.getColumnIndex("commentId"));
                    }
                }
            } catch (Exception e) {
                AppCommentType.INSTANCE.e("CommentPetalPublishWindow", "publish comment exception:" + e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        AppCommentType.INSTANCE.e("CommentPetalPublishWindow",
                            "publish comment cursor closed exception:" + e);
                    }
                }
            }
            return rtnCode;
        }

        @Override
        protected void onPostExecute(Integer rtnCode) {
            // The toast is shown for every code. Only rtnCode 0 hides the window; after a failure
            // the window stays open.
            int commentResId = getCommentResId(rtnCode);
            ToastManager.show(context.getResources().getString(commentResId), 0);
            if (rtnCode == 0) {
                hideWindow();
            }
            // result is "1" on success and "0" otherwise, and wordsCount is the trimmed length
            // taken from submitComment.
            LinkedHashMap reportArgs = new LinkedHashMap();
            reportArgs.put("commentId", commentId);
            reportArgs.put("wordsCount", "" + wordCount);
            reportArgs.put("result", rtnCode == 0 ? "1" : "0");
            // With a list window, the result is reported under its key and the list is reset, and
            // the method returns before the standalone report.
            if (listWindow != null) {
                uiHelper.reportBi("1330200202", reportArgs);
                listWindow.reset();
                return;
            }
            uiHelper.reportBi("1330200201", reportArgs);
        }
    }

    private static class CommentThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter;

        private CommentThreadFactory() {
            threadCounter = new AtomicInteger(1);
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered from 1 upward. With a pool of one, a new thread is only needed
            // when the previous worker has ended.
            return new Thread(runnable, "CommentPetalListWindow AsyncTask #" + threadCounter.getAndIncrement());
        }
    }
}
