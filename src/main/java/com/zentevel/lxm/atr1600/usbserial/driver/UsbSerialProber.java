package com.zentevel.lxm.atr1600.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the attached USB devices that can serve as a serial port: those with a CDC data
 * interface (CDC-ACM).
 */
public class UsbSerialProber {

    private static final UsbSerialProber defaultProber = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return defaultProber;
    }

    /**
     * One driver per CDC-ACM device, in UsbManager's order; empty when there is none.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (UsbSerialDriver.hasDataInterface(device)) {
                drivers.add(new UsbSerialDriver(device));
            }
        }
        return drivers;
    }
}
