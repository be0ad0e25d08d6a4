/*
 * Card showing an app's icon, name and developer, plus an optional fast-app flag icon. bindCard
 * looks up the four views in the inflated layout and must run first. setCardBean then fills them
 * from the bean's AppInfo, hiding text views whose text is empty.
 */
package com.huawei.appgallery.appcomment.card.commentappinfocard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.appcomment.card.commentitemcard.AppInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.ResourceIds19;

public class CommentAppinfoCard extends BaseCard {

    private ImageView appIconView;
    private ImageView fastAppFlagView;
    private TextView  appNameView;
    private TextView  developerNameView;
    private CommentAppinfoCardBean bean;

    public CommentAppinfoCard(Context context) {
        super(context);
    }

    /**
     * Empty or null text collapses the view with GONE so it takes no space. Otherwise the view is
     * made visible again, which undoes an earlier hide when the card is rebound.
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
        if (cardBean instanceof CommentAppinfoCardBean) {
            bean = (CommentAppinfoCardBean) cardBean;
            AppInfo appInfo = bean.getAppInfo();
            // Returns without touching the views if bindCard has not run or the bean has no app
            // info. The bean is still stored in that case.
            if (appIconView == null || appNameView == null || developerNameView == null || fastAppFlagView == null || appInfo == null)
                return;
            ImageUtils2.loadImageWithIconName(appIconView, appInfo.getIcon(), "app_default_icon");
            setTextOrHide(appNameView, appInfo.getAppName());
            setTextOrHide(developerNameView, appInfo.getDeveloperName());
            // The flag view is shown only when a fast-app icon is given, so it is hidden again for
            // apps without one.
            if (TextUtils.isEmpty(appInfo.getFastAppIcon())) {
                fastAppFlagView.setVisibility(View.GONE);
            } else {
                fastAppFlagView.setVisibility(View.VISIBLE);
                ImageUtils2.loadImageWithIconName(fastAppFlagView, appInfo.getFastAppIcon(), "iconflag");
            }
        }
    }

    @Override
    public BaseCard bindCard(View view) {

        appIconView = (ImageView) view.findViewById(ResourceIds19.iconView);
        fastAppFlagView = (ImageView) view.findViewById(ResourceIds19.fastAppIconView);
        appNameView = (TextView) view.findViewById(ResourceIds19.appNameView);
        developerNameView = (TextView) view.findViewById(ResourceIds19.developerNameView);

        setRootView(view);

        return this;
    }

}
