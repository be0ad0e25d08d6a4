/*
 * Runs the edit mode of the my-games list. Cards report selection through onLoadResult with code
 * 22 (select) or 23 (unselect), package names collect in selectedPackages, and
 * refreshSelectionState mirrors the count and the select-all state onto the EditMenuView. onDelete
 * opens a DeleteDialog whose confirm button removes the selection, locally for the "NoRequest"
 * play-history list and otherwise by a server request whose success reloads the list through
 * requestRefresh. handleTaskResult finishes a server delete when that reload arrives, and
 * onExitEdit hands needRefreshResult back to the calling activity. The selection survives
 * recreation through the saved-state bundle.
 */
package com.huawei.litegames.service.myapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfoManager;
import com.huawei.litegames.service.myapp.bean.ManageUserPreferReq;
import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;
import com.huawei.litegames.service.recentrecord.bean.RecentPlayRecordBean;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DeleteDialog;
import com.tortetia.litegames.EditMenuView;
import com.tortetia.litegames.EditModeListener;
import com.tortetia.litegames.MyAppListRepository;
import com.tortetia.litegames.PlayHistoryManager;
import com.tortetia.litegames.QuickAppEngineAgent;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 我的小游戏编辑列表片段
 */
public class MyAppListEditFragment extends MyAppListFragment implements EditModeListener {

    private static final String TAG = "MyAppListEditFragment";

    /**
     * Holds package names, not app ids; getAppIdsByPackages converts them when a server request is
     * built. onCreateView replaces the whole list when it restores saved state.
     */
    private ArrayList<String> selectedPackages = new ArrayList<>();
    /**
     * Created in onDelete and used by the delete paths to end the loading state; null until the
     * first delete.
     */
    private DeleteDialog editProgressDialog;
    /**
     * Set by DeleteCallBack after a successful server delete, so handleTaskResult can tell the
     * reload that follows from other loads.
     */
    private boolean awaitingDeleteResult = false;
    private EditMenuView refreshStateListener;
    /**
     * Becomes true after a local delete, or once the reload after a server delete returns,
     * successful or not; onExitEdit sends it back under need_refresh_my_app_list.
     */
    private boolean needRefreshResult = false;


    /**
     * Holds the fragment only weakly, so a pending request does not keep it alive; if the fragment
     * is gone or detached when the result arrives, the result is dropped after a log line.
     */
    private static class DeleteCallBack implements IServerCallBack {

        private WeakReference<MyAppListEditFragment> fragmentRef;

