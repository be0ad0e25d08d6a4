/*
 * A base FragmentActivity applies a no-title system theme, tracks itself in FastActivityManager
 * for its lifetime, and builds a custom app bar with a back button and a title. onCreate pushes
 * the activity and onDestroy pops it, so the shared activity stack holds only created, undestroyed
 * instances. applyEmuiTheme runs in onCreate and sets isHwDevices, which initActionBar later reads
 * to decide whether to recolour the status and navigation bars.
 */
package com.huawei.fastapp.app;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.fastapp.R;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.app.utils.StatusBarColor;
import com.huawei.fastapp.app.utils.UiHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class BaseFastAppEngineActivity extends FragmentActivity {
    private static final String TAG = "BaseFastAppActivity";

    /**
     * Ensures the start and end padding is added to the title container's parent only once per
     * activity, even if initActionBar runs again.
     */
    private boolean isRingApplied = false;

    private boolean isHwDevices;

    protected void applyEmuiTheme() {
        // Use the EMUI theme when the device provides it
        int themeId = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar", null, null);
        isHwDevices = themeId != 0;
        // When an application runs on other Android devices
        if (!isHwDevices) {
            themeId = Resources.getSystem().getIdentifier("@android:style/Theme.DeviceDefault.Light.NoActionBar", null
                    , null);
        }
        // If neither theme resolves, the activity keeps its current theme.
        if (themeId != 0) {
            setTheme(themeId);
        }
    }

    @Override
    public void finish() {
        try {
            // Exceptions thrown while finishing are logged and swallowed, so callers such as the
            // back button and the broadcast receiver never fail on finish.
            super.finish();
        } catch (Exception e) {
            FastLogUtils.e(TAG, "Activity finish error");
        }
    }

    protected void hideSysActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    protected void initActionBar(int resId) {
        if (isHwDevices) {
            StatusBarColor.setStatusBarAndNaviColor(this, R.color.emui_white, R.color.emui_white);
        }
        // The stub is replaced by its layout on inflation, so a later call finds no stub and skips
        // inflating it again.
        ViewStub viewStub = findViewById(R.id.hwappbarpattern_cancel_icon_container);
        if (viewStub != null) {
            viewStub.inflate();
        }
        final ImageView imageView = findViewById(R.id.hwappbarpattern_cancel_icon);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.hwsearchview_ic_public_back);
            UiHelper.setBackIconSpace(imageView, this);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        TextView title = (HwTextView) findViewById(R.id.hwappbarpattern_title);
        if (title != null) {
            // Passing -1 clears the title; any other value is used as a string resource id.
            if (resId == -1) {
                title.setText(null);
            } else {
                title.setText(resId);
            }
        }
        if (!isRingApplied) {
            isRingApplied = true;
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.hwappbarpattern_title_container);
            if (linearLayout != null) {
                ViewParent viewParent = linearLayout.getParent();
                if (viewParent instanceof View) {
                    ScreenUiHelper.addStartEndPadding((View) viewParent);
                }
            }
        }
        // The system action bar is hidden so only the custom bar shows.
        hideSysActionBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The context menu is closed on switching to landscape or portrait; any other orientation
        // is only logged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            closeContextMenu();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            closeContextMenu();
        } else {
            FastLogUtils.d(TAG, "Other orientation");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyEmuiTheme();
        // Registering after the theme is applied makes this activity visible to lookups of the top
        // activity and of the activity stack until onDestroy pops it.
        FastActivityManager.getInstance().push2(this);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FastActivityManager.getInstance().pop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
