/*
 * Builds the age-rating explanation page in code: a vertical LinearLayout inside a ScrollView,
 * titled with detail_about_age_rating, holding one TextView per LevelBean of the launch protocol's
 * grade data, in list order.
 */
package com.huawei.appmarket.service.settings.view.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralResponse;
import com.huawei.appmarket.wisedist.R;
import com.huawei.fastapp.utils.CollectionUtils;

/**
 * 分级说明页（gradedescription.activity）：逐行列出协议中的分级，每行是起始年龄和该年龄起允许的内容等级。
 */
public class GradeListDescriptionActivity extends BaseActivity<GradeListDescriptionActivityProtocol> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(getString(R.string.detail_about_age_rating));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        // The content view is set before the data checks, so an early return still leaves a
        // titled, empty scrolling page.
        setContentView(scrollView);

        GradeListDescriptionActivityProtocol protocol = getProtocol();
        // A missing protocol or an empty level list leaves the page empty.
        if (protocol == null || protocol.getRequest() == null || protocol.getRequest().getGradeData() == null
                || CollectionUtils.isEmpty(protocol.getRequest().getGradeData().getLevel_())) {
            return;
        }
        for (GeneralResponse.LevelBean level : protocol.getRequest().getGradeData().getLevel_()) {
            TextView row = new TextView(this);
            // Each row is min_age_format filled with the age as a string, then two spaces, then
            // the grade level; for example age 12 fills the format with "12" and appends the level
            // text after the spaces.
            row.setText(getString(R.string.min_age_format, String.valueOf(level.getAge_())) + "  "
                + level.getGradeLevel_());
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
