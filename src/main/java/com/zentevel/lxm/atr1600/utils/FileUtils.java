package com.zentevel.lxm.atr1600.utils;

import android.content.Context;

import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean;
import com.zentevel.lxm.atr1600.constants.FilePathConstant;
import com.zentevel.lxm.atr1600.dao.ActionSaveBeanDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * 保存操作记录: one ActionSaveBean row (now, current user or "", message), shown by
     * ShowActionDataActivity.
     */
    public static void saveActionInfo(Context context, String actionMessage) {
        String operator = "";
        if (AppContext.curUserBean != null && AppContext.curUserBean.getUsername() != null) {
            operator = AppContext.curUserBean.getUsername();
        }
        ActionSaveBeanDao.save(new ActionSaveBean(System.currentTimeMillis(), operator, "" + actionMessage));
    }

    /**
     * Reads the whole file as UTF-8; null when it cannot be read.
     */
    public static String readFile2String(File file) {
        byte[] bytes = readFile2Bytes(file);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Reads the whole file; null when it cannot be read.
     */
    static byte[] readFile2Bytes(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 文件扩展名, without the dot; "" when the name has none, e.g. "a/lib.DB" -> "DB".
     */
    public static String getFileEnd(String filePath) {
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * 文件名 (last path segment), e.g. "/sdcard/a/lib.db" -> "lib.db".
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return "";
        }
        int sep = filePath.lastIndexOf(File.separatorChar);
        return sep < 0 ? filePath : filePath.substring(sep + 1);
    }

    /**
     * 不带扩展名的文件名, e.g. "/sdcard/a/p1.jpeg" -> "p1".
     */
    public static String getFileNameNoExtension(String filePath) {
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * 保存崩溃信息 to FilePathConstant.CRASH_PATH/crash_&lt;millis&gt;.txt.
     */
    public static void saveCrashReportInfo(Context context, String crashReport) {
        try {
            writeFileFromString(FilePathConstant.CRASH_PATH + "crash_" + System.currentTimeMillis() + ".txt", crashReport);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes content as UTF-8, replacing the file and creating missing parent folders.
     */
    public static void writeFileFromString(String filePath, String content) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(("" + content).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
