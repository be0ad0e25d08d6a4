/*
 * Binds one item's data onto an item layout that is already inflated. bind runs bindViews, which
 * looks up every child view and styles the download button, and then bindContent, which builds the
 * card bean and passes each part to InlineTitleThreeLineItemDecorator helpers. The view references
 * and cardBean are overwritten on every bind, so one instance follows whichever view it was last
 * bound to. The memo line shows either the adaptation notice or the item memo, depending on
 * adaptInfo.nonAdaptType.
 */
package com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appmarket.framework.widget.PromotionSignTextView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.litegames.service.store.widget.ThemedProgressButton;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.R;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class InlineTitleThreeLineItemView {

    private static final String TAG = "InlineTitleThreeLineItemView";
    private static final int DEFAULT_LIMIT = 2;
    private Context context;

    private HwTextView itemText;
    private View itemTextDivider;

    private View bottomDivider;
    private ImageView iconView;
    private View rootView;
    private DownloadButton downloadButton;

    private TextView appNameView;
    private ImageView markIconView;
    private PromotionSignTextView promotionSignView;
    private View openCountHighLightView;
    private HwTextView openCountHighLightText;
    private HwTextView openCountText;
    private HwTextView thirdKindNameText;

    private HwTextView memoText;
    private ImageView nonAdaptIconView;

    /**
     * Rebuilt from the item on every bind and handed to the click actions.
     */
    private BaseDistCardBean cardBean;


    public InlineTitleThreeLineItemView(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Acts only when the button's percentage view has FrameLayout parameters; any other parameter
     * type leaves it unchanged. It then stretches the view to the parent's width with centered
     * gravity.
     */
    private void centerPercentageLayout() {
        if (downloadButton != null && downloadButton.getPercentage() != null && downloadButton.getPercentage().getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) downloadButton.getPercentage().getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            downloadButton.getPercentage().setLayoutParams(params);
        }
    }

    /**
     * Precondition: the view must contain these ids, since downloadButton is used without a null
     * check. The lookups run again on each bind, so the references always match the view passed
     * in.
     */
    private void bindViews(View view) {
        rootView = view;
        iconView = view.findViewById(R.id.inline_title_three_line_card_icon);
        appNameView = view.findViewById(R.id.inline_title_three_line_card_app_name);
        markIconView = view.findViewById(R.id.inline_title_three_line_card_mark_icon);
        promotionSignView = view.findViewById(R.id.inline_title_three_line_card_promotion_sign);
        openCountHighLightView = view.findViewById(R.id.inline_title_three_line_card_openCountHighLight);
        openCountHighLightText = (HwTextView) view.findViewById(R.id.inline_title_three_line_card_tvOpenCountHighLight);
        openCountText = (HwTextView) view.findViewById(R.id.inline_title_three_line_card_tvOpenCount);
        thirdKindNameText = (HwTextView) view.findViewById(R.id.inline_title_three_line_card_thirdKindName);
        itemTextDivider = view.findViewById(R.id.inline_title_three_line_card_itemText_divider);
        itemText = view.findViewById(R.id.inline_title_three_line_card_itemText);
        nonAdaptIconView = view.findViewById(R.id.inline_title_three_line_card_nonadapt_imageview);
        memoText = view.findViewById(R.id.inline_title_three_line_card_memo);
        downloadButton = view.findViewById(R.id.inline_title_three_line_card_downbtn);
        bottomDivider = view.findViewById(R.id.inline_title_three_line_card_bottom_divider);

        // The button style uses the theme color and the inverse primary text color; the percentage
        // view is centered after this style is applied.
        downloadButton.setButtonStyle(new ThemedProgressButton(context, context.getResources().getColor(R.color.minigame_theme_color),
            context.getResources().getColor(R.color.appgallery_text_color_primary_inverse)));
        centerPercentageLayout();
    }

    /**
     * Reads adTagInfo directly, which relies on the parser always creating it. The promotion sign
     * text stays empty unless showAdTag equals 1.
     */
    private void bindMarkAndTags(InlineTitleThreeLineItemData item) {
        InlineTitleThreeLineItemDecorator.loadMarkIcon(markIconView, item.appId);
        String promotionSignText = "";
        if (item.adTagInfo.showAdTag == 1) {
            promotionSignText = item.adTagInfo.adTagText;
        }
        InlineTitleThreeLineItemDecorator.bindPromotionSign(promotionSignView, itemText, promotionSignText);
        InlineTitleThreeLineItemDecorator.bindDownloadCount(openCountHighLightView, openCountHighLightText, openCountText, thirdKindNameText, item);

        // the display field picks what the item text line shows
        switch (item.customDisplayField) {
            // For example, customDisplayField 4 binds the score, 0 binds tagName, and -1 or any
            // other value binds impressTags.
            case 4:
                InlineTitleThreeLineItemDecorator.bindScoreText(itemText, itemTextDivider, item, context);
                break;
            case 0:
                InlineTitleThreeLineItemDecorator.bindSubText(itemText, itemTextDivider, item.tagName);
                break;
            default:
                InlineTitleThreeLineItemDecorator.bindFirstText(itemText, itemTextDivider, item.impressTags);
                break;
        }
    }

    /**
     * The card bean is built first because bindClickActions takes it as an argument.
     */
    private void bindContent(InlineTitleThreeLineItemData item) {
        cardBean = InlineTitleThreeLineItemDecorator.buildCardBean(item);
        InlineTitleThreeLineItemDecorator.loadIconWithAlpha(iconView, item);
        InlineTitleThreeLineItemDecorator.bindTextOrGone(appNameView, item.name);
        bindMarkAndTags(item);
        bindMemo(item);
        InlineTitleThreeLineItemDecorator.bindClickActions(downloadButton, iconView, appNameView, rootView, cardBean, context);
        // INVISIBLE rather than GONE keeps the divider's space, so item heights stay the same.
        bottomDivider.setVisibility(item.visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Public entry point that must receive the inflated item layout. The view lookups have to
     * finish before the content binding, which writes into them.
     */
    public void bind(View view, InlineTitleThreeLineItemData item) {
        bindViews(view);
        bindContent(item);
    }

    /**
     * Protected so a subclass can replace the memo logic. A non-zero nonAdaptType shows
     * nonAdaptDesc and loads nonAdaptIcon when each is non-empty. Otherwise the icon is hidden and
     * item.memo is shown, with the memo checked by isBlank rather than isEmpty.
     */
    protected void bindMemo(InlineTitleThreeLineItemData item) {
        if (item.adaptInfo.nonAdaptType != 0) {
            String adaptDesc = item.adaptInfo.nonAdaptDesc;
            if (!StringUtils.isEmpty(adaptDesc)) {
                memoText.setVisibility(View.VISIBLE);
                memoText.setText(adaptDesc);
            } else {
                // INVISIBLE keeps the memo line's height when the description is empty, while the
                // icon below uses GONE and collapses.
                memoText.setVisibility(View.INVISIBLE);
            }
            String adaptIcon = item.adaptInfo.nonAdaptIcon;
            if (!StringUtils.isEmpty(adaptIcon)) {
                nonAdaptIconView.setVisibility(View.VISIBLE);
                ImageUtils2.loadImage(nonAdaptIconView, adaptIcon);
            } else {
                nonAdaptIconView.setVisibility(View.GONE);
            }
        } else {

            // In the plain memo branch the adaptation icon is always removed, so it cannot linger
            // from an earlier bind.
            nonAdaptIconView.setVisibility(View.GONE);
            if (StringUtils.isBlank(item.memo)) {
                memoText.setVisibility(View.INVISIBLE);
            } else {
                memoText.setText(item.memo);
                memoText.setVisibility(View.VISIBLE);
            }
        }
    }
}
