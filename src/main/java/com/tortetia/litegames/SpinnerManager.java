/*
 * Drives a title-bar spinner from a SpinnerBaseTitleBean and reports its use to analytics.
 * createSpinner fills an adapter with the item names, installs a selection listener and registers
 * this object for expansion callbacks. refreshAdapter later swaps the bean and rewrites the
 * adapter entries in the same order, so a selected position still indexes the bean's item list.
 * Selections are ignored while initializing is true, and only extendsBIClick clears it; after
 * that, each selection is reported with its index and forwarded to the listener given to
 * setTitleDataChangedListener. Both BI events carry the spinner name and the activity's service
 * type.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.titleframe.title.SpinnerAdapter;
import com.huawei.appmarket.framework.titleframe.title.TitleSpinner;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 标题框spinner组件属性以及逻辑控制类
 *
 */
public class SpinnerManager implements com.huawei.appmarket.framework.titleframe.control.SpinnerClickListener {
    private static final String TAG = "SpinnerManager";
    /**
     * 获取到的spinner数据
     */
    private SpinnerBaseTitleBean titleBean;
    /**
     * 标题框栏目spinner对象
     */
    private TitleSpinner titleSpinner;

    /**
     * 绑定的activity对象,和标题框保持一致
     */
    private Activity activity;

    /**
     * 标题框的数据适配器
     */
    private ArrayAdapter<String> adapter;

    /**
     * 标题框的名字
     */
    private String spinnerName = "";

    /**
     *数据改变的监听事件
     */
    private SpinnerItemListener titleDataChangedListener;

    /**
     * Set to false only by extendsBIClick and never reset, so refreshAdapter does not bring the
     * guard back.
     */
    private boolean initializing = true;

    public SpinnerManager(Activity activity, TitleSpinner titleSpinner, SpinnerBaseTitleBean tileBean) {
        this.activity = activity;
        this.titleSpinner = titleSpinner;
        this.titleBean = tileBean;
    }

    /**
     * 检测数据是否为空
     *
     * @param info
     * @return
     */
    private boolean isSpinnerInfoEmpty(SpinnerInfo info) {
        return null == info || CollectionUtils.isEmpty(info.getSpinnerList_());
    }

    /**
     * spinner item点击上报BI
     *
     * @param pos
     * @param spinnerItem
     */
    private void reportItemClick(int pos, SpinnerItem spinnerItem) {
        // Name and para go into the event map, so both are required; if either is missing, the
        // event is dropped with an error log.
        if (null == spinnerItem || null == spinnerItem.getName() || null == spinnerItem.getPara()) {
            AppLogger2.logError(TAG, "ItemBI: spinnerItem is null or empty");
            return;
        }
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("itemname", spinnerItem.getName());
        // The index is the zero-based adapter position; for example, the third entry is sent as
        // "2".
        maps.put("itemindex", Integer.valueOf(pos).toString());
        maps.put("name", spinnerName);
        maps.put("para", spinnerItem.getPara());
        maps.put("service_type", Integer.valueOf(AppFrameworkUtils.getServiceType(activity)).toString());
        AppLogger2.logVerbose(TAG, "spinner item click BI :" + maps.size());
        AnalyticsUtils.onEventWithMap("spinner_item_click", maps);
    }


    /**
     * spinner展开监听后上报展开BI
     */
    @Override
    public void extendsBIClick() {
        // Cleared before the empty check, so an expansion enables later selection handling even
        // when there are no items.
        initializing = false;
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("name", spinnerName);
        if (isSpinnerInfoEmpty(titleBean.getSpinnerInfo())) {
            AppLogger2.logError(TAG, "extendsBI: the spinner info is null or empty!");
            return;
        }
        //展开的para默认使用titlebean里spinner的第一个item的值
        maps.put("para", titleBean.getSpinnerInfo().getSpinnerList_().get(0).getPara());
        maps.put("service_type", Integer.valueOf(AppFrameworkUtils.getServiceType(activity)).toString());
        AppLogger2.logVerbose(TAG, "spinner extends click BI :" + maps.size());
        AnalyticsUtils.onEventWithMap("spinner_click", maps);
    }

