/*
 * Shows a gift pop-up sheet that closes itself after two seconds. createView inflates the gift
 * content and a separate sheet wrapper, fills the image and both titles with the gift name, and
 * pads the content container. It then puts the content into the sheet and attaches the sheet's
 * root to the given root view. The timer it starts calls onTimeout, which finishes the host.
 * release cancels that timer.
 */
package com.huawei.appgallery.welfarecenter.business.showpopup;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.DeviceLayoutUtils;
import com.tortetia.litegames.ContentHeightUtil;
import com.tortetia.litegames.DrawableRes;
import com.tortetia.litegames.LayoutRes;
import com.tortetia.litegames.StringRes;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.ViewId;

public class GiftPopUpItem extends PopUpItem {
    private WelfareCenterPopUpSheet sheet;
    private ImageView imageView;
    /**
     * Fixed size in dp that updatePadding subtracts from the screen height on 12-column layouts.
     */
    private static int sheetWidthDp = 230;
    private RelativeLayout container;

    @Override
    public View createView(PopUpHost host, LayoutInflater inflater, ViewGroup rootView, BasePopUpActivityInfo info) {
        View content = inflater.inflate(LayoutRes.welfarecenter_pop_up_full_gift, rootView, false);
        View sheetViewRoot = inflater.inflate(LayoutRes.welfarecenter_pop_up_sheet_item, rootView, false);
        // The sheet lives in its own inflated root, and that root, not the content view, is what
        // gets attached to rootView.
        sheet = sheetViewRoot.findViewById(ViewId.interact_sheet);

        imageView = content.findViewById(ViewId.gift_icon);
        container = content.findViewById(ViewId.gift_content_container);
        Context context = imageView.getContext();
        imageView.setImageDrawable(context.getResources().getDrawable(DrawableRes.welfarecenter_pop_up_gift_image));
        String giftName = info.getGiftName();
        TextView titleOneView = content.findViewById(ViewId.title_one);
        TextView titleTwoView = content.findViewById(ViewId.title_two);
        titleOneView.setText(context.getString(StringRes.welfare_center_add_gift_in_card_title_two, giftName));
        titleTwoView.setText(context.getString(StringRes.welfare_center_add_gift_in_card_title_one, giftName));


        // Runs after container is looked up; updatePadding does nothing if the container id is not
        // found.
        updatePadding(context);

        // Host must be stored before the timer starts, because onTimeout uses it to finish the
        // pop-up.
        this.host = host;

        sheet.addContent(content, false);
        rootView.addView(sheetViewRoot);
        // Two seconds; when it ends, onTimeout finishes the host.
        startTimer(2);
        // A non-null view here keeps the activity from treating creation as failed.
        return content;
    }

    private void updatePadding(Context context) {
        if (container != null) {
            int screenHeight = UiHelper.getScreenHeight(context);
            int topPadding = 0;

            // On a 12-column layout the top padding centres a block of sheetWidthDp. If dpToPx
            // gives 690 px and the screen is 2000 px high, the padding is (2000 - 690) / 2 = 655.
            // Otherwise it is a fifth of the height, here 400.
            if (12 == DeviceLayoutUtils.getColumnCount(context)) {
                topPadding = (screenHeight - UiHelper.dpToPx(context, sheetWidthDp)) / 2;
            } else {
                topPadding = screenHeight / 5;
            }
            int leftPadding = ContentHeightUtil.getHorizontalPadding(context);
            // Left and right use the same horizontal padding, and the existing bottom padding is
            // kept.
            container.setPadding(leftPadding, topPadding, leftPadding, container.getPaddingBottom());
        }
    }

    @Override
    public void onTimeout() {
        if (host != null) {
            host.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void release() {
        cancelTimer();
    }
}
