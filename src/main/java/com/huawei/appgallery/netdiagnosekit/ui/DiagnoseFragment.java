/*
 * Drives the diagnosis screen with a bottom button that has four states: 1 not started, 4
 * diagnosing, 2 feedback available and 3 finished. Pressing the button in state 1 builds a
 * Diagnoser with a FragmentHandler and starts it. Each task result then arrives as a message whose
 * what picks an item view and whose arg1 sets that item's status. The final message, with what
 * 100, moves the button to the feedback or finished state and reveals the log link, which opens
 * DiagnoseLogFragment over this fragment. Destroying the fragment stops the diagnoser and deletes
 * the log file.
 */
package com.huawei.appgallery.netdiagnosekit.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.appgallery.foundation.ui.framework.widget.BottomButton;
import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.impl.Diagnoser;
import com.huawei.appgallery.netdiagnosekit.ui.widget.NetDiagnoseItemView;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.DialogActionListener;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.DiagnoseLayouts;
import com.tortetia.litegames.DiagnoseStrings;
import com.tortetia.litegames.DiagnoseUtils;
import com.tortetia.litegames.DiagnoseViewIds;
import com.tortetia.litegames.FeedbackService2;

import java.lang.ref.WeakReference;

public class DiagnoseFragment extends Fragment implements View.OnClickListener {

    private BottomButton bottomButton;
    /**
     * Maps message codes -101 to -105 and -107 to their item views; filled in initViews.
     */
    private SparseArray<NetDiagnoseItemView> itemViews;
    // 1: 未开始, 2: 可反馈, 3: 已结束, 4: 诊断进行中
    private int buttonState = 1;
    private LinearLayout itemsContainer;
    private ScrollView resultScroll;
    private Diagnoser diagnoser;
    private DiagnoseParam diagnoseParam;

    private TextView logLink;
    private TextView hintText;

    /**
     * The fragment is held weakly so queued diagnose messages do not keep it alive. Messages are
     * dropped once it is gone or getActivity() returns null.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<DiagnoseFragment> fragmentRef;

        FragmentHandler(DiagnoseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DiagnoseFragment fragment = fragmentRef.get();

            if (null == fragment) {
                return;
            }

            if (null == fragment.getActivity()) {
                return;
            }

            fragment.onDiagnoseMessage(msg);
        }
    }

    /**
     * Keeps the button's text, enabled flag and buttonState together; onClick and the activity's
     * back handling both read buttonState.
     */
    private void setButtonState(@StringRes int textId, boolean enabled, int state) {
        bottomButton.setEnabled(enabled);
        bottomButton.setText(textId);
        buttonState = state;
    }

    /**
     * Finished state: the button closes the screen.
     */
    private void showFinishedState() {
        setButtonState(DiagnoseStrings.exitButton, true,
                3);
        showLogLink();
    }

    /**
     * Feedback state: the button opens feedback with the parameter's url.
     */
    private void showFeedbackState() {
        setButtonState(DiagnoseStrings.feedbackButton, true,
                2);
        showLogLink();
    }

    private void openLogFragment() {
        DiagnoseLogFragment logFragment = new DiagnoseLogFragment();
        FragmentManager mgr = getFragmentManager();

        if (mgr != null) {
            // Hiding instead of replacing keeps this fragment's views and state. addToBackStack
            // lets back pop the log fragment and show this one again, which calls onHiddenChanged.
            mgr.beginTransaction().hide(this)
                    .add(DiagnoseViewIds.fragmentContainer,
                            logFragment).addToBackStack("DiagnoseLogFragment").commitAllowingStateLoss();
        }
    }

    private void showLogLink() {
        logLink.setVisibility(View.VISIBLE);
        logLink.setOnClickListener(this);
        hintText.setVisibility(View.GONE);
    }

    private void onDiagnoseMessage(Message msg) {
        NetDiagnoseItemView itemView = itemViews
                .get(msg.what);
        // A message for a mapped item only updates that item; any other code except 100 is
        // ignored.
        if (itemView != null) {
            itemView.setItemStatus(msg.arg1);
        } else {
            // Example: arg1 -100 (no task succeeded) ends in the finished state. Otherwise a url
            // beginning with http enables feedback, and a null or different url also ends in the
            // finished state.
            if (msg.what == 100) {
                //有成功的任务，且有http链接
                if (-100 != msg.arg1
                        && diagnoseParam.getUrl() != null
                        && diagnoseParam.getUrl().startsWith("http")) {
                    showFeedbackState();
                } else {
                    showFinishedState();
                }
            }
        }
    }

    /**
     * 弹出退出确认对话框
     */
    private void showExitDialog() {
        // The dialog comes from the component registered as AGDialog. Only the positive (exit)
        // action finishes the activity; any other action leaves it open.
        DialogBuilder dialogBuilder = ComponentRepository.getRepository().lookup("AGDialog")
                .create(DialogBuilder.class);
        dialogBuilder.setMessage2(getString(DiagnoseStrings.exitConfirmMessage));
        dialogBuilder.setButtonText(DialogInterface.BUTTON_POSITIVE, getString(DiagnoseStrings.exitButton));
        dialogBuilder.setStyle(new DialogActionListener() {
            @Override
            public void onDialogAction(Activity activity, DialogInterface dialogInterface, int action) {
                if (action == DialogInterface.BUTTON_POSITIVE) {
                    finishActivity();
                }
            }
        });
        dialogBuilder.show(getActivity(), "DiagnoseFragment");
    }

    /**
     * 打开意见反馈页面
     */
    private void openFeedback2() {
        // Returns without opening feedback when the fragment is detached, because the feedback
        // service needs an activity.
        if (getActivity() == null) {
            return;
        }
        ComponentRepository.getRepository().lookup("FeedbackService").
                create(FeedbackService2.class).openFeedback(getActivity(), diagnoseParam.getUrl());
    }

