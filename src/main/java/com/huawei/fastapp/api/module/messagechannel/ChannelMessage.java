/*
 * Carries one channel message: an int code, a payload that is a String or a byte array, and an
 * optional list of file descriptors. It converts the message to and from a Bundle under the keys
 * code, data and streams. fromBundle copies only the keys that are present, so missing ones keep
 * their defaults (code 0, null data and streams). toBundle always writes the code, writes data
 * only for a String or a byte array, and copies the streams list.
 */
package com.huawei.fastapp.api.module.messagechannel;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * encapsulate the message data.
 *
 */
public class ChannelMessage {
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";
    public static final String KEY_STREAMS = "streams";
    private static final String TAG = "ChannelMessage";
    public int code;
    public List<ParcelFileDescriptor> streams;
    private Object data;

    public ChannelMessage() {

    }

    public static ChannelMessage fromBundle(Bundle args) {
        if (args == null) {
            return null;
        }
        final ChannelMessage message = new ChannelMessage();
        if (args.containsKey(KEY_CODE)) {
            message.code = args.getInt(KEY_CODE);
        }
        if (args.containsKey(KEY_DATA)) {
            // The data value is read untyped, so whatever type the sender stored is kept; toBundle
            // later drops types other than String and byte array.
            message.data = args.get(KEY_DATA);
        }
        if (args.containsKey(KEY_STREAMS)) {
            try {
                // If reading the list fails, the error is logged, streams stays null and the rest
                // of the message is still returned.
                message.streams = args.getParcelableArrayList(KEY_STREAMS);
            } catch (Exception ex) {
                FastLogUtils.e(TAG, "get value from intent exception");
            }
        }
        return message;
    }

    /**
     * get code.
     *
     * @return int
     */
    public int getCode() {
        return code;
    }

    /**
     * size of data.
     */
    public int getDataSize() {
        int length = 0;
        if (data instanceof String) {
            // Counts two bytes per char: "hello" gives 10, a 10-byte array gives 10, and any other
            // type or null gives 0.
            length = ((String) data).length() * 2;
        } else if (data instanceof byte[]) {
            length = ((byte[]) data).length;
        }
        return length;
    }

    /**
     * set the code.
     *
     * @param code int
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * set the data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * get data
     *
     * @return Object
     */
    public Object getData() {
        return data;
    }

    /**
     * set byte data.
     *
     * @param bytes byte[]
     */
    public void setBytes(byte[] bytes) {
        data = bytes;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CODE, code);
        if (data instanceof byte[]) {
            bundle.putByteArray(KEY_DATA, (byte[]) data);
        } else if (data instanceof String) {
            bundle.putString(KEY_DATA, String.valueOf(data));
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        if (streams != null) {
            // Copied into a new ArrayList because putParcelableArrayList takes an ArrayList, not
            // any List.
            bundle.putParcelableArrayList(KEY_STREAMS, new ArrayList<>(streams));
        }
        return bundle;
    }

    /**
     * copy constructor, the streams list is shared, not copied.
     *
     * @param msg ChannelMessage
     */
    public ChannelMessage(ChannelMessage msg) {
        // msg must not be null; code and data are copied by value or reference.
        this.code = msg.getCode();
        this.data = msg.getData();
        this.streams = msg.streams;
    }
}
