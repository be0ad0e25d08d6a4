/*
 * Saves one object of type T to a fixed file path with Java serialization and reads it back.
 * readObject and writeObject each open their own streams, log any failure by exception type
 * instead of throwing, and close the streams in finally. Callers therefore see failure only as a
 * null result or a false return. T and everything it references must be Serializable, otherwise
 * the write fails and returns false. getLastModified reports the file's timestamp without reading
 * it.
 */
package com.tortetia.litegames;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializedObjectFile<T>
{
    private String filePath;
    
    public SerializedObjectFile(String paramString)
    {
        this.filePath = paramString;
    }
    
    /**
     * Names the class for error logs without dereferencing a null argument.
     */
    private String describeType(Object paramObject)
    {
        if (paramObject != null) {
            return paramObject
                    .getClass()
                    .toString();
        }
        return "null";
    }
    
    public long getLastModified()
    {
        // File.lastModified returns 0 when the file is missing or unreadable.
        return new File(this.filePath).lastModified();
    }
    
    public T readObject()
    {
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        // Stays null unless deserialization completes, so every failure path returns null.
        Object object = null;
        try
        {
            fileInputStream = new FileInputStream(this.filePath);
            objectInputStream = new ObjectInputStream(fileInputStream);
            object = objectInputStream.readObject();
            if (Logger4.isDebugEnabled() && object != null)
            {
                Logger4.debug("SerializedObject", "read type " + object.getClass() + " from disk sucessfully.");
            }
        }
        catch (FileNotFoundException ex)
        {
            // This catch must stay before the IOException catch because FileNotFoundException
            // extends IOException, and Java rejects an unreachable catch.
            Logger4.error("SerializedObject", "read file FileNotFoundException");
        }
        catch (ClassNotFoundException ex)
        {
            Logger4.error("SerializedObject", "read file ClassNotFoundException" + ex.getMessage());
        }
        catch (IOException ex)
        {
            Logger4.error("SerializedObject", "read file IOException" + ex.getMessage());
        }
        catch (IllegalArgumentException ex)
        {
            Logger4.error("SerializedObject", "read file IllegalArgumentException" + ex.getMessage());
        }
        catch (Exception ex)
        {
            Logger4.error("SerializedObject", "read file Exception: " + ex.toString());
        }
        finally
        {
            // The object stream wraps the file stream, so it is closed first. The file stream is
            // still closed on its own for cases such as an empty file, where the ObjectInputStream
            // constructor throws while reading the header and objectInputStream stays null.
            FileUtils.closeQuietly(objectInputStream);
            FileUtils.closeQuietly(fileInputStream);
        }
        // The cast is unchecked because of erasure, so an object of another class only fails where
        // the caller uses it as T.
        return (T) object;
    }
    
    public boolean writeObject(T paramT)
    {
        ObjectOutputStream objectOutputStream = null;
        boolean bool = false;
        FileOutputStream fileOutputStream = null;
        try
        {
            // Opening the stream creates or truncates the file, so a write that fails later leaves
            // it empty or partial.
            fileOutputStream = new FileOutputStream(this.filePath);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(paramT);
            objectOutputStream.flush();
            // Set only after writeObject and flush both return.
            bool = true;
            if (Logger4.isDebugEnabled() && paramT != null)
            {
                Logger4.debug("SerializedObject", "write type " + paramT.getClass() + " to disk sucessfully.");
            }
        } catch (FileNotFoundException ex) {
            Logger4.error("SerializedObject", "write file FileNotFoundException, " + describeType(paramT));
        } catch (IllegalArgumentException ex) {
            Logger4.error("SerializedObject", "write file IllegalArgumentException, " + describeType(paramT));
        } catch (IOException ex) {
            Logger4.error("SerializedObject", "write file IOException, " + describeType(paramT));
        } catch (Exception ex) {
            Logger4.error("SerializedObject", "write file Exception, " + describeType(paramT));
        } finally {
            FileUtils.closeQuietly(objectOutputStream);
            FileUtils.closeQuietly(fileOutputStream);
        }
        return bool;
    }
}
