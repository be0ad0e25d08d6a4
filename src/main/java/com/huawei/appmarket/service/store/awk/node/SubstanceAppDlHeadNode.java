/*
 * Inflates the download head layout and gives its content large margins. It sizes the app image to
 * full width and a height of 0.5625 times the screen width. It then binds a SubstanceAppDlHeadCard
 * to the layout, registers the card and adds the layout to the parent.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appmarket.service.store.awk.card.SubstanceAppDlHeadCard;
import com.tortetia.litegames.UiHelper;
import com.huawei.gamebox.R;

/**
 * 富媒体应用下载头部节点
 */
public class SubstanceAppDlHeadNode extends BaseDistNode {
    public SubstanceAppDlHeadNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup divider) {
        View bodyLayout =
                LayoutInflater.from(this.context).inflate(R.layout.substance_app_dl_head_card, null);
        ScreenUiHelper.applyLargeMarginsToChild(bodyLayout, R.id.head_content_layout);
        ImageView appImgView =
                (ImageView) bodyLayout.findViewById(R.id.head_image_container)
                        .findViewById(R.id.app_image);
        // Shadows the field, so the screen width and the card both use the parent's context rather
        // than the node's.
        Context context = viewGroup.getContext();
        // Height is 9/16 of the screen width, a 16:9 frame; for example 1080 gives 607 after the
        // int cast.
        int bgWidth = (int) (UiHelper.getScreenWidth(context) * 0.5625);
        // The cast requires app_image to sit in a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) appImgView.getLayoutParams();
        imgParams.height = bgWidth;
        imgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        appImgView.setLayoutParams(imgParams);

        SubstanceAppDlHeadCard substanceAppDlHeadCard = new SubstanceAppDlHeadCard(context);
        substanceAppDlHeadCard.bindCard(bodyLayout);
        addCard(substanceAppDlHeadCard);
        viewGroup.addView(bodyLayout);
        return true;
    }
}
