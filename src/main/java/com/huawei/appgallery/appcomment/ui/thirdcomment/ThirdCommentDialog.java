/*
 * Runs a two-step rating dialog for another app, driven by dialogState. onCreateDialog builds an
 * invitation page with the app icon and title, plus listeners for the buttons, rating bar and
 * keys. switchToScoreState turns that page into a score page, and jumpToComment or publishScore
 * then either open the full comment editor or send the star rating to the server. Button clicks
 * keep the dialog open, or let it close, by toggling the platform's internal showing flag through
 * reflection. Outcomes reach the caller through a ProgressListener, normally the
 * ThirdDialogResultActivity that hosts the dialog.
 */
package com.huawei.appgallery.appcomment.ui.thirdcomment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.appcomment.api.CommentInfo;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentReqBeanJfas;
import com.huawei.appgallery.appcomment.impl.control.AddThirdCommentCallBack;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CommentPublisher;
import com.tortetia.litegames.ResourcesProvider;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ProgressListener;
import com.tortetia.litegames.ReportHelper3;
import com.tortetia.litegames.ResourceAccessor;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ThirdCommentDialogClickListener;
import com.tortetia.litegames.ThirdCommentKeyListener;
import com.tortetia.litegames.ThirdCommentRatingListener;
import com.tortetia.litegames.ToastManager;

import java.lang.reflect.Field;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Pop a dialog if the user want comment third application.
 */
public class ThirdCommentDialog extends BaseAlertDialogEx
{
    private ImageView appIconView;

    private TextView titleView;

    private TextView subtitleView;

    private RatingBar ratingBar;

    /**
     * The dialog state, 1 after the dialog is created, 2 after switching to the score page,
     * 0 after jumping to the comment page.
     */
    private int dialogState = 0;

    private String appName;

    private String appIcon;

    private String packageName;

    private String appId;

    private String versionName;

    private String versionCode;

    private String commentId;

    private String commentContent = null;

    /**
     * Boxed so it can be null until readArguments sets it; Bundle.getFloat yields 0.0 when
     * COMMENT_RATING is absent.
     */
    private Float commentRating = null;

    /**
     * Rating captured when the score page opens; isRatingChanged compares the current rating
     * against it.
     */
    private float initialRating = (float) 0.0;

    private int listId;

    public boolean jumpedToComment = false;

    private boolean commentSuccess = false;

    private ProgressListener resultListener;

    /**
     * Every view field the other methods use is looked up here, so switchToScoreState,
     * getCurrentRating and onStart depend on this having run through onCreateDialog. The button,
     * rating and key listeners are each given this dialog.
     */
    private Dialog createDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(LayoutRes2.dialogLayout, null);
        applyDialogPadding(dialogView);

        appIconView = dialogView.findViewById(ResourceIds19.dialogAppIconId);
        titleView = dialogView.findViewById(ResourceIds19.dialogTitleId);
        subtitleView = dialogView.findViewById(ResourceIds19.dialogSubtitleId);
        ratingBar = dialogView.findViewById(ResourceIds19.dialogRatingBarId);

        ImageUtils2.loadImageWithIconName(appIconView, appIcon, "app_default_icon");
        String title = getActivity().getString(AnalyticsEvents.thirdCommentTitle, appName);
        titleView.setText(title);
        ResourceAccessor resourceAccessor = ResourcesProvider.create(getActivity(), getActivity().getResources());
        String subtitle = getActivity().getString(AnalyticsEvents.thirdCommentSubtitle, resourceAccessor.getString(AnalyticsEvents.storeAppName));
        subtitleView.setText(subtitle);

        builder.setView(dialogView);
        ThirdCommentDialogClickListener dialogClickListener = new ThirdCommentDialogClickListener(this);
        builder.setPositiveButton(AnalyticsEvents.positiveButton, dialogClickListener);
        builder.setNegativeButton(AnalyticsEvents.negativeButton, dialogClickListener);
        // Marks the invitation page; publishScore uses state 1 to choose the server call that
        // reports through AddThirdCommentCallBack.
        dialogState = 1;
        ratingBar.setOnRatingBarChangeListener(new ThirdCommentRatingListener(this));

