/*
 * Binds a DetailHeadAgBean into the header of an app detail page. bindCard looks up every view
 * once, then setCardBean stores the bean and, if the views are bound and the name is non-empty,
 * derives the ctype flags, sizes the background image, loads the icons and refreshes the download
 * button; only the first such bind fills the name, info area, labels and non-adapt notice. The
 * header colour comes from two paths. The icon bitmap is loaded asynchronously and its extracted
 * colour is sent through colorHandler, while onBitmap takes a dominant colour, applies it to the
 * background and broadcasts it locally. The download button gets its parameters from setHiddenBean
 * or setOrderParam, so setDownloadParam and setTraceParam must come before setHiddenBean, and
 * setButtonStyle before bindCard.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead.ag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appgallery.detail.detailbase.api.DetailDownloadButton;
import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.ReservedGameButtonStyle;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailFeatureQuery;
import com.huawei.appgallery.detail.detailbase.common.fragment.BaseDetailFragment;
import com.huawei.appgallery.detail.detailbase.common.widget.RenderImageView;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.ui.css.CSSDeclaration;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSImage;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.MultiLineLabelLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.TypefaceUtil;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonUpdatable;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.BitmapCallback;
import com.huawei.appgallery.detail.detailbase.card.appdetailheadcard.ViewReceiver;
import com.tortetia.litegames.IntResultCallback;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailColorIds;
import com.tortetia.litegames.DetailDimenRes;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.DetailStringRes;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.ColorUtils2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ResIds3;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ThemeFactory;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.UrlUtils;

import java.util.List;

public class DetailHeadAgCard extends BaseDistCard implements View.OnClickListener, RenderImageView.StyleFilter, BitmapCallback, DetailDownloadButton.DownloadEventWatcher, ViewReceiver {
    private String appName;
    private RenderImageView backgroundImage;
    private View bottomRowGroup;
    private TextView collapsedNameView;
    private TextView developerView;
    private View detailInfoGroup;
    private DetailHeadAgBean headBean;
    private View headerBackground;
    private DetailHiddenBean hiddenBean;
    private View iconFrameView;
    private ImageView iconFlagView;
    private ImageView appIconView;
    private LayoutInflater inflater;
    private LinearLayout infoLayout;
    /**
     * Set by parseCtypeFlags, and isCtype4 also by setFinished. While either is true, the info
     * area shows the time and developer instead of price and labels; isCtype4 alone also stops
     * setHiddenBean from handing the hidden bean to the button.
     */
    private boolean isCtype15 = false;
    private boolean isCtype4 = false;
    private TaskFragment taskFragment;
    private TextView tariffView;
    private TextView timeView;

    private MultiLineLabelLayout labelLayout;
    private DownloadButton headDownloadButton;
    private TextView appNameView;
    private ImageView nonAdaptIcon;
    private TextView nonAdaptDescView;
    private ImageView pinnedIconView;
    private View priceLayout;
    private View nonAdaptMoreView;
    private View nonAdaptContainer;
    private ImageView qualityIconView;
    private String traceParam;
    /**
     * Appended to the hidden bean's download URL as a channel number, so it only takes effect if
     * set before setHiddenBean.
     */
    private String extraDownloadParam;
    /**
     * Read only inside bindCard, so a style set after binding is not applied to the button.
     */
    private ReservedGameButtonStyle buttonStyle = null;

    // 记录是否是第一次绑定，只有第一次绑定需要设置内容
    private boolean firstBind = true;

    public DetailHeadAgCard(Context context) {
        super(context);
    }

    /**
     * A non-empty GIF icon wins over the static icon URI. The pinned icon view is filled only in
     * the static-icon branch, when pinned_ is 1. Nothing loads when appIconView is not yet bound.
     */
    private void loadIcon(DetailHeadAgBean detailHeadAgBean) {
        if (appIconView != null) {
            if(!TextUtils.isEmpty(detailHeadAgBean.getGifIcon_())){
                ImageUtils2.loadGifIcon(appIconView, detailHeadAgBean.getGifIcon_(), "app_default_icon");
            }else if(!TextUtils.isEmpty(detailHeadAgBean.getIcoUri_())){
                ImageUtils2.loadImageWithIconName(appIconView, detailHeadAgBean.getIcoUri_(), "app_default_icon");
                if (1 == detailHeadAgBean.getPinned_()) {
                    ImageUtils2.loadImageWithIconName(pinnedIconView, detailHeadAgBean.getIcoUri_(), "app_default_icon");
                }
            }
        }
    }

    /**
     * The quality icon lives in exIcons_. A null exIcons_ or an empty quality icon string hides
     * the view, so a stale icon from an earlier bean never stays visible.
     */
    private void loadQualityIcon(DetailHeadAgBean detailHeadAgBean) {
        if(qualityIconView != null) {
            if(detailHeadAgBean.getExIcons_() != null && !TextUtils.isEmpty(detailHeadAgBean.getExIcons_().getAppQualityIcon())) {
                qualityIconView.setVisibility(View.VISIBLE);
                ImageUtils2.loadImageWithIconName(qualityIconView,detailHeadAgBean.getExIcons_().getAppQualityIcon(),"iconflag");
            }else{
                qualityIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only on the first bind that has a name. bindLabels only appends views to labelLayout
     * and never clears it, so running this again would duplicate every label.
     */
    private void refreshContent() {
        loadQualityIcon(headBean);
        appNameView.setText(headBean.getName_());
        collapsedNameView.setText(headBean.getName_());
        updateInfoArea(headBean);
        bindNonAdapt(headBean);
    }

    /**
     * Only null hides the whole info layout. An empty string still makes the layout and developer
     * view visible, just with no text.
     */
    private void showDeveloper(String developer) {
        if (developer == null) {
            infoLayout.setVisibility(View.GONE);
            return;
        }
        infoLayout.setVisibility(View.VISIBLE);
        developerView.setVisibility(View.VISIBLE);
        developerView.setText(developer);
    }

    /**
     * Picks one of two layouts. For ctype 4 or 15, price is hidden, time is shown when non-empty
     * and the developer follows showDeveloper. Otherwise time is hidden, price shown, and labels
     * bound. In that case ctype 3 puts the app-type text in tariffView and the tariff text in
     * developerView without touching infoLayout, while any other ctype hides tariffView and sends
     * the tariff text through showDeveloper, where null hides the info layout.
     */
    private void updateInfoArea(DetailHeadAgBean detailHeadAgBean) {
        if (detailHeadAgBean == null) {
            return;
        }
        if (this.isCtype4 || this.isCtype15) {
            priceLayout.setVisibility(View.GONE);
            // A null or empty time description leaves timeView as it was, so it keeps whatever
            // visibility the layout gave it.
            if (timeView != null && !StringUtils.isEmpty(detailHeadAgBean.getTimeDesc_())) {
                if (detailHeadAgBean.getTimeDesc_().equals("0")) {// 只有该字段为0时才不显示使用时长，其他情况正常显示
                    timeView.setVisibility(View.INVISIBLE);
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(detailHeadAgBean.getTimeDesc_());
                }
            }
            showDeveloper(detailHeadAgBean.getDeveloper_());
            return;
        }
        this.timeView.setVisibility(View.GONE);
        this.priceLayout.setVisibility(View.VISIBLE);
        if (this.headBean.getCtype_() == 3) {
            showAppTypeText();
            this.developerView.setVisibility(View.VISIBLE);
            this.developerView.setText(detailHeadAgBean.getTariffDesc_());
        } else {
            this.tariffView.setVisibility(View.GONE);
            showDeveloper(detailHeadAgBean.getTariffDesc_());
        }
        bindLabels(this.headBean);
    }

    /**
     * Uses the application context for the strings. An unbound tariffView makes this a no-op.
     */
    private void showAppTypeText() {

        if (null == tariffView) {
            return;
        }

        Context context = ApplicationWrapper.getInstance().getContext();
        if (headBean.getAppType_() == DetailHeadAgBean.APP_TYPE_GAME) {
            tariffView.setText(context.getResources().getString(DetailStringRes.app_type_game));
        } else {
            tariffView.setText(context.getResources().getString(DetailStringRes.app_type_app));
        }
        tariffView.setVisibility(View.VISIBLE);
    }

    private boolean isCtype4Flag() {
        return isCtype4;
    }

    private void updateButtonState(ButtonState buttonState) {
        switch (buttonState.ordinal()) {
        }
    }

    /**
     * Returns false for a null bean or an empty label list, adding nothing. For three labels, the
     * first two use label_item with the divider made visible and the third uses label_item_last
     * with no divider. Labels of type 1 get the highlight colour, which is also stored as a tag
     * under label_color_tag so the colour can be read back from the view.
     */
    private boolean bindLabels(DetailHeadAgBean headBean) {
        if (headBean == null) {
            return false;
        }
        List<DetailHeadAgBean.AppInfoLabel> labels = headBean.getLabelNames_();
        if (CollectionUtils.isEmpty(labels)) {
            return false;
        }
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            View label;
            TextView textView;
            if (i == size - 1) {
                // Inflating with a null parent leaves the view without layout params, which is why
                // createLabelParams must supply them.
                label = inflater.inflate(DetailLayoutRes.label_item_last, null);
                textView = (TextView) label.findViewById(ResIds3.label_text);
            } else {
                label = inflater.inflate(DetailLayoutRes.label_item, null);
                textView = (TextView) label.findViewById(ResIds3.label_text);
                TextView textView2 = (TextView) label.findViewById(ResIds3.label_divider);
                textView2.setVisibility(View.VISIBLE);
            }
            label.setLayoutParams(createLabelParams(label));
            DetailHeadAgBean.AppInfoLabel labelName = labels.get(i);
            if (1 == labelName.getType()) {
                Context context = ApplicationWrapper.getInstance().getContext();
                int color = context.getResources().getColor(DetailColorIds.label_highlight_color);
                textView.setTextColor(color);
                textView.setTag(ResIds3.label_color_tag, color);
            }
            textView.setText(labelName.getName());
            labelLayout.addView(label);
        }
        return true;
    }


    /**
     * Because && binds tighter than ||, the notice is hidden when the type is outside 1 to 3 or
     * the description is empty. For example, type 2 with a description shows the container without
     * the more view, and type 3 also shows the more view.
     */
    private void bindNonAdapt(DetailHeadAgBean headBean) {
        if (headBean == null) {
            return;
        }

        if (headBean.getNonAdaptType_() != 2 && headBean.getNonAdaptType_() != 3 && headBean.getNonAdaptType_() != 1 || TextUtils.isEmpty(headBean.getNonAdaptDesc_())) {
            nonAdaptContainer.setVisibility(View.GONE);
            return;
        }

        nonAdaptContainer.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(headBean.getNonAdaptIcon_())) {
            nonAdaptIcon.setVisibility(View.GONE);
        } else {
            nonAdaptIcon.setVisibility(View.VISIBLE);
            ImageUtils2.loadImage(nonAdaptIcon, headBean.getNonAdaptIcon_());
        }

        if (!TextUtils.isEmpty(headBean.getNonAdaptDesc_())) {
            nonAdaptDescView.setVisibility(View.VISIBLE);
            nonAdaptDescView.setText(headBean.getNonAdaptDesc_());
        }

        if (headBean.getNonAdaptType_() != 3) {
            nonAdaptMoreView.setVisibility(View.GONE);
        } else {
            nonAdaptMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses existing params when present and otherwise returns WRAP_CONTENT by MATCH_PARENT. The
     * cast requires any existing params to be FrameLayout params.
     */
    private FrameLayout.LayoutParams createLabelParams(View label) {
        FrameLayout.LayoutParams originParams = (FrameLayout.LayoutParams) label.getLayoutParams();
        if (originParams == null) {
            originParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return originParams;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the card. Message 1 carries the colour as a boxed Integer; other message codes are ignored.
     */
    private Handler colorHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case 1:
                    setBackgroundColorValue((int) message.obj);
                    break;
                default:
            }
        }
    };

    /**
     * Paints the background image and the header background with the same colour so the two areas
     * match.
     */
    private void setBackgroundColorValue(int color) {
        backgroundImage.setBackgroundColor(color);
        headerBackground.setBackgroundColor(color);
    }

    /**
     * Must run before refreshContent, since updateInfoArea reads the flags it sets. A null bean
     * leaves both flags unchanged.
     */
    private void parseCtypeFlags() {
        if (null == headBean) {
            return;
        }

        if (headBean.getCtype_() == 15) {
            isCtype15 = true;
        } else if (headBean.getCtype_() == 4) {
            isCtype4 = true;
        } else {
            isCtype4 = false;
            isCtype15 = false;
        }
    }

    /**
     * Replaces the button's parameters with the order bean and refreshes its status. It needs
     * bindCard to have run first.
     */
    public void setOrderParam(OrderAppCardBean orderAppCardBean) {
        headDownloadButton.setParam(orderAppCardBean);
        headDownloadButton.refreshStatus();
    }

    @Override
    public void onBitmap(final Bitmap paramBitmap) {
        if (paramBitmap == null) {
            return;
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final int i = ColorUtils2.getDominantColor(paramBitmap);
                    backgroundImage.post(new Runnable() {
                        @Override
                        public void run() {
                            backgroundImage.setRenderColor(i);
                        }
                    });
                    Context context = backgroundImage.getContext();

                    Intent intent = new Intent();
                    intent.setAction("com.huawei.appmarket.action.GetImageMainColor");
                    intent.putExtra("main_image_color", i);
                    intent.putExtra("main_image_height", backgroundImage.getHeight());
                    intent.putExtra("activity_hash_code", context.hashCode());
                    // LocalBroadcastManager delivers only to receivers registered in this process.
                    // The height sent is whatever the view measures at this moment.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } catch (IllegalStateException localIllegalStateException) {
                    DetailBaseLogger.instance.e("DetailHeadAgCard", localIllegalStateException.toString());
                }
            }
        });
    }

    public void setDownloadParam(String paramString) {
        extraDownloadParam = paramString;
    }

    public void setTraceParam(String traceParam) {
        this.traceParam = traceParam;
    }

    /**
     * cardBean is stored for any type, but headBean changes only for a DetailHeadAgBean. The rest
     * runs only after bindCard has set appNameView and when the name is non-empty. Icons,
     * visibility and button status refresh on every such bind, while text content fills only once.
     */
    @Override
    public void setCardBean(CardBean paramCardBean) {
        cardBean = paramCardBean;
        if (!(paramCardBean instanceof DetailHeadAgBean)) {
            return;
        }
        this.headBean = ((DetailHeadAgBean) paramCardBean);
        if (appNameView != null && !TextUtils.isEmpty(headBean.getName_())) {
            appName = headBean.getName_();
            parseCtypeFlags();
            updateImageHeight();
            loadIcon(headBean);
            updateFlagIcon(headBean.getFastAppIcon_());
            refreshIconVisibility();
            updateButtonState(headDownloadButton.refreshStatus());

            if (firstBind) {
                refreshContent();
                firstBind = false;
            }
        }
    }

    @Override
    public boolean accept(CSSDeclaration paramCSSDeclaration) {
        CSSImage css = (CSSImage) paramCSSDeclaration.getPropertyValue("backgroundImage");
        if (css == null) {
            updateImageHeight();
            return false;
        }

        ViewGroup.LayoutParams localLayoutParams;
        if (backgroundImage != null) {
            localLayoutParams = getImageLayoutParams(backgroundImage);
            backgroundImage.setLayoutParams(localLayoutParams);
        }
        return true;
    }

    @Override
    public void onReceive(Context paramContext, SafeIntent paramSafeIntent) {
        String action = paramSafeIntent.getAction();
        // The action is built from the running package name, so only that package's download
        // service broadcast refreshes the button; every other action is ignored.
        if ((ApplicationWrapper.getInstance().getContext().getPackageName() +
                ".service.downloadservice.Receiver").equals(action)) {
            updateButtonState(headDownloadButton.refreshStatus());
        }
    }

    @Override
    public DetailHeadAgCard bindCard(View paramView) {
        inflater = LayoutInflater.from(context);
        ScreenUiHelper.addStartEndPaddingById(paramView, ResIds3.head_content);
        headerBackground = paramView.findViewById(ResIds3.head_background);
        priceLayout = paramView.findViewById(ResIds3.price_layout);
        labelLayout = ((MultiLineLabelLayout) paramView.findViewById(ResIds3.label_layout));
        appIconView = ((ImageView) paramView.findViewById(ResIds3.app_icon));
        iconFlagView = ((ImageView) paramView.findViewById(ResIds3.app_icon_flag));
        pinnedIconView = ((ImageView) paramView.findViewById(ResIds3.pinned_icon));
        appNameView = ((TextView) paramView.findViewById(ResIds3.app_name));
        tariffView = ((TextView) paramView.findViewById(ResIds3.tariff_text));
        developerView = ((TextView) paramView.findViewById(ResIds3.developer_text));
        collapsedNameView = ((TextView) paramView.findViewById(ResIds3.collapsed_app_name));
        timeView = ((TextView) paramView.findViewById(ResIds3.time_text));
        infoLayout = ((LinearLayout) paramView.findViewById(ResIds3.info_layout));
        TypefaceUtil.setSubTextType(appNameView);
        backgroundImage = ((RenderImageView) paramView.findViewById(ResIds3.background_image));
        qualityIconView = ((ImageView) paramView.findViewById(ResIds3.quality_icon));
        backgroundImage.setListener(this);
        nonAdaptIcon = ((ImageView) paramView.findViewById(ResIds3.non_adapt_icon));
        nonAdaptDescView = ((TextView) paramView.findViewById(ResIds3.non_adapt_desc));
        nonAdaptMoreView = paramView.findViewById(ResIds3.non_adapt_more);
        // Wrapping the listener in ThrottledClickListener means clicks on the more view reach this
        // card's onClick through that wrapper.
        nonAdaptMoreView.setOnClickListener(new ThrottledClickListener(this));
        nonAdaptContainer = paramView.findViewById(ResIds3.non_adapt_container);
        ScreenUiHelper.addStartEndPadding(nonAdaptContainer);
        headDownloadButton = ((DownloadButton) paramView.findViewById(ResIds3.download_button));
        if (buttonStyle != null) {
            headDownloadButton.setButtonStyle(buttonStyle);
        }
        // Before forwarding the click to the button itself, this hides the column tabs. That
        // requires setTaskFragment to have supplied a BaseDetailFragment before the first click.
        headDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                ((BaseDetailFragment) getTaskFragment()).setColumnTabsVisible(false);
                headDownloadButton.onClick(headDownloadButton);
            }
        });
        detailInfoGroup = paramView.findViewById(ResIds3.detail_info_group);
        bottomRowGroup = paramView.findViewById(ResIds3.bottom_row_group);
        iconFrameView = paramView.findViewById(ResIds3.icon_frame);
        setRootView(paramView);
        return this;
    }

    /**
     * Does nothing while headBean is null. With pinned_ 0, the icon frame, background, info group
     * and bottom row show, and the icon bitmap is loaded for colour extraction. Any other value
     * hides all four views. Sending the colour through colorHandler applies it on that handler's
     * thread, whichever thread runs the extraction callback.
     */
    public void refreshIconVisibility() {
        if (headBean != null) {
            if (0 == headBean.getPinned_()) {
                iconFrameView.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);

                ImageUtils2.asyncLoadBitmap(backgroundImage.getContext(),
                        headBean.getIcoUri_(), new BitmapCallback() {
                            @Override
                            public void onBitmap(Bitmap bitmap) {
                                if (bitmap == null) {
                                    return;
                                }
                                ThemeFactory.createTheme(backgroundImage.getContext()).extractAsync(bitmap, new IntResultCallback() {
                                    @Override
                                    public void onResult(int color) {
                                        colorHandler.obtainMessage(1, color).sendToTarget();

                                    }
                                });
                            }
                        });
            } else {
                backgroundImage.setVisibility(View.GONE);
                iconFrameView.setVisibility(View.GONE);
            }

            detailInfoGroup.setVisibility(0 == headBean.getPinned_() ? View.VISIBLE : View.GONE);
            bottomRowGroup.setVisibility(0 == headBean.getPinned_() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBeforeClick() {

    }

    public TaskFragment getTaskFragment() {
        return taskFragment;
    }

    /**
     * Exposes this card as the ViewReceiver whose onReceive handles download service broadcasts.
     */
    public ViewReceiver asCardInterface() {
        return this;
    }

    public void setButtonStyle(ReservedGameButtonStyle buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    /**
     * Does nothing before bindCard, because the button does not exist yet.
     */
    public void setDownloadListener(ButtonUpdatable listener) {
        if (headDownloadButton != null) {
            headDownloadButton.setDownloadListener(listener);
        }
    }

    /**
     * The flag shows only when the detail feature query reports enabled and the URL is non-empty.
     * Otherwise it is hidden.
     */
    public void updateFlagIcon(String url) {
        if (iconFlagView != null) {
            if (!InterfaceBusManager.callMethod(DetailFeatureQuery.class).isFeatureEnabled() || TextUtils.isEmpty(url)) {
                this.iconFlagView.setVisibility(View.GONE);
            } else {
                this.iconFlagView.setVisibility(View.VISIBLE);
                ImageUtils2.loadImageWithIconName(iconFlagView, url, "iconflag");
            }
        }
    }

    /**
     * A null bean is stored and nothing else happens. A non-empty extraDownloadParam rewrites the
     * bean's download URL in place. Unless isCtype4 is set, a traceParam of "abc" sets the trace
     * to ";abc" and the bean becomes the button's parameter. Button status is refreshed in every
     * non-null case.
     */
    public void setHiddenBean(DetailHiddenBean paramDetailHiddenBean) {
        hiddenBean = paramDetailHiddenBean;
        if (hiddenBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(extraDownloadParam)) {
            String downloadUrl = UrlUtils.appendChannelNo(paramDetailHiddenBean.getDownurl_(), extraDownloadParam);
            this.hiddenBean.setDownurl_(downloadUrl);
        }
        if (!isCtype4Flag()) {
            if (!TextUtils.isEmpty(traceParam)) {
                this.hiddenBean.setTrace_(";" + traceParam);
            }
            this.headDownloadButton.setParam(this.hiddenBean);
        }
        updateButtonState(headDownloadButton.refreshStatus());
    }

    /**
     * Sets isCtype4 directly. A later setCardBean can overwrite it through parseCtypeFlags.
     */
    public void setFinished(boolean isCtype4) {
        this.isCtype4 = isCtype4;
    }

    /**
     * Appends an icon after the app name as an image span. The post waits for appNameView to have
     * a layout. The trailing space in name plus " " is the character the span covers. If the last
     * line is ellipsized, the text is cut to length minus ellipsisCount minus 2 and "… " is added.
     * For example, 20 characters with 5 ellipsized keeps 13 and ends at 15. appName comes from
     * setCardBean, so a name must already be bound.
     */
    public void loadAppNameIcon(final String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            appNameView.post(new Runnable() {
                @Override
                public void run() {
                    if (appNameView.getLayout() != null) {
                        ImageUtils2.asyncLoadBitmap(context, iconUrl,
                                new BitmapCallback() {
                                    @Override
                                    public void onBitmap(Bitmap bitmap) {
                                        String text = appName + " ";
                                        appNameView.setText(text);
                                        appNameView.onPreDraw();
                                        // Line and ellipsis counts are read after onPreDraw, once
                                        // the plain text with its trailing space has been set.
                                        int lineCount = appNameView.getLineCount();
                                        int ellipsisCount = appNameView.getLayout().getEllipsisCount(lineCount - 1);

                                        String newStr = text;
                                        if (ellipsisCount > 0) {
                                            String start = text.substring(0, (text.length() - ellipsisCount) - 2);
                                            newStr = start + "\u2026 ";
                                        }
                                        SpannableString spannableString = new SpannableString(newStr);

                                        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                                        int iconSize = context.getResources().getDimensionPixelSize(DetailDimenRes.name_icon_size);
                                        int iconPadding = context.getResources().getDimensionPixelSize(DetailDimenRes.name_icon_padding);
                                        // The drawable is bounded to a square of name_icon_size,
                                        // and iconPadding is passed as both of MarginImageSpan's
                                        // margin arguments.
                                        drawable.setBounds(0, 0, iconSize, iconSize);

                                        MarginImageSpan span = new MarginImageSpan(drawable, iconPadding, iconPadding);
                                        // The span covers only the final character, the trailing
                                        // space. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                                        spannableString.setSpan(span,
                                                spannableString.length() - 1, spannableString.length(),
                                                33);
                                        appNameView.setText(spannableString);
                                    }
                                });
                    } else {
                        DetailBaseLogger.instance.e("DetailHeadAgCard", "mAGAppName.getLayout() = null");
                    }
                }
            });
        } else {
            DetailBaseLogger.instance.e("DetailHeadAgCard", "iconUrl = null");
        }
    }

    protected void setButtonClickListener(View.OnClickListener listener) {
        this.headDownloadButton.setOnClickListener(listener);
    }

    /**
     * Unlike setBackgroundColorValue, this sets the render colour of the background image rather
     * than its background colour. The header background gets the colour in both cases.
     */
    public void setColor(int color) {
        backgroundImage.setRenderColor(color);
        headerBackground.setBackgroundColor(color);
    }

    public void setTaskFragment(TaskFragment fragment) {
        taskFragment = fragment;
    }

    /**
     * Height is head_image_height, plus the status bar height when not full screen, plus
     * UiHelper.dpToPx(context, 4). With 600 px, a 72 px status bar and a dpToPx result of 12, that
     * is 684 px, or 612 px in full screen. Missing params are replaced with MATCH_PARENT width
     * before the height is set.
     */
    public void updateImageHeight() {
        if (backgroundImage != null) {
            ViewGroup.LayoutParams layoutParams = backgroundImage.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = backgroundImage.getContext()
                    .getResources()
                    .getDimensionPixelSize(DetailDimenRes.head_image_height)
                    + (DetailLayoutSizes.isInFullScreen() ? 0 : UiHelper.getStatusBarHeight(backgroundImage.getContext()))
                    + UiHelper.dpToPx(context, 4);
            backgroundImage.setLayoutParams(layoutParams);
        }
    }
}
