// Stand-in for the feedback SDK's BasePresenter: holds the screen's view and its handler hooks.
package com.huawei.phoneservice.feedback.mvp.base;

public abstract class BasePresenter<V> {
    public V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public abstract void initHandler();

    public abstract void releaseHandler();
}
