/*
 * onCreate wires a grid RecyclerView to a RecentPlayAdapter over the records list. onResume
 * rebuilds beans from PlayHistoryManager, hands them to the adapter and toggles the hint.
 * buildRecords only copies PlayHistory entries into RecentPlayRecordBean objects, so each resume
 * reflects the history as it is at that moment.
 */
package com.huawei.appmarket.service.trial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.recentrecord.bean.RecentPlayRecordBean;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.PlayHistoryManager;
import com.tortetia.litegames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen in trial mode (application service mode 3): the recently played games as a grid,
 * one column per layout column; a tap on a game opens it. The list is read again from the play
 * history on every resume; with no history a hint shows instead.
 */
public class TrialModeMainActivity extends Activity {
    private static final String TAG = "TrialModeMainActivity";

    /**
     * Given to the adapter at construction; later updates go through adapter.replaceItems rather
     * than through this field directly.
     */
    private final List<RecentPlayRecordBean> records = new ArrayList<>();

    private RecentPlayAdapter adapter;

    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trialmode_main_activity);
        RecyclerView listView = findViewById(R.id.trialmode_recently_play_list);
        emptyView = findViewById(R.id.trialmode_no_recent_play);
        // Math.max keeps the span count at least 1, since GridLayoutManager rejects a span count
        // below 1; a column count of 0 becomes 1.
        listView.setLayoutManager(new GridLayoutManager(this, Math.max(1, ColumnUtils.getColumnCount(this))));
        adapter = new RecentPlayAdapter(this, records);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume, so a game played while this screen was hidden appears on return.
        List<RecentPlayRecordBean> latest = buildRecords();
        AppLogger2.logInfo(TAG, "recent play records: " + latest.size());
        adapter.replaceItems(latest);
        // Only the hint's visibility changes; the list view stays visible even when it is empty.
        emptyView.setVisibility(latest.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the order of getHistoryList and creates a fresh bean per entry; it never returns null,
     * only an empty list when there is no history.
     */
    private static List<RecentPlayRecordBean> buildRecords() {
        List<RecentPlayRecordBean> list = new ArrayList<>();
        for (PlayHistory history : PlayHistoryManager.getHistoryList()) {
            RecentPlayRecordBean bean = new RecentPlayRecordBean();
            bean.setName_(history.getName());
            bean.setIcon_(history.getIcon());
            bean.setPackage_(history.getPackageName());
            bean.setAppid_(history.getAppId());
            bean.setTagName_(history.getTagName());
            bean.setMemo_(history.getMemo());
            bean.setLastPlayTime(history.getLastPlayTime());
            // ctype 3 is fixed for every record. The detail id is built from the app id: app id 42
            // gives "app|42", and a null app id gives "app|null".
            bean.setCtype_(3);
            bean.setDetailId_("app|" + history.getAppId());
            bean.setNonAdaptType_(history.getNonAdaptType());
            bean.setBtnDisable_(history.getBtnDisable());
            list.add(bean);
        }
        return list;
    }
}
