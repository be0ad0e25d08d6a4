/*
 * Compound LinearLayout that inflates app_info_view into itself and keeps references to its icon,
 * badge, name and summary children. Every constructor chains to the four-argument one, so the
 * layout is inflated once per instance. The four-argument LinearLayout constructor needs API level
 * 21 or higher.
 */
package com.huawei.appgallery.appcomment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ResourceIds19;

public class AppInfoView extends LinearLayout {

    private ImageView iconView;

    private ImageView badgeView;

    private TextView nameView;

    private TextView summaryView;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AppInfoView(Context context, AttributeSet attributeSet, int defStyle) {
        this(context, attributeSet, defStyle, 0);
    }

    public AppInfoView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this with attachToRoot true adds the inflated children to this view. The
        // returned container is then this view itself, and the lookups search it.
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(LayoutRes2.app_info_view, this, true);
        iconView = (ImageView) container.findViewById(ResourceIds19.app_icon);
        badgeView = (ImageView) container.findViewById(ResourceIds19.app_badge);
        nameView = (TextView) container.findViewById(ResourceIds19.app_name);
        summaryView = (TextView) container.findViewById(ResourceIds19.app_summary);
    }
}
