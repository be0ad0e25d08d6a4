/*
 * Shows the replies to one comment in a list fragment, with a reply input bar below it whose
 * visibility follows the fragment's load results. The fragment calls back through
 * ReplyStateListener. Each callback updates loadState or inputState and then calls
 * updateReplyVisibility, which decides whether the bar shows and whether focus and the keyboard
 * are requested. inputState is 0 after a submit hides the bar, 1 when the bar is shown, and 2 when
 * the bar is shown with focus. loadState is 1 after a successful load and 0 otherwise. Both are
 * saved in onSaveInstanceState and read back in onCreate, so a re-created activity shows the bar
 * as it was.
 */
package com.huawei.appgallery.appcomment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.appcomment.api.ICommentReplyActivityProtocol;
import com.huawei.appgallery.appcomment.ui.view.PublishReplyView;
import com.huawei.appgallery.appcomment.ui.view.ReplyEditText;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.ColorResIds;
import com.tortetia.litegames.LayoutRes2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.UiHelper;

import java.util.Locale;

@ActivityDefine(alias = "appcomment_reply_activity", protocol = ICommentReplyActivityProtocol.class)
public class AppCommentReplyActivity extends BaseActivity
        implements PublishReplyView.ReplyCommitListener, AppReplyFragment.ReplyStateListener {

    /**
     * Id of the comment whose replies are shown. It is read from the launch protocol or the saved
     * bundle, and an empty id makes onCreate finish the activity.
     */
    private String commentId = "";

    private String replyId = "";

    private String replyUserName = "";

    /**
     * True until the first updateReplyVisibility call made while loadState is nonzero. That call
     * takes the first-show branch and clears it. A restored activity starts with it false, so it
     * goes straight to the later branch.
     */
    private boolean norReplyViewShow = true;

    public boolean needRestore = true;

    /**
     * Set only by onLoadSucceeded. In the first-show branch it makes the bar appear in state 1,
     * without focus.
     */
    private boolean appComDetailLoadOver = false;

    private PublishReplyView replyView;

    private ReplyEditText replyEditText;

    private int inputState;

    private int loadState;

    private ActivityModuleDelegate appCmmtReplyActDlg = ActivityModuleDelegate.create(this);

    /**
     * Finds the activity that hosts replyView and makes its window keep the keyboard hidden.
     * onRestart uses this when the bar is gone.
     */
    private void softInputHidden() {
        if (this.replyView == null) {
            return;
        }
        Activity activity = ActivityUtil.findActivity(this.replyView.getContext());
        if ((activity != null) && (activity.getWindow() != null)) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }
    }

    /**
     * Applies soft input mode value 21 to the hosting window. updateReplyVisibility calls it just
     * before it focuses the edit text.
     */
    private void softInputVisiable() {
        if (this.replyView == null) {
            return;
        }
        Activity activity = ActivityUtil.findActivity(this.replyView.getContext());
        if ((activity != null) && (activity.getWindow() != null)) {
            activity.getWindow().setSoftInputMode(21);

        }
    }

    /**
     * dispatchCompleted calls onLoadSucceeded before this, so the first-show branch has already
     * run. State 2 then takes the later branch, which shows the bar, focuses it and raises the
     * keyboard. After that the state drops to 1, so later updates or restores show the bar without
     * raising the keyboard again.
     */
    @Override
    public void onReplyInputReady() {
        setInputStateEdit();
        updateReplyVisibility();
        this.inputState = 1;
    }

    /**
     * Used for the back key and when the fragment's list stops scrolling. If the bar is visible,
     * onPrepareSubmit hides the keyboard and the bar and sets inputState to 0. It returns whether
     * the bar was visible.
     */
    public boolean hideReplyIfVisible() {

        boolean ret = this.replyView.getVisibility() == View.VISIBLE;
        if (ret) {
            onPrepareSubmit();
        }
        return ret;
    }

    /**
     * Copies the reply target into the fields and into replyView. A null or empty replyId becomes
     * "" on the view. An empty user name leaves the view's hint and user name as they were.
     */
    public void restoreReplyTarget(String replyId, String replyUserName) {
        this.replyId = replyId;
        this.replyUserName = replyUserName;
        this.replyView.setCommentId(this.commentId);
        if (!TextUtils.isEmpty(replyId)) {
            this.replyView.setReplyId(replyId);
        } else {
            this.replyView.setReplyId("");
        }
        if (!TextUtils.isEmpty(replyUserName)) {
            String replyTo = replyView.getContext().getString(AnalyticsEvents.reply_to_user_hint);
            // The hint resource is a format string that takes the user name as its one argument.
            // Locale.ENGLISH keeps the formatting independent of the device locale.
            replyTo = String.format(Locale.ENGLISH, replyTo,
                    new Object[]{replyUserName});
            this.replyView.setContentHint(replyTo);
            this.replyView.setUserName(replyUserName);
        }
    }

    public void setInputStateEdit() {
        this.inputState = 2;
    }

    @Override
    public void onLoadFailed() {
        this.loadState = 0;

        updateReplyVisibility();
    }

    /**
     * loadState 0 always hides the bar. Otherwise the first call, which clears norReplyViewShow,
     * decides the initial display, and later calls follow inputState. For example, on the first
     * successful load, loadState is 1, appComDetailLoadOver is true and the flag is true, so the
     * bar shows and inputState becomes 1.
     */
    public void updateReplyVisibility() {
        if (this.loadState == 0) {
            this.replyView.setVisibility(View.GONE);
            return;
        }
        if (this.norReplyViewShow) {
            this.norReplyViewShow = false;
            if (this.appComDetailLoadOver) {
                this.replyView.setVisibility(View.VISIBLE);
                this.inputState = 1;
                return;
            }

            if (1 == this.inputState) {
                this.replyView.setVisibility(View.VISIBLE);
                return;
            }
            // Unlike the later branch, state 2 here requests focus but does not call
            // UiHelper.showSoftInput.
            if (2 == this.inputState) {
                this.replyView.setVisibility(View.VISIBLE);
                softInputVisiable();
                this.replyEditText.setFocusableInTouchMode(true);
                this.replyEditText.requestFocus();
            }
            return;
        }

        // State 2 also asks UiHelper to show the keyboard for the edit text. State 0 leaves the
        // bar's visibility as it is.
        if (2 == this.inputState) {
            this.replyView.setVisibility(View.VISIBLE);
            softInputVisiable();
            this.replyEditText.setFocusableInTouchMode(true);
            this.replyEditText.requestFocus();
            UiHelper.showSoftInput(this, this.replyEditText);
            return;
        }

        if (1 == this.inputState) {
            this.replyView.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Sends a local broadcast carrying the comment id. AppReplyFragment's receiver listens for
     * this action and reloads when the id matches its own.
     */
    @Override
    public void onReviewAdded(String commentid) {
        Intent intent = new Intent("com.huawei.appmarket.service.broadcast.CommentReplyAdded");
        intent.putExtra("ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID", commentid);
        LocalBroadcastManager.getInstance(this.replyView.getContext()).sendBroadcast(intent);
    }

    @Override
    public void onPrepareSubmit() {

        // The keyboard is hidden only while the input method is active. The bar is then removed
        // and inputState reset to 0 either way.
        InputMethodManager imr = (InputMethodManager) this.replyView.getContext().getSystemService("input_method");
        if (imr.isActive()) {
            imr.hideSoftInputFromWindow(this.replyEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        this.replyView.setVisibility(View.GONE);
        this.inputState = 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = LayoutInflater.from(this).inflate(LayoutRes2.app_comment_reply_activity, null);
        setContentView(view);
        this.replyView = ((PublishReplyView) view.findViewById(ResourceIds19.publish_reply_view));
        this.replyView.setOnReplyCommitClickListener(this);
        this.replyEditText = this.replyView.getContent();

        this.initTitle(getString(AnalyticsEvents.reply_page_title));

        getWindow().getDecorView().setBackgroundColor(getResources().getColor(ColorResIds.reply_page_background));
        // A null bundle means a fresh start, so the target comment comes from the launch protocol.
        // A missing protocol or an empty comment id ends the activity before any fragment is
        // added.
        if (bundle == null) {
            ICommentReplyActivityProtocol protocol = (ICommentReplyActivityProtocol) this.appCmmtReplyActDlg.getProtocol();

            if (protocol == null) {
                finish();
                return;
            }
            this.commentId = protocol.getId();
            int position = protocol.getPosition();
            this.replyId = protocol.getReplyId();
            boolean isFromComment = protocol.getFromComment();

            if (TextUtils.isEmpty(this.commentId)) {
                finish();
            } else {
                AppReplyFragment fragment = new AppReplyFragment();
                Bundle args = new Bundle();
                args.putString("commentid", this.commentId);
                args.putInt("position", position);
                args.putString("replyid", this.replyId);
                args.putBoolean("is_from_comment", isFromComment);
                fragment.setArguments(args);
                // The activity registers itself as the fragment's listener, so load results and
                // the empty-list signal reach this class.
                fragment.setReplyListener(this);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(ResourceIds19.reply_fragment_container, fragment, "AppDetailReply");
                // commitAllowingStateLoss lets the commit go through even if state has already
                // been saved.
                transaction.commitAllowingStateLoss();
            }


        } else {
            // Restore path. The keys must match those written in onSaveInstanceState.
            // norReplyViewShow is cleared so that updateReplyVisibility uses the later branch,
            // which raises the keyboard again if state 2 was saved.
            this.commentId = bundle.getString("currently_comment_id");

            this.loadState = bundle.getInt("currently_load_states");

            this.inputState = bundle.getInt("currently_input_states");

            this.replyId = bundle.getString("currently_reply_id");

            this.replyUserName = bundle.getString("currently_reply_user");


            this.norReplyViewShow = false;
            this.needRestore = false;

            restoreReplyTarget(this.replyId, this.replyUserName);
            updateReplyVisibility();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press, with repeat count 0, hides the bar. The event still goes to super,
        // so hiding the bar does not consume the back press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            hideReplyIfVisible();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button closes the page.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning to the page while the bar is gone keeps the keyboard from popping up.
        if (this.replyView.getVisibility() == View.GONE) {

            softInputHidden();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currently_comment_id", this.commentId);

        outState.putInt("currently_load_states", this.loadState);

        outState.putInt("currently_input_states", this.inputState);

        outState.putString("currently_reply_id", this.replyId);

        outState.putString("currently_reply_user", this.replyUserName);
    }

    /**
     * appComDetailLoadOver is set before the update so that the first-show branch shows the bar in
     * state 1.
     */
    @Override
    public void onLoadSucceeded() {
        this.loadState = 1;
        this.appComDetailLoadOver = true;

        updateReplyVisibility();
    }

}
