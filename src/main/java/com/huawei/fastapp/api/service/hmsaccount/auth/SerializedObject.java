/*
 * Stores one object of type T at a fixed file path using Java serialization and reads it back.
 * Each read or write opens and closes its own streams. Failures are logged and reported as a null
 * read or a false write instead of being thrown.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Read or write file
 */
public class SerializedObject<T> {
    private static final String TAG = "SerializedObject";
    /**
     * Set once by the constructor; every method reads or overwrites this same file.
     */
    private String filePath;

    public SerializedObject(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns 0 when the file does not exist, as File.lastModified does.
     */
    public long getFileLastModified() {
        File file = new File(filePath);
        return file.lastModified();
    }

    /**
     * 反序列化文件
     *
     * @return
     */
    public T read() {
        ObjectInputStream oinstream = null;
        FileInputStream fileinstream = null;
        Object object = null;
        try {
            fileinstream = new FileInputStream(filePath);
            oinstream = new ObjectInputStream(fileinstream);
            object = oinstream.readObject();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "read file error ");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "read file error ");
        } finally {
            IOUtils.closeQuietly(fileinstream);
            IOUtils.closeQuietly(oinstream);
        }
        // A missing file, corrupt data or an unknown class all yield null here. Because the cast
        // to T is unchecked, a wrongly typed stored object surfaces only when the caller uses the
        // result.
        return (T) object;
    }

    /**
     * 序列化文件
     *
     * @param object
     * @return
     */
    public boolean write(T object) {
        FileOutputStream outstream = null;
        ObjectOutputStream oos = null;
        try {
            // Opening truncates any earlier content, so each successful write replaces the stored
            // object entirely.
            outstream = new FileOutputStream(filePath);
            oos = new ObjectOutputStream(outstream);
            oos.writeObject(object);
            oos.flush();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "read file error ");
            // A non-serializable object also ends here, since NotSerializableException is an
            // IOException.
            return false;
        } finally {
            IOUtils.closeQuietly(outstream);
            IOUtils.closeQuietly(oos);
        }
        return true;
    }
}
