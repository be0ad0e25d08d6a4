/*
 * Stores one object of type T in a file at a fixed path using standard Java serialization. read
 * and write report failure through null or false instead of throwing, and the file's modification
 * time can also be queried.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IoUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SerializedObject
 */
public class SerializedObject<T> {
    private static final String TAG = "SerializedObject";
    private String filePath;

    public SerializedObject(String filePath) {
        this.filePath = filePath;
    }

    /**
     * File.lastModified returns 0 when the file does not exist or an I/O error occurs, so callers
     * see 0 before the first write.
     */
    public long getFileLastModified() {
        File file =  new File(filePath);
        return file.lastModified();
    }

    /**
     * read data by filePath.
     *
     * @return T
     */
    public T read() {
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(filePath);
            in = new ObjectInputStream(fis);
            // The cast is unchecked: a stored object of another type is returned as is and only
            // fails where the caller uses it as T.
            T data = (T) in.readObject();

            return data;
        } catch (IOException e) {
            FastLogUtils.e(TAG, "read file error ");
        } catch (Exception ex) {
            FastLogUtils.e(TAG, "read file error ");
        } finally {
            IoUtils2.closeQuietly(fis);
            IoUtils2.closeQuietly(in);
        }
        return null;
    }

    /**
     * write data to filePath.
     *
     * @param data data
     * @return boolean
     */
    public boolean write(T data) {
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates any existing file, so a write replaces the previous
            // object; a non-serializable value raises an IOException and yields false.
            fos = new FileOutputStream(filePath);
            out = new ObjectOutputStream(fos);
            out.writeObject(data);
            out.flush();
            return true;
        } catch (IOException e) {
            FastLogUtils.e(TAG, "read file error ");
        } finally {
            IoUtils2.closeQuietly(fos);
            IoUtils2.closeQuietly(out);
        }
        return false;
    }

}
