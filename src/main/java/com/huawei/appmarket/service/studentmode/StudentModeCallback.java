/*
 * Declares two no-argument callbacks, one for each student mode state change.
 */
package com.huawei.appmarket.service.studentmode;

public interface StudentModeCallback {
    void onStudentModeDisabled();

    void onStudentModeEnabled();
}
