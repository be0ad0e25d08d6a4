/*
 * Fills a list with one button per subpackage showing that entry's name, and reuses recycled rows
 * through a holder kept in the view's tag.
 */
package com.huawei.quickgame.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.huawei.qgplayablebusiness.api.bean.rpkinfo.SubpackageInfo;
import com.tortetia.litegames.LiteGamesResources;

import java.util.List;

public class SubpackageArrayAdapter extends ArrayAdapter<SubpackageInfo> {
    private List<SubpackageInfo> items;
    private Context context;

    public SubpackageArrayAdapter(Context context, int textViewResourceId, List<SubpackageInfo> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row: the item layout is inflated and the button
        // is looked up once, then stored as the tag so later reuse skips findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LiteGamesResources.layout.subpackage_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.button = (Button) view.findViewById(LiteGamesResources.id.subpackage_button);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Set on every call, because a recycled row still shows the name of the item it held
        // before.
        viewHolder.button.setText(items.get(i).getName());
        return view;
    }

    private static class ViewHolder {
        Button button;
    }
}
