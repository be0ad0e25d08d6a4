/*
 * Card for the developer's message. It shows a title and text and, when the message has a detail
 * id, an action label and an icon that open it. setCardBean stores the detail id and package name
 * in fields that onClick reads later. On click, after a network check, a detail id starting with
 * html| opens a web view. Any other id goes first to CardActionDispatcher and, if that does not
 * handle it, to the app detail page.
 */
package com.huawei.appgallery.appcomment.card.commentdevitemcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.appgallery.appcomment.card.commentitemcard.AppInfo;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.DeviceStateKit;
import com.huawei.appmarket.service.webview.WebViewNavigator;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ToastManager;

import java.util.List;

/**
 * ：开发者寄语卡片
 *
 */
public class CommentDevitemCard extends BaseCard implements View.OnClickListener {
    private TextView descView;
    private TextView titleView;
    private TextView actionView;
    private ImageView devIconView;

    private List<CommentDevitemCardBean.WordsOfDevCardBean> devWords;
    private String packageName;
    /**
     * Target of the action label and icon. It is set in setCardBean and read in onClick.
     */
    private String detailId;

    public CommentDevitemCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof CommentDevitemCardBean) {
            CommentDevitemCardBean devitemCardBean = (CommentDevitemCardBean) cardBean;
            // A null or empty list returns early, leaving the fields from any earlier bean as they
            // were.
            if (devitemCardBean.getDevWords() == null || devitemCardBean.getDevWords().size() == 0)
                return;

            devWords = devitemCardBean.getDevWords();

            final AppInfo appInfo = devitemCardBean.getAppInfo();

            // packageName is left unchanged when the bean has no app info.
            if (null != appInfo) {
                packageName = appInfo.getPackageName();
            }

            if (null == titleView || null == actionView || null == descView || null == devIconView) {
                return;
            }

            int isEmpty = View.GONE;

            // Each pass overwrites the same views and detailId, so only the last entry stays. For
            // example, with word A carrying detail id x and word B carrying none, the card shows
            // B, hides the action and icon, and a click does nothing.
            for (final CommentDevitemCardBean.WordsOfDevCardBean word : devWords) {
                detailId = word.getDetailId();
                titleView.setText(word.getTitle());
                descView.setText(word.getText());

                // 没有链接时 隐藏跳转和图标
                if (TextUtils.isEmpty(word.getDetailId())) {
                    isEmpty = View.GONE;
                } else {
                    isEmpty = View.VISIBLE;
                }
                actionView.setVisibility(isEmpty);
                devIconView.setVisibility(isEmpty);
            }
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        descView = (TextView) view.findViewById(ResourceIds19.descView);
        titleView = (TextView) view.findViewById(ResourceIds19.titleView);
        actionView = (TextView) view.findViewById(ResourceIds19.actionView);
        // The label text is fixed at bind time and setCardBean does not change it.
        actionView.setText(AnalyticsEvents.actionText);
        devIconView = view.findViewById(ResourceIds19.devIconView);

        // Both the label and the icon send clicks to this card's onClick through a
        // ThrottledClickListener.
        actionView.setOnClickListener(new ThrottledClickListener(this));
        devIconView.setOnClickListener((new ThrottledClickListener(this)));

        // 不报读
        devIconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        View dividerView = view.findViewById(ResourceIds19.dividerView);
        dividerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        setRootView(view);
        return this;
    }

    @Override
    public void onClick(View v)
    {
        if (TextUtils.isEmpty(detailId) || null == this.context)
        {
            return;
        }

        String intentUri = detailId;

        Context context = this.context;
        // Without a network connection, a short toast is shown and no navigation starts.
        if (!DeviceStateKit.isNetworkConnected(context))
        {
            ToastManager.show(context.getString(AnalyticsEvents.networkErrorTip),
                Toast.LENGTH_SHORT);
            return;
        }

        // btn的跳转地址为html页面
        if (null != intentUri && intentUri.startsWith("html|"))
        {
            // Strips everything up to the first '|', so html|page becomes page, which is then
            // opened as the web view address.
            int index = intentUri.indexOf('|');
            if (index != -1)
            {
                intentUri = SafeString.substring(intentUri, index + 1);
            }

            WebViewNavigator.openWebView(v.getContext(), intentUri);
            return;
        }

        // The detail id is wrapped in a bare BaseCardBean so the dispatcher can resolve it like
        // any card click.
        BaseCardBean cardBean = new BaseCardBean();
        cardBean.setDetailId_(intentUri);

        //启动card跳转
        Context ctx = v.getContext();
        boolean isHandled = CardActionDispatcher.getInstance().handleCard(ctx, cardBean);

        // 启动基类跳转
        if (!isHandled)
        {
            // Fallback when the dispatcher returns false: open the app detail activity with the
            // detail id and the package name saved in setCardBean.
            AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
            AppDetailActivityProtocol.Request detailRequest = new AppDetailActivityProtocol.Request(intentUri, null);
            detailRequest.setPkgName(packageName);
            protocol.setRequest(detailRequest);
            LaunchRequest request
                = new LaunchRequest("appdetail.activity", protocol);
            Launcher2.getInstance().start(ctx, request);
        }
    }
}
