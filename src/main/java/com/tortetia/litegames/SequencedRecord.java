/*
 * BaseRecord extended with a sequence number, a start time and a status code, each a plain field
 * defaulting to zero.
 */
package com.tortetia.litegames;

public class SequencedRecord extends BaseRecord {

    private int sequence;

    private long startTime;

    private int status;

    public int getSequence() {
        return sequence;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
