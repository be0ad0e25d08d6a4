/*
 * Abstract base for list-editing screens, built around a subclass-supplied delegate and list
 * fragment. onCreate stores the protocol in config; setupContent then builds the delegate from it,
 * inflates the delegate's layout, styles the window, restores the menu layout, shows the fragment
 * and finally hands the fragment and root view to the delegate. Once setupContent has run, touches
 * and the back key are forwarded to the delegate. When the task fragment's first page completes,
 * onCompleted shows or hides the menu layout and sets the title. Menu visibility survives
 * recreation through the "menu_layout_visible" bundle key.
 */
package com.huawei.litegames;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.tortetia.litegames.R;
import com.tortetia.litegames.MyAppCardProvider;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.BaseUiDelegate;
import com.tortetia.litegames.StatusBarStyler;

import java.util.List;

/**
 * 编辑列表类页面activity
 *
 */
public abstract class EditListBaseActivity<T extends Protocol> extends BaseActivity<T> implements
        MyAppCardProvider, TaskFragment.ExecuteListener {
    /**
     * Null until initMenuLayout runs, and stays null if the layout has no menu_layout view; every
     * use below checks for null first.
     */
    private View menuLayout;
    protected BaseUiDelegate controller;
    /**
     * Assigned in onCreate before super.onCreate, so it is set by the time setupContent reads it.
     */
    protected T config;

    /**
     * Method: resetStatusBar
     * Description: initialize the status bar
     */
    private void resetStatusBar() {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.appgallery_color_background));
        StatusBarStyler.changeStatusBarColor(this, R.color.appgallery_color_appbar_bg, R.color.appgallery_color_toolbar_bg);
    }

    protected abstract BaseUiDelegate createController(T t);

    /**
     * 应用列表具体fragment
     * @param t 协议内容
     * @param title 标题
     * @return fragment
     */
    protected abstract Fragment createFragment(T t, String title);

    /**
     * 返回显示fragment时使用的标识
     * @return fragment标识
     */
    protected abstract String getFragmentTag();

    /**
     * 获取menu弹窗
     * @param savedInstanceState bundle
     */
    public void initMenuLayout(Bundle savedInstanceState) {
        this.menuLayout = findViewById(R.id.menu_layout);
        if (savedInstanceState != null) {
            // When the key is missing, the default 8 (View.GONE) hides the menu; with no saved
            // bundle the layout keeps its inflated visibility.
            this.menuLayout.setVisibility(savedInstanceState.getInt("menu_layout_visible", 8));
        }
    }

    /**
     * Method: initView
     * 页面初始化
     */
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        T t = this.config;
        // The delegate has to come first, because the layout id, the fragment tag and later touch and
        // back-key handling all come from it.
        this.controller = createController(t);
        // Inflated with a null parent, then set as the whole content view, so the delegate's
        // layout id decides the screen.
        View rootView = LayoutInflater.from(this).inflate(this.controller.getLayoutId(), null);
        setContentView(rootView);
        resetStatusBar();
        hideActionBar(this.config);
        initMenuLayout(savedInstanceState);
        // The delegate's fragment tag is passed as the title argument; showListFragment later uses
        // this activity's getFragmentTag for the transaction.
        Fragment app_list_fragment = createFragment(this.config, this.controller.getFragmentTag());
        // A null fragment ends the activity before it is shown or bound, so the delegate never
        // gets onPostCreate, bindFragment or initView.
        if (app_list_fragment == null) {
            AppLogger2.logWarning("EditListBaseActivity", "fragment is null");
            finish();
            return;
        }
        showListFragment(app_list_fragment);
        BaseUiDelegate editDelegate = this.controller;
        // The delegate runs its post-create step before it gets the fragment and binds the root
        // view.
        editDelegate.onPostCreate(savedInstanceState);
        editDelegate.bindFragment(app_list_fragment);
        editDelegate.initView(rootView);
    }

    /**
     * onCompleted passes 8 (View.GONE) or 0 (View.VISIBLE); the call is skipped silently when no
     * menu layout was found.
     */
    protected void setMenuLayoutVisibility(int visibility) {
        View view = this.menuLayout;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 刷新ui
     * @param t 协议
     */
    protected void hideActionBar(T t) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * 初始化应用列表fragment
     */
    protected void showListFragment(Fragment fragment) {
        // Only a TaskFragment is shown, into app_detail_container. Any other fragment is just
        // logged and never attached, although setupContent still binds it to the delegate.
        if (fragment instanceof TaskFragment) {
            ((TaskFragment) fragment).show(getSupportFragmentManager(), R.id.app_detail_container, getFragmentTag());
            return;
        }
        AppLogger2.logWarning("EditListBaseActivity", "myAppListFragment is not instanceof TaskFragment");
    }

    /**
     * 分发触屏事件
     * @param motionEvent 触屏事件
     * @return 是否分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Every touch reaches the delegate before normal dispatch, and its result is ignored. The
        // delegate must exist by then, because it is only created in setupContent.
        this.controller.handleTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * onCreate，获取协议
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.config = getProtocol();
        super.onCreate(savedInstanceState);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is consumed by returning true after the delegate's finishActivity, so the default
        // back handling does not run; every other key goes to the base class.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        this.controller.finishActivity();
        return true;
    }

    /**
     * 保存状态
     * @param outState bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.menuLayout != null) {
            // Written only when the menu view exists; initMenuLayout reads the same key back on
            // recreation.
            outState.putInt("menu_layout_visible", this.menuLayout.getVisibility());
        }
    }

    /**
     * 处理网络请求返回
     * @return 状况
     */
    @Override
    public boolean onCompleted(TaskFragment taskFragment, TaskFragment.ResultPair result) {
        // Assumes the task's request is a BaseDetailRequest, otherwise the cast throws. Only page
        // 1 changes the menu or title; later pages return false and leave the UI alone.
        BaseDetailRequest baseDetailRequest = (BaseDetailRequest) result.request;
        if (baseDetailRequest.getReqPageNum_() != 1) {
            return false;
        }
        BaseDetailResponse baseDetailResponse = (BaseDetailResponse) result.response;
        // A null, failed or empty response hides the menu and returns false. For example, a
        // successful response with an empty layout list ends here.
        if (baseDetailResponse == null || !baseDetailResponse.isResponseSucc() || ListUtils.isEmpty(baseDetailResponse.getLayoutData_())) {
            setMenuLayoutVisibility(8);
            return false;
        }
        // If the first layout entry is not a LayoutData, the menu is shown and the response name
        // becomes the title without looking at any data list.
        if (baseDetailResponse.getLayoutData_().size() <= 0 || !(baseDetailResponse.getLayoutData_().get(0) instanceof BaseDetailResponse.LayoutData)) {
            setMenuLayoutVisibility(0);
            setTitle(baseDetailResponse.getName_());
            return true;
        }
        BaseDetailResponse.LayoutData layoutData = (BaseDetailResponse.LayoutData) baseDetailResponse.getLayoutData_().get(0);
        // A first LayoutData whose data list is null or empty hides the menu; one with at least
        // one item shows it and sets the title.
        if (layoutData.getDataList() == null || layoutData.getDataList().size() == 0) {
            setMenuLayoutVisibility(8);
            return false;
        }
        setMenuLayoutVisibility(0);
        setTitle(baseDetailResponse.getName_());
        return true;
    }
    /**
     * No extra parameters are added to the requests.
     */
    @Override
    public void onPrepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> list) {
    }
}
