/*
 * Shows a gift as plain display, with only its name, description and icon and no claim button,
 * network call or received state. initView inflates the layout and looks up the three views, and
 * setWelfareItem fills them.
 */
package com.huawei.appgallery.welfarecenter.business.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.appgallery.welfarecenter.business.cardbean.WelfareGiftItemBean;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ImageUtils;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.R;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class WelfareSuccessGiftItemView extends LinearLayout  {

    private static final String tag = "WelfareSuccessGiftItemView";
    private HwTextView titleView;
    private HwTextView descriptionView;
    private ImageView iconView;
    private String awardId;

    public WelfareSuccessGiftItemView(Context context) {
        super(context);
        initView(context);
    }

    public WelfareSuccessGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WelfareSuccessGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children become this view's own children, and the
        // lookups below find them.
        inflater.inflate(R.layout.welfare_success_gift_item, this, true);
        titleView = findViewById(R.id.award_name);
        descriptionView = findViewById(R.id.award_description);
        iconView = findViewById(R.id.award_icon);
    }

    /**
     * The description is set as given, without the blank check or trim that the claimable row
     * applies. A null award id leaves awardId unchanged.
     */
    public void setWelfareItem(WelfareGiftItemBean welfareItem) {
        titleView.setText(welfareItem.getAwardName());
        descriptionView.setText(welfareItem.getDescription());
        if (welfareItem.getAwardId() != null) {
            awardId = welfareItem.getAwardId().toString();
        }
        // The icon loads only for a non-empty URL, with a placeholder drawable shown while
        // loading.
        if (!StringUtils.isEmpty(welfareItem.getSmallPic())) {
            ImageLoadOptions.Builder2 builder = new ImageLoadOptions.Builder2();
            builder.setImageView(iconView);
            builder.setPlaceholderRes(R.drawable.award_icon_placeholder);
            ImageLoadOptions config = builder.build();
            ImageUtils.loadImage(welfareItem.getSmallPic(), config);
        }
    }

}
