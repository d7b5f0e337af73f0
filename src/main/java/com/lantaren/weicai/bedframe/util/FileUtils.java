/*
 * Copies an input stream into a file, or reads a stream into a UTF-8 string, both through an
 * 8192-byte buffer. Each method closes the input stream it is given, so a caller cannot reuse that
 * stream afterwards.
 */
package com.lantaren.weicai.bedframe.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * 将输入流写入文件，写完后关闭两端
     */
    public static void writeToFile(InputStream in, File file) throws IOException {
        // Missing parent directories are created first so that the FileOutputStream can open the
        // file. The result of mkdirs is not checked.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * 以 UTF-8 读出输入流的全部文本，读完后关闭
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        // Bytes are decoded only after the whole stream is read, so a multibyte character split
        // across two buffers stays intact.
        return out.toString("UTF-8");
    }
}