        builder.setOnKeyListener(new ThirdCommentKeyListener(this));
        Dialog dialog = builder.create();
        CutoutUtils.addNotchFlag(dialog.getWindow());
        return dialog;
    }

    private void applyDialogPadding(final View contentView)
    {
        // Any failure while finding the activity or reading the padding is logged, and the view
        // keeps its inflated padding; on success, the bottom padding is set to 0.
        try
        {
            Activity activity = ActivityUtil.findActivity(contentView.getContext());
            if (activity != null)
            {
                int padding = DialogUtil.getDialogPadding(activity);
                contentView.setPadding(padding, padding, padding, 0);
            }
        }
        catch (Exception exception)
        {
            AppCommentType.INSTANCE.e("ThirdCommentDialog", exception.toString());
        }
    }

    public void switchToScoreState()
    {
        // Returns quietly if the dialog has not been created yet; once it exists, both buttons are
        // used without null checks.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null)
        {
            return;
        }
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        String title = getActivity().getString(AnalyticsEvents.scoreTitle);
        titleView.setText(title);

        String subtitle = getActivity().getString(AnalyticsEvents.scoreSubtitle);
        subtitleView.setText(subtitle);

        String positiveText = getActivity().getString(AnalyticsEvents.positiveScoreButton);
        positiveButton.setText(positiveText);

        String negativeText = getActivity().getString(AnalyticsEvents.negativeScoreButton);
        negativeButton.setText(negativeText);

        // The current rating becomes the baseline: a rating of 3.0 here makes isRatingChanged
        // return false until the user moves the bar off 3.0.
        initialRating = getCurrentRating();
        dialogState = 2;
        setShowingState(false);
        // Reports that the score page was shown, keyed by appId.
        reportScoreEvent("score/2");
    }

    /**
     * Sets the dialog's internal showing flag by reflection.
     *
     * @param showDialog keeps the dialog open when a button is clicked if the {@code showDialog} is {@code true},
     *          or lets the dialog be dismissed when the {@code showDialog} is {@code false}
     */
    public void setShowingState(boolean showDialog)
    {
        try
        {
            AlertDialog mDialog = (AlertDialog) getDialog();
            // Looks up mShowing only on the direct superclass of the runtime dialog class. If that
            // class does not declare the field, a NoSuchFieldException is logged as a warning and
            // the dialog's behavior is left unchanged.
            if (mDialog != null && mDialog.getClass().getSuperclass() != null)
            {
                Field field = mDialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // The field receives the inverse of the argument, so showDialog true writes false.
                field.set(mDialog, !showDialog);
            }
        }
        catch (SecurityException e)
        {
            AppCommentType.INSTANCE.w("ThirdCommentDialog", "changeDismissStatus:" + e.toString());

        }
        catch (IllegalArgumentException e)
        {
            AppCommentType.INSTANCE.w("ThirdCommentDialog", "changeDismissStatus:" + e.toString());
        }
        catch (NoSuchFieldException e)
        {
            AppCommentType.INSTANCE.w("ThirdCommentDialog", "changeDismissStatus:" + e.toString());
        }
        catch (IllegalAccessException e)
        {
            AppCommentType.INSTANCE.w("ThirdCommentDialog", "changeDismissStatus:" + e.toString());
        }
    }

    public void readArguments(Bundle bundle)
    {
        if (bundle == null)
        {
            return;
        }
        appName = bundle.getString("APP_NAME");
        appIcon = bundle.getString("APP_ICON");
        packageName = bundle.getString("PACKAGE_NAME");
        appId = bundle.getString("APP_ID");
        versionName = bundle.getString("VERSION_NAME");
        versionCode = bundle.getString("VERSION_CODE");
        commentId = bundle.getString("COMMENT_ID");
        commentContent = bundle.getString("COMMENT_CONTENT");
        // Missing string keys give null, and a missing LIST_ID gives 0.
        commentRating = bundle.getFloat("COMMENT_RATING");
        listId = bundle.getInt("LIST_ID");
    }

    public ProgressListener getResultListener()
    {
        // Falls back to a new ThirdDialogResultActivity instance only when no listener was set.
        // ThirdDialogResultActivity normally sets itself through setResultListener before showing
        // the dialog.
        if (resultListener == null)
        {
            resultListener = new ThirdDialogResultActivity();
        }
        return resultListener;
    }

    public int getDialogState()
    {
        return dialogState;
    }

    public boolean isJumpedToComment()
    {
        return jumpedToComment;
    }

    public float getCurrentRating()
    {
        if (ratingBar != null)
        {
            return ratingBar.getRating();
        }
        return 0;
    }

    public boolean isRatingChanged()
    {
        // Counts as equal within 1e-7: with a baseline of 3.0, a current rating of 3.0 gives false
        // and 3.5 gives true.
        return (!(Math.abs(getCurrentRating() - initialRating) < 1.0E-7f));
    }

    public void jumpToComment()
    {
        // Without a network, a toast is shown and the dialog is kept open so the user can retry.
        if (!DeviceStateKit.isNetworkConnected(getActivity()))
        {
            ToastManager.show(getString(AnalyticsEvents.networkUnavailable), Toast.LENGTH_SHORT);
            setShowingState(true);
        }
        else
        {
            AppCommentType.INSTANCE.i("ThirdCommentDialog", "Jump to CommentActivity");
            // Sets state 0, lets the dialog close and reports score/4 first. Only then is the
            // current rating captured and the comment editor opened through CommentPublisher with
            // the dialog's arguments.
            setDialogState(0);
            setShowingState(false);
            reportScoreEvent("score/4");
            commentRating = getCurrentRating();
            CommentInfo.CommentInfoBuilder commentInfoBuilder = new CommentInfo.CommentInfoBuilder();
            commentInfoBuilder.setCommentId(appName);
            commentInfoBuilder.setUserId(appId);
            commentInfoBuilder.setAppId(appIcon);
            commentInfoBuilder.setNickName(packageName);
            commentInfoBuilder.setContent(versionCode);
            commentInfoBuilder.setReplyId(String.valueOf(commentRating));
            commentInfoBuilder.setDetailAppId(commentContent);
            commentInfoBuilder.setUserName(commentId);
            commentInfoBuilder.setLiked(listId);
            CommentPublisher commentPublisher = new CommentPublisher();
            commentPublisher.setInterruptible(true);
            commentPublisher.show(getActivity(), commentInfoBuilder.build());
        }
    }

    public void publishScore()
    {
        if (!DeviceStateKit.isNetworkConnected(getActivity()))
        {
            ToastManager.show(getString(AnalyticsEvents.networkUnavailable), Toast.LENGTH_SHORT);
            setShowingState(true);
        }
        else
        {
            AppCommentType.INSTANCE.i("ThirdCommentDialog", "publish the score of third app");
            // Builds an add-comment request with type 1, the app id, empty text and the star
            // rating cut to an int. For example, 3.5 stars sends 3, and a missing rating bar sends
            // 0.
            AddCommentReqBeanJfas addCommentReqBean = new AddCommentReqBeanJfas(1, appId, "", ratingBar != null ? (int) ratingBar.getRating() : 0);
            // A non-empty commentId turns the request into an update of that existing review.
            if (!TextUtils.isEmpty(commentId))
            {
                addCommentReqBean.setUpdateReviewId_(commentId);
            }
            addCommentReqBean.setReviewAppVersion_(versionName);
            // listId is sent as its decimal string, e.g. 7 becomes "7".
            addCommentReqBean.setSource_("" + listId);
            // On the invitation page, the response goes to AddThirdCommentCallBack. On the score
            // page, the request is sent without a callback and result 102 is reported to the
            // listener at once, which finishes the host when that listener is
            // ThirdDialogResultActivity. In state 0, nothing is sent.
            if (dialogState == 1)
            {
                ServerAgent.invokeServer(addCommentReqBean, new AddThirdCommentCallBack(this));
            }
            else if (dialogState == 2)
            {
                ServerAgent.invokeServer(addCommentReqBean, null);
                reportScoreEvent("score/3");
                getResultListener().onProgress(102);
            }
        }
    }

    public void setResultListener(ProgressListener progressListener)
    {
        resultListener = progressListener;
    }

    public void setDialogState(int state)
    {
        dialogState = state;
    }

    public void setJumpedToComment(boolean jumpedToComment)
    {
        this.jumpedToComment = jumpedToComment;
    }

    public void setCommentSuccess(boolean commentSuccess)
    {
        this.commentSuccess = commentSuccess;
    }

    public void reportScoreEvent(String path)
    {
        ReportHelper3.reportAction(getActivity(), appId, path);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        return createDialog();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs each time the dialog starts. Only when the rating bar exists and reads 0 is the
        // positive button dimmed to 38% opacity and made unclickable; any non-zero rating leaves
        // the button as built.
        if (ratingBar == null || ratingBar.getRating() != 0)
        {
            return;
        }
        AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setAlpha((float) 0.38);
        positiveButton.setClickable(false);
    }
}
