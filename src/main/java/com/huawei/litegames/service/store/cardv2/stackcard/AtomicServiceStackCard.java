/*
 * Shows a card that adds an atomic service to the desktop. It picks an elder-friendly or normal
 * layout, fixes the card height after layout, rescales the text in elder-friendly mode and swaps
 * the background on wide screens. build caches the views. setData then runs the height, text and
 * background steps on them, and setClickAction wires one throttled listener. That listener opens
 * the service deep link, reports the click and records click exposure from cardData.
 */
package com.huawei.litegames.service.store.cardv2.stackcard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.tortetia.litegames.AgdsLinkApi;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.LiteGameHelper;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;

/**
 * 原子服务入桌卡片。
 *
 */

public class AtomicServiceStackCard extends FLCard<AtomicServiceStackCardData> {

    /**
     * Set by setData and read by the click listener; null until setData runs.
     */
    private AtomicServiceStackCardData cardData;

    /** 卡片标题 */
    private TextView titleView;

    // 标题父容器
    private View titleParent;

    /** 卡片描述 */
    private TextView descriptionView;

    /** 添加到桌面按钮 */
    private TextView addDesktopButton;

    // 父容器
    private View parentView;

    // 卡片背景
    private ImageView bgImage;

    // 卡片背景左侧
    private View leftView;

    /**
     * The height change is posted to run later, while the text and background changes apply at
     * once.
     */
    @Override
    protected void setData(FLContext flContext, FLCardDataGroup nodeGroup, AtomicServiceStackCardData atomicServiceStackCardData) {
        cardData = atomicServiceStackCardData;
        adaptHeight();
        adjustAgeAdapterTextSize(flContext);
        adaptBackground();
    }

    /**
     * The layout is chosen before inflation, so the age-mode choice is fixed when the view is
     * built.
     */
    @Override
    protected View build(FLContext flContext, ViewGroup viewGroup) {
        Context context = resolveContext(flContext);
        int layoutId = selectLayoutId(context);
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        // 找到卡片view的根节点，用于后续处理点击事件
        ScreenUiHelper.setDefaultSideMarginsById(view, R.id.parent_view);
        parentView = view.findViewById(R.id.parent_view);
        leftView = view.findViewById(R.id.left_view);
        titleParent = view.findViewById(R.id.title_parent);
        titleView = view.findViewById(R.id.title);
        // title 加粗
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        descriptionView = view.findViewById(R.id.description);
        addDesktopButton = view.findViewById(R.id.add_destop_btn);
        bgImage = view.findViewById(R.id.bg_view);
        return view;
    }

    @Override
    protected void setClickAction(FLContext flContext) {
        setClickListeners();
    }

    /**
     * Reached only from the runnable posted by adaptHeight, after parentView was checked for null,
     * so its width is read after layout.
     */
    private void updateLayoutSize() {
        Context context = parentView.getContext();
        if (context == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();

        // 按16:9的宽高比计算高度
        int parentViewWidth = parentView.getWidth();
        // Integer arithmetic: a 1080 px width gives 1080 * 9 / 16 = 607 px, the fraction dropped.
        int targetParentViewHeight = parentViewWidth * 9 / 16;
        // 列数大于4时使用固定高度
        if (ColumnUtils.getColumnCount(context) > 4) {
            // With more than four columns the ratio is ignored and the height is fixed at 184 dp
            // whatever the width.
            targetParentViewHeight = UiHelper.dpToPx(context, 184);
        }

        // 设置父布局高度
        layoutParams.height = targetParentViewHeight;
        // 设置margin
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            // Margins are set only when the parent is a FrameLayout; other layout params keep
            // their margins.
            FrameLayout.LayoutParams frameLayoutParam = ((FrameLayout.LayoutParams) layoutParams);
            frameLayoutParam.topMargin = parentView.getResources()
                    .getDimensionPixelSize(R.dimen.appgallery_card_elements_margin_l);
            frameLayoutParam.bottomMargin = parentView.getResources()
                    .getDimensionPixelSize(R.dimen.appgallery_card_protect_margin_vertical);
        }
        parentView.setLayoutParams(layoutParams);

        if (leftView != null) {
            ViewGroup.LayoutParams leftLayoutParam = leftView.getLayoutParams();
            // The left area takes half the card width, so 540 px for a 1080 px card.
            leftLayoutParam.width = (int) (parentViewWidth * 0.5);
            leftView.setLayoutParams(leftLayoutParam);
        }
    }

