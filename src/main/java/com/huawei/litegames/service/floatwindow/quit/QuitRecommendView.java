/*
 * Content view of the quit-recommendation dialog that switches between loading, no-data and list
 * states. It shows recommended games three at a time in a three-column grid. Fetched beans go into
 * a FIFO queue, each batch is polled off its head, and another page is requested when the queue
 * runs low. bindViews must run before retryLoad, which starts the first page; refresh then shows
 * the next three. Both result handlers go through the shared request manager, whose latest
 * callback receives any response.
 */
package com.huawei.litegames.service.floatwindow.quit;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.tortetia.litegames.SafeClickListener;
import com.huawei.litegames.service.floatwindow.quit.bean.QuitRecommendBean;
import com.huawei.litegames.service.floatwindow.quit.bean.QuitRecommendResult;
import com.tortetia.litegames.R;
import com.huawei.appgallery.ui.dialog.api.IAlertDialog;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import com.tortetia.litegames.Logger4;

public class QuitRecommendView extends LinearLayout {
    private View loadingLayout = null;
    private View noDataLayout = null;
    private View recommendListLayout = null;
    private TextView titleView = null;
    private RecyclerView recommendList = null;
    /**
     * Size of the most recent successful page, used by the low-water check in loadNextPage.
     */
    private int pageSize = 0;
    private LinkedList<QuitRecommendBean> recommendBeans = new LinkedList<>();
    private QuitRecommendAdapter adapter = null;

    public QuitRecommendView(Context context) {
        super(context);
    }

    public QuitRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuitRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void loadNextPage(String appId) {
        // Prefetches when fewer than 6 beans remain or fewer than half a page. After a first page
        // of 15, refreshes leave 12, 9, then 6, and 6 < 15 / 2 = 7 triggers a request.
        if (recommendBeans.size() < 6 || recommendBeans.size() < pageSize / 2) {
            Logger4.info("QuitRecommendView", "start load next page data");
            QuitRecommendRequestManager.getInstance().requestQuitRecommend(appId, this::onNextPageResult);
        }
    }

    private int getItemWidth(int width) {
        // Fits three items with two 24 dp gaps. A 300 px grid at 1 px per dp gives (300 - 48) / 3
        // = 84.
        return (width - UiHelper.dpToPx(getContext(), 24) * 2) / 3;
    }

    private void onNextPageResult(QuitRecommendResult result) {
        Logger4.info("QuitRecommendView", "checkRemainCount onResult rtncode:" + result.getRtnCode() +
                ", list size:" + (result.getRecommendList() == null ? 0 : result.getRecommendList().size()));
        if (result.getRtnCode() == 0) {
            recommendBeans.addAll(result.getRecommendList());
            // pageSize follows the latest page, so a short next page lowers the threshold.
            pageSize = result.getRecommendList().size();
        }
    }

    private void onFirstPageResult(String appId, String packageName, IAlertDialog dialog, QuitRecommendResult result) {
        Logger4.info("QuitRecommendView", "startShow onResult rtncode:" + result.getRtnCode() + ", title:" +
                result.getTitle() + ", list size:" + (result.getRecommendList() == null ? 0 :
                result.getRecommendList().size()));
        if (result.getRtnCode() == 0) {
            pageSize = result.getRecommendList().size();
            loadingLayout.setVisibility(View.GONE);
            recommendListLayout.setVisibility(View.VISIBLE);
            titleView.setText(result.getTitle());
            // Beans from a page too short to show stay queued, so a retry adds to them.
            recommendBeans.addAll(result.getRecommendList());
            // Runs before any beans are taken, so the check sees the whole page.
            loadNextPage(appId);
            if (recommendBeans.size() >= 3) {
                adapter = new QuitRecommendAdapter(getContext(), takeBeans(3), packageName);
                recommendList.setAdapter(adapter);
                recommendList.setLayoutManager(new GridLayoutManager(getContext(), 3));
                // Both widths are the view width minus 24 dp on each side, with getWidth read when
                // the result arrives.
                recommendList.addItemDecoration(new GridSpacingItemDecoration(3,
                        getWidth() - UiHelper.dpToPx(getContext(), 24) * 2,
                        getItemWidth(getWidth() - UiHelper.dpToPx(getContext(), 24) * 2)));
                // Enabled only once a full batch of three is on screen.
                dialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
                dialog.setButtonTextColor(DialogInterface.BUTTON_POSITIVE, R.color.emui_accent);
            } else {
                recommendListLayout.setVisibility(View.GONE);
                showRetry(appId, packageName, dialog);
            }
        } else {
            showRetry(appId, packageName, dialog);
        }
    }

    private List<QuitRecommendBean> takeBeans(int number) {
        List<QuitRecommendBean> list = new ArrayList<>();
        // Returns an empty list when fewer than number remain. Otherwise the taken beans leave the
        // queue and are never shown again.
        if (recommendBeans.size() >= number) {
            for (int i = 0; i < number; i++) {
                list.add(recommendBeans.poll());
            }
        }
        return list;
    }

    private void showRetry(String appId, String packageName, IAlertDialog dialog) {
        noDataLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        // Tapping the no-data area restarts the first-page load with the same dialog.
        noDataLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                retryLoad(appId, packageName, dialog);
            }
        });
    }
    public void bindViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        noDataLayout = findViewById(R.id.nodata_layout);
        recommendListLayout = findViewById(R.id.recommend_list_layout);
        titleView = findViewById(R.id.quit_recommend_title);
        recommendList = findViewById(R.id.quit_recommend_listview);
        CheckBox noShow = findViewById(R.id.agdialog_checkbox);
        noShow.setOnCheckedChangeListener(new NoShowCheckListener());
    }

    public void refresh(String appId) {
        // Without an adapter or three queued beans, the current batch stays on screen, but a next
        // page may still be requested.
        if (adapter != null && recommendBeans.size() >= 3) {
            adapter.replaceData(takeBeans(3));
        }
        loadNextPage(appId);
    }

    public void retryLoad(String appId, String packageName, IAlertDialog dialog) {
        noDataLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        QuitRecommendRequestManager.getInstance().requestQuitRecommend(appId, (result) -> onFirstPageResult(appId, packageName, dialog, result));
    }

    private static class NoShowCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            FlagSharedPref storage = FlagSharedPref.getInstance();
            // Only records the choice; this view never reads the flag back.
            storage.putBoolean("noShowQuitRecommend", isChecked);
        }
    }
}
