/*
 * A compact variant of the update header that shows the total update count and up to three
 * recommended app icons instead of record cards. It shares the parent's data access, resumed-state
 * tracking and window-attach registration. setup loads the recommended list and binds it once, and
 * the data callbacks post their work to the view's queue before rebinding. bindIcons fills the
 * three fixed icon slots from recomUpdateApps, so refreshAllCards here simply reloads the icons.
 */
package com.huawei.appgallery.updatemanager.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.tortetia.litegames.UpdateResIds;
import com.tortetia.litegames.UpdateResLayouts;

import java.util.ArrayList;
import java.util.List;

public class UpdateViewV1 extends UpdateViewParent {

    private View headerView;

    /**
     * Filled in slot order by initViews; bindIcons indexes every slot, so the list must hold
     * MAX_RECOM_UPDATE_APP_COUNT views.
     */
    private List<ImageView> iconViews = new ArrayList<>(MAX_RECOM_UPDATE_APP_COUNT);


    public UpdateViewV1(Context context) {
        this(context, null);
    }

    public UpdateViewV1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(context);
    }

    private void setup(Context context) {
        initViews(context);
        recomUpdateApps = getRecomUpdateApps();
        // Passing null makes isAppListChanged report a change, so the icons are bound once using
        // the list just loaded.
        updateRecomApps(null);
        // The badge counts recommended plus not-recommended apps.
        updateNumber(recomUpdateApps.size() + getNotRecomUpdateAppSize());
        isResumed = true;
        updateResumeState(false);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(UpdateResLayouts.update_view_v1, this);
        headerView = findViewById(UpdateResIds.update_header);
        ScreenUiHelper.addStartEndPadding(this.headerView);
        headerView.setOnClickListener(new ReportClickListener());

        updateNumText = (TextView) findViewById(UpdateResIds.update_num_text);

        iconViews.add((ImageView) findViewById(UpdateResIds.first_icon));
        iconViews.add((ImageView) findViewById(UpdateResIds.second_icon));
        iconViews.add((ImageView) findViewById(UpdateResIds.third_icon));
    }

    /**
     * 更新卡片，刷新RecomApps，更新卡片内应用列表信息
     */
    private void updateRecomApps(@Nullable List<ApkUpgradeInfo> recomUpdateApps) {
        if (!isAppListChanged(recomUpdateApps)) {
            return;
        }
        if (recomUpdateApps != null) {
            this.recomUpdateApps = recomUpdateApps;
        }

        bindIcons();
    }

    private void bindIcons() {
        int cardCount = recomUpdateApps.size();
        // Slots whose index is below the list size show an icon and the rest are hidden. Example:
        // with one app, the first icon is shown and the other two are hidden.
        for (int i = MAX_RECOM_UPDATE_APP_COUNT - 1; i >= 0; i--) {
            ImageView imageView = iconViews.get(i);
            if (i < cardCount) {
                imageView.setVisibility(View.VISIBLE);
                // The loader gets the app's icon address, a fixed preset resource key and the
                // package name.
                ImageUtils2.loadAppIcon(iconViews.get(i),
                        recomUpdateApps.get(i).getIcon_(), "defaultPresetResourceKey",
                        recomUpdateApps.get(i).getPackage_());
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUpdateDataChange(final int count) {
        post(new Runnable() {
            @Override
            public void run() {
                // The badge uses the count from the callback, and the icons are rebound only if
                // the recommended list changed.
                updateNumber(count);
                List<ApkUpgradeInfo> recomUpdateAppList = getRecomUpdateApps();
                updateRecomApps(recomUpdateAppList);
            }
        });
    }

    @Override
    public void onNoRecoUpdate() {
        post(new Runnable() {
            @Override
            public void run() {
                UpdateManagerLog.LOG.i("UpdateViewV1", "no recommend");
                // Only the badge is hidden; icons bound earlier stay visible.
                updateNumber(0);
            }
        });
    }

    /**
     * 用当前数据重新绑定应用图标
     */
    @Override
    protected void refreshAllCards() {
        bindIcons();
    }

    @Override
    protected void refreshData() {
        post(new Runnable() {
            @Override
            public void run() {
                int recomAppCount = getRecomUpdateAppSize();
                int notRecomCount = getNotRecomUpdateAppSize();
                int updateAppCount = recomAppCount + notRecomCount;
                updateNumber(updateAppCount);

                //更新数据
                List<ApkUpgradeInfo> recomUpdateAppList = getRecomUpdateApps();
                updateRecomApps(recomUpdateAppList);

                // Icons are rebound even when updateRecomApps found no change, so they reload from
                // the current list.
                refreshAllCards();
            }
        });
    }
}
