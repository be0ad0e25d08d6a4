/*
 * A value object holding a package name, a permission name and an int type, compared by all three
 * fields.
 */
package com.huawei.fastapp.api.permission;

/**
 * Permission information
 *
 */
public class PermissionInfo2 {
    private String packageName;

    private String name;

    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Two objects are equal only when they have exactly the same class, the same type, equal
     * non-null package names and equal non-null names. A null packageName or name therefore makes
     * an object unequal to every other object, though it still equals itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PermissionInfo2.class != obj.getClass()) {
            return false;
        }

        if (!(obj instanceof PermissionInfo2)) {
            return false;
        }
        PermissionInfo2 permissionInfo = (PermissionInfo2) obj;

        if (type != permissionInfo.type) {
            return false;
        }

        if (packageName != null && packageName.equals(permissionInfo.packageName)) {
            if (name == null) {
                return false;
            }
            return name.equals(permissionInfo.name);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination, with 0 standing in for each null field, so
        // equal objects always hash alike.
        int result = (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return 31 * result + type;
    }

    @Override
    public String toString() {
        // The type field is left out of this text.
        return "PermissionInfo{" + "packageName='" + packageName + '\'' + ", name='" + name + '\'' + '}';
    }
}
