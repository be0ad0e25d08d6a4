/*
 * Fills the leading slot that DefaultTitle.createContentView calls before it adds the title text,
 * so the back button sits left of the name.
 */
package com.huawei.appmarket.framework.titleframe.title;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.gamebox.R;

/**
 * Title bar with a back button before the name; the button closes the activity as Back does.
 */
public class BackTitle extends DefaultTitle {
    private static final int BACK_SIZE_DP = 40;

    public BackTitle(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected void addLeadingViews(LinearLayout root) {
        ImageView back = new ImageView(activity);
        back.setImageResource(R.drawable.back_icon);
        back.setContentDescription(activity.getString(R.string.back_description));
        back.setScaleType(ImageView.ScaleType.CENTER);
        // Goes through onBackPressed rather than finish, so any back handling the activity defines
        // still applies.
        back.setOnClickListener(v -> activity.onBackPressed());
        // A 40 dp square, turned into pixels for the screen's density by dp.
        root.addView(back, new LinearLayout.LayoutParams(dp(BACK_SIZE_DP), dp(BACK_SIZE_DP)));
    }
}
