/*
 * Shows a tappable card whose title and description text are resized for the elder-friendly and
 * large-font modes, and whose click opens the target described by its data. build inflates the
 * layout and caches the views, setData keeps the data and adjusts the text sizes and title width,
 * and setClickAction attaches a throttled listener to the root view. All three depend on the views
 * cached by build; when a view is null the step that uses it is skipped. The click handler reads
 * the same cardData field that setData fills.
 */
package com.huawei.litegames.service.store.cardv2.randomplaycard;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.R;

/**
 * 随机畅玩卡片。
 *
 */

public class RandomPlayCard extends FLCard<RandomPlayCardData> {

    /** 卡片标题 */
    private TextView titleView;

    // 标题父容器
    private View titleParent;

    /** 卡片描述 */
    private TextView descriptionView;

    // 卡片根节点
    private View rootView;

    // card data
    private RandomPlayCardData cardData;

    /**
     * Keeps the data for the click handler, then sizes the texts from base dimensions converted to
     * pixels, then limits the title width.
     */
    @Override
    protected void setData(FLContext flContext, FLCardDataGroup nodeGroup, RandomPlayCardData randomPlayCardData) {
        cardData = randomPlayCardData;
        adjustAgeAdapterTextSize(titleView, resolveContext(flContext).getResources().getDimensionPixelSize(R.dimen.appgallery_text_size_subtitle2));
        adjustAgeAdapterTextSize(descriptionView, resolveContext(flContext).getResources().getDimensionPixelSize(R.dimen.emui_text_size_button3));
        // 调整标题长度，根据卡片的根节点实现
        adjustTitleParentWidth();
    }

    /**
     * Inflates without attaching to the parent and caches the views that setData and
     * setClickAction use later.
     */
    @Override
    protected View build(FLContext flContext, ViewGroup viewGroup) {
        Context context = resolveContext(flContext);
        // 加载卡片布局
        View view = LayoutInflater.from(context).inflate(R.layout.litegames_random_play_card, viewGroup, false);
        // 找到卡片view的根节点，用于后续处理点击事件
        rootView = view.findViewById(R.id.root_view);
        ScreenUiHelper.setDefaultSideMarginsById(view, R.id.root_view);
        titleParent = view.findViewById(R.id.title_parent);
        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        return view;
    }

    @Override
    protected void setClickAction(FLContext flContext) {
        // ThrottledClickListener filters rapid repeated taps, so one burst of clicks dispatches
        // the action once.
        View.OnClickListener onClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                AppLogger2.logInfo("RandomPlayCard", "user click");
                // cardData is still null if the card is clicked before setData has run; the click
                // is then only logged.
                if (cardData == null) {
                    AppLogger2.logWarning("RandomPlayCard","card data is null");
                    return;
                }
                // A plain bean carrying only detail id, layout name and layout id is enough for
                // both the dispatcher and the click exposure record.
                BaseCardBean cardBean = new BaseCardBean();
                cardBean.setDetailId_(cardData.getDetailId());
                cardBean.setLayoutName(cardData.getLayoutName());
                cardBean.setLayoutID(cardData.getLayoutId());
                CardActionDispatcher.getInstance().handleCard(resolveContext(flContext), cardBean);
                // The service type comes from the activity found through the clicked view's
                // context.
                ExposureManager2.getInstance().addClickExposure(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(v.getContext())), cardBean);
            }
        };
        // rootView is null when build has not run or the layout has no root_view id; then no
        // listener is set.
        if (rootView != null) {
            rootView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 适老化调节文本大小。
     *
     * @param textView 待调节的文本
     * @param factorSize 原始文本大小（px）
     */
    private void adjustAgeAdapterTextSize(TextView textView, int factorSize) {
        // Scales a pixel size only in the three large-text modes, checked from the largest level
        // down so the first match wins; in any other mode the size from the layout is kept.
        if (textView == null) {
            AppLogger2.logWarning("RandomPlayCard","adjustAgeAdapter, textView is null.");
            return;
        }
        Context context = textView.getContext();
        if (FontScaleUtils.isHugeLevel3(context)) {
            // For a 32 px base size this gives 32 / 3.2 * 1.3 = 13 px; level 2 gives 20.8 px and
            // plain age mode gives about 23.8 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorSize / 3.2f * 1.3f);
        } else if (FontScaleUtils.isHugeLevel2(context)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorSize / 2.0f * 1.3f);
        } else if (FontScaleUtils.isAgeAdapterMode(context)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorSize / 1.75f * 1.3f);
        }
    }

    /**
     * 适老化限制标题父布局宽度。
     */
    private void adjustTitleParentWidth() {
        if (rootView != null) {
            // Posted so that the width is read once the view has been measured; read straight
            // away, before layout, getWidth returns 0.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    Context context = rootView.getContext();
                    if (context == null) {
                        return;
                    }
                    int width = rootView.getWidth();
                    if (titleParent != null) {
                        ViewGroup.LayoutParams itemLayoutParams = titleParent.getLayoutParams();
                        // The title container gets 55 percent of the root width, so a 1000 px wide
                        // card gives a 550 px title area.
                        itemLayoutParams.width = (int) (width * 0.55);
                        titleParent.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * 当FLContext的getActivity()不能返回合理的activity时，从View中获取activity
     * @param flContext 卡片上下文
     * @return Context
     */
    private Context resolveContext(@NonNull FLContext flContext) {
        // Prefers the activity reachable from the FLContext; failing that it uses the card root
        // view's context, and finally the FLContext's own context.
        Context ret = ActivityUtil.findActivity(flContext.getActivity());
        if (ret == null) {
            ret = getRootView() != null ? getRootView().getContext() : flContext.getContext();
        }
        return ret;
    }
}
