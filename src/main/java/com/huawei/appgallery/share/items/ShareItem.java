package com.huawei.appgallery.share.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.gamebox.ShareResources;

/**
 * 分享面板中的分享项
 */
public abstract class ShareItem {
    /**
     * One entry in the share panel; subclasses provide its lifecycle, name, support checks, view
     * and share action.
     */
    public abstract void onCreate();

    public abstract void onDestroy();

    public abstract String getName();

    /**
     * 判断是否支持分享,默认显示
     * @return 是否支持分享
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * 判断是否支持分享
     * @param shareBean 分享参数
     * @return 是否支持分享
     */
    public abstract boolean isSupported(ShareBean shareBean);

    protected boolean isAllowed(int shareMode, int cid, int serviceType) {
        // shareMode 为 2、1 时结果固定，其余按 serviceType 中是否含有 cid 的全部位判断
        if (shareMode == 2) {
            return true;
        }
        if (shareMode == 1) {
            return false;
        }
        // serviceType -1 gives false here, the same result the mask test would give, because -1
        // has every bit set. Otherwise the result is true when serviceType lacks at least one bit
        // of cid: cid 6 with serviceType 4 gives 4 != 6, so true.
        if (serviceType != -1) {
            return (serviceType & cid) != cid;
        }
        return false;
    }

    protected void addItemView(LinearLayout parent, LayoutInflater inflater) {

        // With a null root the layout_ attributes of the item's root are not applied, and addView
        // falls back to the parent's default layout params.
        View v = inflater.inflate(ShareResources.layout.share_item, null);
        parent.addView(v);
    }

    /**
     * 添加分享项到父容器
     * @param host 分享底部弹出窗
     * @param parent 父容器
     * @param inflater 布局文件解析器
     * @param visible 是否可见
     * @param shareBean 分享参数
     * @return 是否添加到父容器
     */
    public abstract boolean addToSheet(ShareSheetHost host, LinearLayout parent, LayoutInflater inflater, boolean visible, ShareBean shareBean);

    /**
     * 执行分享
     * @param shareBean 分享参数
     */
    public abstract void share(ShareBean shareBean);
}
