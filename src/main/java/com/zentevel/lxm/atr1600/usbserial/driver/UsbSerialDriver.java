/*
 * Holds one attached USB device with its single UsbSerialPort; the prober makes one driver for
 * each device that passes hasDataInterface.
 */
package com.zentevel.lxm.atr1600.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

/**
 * CDC-ACM driver for one USB device; it has a single port.
 */
public class UsbSerialDriver {

    private final UsbDevice mDevice;
    private final List<UsbSerialPort> mPorts;

    public UsbSerialDriver(UsbDevice device) {
        mDevice = device;
        // The port gets a back reference so that its open() can reach the device's interfaces; the
        // list cannot be changed.
        mPorts = Collections.singletonList(new UsbSerialPort(this));
    }

    public UsbDevice getDevice() {
        return mDevice;
    }

    public List<UsbSerialPort> getPorts() {
        return mPorts;
    }

    static boolean hasDataInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                return true;
            }
        }
        return false;
    }
}
