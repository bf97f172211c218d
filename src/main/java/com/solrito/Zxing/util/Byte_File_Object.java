/*
 * Moves data between files, byte arrays and Java-serialized objects using plain java.io streams.
 * Every method is static and keeps no state, so calls can come in any order. Reading a file and
 * writing bytes report errors by printing them, while the two serialization methods pass
 * exceptions to the caller.
 */
package com.solrito.Zxing.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 这个类的目的就是转换二进制. 对象， 文件等等之间的转换
 */
public class Byte_File_Object {
    // 根据文件获取byte[]数据
    public static byte[] getBytesFromFile(File f) {
        // This stays null when f is null or the read fails, and that null is what the caller
        // receives.
        byte[] result = null;
        if (f != null) {
            try (FileInputStream input = new FileInputStream(f)) {
                // The 1000-byte capacity is only a starting size, and the stream grows as bytes
                // arrive.
                ByteArrayOutputStream endStream = new ByteArrayOutputStream(1000); //此处声明缓冲大小 1000
                byte[] temp = new byte[1000];
                int len = 0;
                // read returns -1 only at end of file, and each pass copies just the len bytes it
                // filled, so a 2500-byte file arrives in chunks of 1000, 1000 and 500.
                while ((len = input.read(temp)) != -1) {
                    endStream.write(temp, 0, len);
                }
                endStream.close();
                return endStream.toByteArray();
            } catch (IOException e) {
                System.err.println(e.getMessage());
            }
        }
        return result;
    }

    // 把byte[]写入到文件
    public static File getFileFromBytes(byte[] b, String outputFile) {
        BufferedOutputStream stream = null;
        File file = null;
        try {
            // An existing file at outputFile is overwritten. The File is returned whether or not
            // the write succeeded, and a failure shows only as a printed stack trace.
            file = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // stream is still null when the FileOutputStream could not be opened, so there is
            // nothing to close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    // 把byte[]写入到Object中返回
    public static Object getObjectFromBytes(byte[] objBytes) throws Exception {
        // Null or empty input gives null instead of an exception. Any other bytes must be in
        // ObjectOutputStream format, as getBytesFromObject produces, or the stream constructor or
        // readObject throws.
        if (objBytes == null || objBytes.length == 0) {
            return null;
        }
        ByteArrayInputStream bi = new ByteArrayInputStream(objBytes);
        ObjectInputStream oi = new ObjectInputStream(bi);
        return oi.readObject();
    }

    // 把对象写入byte[]
    public static byte[] getBytesFromObject(Serializable obj) throws Exception {
        // A null object gives null, which getObjectFromBytes in turn maps back to null, so the
        // pair round-trips null.
        if (obj == null) {
            return null;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(obj);
        return bo.toByteArray();
    }
}
