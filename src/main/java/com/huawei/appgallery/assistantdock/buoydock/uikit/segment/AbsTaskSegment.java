/*
 * Runs a chain of server requests for a segment, one at a time. execute builds a fresh queue, lets
 * the listener fill it, and sends the entry at currReqIndex through invokeGameServer with a
 * ReqCallback. The callback passes each result to onCompleted: true advances the index and sends
 * the next entry, false resets the index to 0. requestQueue, currReqIndex and gameServerTask are
 * shared between execute, the callback and onDestroy, which cancels the pending task while
 * cancleTask is true.
 */
package com.huawei.appgallery.assistantdock.buoydock.uikit.segment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.serverreqkit.api.task.ServerTask;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * AbsTaskSegment
 */
public abstract class AbsTaskSegment extends BaseSegment
{
    
    private static final String TAG = "AbsTaskSegment";
    
    /**
     * Not assigned here; BaseListSegment builds it in onCreate.
     */
    protected String segmentId;
    
    /**
     * Latest task sent; it is what cancelGameServerTask cancels.
     */
    private ServerTask gameServerTask;
    
    /**
     * Null until the first execute, then replaced by a new list on every execute.
     */
    private List<BaseRequestBean> requestQueue;
    
    private boolean cancleTask = true;
    
    /**
     * Position of the request in flight; execute starts from it and does not reset it.
     */
    private int currReqIndex = 0;

    /**
     * When true, onCreate skips execute because the data is already loaded.
     */
    protected boolean isDataReady = false;
    
    /**
     * ReqCallback
     */
    public static class ReqCallback implements IServerCallBack
    {
        
        /**
         * Weak, so a pending request does not keep the segment reachable; a collected segment
         * makes the result be logged and dropped.
         */
        public WeakReference<AbsTaskSegment> segmentRef;
        
        public ReqCallback(AbsTaskSegment segment)
        {
            
            this.segmentRef = new WeakReference<AbsTaskSegment>(segment);
        }
        
        @Override
        public void notifyResult(RequestBean reqBean, ResponseBean respBean)
        {
            AbsTaskSegment taskSegment = segmentRef.get();
            if (taskSegment == null)
            {
                HiAppLog.e(TAG, "ReqCallback, taskSegment == null");
                return;
            }
            // Example with a queue of two: true after the first sets the index to 1 and sends the
            // second; true again sets it to 2, which is not below the size 2, so the chain stops
            // with the index left at 2.
            if (taskSegment.onCompleted(taskSegment, new Response(reqBean, respBean)))
            {
                // 当完成前一个Request之后，如果成功的话，判断队列是否有下一个Request；失败时重置index
                taskSegment.setCurrReqIndex(taskSegment.getCurrReqIndex() + 1);
                // 执行下一条请求
                if (taskSegment.getRequestQueue()
                        .size() > taskSegment.getCurrReqIndex())
                {
                    // Later requests go straight to ServerAgent.invokeServer with this same
                    // callback, not through invokeGameServer, and get no setServiceType_(4).
                    taskSegment.setGameServerTask(ServerAgent.invokeServer(
                            taskSegment.getRequestQueue()
                                    .get(taskSegment.getCurrReqIndex()),
                            this));
                }
            }
            else
            {
                taskSegment.setCurrReqIndex(0);
            }
        }
        
        @Override
        public void prePostResult(RequestBean reqBean, ResponseBean respBean)
        {
            // do nothing here
        }
    }
    
    protected abstract int getLayoutId();
    
    /**
     * onPrepareRequestParams, 首次初始化分页请求的参数
     */
    public void onPrepareRequestParams(AbsTaskSegment taskSegment,
            List<BaseRequestBean> list)
    {
        if (mExcuteListener != null)
        {
            mExcuteListener.onPrepareRequestParams(taskSegment, list);
        }
    }
    
    /**
     * onCompleted, 请求回调
     */
    public boolean onCompleted(AbsTaskSegment taskSegment, Response response)
    {
        if (mExcuteListener != null)
        {
            return mExcuteListener.onCompleted(taskSegment, response);
        }
        return false;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        if (!isDataReady)
        {
            // 如果数据没有预加载
            execute();
        }
    }
    
    @Override
    public void onDestroy()
    {
        if (isCancleTask())
        {
            cancelGameServerTask();
        }
    }
    
    protected void execute()
    {
        // A new list each time, so entries from an earlier run are dropped before the listener
        // adds its own.
        setRequestQueue(new ArrayList<BaseRequestBean>());
        onPrepareRequestParams(this, getRequestQueue());
        // 默认只执行第一个请求，其它的请求页面根据需求增减
        if (getRequestQueue().size() > getCurrReqIndex())
        {
            BaseRequestBean reqBean = getRequestQueue().get(getCurrReqIndex());
            reqBean.setServiceType_(4);
            // 发送服务器请求
            setGameServerTask(invokeGameServer(reqBean, new ReqCallback(this)));
        }
    }
    
    /**
     * Response
     */
    public static class Response
    {
        public RequestBean request;
        
        public ResponseBean response;
        
        public Response(RequestBean request, ResponseBean response)
        {
            this.request = request;
            this.response = response;
        }
    }
    
    public void cancelGameServerTask()
    {
        if (null != getGameServerTask())
        {
            // Passing true asks the task to stop even if it is already running; a null task is
            // skipped.
            getGameServerTask().cancelTask(true);
        }
    }
    
    public ServerTask getGameServerTask()
    {
        return gameServerTask;
    }
    
    /**
     * Supplies the requests before a run and judges each result; the boolean from onCompleted
     * drives whether the chain moves on.
     */
    public interface OnExcuteListener
    {
        /**
         * onPrepareRequestParams
         */
        void onPrepareRequestParams(AbsTaskSegment taskSegment,
                List<BaseRequestBean> list);
        
        /**
         * onCompleted
         */
        boolean onCompleted(AbsTaskSegment taskSegment, Response response);
    }
    
    public List<BaseRequestBean> getRequestQueue()
    {
        return requestQueue;
    }
    
    public void setGameServerTask(ServerTask gameServerTask)
    {
        this.gameServerTask = gameServerTask;
    }
    
    public void setRequestQueue(List<BaseRequestBean> requestQueue)
    {
        this.requestQueue = requestQueue;
    }
    
    public boolean isCancleTask()
    {
        return cancleTask;
    }
    
    public void setCancleTask(boolean cancleTask)
    {
        this.cancleTask = cancleTask;
    }
    
    public int getCurrReqIndex()
    {
        return currReqIndex;
    }
    
    public void setCurrReqIndex(int currReqIndex)
    {
        this.currReqIndex = currReqIndex;
    }
    
    public boolean isDataReady()
    {
        return isDataReady;
    }
    
    public void setDataReady(boolean dataReady)
    {
        isDataReady = dataReady;
    }

    private OnExcuteListener mExcuteListener;
    
    public void setExcuteListener(OnExcuteListener listener)
    {
        this.mExcuteListener = listener;
    }
    
    /**
     * invokeGameServer
     */
    protected ServerTask invokeGameServer(BaseRequestBean request,
            IServerCallBack callback)
    {
        // Every first request of a run goes through here; subclasses may override it to send it
        // another way.
        return ServerAgent.invokeServerForList(request, callback);
    }
}
