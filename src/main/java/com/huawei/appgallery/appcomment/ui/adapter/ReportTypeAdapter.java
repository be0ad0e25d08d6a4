/*
 * Backs a checklist of report reasons, with one row per string resource id in a fixed array and
 * one ReportTypeInfo in a parallel list that holds each row's checked state. Selections go in and
 * out as a pipe-separated string of 1-based positions: setCheckedReport marks entries and
 * refreshes the view, and getCheckedReport rebuilds the string from the list. getView reuses row
 * views through a tagged holder. Tapping a row toggles its checkbox, and the checkbox listener
 * copies the new state into that row's entry.
 */
package com.huawei.appgallery.appcomment.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.ui.report.ReportTypeInfo;
import com.huawei.appgallery.appcomment.utils.StrVariantResIdDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛举报列表适配器类
 */
public class ReportTypeAdapter extends BaseAdapter {
    /**
     * 举报列表
     */
    private int[] reportTypeList = new int[]{R.string.appcomment_operation_report_type_ads,
            R.string.appcomment_operation_report_type_pornographic,
            R.string.appcomment_operation_report_type_politically, StrVariantResIdDefine.ReportStrResId.COMMENT_OPERATION_REPORT_TYPE_COPYRIGHT,
            R.string.appcomment_operation_report_type_cyberbullying, R.string.appcomment_operation_report_type_attacks,
            R.string.appcomment_operation_report_type_vulgar, R.string.appcomment_operation_report_type_other};

    /**
     * 上下文对象
     */
    private final Context mContext;
    /**
     * 举报内容列表
     */
    private List<ReportTypeInfo> list;
    /**
     * 点击前复选框的选中状态
     */
    private boolean isChecked;

    /**
     * Copies each checkbox change into the one ReportTypeInfo it was built with, so the list stays
     * the only record of which reasons are selected.
     */
    private static class ReportOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private ReportTypeInfo _reportTypeInfo;

        public ReportOnCheckedChangeListener(ReportTypeInfo reportTypeInfo) {
            _reportTypeInfo = reportTypeInfo;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            _reportTypeInfo.setChecked(isChecked);
        }
    }

    /**
     * Caches a row's child views and is stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        public RelativeLayout container;
        public CheckBox checkBox;
        public TextView reportType;
    }

    /**
     * Parses text as a decimal int and returns defaultValue when parsing fails, so "abc" with
     * default 0 gives 0.
     */
    public static int getValueByString(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public ReportTypeAdapter(Context context) {
        mContext = context;
        initList();
    }

    /**
     * Creates one ReportTypeInfo per report type, so index i in list always matches index i in
     * reportTypeList.
     */
    private void initList() {
        //初始化
        list = new ArrayList<>();
        for (int i = 0; i < reportTypeList.length; i++) {
            list.add(new ReportTypeInfo());
        }
    }

    /**
     * 设置选中项
     *
     * @param checkedReport 以“|”分隔的选中序号（从1开始）
     */
    public void setCheckedReport(String checkedReport) {
        if (TextUtils.isEmpty(checkedReport)) {
            return;
        }
        // split takes a regex, so the pipe is escaped; "2|5" gives the pieces "2" and "5".
        String[] checkedIndexes = checkedReport.split("\\|");
        for (int i = 0; i < checkedIndexes.length; i++) {
            // Converts the 1-based piece to a 0-based index, so "2" selects list index 1. A
            // non-numeric piece throws NumberFormatException, and a number outside 1..size throws
            // IndexOutOfBoundsException. Entries that are not named keep their current state.
            int index = Integer.parseInt(checkedIndexes[i]) - 1;
            ReportTypeInfo info = list.get(index);
            info.setChecked(true);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取选中项
     *
     * @return 返回选中项
     */
    public String getCheckedReport() {
        StringBuilder reportStr = new StringBuilder();
        // With entries 0 and 2 checked, the loop builds "1|3|" and the step below trims it to
        // "1|3". With nothing checked, the result is "".
        for (int i = 0; i < getCount(); i++) {
            ReportTypeInfo info = list.get(i);
            if (info.isChecked()) {
                reportStr.append((i + 1)).append("|");
            }
        }
        if (reportStr.length() > 0) {
            reportStr.deleteCharAt(reportStr.length() - 1);
        }
        return reportStr.toString();
    }

    @Override
    public int getCount() {
        if (reportTypeList != null && reportTypeList.length != 0) {
            return reportTypeList.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (reportTypeList == null || reportTypeList.length == 0) {
            return null;
        }
        if (position >= reportTypeList.length) {
            return null;
        }
        // Returns the string resource id boxed as an Integer.
        return reportTypeList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a new row when no view is offered for reuse or the offered view lacks a
        // ViewHolder tag.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appcomment_layout_item_list_forum_report, null);
            holder.container = convertView.findViewById(R.id.forum_report_item_container);
            holder.reportType = convertView.findViewById(R.id.forum_report_type_content);
            holder.checkBox = convertView.findViewById(R.id.forum_report_type_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ReportTypeInfo info = list.get(position);
        if (info != null) {
            final ViewHolder finalHolder = holder;
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere in the row flips the checkbox. isChecked records the state
                    // from before the flip.
                    isChecked = finalHolder.checkBox.isChecked();
                    finalHolder.checkBox.setChecked(!isChecked);
                }
            });
            Object item = getItem(position);
            // The item is an int resource id, so turning it into a String and parsing it back
            // yields the same id for setText(int).
            holder.reportType.setText(getValueByString(String.valueOf(item), 0));
            // The listener is replaced before setChecked, so restoring this entry's state on a
            // recycled row cannot write into the entry that row showed before.
            holder.checkBox.setOnCheckedChangeListener(new ReportOnCheckedChangeListener(info));
            holder.checkBox.setChecked(info.isChecked());
        }

        return convertView;
    }
}
