/*
 * Scans two folders and merges the hits into one sorted array of absolute paths; nothing is opened
 * or probed, so an entry need not be a usable port.
 */
package com.zentevel.lxm.atr1600.serial;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the serial device files: /dev/tty* (ttyS, ttyMT, ttySAC, ttyUSB, ttyACM, ...) and the
 * pseudo terminals under /dev/pts.
 */
public class SerialPortFinder {

    public String[] getAllDevicesPath() {
        List<String> devices = new ArrayList<>();
        // listFiles gives null when the folder cannot be listed; that folder is then skipped.
        File[] ttys = new File("/dev").listFiles();
        if (ttys != null) {
            for (File file : ttys) {
                if (file.getName().startsWith("tty") && !file.isDirectory()) {
                    devices.add(file.getAbsolutePath());
                }
            }
        }
        File[] pts = new File("/dev/pts").listFiles();
        if (pts != null) {
            for (File file : pts) {
                // ptmx is the pseudo-terminal master device, not a terminal itself.
                if (!file.getName().equals("ptmx")) {
                    devices.add(file.getAbsolutePath());
                }
            }
        }
        // Plain string order: /dev/ttyS10 comes before /dev/ttyS2.
        Collections.sort(devices);
        return devices.toArray(new String[0]);
    }
}
