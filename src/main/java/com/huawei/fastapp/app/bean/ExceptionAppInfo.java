/*
 * An AppInfo that also carries an integer exception code and a message, both given to its only
 * constructor and changeable later; every other field starts at AppInfo's defaults.
 */
package com.huawei.fastapp.app.bean;

public class ExceptionAppInfo extends AppInfo {

    private String exceptionMsg;

    private int exception;

    public ExceptionAppInfo(int exp, String msg){
        this.exception = exp;
        this.exceptionMsg = msg;
    }

    public void setExceptionMsg(String exceptionMsg){
        this.exceptionMsg = exceptionMsg;
    }

    public int getException(){
        return exception;
    }

    public String getExceptionMsg(){
        return exceptionMsg;
    }

    public void setException(int exception){
        this.exception = exception;
    }
}
