/*
 * Mutable pair of a numeric result code and its message text.
 */
package com.tortetia.litegames;

public class ResultCodeMessage {
    public int code;
    public String message;

    public ResultCodeMessage(int code, String message){
        this.code=code;
        this.message=message;
    }
}
