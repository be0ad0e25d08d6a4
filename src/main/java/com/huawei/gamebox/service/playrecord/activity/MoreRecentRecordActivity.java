/*
 * Shows every stored play record in a vertical list screen. onCreate sets the window background
 * and layout, then initViews finds the list view, which must happen before the adapter is
 * attached. loadRecords then pulls the records from the play record manager singleton into a
 * field, and that field is what the adapter is built from, so it must load before the adapter is
 * created.
 */
package com.huawei.gamebox.service.playrecord.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.gamebox.PlayRecordItem;
import com.huawei.gamebox.PlayRecordManager;
import com.huawei.gamebox.RecentRecordAdapter;
import com.huawei.gamebox.StatusBarUtils;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.tortetia.litegames.R;

import java.util.List;

public class MoreRecentRecordActivity extends BaseActivity {

    private HwRecyclerView recyclerView;
    private RecentRecordAdapter adapter;
    private List<PlayRecordItem> records;

    private void loadRecords() {
        PlayRecordManager manager = PlayRecordManager.getInstance();
        // The records are read only once, at creation; nothing in this class reloads them later.
        records = manager.getRecords();
    }

    private void initViews() {
        StatusBarUtils.setColors(this, R.color.appgallery_color_appbar_bg, R.color.appgallery_color_sub_background);
        initTitle(getString(R.string.recent_play_game_title));
        recyclerView = (HwRecyclerView) findViewById(R.id.base_recyclerview);
        ScreenUiHelper.applyEndPadding(recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.appgallery_color_sub_background);
        setContentView(R.layout.activity_more_play_game_record);
        initViews();
        // Must run before the adapter is built below, or the adapter would be given a null list.
        loadRecords();

        adapter = new RecentRecordAdapter(records, this);
        // LinearLayoutManager defaults to a vertical list, one record per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
