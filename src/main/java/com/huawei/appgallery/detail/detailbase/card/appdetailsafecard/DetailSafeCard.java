/*
 * Renders a DetailSafeBean as a title, a wrapping row of app labels and a vertical list of
 * security detection rows. bindCard caches the views, the row params and the inflater, and must
 * run before setCardBean. setCardBean fills the title and then rebinds both lists. Label items are
 * rebuilt from scratch on every bind. Detection rows are reused by position, then trimmed or
 * inflated so their number matches the list.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailsafecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.MultiLineLabelLayout;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DetailColorIds;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ResIds3;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.DetailLayoutRes;

import java.util.List;

/**
 * 安全检测卡片
 */
public class DetailSafeCard extends BaseDistCard {

    /**
     * 安全检测标题
     */
    private TextView titleView;


    /**
     * 安全检测布局容器
     */
    private ViewGroup safeLabelContainer;
    private MultiLineLabelLayout labelNamesLayout;
    private View labelNamesContainer;

    private LinearLayout.LayoutParams safeLabelParams;
    private LayoutInflater layoutInflater;

    public DetailSafeCard(Context context) {
        super(context);
    }


    @Override
    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
        if (cardBean instanceof DetailSafeBean) {
            DetailSafeBean bean = (DetailSafeBean) cardBean;
            // The title is overwritten only when the bean has a non-empty name, so an empty name
            // keeps whatever text the view already shows.
            if (!TextUtils.isEmpty(bean.getName_())) {
                titleView.setText(bean.getName_());
            }

            bindLabelNames(bean);
            bindSafeLabels(bean);
        }
    }

    /**
     * A view inflated with a null parent has no layout params, so here this normally creates
     * wrap-width, full-height FrameLayout params; params that already exist are returned
     * unchanged.
     */
    private FrameLayout.LayoutParams buildFrameParams(View linearLayout) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return params;
    }

    private void bindLabelNames(DetailSafeBean bean) {
        // The container is hidden and old label views are removed first, so a bean with no labels
        // leaves nothing visible and rebinding never duplicates labels.
        labelNamesContainer.setVisibility(View.GONE);
        labelNamesLayout.removeAllViews();
        List<DetailSafeBean.LabelName> labelNames = bean.getLabelNames();
        if (CollectionUtils.isEmpty(labelNames)) {
            return;
        }

        labelNamesContainer.setVisibility(View.VISIBLE);
        int size = labelNames.size();
        for (int i = 0; i < size; ++i) {
            @SuppressLint("InflateParams")
            View rootView = layoutInflater.inflate(DetailLayoutRes.detail_app_label_item, null);
            TextView detailAppLabel = rootView.findViewById(ResIds3.detail_app_label_text_view);
            TextView textSplit = rootView.findViewById(ResIds3.app_label_split);
            // Every item shows a separator except the last; with three labels, the first two get
            // one and the third does not.
            textSplit.setVisibility(View.VISIBLE);
            if (i == size - 1) {
                textSplit.setVisibility(View.GONE);
            }
            rootView.setLayoutParams(buildFrameParams(rootView));
            DetailSafeBean.LabelName labelName = labelNames.get(i);
            // Only APP_NOT_SAFE labels get the red color, which is also stored as a view tag under
            // the adapter item key for code that reads that tag.
            if (labelName.getType() == DetailSafeBean.APP_NOT_SAFE) {
                // 应用标签红色标识
                int redLabelColor = ApplicationWrapper.getInstance().getContext().getResources()
                        .getColor(DetailColorIds.detail_app_label_red);
                detailAppLabel.setTextColor(redLabelColor);
                detailAppLabel.setTag(ResIds3.setting_cardadapter_itemview_key, redLabelColor);
            }
            detailAppLabel.setText(labelNames.get(i).getName());
            // 添加布局
            labelNamesLayout.addView(rootView);
        }
    }

    /**
     * Rebinds detection rows in place. For a null or empty list all rows are removed. Otherwise
     * surplus rows are removed from the end and missing rows are inflated, so the container ends
     * with exactly one row per entry.
     */
    private void bindSafeLabels(DetailSafeBean bean) {
        //安全检测
        if (bean.getSafeLabels() == null || bean.getSafeLabels().size() == 0) {
            safeLabelContainer.removeAllViews();
            return;
        }
        int count = bean.getSafeLabels().size();
        int oldChildCount = safeLabelContainer.getChildCount();
        // Removes from the highest index downward so the remaining indices stay valid; with 5 old
        // rows and 3 entries, row 4 and then row 3 are removed.
        if (safeLabelContainer.getChildCount() > count) {
            for (int i = oldChildCount - 1; i >= count; i--) {
                View view = safeLabelContainer.getChildAt(i);
                safeLabelContainer.removeView(view);
            }
        }
        for (int i = 0; i < count; ++i) {
            View rootview = null;
            //安全检测
            DetailSafeBean.SafeDetect safeLabels = bean.getSafeLabels().get(i);
            // An index past the last child means there is no row to reuse; with 1 old row and 3
            // entries, row 0 is reused and rows 1 and 2 are inflated and added with the shared
            // full-size params.
            if (i > safeLabelContainer.getChildCount() - 1) {
                @SuppressLint("InflateParams")
                View convertView = layoutInflater.inflate(DetailLayoutRes.detail_safe_label_item, null);
                rootview = convertView;
                safeLabelContainer.addView(rootview, safeLabelParams);
            } else {
                rootview = safeLabelContainer.getChildAt(i);
            }
            // Each reused row gets its icon, arrow, name and detector visibility set again, so no
            // visible value from the previous bean survives.
            ImageView safeDetectTypeIcon = rootview.findViewById(ResIds3.safe_Detect_img);
            TextView safeDetectTypeDesc = rootview.findViewById(ResIds3.safe_Detect_title);
            ImageUtils2.loadImage(safeDetectTypeIcon, safeLabels.getUrl());
            ImageView right_arrow = rootview.findViewById(ResIds3.right_arrow_view);
            // The arrow shows on every row but the last, in the same way as the label separators.
            right_arrow.setVisibility(View.VISIBLE);
            if (i == bean.getSafeLabels().size() - 1) {
                right_arrow.setVisibility(View.GONE);
            }
            safeDetectTypeDesc.setText(safeLabels.getName());
            TextView safeCheckCorp = rootview.findViewById(ResIds3.safe_label_check_corp);
            TextView safeCheckDeail = rootview.findViewById(ResIds3.safe_label_check_detail);
            // Detector name and description are shown as a pair: both must be non-blank, otherwise
            // both views are hidden.
            if (!StringUtils.isBlank(safeLabels.getDetectorName()) && !StringUtils.isBlank(safeLabels.getDetectorDesc())) {
                safeCheckCorp.setText(safeLabels.getDetectorName());
                safeCheckDeail.setText(safeLabels.getDetectorDesc());
                safeCheckCorp.setVisibility(View.VISIBLE);
                safeCheckDeail.setVisibility(View.VISIBLE);
            } else {
                safeCheckCorp.setVisibility(View.GONE);
                safeCheckDeail.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        // All views, the shared row params and the inflater are set here, and setCardBean
        // dereferences them; DetailSafeNode calls this right after constructing the card.
        titleView = (TextView) view.findViewById(ResIds3.detail_safe_card_title);
        safeLabelContainer = (ViewGroup) view.findViewById(ResIds3.detail_safe_label_container);
        safeLabelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutInflater = LayoutInflater.from(context);
        labelNamesContainer = view.findViewById(ResIds3.detail_app_label_container);
        labelNamesLayout = (MultiLineLabelLayout) view.findViewById(ResIds3.detail_app_label_layout);
        // Padding is added to the title, the label container and the detection container one by
        // one, not to the whole root.
        ScreenUiHelper.addStartEndPaddingById(view, ResIds3.detail_safe_card_title);
        ScreenUiHelper.addStartEndPaddingById(view, ResIds3.detail_app_label_container);
        ScreenUiHelper.addStartEndPaddingById(view, ResIds3.detail_safe_label_container);
        setRootView(view);
        return this;
    }
}
