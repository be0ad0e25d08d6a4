package com.tortetia.litegames;

import com.huawei.fastapp.app.bean.LoaderInfo;

/**
 * What a LaunchHandler is handed for a launch: the loader info of the app being opened.
 */
public class AgentResource {
    public LoaderInfo loaderInfo;
}
