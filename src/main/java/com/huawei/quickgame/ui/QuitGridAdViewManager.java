/*
 * Fills the ad list of the quit screen from a list of Advertisement items, in two layouts: a
 * dialog with a horizontal row, the app icon and orientation-specific margins, or a plain grid.
 * initGridAdView has to run first, since it finds the RecyclerView for the chosen layout and
 * styles the surrounding views; startShow then attaches the adapter, layout manager and spacing
 * decoration to that same RecyclerView. The column count passed to startShow drives span count,
 * spacing and padding, with 6 columns treated as the large-screen case.
 */
package com.huawei.quickgame.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickgame.module.ad.gridads.bean.Advertisement;
import com.huawei.quickgame.quickmodule.api.AppInfoManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.ColorRes3;
import com.tortetia.litegames.ColumnSystemUtils;
import com.tortetia.litegames.DialogColors;
import com.tortetia.litegames.DialogUtil2;
import com.tortetia.litegames.DimenIds3;
import com.tortetia.litegames.ViewIds2;

import java.util.List;

/**
 * 快应用退出弹窗广告view控制
 *
 */
public class QuitGridAdViewManager {
    private final Context context;

    /**
     * Set only by initGridAdView; startShow uses it without a check, so the two calls must come in
     * that order.
     */
    private RecyclerView recyclerView = null;

    public QuitGridAdViewManager(Context context) {
        this.context = context;
    }

    /**
     * Width passed to the grid decoration for each item's name: 88 dp by default and 72 dp when
     * the column system reports an 8- or 12-column layout.
     */
    private int computeNameViewWidth() {
        int defaultWidth = QAViewUtils.dip2px(88);
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context);
        hwColumnSystem.updateConfigation(context);
        if (ColumnSystemUtils.is8Columns(hwColumnSystem) || ColumnSystemUtils.is12Columns(hwColumnSystem)) {
            defaultWidth = QAViewUtils.dip2px(72);
        }
        FastLogUtils.iF("QuitGridAdView", "gameNameViewWidth: " + defaultWidth);
        return defaultWidth;
    }

    private int getSpanCount(int columns) {
        // Example: 6 columns gives a span of 4 for the dialog decoration; any other count gives 3.
        return columns == 6 ? 4
            : 3;
    }

    private int getGridSpacing(int columns) {
        // Right-hand spacing for dialog items: a large-screen value for 6 columns, otherwise a
        // landscape or portrait value chosen by the current orientation.
        return columns == 6
            ? (int) context.getResources().getDimension(DimenIds3.big_screen_grid_spacing)
            : (DeviceInfoUtil.isLandscape(context) ? (int) context
                .getResources()
                .getDimension(DimenIds3.landscape_grid_spacing)
                : (int) context.getResources().getDimension(DimenIds3.portrait_grid_spacing));
    }

    public void initGridAdView(View root, boolean isDialog) {
        if (root == null) {
            FastLogUtils.iF("QuitGridAdView", "initGridAdView params view is null");
            return;
        }
        // The boolean must match the inflated layout, because each branch looks up its own list
        // and view IDs in root.
        if (isDialog) {
            recyclerView = root.findViewById(ViewIds2.dialog_ad_list);
            ImageView iconImage = root.findViewById(ViewIds2.app_icon);
            Glide.with(context)
                .load(AppInfoManager.getInstance().getStartAppInfo().getIconUrl())
                .placeholder(DialogColors.app_icon_placeholder)
                .into(iconImage);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) iconImage.getLayoutParams();
            int topMargin = (int) context.getResources().getDimension(DimenIds3.icon_top_margin);
            LinearLayout adContainer = root.findViewById(ViewIds2.ad_container);
            // In landscape the ad container, list and icon all take landscape top margins; in
            // portrait the icon keeps icon_top_margin and the other two keep their layout margins.
            if (DeviceInfoUtil.isLandscape(context)) {
                ViewGroup.MarginLayoutParams adMarginLayoutParams = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
                adMarginLayoutParams.topMargin = (int) context.getResources().getDimension(DimenIds3.landscape_ad_container_top_margin);
                adContainer.setLayoutParams(adMarginLayoutParams);
                ViewGroup.MarginLayoutParams recyclerMarginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                recyclerMarginLayoutParams.topMargin = (int) context.getResources().getDimension(DimenIds3.landscape_list_top_margin);
                recyclerView.setLayoutParams(recyclerMarginLayoutParams);
                topMargin = (int) context.getResources().getDimension(DimenIds3.landscape_icon_top_margin);
            }
            marginLayoutParams.topMargin = topMargin;
            iconImage.setLayoutParams(marginLayoutParams);

            TextView appName = root.findViewById(ViewIds2.app_name);
            // Text and background colors are set by hand only for a dark theme on SDK levels where
            // isSdkAbove28 is false.
            if (SystemUtils.isDarkTheme(context) && !SystemUtils.isSdkAbove28()) {
                DialogUtil2.setTextColorIfSupported(context, appName, ColorRes3.title_text);
                adContainer.setBackgroundColor(context.getResources().getColor(ColorRes3.ad_container_bg));
                TextView adIntroduction = root.findViewById(ViewIds2.ad_introduction);
                DialogUtil2.setTextColorIfSupported(context, adIntroduction, ColorRes3.ad_introduction_text);
                TextView developers = root.findViewById(ViewIds2.developers);
                DialogUtil2.setTextColorIfSupported(context, developers, ColorRes3.developers_text);
            }
        } else {
            recyclerView = root.findViewById(ViewIds2.grid_ad_list);
            TextView quitTitle = root.findViewById(ViewIds2.quit_title);
            DialogUtil2.setTextColorIfSupported(context, quitTitle, ColorRes3.title_text);
        }
    }

    public void startShow(List<Advertisement> data, String sourceEvent, int gridWidth, int columns, boolean isDialog) {
        // A null list or an empty source event leaves the list without an adapter.
        if (data == null || TextUtils.isEmpty(sourceEvent)) {
            FastLogUtils.eF("QuitGridAdView", "can't startShow");
            return;
        }
        final QuitGridAdAdapter adapter = new QuitGridAdAdapter(context, data, sourceEvent, isDialog);
        recyclerView.setAdapter(adapter);
        if (isDialog) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            int left = (int) context.getResources().getDimension(DimenIds3.dialog_item_spacing);
            int right = getGridSpacing(columns);
            // Spacing here comes from the dialog item spacing on the left and getGridSpacing on
            // the right, with the list's current width and whether 6 columns are in use.
            GridAdItemDecoration gridAdItemDecoration = new GridAdItemDecoration(getSpanCount(columns), left, right,
                recyclerView.getWidth(), columns == 6);
            recyclerView.addItemDecoration(gridAdItemDecoration);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
            recyclerView.setLayoutManager(layoutManager);
            int leftRight = QAViewUtils.dip2px(16);
            // Large screens get 17 dp of horizontal padding instead of the 16 dp margin, applied
            // directly to the list.
            if (columns == 6) {
                leftRight = QAViewUtils.dip2px(17);
                recyclerView.setPadding(leftRight, 0, leftRight, 0);
            }
            // The decoration gets the grid width minus both side margins, e.g. 1000 − 2 × 48 = 904
            // px when leftRight converts to 48 px.
            GridAdItemDecoration gridAdItemDecoration = new GridAdItemDecoration(columns,
                gridWidth - leftRight * 2, computeNameViewWidth());
            recyclerView.addItemDecoration(gridAdItemDecoration);
        }
    }
}
