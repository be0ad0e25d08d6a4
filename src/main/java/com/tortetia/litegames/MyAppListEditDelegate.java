/*
 * Runs the toolbar of a list edit screen: a back button, a title showing the selection count, a
 * delete icon and a select-all icon. Back, select and delete clicks are forwarded to the bound
 * fragment through EditModeListener. Each forward first checks the fragment's type and only logs a
 * warning when it does not match. In initView the delegate passes itself to the fragment as its
 * refresh-state listener, so the fragment holds this EditMenuView. getCard and getFragmentTag are
 * the hooks a subclass overrides to reuse the screen for another list.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.widget.toolbar.ToolBarIcon;
import com.huawei.appgallery.foundation.ui.framework.widget.toolbar.ToolBarIconHelper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.huawei.litegames.service.myapp.card.MyAppListEditCard;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 编辑模式下的我的应用列表代理类。
 */
public class MyAppListEditDelegate extends BaseUiDelegate implements EditMenuView {

    /**
     * Must be set through bindFragment before initView. Otherwise this view is never handed to the
     * fragment, and select, delete and back don't reach it.
     */
    protected Fragment fragment;

    /**
     * These views, like deleteIcon and selectIcon below, are assigned in initView, and the
     * EditMenuView methods dereference them, so those methods must not run before initView.
     */
    private HwTextView titleText = null;

    private ToolBarIcon deleteIcon = null;

    private ToolBarIcon selectIcon = null;

    public MyAppListEditDelegate(Activity activity) {
        super(activity);
    }

    /**
     * Back goes through finishActivity. With an EditModeListener fragment, that leaves edit mode
     * through the fragment instead of closing the activity.
     */
    private void onBackClicked(View view) {
        finishActivity();
    }

    private void onSelectClicked(View view) {
        if (!(fragment instanceof EditModeListener)) {
            AppLogger2.logWarning("MyAppListEditDelegate", "myAppListFragment is not instanceof IMenuClickListener");
            return;
        }
        ((EditModeListener) fragment).onSelectAll();
    }

    /**
     * A new listener is built each time the delete button is enabled, and it forwards the tap to
     * onDelete.
     */
    protected ThrottledClickListener createClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (!(fragment instanceof EditModeListener)) {
                    AppLogger2.logWarning("MyAppListEditDelegate", "myAppListFragment is not instanceof IMenuClickListener");
                    return;
                }
                ((EditModeListener) fragment).onDelete();
            }
        };
    }

    @Override
    public void enableDeleteButton() {
        // Pairs with disableDeleteButton, which dims the icon to 0.4 and marks it unclickable.
        // This call restores full opacity and attaches a fresh delete listener.
        deleteIcon.setAlpha(1.0f);
        deleteIcon.setOnClickListener(createClickListener());
    }

    @Override
    public void showUnselectAll() {
        // Only relabels the select icon's text. Its click handler is unchanged and still calls
        // onSelectAll.
        ToolBarIconStyle toolBarStyle = new ToolBarIconStyle();
        toolBarStyle.decorate(selectIcon.getTextView(), ToolBarIconHelper.IconType.UNSELECTALL);
    }

    @Override
    public void showSelectAll() {
        ToolBarIconStyle toolBarStyle = new ToolBarIconStyle();
        toolBarStyle.decorate(selectIcon.getTextView(), ToolBarIconHelper.IconType.SELECTALL);
    }

    @Override
    public void disableDeleteButton() {
        deleteIcon.setAlpha(0.4f);
        deleteIcon.setClickable(false);
    }

    @Override
    public BaseMyAppListCard getCard() {
        return new MyAppListEditCard(activity);
    }

    @Override
    public void updateTitle(int selectCount) {
        // Zero shows the plain edit title. Any other count is passed to the plural lookup both to
        // pick the form and as the format argument, so 3 selects the form for 3 and fills in 3.
        if (selectCount == 0) {
            titleText.setText(activity.getString(R.string.my_app_edit_title));
            return;
        }
        titleText.setText(this.activity.getResources()
                .getQuantityString(R.plurals.my_app_edit_title_select, selectCount, selectCount));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_app_list_edit;
    }

    @Override
    public String getFragmentTag() {
        return "myapplist.edit.fragment";
    }

    @Override
    public void finishActivity() {
        // 退出编辑状态。
        if (!(fragment instanceof EditModeListener)) {
            // Without a listener fragment there is no edit state to leave, so the activity is
            // closed directly.
            AppLogger2.logWarning("MyAppListEditDelegate", "myAppListFragment is not instanceof IMenuClickListener");
            super.finishActivity();
            return;
        }
        ((EditModeListener) fragment).onExitEdit();
    }

    @Override
    public void initView(View rootView) {
        View titleLayout = rootView.findViewById(R.id.title_layout);
        ScreenUiHelper.addStartEndPadding(titleLayout);
        titleLayout.findViewById(R.id.back_layout)
                .setOnClickListener(view -> onBackClicked(view));
        titleText = rootView.findViewById(R.id.title_text);
        // The screen starts with nothing selected: the default title, delete dimmed and
        // unclickable, and the select icon labelled select-all.
        updateTitle(0);
        deleteIcon = rootView.findViewById(R.id.delete_tool_bar);
        setToolBarIconWidth(activity, deleteIcon);
        disableDeleteButton();
        selectIcon = rootView.findViewById(R.id.select_tool_bar);
        setToolBarIconWidth(activity, selectIcon);
        showSelectAll();
        selectIcon.setOnClickListener(view -> onSelectClicked(view));
        // Registration comes only after every view is assigned, so any call made through this
        // listener finds the views non-null.
        if (!(fragment instanceof EditModeListener)) {
            AppLogger2.logWarning("MyAppListEditDelegate", "myAppListFragment is not instanceof IMenuClickListener");
            return;
        }
        ((EditModeListener) fragment).setRefreshStateListener(this);
    }

    /**
     * Being final, the binding cannot be overridden. The stored fragment is the one every forward
     * and the initView registration check against.
     */
    @Override
    public final void bindFragment(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }
}
