package com.huawei.quickapp.framework.common;

/**
 * QAException, the checked failure of registering components and modules
 */
public class QAException extends Exception {

    /**
     * Fixed so serialized instances remain compatible when the class changes.
     */
    private static final long serialVersionUID = -1068186352410478711L;

    /**
     * 构造方法
     *
     * @param msg msg
     */
    public QAException(String msg) {
        super(msg);
    }
}
