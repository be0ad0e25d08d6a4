/*
 * Base for big cards that show a description strip above pictures or a video. createView inflates
 * the subclass layout once, looks up the shared description views and then calls the subclass
 * findViews. initCard must run next, because it stores the context and position that the layout
 * and click code read. layoutView and setWeightedHeight size a view to the column or screen width,
 * and bindImages loads pictures and spreads them across one row. CardClickListener opens the
 * card's target on a tap and then sends two click reports.
 */
package com.huawei.appmarket.service.store.awk.card;

import com.tortetia.litegames.AnalyticsApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.widget.LineImageView;
import com.huawei.appmarket.framework.widget.downloadbutton.OpenAppDelegate;
import com.huawei.appmarket.framework.widget.downloadbutton.OpenAppDelegateFactory;
import com.tortetia.litegames.AppInfoUtils;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.wisedist.ListDimens;
import com.huawei.appmarket.wisedist.ViewIds;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.FastAppLauncher;
import com.tortetia.litegames.PackageListService;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.OperReportHelper;
import java.util.LinkedHashMap;

public abstract class AbstractBigCard {
    /**
     * Stays null until initCard runs, and every layout helper and the click listener dereference
     * it, so binding before initCard fails.
     */
    protected Context cardContext = null;
    private TextView activeDescriptionView = null;
    /**
     * Package-visible so subclasses can look up their own views in findViews; it is assigned once
     * and reused on later createView calls.
     */
    View rootView;
    private View descriptionLayout;
    /**
     * Passed to the click exposure report so the click is tied to this card's list position.
     */
    private int cardPosition;

    /**
     * Used as the anchor suffix in click reports and as the source label when a deep link opens
     * the installed app.
     */
    protected abstract String getCardTypeName();

    protected abstract int getLayoutId();

