/*
 * Displays one app result in the quick search list and routes taps on it. bindCard finds the child
 * views and passes them to the base card, and it must run before setCardBean, which uses the
 * divider, icon, name and description views without null checks. setCardBean keeps the bean only
 * when it is a QuickSearchAppCardBean, then fills the icon, name, label image, ad tag, description
 * and quality icon from it. bindData attaches a click handler: for card type 4 it opens the app
 * detail page and sends a click report, and for other types it passes the card to the data source
 * with code 7 and records a click exposure.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Dispatcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.huawei.appgallery.search.api.view.AutoSearchDownloadButton;
import com.huawei.appgallery.search.ui.cardbean.QuickSearchAppCardBean;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.BitmapCallback;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.servicetype.ServiceType;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ExposureManager;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.R;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

public class QuickSearchAppBaseCard extends BaseDistCard {


    private HwTextView titleView;


    private HwTextView subtitleView;


    private ImageView iconView;


    private TextView adTagView;






    private QuickSearchAppCardBean cardBean;


    private AutoSearchDownloadButton downloadButton;


    private ImageView arrowView;


    private TextView nameView;


    private TextView descView;



    private ImageView qualityIconView;


    /**
     * Service type sent with click reports and exposures; the constructor sets it to the default
     * service type and nothing here changes it.
     */
    private int cardId;
    private Context context;

    public QuickSearchAppBaseCard(Context context) {
        super(context);
        cardId = ServiceType.getDefaultServiceType();
        this.context = context;
    }

    /**
     * Returns the first label URL, or null when the list is missing or empty, and loadLabelImage
     * hides the label view in both of those cases.
     */
    private static String getFirstLabelUrl(QuickSearchAppCardBean cardBean) {
        if (cardBean.getLabelUrl_() != null) {
            return cardBean.getLabelUrl_().isEmpty() ? null : cardBean.getLabelUrl_().get(0);
        }
        return null;
    }

    /**
     * Builds an app detail request from the bean's name, icons, pinned flag, style and package,
     * then launches it through the "appdetail.activity" dispatcher with the stored context. When
     * the detail id is empty the URI falls back to the package, e.g. package "com.example.game"
     * gives "package|com.example.game".
     */
    private void launchDetail(QuickSearchAppCardBean cardBean) {
        String detailId = cardBean.getDetailId_();
        if (TextUtils.isEmpty(detailId)) {
            detailId = "package|" + cardBean.getPackage_();
        }
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        request.setName(cardBean.getName_());
        request.setIcon(cardBean.getIcon_());
        request.setGifIcon(cardBean.getGifIcon_());
        request.setPinned(cardBean.getPinned_());
        request.setDetailStyle(cardBean.getDetailStyle_());
        request.setUri(detailId);
        request.setPkgName(cardBean.getPackage_());
        protocol.setRequest(request);
        Dispatcher2 dispatcher2 = new Dispatcher2("appdetail.activity",
                protocol);
        Launcher.getInstance().launchWithContext(context,
                dispatcher2);
    }

    private void onCardClick(CardDataSource iCardClickListener, View view) {
        // Taps do nothing until an app bean with a package name is bound and a context is present.
        if (cardBean == null) {
            return;
        }
        if (cardBean.getPackage_() == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // Card type 4 opens the app detail page directly
        if (cardBean.getCtype_() == 4) {
            launchDetail(cardBean);
            // The click report carries cardId, converted to a string, as its service type.
            CardReportData logEvent = new CardReportData.Builder(cardBean).
                    serviceType(String.valueOf(cardId)).build();
            CardReportClickHelper.onCardClicked(context, logEvent);
        } else {
            // Any other card type leaves navigation to the data source, passing code 7 with this
            // card, and records a click exposure instead of a click report.
            iCardClickListener.onLoadResult(7, this);
            ExposureManager2.getInstance().addClickExposure(cardId, cardBean);
        }
    }

    @Override
    public void bindData(CardDataSource cardEventListener) {
        if (getView() == null) {
            return;
        }
        // The lambda reads cardBean at tap time, so a bean set after bindData still decides where
        // the tap goes.
        getView().setOnClickListener(view -> onCardClick(cardEventListener, view));
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        // iconView is assigned inside this call and must be set before setIconView uses it
        // below.
        ScreenUiHelper.setDefaultStartMargin(iconView = (ImageView) view.findViewById(R.id.quick_search_app_icon));
        ScreenUiHelper.addEndPaddingById(view, R.id.quick_search_app_layout);

        labelImage = view.findViewById(R.id.label_image);
        adTagView = view.findViewById(R.id.ad_tag_info);
        nameView = view.findViewById(R.id.quick_search_app_name);
        descView = view.findViewById(R.id.quick_search_app_memo);
        downloadButton = view.findViewById(R.id.download_button);
        qualityIconView = view.findViewById(R.id.quality_icon);
        // arrowView is assigned inline the same way; setCardBean changes its visibility without a
        // null check, so the layout must contain this divider.
        ScreenUiHelper.setDefaultSideMargins(arrowView = (ImageView) view.findViewById(R.id.quick_search_app_divider));
        setIconView(iconView);
        setLabelView(labelImage);
        setAdTagView(adTagView);
        setDownloadButton(downloadButton);
        setIntroView(descView);
        setRootView(view);
        return this;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // Other bean types still reach the base class, but this card keeps its previous bean and
        // leaves its views unchanged.
        if (!(cardBean instanceof QuickSearchAppCardBean)) {
            return;
        }
        this.cardBean = (QuickSearchAppCardBean) cardBean;
        QuickSearchAppCardBean appBean = this.cardBean;
        if (appBean != null) {
            // The divider arrow is hidden under the last card of a page and shown under every
            // other card.
            if (cardBean.isPageLast()) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }
            ImageUtils2.loadImageWithIconName(iconView, cardBean.getIcon_(), "app_default_icon");
            bindContent(appBean);
        }
    }

    private ImageView labelImage;

    /**
     * Each view has its visibility set on every call, so nothing from a previously bound bean
     * stays visible when the card is rebound.
     */
    private void bindContent(QuickSearchAppCardBean cardBean) {
        nameView.setText(cardBean.getName_());
        loadLabelImage(labelImage, cardBean);
        setTextOrHide(adTagView, cardBean.getAdTagInfo_());
        // Type 4 cards prefer a non-empty description; otherwise the memo is shown, and with
        // neither the view is hidden and its text cleared.
        if(cardBean.getCtype_()==4 && !TextUtils.isEmpty(cardBean.getDescription_())){
            descView.setVisibility(View.VISIBLE);
            descView.setText(cardBean.getDescription_());
        } else {
            if (!TextUtils.isEmpty(cardBean.getMemo_())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(cardBean.getMemo_());
            } else {
                descView.setVisibility(View.GONE);
                descView.setText("");
            }
        }
        if (qualityIconView != null) {
            // Clearing the drawable first stops the previous bean's quality icon from showing
            // while the new one loads or when there is none.
            qualityIconView.setImageDrawable(null);
            // A missing exIcons object is treated like an empty URL, which hides the view.
            String qulityIconUrl = cardBean.getExIcons_() == null ? "" : cardBean
                    .getExIcons_()
                    .getAppQualityIcon();
            if (TextUtils.isEmpty(qulityIconUrl)) {
                qualityIconView.setVisibility(View.GONE);
            } else {
                qualityIconView.setVisibility(View.VISIBLE);
                // The quality icon is loaded through the "ImageLoader" component with fade-in
                // turned off.
                ComponentRepository.getRepository().lookup("ImageLoader").create(ImageCache.class)
                        .loadImage(qulityIconUrl,
                                new ImageLoadOptions.Builder2().setImageView(qualityIconView).setFadeIn(false).build());
            }
        }
    }

    /**
     * The label view is made visible before the bitmap arrives; the bitmap is set later from the
     * asynchronous callback.
     */
    private static void loadLabelImage(final ImageView imageView, QuickSearchAppCardBean cardBean) {
        String labelUri = getFirstLabelUrl(cardBean);
        if (labelUri != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageUtils2.asyncLoadBitmapWithFlag(imageView.getContext(), labelUri, new BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            }, true);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * A null view is ignored, and null or empty text hides the view instead of showing an empty
     * tag.
     */
    private static void setTextOrHide(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

}
