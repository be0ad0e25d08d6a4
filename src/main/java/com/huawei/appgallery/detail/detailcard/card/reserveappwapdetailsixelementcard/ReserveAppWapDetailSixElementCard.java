/*
 * Card that shows an app's developer name and one styled line holding the version text followed by
 * three tappable labels for app intro, privacy and permissions, separated by ｜. bindCard must come
 * first: it finds the text views and scroll container, caps the container at 62dp and sets the
 * text size, which bindSixElements later reads to measure the line. setCardBean takes the order's
 * app info from the bean and builds the spanned text, moving the labels below the version when the
 * line is wider than the estimated width. Each label click opens a detail page through Launcher, a
 * privacy helper or a web view, or shows a toast when data is missing.
 */
package com.huawei.appgallery.detail.detailcard.card.reserveappwapdetailsixelementcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.huawei.appgallery.detail.detailcard.card.appdetailaboutcardv3.DetailAboutBeanV3;
import com.huawei.appgallery.detail.detailcard.protocol.DetailPermissionProtocol;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.servicetype.ServiceType;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Dispatcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.detail.detailcard.DetailCardLog;
import com.tortetia.litegames.DisplayModeManager;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.appgallery.aguikit.device.DeviceLayoutUtils;
import com.tortetia.litegames.PrivacyDetailLauncher;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ScreenUtils;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.ScreenWidthHelper;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appmarket.service.webview.WebViewNavigator;
import com.tortetia.litegames.WindowConfigManager;

public class ReserveAppWapDetailSixElementCard extends BaseCard {

    /**
     * Set only by setCardBean for beans of this type; stays null otherwise, in which case
     * openAppDetail logs and returns.
     */
    private ReserveAppWapDetailSixElementCardBean cardBean;

    /**
     * 加载三大件以及六要素的文本控件
     */
    private TextView devNameView;
    /**
     * Receives the version text and the three clickable labels built in bindSixElements.
     */
    private TextView sixElementView;
    /**
     * 展示三大件以及六要素的滚动容器
     */
    private LimitHeightScrollView scrollView;
    /**
     * 订单查询返回的应用信息
     */
    private DetailAboutBeanV3 orderAppInfo;

    private static final String TAG = "ReserveAppWapDetailSixElementCard";
    /**
     * Also reused in bindSixElements as 2dp of extra line spacing.
     */
    private static final int MAX_LINES = 2;
    /**
     * "｜"分隔符
     */
    private static final String SEPARATOR = "｜";

    /**
     * Inserted before the first separator when the line is too wide, so the labels start on a
     * second line.
     */
    private static final String NEWLINE = "\n";

    public ReserveAppWapDetailSixElementCard(Context context) {
        super(context);
    }

    /**
     * Reports through a temporary bean carrying the given detailId, ctype 4, this card's package
     * and its fixed layout name. The same service type, found from the activity hosting context,
     * goes to both the click report and the click exposure. Requires cardBean to be non-null.
     */
    private void reportCardClick(Context context, String detailId) {
        BaseDistCardBean baseDistCardBean = new BaseDistCardBean();
        baseDistCardBean.setDetailId_(detailId);
        baseDistCardBean.setCtype_(4);
        baseDistCardBean.setPackage_(this.cardBean.getPackage_());
        baseDistCardBean.setLayoutName("reserveappwapdetailsixelementcard");
        int serviceType = ServiceType.getServiceType(ActivityUtil.findActivity(context));
        CardReportClickHelper.onCardClicked(context,
                new CardReportData.Builder(baseDistCardBean).serviceType(String.valueOf(serviceType)).build());
        ExposureManager2.getInstance().addClickExposure(serviceType, baseDistCardBean);
    }

    /**
     * Changes sizes only in age-adapter mode; otherwise the layout's sizes stay. At huge level 3
     * the base dimension goes through applyHugeTextSize, else it is set as an exact pixel size. It
     * runs in bindCard before any text is bound, because bindSixElements measures text with the
     * view's current size.
     */
    private void updateTextSize() {
        if (FontScaleUtils.isAgeAdapterMode(this.context)) {
            float dimension = this.context.getResources().getDimension(R.dimen.six_element_text_size);
            if (FontScaleUtils.isHugeLevel3(this.context)) {
                FontScaleUtils.applyHugeTextSize(this.context, this.devNameView, dimension);
                FontScaleUtils.applyHugeTextSize(this.context, this.sixElementView, dimension);
                return;
            }
            this.devNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
            this.sixElementView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        }
    }

