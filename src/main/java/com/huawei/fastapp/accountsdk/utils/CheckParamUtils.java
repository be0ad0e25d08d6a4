package com.huawei.fastapp.accountsdk.utils;

import com.huawei.fastapp.accountsdk.bi.AccountBiDelegate;
import com.huawei.fastapp.accountsdk.bi.AccountBiReporterBean;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * - 描述：利用此类对业务代码中的变量提前进行非空和容错性检测
 * - 注意：所有非空业务检测都将返回true（null），而业务正常流程将返回false
 */

public class CheckParamUtils {

    private static final String TAG = "CheckParamUtils";

    /**
     * 对参数进行非空检测
     *
     * @param param        需要进行非空检测的变量，对此进行非空判断
     * @param event      判断针对的接口，用于日志输出和桌面端埋点
     * @param paramName  变量名称，用于日志输出判断的类型依据
     * @param needReport 控制是否进行桌面端埋点的开关；true表示结果会进行桌面端埋点，false则不需要进行桌面端的埋点
     * @return 进行非空判断的返回值，会在进行了日志输出之后返回，true表示为param为空，false表示不为空
     */
    public static boolean checkNullParam(Object param, String event, String paramName, boolean needReport) {
        //判断非空变量是否合理
        if (param == null) {
            String resultLog = "param is null, event is " + event + ", paramName is " + paramName;
            //输出日志对传参进行记录
            FastLogUtils.eF(TAG, resultLog);
            // Logging always happens; reporting happens only when asked. Null and empty checks
            // report the same code, 90002.
            if (needReport) {
                //桌面端方法调用时实际的埋点
                AccountBiDelegate.report(null, new AccountBiReporterBean(event, 90002, resultLog, System.currentTimeMillis()));
            }
            // Returns true to mean "stop": the check failed and has already been logged. Callers
            // continue only on false.
            return true;
        }
        return false;
    }

    /**
     * 专门对接口中的ArrayList参数进行提前判断
     * @param param ArrayList类型的参数，要对其探空检测
     * @param event 判断针对的接口，用于日志输出和桌面端埋点
     * @param paramName 变量名称，用于日志输出
     * @param needReport 是否进行桌面端埋点
     * @return true表示param为空或无元素，false表示不为空
     */
    public static boolean checkEmptyParam(ArrayList<String> param , String event, String paramName, boolean needReport) {
        //判断非空变量是否合理
        if (isNullOrEmpty(param)) {
            String resultLog = "param is null or empty, event is " + event + ", paramName is " + paramName;
            //输出日志对传参进行记录
            FastLogUtils.eF(TAG, resultLog);
            // Only the message text tells this empty-list report apart from the null report, since
            // both use code 90002.
            if (needReport) {
                //桌面端方法调用时实际的埋点
                AccountBiDelegate.report(null, new AccountBiReporterBean(event, 90002, resultLog, System.currentTimeMillis()));
            }
            return true;
        }
        return false;
    }

    /**
     * 判断传入的容器是否为空，包括判空操作
     * @param clt 泛型容器
     * @param <T> 泛型T
     * @return true为空，false为不为空
     */
    public static <T> boolean isNullOrEmpty(Collection<T> clt) {
        // A null collection counts as empty, so callers need no separate null check first.
        if (clt == null) {
            return true;
        }
        return clt.isEmpty();
    }
}
