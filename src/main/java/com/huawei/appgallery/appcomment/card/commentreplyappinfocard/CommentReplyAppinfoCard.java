/*
 * Shows the app that a comment reply belongs to: icon, name, developer and a score with a suffix.
 * Clicking the container opens that app's detail page. The node calls bindCard first to look up
 * the views. setCardBean fills them and installs a throttled click listener. A tap reaches
 * onClick, which builds a detail request from the stored app info and launches it.
 */
package com.huawei.appgallery.appcomment.card.commentreplyappinfocard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.appcomment.card.base.AppInfoBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.ResourceIds19;

/**
 * 评论详情回复的应用信息的卡片
 *
 */
public class CommentReplyAppinfoCard extends BaseCard implements View.OnClickListener {

    private RelativeLayout container;

    private TextView appNameView;

    private TextView scoreView;

    private ImageView appIconView;

    private CommentReplyAppinfoCardBean appinfoCardBean;

    private AppInfoBean appInfo;
    public CommentReplyAppinfoCard(Context context) {
        super(context);
    }

    /**
     * Uses the app info from the last bound bean. Without one, it only logs.
     */
    private void openAppDetail(@NonNull View view) {
        if (appInfo == null) {
            AppCommentType.INSTANCE.i("CommentReplyAppinfoCard", "appInfobean is null");
            return;
        }
        // The detail id is the app id with the prefix "app|"; for example, app id 123 gives
        // "app|123".
        String detailId = "app|" + appInfo.getAppId();
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request(detailId, null);
        request.setPkgName(appInfo.getPackageName());
        // The detail page opens on item index 0.
        request.setCurrentFragmentItem(0);
        protocol.setRequest(request);
        Launcher2.getInstance().start(view.getContext(), new LaunchRequest("appdetail.activity", protocol));

    }

    /**
     * Null and empty text both hide the view, so no blank row is left behind.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof CommentReplyAppinfoCardBean == true) {
            appinfoCardBean = (CommentReplyAppinfoCardBean) cardBean;
            // Nothing is filled until bindCard has found all four views. A bean set earlier is
            // still stored in appinfoCardBean.
            if (scoreView != null && appIconView != null && appNameView != null && container != null) {
                if (!TextUtils.isEmpty(appinfoCardBean.getScore())) {
                    scoreView.setVisibility(View.VISIBLE);
                    // The suffix comes from the application context's resources; for example,
                    // score "4.5" plus the suffix string is shown as one text.
                    String score = appinfoCardBean.getScore()
                            + ApplicationWrapper.getInstance().getContext().getResources().getString(AnalyticsEvents.score_suffix);
                    scoreView.setText(score);
                } else {
                    scoreView.setVisibility(View.GONE);
                }
                // Kept in a field so a later click opens the app of the most recent bean. When it
                // is null, the icon, name and developer views are left as they are.
                appInfo = appinfoCardBean.getAppInfo();
                if (appInfo != null) {
                    if (!TextUtils.isEmpty(appInfo.getIcon())) {
                        // The icon is only loaded when its name is non-empty. "app_default_icon"
                        // is passed as the fallback image name.
                        ImageUtils2.loadImageWithIconName(appIconView, appInfo.getIcon(), "app_default_icon");
                    }
                    setTextOrHide(appNameView, appInfo.getAppName());
                    // The developer name view is looked up inside the container on each bind, not
                    // cached in bindCard.
                    setTextOrHide((TextView) container.findViewById(ResourceIds19.developer_name), appInfo.getDeveloperName());
                }
                // Wrapping in ThrottledClickListener spaces out rapid repeat taps. Each bind
                // installs a new wrapper around this card.
                container.setOnClickListener(new ThrottledClickListener(this));
            }
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        container = view.findViewById(ResourceIds19.appinfo_container);
        appIconView = view.findViewById(ResourceIds19.app_icon);
        appNameView = view.findViewById(ResourceIds19.app_name);
        scoreView = view.findViewById(ResourceIds19.app_score);

        setRootView(view);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the container's id triggers navigation, so any other view sharing this listener is
        // ignored.
        if(v.getId() == ResourceIds19.appinfo_container){
            openAppDetail(v);
        }
    }
}
