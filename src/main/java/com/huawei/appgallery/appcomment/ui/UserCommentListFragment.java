/*
 * Shows a user's comments and replies as two child fragments inside one container, switched by two
 * toggle buttons. A tab request is built in prepareRequestParams; its detail response in
 * dispatchCompleted supplies tab infos, picks the starting tab, wires the buttons and adds or
 * shows the children, then clears needLoad. currentTab is an index into the child fragment
 * manager's list, so that list's order (comments at 0, replies at 1) must match the button
 * indices. Select, unselect and visibility calls from the parent are forwarded to the child at
 * currentTab.
 */
package com.huawei.appgallery.appcomment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.appcomment.api.IUserCommentListFragmentProtocol;
import com.huawei.appgallery.appcomment.impl.bean.CommentTabGetReqBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReporter;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReport;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.tortetia.litegames.AppCommentType;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.Layouts;
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.tortetia.litegames.StatusProvider;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.VisibleItem;

import java.util.ArrayList;
import java.util.List;

@FragmentDefine(alias = "UserCommentListFragment", protocol = IUserCommentListFragmentProtocol.class)
public class UserCommentListFragment extends TaskFragment<AppListFragmentProtocol> implements View.OnClickListener,
        StatusProvider, OnColumnChangeListener, VisibleItem {
    /**
     * Supplies the IUserCommentListFragmentProtocol that onCreate falls back to for the user id.
     */
    private FragmentSupportModuleDelegate protocolDelegate = FragmentSupportModuleDelegate.create(this);

    private ToggleButton commentTab;
    private ToggleButton replyTab;
    private List<StartupResponse.TabInfo> tabInfos;

    /**
     * Becomes null in onCreate when there are no arguments and no protocol.
     */
    protected String userId = "";
    /**
     * True until a detail response arrives; it gates button setup in onCreateView and the child
     * display in onViewCreated.
     */
    private boolean needLoad = true;

    private int currentTab;
    /**
     * Last visibility set by the parent; showTabFragment gives it to the selected child.
     */
    private int visibility = View.VISIBLE;

    /**
     * Reports nothing before the first response, when tabInfos is null, or for a position past the
     * list.
     */
    private void reportTabSelected(int position) {
        if (tabInfos != null && position < tabInfos.size()) {
            StartupResponse.TabInfo tabInfo = tabInfos.get(position);
            TabClickReporter.reportTabClick(new TabClickReport.Builder()
                    .setTabId(tabInfo.getTabId_())
                    .setTabName(tabInfo.getTabName_())
                    .setServiceType(String.valueOf(AppFrameworkUtils.getServiceType(getActivity())))
                    .build());
        }
    }

    /**
     * Picks the first tab whose current tag is "1"; for tags ["0", "1"] currentTab becomes 1. An
     * empty or null list leaves tabInfos unchanged and sets currentTab to 0.
     */
    private void applyTabInfos(List<StartupResponse.TabInfo> infos) {
        if (!CollectionUtils.isEmpty(infos)) {
            tabInfos = infos;
            for (int i = 0; i < infos.size(); ++i) {
                if ("1".equals(infos.get(i).getCurrentTag_())) {
                    currentTab = i;
                    return;
                }
            }
        }
        currentTab = 0;
    }

    private void showTabFragment(int containerViewId, int tabSelectedIndex) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        List<Fragment> fragments = new ArrayList<>();
        // On the first pass both children are created and added in fixed order, comments then
        // replies, so indices 0 and 1 match the buttons; later passes reuse the children already
        // in the manager.
        if (CollectionUtils.isEmpty(fragmentList)) {
            MyCommentListFragment commentLFragment = MyCommentListFragment.newInstance2(userId);
            UserReplyListFragment replyFragment = UserReplyListFragment.newInstance4(userId);
            fragments.add(commentLFragment);
            fragments.add(replyFragment);
            ft.add(containerViewId, commentLFragment);
            ft.add(containerViewId, replyFragment);
        } else {
            fragments.addAll(fragmentList);
        }

        int length = fragments.size();
        for (int i = 0; i < length; i++) {
            Fragment fragment = fragments.get(i);
            // Unselected children get INVISIBLE, while the selected one gets this fragment's own
            // visibility, so a hidden parent keeps its shown child marked invisible too.
            int visibility = View.INVISIBLE;
            if (tabSelectedIndex == i) {
                visibility = this.visibility;
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            if (fragment instanceof VisibleItem) {
                VisibleItem item = (VisibleItem) fragment;
                // setVisibility is only called when the value changes.
                if (item.getVisibility() != visibility) {
                    item.setVisibility(visibility);
                }
            }
        }
        // All changes are queued on the single ft from the start of the method, and the commit is made
        // once after the loop.
        ft.commitAllowingStateLoss();
    }

    private void initTabButtons() {
        commentTab.setOnClickListener(this);
        commentTab.setVisibility(View.VISIBLE);
        replyTab.setOnClickListener(this);
        replyTab.setVisibility(View.VISIBLE);
        // Button check states follow currentTab as chosen by applyTabInfos or restored state.
        updateTabButtons(currentTab);
    }

    private void switchTab(int index) {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        // Indices at or past the child count are ignored; before the children are added any click
        // does nothing here.
        if (index > fragmentList.size() || index == fragmentList.size()) {
            return;
        }
        // currentTab still holds the old index here, identifying the outgoing fragment.
        Fragment currentFragment = fragmentList.get(currentTab);
        Fragment tabFragment = fragmentList.get(index);
        for (Fragment fragment : fragmentList) {
            if (fragment == null || fragment == tabFragment) {
                continue;
            }
            // Only the outgoing fragment, and only if it implements both interfaces, is told it
            // was unselected and marked invisible; every other non-target child is just hidden,
            // each in its own transaction.
            if (fragment == currentFragment && fragment instanceof OnColumnChangeListener && fragment instanceof VisibleItem) {
                ((OnColumnChangeListener) fragment).onColumnUnselected();
                ((VisibleItem) fragment).setVisibility(View.INVISIBLE);
            }
            getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
        if (tabFragment != null) {
            getChildFragmentManager().beginTransaction().show(tabFragment).commitAllowingStateLoss();
            if (tabFragment instanceof OnColumnChangeListener && tabFragment instanceof VisibleItem) {
                ((OnColumnChangeListener) tabFragment).onColumnSelected(index);
                ((VisibleItem) tabFragment).setVisibility(View.VISIBLE);
            }
        }
        // A click on the tab already shown is not reported.
        if (currentTab != index) {
            reportTabSelected(index);
        }
        currentTab = index;
    }

    private void updateTabButtons(int index) {
        commentTab.setChecked(false);
        replyTab.setChecked(false);
        // Index 1 checks the reply button; any other index checks the comment button.
        switch (index) {
            case 1:
                replyTab.setChecked(true);
                break;
            default:
                commentTab.setChecked(true);
                break;
        }
    }

    @Override
    public boolean isActive() {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        // Returns false when there is no child at currentTab; a child that is not a StatusProvider
        // is logged as an error and also gives false.
        if (fragmentList.size() > currentTab) {
            Fragment fragment = fragmentList.get(currentTab);
            if (fragment instanceof StatusProvider) {
                return ((StatusProvider) fragment).isActive();
            }
            AppCommentType.INSTANCE.e("TaskFragment", "unknown type, fragment:" + fragment);
        }
        return false;
    }

    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        ResponseBean respBean = resultPair.response;
        // Other response types are ignored; the method returns false in every case.
        if (respBean instanceof BaseDetailResponse) {
            applyTabInfos(((BaseDetailResponse) respBean).getTabInfo_());
            initTabButtons();
            showTabFragment(ViewIds.client_maintab_tabfragment_container, currentTab);
            needLoad = false;
        }
        return false;
    }

    @Override
    public void onColumnReselected() {}

    @Override
    public void prepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> list) {
        // Builds the tab request key; a userId of "42" gives
        // "forum|user_detail_review|42,selected_0", and an empty one gives
        // "forum|user_detail_review|,selected_0".
        StringBuilder sb = new StringBuilder();
        sb.append("forum|user_detail_review");
        sb.append("|");
        if (!TextUtils.isEmpty(userId)) {
            sb.append(userId);
        }
        sb.append(",").append("selected_").append(0);
        CommentTabGetReqBean subTabGetReqBean = new CommentTabGetReqBean(sb.toString(), "");
        list.add(subTabGetReqBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The account id from the arguments wins; the protocol's user id is used only when it is
        // null or empty.
        userId = (bundle == null ? null : bundle.getString("app_comments_list_request_accountid"));
        IUserCommentListFragmentProtocol protocol = (IUserCommentListFragmentProtocol) protocolDelegate.getProtocol();
        if (protocol != null && TextUtils.isEmpty(userId)) {
            userId = protocol.getUserId();
        }
        // Reset on each creation so buttons and children wait for a fresh response.
        needLoad = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is attached by the fragment framework.
        View tabView = inflater.inflate(Layouts.user_comment_tab_layout, null);
        commentTab = (ToggleButton) tabView.findViewById(ViewIds.comment_tab_button);
        replyTab = (ToggleButton) tabView.findViewById(ViewIds.reply_tab_button);
        // When a response was already handled, the buttons are wired at once; otherwise
        // dispatchCompleted does it.
        if (!needLoad) {
            initTabButtons();
        }
        return tabView;
    }

    @Override
    public int getVisibility() {
        return visibility;
    }

    @Override
    public void onColumnUnselected() {
        // Returns early when not attached, before touching the child fragment manager.
        if (!isAdded()) {
            return;
        }
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList.size() > currentTab) {
            Fragment fragment = fragmentList.get(currentTab);
            if (fragment instanceof OnColumnChangeListener) {
                ((OnColumnChangeListener) fragment).onColumnUnselected();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view other than the two buttons are ignored.
        int index = 0;
        if (view.getId() == ViewIds.comment_tab_button) {
            index = 0;
        } else if (view.getId() == ViewIds.reply_tab_button) {
            index = 1;
        } else {
            return;
        }
        // Buttons update even when switchTab returned early because the index had no child.
        switchTab(index);
        updateTabButtons(index);
    }

    @Override
    public void onColumnSelected(int position) {
        if (!isAdded()) {
            return;
        }
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        // The child receives currentTab as its position.
        if (fragmentList.size() > currentTab) {
            Fragment fragment = fragmentList.get(currentTab);
            if (fragment instanceof OnColumnChangeListener) {
                ((OnColumnChangeListener) fragment).onColumnSelected(currentTab);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Stored even when not attached, so a later showTabFragment still applies it.
        this.visibility = visibility;
        if (!isAdded()) {
            return;
        }
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList.size() > currentTab) {
            Fragment fragment = fragmentList.get(currentTab);
            if (fragment instanceof VisibleItem) {
                VisibleItem item = (VisibleItem) fragment;
                if (item.getVisibility() != visibility) {
                    item.setVisibility(visibility);
                    // Becoming visible reports the current tab, as a click would.
                    if (visibility == View.VISIBLE) {
                        reportTabSelected(currentTab);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated.
        outState.putInt("currently_showing_fragment", currentTab);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without saved state the current tab is kept.
        currentTab = (savedInstanceState == null ? currentTab : savedInstanceState.getInt("currently_showing_fragment"));
        // The saved index is used here only if data was already loaded; otherwise
        // dispatchCompleted shows the tab once the response arrives.
        if (!needLoad) {
            showTabFragment(ViewIds.client_maintab_tabfragment_container, currentTab);
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
