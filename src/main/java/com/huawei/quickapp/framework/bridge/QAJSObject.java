/*
 * Holds one value exchanged with the JavaScript engine as a type tag plus a payload, and can be
 * written to and read from an Android Parcel. The tag decides the parcel layout: NUMBER holds a
 * double, SEGMENT_ID a long, ARRAYBUFFER a count followed by length-prefixed byte arrays in extra,
 * and every other tag a string passed through SandboxUtils. The Object constructor picks the tag
 * from a Java value.
 */
package com.huawei.quickapp.framework.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.sandbox.SandboxUtils;
import com.huawei.quickapp.framework.utils.QAJsonUtils;

import java.math.BigDecimal;

public class QAJSObject implements Parcelable {
    /**
     * Parcels carrying more than this many buffers, or none, leave extra null.
     */
    private static final int MAX_ARGUMENTS = 10;
    /**
     * Cap on the total size of all buffers read from one parcel, 50 MiB.
     */
    private static final int MAX_ARRAY_BUFFER_LENGTH = 1024 * 1024 * 50;
    public static final int NUMBER = 1;
    public static final int STRING = 2;
    public static final int JSON = 3;
    public static final int WSON = 4;
    public static final int ARRAYBUFFER = 5;
    public static final int SEGMENT_ID = 6;
    /**
     * The parcel code compares literal tags: 1, 5 and 6 are NUMBER, ARRAYBUFFER and SEGMENT_ID.
     */
    public int type;
    public Object data;
    public Object[] extra;

    public static final Parcelable.Creator<QAJSObject> CREATOR
            = new Parcelable.Creator<QAJSObject>() {
        public QAJSObject createFromParcel(Parcel in) {
            return new QAJSObject(in);
        }

        public QAJSObject[] newArray(int size) {
            return new QAJSObject[size];
        }
    };

    public QAJSObject(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * dummy is ignored, so this behaves like the two-argument constructor.
     */
    public QAJSObject(int type, Object data, String dummy) {
        this.type = type;
        this.data = data;
    }

    public QAJSObject(int type, Object[] arrayBuffer) {
        this.type = type;
        this.extra = arrayBuffer;
    }

    /**
     * A null value becomes an empty STRING and an Integer 7 becomes NUMBER 7.0. A Float goes
     * through its decimal string, so 0.1f becomes 0.1 rather than 0.10000000149011612. Any other
     * object is serialized to a JSON string.
     */
    public QAJSObject(Object data) {
        if (data == null) {
            this.type = STRING;
            this.data = "";
        } else if (data instanceof Integer) {
            this.type = NUMBER;
            this.data = ((Integer) data).doubleValue();
        } else if (data instanceof Double) {
            this.type = NUMBER;
            this.data = data;
        } else if (data instanceof Float) {
            this.type = NUMBER;
            BigDecimal bigDecimal = new BigDecimal(String.valueOf((Float) data));
            this.data = bigDecimal.doubleValue();
        } else if (data instanceof String) {
            this.type = STRING;
            this.data = data;
        } else {
            this.type = JSON;
            this.data = QAJsonUtils.fromObjectToJSONString(data, true);
        }
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private QAJSObject(Parcel in) {
        this.type = in.readInt();
        if (this.type == 1) {
            this.data = in.readDouble();
        } else if (this.type == 6) {
            this.data = in.readLong();
        } else if (this.type == 5) {
            int count = in.readInt();
            if (count > 0 && count <= MAX_ARGUMENTS) {
                extra = new Object[count];
                long length = 0;
                for (int i = 0; i < count; i++) {
                    int size = in.readInt();
                    // Negative sizes count as zero. Once the running total passes the cap, each
                    // further buffer is still consumed to keep the parcel aligned but stored as
                    // null. With 40 MiB and then 20 MiB, the second slot is null.
                    length += Math.max(size, 0);
                    if (size > 0 && length > MAX_ARRAY_BUFFER_LENGTH) {
                        FastLogUtils.eF("QAJSObject", "arraybuffer exceed maximum limit.");
                        in.createByteArray();
                        extra[i] = null;
                    } else if (size > 0) {
                        byte[] bytes = new byte[size];
                        in.readByteArray(bytes);
                        extra[i] = bytes;
                    } else {
                        extra[i] = null;
                    }
                }
            }
        } else {
            this.data = SandboxUtils.fromParcelString(in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The casts need data to match the tag: Double for NUMBER, Long for SEGMENT_ID, and String for
     * every other tag except ARRAYBUFFER.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        if (this.type == 1) {
            dest.writeDouble((Double) this.data);
        } else if (this.type == 6) {
            dest.writeLong((Long) data);
        } else if (this.type == 5) {
            // A null extra is written as count 0, which the reader turns back into a null extra.
            dest.writeInt(extra == null ? 0 : extra.length);
            for (int i = 0; extra != null && i < extra.length; i++) {
                if (extra[i] == null) {
                    dest.writeInt(0);
                } else {
                    byte[] bytes = (byte[]) extra[i];
                    dest.writeInt(bytes.length);
                    if (bytes.length > 0) {
                        dest.writeByteArray(bytes);
                    }
                }
            }
        } else {
            dest.writeString(SandboxUtils.toParcelString((String) this.data));
        }
    }

    /**
     * A shallow copy: the array is new, but the byte arrays in it are shared.
     */
    public Object[] getExtraData() {
        return extra.clone();
    }
}
