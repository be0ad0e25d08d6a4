/*
 * Binds one post search result to its item view. bindCard looks up the title, intro, picture row
 * and divider views and fixes the content width. setCardBean then fills the texts, sets bottom
 * margins from which texts are present, lays out pictures through loadPics and hides the divider
 * on the last item. loadPics rebuilds the picture row on each bind, sizing the images from the
 * stored content width. bindCard must run before setCardBean, because setCardBean uses the views
 * that bindCard stores.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchPostItemCardBean;
import com.huawei.appmarket.framework.widget.uxwidget.roundedimageview.RoundedImageView;
import com.tortetia.litegames.Dimens;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.tortetia.litegames.Layouts;
import com.tortetia.litegames.LiteGameUtils;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.ViewIds;

import java.util.List;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

public class SearchPostItemCard extends BaseCompositeItemCard {

    private View dividerView;
    /**
     * Available row width in pixels. loadPics splits it among the images, so it must be set before
     * any bean is bound.
     */
    private int contentWidth;
    private LinearLayout picsContainer;
    private LayoutInflater inflater;
    private TextView postTitleView;
    private TextView postIntroView;

    public SearchPostItemCard(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Inflated with no parent, so the layout params passed to addView in loadPics decide the image
     * size.
     */
    private RoundedImageView createImageView() {
        return (RoundedImageView) this.inflater.inflate(Layouts.search_post_image, null);
    }

    private void loadPics(List<String> pics) {
        // An empty list hides the whole row and returns before removeAllViews, so any old images
        // stay in the hidden container.
        if (ListUtils.isEmpty(pics)) {
            this.picsContainer.setVisibility(View.GONE);
            return;
        }
        this.picsContainer.setVisibility(View.VISIBLE);
        this.picsContainer.setTag(pics);
        // Clearing first matters because setCardBean can run again on the same views; without it,
        // images from an earlier bean would pile up.
        this.picsContainer.removeAllViews();
        int picSize = pics.size();
        int cornerRadius = this.context.getResources().getDimensionPixelSize(Dimens.post_image_corner_radius);
        // three pictures in a row at 4:3, otherwise one picture at 16:9
        if (picSize >= 3) {
            int rowPadding = this.context.getResources().getDimensionPixelSize(Dimens.post_image_spacing);
            // There are two gaps between three images. With contentWidth 1000 and rowPadding 20,
            // width = (1000 - 40) / 3 = 320 and height = 320 / (4/3) = 240.
            int width = (this.contentWidth - (rowPadding * 2)) / 3;
            int height = (int) (((double) width) / (4.0 / 3.0));
            // Only the first three URLs are used, even when the list holds more.
            for (int i = 0; i < 3; i++) {
                RoundedImageView pic = createImageView();
                LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(width, height);
                // The margin goes only after the first two images, so the third one reaches the
                // end of the row.
                if (i < 2) {
                    picParams.setMarginEnd(rowPadding);
                }
                // The outer images are rounded on their outer side only, and that side is mirrored
                // under right-to-left layout; the middle image has square corners.
                if (i == 0) {
                    if (LocalRuleAdapter.isRTL(this.context)) {
                        pic.setCornerRadii(0, cornerRadius, 0, cornerRadius);
                    } else {
                        pic.setCornerRadii(cornerRadius, 0, cornerRadius, 0);
                    }
                } else if (i == 2) {
                    if (LocalRuleAdapter.isRTL(this.context)) {
                        pic.setCornerRadii(cornerRadius, 0, cornerRadius, 0);
                    } else {
                        pic.setCornerRadii(0, cornerRadius, 0, cornerRadius);
                    }
                } else {
                    pic.setCornerRadii(0, 0, 0, 0);
                }
                this.picsContainer.addView(pic, picParams);
                ImageUtils.asynLoadImage(pic, pics.get(i), "image_big");
            }
        } else {
            // With contentWidth 1000, height = 1000 / (16/9) = 562.5, truncated to 562. For one or
            // two URLs only the first is shown.
            int height2 = (int) (((double) this.contentWidth) / (16.0 / 9.0));
            RoundedImageView pic2 = createImageView();
            pic2.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            LinearLayout.LayoutParams singleParams = new LinearLayout.LayoutParams(this.contentWidth, height2);
            this.picsContainer.addView(pic2, singleParams);
            ImageUtils.asynLoadImage(pic2, pics.get(0));
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        int i;
        super.setCardBean(cardBean);
        if (cardBean instanceof SearchPostItemCardBean) {
            SearchPostItemCardBean postBean = (SearchPostItemCardBean) cardBean;
            String title = postBean.getTitle_();
            String intro = postBean.getIntro_();
            // TextUtils.isEmpty treats null and an empty string alike, so a missing field hides
            // its view.
            boolean hasTitle = !TextUtils.isEmpty(title);
            boolean hasIntro = !TextUtils.isEmpty(intro);
            this.postTitleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
            this.postIntroView.setVisibility(hasIntro ? View.VISIBLE : View.GONE);
            this.postTitleView.setText(title);
            this.postIntroView.setText(intro);
            Resources resources = this.context.getResources();
            int dimensionPixelSize = resources.getDimensionPixelSize(Dimens.card_margin);
            LinearLayout.LayoutParams picsParams = (LinearLayout.LayoutParams) this.picsContainer.getLayoutParams();
            // The picture row takes post_pics_margin_bottom when a title or intro follows it, and
            // the general card_margin otherwise.
            if (hasTitle || hasIntro) {
                picsParams.bottomMargin = resources.getDimensionPixelSize(Dimens.post_pics_margin_bottom);
            } else {
                picsParams.bottomMargin = dimensionPixelSize;
            }
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) this.postTitleView.getLayoutParams();
            // The title follows the same rule: its bottom gap depends on whether an intro follows
            // it.
            if (hasIntro) {
                titleParams.bottomMargin = resources.getDimensionPixelSize(Dimens.post_title_margin_bottom);
            } else {
                titleParams.bottomMargin = dimensionPixelSize;
            }
            loadPics(postBean.getPics_());
            View view = this.dividerView;
            if (isLastItem()) {
                i = View.GONE;
            } else {
                // 0 is View.VISIBLE, so every item except the last shows its divider.
                i = 0;
            }
            view.setVisibility(i);
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        this.picsContainer = (LinearLayout) view.findViewById(ViewIds.post_pics_container);
        this.postTitleView = (TextView) view.findViewById(ViewIds.post_title);
        this.postIntroView = (TextView) view.findViewById(ViewIds.post_intro);
        this.dividerView = view.findViewById(ViewIds.post_divider);
        // contentWidth is fixed here as the screen width minus card_margin on both sides. Every
        // later loadPics reuses it.
        this.contentWidth = this.context.getResources().getDisplayMetrics().widthPixels - (this.context.getResources().getDimensionPixelSize(Dimens.card_margin) * 2);
        setRootView(view);
        return this;
    }
}
