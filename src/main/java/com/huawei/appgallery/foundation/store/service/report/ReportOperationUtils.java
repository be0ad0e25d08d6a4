/*
 * Reports user operations to the server off the calling thread. Each overload queues a block on
 * the global concurrent dispatch queue. That block builds an OperReportRequest from the arguments
 * and sends it through ServerAgent with a null callback, so callers get neither a result nor an
 * error.
 */
package com.huawei.appgallery.foundation.store.service.report;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;

public class ReportOperationUtils {
    public static final String ACTIVITY_OPEN_APP_OPER = "17";
    public static final String AUTO_COMPLETE_SEARCH_OPER = "12";
    public static final String CLICK_ENTRANCE_OPER = "16";
    public static final String CREATE_SHORTCUT_OPER = "19";
    public static final String DEEPLINK_OPER = "6";
    public static final String DETAIL_COMMENT_OPER = "2";
    private static final String ENTER_GAME = "3";
    public static final String ESSENTIAL_APP_OPER = "14";
    public static final String FAST_APP = "5";
    public static final String GOOGLE_APP = "4";
    public static final String HOT_WORD_SEARCH_OPER = "13";
    public static final String LOGIN_OPER = "9";
    public static final String OPEN_APP_OPER = "7";
    public static final String RATATOR_SEARCH_OPER = "11";
    public static final String SHARE_OPER = "8";
    public static final String TAB_OPER = "1";
    public static final String VIDEO_PLAY_OPER = "10";
    public static final String WAP_EXIT_OPER = "18";

    /**
     * Returns at once. The request is built inside the block, so it is created on a dispatch
     * thread; the parameters are final so the anonymous block can capture them.
     */
    public static void reportOperation(final String oper, final String uri, final int serviceType) {
        DispatchQueue.GLOBAL.async(DispatchQoS.CONCURRENT, new DispatchBlock() {
            @Override
            public void run() {
                ServerAgent.invokeServer(OperReportRequest.newInstance(oper, uri, serviceType), null);
            }
        });
    }

    /**
     * Works like the three-argument form but also passes needReportOaid to
     * OperReportRequest.newInstance, which decides what it means.
     */
    public static void reportOperation(final String oper, final String uri, final int serviceType,
            final int needReportOaid) {
        DispatchQueue.GLOBAL.async(DispatchQoS.CONCURRENT, new DispatchBlock() {
            @Override
            public void run() {
                ServerAgent.invokeServer(OperReportRequest.newInstance(oper, uri, serviceType, needReportOaid), null);
            }
        });
    }
}
