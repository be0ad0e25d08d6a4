/*
 * Unchecked exception for framework errors, carrying only a message.
 */
package com.huawei.quickapp.framework.common;

/**
 * QARuntimeException
 */
public class QARuntimeException extends RuntimeException {

    private static final long serialVersionUID = 5732315311747521491L;

    /**
     * 构造方法
     *
     * @param msg msg
     */
    public QARuntimeException(String msg) {
        super(msg);
    }
}