    private void bindDevName(DetailAboutBeanV3 orderAppInfo2) {
        // The developer line is removed when there is no app info or its developer text is empty,
        // and a later bind with text makes it visible again.
        if (orderAppInfo2 == null || TextUtils.isEmpty(orderAppInfo2.getDevNameInfo())) {
            this.devNameView.setVisibility(View.GONE);
            return;
        }
        this.devNameView.setVisibility(View.VISIBLE);
        this.devNameView.setText(orderAppInfo2.getDevNameInfo());
    }

    private void bindSixElements() {
        // 展示开发方
        bindDevName(this.orderAppInfo);
        // 版本说明
        String version;
        // Falls back to the default version string when the name is missing, so the highlight
        // below always has text to find.
        if (this.orderAppInfo == null || TextUtils.isEmpty(this.orderAppInfo.getVersionName())) {
            version = this.context.getResources().getString(R.string.version_label) + " "
                    + this.context.getResources().getString(R.string.version_default);
        } else {
            version = this.context.getResources().getString(R.string.version_label) + " "
                    + this.orderAppInfo.getVersionName();
        }
        // permissionName holds the app intro label here and its click opens the app detail page;
        // PermmisionName below holds the permission label.
        String permissionName = this.context.getResources().getString(R.string.app_intro_label);
        String privacyZhName = this.context.getResources().getString(R.string.privacy_label);
        String itemText1 = permissionName + SEPARATOR + privacyZhName;
        String PermmisionName = this.context.getResources().getString(R.string.permission_label);
        String itemText2 = itemText1 + SEPARATOR + PermmisionName;
        // Default single-line form: version｜intro｜privacy｜permissions.
        SpannableString fullText = new SpannableString(version + SEPARATOR + itemText2);

        // 计算是否需要将版本说明与权限换行
        Paint paint = new Paint();
        paint.setTextSize(this.sixElementView.getTextSize());
        float textWidth = paint.measureText(fullText.toString());
        int availableWidth = getAvailableWidth(context);
        // Margins are read only from LinearLayout params; with any other params the method returns
        // before setText, leaving the text view as it was.
        if (!(this.sixElementView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params
                = (LinearLayout.LayoutParams) this.sixElementView.getLayoutParams();
        int realAvailableWidth = availableWidth
                - params.getMarginStart() - params.getMarginEnd();
        // Example: available width 1080px with 16px margins on each side leaves 1048px; measured
        // text of 1100px switches to version, newline, then ｜intro｜privacy｜permissions.
        if (textWidth > realAvailableWidth) {
            if (!TextUtils.isEmpty(version)) {
                fullText = new SpannableString(version + NEWLINE + SEPARATOR
                        + itemText2);
            }
        }

        // 标出版本说明的值
        int indexStart = 0;
        indexStart = applyHighlight(fullText, version, indexStart);
        // 添加可点击内容
        indexStart = applyClickSpan(
                fullText, permissionName, indexStart,
                new ClickSpan.ClickSpanListener() {
                    @Override
                    public void onClick() {
                        openAppDetail(cardBean);
                    }
                });
        indexStart = applyClickSpan(fullText, privacyZhName, indexStart,
                new ClickSpan.ClickSpanListener() {
                    @Override
                    public void onClick() {
                        openPrivacyDetail(orderAppInfo);
                    }
                });
        applyClickSpan(fullText, PermmisionName, indexStart,
                new ClickSpan.ClickSpanListener() {
                    @Override
                    public void onClick() {
                        openPermissionDetail(orderAppInfo);
                    }
                });

        int vGap = UiHelper.dpToPx(this.context, MAX_LINES);
        this.sixElementView.setText(fullText);
        this.sixElementView.setLineSpacing(vGap, 1.0F);
        // The span movement method lets touches on the text reach the ClickSpans, and the
        // accessibility call lets accessibility services activate those spans.
        this.sixElementView.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        this.sixElementView.setHighlightColor(this.context.getResources().getColor(R.color.click_highlight));
        ViewCompat.enableAccessibleClickableSpanSupport(this.sixElementView);
    }

    /**
     * Colors and sets the highlight font on the first match of subText at or after indexStart and
     * returns the index just past it; an empty subText changes nothing and returns indexStart.
     * subText must occur at or after indexStart, which holds because fullText is built from the
     * same strings in the same order. Example: a version text of 11 characters at index 0 returns
     * 11.
     */
    private int applyHighlight(SpannableString fullText,
                               String subText, int indexStart) {
        if (!TextUtils.isEmpty(subText)) {
            int index = fullText.toString().indexOf(subText, indexStart);
            fullText.setSpan(new ForegroundColorSpan(this.context.getResources()
                            .getColor(R.color.six_element_highlight)),
                    index, index + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fullText.setSpan(new TypefaceSpan(context.getResources().getString(R.string.highlight_font_family)),
                    index, index + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            indexStart = index + subText.length();
        }
        return indexStart;
    }

    /**
     * Same search and styling as applyHighlight plus a ClickSpan that calls callback; all spans
     * are exclusive at both ends, so text inserted at their edges is not covered.
     */
    private int applyClickSpan(SpannableString fullText,
                               String subText, int indexStart, ClickSpan.ClickSpanListener callback) {
        if (!TextUtils.isEmpty(subText)) {
            int index = fullText.toString().indexOf(subText, indexStart);
            ClickSpan span = new ClickSpan(this.context);
            span.setListener(callback);
            fullText.setSpan(span, index, index + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fullText.setSpan(new ForegroundColorSpan(this.context.getResources()
                            .getColor(R.color.six_element_highlight)),
                    index, index + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fullText.setSpan(new TypefaceSpan(context.getResources().getString(R.string.highlight_font_family)),
                    index, index + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            indexStart = index + subText.length();
        }
        return indexStart;
    }

    /**
     * 打开应用详情页
     *
     * @param cardBean 应用卡片的bean
     */
    private void openAppDetail(ReserveAppWapDetailSixElementCardBean cardBean) {
        // The click report goes first, then the detail page is launched through the
        // appdetail.activity route with the bean's detailId and package.
        if (cardBean == null) {
            DetailCardLog.LOG.d(TAG, "cardBean info is null");
            return;
        }
        // card卡片点击上报
        reportCardClick(context, cardBean.getDetailId_());
        AppDetailActivityProtocol appDetailActivityProtocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request(cardBean.getDetailId_(), null);
        request.setPkgName(cardBean.getPackage_());
        appDetailActivityProtocol.setRequest(request);
        Dispatcher2 dispatcher2 = new Dispatcher2("appdetail.activity", appDetailActivityProtocol);
        Launcher.getInstance().launchWithContext(context, dispatcher2);
    }

    /**
     * Estimate of the width the text can use: one column's width on layouts with more than four
     * columns, an adjusted width when not in compact mode, window config is enabled and an
     * Activity context needs adjusting, and the full screen width otherwise.
     */
    public static int getAvailableWidth(Context context) {
        if (DeviceLayoutUtils.getColumnCount(context) > 4) {
            return DeviceLayoutUtils.getColumnWidth(context, 0);
        }
        if (!DisplayModeManager.getInstance().isCompactMode()
                && WindowConfigManager.getInstance().isEnabled() && context instanceof Activity) {
            if (ScreenWidthHelper.needAdjustWidth((Activity) context)) {
                return ScreenWidthHelper.getAdjustedWidth(context);
            }
        }
        return ScreenUtils.getScreenWidth(context);
    }

    /**
     * privacyData decides which field is required: when it equals 1 a non-empty detailId is
     * needed, for any other value a non-empty privacyUrl. For example privacyData 0 with an empty
     * URL gives false, as does missing app info or privacy data.
     */
    private boolean hasPrivacyInfo(DetailAboutBeanV3 orderAppInfo) {
        if (orderAppInfo != null && orderAppInfo.getAppPrivacy() != null) {
            if (!TextUtils.isEmpty(orderAppInfo.getAppPrivacy().getPrivacyUrl())
                    && orderAppInfo.getAppPrivacy().getPrivacyData() != 1) {
                return true;
            }

            return !TextUtils.isEmpty(orderAppInfo.getAppPrivacy().getDetailId())
                    && orderAppInfo.getAppPrivacy().getPrivacyData() == 1;
        }
        return false;
    }

    /**
     * 展示app权限详情信息
     *
     * @param orderAppInfo 服务端订单查询返回的具体某个应用的信息
     */
    private void openPermissionDetail(DetailAboutBeanV3 orderAppInfo) {
        // Missing app info, missing permission data or an empty group list shows a formatted toast
        // and a log line instead of opening the page.
        if (orderAppInfo == null
                || orderAppInfo.getAppPermission() == null
                || CollectionUtils.isEmpty(orderAppInfo.getAppPermission().getGroupList())) {
            String privacyDesc = context.getResources().getString(R.string.permission_info_missing,
                    context.getResources().getString(R.string.info_missing_subject),
                    context.getResources().getString(R.string.info_missing_hint));
            Toast.makeText(context, privacyDesc,
                    Toast.LENGTH_LONG).show();
            DetailCardLog.LOG.d(TAG, "AppPermission info is null");
            return;
        }
        // The click is reported with the permission's own detailId, then the request passes its
        // name as title, its guideline and its group list to the detail.permission.group.activity
        // route.
        reportCardClick(context, orderAppInfo.getAppPermission().getDetailId());
        DetailPermissionProtocol permissionActivityProtocol
                = new DetailPermissionProtocol();
        DetailPermissionProtocol.Request request = new DetailPermissionProtocol.Request();
        request.setTitle(orderAppInfo.getAppPermission().getPermissionName());
        request.setGuideline(orderAppInfo.getAppPermission().getGuideline());
        request.setGroupList(orderAppInfo.getAppPermission().getGroupList());
        permissionActivityProtocol.setRequest(request);
        Dispatcher2 dispatcher = new Dispatcher2("detail.permission.group.activity", permissionActivityProtocol);
        Launcher.getInstance().launchWithContext(context, dispatcher);
    }

    /**
     * 展示app隐私详情信息
     *
     * @param orderAppInfo 服务端订单查询返回的具体某个应用的信息
     */
    private void openPrivacyDetail(DetailAboutBeanV3 orderAppInfo) {
        if (!hasPrivacyInfo(orderAppInfo)) {
            String privacyDesc = context.getResources().getString(R.string.privacy_info_missing,
                    context.getResources().getString(R.string.info_missing_subject),
                    context.getResources().getString(R.string.info_missing_hint));
            Toast.makeText(context, privacyDesc,
                    Toast.LENGTH_LONG).show();
            DetailCardLog.LOG.e(TAG, "AppPrivacy info is null");
            return;
        }
        // Temporary bean for the privacy launcher with the privacy detailId and this card's layout
        // name and package; needs cardBean set by setCardBean.
        BaseDistCardBean baseDistCardBean = new BaseDistCardBean();
        baseDistCardBean.setDetailId_(orderAppInfo.getAppPrivacy().getDetailId());
        baseDistCardBean.setLayoutName(this.cardBean.getLayoutName());
        baseDistCardBean.setCtype_(4);
        baseDistCardBean.setPackage_(this.cardBean.getPackage_());
        // If the launcher does not open the page, the click is reported and the privacy URL is
        // opened in a web view; when the launcher handles it no click report is sent here.
        if (!PrivacyDetailLauncher.getInstance().tryOpen(
                baseDistCardBean, context, orderAppInfo.getAppPrivacy().getPrivacyData())) {
            reportCardClick(this.context, orderAppInfo.getAppPrivacy().getDetailId());
            WebViewNavigator.openWebView(
                    this.context, orderAppInfo.getAppPrivacy().getPrivacyUrl());
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof ReserveAppWapDetailSixElementCardBean) {
            this.cardBean = (ReserveAppWapDetailSixElementCardBean) cardBean;
            // Forced to the same fixed string that reportCardClick uses.
            this.cardBean.setLayoutName("reserveappwapdetailsixelementcard");
            this.orderAppInfo = this.cardBean.getOrderAppInfo();
        }
        // Runs for any bean type; with another type the previous or null app info is used, which
        // bindDevName and the version fallback handle.
        bindSixElements();
    }

    @Override
    public BaseCard bindCard(View view) {
        this.devNameView = (TextView) view.findViewById(R.id.dev_name_text);
        this.sixElementView = (TextView) view.findViewById(R.id.six_element_text);
        this.scrollView = (LimitHeightScrollView) view.findViewById(R.id.six_element_scroll_view);
        // Caps the scroll container at 62dp converted to pixels, so longer content scrolls inside
        // it.
        this.scrollView.setMaxHeight(UiHelper.dpToPx(this.context, 62));
        setRootView(view);
        updateTextSize();
        return this;
    }
}
