/*
 * Supplies the title spinner with one text row per string. The collapsed spinner reuses a cached
 * row view through a tagged holder, while each drop-down row is inflated fresh with a fixed height
 * taken from a dimension resource. The context given to the constructor is kept for inflating rows
 * and reading that dimension.
 */
package com.huawei.appmarket.framework.titleframe.title;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appmarket.wisedist.ListDimens;
import com.huawei.appmarket.wisedist.LayoutResources;

import java.util.List;

/**
 * 标题下拉框绑定的adapter
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    private Context mContext;

    /** title spinnerView的ViewHolder */
    private static class ViewHolder {
        /**
         * Cached reference to the row's text1 view, so a reused row skips findViewById.
         */
        private TextView textView;
    }

    public SpinnerAdapter(@NonNull Context context, @NonNull List<String> objects) {
        super(context, LayoutResources.V, objects);
        mContext = context;
    }

    @Override @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        String type = getItem(position);
        ViewHolder viewHolder;
        // A recycled view is reused only when its tag is this adapter's holder; any other view, or
        // null, leads to a fresh inflation.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(LayoutResources.V, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            viewHolder.textView.setPadding(0, 0, 0, 0);
            convertView.setTag(viewHolder);
        }
        viewHolder.textView.setText(type);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        String type = getItem(position);
        // Unlike getView, nothing is recycled here: every call inflates a new row and convertView
        // is ignored.
        convertView = LayoutInflater.from(mContext).inflate(LayoutResources.U, null);
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        // Width follows the parent, and the height is the dimension resource converted to whole
        // pixels.
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            mContext.getResources().getDimensionPixelSize(ListDimens.I)));
        textView.setText(type);
        return convertView;
    }
}
