/*
 * Supplies the rows of a list dialog from a list of strings, inflating LayoutIds.listItem and
 * filling its ComponentIds.listItemText view. A new row stores a ViewHolder in its view tag so
 * recycled rows can skip findViewById. In lite quick card mode, inflation goes through
 * LayoutInflaterUtils instead of the context's LayoutInflater. Each bound row gets the optional
 * item color, locale text direction and gravity alignment.
 */
package com.huawei.fastapp.api.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.fastapp.core.ComponentIds;
import com.huawei.fastapp.core.LayoutIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.quickcard.QuickCardUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.tortetia.litegames.LayoutInflaterUtils;

import java.util.List;

public class ListItemAdapter extends BaseAdapter {
    private List<String> listItems;
    private Context context;
    private String itemColor;
    private QASDKInstance mQASDKInstance;

    public ListItemAdapter(QASDKInstance instance, List<String> itemList, String color) {
        listItems = itemList;
        context = instance.getContext();
        itemColor = color;
        mQASDKInstance = instance;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the dialog shows no rows.
        return listItems != null ? listItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or a position at or past the end yields null instead of throwing.
        if (listItems == null || position >= listItems.size()) {
            return null;
        }
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, the same value the list dialog reports on a tap.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = convertView;
        ViewHolder viewHolder = null;
        if (retView == null) {
            viewHolder = new ViewHolder();
            if (QuickCardUtils.isLiteAndQuickCardMode(mQASDKInstance)) {
                retView = LayoutInflaterUtils.inflateSpoofingContextAttach(context, LayoutIds.listItem, parent, false);
            } else {
                retView = LayoutInflater.from(context).inflate(LayoutIds.listItem, parent, false);
            }
            // If inflation yields null, the holder's textView stays null and the binding below is
            // skipped.
            if (retView != null) {
                viewHolder.textView = retView.findViewById(ComponentIds.listItemText);
                retView.setTag(viewHolder);
            }
        } else {
            Object tag = retView.getTag();
            // A recycled view without a ViewHolder tag is returned as is, with no new text set.
            if (tag instanceof ViewHolder) {
                viewHolder = (ViewHolder) tag;
            }
        }

        if (viewHolder != null && viewHolder.textView != null) {
            // The color is parsed again on every bind; an unparsable value is logged and the text
            // keeps its existing color.
            if (!TextUtils.isEmpty(itemColor)) {
                try {
                    viewHolder.textView.setTextColor(QAResourceUtils.getColor(itemColor));
                } catch (IllegalArgumentException e) {
                    FastLogUtils.e("[ListItemAdapter] color parse error ", e);
                }
            }

            // Locale text direction with gravity alignment lets the row follow right-to-left
            // layouts.
            viewHolder.textView.setTextDirection(TextView.TEXT_DIRECTION_LOCALE);
            viewHolder.textView.setTextAlignment(TextView.TEXT_ALIGNMENT_GRAVITY);
            viewHolder.textView.setText(listItems.get(position));
        }
        return retView;
    }

    private static class ViewHolder {
        public TextView textView;
    }
}
