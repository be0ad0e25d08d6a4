/*
 * Holds a permission request's outcome: a request code and three arrays of permission names, grant
 * results and custom-tip flags. Each array is copied on the way in and out, so callers never share
 * storage with the object; a null array is stored as null but read back as empty.
 */
package com.tortetia.litegames;

import java.util.Arrays;

public class PermissionResult2 {
    private int requestCode;
    private String[] permissions;
    private int[] grantResults;
    private boolean[] shouldShowCustomTips;

    /**
     * E.g. after setGrantResults(null) this returns a new array of length 0, so callers need no
     * null check.
     */
    public int[] getGrantResults() {
        int[] grantResults = this.grantResults;
        return grantResults == null ? new int[0] : grantResults.clone();
    }

    public String[] getPermissions() {
        String[] permissions = this.permissions;
        return permissions == null ? new String[0] : permissions.clone();
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public boolean[] getShouldShowCustomTips() {
        boolean[] shouldShowCustomTips = this.shouldShowCustomTips;
        return shouldShowCustomTips == null ? new boolean[0] : shouldShowCustomTips.clone();
    }

    public void setGrantResults(int[] grantResults) {
        this.grantResults = grantResults == null ? null : grantResults.clone();
    }

    public void setPermissions(String[] permissions) {
        // clone copies the array only; the String elements are shared, and strings are immutable.
        this.permissions = permissions == null ? null : permissions.clone();
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setShouldShowCustomTips(boolean[] shouldShowCustomTips) {
        this.shouldShowCustomTips = shouldShowCustomTips == null ? null : shouldShowCustomTips.clone();
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null field as "null", unlike the getters, which give empty
        // arrays.
        return "PermissionInfoRestult{requestCode=" + this.requestCode + ", permissions=" + Arrays.toString(this.permissions) + ", grantResults=" + Arrays.toString(this.grantResults) + ", shouldShowCustomTips=" + Arrays.toString(this.shouldShowCustomTips) + '}';
    }
}
