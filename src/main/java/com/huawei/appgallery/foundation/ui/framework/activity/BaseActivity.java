/*
 * Adds a custom title bar to AbstractBaseActivity. initTitle builds a "back_title" title through
 * TitleRegister and places its view in the layout's R.id.title container, and later setTitle calls
 * push the new name into that title's bean. It also passes non-menu keys to ActivityBackUtil and
 * asks LoginReportManager to report on each resume.
 */
package com.huawei.appgallery.foundation.ui.framework.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tortetia.litegames.TitleRegister;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.tortetia.litegames.BaseTitleTab;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.tortetia.litegames.ActivityBackUtil;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.loginreport.LoginReportManager;

/**
 * 带标题栏的Activity抽象基类
 *
 */
public abstract class BaseActivity<T extends Protocol> extends AbstractBaseActivity<T> {

    private static final String TAG = "BaseActivity";
    private BaseTitleTab mTitle;

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        setCustomTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setCustomTitle(title);
    }

    /**
     * Does nothing until initTitle has built the title, or when the title has no bean, so setTitle
     * before initTitle changes only the window title.
     */
    private void setCustomTitle(CharSequence detailName) {
        if (mTitle == null || detailName == null) {
            return;
        }
        BaseTitleBean titleBean = mTitle.getTitleBean();
        if (titleBean == null) {
            return;
        }
        titleBean.setName_(detailName.toString());
        mTitle.updateTitleBean(titleBean);
    }

    protected BaseTitleTab createTitle(String name_) {
        BaseTitleBean titleBean = new BaseTitleBean();
        titleBean.setName_(name_);

        TitleBeanHolder titleInfo = new TitleBeanHolder();
        titleInfo.setTitleBean(titleBean);
        titleInfo.setTitleType("back_title");

        return TitleRegister.createTitle(this, titleInfo);
    }

    /**
     * Needs content already set, since it looks up R.id.title; nothing happens unless that view is
     * a ViewGroup. Each call builds a new title and adds another view.
     */
    protected void initTitle(String name) {
        View view = findViewById(R.id.title);
        if (view instanceof ViewGroup) {
            ViewGroup titleLayout = (ViewGroup) view;
            mTitle = createTitle(name);
            View mTitleView = mTitle.getContentView();
            // The container is made visible only when the title supplies a content view.
            if (mTitleView != null) {
                titleLayout.setVisibility(View.VISIBLE);
                titleLayout.addView(mTitleView);
            }
        }
    }

    /**
     * 拦截菜单键，其余按键先处理返回打开方应用
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            HiAppLog.i(TAG, getClass().getSimpleName() + ", event.getKeyCode() == KeyEvent.KEYCODE_MENU");
            result = true;
        } else {
            // The back utility runs first and its result is ignored; the return value always comes
            // from the parent's onKeyDown.
            ActivityBackUtil.onBackKeyPressed(keyCode, event, this);
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the parent's onResume has done user-info inspection or auto-login.
        LoginReportManager.getInstance().reportIfNeeded(this);
    }
}
