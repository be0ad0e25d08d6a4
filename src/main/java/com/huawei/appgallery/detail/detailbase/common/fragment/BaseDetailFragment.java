package com.huawei.appgallery.detail.detailbase.common.fragment;

import com.huawei.appgallery.detail.detailbase.basecard.DetailColumnTabBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;

import java.util.List;

/**
 * 所有详情页中列表的基类 主要定义一些特定的接口方法
 */
public abstract class BaseDetailFragment extends TaskFragment {

    /**
     * Column tabs count as visible until setColumnTabsVisible(false) is called.
     */
    private boolean columnTabsVisible = true;

    private boolean mJump;

    public boolean getColumnTabsVisible() {
        return columnTabsVisible;
    }

    public void setColumnTabsVisible(boolean columnTabsVisible) {
        this.columnTabsVisible = columnTabsVisible;
    }

    /**
     * Set by the download card: false while a download waits, runs or is paused, true once the app
     * can be downloaded or installed.
     */
    public void setmJump(boolean jump) {
        this.mJump = jump;
    }

    public abstract int getColumnTabCount();

    public abstract List<DetailColumnTabBean> getColumnTabs();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