    /**
     * 初始化spinner
     *
     * @return
     */
    public boolean createSpinner() {
        // Returning false leaves adapter null, so refreshAdapter does nothing until a later call
        // succeeds.
        if (isSpinnerInfoEmpty(titleBean.getSpinnerInfo())) {
            AppLogger2.logError(TAG, "createSpinner: the spinner info is null or empty!");
            return false;
        }
        spinnerName = titleBean.getSpinnerInfo().getSpinnerName_();
        final List<SpinnerItem> spinnerItems = titleBean.getSpinnerInfo().getSpinnerList_();
        List<String> titles = new ArrayList<>();
        for (SpinnerItem spinnerItem : spinnerItems) {
            titles.add(spinnerItem.getName());
        }
        adapter = new SpinnerAdapter(activity, titles);
        // The cast matches the type setAdapter takes. The field keeps the same object as an
        // ArrayAdapter so refreshAdapter can call clear and add on it.
        titleSpinner.setAdapter((SpinnerAdapter) adapter);
        titleSpinner.setOnItemSelectedListener(
                /**
                 * 选中标题框中的item回调方法
                 * @param parent
                 * @param view 选中标题框中的View
                 * @param position spinner的下拉框中的选中的item的postion
                 * @param id
                 */
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Checked before the initialization guard, so without a listener even
                        // selections after expansion are neither reported nor forwarded.
                        if (titleDataChangedListener == null) {
                            AppLogger2.logError(TAG, "iTitleDataChangedListener is null, illegal");
                            return;
                        }
                        // Android reports an initial selection when the spinner is laid out. That
                        // selection and any others are skipped until extendsBIClick has run.
                        if (initializing) {
                            AppLogger2.logInfo(TAG, "spinner initialization click");
                            return;
                        }

                        //获取标题框选中item所选中的spinneritem,并进行点击回调处理
                        SpinnerItem spinnerItem = titleBean.getSpinnerInfo().getSpinnerList_().get(position);
                        // The item is read from the bean held when the callback runs, so after
                        // refreshAdapter the new list is used; the report is sent before the
                        // listener is called.
                        reportItemClick(position, spinnerItem);
                        titleDataChangedListener.onSpinnerItemSelected(spinnerItem);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        // Registers this manager so that extendsBIClick is called when the spinner is expanded.
        titleSpinner.setExtendClick(this);
        return true;
    }

    /**
     * 更新选项框中资源数据
     *
     * @param titleBean
     */
    public void refreshAdapter(SpinnerBaseTitleBean titleBean) {
        // Before a successful createSpinner there is no adapter to update, and the new bean is not
        // stored either.
        if (adapter == null) {
            return;
        }
        // An empty new bean is rejected, and the previous bean and spinner name stay in place.
        if (isSpinnerInfoEmpty(titleBean.getSpinnerInfo())) {
            AppLogger2.logError(TAG, "refreshAdapter: the spinner info is null or empty!");
            return;
        }
        this.titleBean = titleBean;
        spinnerName = titleBean.getSpinnerInfo().getSpinnerName_();
        List<SpinnerItem> spinnerItems = titleBean.getSpinnerInfo().getSpinnerList_();
        // Clears the adapter, re-adds every name, then notifies once so the spinner redraws with
        // the new list.
        adapter.clear();
        for (SpinnerItem spinnerItem : spinnerItems) {
            adapter.add(spinnerItem.getName());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置标题框监听器
     *
     * @param titleDataChangedListener
     */
    public void setTitleDataChangedListener(SpinnerItemListener titleDataChangedListener) {
        this.titleDataChangedListener = titleDataChangedListener;
    }
}
