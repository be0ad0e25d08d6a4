/*
 * Abstract base for a detail-page card: subclasses build their view in onCreateView and fill it
 * from JSON beans in onBindData. This class holds the shared root view, owning fragment and layout
 * id, and cancels an unfinished server task when the view is destroyed.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailheadcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;

import java.util.List;

/**
 * 基础详情卡片类
 */
public abstract class BaseDetailCard {

    protected View rootView;

    protected TaskFragment parent;

    /**
     * Only read in onDestoryView; subclasses assign it when they start a request.
     */
    protected ServerTask serverTask;

    protected String layoutId;

    /**
     * No setter here, so subclasses set it themselves.
     */
    protected int cardType;

    public int getCardType() {
        return cardType;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public TaskFragment getParent() {
        return parent;
    }

    /**
     * Null unless a subclass overrides it.
     */
    public ViewReceiver getReceiver() {
        return null;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Binds nothing and reports success.
     */
    public boolean onBindData() {
        return true;
    }

    public abstract boolean onBindData(List<JsonBean> list);

    public abstract View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    public void onDestoryView() {
        // The null check covers cards that never started a request, and finished tasks are not
        // cancelled again.
        if (serverTask != null && !serverTask.isFinished()) {
            serverTask.cancelTask(true);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setParent(TaskFragment parent) {
        this.parent = parent;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
