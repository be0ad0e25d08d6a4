/*
 * Measures the device's client IP as the store server sees it, checks whether that request
 * succeeded, and writes both results to the diagnoser log. The constructor starts a monitor task
 * that waits on a one-count latch. run sends the request with this object as callback, and
 * notifyResult fills the shared result fields and releases the latch. The monitor then logs the IP
 * and business results and reports the outcome under two task ids, or records a timeout after 19
 * seconds.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.deviceip;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.netdiagnosekit.impl.Diagnoser;
import com.huawei.appgallery.netdiagnosekit.tasks.AbsDiagnoseTask;
import com.tortetia.litegames.DiagnoseUtils;
import com.huawei.appgallery.netdiagnosekit.NetDiagnoseKitLog;
import com.huawei.appgallery.foundation.store.ServerAgent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

/**
 * 设备IP地址检测
 */
public class DeviceIpTask extends AbsDiagnoseTask implements IServerCallBack {
    private static final String TAG = "DeviceIPTask";

    private static final String ERROR_VALUE = "error";
    private static final String TIMEOUT_VALUE = "timeout";
    private static final String SUCCESS_MESSAGE = "connect store server succeed";
    private static final String FAILURE_MESSAGE = "connect store server failed";
    private static final String TIMEOUT_MESSAGE = "connect store server timeout";

    private String clientIp;
    private String resultMessage;

    /**
     * These defaults stay in the log when no usable response arrives: a null response or a timeout
     * prints retCode 0, responseCode 0 and httpStatusCode -1.
     */
    private int responseCode = 0;
    private int rtnCode = 0;
    private int httpStatusCode = -1;

    // 任务同步操作
    private CountDownLatch latch = new CountDownLatch(1);
    /**
     * Set only for a DeviceIPResBean whose response and rtn codes are both 0. The monitor reads it
     * to choose result 2 or 1.
     */
    private boolean ipFetched;

    /**
     * The timeout monitor starts here, so the 19-second wait counts from construction, not from
     * run().
     */
    public DeviceIpTask(Diagnoser diagnoser) {
        super(diagnoser, TAG);
        startTimeoutMonitor();
    }

    // 打印业务测试结果
    private void logBusinessResult() {
        String changeRow = DiagnoseUtils.LINE_SEPARATOR;
        // Produces one bracketed line per value, e.g. [business]:[connect store server failed]
        // then [retCode]:[0], each ended by the line separator.
        StringBuilder result = new StringBuilder(
                "Business Test").append(changeRow).append("[business]:[").append(resultMessage).append("]")
                .append(changeRow).append("[retCode]:[").append(rtnCode).append("]")
                .append(changeRow).append("[httpStatusCode]:[").append(httpStatusCode).append("]")
                .append(changeRow).append("[responseCode]:[").append(responseCode).append("]")
                .append(changeRow);
        diagnoser.appendLog(result.toString());
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        // do nothing
    }

    // 打印IP测试结果
    private void logDeviceIp() {
        String changeRow = DiagnoseUtils.LINE_SEPARATOR;
        StringBuilder result = new StringBuilder(
                "Device IP Test").append(changeRow).append("[deviceIp]:[").append(clientIp).append("]")
                .append(changeRow);
        diagnoser.appendLog(result.toString());
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // A reply that is not a DeviceIPResBean, or one with a nonzero code, yields clientIp
        // "error" and the failure message, but its codes are still recorded below.
        if (responseBean != null) {
            if (responseBean instanceof DeviceIPResBean
                    && responseBean.getResponseCode() == 0
                    && responseBean.getRtnCode_() == 0) {
                clientIp = ((DeviceIPResBean) responseBean).getClientIp_();
                resultMessage = SUCCESS_MESSAGE;
                ipFetched = true;
            } else {
                NetDiagnoseKitLog.LOG.i(TAG, "store rtnCode = " + responseBean.getRtnCode_());
                clientIp = ERROR_VALUE;
                resultMessage = FAILURE_MESSAGE;
            }
            responseCode = responseBean.getResponseCode();
            rtnCode = responseBean.getRtnCode_();
            httpStatusCode = responseBean.getHttpStatusCode();
        } else {
            NetDiagnoseKitLog.LOG.i(TAG, "response is null");
            clientIp = ERROR_VALUE;
            resultMessage = FAILURE_MESSAGE;
        }

        // Reached on every path, so any callback releases the monitor before its 19-second limit.
        latch.countDown();
    }

    /**
     * Registers DeviceIPResBean as the response type for client.networkCheck before sending, so
     * the reply is parsed into the bean that notifyResult checks for. The request carries the
     * current time in milliseconds as its ts value.
     */
    @Override
    public void run() {
        // 注册请求
        ServerReqRegister.registerResponse("client.networkCheck", DeviceIPResBean.class);

        // 向应用市场发起查询请求
        BaseRequestBean baseRequestBean = new DeviceIPRequest();
        baseRequestBean.setTs_(String.valueOf(System.currentTimeMillis()));
        ServerAgent.invokeServer(baseRequestBean, this);
    }

    private void startTimeoutMonitor() {
        Diagnoser.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns false if notifyResult has not counted down within 19000 ms.
                    boolean awaitSuccess = latch.await(19000L, TimeUnit.MILLISECONDS);

                    // 2 表示成功，1 表示失败
                    int result = ipFetched ? 2 : 1;
                    if (!awaitSuccess) { // 超时没有拿到任何结果，记录超时，console信息
                        NetDiagnoseKitLog.LOG.i(TAG, "DeviceIPTask interrupted");
                        clientIp = TIMEOUT_VALUE;
                        resultMessage = TIMEOUT_MESSAGE;
                        result = 1;
                    }

                    // 打印测试结果
                    logDeviceIp();
                    // 打印业务结果
                    logBusinessResult();

                    // 更新任务状态
                    diagnoser.onTaskResult(-101, result);
                    // Both ids get the same result, which is 2 only when the IP was fetched in
                    // time.
                    diagnoser.onTaskResult(-105, result);
                } catch (InterruptedException e) {
                    // On interruption no log is written and both ids are reported as failure (1).
                    diagnoser.onTaskResult(-101, 1);
                    diagnoser.onTaskResult(-105, 1);
                    NetDiagnoseKitLog.LOG.i(TAG, "timeout monitor interrupted, all tasks finished ahead of limit");
                }
            }
        });
    }

}
