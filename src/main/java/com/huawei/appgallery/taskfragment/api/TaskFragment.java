/*
 * Runs, as a retained fragment, an ordered list of server requests for a host. On create it may
 * first wait for the EndAwareAnimator end callback; it then asks the ExecuteListener to fill
 * requestQueue and sends the request at currentRequestIndex. Each response goes through
 * ServerCallBackImpl to ExecuteListener.onCompleted: returning true sends the next queued request,
 * and returning false resets the index. Results that arrive before the host activity is started
 * are held until ON_START. On destroy, a running ServerTask is cancelled on a background executor.
 */
package com.huawei.appgallery.taskfragment.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.appgallery.foundation.ui.framework.uikit.ContractFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.EndAwareAnimator;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.agreement.data.api.IAgreementData;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.ChannelInfoProvider;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.ServerAgent3;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.tortetia.litegames.TaskFragmentType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class TaskFragment<T extends Protocol> extends ContractFragment<T> {
    /**
     * Set by setExecuteListener or taken from the activity in onAttach. While it is null, no
     * requests are prepared and every completion reports false, which resets the index.
     */
    private ExecuteListener executeListener;

    /**
     * Rebuilt by each execute call; the response callback reads it to pick the next request.
     */
    private List<BaseRequestBean> requestQueue;

    /**
     * Index of the next request to send. It advances on each continued response and returns to 0
     * when a response is stopped. Because the fragment is retained, the index survives
     * configuration changes.
     */
    private int currentRequestIndex = 0;

    /**
     * While this is true, executeIfDataReady sends nothing; only setDataReady changes it.
     */
    private boolean isDataReadyFlag = false;

    protected ServerTask serverTask;

    /**
     * Looks up the PresetConfig component on each call; a missing provider counts as disabled.
     */
    private boolean isPresetEnabled(int featureId) {
        ChannelInfoProvider presetConfig = ComponentRepository.getRepository().lookup("PresetConfig").create(ChannelInfoProvider.class );
        return presetConfig != null && presetConfig.isFeatureEnabled(featureId);
    }

    /**
     * Cancels off the calling thread. The task is held only weakly, so one that has already been
     * collected is skipped.
     */
    protected void dismissOnDestroy() {
        BackgroundExecutor.INSTANCE.execute(new DismissBlock(serverTask));
    }

    /**
     * Logs and skips the remove when ActivityUtil reports the activity unavailable.
     */
    public void dismiss(FragmentManager fm) {
        if (!ActivityUtil.isActivityUnavailable(getActivity())) {
            FragmentTransaction ft = fm.beginTransaction();
            if (ft != null) {
                ft.remove(this);
                ft.commit();
            } else {
                TaskFragmentType.INSTANCE.e("TaskFragment", "dismiss, ft is null");
            }
        } else {
            TaskFragmentType.INSTANCE.e("TaskFragment", "dismiss, activity is destroyed");
        }
    }

    /**
     * Sends at most one request: the listener refills the queue, and only the entry at
     * currentRequestIndex goes out, through invokeServerForList2; the rest follow from the
     * callback. If three requests all continued earlier, the index stays at 3, and a new queue of
     * three sends nothing.
     */
    protected void execute() {
        requestQueue = new ArrayList();
        prepareRequestParams(this, requestQueue);
        TaskFragmentType.INSTANCE.i("TaskFragment", "excute, size: " + requestQueue.size() + ", currentRequestIndex: " + currentRequestIndex);
        if (requestQueue.size() > currentRequestIndex) {
            BaseRequestBean requestBean = requestQueue.get(currentRequestIndex);
            if (getActivity() != null) {
                requestBean.setServiceType_(AppFrameworkUtils.getServiceType(getActivity()));
            }
            serverTask = ServerAgent3.getInstance().invokeServerForList2(requestBean, new ServerCallBackImpl(this));
        }
    }

    @Nullable
    public Lifecycle getHostLifecycle() {
        return getActivity() != null ? getActivity().getLifecycle() : null;
    }

    /**
     * Cancels the task unless AsyncTask reports it FINISHED; a null or collected task is only
     * logged.
     */
    public static class DismissBlock implements Runnable {
        private WeakReference<ServerTask> taskRef;

        public DismissBlock(ServerTask serverTask) {
            this.taskRef = new WeakReference(serverTask);
        }

        @Override
        public void run() {
            if (this.taskRef == null) {
                TaskFragmentType.INSTANCE.i("TaskFragment", "Block run, dismiss, serverTask is null");
            } else {
                ServerTask requestTask = this.taskRef.get();
                if (requestTask == null) {
                    TaskFragmentType.INSTANCE.i("TaskFragment", "Block run, dismiss, task is null");
                } else if (requestTask.getStatus() != AsyncTask.Status.FINISHED) {
                    requestTask.cancelTask(true);
                }
            }

        }
    }

    protected ExecuteListener getExecuteListener() {
        return this.executeListener;
    }



    public boolean isDataReady() {
        return this.isDataReadyFlag;
    }



    /**
     * Returns the listener's verdict on whether to send the next request, or false without a
     * listener.
     */
    public boolean dispatchCompleted(TaskFragment taskFragment, ResultPair resultPair) {
        boolean isContinue = false;
        if (this.executeListener != null) {
            isContinue = this.executeListener.onCompleted(taskFragment, resultPair);
        } else {
            TaskFragmentType.INSTANCE.e("TaskFragment", "onCompleted, mExcuteListener == null");
        }

        return isContinue;
    }



    /**
     * Only sets retain instance; onCreate calls it before super.onCreate.
     */
    protected void requestDataReady() {
        // 保留实例，配置变化时不重建
        this.setRetainInstance(true);
    }

    /**
     * Without an activity, the requests run at once. With preset feature 2 on and the agreement in
     * trial mode, they also run at once. Otherwise they wait for the EndAwareAnimator end callback.
     */
    protected void checkAndExecute() {
        if (this.getActivity() == null) {
            this.executeIfDataReady();
        } else {

            if (isPresetEnabled(2)) {
                if (ModuleLoader3.loadModule("AgreementData", IAgreementData.class)
                        .getTrialState() == IAgreementData.TRIAL_TYPE) {
                    this.executeIfDataReady();
                    return;
                }
            }

            // The callback holds this fragment until EndAwareAnimator calls end.
            // executeIfDataReady checks the flag only then, so a setDataReady(true) before that
            // suppresses the send.
            InterfaceBusManager.callMethod(EndAwareAnimator.class).addEndCallback(new EndAwareAnimator.EndCallback() {
                @Override
                public void end() {
                    TaskFragment.this.executeIfDataReady();
                }
            });
        }
    }

    /**
     * The listener appends requests to the fresh list; without a listener the list stays empty and
     * execute sends nothing.
     */
    public void prepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> requestBeanList) {
        if (this.executeListener != null) {
            this.executeListener.onPrepareRequestParams(taskFragment, requestBeanList);
        } else {
            TaskFragmentType.INSTANCE.w("TaskFragment", "onPrepareRequestParams, mExcuteListener == null");
        }
    }

    public void executeIfDataReady() {
        if (!this.isDataReadyFlag) {
            this.execute();
        }

    }

    public void setDataReady(boolean isDataReady) {
        this.isDataReadyFlag = isDataReady;
    }

    public void setExecuteListener(ExecuteListener executeListener) {
        this.executeListener = executeListener;
    }

    /**
     * If a fragment with this tag already exists, that fragment is shown and this instance is not
     * added, yet this is still returned. A commit failure, such as one after the state is saved,
     * is logged and dropped.
     */
    public TaskFragment show(FragmentManager fm, int containerId, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);

        try {
            if (fragment != null) {
                ft.show(fragment);
            } else {
                ft.add(containerId, this, tag);
            }

            ft.commit();
        } catch (Exception e) {
            TaskFragmentType.INSTANCE.e("TaskFragment", "show fragment appers IllegalStateException.");
        }

        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that implements ExecuteListener replaces any listener set earlier. The
        // restore check then runs on the now-attached fragment.
        if (activity instanceof ExecuteListener) {
            this.executeListener = (ExecuteListener)activity;
        }
        FragmentRestoreChecker.checkRestore(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requests start in onCreate, after onAttach, so a listener taken from the activity is
        // already in place.
        this.requestDataReady();
        super.onCreate(savedInstanceState);
        this.checkAndExecute();
        if (this.isDataReadyFlag) {
            TaskFragmentType.INSTANCE.i("TaskFragment", "onCreate, isDataReadyFlag: " + this.isDataReadyFlag);
        }

    }

    @Override
    public void onDestroy() {
        this.dismissOnDestroy();
        super.onDestroy();
    }

    /**
     * Holds the fragment weakly and observes the host lifecycle. The same instance is reused for
     * every later request in the chain, so it keeps only one pending result at a time.
     */
    public static class ServerCallBackImpl implements IServerCallBack, LifecycleObserver {
        private WeakReference<TaskFragment> fragmentRef;
        private TaskFragment.ServerCallBackImpl.PendingResult2 pendingResult;

        public ServerCallBackImpl(TaskFragment taskFragment) {
            this.fragmentRef = new WeakReference(taskFragment);
            Lifecycle lifecycle = taskFragment != null ? taskFragment.getHostLifecycle() : null;
            // Registration needs an attached activity; without one, only a warning is logged.
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            } else {
                TaskFragmentType.INSTANCE.w("TaskFragment", "hostLifecycle null");
            }

        }

        /**
         * With a queue of 2 and onCompleted returning true each time, the first response moves the
         * index to 1 and sends that request. The second moves it to 2 and sends nothing. A false
         * return resets the index to 0 and sends nothing.
         */
        private void notifyResult(TaskFragment taskFragment, RequestBean request, ResponseBean response) {
            if (taskFragment != null) {
                boolean isContinue = taskFragment.dispatchCompleted(taskFragment, new ResultPair(request, response));
                TaskFragmentType.INSTANCE.i("TaskFragment", "notifyResult, bContinue: " + isContinue + ",requestQueue.size: " + (taskFragment.requestQueue == null ? 0 : taskFragment.requestQueue.size()) + ",currentRequestIndex: " + taskFragment.currentRequestIndex);
                if (isContinue) {
                    ++taskFragment.currentRequestIndex;
                    int requestIndex = taskFragment.currentRequestIndex;
                    if (taskFragment.requestQueue != null && taskFragment.requestQueue.size() > requestIndex) {
                        taskFragment.serverTask = ServerAgent3.getInstance().invokeServer4((BaseRequestBean) taskFragment.requestQueue.get(requestIndex), this);
                    }
                } else {
                    taskFragment.currentRequestIndex = 0;
                }
            } else {
                TaskFragmentType.INSTANCE.e("TaskFragment", "ServerCallBackImpl, notifyResult, taskFragment == null");
            }

        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean responseBean) {
            TaskFragment taskFragment = null;
            if (this.fragmentRef != null) {
                taskFragment = this.fragmentRef.get();
            }

            if (taskFragment != null) {
                // While the host is below STARTED, only the latest result is kept, so a second
                // early result replaces the first. A fragment that has been collected drops the
                // result without a log.
                Lifecycle lifecycle = taskFragment.getHostLifecycle();
                // 宿主未启动时先缓存结果，待 ON_START 后再分发
                if (lifecycle != null && !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    this.pendingResult = new TaskFragment.ServerCallBackImpl.PendingResult2(request, responseBean);
                } else {
                    this.notifyResult(taskFragment, request, responseBean);
                }
            }

        }


        @Override
        public void prePostResult(RequestBean request, ResponseBean responseBean) {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            TaskFragment tmpTaskFragment = this.fragmentRef != null ? this.fragmentRef.get() : null;
            Lifecycle lifecycle = tmpTaskFragment != null ? tmpTaskFragment.getHostLifecycle() : null;
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }

        }

        /**
         * Delivers and clears the cached result. If the fragment has been collected, notifyResult
         * only logs.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onStart() {
            if (this.pendingResult != null && this.fragmentRef != null) {
                TaskFragment tmpTaskFragment = this.fragmentRef.get();
                this.notifyResult(tmpTaskFragment, this.pendingResult.request, this.pendingResult.response);
                this.pendingResult = null;
            }

        }

        private static class PendingResult2 {
            RequestBean request;
            ResponseBean response;

            public PendingResult2(RequestBean request, ResponseBean response) {
                this.request = request;
                this.response = response;
            }
        }
    }

    /**
     * Implemented by the host or set directly. It fills the request list before anything is sent,
     * and after each response it decides whether to continue.
     */
    public interface ExecuteListener {
         void onPrepareRequestParams(TaskFragment dialog, List<BaseRequestBean> requestList);

        boolean onCompleted(TaskFragment taskFragment, ResultPair resultPair);
    }

    public static class ResultPair {
        public RequestBean request;
        public ResponseBean response;

        public ResultPair(RequestBean request, ResponseBean response) {
            this.request = request;
            this.response = response;
        }
    }
}
