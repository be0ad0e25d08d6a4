/*
 * Renders one comment in the horizontal comment wall: a picture sized from the column grid, the
 * author's avatar and nickname, a star rating, the comment text, the app name and the approve and
 * reply counts. bindCard looks up the views. setCardBean fills them from a
 * CommentWallHorizonItemCardBean and keeps that bean for click handling. bindData attaches one
 * throttled listener to the avatar, the picture container and the app row. A click on the app row
 * opens the app detail page when the network is connected. The other two views open the comment
 * reply page and send a report. Phone and pad use the same layout, which switches to the
 * age-adapter variant in that font mode.
 */
package com.huawei.appgallery.appcomment.card.commentwallhorozoncard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.appcomment.api.ICommentReplyActivityProtocol;
import com.huawei.appgallery.appcomment.ui.view.HeadImageView;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.widget.RenderRatingBar;
import com.huawei.appgallery.horizontalcard.api.card.HorizontalItemCard;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.CardListHolder2;
import com.tortetia.litegames.CircleCropTransform;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.PluralsRes;
import com.tortetia.litegames.ReportHelper3;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ToastManager;

import java.util.ArrayList;

public class CommentWallHorizonItemCard extends HorizontalItemCard {
    private TextView appNameView;
    private LinearLayout appLayout;
    private HeadImageView avatarView;
    /**
     * This is set only when setCardBean receives a bean of the matching type. Clicks do nothing
     * while it is still null.
     */
    private CommentWallHorizonItemCardBean itemBean;
    private TextView commentInfoView;
    private TextView countsView;
    private View itemView;
    private TextView nickNameView;
    private RelativeLayout picContainer;
    private ImageView picImage;
    private RenderRatingBar ratingBar;
    private View ratingView;

    public CommentWallHorizonItemCard(Context context) {
        super(context);
    }