    /**
     * 设置点击监听。
     */
    private void setClickListeners() {
        View.OnClickListener onClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The deep link jump runs before the cardData check, so a click opens the service
                // even when no data has been set; only the reporting is skipped.
                AppLogger2.logInfo("AtomicServiceStackCard","onSingleClick, deeplink jump.");
                String deepLink = LiteGameHelper.getService().getLink();
                AgdsLinkApi deepLinkModule = ModuleLoader3.loadModule("LiteGameSDK", AgdsLinkApi.class);
                deepLinkModule.jumpToDeepLink(v.getContext(), deepLink);
                if (cardData == null) {
                    AppLogger2.logWarning("AtomicServiceStackCard","onSingleClick, card data is null.");
                    return;
                }
                // The detail id feeds both the click report and the exposure bean.
                CardReportData cardInfo = new CardReportData.Builder().detailId(cardData.getDetailId()).build();
                CardReportClickHelper.onCardClicked(v.getContext(), cardInfo);
                BaseCardBean cardBean = new BaseCardBean();
                cardBean.setDetailId_(cardData.getDetailId());
                cardBean.setLayoutName(cardData.getLayoutName());
                cardBean.setLayoutID(cardData.getLayoutId());
                ExposureManager2.getInstance().addClickExposure(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(v.getContext())), cardBean);
            }
        };
        // The same listener instance is attached to the card and to the title container, so taps
        // on either share one throttle.
        if (parentView != null) {
            parentView.setOnClickListener(onClickListener);
        }
        if (titleParent != null) {
            titleParent.setOnClickListener(onClickListener);
        }
    }

    private void adaptBackground() {
        if (bgImage == null) {
            AppLogger2.logWarning("AtomicServiceStackCard", "adaptBackground, bgImage is null.");
            return;
        }
        Context context = bgImage.getContext();
        // Above four columns the wide-screen background replaces the one set in the layout;
        // otherwise the layout's image stays.
        if (ColumnUtils.getColumnCount(context) > 4) {
            bgImage.setImageResource(R.drawable.minigame_atomservice_stack_desktop_column_bg);
        }
    }

    /**
     * 调节卡片高度及左侧区域宽度。
     */
    private void adaptHeight() {
        if (parentView == null) {
            AppLogger2.logWarning("AtomicServiceStackCard","adaptHeight, parentView is null.");
            return;
        }
        // Posting defers the size work until after layout, when getWidth is no longer 0.
        parentView.post(() -> updateLayoutSize());
    }

    /**
     * 适老化调节文本大小。
     * @param flContext 卡片上下文
     */
    private void adjustAgeAdapterTextSize(FLContext flContext) {
        Context context = resolveContext(flContext);
        if (context == null) {
            AppLogger2.logWarning("AtomicServiceStackCard","adjustAgeAdapter, context is null.");
            return;
        }
        // Outside elder-friendly mode the text sizes from the layout are left as they are.
        if (!FontScaleUtils.isAgeAdapterMode(context)) {
            return;
        }
        Resources resources = context.getResources();
        float scaleFactor = resources.getConfiguration().fontScale;
        if (descriptionView != null) {
            float originSize = resources.getDimension(R.dimen.appgallery_text_size_body3);
            // Divides out the system font scale, then applies 1.45: a 28 px size with font scale
            // 2.0 becomes 28 / 2 * 1.45 = 20.3 px.
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originSize / scaleFactor * 1.45f);
        }
        if (addDesktopButton != null) {
            float originSize = resources.getDimension(R.dimen.emui_text_size_button3);
            addDesktopButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, originSize / scaleFactor * 1.45f);
        }
    }

    /**
     * 当FLContext的getActivity()不能返回合理的activity时，从View中获取activity
     * @param flContext 卡片上下文
     * @return Context
     */
    private Context resolveContext(@NonNull FLContext flContext) {
        // Order of fallbacks: activity from the FLContext, then the card root view's context, then
        // the FLContext's context.
        Context ret = ActivityUtil.findActivity(flContext.getActivity());
        if (ret == null) {
            ret = getRootView() != null ? getRootView().getContext() : flContext.getContext();
        }
        return ret;
    }

    /**
     * 根据current context选择加载的layout
     * @param context current context
     * @return layout id
     */
    private int selectLayoutId(Context context) {
        // Elder-friendly mode switches to its own layout, which must use the same view ids that
        // build looks up.
        int layoutId = R.layout.minigame_atomservice_stack_card;
        if (FontScaleUtils.isAgeAdapterMode(context)) {
            layoutId = R.layout.minigame_ageadapter_atomservice_stack_card;
        }
        return layoutId;
    }
}
