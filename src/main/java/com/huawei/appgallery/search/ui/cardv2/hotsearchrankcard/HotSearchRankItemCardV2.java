/*
 * Lays out and fills a ranked hot-search card that shows two entries, each with a brief text and
 * an icon, on top of the behaviour of HotSearchRankItemCard. bindCard finds the four views, and
 * bindBeans then fills them from the first two beans of the list. setIndexStyle restyles the rank
 * numbers 1 to 3. postMaxWidth defers limitMaxWidth until after layout, so that the brief text can
 * be capped to the room left in the row.
 */
package com.huawei.appgallery.search.ui.cardv2.hotsearchrankcard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.search.ui.cardbean.HotSearchRankItemCardBean;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SearchDropDownUtils;
import com.tortetia.litegames.UiHelper;

import java.util.List;

/**
 * The type Hot search rank item card v 2.
 */
public class HotSearchRankItemCardV2 extends HotSearchRankItemCard {

    /**
     * Brief text and icon views for the first and second ranked entries. They are set in bindCard
     * and must be set before bindBeans runs, because the bind methods dereference them without
     * null checks.
     */
    private TextView firstBriefView;
    private TextView secondBriefView;

    private ImageView firstIconView;
    private ImageView secondIconView;

    /**
     * Instantiates a new Hot search rank item card v 2.
     *
     * @param context context
     */
    public HotSearchRankItemCardV2(Context context) {
        super(context);
    }

    /**
     * Caps the brief text width so that it fits beside the other views in the row. For example,
     * take an item 1000px wide at density 3, an index width of 60, a sort width of 40 and a
     * drop-down min width of 100. That gives 1000 - (24+60) - (24+40) = 852, then 852 - (100+36) =
     * 716 when the drop-down shows, and 716 - 60 = 656 for labelType 1.
     */
    private void limitMaxWidth(int labelType, TextView briefText) {
        int itemWidth = this.itemView.getWidth();
        int dropImgWidth = this.context.getResources().getDimensionPixelSize(R.dimen.appgallery_drop_down_container_min_width);
        int maxWidth;
        // leave room for the index and sort views
        maxWidth = itemWidth - (UiHelper.dpToPx(this.context, 8) + this.firstIndexTextView.getWidth())
                - (UiHelper.dpToPx(this.context, 8) + this.firstSortImageView.getWidth());
        // The drop-down width plus a 12dp gap is subtracted only when the drop-down is visible.
        if (!SearchDropDownUtils.isDropDownHidden(this.context)) {
            maxWidth = maxWidth - (dropImgWidth + UiHelper.dpToPx(this.context, 12));
        }

        // A label takes extra room only for positive labelType. Types 1 and 3 reserve 20dp, and
        // every other positive type reserves 18dp.
        if (labelType > 0) {
            int otherDp = UiHelper.dpToPx(this.context, 18);
            int comingDp = UiHelper.dpToPx(this.context, 20);
            maxWidth = maxWidth - (
                    labelType == 3 ||
                            labelType == 1
                            ? comingDp
                            : otherDp
            );
        }
        briefText.setMaxWidth(maxWidth);
    }

    /**
     * A bean of any other type is ignored, which leaves the views as they were. The icon is loaded
     * through the "ImageLoader" component, with a placeholder shown until it arrives.
     */
    private void bindFirstBean(BaseCardBean bean) {
        if (bean instanceof HotSearchRankItemCardBean) {
            HotSearchRankItemCardBean hotSearchRankItemCardBean = (HotSearchRankItemCardBean) bean;
            this.firstBriefView.setText(hotSearchRankItemCardBean.getBriefDes());
            ComponentRepository.getRepository().lookup("ImageLoader").create(ImageCache.class).loadImage(
                    hotSearchRankItemCardBean.getIcon_(),
                    new ImageLoadOptions.Builder2().setImageView(this.firstIconView)
                            .setPlaceholderRes(R.drawable.placeholder_base_right_angle).build());
        }
    }

    private void bindSecondBean(BaseCardBean bean) {
        if (bean instanceof HotSearchRankItemCardBean) {
            HotSearchRankItemCardBean hotSearchRankItemCardBean = (HotSearchRankItemCardBean) bean;
            this.secondBriefView.setText(hotSearchRankItemCardBean.getBriefDes());
            ComponentRepository.getRepository().lookup("ImageLoader").create(ImageCache.class).loadImage(
                    hotSearchRankItemCardBean.getIcon_(),
                    new ImageLoadOptions.Builder2().setImageView(this.secondIconView)
                            .setPlaceholderRes(R.drawable.placeholder_base_right_angle).build());
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        this.firstIconView = (ImageView) view.findViewById(R.id.icon_1);
        this.secondIconView = (ImageView) view.findViewById(R.id.icon_2);
        this.firstBriefView = (TextView) view.findViewById(R.id.brief_1);
        this.secondBriefView = (TextView) view.findViewById(R.id.brief_2);
        return super.bindCard(view);
    }

    @Override
    public void bindBeans(List<BaseCardBean> bean) {
        // The superclass binds first. An empty or null list then returns before either entry is
        // touched.
        super.bindBeans(bean);

        if (CollectionUtils.isEmpty(bean)) {
            return;
        }
        bindFirstBean(bean.get(0));
        // The second entry is bound only when a second bean exists, so a one-item list leaves the
        // second views unchanged.
        if (bean.size() > 1) {
            bindSecondBean(bean.get(1));
        }
    }

    @Override
    protected void setIndexStyle(TextView indexText) {
        if (indexText == null) {
            return;
        }
        // Only the texts "1", "2" and "3" are restyled, each with its own color, bold and a 16
        // dimen size. Any other index keeps whatever style it already has.
        int sp16 = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_normal_16);
        if ("1".equals(indexText.getText())) {
            indexText.setTextColor(this.context.getResources().getColor(R.color.hot_search_rank_first_color));
            indexText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);
        } else if ("2".equals(indexText.getText())) {
            indexText.setTextColor(this.context.getResources().getColor(R.color.hot_search_rank_second_color));
            indexText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);
        } else if ("3".equals(indexText.getText())) {
            indexText.setTextColor(this.context.getResources().getColor(R.color.hot_search_rank_third_color));
            indexText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);
        }
    }

    @Override
    protected void postMaxWidth(TextView briefText, View labelIcon, int labelType) {
        if (briefText == null) {
            return;
        }

        // The call is deferred with post so that the view widths are read after layout. Before
        // layout, getWidth returns 0 and the computed cap would be wrong.
        briefText.post(() -> HotSearchRankItemCardV2.this.limitMaxWidth(labelType, briefText));
    }
}