    /**
     * Inflates only on the first call; later calls return the same root without running findViews
     * again. The null parent means the layout root's own layout_ params are not applied.
     */
    View createView(LayoutInflater inflater) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(getLayoutId(), null);
            //这里面findviews();是用于寻找控件，但是只有子类中才知道具体有什么控件。
            this.activeDescriptionView = this.rootView.findViewById(ViewIds.active_description);
            descriptionLayout = this.rootView.findViewById(ViewIds.description_layout);
            // Runs only after rootView is assigned, because subclasses search inside rootView.
            this.findViews();
        }
        return this.rootView;
    }

    protected abstract void findViews();

    /**
     * Width is the column system's suggested width when positive, otherwise screen width minus
     * both default margins; for example 1080 - 48 - 48 = 984.
     */
    protected void layoutView(View v, float imageRate) {
        // Builds fresh params from the view's current ones, so the view must already have layout
        // params, as inflated children do.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v.getLayoutParams());
        int l = ScreenUiHelper.getDefaultStartMargin(cardContext);
        int k = ScreenUiHelper.getDefaultEndMargin(cardContext);
        int width;
        int systemWidth = new HwColumnSystem(cardContext, 0).getSuggestWidth();
        if (systemWidth <= 0) {
            width = ScreenUiHelper.getScreenWidth(cardContext) - l - k;
        } else {
            width = systemWidth;
        }
        lp.leftMargin = l;
        lp.rightMargin = k;
        lp.width = width;
        setWeightedHeight(lp, imageRate, width);
        v.setLayoutParams(lp);
        v.requestLayout();
    }

    /**
     * An imageRate of -1 leaves the copied height alone. Otherwise height = width * 9 / imageRate,
     * so 16 gives 16:9, for example 984 * 9 / 16 = 553.5, truncated to 553.
     */
    protected void setWeightedHeight(LinearLayout.LayoutParams lp, float imageRate, int width) {
        if (imageRate != -1) {
            lp.weight = 1.0f;
            lp.height = (int) (width * 9 / imageRate);
        } else
            return;
    }

    /**
     * Only stores the context and position; subclasses call this first because
     * bindActiveDescription and bindImages read cardContext.
     */
    protected void initCard(final SafeAppCard card, final SafeAppCardBean bean, CardDataSource cardData, Context context,
                            int cardPosition) {
        this.cardContext = context;
        this.cardPosition = cardPosition;
    }

    /**
     * Passing -1 gives both description views margins and a full width while keeping their layout
     * heights. The listener is flagged true so an opened app gets the description label.
     */
    void bindActiveDescription(SafeAppCardBean bean, AbstractBigCard card) {

        layoutView(descriptionLayout, -1);
        // 设置活动描述信息
        layoutView(activeDescriptionView, -1);
        String sDesc = bean.getActiveDescription_();
        this.activeDescriptionView.setText(sDesc);
        this.activeDescriptionView.setContentDescription(sDesc);
        CardClickListener cardClickListener = new CardClickListener(card, bean, true);
        activeDescriptionView.setOnClickListener(cardClickListener);
        // reportCardClick matches this exact tag to choose the description anchor, so the two
        // strings must stay equal.
        activeDescriptionView.setTag("activeDescription");
    }

    /**
     * Appends the card type, for example detailId X on a three-picture card becomes
     * X&anchor=threePicture.
     */
    private String appendAnchor(String detailId) {
        return detailId + "&anchor=" + getCardTypeName();
    }

    private String appendActiveDescriptionAnchor(String detailId) {
        return detailId + "&anchor=activeDescription";
    }

    /**
     * Index i of urls loads into view i, so urls needs at least as many entries as lineImageViews.
     * One listener, flagged false, serves every picture.
     */
    void bindImages(LineImageView[] lineImageViews, String[] urls, SafeAppCardBean bean, AbstractBigCard card) {
        CardClickListener cardClickListener = new CardClickListener(card, bean, false);
        int size = lineImageViews.length;
        for (int i = 0; i < size; i++) {
            ImageLoader.loadImage(lineImageViews[i], urls[i], "image_default_icon");
            lineImageViews[i].setOnClickListener(cardClickListener);
            // The layout depends only on the array, so each pass of the loop produces the same
            // sizes.
            layoutImageViews(lineImageViews);
        }
    }

    /**
     * 根据可用宽度调整多张图片的宽高和边距，少于两张时不处理
     *
     * @param lineImageViews 图片容器
     */
    private void layoutImageViews(LineImageView[] lineImageViews) {
        int imageSize = lineImageViews.length;
        if (imageSize < 2) {
            return;
        }
        int leftMargin = com.huawei.appgallery.aguikit.widget.ScreenUiHelper.getDefaultStartMargin(this.cardContext);
        int rightMargin = com.huawei.appgallery.aguikit.widget.ScreenUiHelper.getDefaultEndMargin(this.cardContext);
        int width;
        int systemWidth = new HwColumnSystem(this.cardContext, 0).getSuggestWidth();
        if (systemWidth <= 0) {
            width = com.huawei.appgallery.aguikit.widget.ScreenUiHelper.getScreenWidth(this.cardContext)
                    - leftMargin - rightMargin;
        } else {
            width = systemWidth;
        }
        // Total gap is (n - 1) image_spacing steps; with 3 images, an 8 px spacing and a width of
        // 984, that is 16, so each picture gets (984 - 16) / 3 = 322 px.
        int viewRawSpacing = (imageSize - 1) * this.cardContext.getResources().getDimensionPixelSize(
                ListDimens.image_spacing);
        int once = (width - viewRawSpacing) / lineImageViews.length;
        // Height comes from the full row width at 21:9, not from each picture's width: 984 * 9 /
        // 21 is about 421.7, truncated to 421, the same for any count.
        int height = (int) (width * 9.0F / 21f);

        for (int i = 0; i < imageSize; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    lineImageViews[i].getLayoutParams());
            lp.width = once;
            lp.height = height;
            lp.weight = 1;

            // The first picture takes the screen start margin and the last takes the end margin;
            // each inner side gets image_margin. With two images only the first two branches run.
            if (i == 0) {
                lp.leftMargin = leftMargin;
                lp.rightMargin = this.cardContext.getResources().getDimensionPixelSize(
                        ListDimens.image_margin);
            } else if (i == imageSize - 1) {
                lp.rightMargin = rightMargin;
                lp.leftMargin = this.cardContext.getResources().getDimensionPixelSize(
                        ListDimens.image_margin);
            } else {
                lp.leftMargin = this.cardContext.getResources().getDimensionPixelSize(
                        ListDimens.image_margin);
                lp.rightMargin = this.cardContext.getResources().getDimensionPixelSize(
                        ListDimens.image_margin);
            }
            lineImageViews[i].setLayoutParams(lp);
        }
    }

    /**
     * Keeps the card and the bean it opens; activeDescriptionFlag selects the label handed to
     * openApp.
     */
    protected static class CardClickListener extends com.huawei.appmarket.support.widget.SingleClickListener {
        private SafeAppCardBean bean;
        private AbstractBigCard card;
        private boolean activeDescriptionFlag;

        public CardClickListener(AbstractBigCard card, SafeAppCardBean bean, boolean flag) {
            this.card = card;
            this.bean = bean;
            this.activeDescriptionFlag = flag;
        }

        /**
         * True only when the bean has a non-blank deep link, a non-empty package, and the package
         * service reports that package as installed.
         */
        private boolean isAppAvailable(@NonNull SafeAppCardBean bean) {
            String deepLink = bean.getCardDeepLink_();
            if (StringUtils.isBlank(deepLink)) {
                return false;
            }

            String pkg = bean.getPackage_();
            if (TextUtils.isEmpty(pkg)) {
                AppLogger2.logError("AbstractBigCard", "package is empty");
                return false;
            }

            return InterfaceBusManager.callMethod(PackageListService.class).isInstalled(pkg);
        }

        /**
         * Temporarily rewrites the bean's detailId with an anchor so both reports carry it, then
         * puts back detailId and anchor. Without the restore, every click would append another
         * anchor to the shared bean.
         */
        private void reportCardClick(@NonNull View v) {
            String recordDetailId = bean.getDetailId_();
            String recordAnchor = bean.getAnchor();
            // Only the description view carries this tag, so a tap on a picture takes the
            // card-type anchor.
            if (StringUtils.equals("activeDescription", (String) v.getTag())) {
                bean.setDetailId_(card.appendActiveDescriptionAnchor(bean.getDetailId_()));
            } else {
                bean.setDetailId_(card.appendAnchor(bean.getDetailId_()));
            }
            // Sends operation "16" with the anchored detailId, the activity type of the card's
            // host activity and a value of 1.
            OperReportHelper.reportOperationWithExtra("16",
                    bean.getDetailId_(), AppInfoUtils.getActivityType(ActivityUtil.findActivity(card.cardContext)), 1);
            ExposureManager2.getInstance().addClickExposure(card.cardPosition, bean);

            // recover
            bean.setDetailId_(recordDetailId);
            bean.setAnchor(recordAnchor);
        }

        /**
         * Tries, in order: the deep link into the installed app, then the H5 fast app launch, then
         * the card dispatcher, and last the app detail page.
         */
        private void openCard(@NonNull View v) {
            String cardDeepLink = bean.getCardDeepLink_();

            if (isAppAvailable(bean)) {
                OpenAppDelegate delegate = OpenAppDelegateFactory.create();
                // A description tap is labelled "activeDescription", while a picture tap uses the
                // card type name.
                delegate.openApp(card.cardContext, bean, cardDeepLink, activeDescriptionFlag ?
                        "activeDescription" : card.getCardTypeName());
                return;
            }

            Context context = v.getContext();
            if (bean.isH5FastApp()) {
                FastAppLauncher.launch(context, bean);
                // This path reports the card click itself before returning.
                CardReportClickHelper.onCardClicked(context, new CardReportData.Builder(bean).build());
                return;
            }

            String detailId = bean.getDetailId_();
            // With no detail id nothing opens, but onSingleClick still sends its reports
            // afterwards.
            if (TextUtils.isEmpty(detailId)) {
                AppLogger2.logWarning("AbstractBigCard", "detailId is null.");
                return;
            }

            // The dispatcher gets the first chance with type 0; only when it returns false does
            // the detail activity open for detailId.
            if (!CardActionDispatcher.getInstance().handleCardWithType(context, bean, 0)) {
                AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
                AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request(detailId);
                protocol.setRequest(request);
                LaunchRequest uikitRequest = new LaunchRequest("appdetail.activity", protocol);
                Launcher2.getInstance().start(context, uikitRequest);
            }
        }

        /**
         * Does nothing without a view or a bean. Otherwise it opens first, then logs event
         * "251002", then runs reportCardClick.
         */
        @Override
        public void onSingleClick(View v) {
            if (v == null || bean == null) {
                return;
            }
            // 打开卡片链接
            openCard(v);
            // 上报点击的URI
            LinkedHashMap<String, String> uriParams = new LinkedHashMap<>();
            // The unanchored detailId is recorded here, because reportCardClick runs later and
            // restores the original value anyway.
            uriParams.put("URI", bean.getDetailId_());
            AnalyticsApi.onEvent("251002", uriParams);
            // 上报搜索返回的点击链接
            reportCardClick(v);
        }
    }
}
