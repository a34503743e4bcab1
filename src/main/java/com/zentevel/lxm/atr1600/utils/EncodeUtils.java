/*
 * Converts between files and Base64 text with the Android Base64 codec. imageToBase64 reads a
 * whole file into a data-URI string, and base64ToFile decodes Base64 text and writes the bytes to
 * a file.
 */
package com.zentevel.lxm.atr1600.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EncodeUtils {

    // 使用的算法
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    /**
     * 将一个图片转化为Base64字符串
     */
    public static String imageToBase64(String filename) {
        // Returns null for an empty name or any read error.
        String result = null;
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(filename);
            byte[] data = new byte[is.available()];
            is.read(data);
            // The prefix always says image/jpeg, whatever the file holds. Base64.DEFAULT wraps the
            // output with line breaks.
            result = "data:image/jpeg;base64," + Base64.encodeToString(data, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将Base64转化为图片到本地文件中
     */
    public static boolean base64ToFile(String base64, String filename) {
        // Malformed Base64 makes decode throw IllegalArgumentException, which is not caught here
        // and reaches the caller.
        byte[] buf = Base64.decode(base64, Base64.DEFAULT);
        for (int i = 0; i < buf.length; ++i) {
            if (buf[i] < 0) {
                buf[i] += 256;
            }
        }
        try {
            OutputStream out = new FileOutputStream(filename);
            out.write(buf);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // True means the decoded bytes were written and the stream closed. A file that cannot be
        // opened or written gives false.
        return true;
    }

}
