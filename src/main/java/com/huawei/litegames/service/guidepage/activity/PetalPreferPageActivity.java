/*
 * Shows a screen of floating bubbles where the user picks preferred game kinds and tags, read as
 * JSON arrays from intent extras. onCreate parses the extras into allItems, wraps each item in a
 * holder, restores any saved selection, and then builds the adapter and the RecyclerView layout.
 * Taps toggle selection in the holder list and in the adapter. Confirm uploads the selected kinds
 * and tags and reports an analytics event; pass only reports one; both then finish. Time spent
 * visible is summed across pause and resume and sent as the event's duration.
 */
package com.huawei.litegames.service.guidepage.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.litegames.service.guidepage.bean.AppKindInfo;
import com.huawei.litegames.service.guidepage.bean.AppTagInfo;
import com.huawei.litegames.service.guidepage.bean.SelectableEntry;
import com.huawei.litegames.service.guidepage.bean.SelectableEntryHolder;
import com.huawei.litegames.service.guidepage.bean.PreferBubblePositionHelper;
import com.huawei.litegames.service.guidepage.bean.PreferReportChoicedTagsReq;
import com.huawei.litegames.service.guidepage.widget.PreferBubblesLayoutManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwrecyclerview.layoutmanager.HwFloatingBubbleChainAnimationHelper;
import com.huawei.uikit.hwrecyclerview.layoutmanager.HwFloatingBubblesAnimatorParams;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DeviceProfile;
import com.tortetia.litegames.NativeBridge;
import com.tortetia.litegames.OnItemsSelectedListener;
import com.tortetia.litegames.PreferBubbleAdapter;
import com.tortetia.litegames.QuickAppEngineProvider;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UserConfigStore;
import com.tortetia.litegames.UserPreferAppsManager;
import com.tortetia.litegames.WindowUiUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class PetalPreferPageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PetalPreferPageActivity";

    public HwFloatingBubblesAnimatorParams animatorParams = new HwFloatingBubblesAnimatorParams();

    /**
     * The last orientation seen; onConfigurationChanged compares against it.
     */
    private int orientation;

    private HwRecyclerView recyclerView;

    private PreferBubbleAdapter bubbleAdapter;

    /**
     * Only parseIntentData assigns this. If parsing fails, it stays the empty list, and no bubbles
     * are shown.
     */
    private List<SelectableEntry> allItems = new ArrayList<>();

    /**
     * Built from allItems in the same order, so adapter positions and saved positions index
     * straight into it.
     */
    private List<SelectableEntryHolder> bubbleInfos;

    private String packageName;

    /**
     * Reset on every resume, so it marks the start of the current visible interval.
     */
    private long startTime = 0;

    /**
     * The total of completed visible intervals, added to in onPause.
     */
    private long durationTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplaySafeInsets.getInstance().setDisplaySideMode(this.getWindow());
        WindowUiUtils.setBarColors(this, R.color.appgallery_color_appbar_bg, R.color.appgallery_color_sub_background);
        this.getWindow().getDecorView()
                .setBackgroundColor(getResources().getColor(R.color.appgallery_color_sub_background));
        // Phones that are not folded are locked to portrait; pads and folded devices keep their
        // default orientation.
        if (!DeviceProfile.getInstance().isPad() && !DeviceInfoUtil2.isFolded()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.orientation = this.getResources().getConfiguration().orientation;
        setContentView(R.layout.petal_prefer_page_acticity);
        // The order matters. initBubbles reads allItems, restoreSelection indexes bubbleInfos, the
        // adapter is built after the restore so it gets holders already marked selected, and
        // initLayout needs the adapter to attach it.
        parseIntentData();
        initBubbles();
        if (savedInstanceState != null) {
            // The saved value is a comma-joined list of adapter positions; for example, "0,3,5"
            // marks holders 0, 3 and 5 as selected.
            String resultStr = savedInstanceState.getString("IS_SELECTED_TAG");
            if (!TextUtils.isEmpty(resultStr)) {
                String[] selectedTagStr = resultStr.split(",");
                if (selectedTagStr.length > 0) {
                    restoreSelection(selectedTagStr);
                }
            }
        }
        initAdapter();
        initLayout();
    }

    private void initBubbles() {
        this.bubbleInfos = new ArrayList<>();
        SecureRandom random = NativeBridge.getSecureRandom();
        for (SelectableEntry item : allItems) {
            // Each holder starts with its item's own selected flag and gets random.nextInt(2),
            // which is either 0 or 1, as its third argument.
            SelectableEntryHolder preferBubbleInfo = new SelectableEntryHolder(item, item.isSelected(),
                    random.nextInt(2));
            bubbleInfos.add(preferBubbleInfo);
        }
        animatorParams.setMaxMargin(32);
        animatorParams.setCriticalOffsetFactors((float) 0.6);
        animatorParams.setMaxScale((float) 1.6);
        animatorParams.setMaxCoverFactor((float) 0.0);
        animatorParams.setSelectedScaleRelativeOther(1.06f);

        // Initialised before initRecyclerView reads the center position from the same helper.
        PreferBubblePositionHelper.getInstance().init(this);
    }

    private void initAdapter() {
        bubbleAdapter = new PreferBubbleAdapter(bubbleInfos, animatorParams);
        bubbleAdapter.setSelectionListener(new OnItemsSelectedListener() {
            /**
             * 重写点击事件
             *
             * @param view the clicked view.
             * @param position Position of the view in the adapter.
             * @param itemPositions Positions of other selected views.
             */
            @Override
            public void onItemsSelected(View view, int position, List<Integer> itemPositions) {
                // Only the tapped position is used; the list of other selected positions is
                // ignored.
                onBubbleClick(view, position);
            }
        });
    }

    private void parseIntentData() {
        // This is the first start of the visible interval; onResume sets it again.
        startTime = System.currentTimeMillis();
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        String kindData = safeIntent.getStringExtra("prefer_kind_data");
        String tagData = safeIntent.getStringExtra("prefer_tag_data");
        packageName = safeIntent.getStringExtra("packageName");
        try {
            // Each extra is optional, and a missing or empty one adds nothing. Kinds go into
            // originalList before tags, and then sortAndLimit orders and trims the combined list.
            List<AppKindInfo> tempKingList = null;
            if (!TextUtils.isEmpty(kindData)) {
                JSONArray jsonArrayKind = new JSONArray(kindData);
                tempKingList = JSON.parseArray(jsonArrayKind.toString(), AppKindInfo.class);
            }
            List<AppTagInfo> tempTagList = null;
            if (!TextUtils.isEmpty(tagData)) {
                JSONArray jsonArrayTag = new JSONArray(tagData);
                tempTagList = JSON.parseArray(jsonArrayTag.toString(), AppTagInfo.class);
            }
            List<SelectableEntry> originalList = new ArrayList<>();
            if (tempKingList != null) {
                originalList.addAll(tempKingList);
            }
            if (tempTagList != null) {
                originalList.addAll(tempTagList);
            }
            UserPreferAppsManager userPreferAppsManager = new UserPreferAppsManager();
            this.allItems = userPreferAppsManager.sortAndLimit(originalList);
        } catch (Exception e) {
            AppLogger2.logInfo(TAG, "init app prefer data failed");
        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.middle);
        // bubbleAdapter must already exist, which onCreate ensures by calling initAdapter before
        // initLayout.
        recyclerView.setAdapter(bubbleAdapter);
        PreferBubblesLayoutManager layoutManager = new PreferBubblesLayoutManager(this, animatorParams);

        recyclerView.setLayoutManager(layoutManager);
        // The initial center is set to -1 before the first scroll to the helper's center position;
        // onBubbleClick later sets it from the helper.
        animatorParams.setInitialCenterPosition(-1);
        recyclerView.smoothScrollToPosition(PreferBubblePositionHelper.getInstance().getCenterPosition());
        recyclerView.setMaxFlingVelocity(3000);
        HwFloatingBubbleChainAnimationHelper helper = new HwFloatingBubbleChainAnimationHelper(150, 1);
        helper.attachToRecyclerView(recyclerView, layoutManager);
    }

    private void initLayout() {
        initRecyclerView();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        int screenWidth = ScreenUiHelper.getScreenWidth(this);
        int defaultStartMargin = ScreenUiHelper.getDefaultStartMargin(this);
        params.setMarginStart(defaultStartMargin);
        params.setMarginEnd(defaultStartMargin);
        // In portrait, pads and folded devices take the column system's suggested width, and
        // phones keep the layout's width. In landscape the list is 3/5 of the screen; for example,
        // 2400 gives 1440.
        if (!ScreenUiHelper.isLandscape(this)) {
            if (DeviceProfile.getInstance().isPad() || DeviceInfoUtil2.isFolded()) {
                HwColumnSystem columnSystem = new HwColumnSystem(this, 0);
                params.width = columnSystem.getSuggestWidth();
            }
        } else {
            int windowFullWidth = screenWidth * 3 / 5;
            params.width = windowFullWidth;
        }
        ConstraintLayout confirmButton = findViewById(R.id.petal_prefer_confirm_button_layout);
        TextView passButton = findViewById(R.id.petal_prefer_pass_button);
        confirmButton.setOnClickListener(this);
        passButton.setOnClickListener(this);
    }

    private void restoreSelection(String[] selectedTagStr) {
        try {
            for (String tagStr : selectedTagStr) {
                // A non-numeric entry throws and ends the loop, but entries parsed before it stay
                // selected.
                int index = Integer.parseInt(tagStr);
                this.bubbleInfos.get(index).setSelected(true);
            }
        } catch (NumberFormatException e) {
            AppLogger2.logErrorException(TAG, "NumberFormatException", e);
        }
    }

    public void onBubbleClick(View view, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Selection toggles only when the tapped view's scaleX is at least 0.6. The scroll to the
        // tapped position below happens either way.
        if (view.getScaleX() >= 0.6f && layoutManager != null) {
            View targetView = layoutManager.findViewByPosition(position);
            boolean isSelected = this.bubbleInfos.get(position).isSelected();
            if (targetView != null) {
                // The view, the holder list and the adapter are all flipped together. Submission
                // reads the holders, and saved state reads the adapter's positions, so they must
                // agree.
                targetView.setSelected(!isSelected);
            }
            this.bubbleInfos.get(position).setSelected(!isSelected);
            bubbleAdapter.setSelected(position, !isSelected);
        }
        animatorParams.setInitialCenterPosition(PreferBubblePositionHelper.getInstance().getCenterPosition());
        recyclerView.smoothScrollToPosition(position);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the stored orientation is updated; no layout is rebuilt on rotation.
        if (this.orientation == newConfig.orientation) {
            return;
        }
        this.orientation = newConfig.orientation;
    }

    @Override
    public void onBackPressed() {
        // Only the back key sends the exit event for the package name from the intent; confirm and
        // pass do not.
        QuickAppEngineProvider.sendExitAppByNameEvent(this, packageName);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.petal_prefer_confirm_button_layout:
                // The activity finishes without waiting for the upload. The static callback keeps
                // only the id strings, not the activity.
                submitPreferences();
                finish();
                break;
            case R.id.petal_prefer_pass_button:
                reportPassEvent();
                finish();
                AppLogger2.logInfo(TAG, "click pass button");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        long endTime = System.currentTimeMillis();
        // Adds the interval since the last onResume to the running total.
        durationTime += endTime - startTime;
    }

    private void reportPassEvent() {
        long endTime = System.currentTimeMillis();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The current interval plus the earlier ones; for example, durationTime 5000 with
        // startTime 10000 and now 13000 gives 8000.
        String duration = String.valueOf((endTime - startTime) + durationTime);
        map.put("duration", duration);

        AnalyticsApi.onEvent("1330200402", map);
    }

    private void reportConfirmEvent(String kindIds, String tagIds) {
        long endTime = System.currentTimeMillis();
        // Drops the trailing comma that submitPreferences leaves, so "12,34," becomes "12,34". An
        // empty or null value is passed through unchanged.
        String fixedKindIds = !TextUtils.isEmpty(kindIds) ? kindIds.substring(0, kindIds.length() - 1) : kindIds;
        String fixedTagIds = !TextUtils.isEmpty(tagIds) ? tagIds.substring(0, tagIds.length() - 1) : tagIds;
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("kinds", fixedKindIds);
        map.put("tags", fixedTagIds);
        String duration = String.valueOf((endTime - startTime) + durationTime);
        map.put("duration", duration);

        AnalyticsApi.onEvent("1330200401", map);
    }


    private void submitPreferences() {
        List<AppKindInfo> userChoiceKindList = new ArrayList<>();
        List<AppTagInfo> userChoiceTagList = new ArrayList<>();
        StringBuilder kindIds = new StringBuilder();
        StringBuilder tagIds = new StringBuilder();

        // Walks the holders in bubble order, and every selected id is appended with its own
        // trailing comma.
        for (SelectableEntryHolder bubbleInfo : bubbleInfos) {
            if (bubbleInfo.isSelected()) {
                SelectableEntry item = bubbleInfo.getItem();
                if (item instanceof AppKindInfo) {
                    userChoiceKindList.add((AppKindInfo) item);
                    kindIds.append(item.getId()).append(",");
                    AppLogger2.logInfo(TAG, "AppTestKindInfo:" + item.getName());
                }
                if (item instanceof AppTagInfo) {
                    userChoiceTagList.add((AppTagInfo) item);
                    tagIds.append(item.getId()).append(",");
                    AppLogger2.logInfo(TAG, "AppTestTagInfo:" + item.getName());
                }
            }
        }

        PreferReportChoicedTagsReq preferReportChoicedTagsReq = new PreferReportChoicedTagsReq();
        preferReportChoicedTagsReq.setKinds(userChoiceKindList);
        preferReportChoicedTagsReq.setTags(userChoiceTagList);
        // The callback gets the comma-terminated strings, while reportConfirmEvent trims them only
        // for the analytics event.
        ReportChoicedTagsCallback callback = new ReportChoicedTagsCallback(kindIds.toString(), tagIds.toString());
        reportConfirmEvent(kindIds.toString(), tagIds.toString());
        ServerAgent.invokeServer(preferReportChoicedTagsReq, callback);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StringBuilder resultStr = new StringBuilder();
        // With no adapter, no key is written, so the restore step in onCreate finds nothing.
        if (this.bubbleAdapter == null) {
            return;
        }
        int selectedSize = this.bubbleAdapter.getSelectedPositions().size();
        for (int i = 0; i < selectedSize; i++) {
            // The positions are joined without a trailing comma, so [0, 3, 5] becomes "0,3,5",
            // which is the format restoreSelection splits.
            resultStr.append(this.bubbleAdapter.getSelectedPositions().get(i));
            if (i != selectedSize - 1) {
                resultStr.append(",");
            }
        }
        outState.putString("IS_SELECTED_TAG", resultStr.toString());
    }

    private static class ReportChoicedTagsCallback implements IServerCallBack {
        private String kinds;
        private String tags;

        public ReportChoicedTagsCallback(String kindIds, String tagIds) {
            this.kinds = kindIds;
            this.tags = tagIds;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Success is judged only by a return code of 0. On success, the comma-terminated id
            // lists are stored under the keys "prefer_kind_data" and "prefer_tag_data"; otherwise
            // nothing is stored.
            if (responseBean.getRtnCode_() == 0) {
                AppLogger2.logInfo(TAG, "upload User Choiced Tags Success");
                UserConfigStore.getInstance().putUserString("prefer_kind_data", kinds);
                UserConfigStore.getInstance().putUserString("prefer_tag_data", tags);
            } else {
                AppLogger2.logInfo(TAG, "upload User Choiced Tags Failed" + responseBean.getRtnCode_());
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }
}
