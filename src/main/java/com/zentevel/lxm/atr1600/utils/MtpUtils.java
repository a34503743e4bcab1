/*
 * Collects each existing regular file under a path, descending into folders recursively, and asks
 * the media scanner to index them. It does this either through one MediaScannerConnection call or
 * through one scan broadcast per file. Both entry points share listFiles, so a missing path gives
 * an empty list and nothing is scanned.
 */
package com.zentevel.lxm.atr1600.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes files written by the app visible over MTP: a folder path stands for every file under it.
 */
public class MtpUtils {

    /**
     * 通过MediaScannerConnection扫描文件, asynchronously.
     */
    public static void scanFileAsync(Context context, String path) {
        List<String> paths = listFiles(new File(path));
        // Returning early skips the scanner call when the path is missing or is an empty folder.
        if (paths.isEmpty()) {
            return;
        }
        // With null MIME types and a null callback, the scan runs in the background and nothing
        // reports when it finishes.
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
    }

    /**
     * 通过广播扫描文件, one ACTION_MEDIA_SCANNER_SCAN_FILE broadcast per file.
     */
    public static void scanMtpAsync(Context context, String path) {
        for (String filePath : listFiles(new File(path))) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(filePath)));
            context.sendBroadcast(intent);
        }
    }

    private static List<String> listFiles(File file) {
        List<String> paths = new ArrayList<>();
        if (file.isDirectory()) {
            // File.listFiles returns null when the folder cannot be read, so such a folder adds no
            // paths.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    paths.addAll(listFiles(child));
                }
            }
        } else if (file.exists()) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
