/*
 * Holds the string constants used with the rule engine: the status values its result can report,
 * such as self pull, H5 component pull or the user-state jumps, and the interface return codes.
 * Callers compare strings against these with equals.
 */
package com.huawei.fastapp.ruleengine.bean;

/**
 * 联盟返回参数常量定义，包含判官返回参数和接口返回参数
 */
public class RuleEngineConstants {
    /**
     * 判官接口返回状态-自我拉起
     */
    public static final String JUMP_SELF_PULL = "jumpSelfPull";

    /**
     * 判官接口返回状态-H5组件拉起
     */
    public static final String H5_COMPONENT_PULL = "h5ComponentPull";
    /**
     * 判官接口返回状态-继续驳回
     */
    public static final String CONTINUE_TO_REJECT = "continueToReject";
    /**
     * 判官接口返回状态-跳转用户态-全局弹窗
     */
    public static final String JUMP_USER_GLOBAL = "jumpUserGlobal";
    /**
     * 判官接口返回状态-跳转用户态-驳回拉起
     */
    public static final String JUMP_USER_REJECT = "jumpUserReject";
    /**
     * 判官接口返回状态-快速退出对驳回状态
     */
    public static final String QUICK_EXIT_TO_REJECT = "quickExitToReject";

    /**
     * 判官接口返回状态-单应用弹窗
     */
    public static final String JUMP_USER_SINGLE = "jumpUserSingle";

    /**
     * 接口返回码
     */
    public static final String CODE_0 = "0";

    /**
     * Further interface return codes, compared as strings in the same way as CODE_0.
     */
    public static final String CODE_1 = "1";

    public static final String CODE_2 = "2";

}
