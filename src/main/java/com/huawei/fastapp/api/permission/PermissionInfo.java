package com.huawei.fastapp.api.permission;

/**
 * To keep information of permission state.
 *
 */
public class PermissionInfo {
    /**
     * Package name
     */
    private String packageName;
    /**
     * The name of permission
     */
    private String name;

    /**
     * The request result of permission
     */
    private int requestResult;

    /**
     * Sets the name of permission.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the package name.
     * @return packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Gets the name of permission
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the package name.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Sets the request result.
     */
    public void setRequestResult(int requestResult) {
        this.requestResult = requestResult;
    }

    /**
     * Gets the request result.
     * @return requestResult
     */
    public int getRequestResult() {
        return requestResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!(o instanceof PermissionInfo)) {
            return false;
        }
        PermissionInfo info = (PermissionInfo) o;
        // Equal only when requestResult matches and both packageName and name are non-null and
        // equal. So two distinct instances with a null packageName or name never compare equal.
        return requestResult != info.requestResult ?
                false : packageName != null && packageName.equals(info.packageName) && null != name && name.equals(info.name);
    }

    @Override
    public int hashCode() {
        // Combines packageName, name and requestResult with the usual multiplier of 31, and a null
        // field hashes as 0.
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + requestResult;
        return result;
    }

    @Override
    public String toString() {
        // requestResult is left out of the text.
        return "PermissionInfo{" +
                "packageName='" + packageName + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
