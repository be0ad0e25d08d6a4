/*
 * Name and value pair in which the name must be non-null and the value may be null. Equality
 * compares names exactly, so case matters, and values null-safely. hashCode mixes both through
 * HashUtils, so equal pairs hash alike.
 */
package com.cocos.loopj.android.http;

public class NameValuePair implements Cloneable {

    private final String name;

    private final String value;

    public NameValuePair(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean equals(Object object) {
        boolean isEqual = false;
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (object instanceof NameValuePair) {
            NameValuePair other = (NameValuePair) object;
            if (this.name.equals(other.name) && HashUtils.equal(this.value, other.value)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    public int hashCode() {
        // The result is (17*37 + name.hashCode())*37 + value hash, where a null value contributes
        // 0.
        return HashUtils.hashObject(HashUtils.hashObject(17, this.name), value);
    }

    public String toString() {
        // 名字的长度
        int nameLength = this.name.length();
        // 判断值是否为空
        if (this.value != null) {
            // The +1 reserves room for "=". For example, "a" and "bc" give capacity 4 and the
            // output "a=bc", while a null value gives just the name with no "=".
            nameLength += this.value.length() + 1;
        }
        // 构造器保证了初始字符容量大小
        StringBuilder stringBuilder = new StringBuilder(nameLength);
        stringBuilder.append(this.name);
        if (this.value != null) {
            stringBuilder.append("=");
            stringBuilder.append(this.value);
        }
        return stringBuilder.toString();
    }
}
