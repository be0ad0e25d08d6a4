/*
 * onload starts a tab load; a Callback gets a pre-request notice, then completion with a success
 * flag, result code and tab list.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.https.jgw.JGWTabInfo;

import java.util.ArrayList;

/**
 * 社区tab信息接口
 */
public interface ITabSource {
    void onload();

    interface Callback {
        void onPreRequest();

        void onComplete(boolean success, int resCode, ArrayList<JGWTabInfo> tabInfo);
    }
}