    /**
     * 开始诊断
     */
    private void startDiagnose() {
        // A new FragmentHandler holds this fragment weakly. The Diagnoser constructor starts its
        // 20-second monitor before start() submits the tasks.
        diagnoser = new Diagnoser(new FragmentHandler(this), diagnoseParam);
        diagnoser.start();
        setButtonState(DiagnoseStrings.diagnosingButton, false,
                4);
        buttonState = 4;
        // The static item list is swapped for the result area while results arrive.
        itemsContainer.setVisibility(View.GONE);
        resultScroll.setVisibility(View.VISIBLE);
    }

    private void finishActivity() {
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    private void initViews(ViewGroup view) {
        if (getActivity() != null) {
            getActivity().setTitle(DiagnoseStrings.title);
        }
        NetDiagnoseItemView deviceIp = (NetDiagnoseItemView) view.findViewById(DiagnoseViewIds.deviceIpItem);
        deviceIp.setText(DiagnoseStrings.deviceIpItem);

        NetDiagnoseItemView network = (NetDiagnoseItemView) view.findViewById(DiagnoseViewIds.networkItem);
        network.setText(DiagnoseStrings.networkItem);

        NetDiagnoseItemView baseTask = (NetDiagnoseItemView) view.findViewById(DiagnoseViewIds.baseTaskItem);
        baseTask.setText(DiagnoseStrings.baseTaskItem);

        NetDiagnoseItemView businessTest = (NetDiagnoseItemView) view.findViewById(DiagnoseViewIds.businessTestItem);
        businessTest.setText(DiagnoseStrings.businessTestItem);

        NetDiagnoseItemView downloadTask = (NetDiagnoseItemView) view.findViewById(DiagnoseViewIds.downloadTaskItem);
        downloadTask.setText(DiagnoseStrings.downloadTaskItem);

        NetDiagnoseItemView httpsTask = (NetDiagnoseItemView) view.findViewById(DiagnoseViewIds.httpsTaskItem);
        //没有操作链接
        NetDiagnoseItemView diagnoseDuration = (NetDiagnoseItemView) view.findViewById(DiagnoseViewIds.diagnoseDurationItem);
        diagnoseDuration.setText(DiagnoseStrings.diagnoseDurationItem);
        itemsContainer = (LinearLayout) view.findViewById(DiagnoseViewIds.itemsContainer);
        resultScroll = (ScrollView) view.findViewById(DiagnoseViewIds.resultScroll);
        logLink = (TextView) view.findViewById(DiagnoseViewIds.logLink);

        hintText = (TextView) view.findViewById(DiagnoseViewIds.hintText);
        hintText.setText(getString(DiagnoseStrings.durationHint, 20, 10));

        // The duration item never shows an action.
        diagnoseDuration.hideAction();
        itemViews = new SparseArray<>();
        // Keys must match the task names that Diagnoser sends as msg.what; an item without a key
        // never receives a status.
        itemViews.append(-101, deviceIp);
        itemViews.append(-102, network);
        itemViews.append(-103, baseTask);
        itemViews.append(-104, businessTest);
        itemViews.append(-105, downloadTask);
        itemViews.append(-107,
                diagnoseDuration);

        // The https item is hidden and has no key, so it never changes.
        httpsTask.hide();
        bottomButton = (BottomButton) view.findViewById(DiagnoseViewIds.bottomButton);
        bottomButton.setOnClickListener(this);
        // Requires the host to be DiagnoseActivity; the parameter it returns decides which items
        // stay visible below.
        diagnoseParam = ((DiagnoseActivity) getActivity()).getDiagnoseParam2();

        //高级检测项
        if (!diagnoseParam.isVerbose()) {
            // Without verbose the download task is not submitted, so the duration item is hidden
            // and the download item gets no action.
            diagnoseDuration.setVisibility(View.GONE);
            downloadTask.hideAction();
        }
        //未执行域名检测
        if (!DiagnoseUtils.hasDiagnoseTarget(diagnoseParam)) {
            // Without a diagnose target the network task is not submitted, so both related items
            // are hidden.
            businessTest.setVisibility(View.GONE);
            network.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup view = (ViewGroup) inflater.inflate(DiagnoseLayouts.fragmentDiagnose, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop() shuts the pool down, which interrupts the monitor so no final message is sent.
        // The log file is deleted whether or not a run took place.
        if (diagnoser != null) {
            diagnoser.stop();
        }

        DiagnoseUtils.deleteLogFile(Diagnoser.logPath);
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // The parameter is Fragment's hidden flag, so this branch runs when the fragment becomes
        // visible again, e.g. after back pops the log fragment. It restores the main title that
        // DiagnoseLogFragment replaced.
        if (!isVisibleToUser) {
            if (getActivity() != null) {
                ((DiagnoseActivity) getActivity()).setTitle(DiagnoseStrings.title);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof BottomButton) {
            switch (buttonState) {
                // State 1 starts a run, 3 closes the screen, 2 opens feedback, and 4 ignores
                // clicks while the button is disabled.
                case 1:
                    startDiagnose();
                    break;
                case 3:
                    finishActivity();
                    break;
                case 4:
                    break;
                case 2:
                    openFeedback2();
                    break;
                default:
                    break;
            }
        } else if (v.getId() == DiagnoseViewIds.logLink) {
            openLogFragment();
        }
    }

    /**
     * Read by DiagnoseActivity to decide whether back needs confirmation.
     */
    public int getButtonState() {
        return buttonState;
    }

    public void showExitConfirm() {
        showExitDialog();
    }
}
