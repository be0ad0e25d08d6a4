/*
 * Shows a named item with an icon and an action text; tapping the icon or the action opens the
 * target held in detailID. A detail id prefixed with "html|" opens the remainder in a web view.
 * Any other id is first offered to the card action dispatcher, and if that declines, the app
 * detail screen is launched with the id and packageName. Without a network connection, the tap
 * only shows a toast.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.DeviceStateKit;
import com.huawei.appmarket.service.webview.WebViewNavigator;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ToastManager;

public class CommentDevItemView extends LinearLayout implements View.OnClickListener {
    private TextView nameView;
    private TextView titleView;
    private TextView actionView;
    private ImageView iconView;
    /**
     * Target of a tap; while it is null or empty, onClick does nothing.
     */
    private String detailID;
    private String packageName;

    public CommentDevItemView(Context context) {
        this(context,null);
    }

    public CommentDevItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes2.p, this,true);
        nameView = view.findViewById(ResourceIds19.v1);
        titleView = view.findViewById(ResourceIds19.A2);
        actionView = view.findViewById(ResourceIds19.z2);
        actionView.setText(AnalyticsEvents.A);
        iconView = view.findViewById(ResourceIds19.x2);
        // Both clickable children reach this view's onClick through ThrottledClickListener
        // wrappers, so either one opens the same target.
        actionView.setOnClickListener(new ThrottledClickListener(this));
        iconView.setOnClickListener(new ThrottledClickListener(this));

        // The icon and the container with id ResourceIds19.y2 are kept out of the accessibility
        // tree, so neither is exposed as a separate accessibility node.
        iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        View layout = view.findViewById(ResourceIds19.y2);
        layout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void onClick(View v) {
        String detailId = detailID;
        // The context check guards the network test and the toast, which both need a Context.
        if (!TextUtils.isEmpty(detailId) && getContext() != null) {
            if (!DeviceStateKit.isNetworkConnected(getContext())) {
                ToastManager.show(getContext().getString(AnalyticsEvents.d1), 0);
                return;
            }

            // The first '|' is the one ending the prefix, so "html|page" becomes "page".
            if (detailId.startsWith("html|")) {
                int index = detailId.indexOf('|');
                if (index != -1) {
                    detailId = SafeString.substring(detailId, index + 1);
                }
                WebViewNavigator.openWebView(v.getContext(), detailId);
            } else {
                BaseCardBean baseCardBean = new BaseCardBean();
                baseCardBean.setDetailId_(detailId);
                Context context = v.getContext();
                // A false return means the dispatcher did not handle the id, so the detail
                // activity is launched as the fallback.
                if (!CardActionDispatcher.getInstance().dispatchCard(context, baseCardBean)) {
                    AppDetailActivityProtocol appDetailActivityProtocol = new AppDetailActivityProtocol();
                    // The second request argument is null; the package name is attached separately
                    // and may be null too.
                    AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request(detailId, null);
                    request.setPkgName(packageName);
                    appDetailActivityProtocol.setRequest(request);
                    LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", appDetailActivityProtocol);
                    Launcher2.getInstance().start(context, launchRequest);
                }
            }
        }

    }
}