    /**
     * The width spans three grid columns plus the two gutters between them, and the picture height
     * is one third of that width. For example, a 12 px gutter and an 80 px column give 12*2 + 80*3
     * = 264 px wide and 88 px high. Sizing happens before the empty-URL check, so the container
     * keeps its grid size even when no image is loaded.
     */
    private void loadPicture(String url) {

        float singleColumnWidth = (ColumnUtils.getGutter(context) * (3.0f - 1.0f))
                                  + (ColumnUtils.getSingleColumnWidth(context) * 3.0f);
        ViewGroup.LayoutParams layoutParams = this.picContainer.getLayoutParams();
        layoutParams.width = (int) singleColumnWidth;
        this.picContainer.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = this.picImage.getLayoutParams();
        layoutParams2.height = (int) (singleColumnWidth / 3.0f);
        this.picImage.setLayoutParams(layoutParams2);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The image loader is looked up by name from the component repository. The placeholder
        // picture shows until the image arrives.
        ComponentRepository.getRepository().lookup("ImageLoader").create(
                ImageCache.class).loadImage(url, new ImageLoadOptions.Builder2().setImageView(
                this.picImage).setPlaceholderRes(DrawableRes2.placeholder_pic).build());
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof CommentWallHorizonItemCardBean) {
            CommentWallHorizonItemCardBean card = (CommentWallHorizonItemCardBean) cardBean;
            this.itemBean = card;
            // The app icon is used only when pic is null. An empty pic string is passed on as it
            // is, and loadPicture then skips loading.
            loadPicture(card.getPic() != null ? this.itemBean.getPic() : this.itemBean.getAppIcon());
            String avatar = this.itemBean.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                // The avatar URL is stored as the view's tag, so rebinding a recycled view to the
                // same URL skips a reload. An empty avatar shows the placeholder and resets the
                // tag, so any later non-empty URL no longer matches and is loaded.
                if (!avatar.equals((String) this.avatarView.getTag())) {
                    this.avatarView.setTag(avatar);
                    ComponentRepository.getRepository().lookup(
                            "ImageLoader").create(ImageCache.class).loadImage(avatar,
                            new ImageLoadOptions.Builder2().setImageView(this.avatarView).setPlaceholderRes(
                                    DrawableRes2.placeholder_head).setTransformations(new CircleCropTransform()).build());
                }
            } else {
                this.avatarView.setImageResource(DrawableRes2.placeholder_head);
                this.avatarView.setTag("");
            }
            this.nickNameView.setText(this.itemBean.getNickName());
            int stars = this.itemBean.getStars();
            this.ratingBar.setRating(stars);
            // getQuantityString picks the plural form for the star count and inserts the number.
            // For example, 4 stars gives the form for 4 with "4" filled in.
            this.ratingView.setContentDescription(context.getResources().getQuantityString(PluralsRes.rating_stars_desc, stars,
                    Integer.valueOf(stars)));
            this.commentInfoView.setText(this.itemBean.getCommentInfo());
            // The minimum height is 3.4 line heights; a 20 px line height gives 68 px. Short
            // comments therefore take the same minimum height as longer ones.
            this.commentInfoView.setMinHeight((int) (this.commentInfoView.getLineHeight() * 3.4d));
            this.appNameView.setText(this.itemBean.getAppName());
            // The line shows the approve phrase and the reply phrase joined by a middle dot. Each
            // phrase uses its own plural form and count.
            this.countsView.setText(String.format("%1$s \u00b7 %2$s", context.getResources().getQuantityString(
                    PluralsRes.approve_counts, this.itemBean.getApproveCounts(),
                    Integer.valueOf(this.itemBean.getApproveCounts())), context.getResources().getQuantityString(
                    PluralsRes.reply_counts, this.itemBean.getReplyCounts(),
                    Integer.valueOf(this.itemBean.getReplyCounts()))));
        }
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
        // One listener serves all three views and decides the action from the clicked view's id.
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (CommentWallHorizonItemCard.this.itemBean == null) {
                    return;
                }
                if (v.getId() == ResourceIds19.app_info_layout) {
                    // Without a network connection the card shows a toast and returns without
                    // launching the detail page.
                    if (!DeviceStateKit.isNetworkConnected(CommentWallHorizonItemCard.this.context)) {
                        ToastManager.show(
                                CommentWallHorizonItemCard.this.context.getString(AnalyticsEvents.no_network_toast), 0);
                        return;
                    }
                    AppDetailActivityProtocol appDetailActivityProtocol = new AppDetailActivityProtocol();
                    appDetailActivityProtocol.setRequest(new AppDetailActivityProtocol.Request(
                            CommentWallHorizonItemCard.this.itemBean.getAppDetailId(), null));
                    Launcher2.getInstance().start(CommentWallHorizonItemCard.this.context, new LaunchRequest(
                            "appdetail.activity", appDetailActivityProtocol));
                    return;
                }
                // The reply page opens, and the report is sent, only when the context resolves to
                // an activity. Otherwise the click does nothing.
                Activity findActivity = ActivityUtil.findActivity(CommentWallHorizonItemCard.this.context);
                if (findActivity != null) {
                    UIModule module = ComponentRepository.getRepository().lookup(
                            "AppComment").createUIModule("appcomment_reply_activity");
                    ICommentReplyActivityProtocol iCommentReplyActivityProtocol =
                            (ICommentReplyActivityProtocol) module.createProtocol();
                    // The reply page is keyed by commentId. The report below uses appId and
                    // commentDetailId instead.
                    iCommentReplyActivityProtocol.setId(
                            CommentWallHorizonItemCard.this.itemBean.getCommentId());
                    Launcher.getLauncher().startActivity(CommentWallHorizonItemCard.this.context, module);
                    ReportHelper3.reportDetailWithActivity("1230600108", findActivity,
                            CommentWallHorizonItemCard.this.itemBean.getAppId(),
                            CommentWallHorizonItemCard.this.itemBean.getCommentDetailId());
                }
            }
        };
        this.avatarView.setOnClickListener(clickListener);
        this.picContainer.setOnClickListener(clickListener);
        this.appLayout.setOnClickListener(clickListener);
    }

    @Override
    public BaseCard bindCard(View view) {
        // Both the phone and the age-adapter layouts are bound here with the same ids, so every id
        // looked up must exist in both layouts.
        int i = ResourceIds19.pic_container;
        this.picContainer = (RelativeLayout) view.findViewById(i);
        this.rootView = view.findViewById(i);
        this.picImage = (ImageView) view.findViewById(ResourceIds19.pic_image);
        this.avatarView = (HeadImageView) view.findViewById(ResourceIds19.head_image);
        this.nickNameView = (TextView) view.findViewById(ResourceIds19.nick_name);
        this.appLayout = (LinearLayout) view.findViewById(ResourceIds19.app_info_layout);
        this.ratingBar = (RenderRatingBar) view.findViewById(ResourceIds19.rating_bar);
        this.ratingView = view.findViewById(ResourceIds19.rating_layout);
        this.commentInfoView = (TextView) view.findViewById(ResourceIds19.comment_content);
        this.appNameView = (TextView) view.findViewById(ResourceIds19.app_name);
        this.countsView = (TextView) view.findViewById(ResourceIds19.comment_counts);
        this.itemView = view;
        setRootView(view);
        return this;
    }

    @Override
    protected ArrayList<ExposureDetailInfo> getExposureDetailInfos() {
        ArrayList<ExposureDetailInfo> exposureInfos = new ArrayList<>();
        CardBean bean = getCardBean();
        exposureInfos.add(new ExposureDetailInfo(
                (bean == null || !(bean instanceof CommentWallHorizonItemCardBean)) ? "" : ((CommentWallHorizonItemCardBean) bean).getCommentDetailId()));
        return exposureInfos;
    }

    @Override
    public int getPhoneLayoutType() {
        // The phone and pad variants return the same pair of layouts, chosen only by age-adapter
        // mode.
        return FontScaleUtils.isAgeAdapterMode(this.context) ?
                LayoutRes2.comment_wall_horizon_item_card_ageadapter :
                LayoutRes2.comment_wall_horizon_item_card;
    }

    @Override
    public int getPadLayoutType() {
        return FontScaleUtils.isAgeAdapterMode(this.context) ?
                LayoutRes2.comment_wall_horizon_item_card_ageadapter :
                LayoutRes2.comment_wall_horizon_item_card;
    }

    @Override
    public void setExposureCallback(CardListHolder2<? extends BaseCardBean> cardListHolder2) {
        super.setExposureCallback(cardListHolder2);
    }
}
