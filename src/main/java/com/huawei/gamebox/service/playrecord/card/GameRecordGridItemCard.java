/*
 * Renders one recent-play record as a grid cell with a title and an icon, and launches the
 * recorded game by package name when tapped. findChildCard must run first, because setCardBean
 * writes to the views it finds. setCardBean decodes the icon string into a bitmap and passes it,
 * with a holder drawable chosen by dark or light theme, through the Glide calls into the icon
 * view. updateVisibility sizes the cell to fill its width or collapses it to nothing, then hands
 * the flag to the base class.
 */
package com.huawei.gamebox.service.playrecord.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.j;
import com.huawei.appgallery.foundation.launcher.api.AppLauncher;
import com.huawei.appgallery.foundation.launcher.api.InterceptorRegistry;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.gamebox.BaseCard;
import com.huawei.gamebox.BitmapUtils2;
import com.huawei.gamebox.ConfigUtils;
import com.huawei.gamebox.service.playrecord.bean.RecentPlayRecordBean;
import com.tortetia.litegames.R;

public class GameRecordGridItemCard extends BaseGridItemCard {

    private static final String TAG = "ImgGridItemCard";

    private ImageView iconView;
    private TextView titleView;

    private RecentPlayRecordBean recordBean;

    public GameRecordGridItemCard(Context context) {
        super(context);
    }

    @Override
    public int describeCard() {
        return R.layout.record_img_grid_item_card;
    }

    @Override
    protected void getLayoutName() {
        super.getLayoutName();
        // Marks the card loaded and then forces the cell back to full size and visible.
        updateVisibility(true);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // Any other bean, including the null that the adapter passes for positions past its count,
        // leaves the views as they were.
        if (cardBean instanceof RecentPlayRecordBean) {
            recordBean = (RecentPlayRecordBean) cardBean;
            titleView.setText(recordBean.getAppName());

            Bitmap decodeBitmap = BitmapUtils2.decodeBitmap(recordBean.getImageIcon());
            ((j) (ConfigUtils.isDarkTheme() ?
                    com.bumptech.glide.b.e(this.context).a(decodeBitmap).b(R.drawable.personal_icon_dark_holder) :
                    com.bumptech.glide.b.e(this.context).a(decodeBitmap).b(R.drawable.personal_icon_light_holder))).a(
                    iconView);

            // Each successful bind makes the cell visible again, so a cell collapsed earlier
            // reappears once it gets a record.
            updateVisibility(true);
        }
    }

    @Override
    public BaseCard findChildCard(View v) {
        super.findChildCard(v);

        titleView = (TextView) v.findViewById(R.id.menu_title_textview);
        iconView = (ImageView) v.findViewById(R.id.menu_icon_imageview);
        return this;
    }

    @Override
    public void updateVisibility(boolean visible) {
        // The cast assumes the view sits directly in a RecyclerView, which holds when
        // RecordGridCard inflates it with the grid as its root.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) getView()
                .getLayoutParams();
        if (visible) {
            // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the cell fills its column width and
            // wraps its height.
            layoutParams.height = -2;
            layoutParams.width = -1;
            getView().setLayoutParams(layoutParams);
            getView().setVisibility(View.VISIBLE);
        } else {
            // Zero size together with GONE leaves no gap where the cell was.
            layoutParams.height = 0;
            layoutParams.width = 0;
            getView().setLayoutParams(layoutParams);
            getView().setVisibility(View.GONE);
        }
        super.updateVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        // Launches through the fast app launcher key, using the interceptor registered under the
        // same key, with the package name of the last bound record.
        AppLauncher.launchWithInterceptor(this.context, "com.huawei.fastapp_launcher",
                recordBean.getPackageName(),
                InterceptorRegistry.getInterceptor("com.huawei.fastapp_launcher"));
    }
}
