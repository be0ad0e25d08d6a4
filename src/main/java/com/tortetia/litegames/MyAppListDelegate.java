/*
 * Drives the my-app-list screen. initView finds the content layout, an anchor view and a delete
 * toolbar icon, and handleTouchEvent keeps a copy of the latest press. registerListener moves the
 * anchor to that press and pops up a one-item menu whose click runs the given CompletionListener.
 * onPostCreate launches a guide page on first entry, and the delete icon opens the same list in
 * edit state, with the result delivered to the bound fragment.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.widget.toolbar.ToolBarIcon;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.huawei.litegames.service.myapp.card.MyAppListCard;
import com.huawei.litegames.service.myapp.protocol.MyAppListProtocol;

public class MyAppListDelegate extends BaseUiDelegate implements ListenerRegistry {

    /**
     * Null after the one-argument constructor; the delete click reads its request URI, so it must
     * be set before that icon is clicked.
     */
    private MyAppListProtocol protocol;

    private ViewGroup contentLayout = null;

    /**
     * Private copy of the last ACTION_DOWN, owned by this delegate and recycled when replaced.
     */
    private MotionEvent lastTouchEvent = null;

    private View locationView;

    /**
     * Fragment.
     */
    protected Fragment fragment;

    public MyAppListDelegate(Activity activity) {
        super(activity);
    }

    public MyAppListDelegate(Activity activity, MyAppListProtocol protocol) {
        super(activity);
        this.protocol = protocol;
    }

    /**
     * Builds a popup with one item titled menuStr, anchored at view; any exception while building
     * or showing it is logged by class name, and then no menu appears.
     */
    private void showMenuItem(View view, String menuStr, CompletionListener completionListener) {
        try {
            PopupMenu popupMenu = new PopupMenu(activity, view);
            MenuItem menuItem = popupMenu.getMenu().add(menuStr);
            // MenuItem.setContentDescription exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                menuItem.setContentDescription(menuStr);
            }
            menuItem.setOnMenuItemClickListener((MenuItem item) -> {
                completionListener.onComplete();
                return true;
            });
            popupMenu.show();
        } catch (Exception e) {
            AppLogger2.logWarning("MyAppListDelegate",
                    "show PopupWindow error: " + e.getClass().getName());
        }
    }

    @Override
    public void registerListener(@NonNull String menuStr, @NonNull CompletionListener completionListener) {
        // Does nothing until initView has found the anchor view.
        if (locationView == null) {
            return;
        }
        // Converts the raw screen position of the press into coordinates inside contentLayout. A
        // press at raw (500, 900) over a layout whose screen origin is (0, 200) places the anchor
        // at (500, 700). With no recorded press, the anchor keeps its last position.
        int[] locations = new int[2];
        contentLayout.getLocationOnScreen(locations);
        // 重置位置
        if (lastTouchEvent != null) {
            locationView.setX((lastTouchEvent.getRawX() - locations[0]));
            locationView.setY((lastTouchEvent.getRawY() - locations[1]));
        }
        showMenuItem(locationView, menuStr, completionListener);
    }

    @Override
    public BaseMyAppListCard getCard() {
        return new MyAppListCard(activity, this);
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {
        // Only presses are stored, so later moves or releases do not shift where the menu appears.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // The earlier copy is recycled before being replaced, because MotionEvent.obtain takes
            // events from a pool.
            if (lastTouchEvent != null) {
                lastTouchEvent.recycle();
            }
            lastTouchEvent = MotionEvent.obtain(event);
        }
    }

    /**
     * getLayoutId。
     *
     * @return layoutId
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_app_list;
    }

    /**
     * getFragmentTag。
     *
     * @return tag
     */
    @Override
    public String getFragmentTag() {
        return "myapplist.fragment";
    }

    /**
     * initView。
     *
     * @param rootView rootView
     */
    @Override
    public void initView(View rootView) {
        contentLayout = rootView.findViewById(R.id.content_layout);
        locationView = rootView.findViewById(R.id.view_location);
        ToolBarIcon toolBarIcon = rootView.findViewById(R.id.delete_tool_bar);
        setToolBarIconWidth(activity, toolBarIcon);
        toolBarIcon.setOnClickListener(createDeleteClickListener());
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        final FlagSharedPref sp = FlagSharedPref.getInstance();
        final String key = "first_enter_my_app_list";
        // The flag defaults to true, so a missing key counts as first entry. It is written false
        // right after the guide launches, so the guide opens once.
        boolean isFirst = sp.getBoolean(key, true);
        if (isFirst) {
            LaunchRequest request = new LaunchRequest("myapplist.guide.activity", null);
            Launcher2.getInstance().start(activity, request);
            FlagSharedPref.getInstance().putBoolean(key, false);
        }
    }

    @Override
    public final void bindFragment(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * createDeleteClickListener。
     *
     * @return ThrottledClickListener
     */
    protected ThrottledClickListener createDeleteClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                MyAppListProtocol protocol = new MyAppListProtocol();
                MyAppListProtocol.Request request1 = new MyAppListProtocol.Request();
                // Copies only the URI from the current protocol; the new request differs by having
                // edit state set to true.
                request1.setUri(MyAppListDelegate.this.protocol.getRequest().getUri());
                request1.setEditState(true);
                protocol.setRequest(request1);
                LaunchRequest request = new LaunchRequest("myapplist.activity", protocol);
                // The result is delivered to the fragment with request code 10, so bindFragment
                // must be called before any click.
                Launcher2.getInstance().startFragmentForResult(MyAppListDelegate.this.fragment,
                        MyAppListDelegate.this.activity, request, 10);
            }
        };
    }
}
