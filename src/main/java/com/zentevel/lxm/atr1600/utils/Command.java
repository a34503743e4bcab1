/*
 * Logs a command line, then starts it as a process via Runtime.exec without waiting for it or
 * reading its output; a failure to start is only printed.
 */
package com.zentevel.lxm.atr1600.utils;

import android.util.Log;

import java.io.IOException;

public class Command {
    private static final String TAG = "Command";

    public static void command(String command) {
        try {
            Log.i(TAG, "Command : " + command);
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
