package com.tortetia.litegames;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorRes;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;

public abstract class BaseTitleTab {

    private View contentView;

    protected LayoutInflater inflater;

    protected Activity activity;

    protected BaseTitleBean titleBean;

    protected SpinnerItemListener callback;

    /**
     * Private so that every subclass must supply an activity and bean.
     */
    private BaseTitleTab() {}

    /**
     * basic info when tab layout created.
     *
     * @param bean BaseTitleBean
     */
    public BaseTitleTab(Activity activity, BaseTitleBean bean) {
        init(activity, bean);
    }

    private void init(Activity activity, BaseTitleBean bean) {
        this.activity = activity;
        this.titleBean = bean;
        this.inflater = LayoutInflater.from(activity);
        // Runs from the constructor, before subclass field initializers, so createContentView may
        // only rely on activity, titleBean and inflater.
        contentView = createContentView();
    }

    public BaseTitleBean getTitleBean() {
        return this.titleBean;
    }

    /**
     * get tab name.
     *
     * @return tab name.
     */
    public abstract String getTabName();

    /**
     * 得到ContentView内容。
     *
     * @return ContentView实例
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * check if content view is created.
     * 
     * @return contentView != null
     */
    public boolean hasContentView() {
        // False when createContentView returned null.
        return (contentView != null);
    }

    /**
     * create all titleBean content here.
     *
     * @return root view
     */
    protected abstract View createContentView();

    /**
     * refresh content view by titleBean data.
     */
    protected abstract void refreshView();

    public void onResume() {}

    public void onHide() {}

    public void onPause() {}

    public void onDestroy() {}

    public enum TabState {
        TAB_SELECTED,
        TAB_UNSELECTED
    }

    /**
     * called when the tab state changes.
     */
    public void onTabStateChanged(TabState state) {
    }

    /**
     * update with new titleBean.
     * 
     * @param newTitleBean
     */
    public void updateTitleBean(BaseTitleBean newTitleBean) {
        // The bean is replaced before refreshView runs, so the refresh sees the new data.
        this.titleBean = newTitleBean;
        refreshView();
    }

    /**
     * set the colors of status bar and navigation bar.
     * 
     * @param statusColor Status bar color id.
     * @param navigationColor Navigationbar color id.
     */
    protected void setStatusBarColor(@ColorRes int statusColor, @ColorRes int navigationColor) {
        // Takes color resource ids, not color values.
        WindowUiUtils.setBarColors(activity, statusColor, navigationColor);
    }

    /**
     * set content view callback.
     * 
     * @param callback SpinnerItemListener
     */
    public void setCallback(SpinnerItemListener callback) {
        // Stays null until set; subclasses must check it before use.
        this.callback = callback;
    }

    /**
     * called when the size changes.
     * 
     * @param w the width
     * @param h the height
     */
    public void onSizeChanged(int w, int h) {
    }

    /**
     * called when the list under the title scrolls: offset is how far the first item has
     * scrolled above the top and height that item's height, or (1, -1) once it is past.
     */
    public void onScrollChanged(int offset, int height) {
    }
}