        public DeleteCallBack(MyAppListEditFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            MyAppListEditFragment fragment = fragmentRef.get();
            if (fragment == null) {
                AppLogger2.logWarning(TAG, "myAppListEditFragment is null");
                return;
            }
            Context context = fragment.getContext();
            if (context == null) {
                AppLogger2.logWarning(TAG, "context is null");
                return;
            }
            // On failure the selection is kept and only the dialog's loading state ends.
            if (!responseBean.isResponseSucc()) {
                ToastManager.makeText(context, context.getString(R.string.my_app_edit_del_fail), Toast.LENGTH_LONG).show();
                fragment.editProgressDialog.dismissLoading();
                return;
            }

            // Every package that was deleted is set to user preference 0 in CurrentAppInfoManager before the list
            // is reloaded.
            for(String packageName : fragment.selectedPackages){
                CurrentAppInfoManager.getInstance().updateUserPrefer(packageName, 0);
            }

            // The flag is set before requestRefresh so that the matching handleTaskResult call
            // clears the selection and the dialog.
            fragment.awaitingDeleteResult = true;
            fragment.requestRefresh();
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

    /**
     * 处理卡片的选中与取消选中
     */
    @Override
    public void onLoadResult(int code, BaseCardHolder cardHolder) {
        // Only codes 22 and 23 act here. Any other code, including the pin codes 20 and 21, does
        // nothing because the base implementation is not called.
        CardBean cardBean = cardHolder.getCardBean();
        if (!(cardBean instanceof MyAppListCardBean)) {
            AppLogger2.logWarning(TAG, "bean is not instanceof MyAppListCardBean");
            return;
        }
        String selectApp = ((MyAppListCardBean) cardBean).getPackage_();
        if (code == 22) {
            // A repeated select for the same package is ignored, so the list has no duplicates and
            // its size can be compared with the card count.
            if (selectedPackages.contains(selectApp)) {
                return;
            }
            selectedPackages.add(selectApp);
            refreshSelectionState();
            return;
        }

        if (code == 23) {
            // Removing a package that was never selected leaves the list unchanged but still
            // refreshes the menu.
            selectedPackages.remove(selectApp);
            refreshSelectionState();
        }

    }

    /**
     * 删除小游戏
     */
    private void deleteSelectedApps() {
        // Local mode only: each selected game is removed from play history and uninstalled through
        // the quick-app engine before the list is rebuilt from the remaining history.
        for (String packageName : selectedPackages) {
            PlayHistoryManager.removeByPackage(packageName);
            QuickAppEngineAgent.uninstallApp(getActivity(), packageName);
        }
        editProgressDialog.dismissLoading();

        needRefreshResult = true;
        // setResponseLayout rebuilds cachedTabResult from PlayHistoryManager, so it must follow
        // the removals above for the deleted games to drop out.
        setResponseLayout(getLayoutName());
        dispatchCompleted(MyAppListEditFragment.this, cachedTabResult);
        cardAdapter.notifyDataSetChanged();

        // Cleared only after the loop and the rebuild, both of which read the selection.
        selectedPackages.clear();
        refreshSelectionState();

        // 更新播放历史
        PlayHistoryManager.sendRefreshBroadcast();
    }

    /**
     * Looks up each package in the beans cached by MyAppListRepository. A package with no cached
     * bean adds nothing, and a package matching several beans adds each id. For example, selection
     * [a, b] against beans a→1 and c→3 gives [1].
     */
    private ArrayList<String> getAppIdsByPackages(ArrayList<String> selectApps) {
        ArrayList<String> appIds = new ArrayList<>(); //用于保存转换后的AppId
        for (String selectApp : selectApps) {
            List<MyAppListCardBean> list = MyAppListRepository.getInstance().getCardBeans();
            for (int i = 0; i < list.size(); i++) {
                MyAppListCardBean bean = list.get(i);
                if (selectApp.equals(bean.getPackage_())) {
                    appIds.add(bean.getAppid_());
                }
            }
        }

        return appIds;
    }

    /**
     * 判断是否已全部选中
     */
    private boolean isAllSelected() {
        // False when there is no provider. True when zero are selected and there are zero cards,
        // which is why refreshSelectionState checks for an empty selection first.
        return cardDataProvider != null && selectedPackages.size() == cardDataProvider.getTotalCardCount();
    }

    /**
     * In "NoRequest" mode the games are deleted locally. Otherwise a ManageUserPreferReq with the
     * selected app ids goes to the server, using delete type 2 when everything is selected and 1
     * otherwise; for example, 3 of 5 cards selected gives type 1.
     */
    private void onDeleteConfirm(View view) {
        // 删除方式：1.部分删除  2.全部删除
        int deleteType = isAllSelected() ? 2 : 1;

        // 构造服务端请求
        ManageUserPreferReq req = ManageUserPreferReq.createReq(getAppIdsByPackages(selectedPackages), deleteType);

        if (TextUtils.equals(requestType, "NoRequest")) {
            deleteSelectedApps();
        } else {
            ServerAgent.invokeServer(req, new DeleteCallBack(MyAppListEditFragment.this));
        }
    }

    /**
     * 根据用户选择刷新菜单状态
     * <p>
     * 1.没有选择时
     * 2.选择部分时
     * 3.选择全部时
     */
    private void refreshSelectionState() {
        if (refreshStateListener == null) {
            AppLogger2.logWarning(TAG, "refreshStateListener is null");
            return;
        }

        // The title shows the count. With nothing selected, delete is disabled and select-all is
        // offered. With everything selected, delete is enabled and unselect-all is offered. With
        // only some selected, delete is enabled and select-all stays.
        refreshStateListener.updateTitle(selectedPackages.size());

        if (selectedPackages.isEmpty()) {
            refreshStateListener.disableDeleteButton();
            refreshStateListener.showSelectAll();
            return;
        }

        if (isAllSelected()) {
            refreshStateListener.enableDeleteButton();
            refreshStateListener.showUnselectAll();
        } else {
            refreshStateListener.enableDeleteButton();
            refreshStateListener.showSelectAll();
        }
    }

    @Override
    public void onSelectAll() {
        // Read before the clear so the button toggles. When everything was selected, every bean
        // goes to select state 0 and the selection stays empty. Otherwise every bean goes to 1 and
        // its package is added.
        boolean allSelected = isAllSelected();
        //在全选时操作
        selectedPackages.clear();

        List<CardBean> dataSource = getCardDataList();
        // An empty list leaves the selection cleared and returns without updating the menu.
        if (CollectionUtils.isEmpty(dataSource)) {
            AppLogger2.logInfo(TAG, "dataSource is empty");
            return;
        }

        for (CardBean cardBean : dataSource) {
            if (!(cardBean instanceof MyAppListCardBean)) {
                AppLogger2.logWarning(TAG, "cardBean is not instanceof MyAppListCardBean");
                continue;
            }
            MyAppListCardBean bean = (MyAppListCardBean) cardBean;
            if (allSelected) {
                bean.setSelectState(0);
            } else {
                bean.setSelectState(1);
                selectedPackages.add(((MyAppListCardBean) cardBean).getPackage_());
            }
        }
        // Beans were changed in place, so the adapter is told to redraw every card.
        cardAdapter.notifyDataSetChanged();
        refreshSelectionState();
    }

    @Override
    public void onExitEdit() {
        Activity activity = getActivity();
        if (activity == null) {
            AppLogger2.logWarning(TAG, "activity is null");
            return;
        }

        Intent intent = new Intent();
        // MyAppListFragment.onActivityResult reads this key and rebuilds its list only when the
        // flag is true.
        intent.putExtra("need_refresh_my_app_list", needRefreshResult);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected boolean shouldScrollTop() {
        return true;
    }

    @Override
    public void onDelete() {
        // Without a selection no dialog is shown.
        if (selectedPackages.isEmpty()) {
            AppLogger2.logInfo(TAG, "selectApps is empty");
            return;
        }
        // A new dialog replaces any earlier one and is given the selection count and the request
        // type.
        editProgressDialog = new DeleteDialog(getContext(), selectedPackages.size(), requestType);
        editProgressDialog.setConfirmListener(view -> onDeleteConfirm(view));
        editProgressDialog.showDialog();
    }

    /**
     * 用于保存选择的应用包名
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key is read back in onCreateView.
        outState.putStringArrayList("select_app_list", selectedPackages);
    }

    /**
     * 用于恢复选择的包名
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (savedInstanceState == null) {
            return rootView;
        }

        // getStringArrayList returns null when the key is absent; that case falls back to an empty
        // selection.
        selectedPackages = savedInstanceState.getStringArrayList("select_app_list");
        if (selectedPackages == null) {
            selectedPackages = new ArrayList<>();
        }

        // Updates the menu from the restored selection; if no EditMenuView has been set yet, it
        // only logs.
        refreshSelectionState();
        return rootView;
    }

    @Override
    protected List<CardBean> buildDataList() {
        List<CardBean> dataSource = super.buildDataList();
        // In "NoRequest" mode the base list is rebuilt from play history with no select state, so
        // restored selections are marked again here. Each item is cast to RecentPlayRecordBean,
        // the type the base method builds in that mode.
        if (TextUtils.equals(requestType, "NoRequest")
                && !CollectionUtils.isEmpty(dataSource)
                && !CollectionUtils.isEmpty(selectedPackages)) {
            for (CardBean cardBean : dataSource) {
                RecentPlayRecordBean bean = (RecentPlayRecordBean) cardBean;
                if (selectedPackages.contains(bean.getPackage_())) {
                    bean.setSelectState(1);
                }
            }
        }
        return dataSource;
    }

    @Override
    public void setRefreshStateListener(EditMenuView editMenuView) {
        this.refreshStateListener = editMenuView;
    }

    @Override
    protected void handleTaskResult(TaskFragment.ResultPair result) {
        // Base handling runs first: it syncs the repository and ends its own reload before the
        // delete bookkeeping below.
        super.handleTaskResult(result);

        DetailResponse detailResponse = (DetailResponse) result.response;
        // A failed reload after a delete still marks the parent list for refresh and ends the
        // dialog's loading state, but keeps the selection.
        if (!isResponseOk(detailResponse.getResponseCode(), detailResponse.getRtnCode_())) {
            if (awaitingDeleteResult) {
                awaitingDeleteResult = false;
                needRefreshResult = true;
                if (editProgressDialog != null) {
                    editProgressDialog.dismissLoading();
                }
            }
            return;
        }

        // Loads not caused by a delete leave the selection and the dialog alone.
        if (!awaitingDeleteResult) {
            return;
        }

        awaitingDeleteResult = false;
        needRefreshResult = true;
        selectedPackages.clear();
        refreshSelectionState();
        if (editProgressDialog != null) {
            editProgressDialog.dismissLoading();
        }
    }

}
