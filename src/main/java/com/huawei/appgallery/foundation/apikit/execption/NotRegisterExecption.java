/*
 * Unchecked exception that only passes a message string to RuntimeException.
 */
package com.huawei.appgallery.foundation.apikit.execption;

public class NotRegisterExecption extends RuntimeException {
    public NotRegisterExecption(String message) {
        super(message);
    }
}
