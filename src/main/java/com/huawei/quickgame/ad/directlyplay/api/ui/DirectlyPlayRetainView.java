/*
 * Shows a retain prompt with a title and two buttons whose text is capped at 1.0x scaling. The
 * continue button reports onContinuePlay and the close-ad button reports onBackClick to the event
 * handler, if one is set. setRpkInfo only loads the app icon onto the continue button through
 * ButtonIconLoader.
 */
package com.huawei.quickgame.ad.directlyplay.api.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickgame.ad.directlyplay.api.bean.DirectlyPlayInfo;
import com.huawei.quickgame.ad.directlyplay.api.bean.QueryRpkInfo;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ButtonIconLoader;
import com.tortetia.litegames.DirectlyPlayEventHandler;
import com.tortetia.litegames.LiteGamesResources;

public class DirectlyPlayRetainView extends LinearLayout {
    private static final String logTag = "DirectlyPlayRetainView";
    private DirectlyPlayEventHandler eventHandler;
    private TextView titleText;
    private HwButton continueButton;
    private HwButton closeAdButton;

    public DirectlyPlayRetainView(Context context, DirectlyPlayInfo directlyPlayInfo) {
        super(context);
        initView(context, directlyPlayInfo);
    }

    public DirectlyPlayRetainView(Context context, DirectlyPlayInfo directlyPlayInfo, AttributeSet attrs) {
        super(context, attrs);
        initView(context, directlyPlayInfo);
    }

    public DirectlyPlayRetainView(Context context, DirectlyPlayInfo directlyPlayInfo, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, directlyPlayInfo);
    }

    private void onContinueClicked(View view) {
        FastLogUtils.iF(logTag, "click continue play");
        // Before setEventHandler is called, a click only logs.
        if (eventHandler != null) {
            eventHandler.onContinuePlay();
        }
    }

    private void onCloseAdClicked(View view) {
        FastLogUtils.iF(logTag, "click close ad");
        if (eventHandler != null) {
            eventHandler.onBackClick();
        }
    }

    private void initView(Context context, DirectlyPlayInfo directlyPlayInfo) {
        View rootView = LayoutInflater.from(context).inflate(LiteGamesResources.layout.directly_play_retain_view, this);
        continueButton = rootView.findViewById(LiteGamesResources.id.retain_continue_button);
        closeAdButton = rootView.findViewById(LiteGamesResources.id.retain_close_ad_button);
        titleText = rootView.findViewById(LiteGamesResources.id.retain_title_text);

        // setLimitTextSize reads text sizes from the found views, so it must follow the lookups.
        setLimitTextSize(context);
        // The container itself is not clickable; only the two buttons take clicks.
        setClickable(false);
        continueButton.setClickable(true);
        closeAdButton.setClickable(true);

        continueButton.setOnClickListener(this::onContinueClicked);
        closeAdButton.setOnClickListener(this::onCloseAdClicked);
    }


    private void setLimitTextSize(Context context) {
        // 挽留弹出框，限制按钮字体1倍大
        TextSizeUtils.limitTextSize(context, titleText, titleText.getTextSize(), 1.0F);
        TextSizeUtils.limitTextSize(context, continueButton, continueButton.getTextSize(), 1.0F);
        TextSizeUtils.limitTextSize(context, closeAdButton, closeAdButton.getTextSize(), 1.0F);
    }

    public void setEventHandler(DirectlyPlayEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * 显示挽留广告
     *
     * @param rpkInfo RpkInfo
     */
    public void setRpkInfo(QueryRpkInfo rpkInfo) {
        // Nothing changes for a null rpkInfo, an unavailable activity or an empty icon. Other
        // rpkInfo fields are not used here.
        if (rpkInfo == null) {
            return;
        }
        Context context = getContext();
        if (ActivityUtil.isActivityUnavailable(context)) {
            return;
        }
        String icon = rpkInfo.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            ButtonIconLoader.load(context, icon, continueButton);
        }
    }
}
