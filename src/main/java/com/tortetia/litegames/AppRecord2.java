/*
 * Serializable record of one app entry: an id and package name set at construction, a label,
 * status and progress changed through setters, and type and hidden fixed by the constructor to 2
 * and false.
 */
package com.tortetia.litegames;

import java.io.Serializable;

public class AppRecord2 implements Serializable {
    private long id = -1;
    private String packageName;
    private String label;
    private int status;
    private int progress;
    private int type;
    private boolean pinned = false;
    private boolean hidden;

    /**
     * Fixed so that previously serialized records still deserialize while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 6683903679939371593L;

    public AppRecord2(long incId, String pkg) {
        this.id = incId;
        this.packageName = pkg;
        type = 2;
        hidden = false;
    }

    public int getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProgress() {
        return progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
