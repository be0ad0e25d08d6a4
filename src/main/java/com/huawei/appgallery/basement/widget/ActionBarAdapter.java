/*
 * Fits an Activity's action bar to the running EMUI level. Below EMUI SDK level 17 it shows a
 * custom layout: its arrow view finishes the activity and its text view holds the title. From
 * level 17 up it uses the standard action bar with an up arrow and title. onCreate must run first,
 * because it stores the action bar and title view that setTitle later writes into.
 */
package com.huawei.appgallery.basement.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.os.HwBuildEx;
import com.huawei.appgallery.basement.AppGalleryBasementLog;

import huawei.appgallery.base.basement.R;

public class ActionBarAdapter {
    private static final String TAG = "ActionBarAdapter";
    private final Activity mActivity;
    private ActionBar mActionBar;
    private TextView mTitleView;

    public ActionBarAdapter(@NonNull Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Both onCreate and the later calls branch on this same check, so they always agree on which
     * path is active.
     */
    private static boolean isLowThanEMUI9_0() {
        return HwBuildEx.VERSION.EMUI_SDK_INT < 17;
    }

    public void onCreate(@Nullable ActionBar actionBar) {
        if (actionBar == null) {
            AppGalleryBasementLog.LOG.d(TAG, "actionBar is null.");
            return;
        }
        this.mActionBar = actionBar;
        if (isLowThanEMUI9_0()) {
            // 16 is ActionBar.DISPLAY_SHOW_CUSTOM alone, so the standard title and home views are
            // hidden and only the custom layout set next is shown.
            this.mActionBar.setDisplayOptions(16);
            this.mActionBar.setCustomView(R.layout.bm_layout_emui_actionbar);
            View customView = actionBar.getCustomView();
            // On this layout the arrow finishes the activity itself, which is why
            // onOptionsItemSelected returns false on this path.
            customView.findViewById(R.id.hiappbase_arrow_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ActionBarAdapter.this.mActivity.finish();
                }
            });
            this.mTitleView = (TextView) customView.findViewById(R.id.title_text);
            this.mTitleView.setText(this.mActivity.getTitle());
            return;
        }
        // 12 combines DISPLAY_HOME_AS_UP (4) and DISPLAY_SHOW_TITLE (8); a tap on the up arrow
        // then reaches onOptionsItemSelected.
        this.mActionBar.setDisplayOptions(12);
        this.mActionBar.setDisplayShowCustomEnabled(false);
        this.mActionBar.show();
    }

    public boolean onOptionsItemSelected(@Nullable MenuItem item) {
        // 16908332 is android.R.id.home, the up arrow enabled above; other items, and every item
        // on the legacy path, are left to the caller.
        if (item == null || isLowThanEMUI9_0() || item.getItemId() != 16908332) {
            return false;
        }
        this.mActivity.finish();
        return true;
    }

    public void setTitle(@Nullable CharSequence title) {
        // A null title becomes empty so the old text is cleared. Before onCreate, or after it
        // received a null bar, neither target is set and the call does nothing.
        if (title == null) {
            title = "";
        }
        if (isLowThanEMUI9_0()) {
            TextView textView = this.mTitleView;
            if (textView != null) {
                textView.setText(title);
            }
        } else if (this.mActionBar != null) {
            this.mActionBar.setTitle(title);
        }
    }
}
