/*
 * Base class for one share channel: the host asks it to build its view, prepare, share a ShareBean
 * and later release it. Subclasses give their target package and say whether a bean can be shared;
 * helpers here broadcast the start of a share locally and decide visibility from an app level and
 * environment bit masks.
 */
package com.huawei.appgallery.share.items;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class ShareChannel2 {

    public abstract void release();

    /**
     * 由宿主调用，要求渠道创建自己的视图
     * @param host 宿主接口
     */
    public abstract boolean createView(ShareHost host, LinearLayout parent, LayoutInflater layoutInflater, boolean attach,
                                 ShareBean shareBean);

    public abstract void prepare();

    public abstract void share(ShareBean sharebean);

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process see it; it carries the
     * channel's package and the caller-supplied source.
     */
    protected void sendStartBroadcast(String from) {
        Intent intent = new Intent("hiappbase.share.channel.onStart");
        intent.putExtra("share.package", this.getPackage());
        intent.putExtra("share.frompackage", from);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * appLevel 2 always shows and 1 always hides; otherwise the channel is visible when its mask
     * lacks some bit of shareEnv. Example: shareEnv 6 with shareChnlEnv 2 gives 2, not 6, so
     * visible; shareChnlEnv 7 gives 6, so hidden; -1 means no mask and hides.
     */
    protected boolean isVisibleFor(int appLevel, int shareEnv, int shareChnlEnv) {
        if (appLevel == 2) {
            return true;
        } else if (appLevel == 1) {
            return false;
        }
        if (shareChnlEnv != -1) {
            // 环境不等于，可见
            return (shareChnlEnv & shareEnv) != shareEnv;
        }
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public abstract String getPackage();

    public abstract boolean isShareable(ShareBean sharebean);

    public boolean isSupported() {
        return true;
    }
}
