/*
 * Drives the add-comment screen. It listens to the rating bar and the text field, keeps the
 * title's submit state in step with both, and submits or caches the comment. initFromIntent or
 * loadComment fill in the app and comment fields and push them to the CommentActionHandler.
 * setRatingBar, setEditText and setTitleView attach the views; each view is checked for null
 * before use, so an unattached view is simply skipped. publish logs an analytics event and applies
 * CommentRateLimiter, then submitComment sends the request and clears the draft cache; saveDraft
 * stores the trimmed text encrypted unless it is unchanged or already submitted.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.RatingBar;

import com.huawei.appgallery.appcomment.api.CommentActionHandler;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentReqBeanJfas;
import com.huawei.appgallery.appcomment.impl.bean.CommentsCache;
import com.huawei.appgallery.appcomment.impl.bean.CommentsCacheDao;
import com.huawei.appgallery.appcomment.ui.CommentActivity;
import com.huawei.appgallery.appcomment.ui.view.AddCommentTitle;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.PackageListService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ValueConstants;

import java.security.SecureRandom;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.tortetia.litegames.SecureDataUtil;

public class CommentViewControl implements TextWatcher, RatingBar.OnRatingBarChangeListener {
    private AddCommentTitle titleView;
    private CommentActionHandler view;
    private CommentActivity activity;
    private Context context;
    private String appId;
    private String packageName;
    private String versionName;
    private String versionCode;
    private HwEditText editText;
    private RatingBar ratingBar;
    private String[] ratingTexts;
    private String commentId;
    private String content = null;
    /**
     * Stays null until initFromIntent or loadComment sets it, and applyRating ignores null.
     */
    private Float rating = null;
    private String originalContent = null;
    private int listId;
    /**
     * Set once a comment is sent; after that, saveDraft no longer writes a draft.
     */
    private boolean submitted = false;

    /**
     * True while the cursor still has to be moved to the end of preloaded text; loadComment or the
     * first qualifying text change clears it.
     */
    private boolean pendingCursor;

    public CommentViewControl(CommentActionHandler handler, Context context, CommentActivity activity) {
        view = handler;
        this.context = context;
        this.activity = activity;
        // Six hint strings, indexed 0 to 5 by the random pick in initFromIntent.
        ratingTexts = new String[6] ;
        ratingTexts[0] = context.getResources().getString(AnalyticsEvents.ratingHint1);
        ratingTexts[1] = context.getResources().getString(AnalyticsEvents.ratingHint2);
        ratingTexts[2] = context.getResources().getString(AnalyticsEvents.ratingHint3);
        ratingTexts[3] = context.getResources().getString(AnalyticsEvents.ratingHint4);
        ratingTexts[4] = context.getResources().getString(AnalyticsEvents.ratingHint5);
        ratingTexts[5] = context.getResources().getString(AnalyticsEvents.ratingHint6);
    }

    /**
     * Logs an analytics event whose value is "02" if the package is installed and "01" otherwise,
     * joined to the app id with '|'. An empty package name gives "01" without asking the package
     * service.
     */
    private void saveCommentFlag() {
        String isInstalled = "01";
        if (!TextUtils.isEmpty(packageName)) {
            PackageListService upgrade = InterfaceBusManager.callMethod(PackageListService.class);
            isInstalled = upgrade.isInstalled(packageName) ? "02" : "01";
        }
        int analyticsID = AnalyticsEvents.analyticsKeyRes;
        String analyticsKey = context.getString(analyticsID);
        String analyticsValue = isInstalled + "|" + appId;
        AnalyticsApi.logEventWithContext(context, analyticsKey, analyticsValue);
    }

    /**
     * Only whole ratings from 0 to 5, matched within 1e-7, have a text; any other value, such as
     * 2.5, returns null.
     */
    private String getRatingText(float rating) {
        int stringID;
        if (isRatingEqual(rating, 0)) {
            stringID = ValueConstants.firstValue;
        } else if (isRatingEqual(rating, 1)) {
            stringID = ValueConstants.secondValue;
        } else if (isRatingEqual(rating, 2)) {
            stringID = ValueConstants.thirdValue;
        } else if (isRatingEqual(rating, 3)) {
            stringID = ValueConstants.fourthValue;
        } else if (isRatingEqual(rating, 4)) {
            stringID = ValueConstants.fifthValue;
        } else if (isRatingEqual(rating, 5)) {
            stringID = ValueConstants.sixthValue;
        } else {
            return null;
        }
        return context.getString(stringID);
    }

    private static boolean isRatingEqual(float rating, int controlStore) {
        return Math.abs(rating - controlStore) < 1e-07F;
    }

    /**
     * A null rating, or a rating of 0, leaves the bar and title untouched.
     */
    private void applyRating() {
        // The Float is unboxed by the comparison with 0, so the null check must come first.
        // Updating the text and the bar needs a nonempty text and an attached bar; updating the
        // title needs only the title and the edit text.
        if (rating != null && rating != 0) {
            String ratingText = getRatingText(rating);
            if (!TextUtils.isEmpty(ratingText) && null != ratingBar) {
                view.onReport(ratingText);
                ratingBar.setRating(rating);
            }
            if (null != titleView && null != editText) {
                titleView.updateCommentLayoutStatus(editText.getText().toString(), rating);
            }

        }
    }

    private void submitComment(String comment) {
        // The rating sent is the bar's value cut to an int, or 0 when there is no bar; for
        // example, 3.5 stars becomes 3.
        AddCommentReqBeanJfas addCommentReqBean = new AddCommentReqBeanJfas(1, appId, "",
            null == ratingBar ? 0 : (int) ratingBar.getRating());
        addCommentReqBean.setContent_(comment);
        // A non-empty commentId turns the request into an update of that review.
        if (!TextUtils.isEmpty(commentId)) {
            addCommentReqBean.setUpdateReviewId_(commentId);
        }
        addCommentReqBean.setReviewAppVersion_(versionName);
        addCommentReqBean.setSource_("" + listId);
        IServerCallBack callback = new AddCommentCallBack(context, activity, titleView, 1);
        ServerAgent.invokeServer(addCommentReqBean, callback);
        // The draft cache is deleted as soon as the request is sent, before the server answers;
        // AddCommentCallBack receives the response.
        CommentsCacheDao.getInstance().deleteCache(appId, versionCode);
        submitted = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setRatingBar(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
        this.ratingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void setEditText(HwEditText editText) {
        this.editText = editText;
        this.editText.addTextChangedListener(this);
    }

    /**
     * Empty text deletes the cached draft. Otherwise the trimmed text is compared with
     * originalContent, so an unedited comment is not cached. The old entry is deleted before the
     * insert, so the new draft replaces it.
     */
    public void saveDraft() {
        String comment = null != editText ? editText.getText().toString() : "";
        if (TextUtils.isEmpty(comment)) {
            CommentsCacheDao.getInstance().deleteCache(appId, versionCode);
            return;
        }
        comment = comment.trim();
        if (!comment.equals(originalContent)) {
            if (!submitted) {
                // 缓存提交内容 + 增加 mVersionCode + 先删除原有的缓存
                CommentsCache cache = new CommentsCache();
                cache.setAppId_(appId);
                cache.setVersion_(versionCode);
                cache.setCachedComment_(SecureDataUtil.encrypt(comment));
                CommentsCacheDao.getInstance().deleteCache(appId, versionCode);
                CommentsCacheDao.getInstance().insertCache(cache);
            }
        }
    }

    public void initFromIntent(Intent intent) {
        // Set before the null-extras check, so the cursor move stays pending even when no extras
        // are given.
        pendingCursor = true;
        Bundle data = intent.getExtras();
        if (null == data) {
            return;
        }
        String installingPackageName = data.getString("APP_NAME");
        String dislike = data.getString("APP_ICON");

        /*获取传入的包名*/
        packageName = data.getString("PACKAGE_NAME");
        /*获取传入的appid*/
        appId = data.getString("APP_ID");
        /*获取传入的版本名*/
        versionName = data.getString("VERSION_NAME");
        /*获取传入的版本号*/
        versionCode = data.getString("VERSION_CODE");

        /*获取传入的评论内容*/
        content = data.getString("COMMENT_CONTENT");
        /*获取评论的评分*/
        rating = data.getFloat("COMMENT_RATING");
        /*获取传入的评论ID*/
        commentId = data.getString("COMMENT_ID");
        // getInt returns 0 when the key is absent; submitComment sends this value as the source
        // string.
        listId = data.getInt("LIST_ID");
        applyRating();
        view.onDelete(content);
        // Keeps the text exactly as passed in; saveDraft compares its trimmed input against this
        // value.
        originalContent = data.getString("COMMENT_CONTENT");
        view.onDislike(installingPackageName);
        view.onReply(dislike);
        SecureRandom random = new SecureRandom();
        // Picks one of the six hint strings at random, index 0 to 5 inclusive.
        int hintIndex = random.nextInt(6);
        view.onLike(ratingTexts[hintIndex]);
    }

    public void publish() {
        // Sets the title's layout status to false first, whether or not the submit then goes
        // through.
        if (titleView != null) {
            titleView.setCommentLayoutStatus(false);
        }
        saveCommentFlag();
        String input = null != editText ? editText.getText().toString() : "";
        String comment = "";
        if (!TextUtils.isEmpty(input)) {
            comment = input.trim();
        }
        // The trimmed text is the id the rate limiter compares. Any submit within 10 seconds is
        // refused, and the same text between 10 and 20 seconds later is also refused.
        if (CommentRateLimiter.isDuplicateSubmit(CommentRateLimiter.CommentAction.COMMENT_PUBLISH, comment)) {
            ToastManager.show(context.getString(AnalyticsEvents.publishBusy), 0);
            return;
        }
        submitComment(comment);
    }

    public void setTitleView(AddCommentTitle commentTitle) {
        titleView = commentTitle;
    }

    public void loadComment(String content, String id, String rating) {
        this.content = content;
        commentId = id;
        // A rating that does not parse is logged, and the previous rating is kept.
        if (!TextUtils.isEmpty(rating)) {
            try {
                this.rating = Float.parseFloat(rating);
            } catch (NumberFormatException e) {
                AppCommentType.INSTANCE.w("CommentViewControl", "rating value NumberFormatException, rating:"
                    + rating);
            }
        }
        applyRating();
        view.onDelete(this.content);
        // Moving the cursor here makes the pending move in onTextChanged unnecessary.
        if (!TextUtils.isEmpty(this.content) && editText != null) {
            editText.setSelection(this.content.length());
            pendingCursor = false;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        // Changes made in code, such as setRating in applyRating, are ignored here.
        if (!fromUser) {
            return;
        }
        String ratingText = getRatingText(rating);
        if (!TextUtils.isEmpty(ratingText)) {
            view.onReport(ratingText);
        }
        if (null != titleView && null != this.ratingBar && null != editText) {
            titleView.updateCommentLayoutStatus(editText.getText().toString(), this.ratingBar.getRating());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != titleView && null != ratingBar) {
            titleView.updateCommentLayoutStatus(s.toString(), ratingBar.getRating());
        }
        // Moves the cursor to the end once, on the first change that replaces existing characters
        // (before != 0) while the field holds text.
        if (pendingCursor && editText != null && !TextUtils.isEmpty(editText.getText()) && before != 0) {
            pendingCursor = false;
            editText.setSelection(editText.getText().length());
        }
    }
}
