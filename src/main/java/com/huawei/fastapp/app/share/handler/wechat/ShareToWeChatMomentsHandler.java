/*
 * Reuses the friends share flow, sets scene to the WeChat timeline after the parent constructor
 * runs, and returns its own channel name, which then goes into the share referrer.
 */
package com.huawei.fastapp.app.share.handler.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 分享朋友圈
 *
 */
public class ShareToWeChatMomentsHandler extends ShareToWeChatFriendsHandler {
    private static final String momentsLogTag = "ShareToWeChatMomentsHandler";
    // 判断朋友圈是否安装
    public static final String wechatPackageName2 = "com.tencent.mm";

    public ShareToWeChatMomentsHandler(Activity activity) {
        super(activity);
        scene = SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public String getChannelName() {
        return "wechatMoments";
    }

}
