/*
 * A template for the title bar. createContentView builds one row by calling addLeadingViews,
 * adding the name, then calling addTrailingViews, and ends with refreshView to fill in the text.
 * Subclasses override only the two hooks and build their buttons with addIconButton, addSpinner
 * and openSearch. titleView is the state they share; it stays null until createContentView has
 * run.
 */
package com.huawei.appmarket.framework.titleframe.title;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.tortetia.litegames.BaseTitleTab;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain title bar: one row showing the bean's name.
 */
public class DefaultTitle extends BaseTitleTab {
    private static final int TITLE_HEIGHT_DP = 56;

    private static final int TITLE_TEXT_SP = 20;

    private static final int SIDE_PADDING_DP = 16;

    private static final int ICON_SIZE_DP = 40;

    protected TextView titleView;

    public DefaultTitle(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    public String getTabName() {
        // A null bean gives a null name, which refreshView and the share fallback pass on as they
        // are.
        return titleBean == null ? null : titleBean.getName_();
    }

    @Override
    protected View createContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(SIDE_PADDING_DP);
        root.setPadding(padding, 0, padding, 0);
        // The row is as wide as its parent and 56 dp high, with 16 dp of padding on each side.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(TITLE_HEIGHT_DP)));
        // Children are added in order, so leading views sit left of the name and trailing views
        // sit right of it.
        addLeadingViews(root);
        titleView = new TextView(activity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SP);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the name all the room the other views leave. Because it is
        // single-line with an end ellipsis, a long name is cut short instead of pushing the
        // buttons out of the row.
        root.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addTrailingViews(root);
        // Runs after titleView exists. The null check in refreshView makes any call made before
        // this point do nothing.
        refreshView();
        return root;
    }

    /**
     * Views placed before the title text; none here.
     */
    protected void addLeadingViews(LinearLayout root) {
    }

    /**
     * Views placed after the title text, such as action buttons; none here.
     */
    protected void addTrailingViews(LinearLayout root) {
    }

    /**
     * Adds a square icon button at the end of the row.
     */
    protected ImageView addIconButton(LinearLayout root, @DrawableRes int iconRes, String description,
            View.OnClickListener listener) {
        ImageView button = new ImageView(activity);
        button.setImageResource(iconRes);
        button.setContentDescription(description);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setOnClickListener(listener);
        // Each button is appended as a 40 dp square, so buttons appear in the order the hooks add
        // them.
        root.addView(button, new LinearLayout.LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP)));
        return button;
    }

    /**
     * Adds a drop-down with the info's items, showing the selected one. Picking another item records
     * it in the info and tells the callback. An info without items adds nothing.
     */
    protected Spinner addSpinner(LinearLayout root, final SpinnerInfo info) {
        // Returns null for an empty info; the callers in these title classes ignore the return
        // value.
        if (SpinnerInfo.isInfoEmpty(info)) {
            return null;
        }
        final List<SpinnerItem> items = info.getSpinnerList_();
        List<String> names = new ArrayList<>(items.size());
        for (SpinnerItem item : items) {
            names.add(item.getName());
        }
        // An out-of-range index is reset to 0 and written back into the info. For example, an
        // index of 5 with 3 items becomes 0.
        if (info.selectedItemIndex < 0 || info.selectedItemIndex >= items.size()) {
            info.selectedItemIndex = 0;
        }
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new SpinnerAdapter(activity, names));
        // The listener is attached only after this call. The spinner can still report the starting
        // item once it is laid out, and the check below ignores that report.
        spinner.setSelection(info.selectedItemIndex, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the item that is already selected, including that first report, neither
                // updates the info nor calls the callback.
                if (position == info.selectedItemIndex) {
                    return;
                }
                // The index is stored before the callback runs, so the callback already sees the
                // new selection in the info.
                info.selectedItemIndex = position;
                if (callback != null) {
                    callback.onSpinnerItemSelected(items.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        root.addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        return spinner;
    }

    /**
     * Opens the search page.
     */
    protected void openSearch() {
        // Looks up the "Search" module in the component repository and starts its UI module from
        // this activity.
        Launcher.getLauncher().startActivity(activity,
                ComponentRepository.getRepository().lookup("Search").createUIModule("Search"));
    }

    @Override
    protected void refreshView() {
        if (titleView != null) {
            titleView.setText(getTabName());
        }
    }

    protected int dp(int value) {
        // Converts dp to pixels using the screen density, and the cast drops any fraction. For
        // example, 40 dp at density 2.75 is 110 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
