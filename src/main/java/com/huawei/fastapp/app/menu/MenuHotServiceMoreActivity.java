/*
 * Full-screen grid page that lists the hot-service recommendations held by the repository
 * singleton. Tapping an item launches that quick app through MenuFuncs, with a source tag that
 * ends in the current app's package name. onCreate must run initData, initView and updateLayout in
 * that order, because updateLayout uses the RecyclerView and adapter that initView builds. Each
 * configuration change runs updateLayout again, which recomputes padding, column count and spacing
 * from the current column grid and font size, then rebinds the list.
 */
package com.huawei.fastapp.app.menu;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.BaseFastAppEngineActivity;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.fastapp.app.utils.displaycutout.DisplayCutoutWatcher;
import com.tortetia.litegames.WindowUiUtils;

import java.util.List;

/**
 * 快应用内打开热门服务查看更多页面, 展现热门服务菜单内列表
 */
public class MenuHotServiceMoreActivity extends BaseFastAppEngineActivity {
    private static final String TAG = "MenuHotServiceMoreActivity";
    private RecyclerView recyclerView;
    private MenuHotServiceMoreAdapter adapter;
    private List<WidgetRecommendBean> hotServiceItems;
    private MenuFuncs menuFuncs;
    private GridSpacingItemDecoration itemDecoration;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FastLogUtils.d(TAG, "onCreate");
        initData();
        initView();
        updateLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    /**
     * Picks the grid column count from the layout column count, one to two fewer with large fonts:
     * 12 gives 8 (7 with large fonts), 8 gives 6 (5), and any other value gives 5 (3). The result
     * is therefore always at least 3.
     */
    private int getSpanCount() {
        boolean largeFont = TextSizeUtils.isLargeFont(this);
        int columnCount = ColumnUtils.getColumnCount(this);
        if (columnCount == 12) {
            return largeFont ? 7 : 8;
        } else if (columnCount == 8) {
            return largeFont ? 5 : 6;
        } else {
            return largeFont ? 3 : 5;
        }
    }

    private void initData() {
        AppInfo2 currentApp = ActivityTracker.INSTANCE.getCurrentAppInfo();
        // With no tracked current app this is an empty string, so the click source tag then ends
        // with its fixed prefix alone.
        packageName = currentApp != null ? currentApp.getPackageName() : "";
        menuFuncs = new MenuFuncs(this);
        // This is the repository's own list, so later updates show up the next time updateLayout
        // rebinds.
        hotServiceItems = MenuHotServiceDataRepository.getInstance().getBeans();
    }

    private void initView() {
        setContentView(LayoutIds2.d);
        getWindow().setBackgroundDrawableResource(ColorIds.b);
        new DisplayCutoutWatcher().watchDisplayCutout(this, 1);
        initActionBar(StringIds.R0);
        WindowUiUtils.setBarColors(this, ColorIds.b, ColorIds.b);
        recyclerView = findViewById(ViewIds.y1);
        adapter = new MenuHotServiceMoreAdapter(this);
        adapter.setItemClickListener(recommendItem -> {
            menuFuncs.jumpQuickApp(recommendItem.getPackageName(), "unifiedmenu_hotservice_detailpage_" + packageName);
        });
        recyclerView.setAdapter(adapter);
    }

    private void updateLayout() {
        // Four-column layouts use the DimenIds.E padding and all others use DimenIds.F. The same
        // value goes to the decoration, so its width math subtracts the padding actually applied.
        int sidePadding = ColumnUtils.getColumnCount(this) == 4
                ? (int)getResources().getDimension(DimenIds.E)
                : (int)getResources().getDimension(DimenIds.F);
        recyclerView.setPadding(sidePadding, 0, sidePadding, 0);
        ScreenUiHelper.addStartEndPadding(recyclerView);

        int spanCount = getSpanCount();
        // A new layout manager is created each time, because the span count may change after a
        // rotation or a font-size change.
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // Removing the previous decoration stops the offsets from stacking each time the layout is
        // rebuilt.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        int columnSpacing =  TextSizeUtils.isLargeFont(this)
                ? (int)getResources().getDimension(DimenIds.z)
                : (int)getResources().getDimension(DimenIds.w);
        int rowSpacing = (int)getResources().getDimension(DimenIds.F);
        itemDecoration = new GridSpacingItemDecoration(spanCount, rowSpacing, columnSpacing, sidePadding);
        recyclerView.addItemDecoration(itemDecoration);
        adapter.setData(hotServiceItems);
        // A full refresh is needed because the span count and the offsets change for every cell,
        // not just for changed items.
        adapter.notifyDataSetChanged();
    }

    /**
     * 热门服务菜单每项之间的间距
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int rowSpacing;
        private int columnSpacing;
        private int sidePadding;

        public GridSpacingItemDecoration(int spanCount, int rowSpacing, int columnSpacing, int sidePadding) {
            this.spanCount = spanCount;
            this.rowSpacing = rowSpacing;
            this.columnSpacing = columnSpacing;
            this.sidePadding = sidePadding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The per-column offset step is the screen width minus both side paddings and one
            // spacing per column, divided by spanCount*(spanCount-1). For example, width 1080,
            // sidePadding 48, columnSpacing 16 and spanCount 5 give 1080-96-80=904, and 904/20=45,
            // so column 2 is offset by 90. spanCount is at least 3 here, so the divisor is never
            // zero.
            int totalSpacing = columnSpacing * spanCount;
            int width = QAViewUtils.getOriginScreenWidth();
            int availableWidth = width - sidePadding * 2 - totalSpacing;
            int itemWidth = availableWidth / (spanCount * (spanCount - 1));
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            int layoutDirection = parent.getLayoutDirection();
            // In right-to-left layouts the offset goes on the right edge, so columns are shifted
            // away from the start side.
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                outRect.right = column * itemWidth;
            } else {
                outRect.left = column * itemWidth;
            }
            // Position counts from zero, so with 5 columns items 0 to 4 form the first row and get
            // no top spacing.
            if (position >= spanCount) {
                // 顶部的行间距
                outRect.top = rowSpacing;
            }
        }
    }
}
