/*
 * Mutable bundle of recorder settings filled in through its setters. Every numeric setting starts
 * at -1 and format starts at "3gpp" until a setter overwrites it. Callers must treat -1
 * themselves.
 */
package com.huawei.fastapp.webapp.module.record;

public class RecordParam {
    /**
     * Duration is the only long setting; the others are int.
     */
    long duration = -1;
    int sampleRate = -1;
    int numberOfChannels = -1;
    int encodeBitRate = -1;
    String format = "3gpp";

    RecordParam() {
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    void setEncodeBitRate(int encodeBitRate) {
        this.encodeBitRate = encodeBitRate;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    void setNumberOfChannels(int numberOfChannels) {
        this.numberOfChannels = numberOfChannels;
    }

    void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public String toString() {
        // Used for logging; format is printed inside single quotes.
        return "RecordParam{"
                + "duration=" + duration
                + ", sampleRate=" + sampleRate
                + ", numberOfChannels=" + numberOfChannels
                + ", encodeBitRate=" + encodeBitRate
                + ", format='" + format + '\''
                + '}';
    }
}
