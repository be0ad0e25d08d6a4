package com.huawei.appmarket.service.settings.grade;

/**
 * Sets up content restriction before the pages that depend on it are shown.
 */
public interface IRestrictionInitManager {

    /**
     * Told once the restriction state is ready.
     */
    interface InitCallBack {
        void end();
    }

    void init(InitCallBack initCallBack);
}
