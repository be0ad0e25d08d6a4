/*
 * Shows one data filter as a title and a switch, and lets the user toggle it. setFilterData stores
 * the filter and calls updateView, which hides the row for invalid data or otherwise shows the
 * name, sets the switch from whether the current value equals the on value, and registers the
 * layout with DataFilterDispatcher. A user toggle that passes the throttle and network checks
 * writes the on or off value into the stored filter, reports an analytics event, saves the filter
 * to FlagSharedPref and hands it to the dispatcher. onFilterDataChanged refreshes the view and
 * forwards the filter to the DataFilterListener2 set through setDataFilterListener. The static
 * cache methods let other code read, sync or save the stored value.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.hiappbase.Ids;
import com.huawei.appmarket.hiappbase.Layouts;
import com.huawei.appmarket.hiappbase.Strings;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.uikit.hwswitch.widget.HwSwitch;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickUtils;
import com.tortetia.litegames.DataFilterDispatcher;
import com.tortetia.litegames.DataFilterListener;
import com.tortetia.litegames.DataFilterListener2;
import com.tortetia.litegames.DataFilterSetter;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import com.tortetia.litegames.DataFilterSettable;

public class FilterDataLayout extends LinearLayout implements DataFilterSetter, DataFilterSettable, DataFilterListener {
    /**
     * Holds the constructor's context. The toggle report uses it, while the network check uses
     * getContext().
     */
    private Context context;
    private View contentView;
    private BaseDetailResponse.DataFilterSwitch filterData;
    private HwSwitch filterSwitch;
    private TextView filterTitle;
    private LayoutInflater inflater;
    /**
     * Must be set before any toggle is applied. Without it the switch moves, but the filter value
     * is not changed, cached or dispatched. applyFilterData also calls it without a null check.
     */
    private DataFilterListener2 dataFilterListener;

    public FilterDataLayout(Context context) {
        super(context);
        initView(context);
    }

    public FilterDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this once while contentView is still null. The layout is inflated
     * with no parent, given start and end padding by ScreenUiHelper, and added as this view's only
     * child.
     */
    private void initView(Context context) {
        this.context = context;
        if (this.contentView == null) {
            this.inflater = LayoutInflater.from(getContext());
            View rootView = this.inflater.inflate(Layouts.filterDataLayout, null);
            this.contentView = rootView;
            ScreenUiHelper.addStartEndPadding(rootView);
            this.filterTitle = (TextView) this.contentView.findViewById(Ids.filterTitle);
            HwSwitch hwSwitch = (HwSwitch) this.contentView.findViewById(Ids.filterSwitch);
            this.filterSwitch = hwSwitch;
            hwSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this));
            addView(this.contentView);
        }
    }

    /**
     * Holds the layout weakly, so a listener still attached to the switch does not keep a
     * discarded layout alive. If the layout has been collected, the handler returns without doing
     * anything.
     */
    public static class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private WeakReference<FilterDataLayout> layoutRef;

        public SwitchCheckedListener(FilterDataLayout dataLayout) {
            this.layoutRef = new WeakReference<>(dataLayout);
        }

        /**
         * LinkedHashMap keeps the four keys in insertion order. service_type comes from the
         * activity found for the given context.
         */
        private LinkedHashMap<String, String> buildReportParams(Context context, BaseDetailResponse.DataFilterSwitch filterData) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("switchval", filterData.getValue_());
            params.put("name", filterData.getName_());
            params.put("para", filterData.getPara_());
            params.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context))));
            return params;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only changes made while the button is pressed are handled, so state set from code,
            // as in updateView, is ignored here.
            if (buttonView.isPressed()) {
                // When ClickUtils refuses the click, the switch goes back to its previous state
                // and nothing else happens.
                if (!ClickUtils.isClickAllowed()) {
                    buttonView.setChecked(!isChecked);
                    return;
                }
                WeakReference<FilterDataLayout> weakReference = this.layoutRef;
                if (weakReference != null) {
                    if (weakReference.get() == null) {
                        return;
                    }
                    // 回调函数当前对象
                    FilterDataLayout filterDataLayout = this.layoutRef.get();
                    if (filterDataLayout == null) {
                        AppLogger2.logError("FilterDataLayout", "filterDataLayout == null");
                        return;
                    }
                    Context context = filterDataLayout.getContext();
                    // Without a network, the toggle is undone, and a short no-network toast is
                    // shown when a context exists.
                    if (!NetworkUtil.hasActiveNetwork(context)) {
                        if (context != null) {
                            Toast.makeText(context, context.getString(Strings.noNetwork), Toast.LENGTH_SHORT).show();
                        }
                        buttonView.setChecked(!isChecked);
                        return;
                    }
                    if (filterDataLayout.filterSwitch == null) {
                        AppLogger2.logError("FilterDataLayout", "filterSwitch == null");
                        return;
                    }
                    // 先取消监听，防止冲掉值
                    filterDataLayout.filterSwitch.setOnCheckedChangeListener(null);
                    // The switch already shows isChecked. Setting it again with no listener
                    // attached does not run this handler a second time.
                    buttonView.setChecked(isChecked);
                    filterDataLayout.filterSwitch.setOnCheckedChangeListener(this);

                    // Turning the switch on sets the value to getOnvalue_(), and turning it off
                    // sets it to getOffvalue_(). The cache and the dispatcher then receive that
                    // same object, even when filterData is null, which setCacheFilterSwitch
                    // ignores.
                    if (filterDataLayout.dataFilterListener != null) {
                        BaseDetailResponse.DataFilterSwitch filterData = filterDataLayout.filterData;
                        if (filterData != null) {
                            filterData.setValue_(isChecked ? filterData.getOnvalue_() : filterData.getOffvalue_());
                            AnalyticsUtils.onEventWithMap("datafilter_switchbtn_click", buildReportParams(filterDataLayout.context, filterData));
                        }
                        FilterDataLayout.setCacheFilterSwitch(filterData);
                        DataFilterDispatcher.getInstance().applyDataFilterSwitch(filterData);
                    }
                }
            }

        }
    }

    /**
     * Returns the saved JSON text, or an empty string when nothing has been saved.
     */
    public static String getCacheFilterString() {
        return FlagSharedPref.getInstance().getString(getFilterKey(), "");
    }

    /**
     * Parses the saved JSON into a new DataFilterSwitch and returns it only if isValid passes.
     * Empty text, invalid data and each caught exception all give null, and exceptions are logged
     * with a message naming their type.
     */
    public static BaseDetailResponse.DataFilterSwitch getCacheFilterSwitch() {
        String errMsg = "getCacheFilterSwitch, ClassNotFoundException!";
        String data = getCacheFilterString();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                BaseDetailResponse.DataFilterSwitch filterData = new BaseDetailResponse.DataFilterSwitch();
                filterData.fromJson(jsonObj);
                if (filterData.isValid()) {
                    return filterData;
                }
                return null;
            } catch (JSONException e) {
                errMsg = "getCacheFilterSwitch, JSONException!";
            } catch (InstantiationException e) {
                errMsg = "getCacheFilterSwitch, InstantiationException!";
            } catch (ClassNotFoundException | IllegalAccessException e) {
                // logged with the default message
            }
            AppLogger2.logError("FilterDataLayout", errMsg);
        }
        return null;
    }

    /**
     * There is one fixed key, so only a single filter is stored at a time and each save replaces
     * the previous one.
     */
    private static String getFilterKey() {
        return "filterValue_key";
    }

    /**
     * Builds "refresh" followed by the hash code. Repeated updateView calls on the same instance
     * therefore reuse one dispatcher key, and unregisterObserver can remove it.
     */
    @NotNull
    private String getObserverKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("refresh");
        sb.append(hashCode());
        return sb.toString();
    }

    private void updateView(BaseDetailResponse.DataFilterSwitch filterData) {
        // Hides the row when a view is missing or the data is null or invalid. The dispatcher
        // registration below is skipped in that case.
        if (this.filterTitle == null || this.filterSwitch == null || filterData == null || !filterData.isValid()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Registration happens here, so a layout that never shows valid data is never put into the
        // dispatcher.
        DataFilterDispatcher.getInstance().put(getObserverKey(), this);
        this.filterTitle.setText(filterData.getName_());
        // The listener is removed while the state is set from data, so the change is not treated
        // as a toggle. A fresh listener is attached afterwards.
        this.filterSwitch.setOnCheckedChangeListener(null);
        this.filterSwitch.setChecked(filterData.getOnvalue_().equals(filterData.getValue_()));
        this.filterSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this));
    }

    /**
     * Requires dataFilterListener to be set, because it is called without a null check.
     */
    private void applyFilterData(BaseDetailResponse.DataFilterSwitch filterData) {
        updateView(filterData);
        this.dataFilterListener.onDataFilterSwitch(filterData);
    }

    /**
     * Example: if the saved value is the off value and a new filter arrives holding its on value,
     * the new filter is switched to the off value and saved. The cache then holds the new filter's
     * other fields with the old value. Nothing changes when either filter is null.
     */
    public static void syncCacheValue(BaseDetailResponse.DataFilterSwitch filterData) {
        BaseDetailResponse.DataFilterSwitch cacheFilterData = getCacheFilterSwitch();
        if (cacheFilterData != null && filterData != null) {
            filterData.setValue_(cacheFilterData.getValue_());
            setCacheFilterSwitch(filterData);
        }
    }

    /**
     * Only a non-null, valid filter with a non-empty value is written. Anything else leaves the
     * earlier saved entry in place.
     */
    public static void setCacheFilterSwitch(BaseDetailResponse.DataFilterSwitch filterData) {
        if (filterData != null && filterData.isValid() && !TextUtils.isEmpty(filterData.getValue_())) {
            try {
                FlagSharedPref.getInstance().putString(getFilterKey(), filterData.toJson());
            } catch (IllegalAccessException e) {
                AppLogger2.logError("FilterDataLayout", "saveFilterString, IllegalAccessException!");
            }
        }
    }

    @Override
    public void onFilterDataChanged(BaseDetailResponse.DataFilterSwitch filterData) {
        applyFilterData(filterData);
    }

    /**
     * Call this when the layout is finished so the dispatcher drops its entry for this instance.
     */
    public void onDestroy() {
        unregisterObserver();
    }

    public void unregisterObserver() {
        DataFilterDispatcher.getInstance().remove(getObserverKey());
    }

    @Override
    public void setDataFilterListener(DataFilterListener2 dataFilterListener) {
        this.dataFilterListener = dataFilterListener;
    }

    @Override
    public void setFilterData(BaseDetailResponse.DataFilterSwitch filterData) {
        this.filterData = filterData;
        updateView(filterData);
    }

    /**
     * Skips the call when the visibility is unchanged, so repeated updateView calls do not set the
     * same value again.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }
}
