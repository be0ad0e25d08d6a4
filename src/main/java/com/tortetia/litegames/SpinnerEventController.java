/*
 * Handles BI reporting and selection changes for a spinner title. extendsBIClick reports a
 * spinner_click event and clears the initialized flag. Only after that does onItemSelected record
 * the chosen position in spinnerInfo, report spinner_item_click and pass the title's selected
 * items to the SpinnerItemListener. Selections that arrive earlier, or while no listener is set,
 * are only logged.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.appmarket.support.widget.title.spinner.SpinnerTitle;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpinnerEventController implements AdapterView.OnItemSelectedListener, com.huawei.appmarket.framework.titleframe.control.SpinnerClickListener {
    private static final String TAG = "SpinnerEventController";
    /**
     * Stays true until extendsBIClick() runs, so selection callbacks before that are only logged.
     */
    private boolean initialized = true;
    private Activity activity;
    private SpinnerInfo spinnerInfo;
    private SpinnerTitle spinnerTitle;
    private SpinnerItemListener titleDataListener;

    public SpinnerEventController(Activity activity, SpinnerTitle spinnerTitle, SpinnerInfo spinnerInfo, SpinnerItemListener listener) {
        this.activity = activity;
        this.spinnerInfo = spinnerInfo;
        this.spinnerTitle = spinnerTitle;
        this.titleDataListener = listener;
    }

    /**
     * Returns null when no title was given, and that null is then what the listener receives.
     */
    private Map<String, SpinnerItem> getSelectedSpinnerItems() {
        if (this.spinnerTitle == null) {
            AppLogger2.logVerbose(TAG, "get selected spinner items error: title is null");
            return null;
        }
        return this.spinnerTitle.getSelectedSpinnerItems();
    }

    /**
     * Skips the event when the item, its name or its para is missing; index is the adapter
     * position passed in from onItemSelected.
     */
    private void reportItemClick(int index, SpinnerItem spinnerItem, String name) {
        if (spinnerItem == null || spinnerItem.getName() == null || spinnerItem.getPara() == null) {
            AppLogger2.logError(TAG, "ItemBI: spinnerItem is null or empty");
        } else {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("itemname", spinnerItem.getName());
            params.put("itemindex", Integer.valueOf(index).toString());
            params.put("name", name);
            params.put("para", spinnerItem.getPara());
            params.put("service_type", Integer.valueOf(com.huawei.appmarket.framework.app.AppFrameworkUtils.getServiceType(this.activity)).toString());
            AppLogger2.logVerbose(TAG, "spinner item click BI :" + params.size() + ", map: " + params.toString());
            AnalyticsUtils.onEventWithMap("spinner_item_click", params);
        }
    }

    /**
     * Clears the flag before any check, so later selections are handled even when this call
     * returns early without sending an event.
     */
    @Override
    public void extendsBIClick() {
        this.initialized = false;
        SpinnerInfo spinnerInfo = this.spinnerInfo;
        if (spinnerInfo == null) {
            AppLogger2.logVerbose(TAG, "extendsBIClick error, spinner info is null");
            return;
        }
        String name = spinnerInfo.getSpinnerName_();
        LinkedHashMap<String, String> params = new LinkedHashMap();
        params.put("name", name);
        // The name entry is already in params, but empty info returns here before any event is
        // sent.
        if (SpinnerInfo.isInfoEmpty(this.spinnerInfo)) {
            AppLogger2.logError(TAG, "extendsBI: the spinner info is null or empty!");
            return;
        }
        // Only the first list item's para is reported, whichever item is currently selected.
        params.put("para", this.spinnerInfo.getSpinnerList_().get(0).getPara());
        params.put("service_type", Integer.valueOf(com.huawei.appmarket.framework.app.AppFrameworkUtils.getServiceType(this.activity)).toString());
        AppLogger2.logVerbose(TAG, "spinner extends click BI :" + params.size() + ", map: " + params.toString());
        AnalyticsUtils.onEventWithMap("spinner_click", params);
    }

    public void setTitleDataListener(SpinnerItemListener listener) {
        this.titleDataListener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A missing listener is checked before the initialized flag, so with no listener nothing
        // is recorded at all.
        if (titleDataListener == null) {
            AppLogger2.logError(TAG, "iTitleDataChangedListener is null, illegal");
        } else if (initialized) {
            AppLogger2.logInfo(TAG, "spinner initialization click");
        } else {
            String spinnerName = spinnerInfo.getSpinnerName_();
            // position indexes the spinner list directly, so it must be within the list's size.
            SpinnerItem spinnerItem = spinnerInfo.getSpinnerList_().get(position);
            // Written before the listener call, so spinnerInfo already holds the new index when
            // the listener runs.
            spinnerInfo.selectedItemIndex = position;
            reportItemClick(position, spinnerItem, spinnerName);
            titleDataListener.onSpinnerItemsChanged(getSelectedSpinnerItems());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
