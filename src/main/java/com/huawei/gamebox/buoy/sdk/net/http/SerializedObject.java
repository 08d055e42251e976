/*
 * Persists one object of type T to a fixed file path with Java serialization and reads it back.
 * write replaces the file's contents with the serialized object and reports success as a boolean.
 * read deserializes whatever the file holds and returns null on any failure, including a missing
 * file. getFileLastModified returns the file's modification time. The private helpers close each
 * stream separately and log errors rather than throwing them.
 */
package com.huawei.gamebox.buoy.sdk.net.http;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializedObject<T> {
    
    private static String tag = "SerializedObject";

    private String filePath;

    public SerializedObject(String filePath) {
        this.filePath = filePath;
    }

    /**
     * result becomes true only after writeObject returns. The object and everything it references
     * must be Serializable; otherwise the exception is caught and false is returned.
     */
    public boolean write(T obj) {
        boolean result = false;
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream out = null;
        try {
            // Opening without append truncates an existing file before the new object is written.
            fileOutputStream = new FileOutputStream(this.filePath);
            out = new ObjectOutputStream(fileOutputStream);
            out.writeObject(obj);
            result = true;
            DebugConfig.d(tag, "write type " + obj.getClass() + " to disk sucessfully.");
        } catch (FileNotFoundException e) {
            DebugConfig.e(tag, "write FileNotFoundException", e);
        } catch (Exception e) {
            DebugConfig.e(tag, "write Exception", e);
        } finally {
            safeCloseFileOutputStream(fileOutputStream);
            safeCloseObjOutStream(out);
        }
        return result;
    }

    private void safeCloseObjOutStream(ObjectOutputStream out) {
        if(out!=null){
            try {
                out.close();
            } catch (IOException e) {
                DebugConfig.e(tag,e.getMessage());
            }
        }
    }

    private void safeCloseFileOutputStream(FileOutputStream fileOutputStream) {
        if(fileOutputStream!=null){
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                DebugConfig.e(tag,e.getMessage());
            }
        }
    }
    private void safeCloseObjInStream(ObjectInputStream in) {
        if(in!=null){
            try {
                in.close();
            } catch (IOException e) {
                DebugConfig.e(tag,e.getMessage());
            }
        }
    }
    
    private void safeCloseInputStream(FileInputStream fileInputStream){
        if(fileInputStream!=null){
            try {
                fileInputStream.close();
            } catch (IOException e) {
                DebugConfig.e(tag,e.getMessage());
            }
        }

    }

    @SuppressWarnings("unchecked")
    public T read() {
        T result = null;
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(this.filePath);
            in = new ObjectInputStream(fis);
            // The cast is unchecked because of erasure, so a stored object of another type is not
            // rejected here but where the caller uses it.
            result = (T) in.readObject();
            DebugConfig.d(tag, "read type " + result.getClass() + " from disk sucessfully.");
        } catch (FileNotFoundException e) {
            DebugConfig.e(tag, "read FileNotFoundException", e);
        } catch (Exception e) {
            DebugConfig.e(tag, "read Exception", e);
        } finally {
            safeCloseInputStream(fis);
            safeCloseObjInStream(in);
        }
        return result;
    }
    
    /**
     * File.lastModified returns 0 when the file does not exist or on an I/O error.
     */
    public long getFileLastModified() {
        File file = new File(this.filePath);
        return file.lastModified();
    }
}
