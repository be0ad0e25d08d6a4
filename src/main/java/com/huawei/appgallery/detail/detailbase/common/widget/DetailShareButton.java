/*
 * An image view that keeps the metadata of an app share in plain fields, filled by its setters,
 * and hands them to the share service on demand. Either share entry point first checks for an
 * active network and only shows a toast when there is none. Otherwise it copies the fields into a
 * new DetailShareBean and adds the default icon's drawable id, looked up by name. It then obtains
 * DetailShareService from InterfaceBusManager and passes it the view's context and the bean. A
 * click runs the full share; the order share sends fewer fields with a fixed app id type.
 */
package com.huawei.appgallery.detail.detailbase.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.DetailStringRes;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ToastManager;

public class DetailShareButton extends ImageView implements View.OnClickListener {

    private String title;
    private String shareContent;
    private String icon;
    private String shareUrl;
    private String appId;
    private String packageName;
    private String version;

    private String detailId;
    private int navigationColor;

    /**
     * Defaults are not an H5 app and share type 0; ctype and navigationColor start at 0 and the
     * string fields at null, and each is sent as is if never set.
     */
    private boolean h5App = false;
    private int ctype;
    private int shareType = 0;

    public DetailShareButton() {
        this(null);
    }

    public DetailShareButton(Context context) {
        this(context, null);
    }

    public DetailShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailShareButton(Context context, AttributeSet defStyle, int attrs) {
        super(context, defStyle, attrs);
    }

    public boolean isH5App() {
        return h5App;
    }

    /**
     * Full share used by clicks. Fields are read through their getters at call time, so the
     * setters must run before this; a field left null reaches the bean as null.
     */
    public void share() {
        // 无网络连接
        if (!NetworkUtil.hasActiveNetwork(getContext())) {
            ToastManager.makeText(getContext(), getContext().getString(DetailStringRes.no_network_toast),
                Toast.LENGTH_SHORT).show();
            return;
        }

        DetailShareBean shareBean = new DetailShareBean();
        shareBean.setContent(getShareContent());
        shareBean.setTitle(getTitle());
        shareBean.setIconUrl(getIcon());
        shareBean.setDetailId(getDetailId());
        String deficonName = getContext().getString(DetailStringRes.share_default_icon_name);
        // getIdentifier returns 0 when this package has no drawable with that name, and that 0 is
        // set on the bean unchanged.
        int deficonId = getContext().getResources().getIdentifier(deficonName, "drawable",
                getContext().getPackageName());
        shareBean.setDeficon(deficonId);
        shareBean.setShareUrl(getShareUrl());
        shareBean.setFromWhere("appdetail");
        shareBean.setAppId(getAppId());
        shareBean.setPackageName(getPackageName());
        // The version field is what the bean receives as its app id type.
        shareBean.setAppIdType(getVersion());
        shareBean.setH5App(isH5App());
        shareBean.setShareType(getShareType());
        shareBean.setCtype(getCtype());
        shareBean.setNavigationColor(getNavigationColor());

        // The service is looked up again on each share rather than kept in a field.
        DetailShareService detailShare = InterfaceBusManager.callMethod(DetailShareService.class);
        detailShare.share(getContext(), shareBean);
    }

    /**
     * Order variant: it sets no detail id, origin, H5 flag, ctype or navigation color, and uses
     * the fixed app id type orderappdetail instead of the version.
     */
    public void shareOrderApp() {
        // 无网络连接
        if (!NetworkUtil.hasActiveNetwork(getContext())) {
            ToastManager.makeText(getContext(), getContext().getString(DetailStringRes.no_network_toast),
                Toast.LENGTH_SHORT).show();
            return;
        }

        DetailShareBean shareBean = new DetailShareBean();
        shareBean.setContent(getShareContent());
        shareBean.setTitle(getTitle());
        shareBean.setIconUrl(getIcon());
        String deficonName = getContext().getString(DetailStringRes.share_default_icon_name);
        int deficonId = getContext().getResources().getIdentifier(deficonName, "drawable",
                getContext().getPackageName());
        shareBean.setDeficon(deficonId);
        shareBean.setShareUrl(getShareUrl());
        shareBean.setAppId(getAppId());
        shareBean.setPackageName(getPackageName());
        shareBean.setShareType(getShareType());
        shareBean.setAppIdType("orderappdetail");

        DetailShareService detailShare = InterfaceBusManager.callMethod(DetailShareService.class);
        detailShare.share(getContext(), shareBean);
    }

    public String getAppId() {
        return this.appId;
    }

    public int getCtype() {
        return this.ctype;
    }

    public String getDetailId() {
        return this.detailId;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getNavigationColor() {
        return this.navigationColor;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getShareContent() {
        return this.shareContent;
    }

    public int getShareType() {
        return this.shareType;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Clicks always take the full share path, never shareOrderApp.
     */
    @Override
    public void onClick(View v) {
        share();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setH5App(boolean h5App) {
        this.h5App = h5App;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNavigationColor(int navigationColor) {
        this.navigationColor = navigationColor;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
