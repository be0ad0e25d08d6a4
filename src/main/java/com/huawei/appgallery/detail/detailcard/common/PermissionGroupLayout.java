package com.huawei.appgallery.detail.detailcard.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fastapp.utils.CollectionUtils;

/**
 * Vertical block for one permission group: the group name, then each permission's title with its
 * description below it. Empty texts are left out.
 */
public class PermissionGroupLayout extends LinearLayout {

    public PermissionGroupLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the rows with those of the given group. A null group leaves the layout empty.
     */
    public void setData(CommonPermissionGroupBean group) {
        removeAllViews();
        if (group == null) {
            return;
        }
        addText(group.getName(), true);
        if (CollectionUtils.isEmpty(group.getList())) {
            return;
        }
        for (CommonPermissionGroupBean.DetailPermissionItemBean item : group.getList()) {
            if (item != null) {
                addText(item.getTitle(), true);
                addText(item.getDesc(), false);
            }
        }
    }

    private void addText(String text, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
