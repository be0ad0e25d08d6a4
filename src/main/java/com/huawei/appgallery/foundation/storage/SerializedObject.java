/*
 * Stores one object of type T in a single file using Java serialization. write replaces the file
 * contents with the serialized object and reports success as a boolean, while read deserializes it
 * back and returns null on any failure. getFileLastModified reports the file's modification time.
 * Both read and write catch every Exception and only log it.
 */
package com.huawei.appgallery.foundation.storage;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializedObject<T> {

    private static final String TAG = "SerializedObject";

    private String filePath;

    public SerializedObject(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Used only in write's failure logs, so a null object still gives a readable message instead
     * of a NullPointerException.
     */
    private String getObjClass(Object object) {
        String className;
        if (object != null) {
            className = object.getClass().toString();
        } else {
            className = "null";
        }
        return className;
    }

    public long getFileLastModified() {
        // Per java.io.File, this returns 0 when the file does not exist or cannot be read, so 0
        // also covers the case where nothing was written yet.
        File file = new File(this.filePath);
        return file.lastModified();
    }

    @SuppressWarnings("unchecked")
    public T read() {
      
        FileInputStream in = null;
        ObjectInputStream ois = null;

        T t = null;
        try {
           
            in = new FileInputStream(this.filePath);
            ois = new ObjectInputStream(in);
            Object readObject = ois.readObject();
            if (HiAppLog.isDebug() && readObject != null) {
                HiAppLog.d(TAG, "read type " + readObject.getClass() + " from disk sucessfully.");
            }
            // The cast is unchecked through erasure, so a file holding another type is returned as
            // T without error here, and a ClassCastException appears only where the caller uses
            // it.
            t = (T) readObject;
        } catch (FileNotFoundException ex) {
            HiAppLog.e(TAG, "read file FileNotFoundException");
        } catch (ClassNotFoundException ex) {
            HiAppLog.e(TAG, "read file ClassNotFoundException" + ex.getMessage());
        } catch (IOException ex) {
            HiAppLog.e(TAG, "read file IOException" + ex.getMessage());
        } catch (IllegalArgumentException ex) {
            HiAppLog.e(TAG, "read file IllegalArgumentException" + ex.getMessage());
        } catch (Exception ex) {
            HiAppLog.e(TAG, "read file Exception: " + ex.toString());
        } finally {
            // Closes the wrapper first, then the underlying stream. in is closed separately
            // because ois stays null when the ObjectInputStream constructor throws.
            FileUtil.close(ois);
            FileUtil.close(in);
        }
        return t;
    }

    /**
     * Opening the file truncates it, and the result is true once the object is written and
     * flushed. A failure part way can leave a partial file, and a later read then returns null for
     * it.
     */
    public boolean write(T t) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream oos = null;
        boolean ret = false;
        try {
            fileOutputStream = new FileOutputStream(this.filePath);
            oos = new ObjectOutputStream(fileOutputStream);
            oos.writeObject(t);
            oos.flush();
            // Set only after flush, so a failure while writing or flushing leaves the result
            // false.
            ret = true;

            if (HiAppLog.isDebug() && (t != null)) {
                HiAppLog.d(TAG, "write type " + t.getClass() + " to disk sucessfully.");
            }
        } catch (FileNotFoundException ex) {
            HiAppLog.e(TAG, "write file FileNotFoundException, " + getObjClass(t));
        } catch (IllegalArgumentException ex) {
            HiAppLog.e(TAG, "write file IllegalArgumentException, " + getObjClass(t));
        } catch (IOException ex) {
            HiAppLog.e(TAG, "write file IOException, " + getObjClass(t));
        } catch (Exception e) {
            HiAppLog.e(TAG, "write file Exception, " + getObjClass(t));
        } finally {
            FileUtil.close(oos);
            FileUtil.close(fileOutputStream);
        }
        return ret;
    }
}
