/*
 * Drives a CDC-ACM device: open() finds the communication and data interfaces, claims the data one
 * and keeps its bulk endpoints and the connection; setParameters then sends line settings as a
 * control transfer, and read and write use the bulk endpoints. open() must succeed before any
 * other call, since until then the connection is null. close() does nothing on a port never
 * opened.
 */
package com.zentevel.lxm.atr1600.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

/**
 * The serial port of a CDC-ACM device: bulk IN/OUT endpoints of the CDC data interface, line
 * settings through the SET_LINE_CODING request to the communication interface.
 */
public class UsbSerialPort {

    /**
     * Callers pass these to setParameters; only STOPBITS_1 is compared there, and any other
     * stop-bit value is sent as code 2.
     */
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    /**
     * Class request, host to device, recipient interface.
     */
    private static final int REQUEST_TYPE_ACM = UsbConstants.USB_TYPE_CLASS | 0x01;
    private static final int SET_LINE_CODING = 0x20;
    private static final int USB_TIMEOUT = 5000;

    private final UsbSerialDriver mDriver;
    private UsbDeviceConnection mConnection;
    /**
     * Interface number sent as wIndex of the control request; 0 when the device has no
     * communication interface.
     */
    private int mControlIndex;
    private UsbEndpoint mReadEndpoint;
    private UsbEndpoint mWriteEndpoint;

    UsbSerialPort(UsbSerialDriver driver) {
        mDriver = driver;
    }

    public UsbSerialDriver getDriver() {
        return mDriver;
    }

    /**
     * Claims the CDC data interface and picks its bulk endpoints.
     */
    public void open(UsbDeviceConnection connection) throws IOException {
        UsbDevice device = mDriver.getDevice();
        UsbInterface controlInterface = null;
        UsbInterface dataInterface = null;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            // The first interface of each class wins when a device lists several.
            if (controlInterface == null && usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                controlInterface = usbInterface;
            }
            if (dataInterface == null && usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                dataInterface = usbInterface;
            }
        }
        if (dataInterface == null) {
            throw new IOException("no CDC data interface");
        }
        // Forcing the claim detaches a kernel driver that may hold the interface.
        if (!connection.claimInterface(dataInterface, true)) {
            throw new IOException("cannot claim the CDC data interface");
        }
        mControlIndex = controlInterface == null ? 0 : controlInterface.getId();
        for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = dataInterface.getEndpoint(i);
            // If several bulk endpoints share a direction, the last one listed is kept.
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    mReadEndpoint = endpoint;
                } else {
                    mWriteEndpoint = endpoint;
                }
            }
        }
        if (mReadEndpoint == null || mWriteEndpoint == null) {
            throw new IOException("no bulk endpoints on the CDC data interface");
        }
        // Set only after every check passed, so after a failed open the connection stays null.
        mConnection = connection;
    }

    /**
     * SET_LINE_CODING: baud rate (little-endian), stop bits (0 = 1, 2 = 2), parity (0 = none),
     * data bits.
     */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        // Seven bytes; e.g. 9600 baud (0x2580), 1 stop bit, no parity, 8 data bits gives 80 25 00
        // 00 00 00 08.
        byte[] lineCoding = {
                (byte) baudRate,
                (byte) (baudRate >> 8),
                (byte) (baudRate >> 16),
                (byte) (baudRate >> 24),
                (byte) (stopBits == STOPBITS_1 ? 0 : 2),
                (byte) parity,
                (byte) dataBits
        };
        int result = mConnection.controlTransfer(REQUEST_TYPE_ACM, SET_LINE_CODING, 0, mControlIndex,
                lineCoding, lineCoding.length, USB_TIMEOUT);
        // Only a negative result counts as failure.
        if (result < 0) {
            throw new IOException("SET_LINE_CODING failed: " + result);
        }
    }

    /**
     * Bytes read into dest within timeout ms; 0 when nothing came.
     */
    public int read(byte[] dest, int timeout) {
        int len = mConnection.bulkTransfer(mReadEndpoint, dest, dest.length, timeout);
        // A negative count from bulkTransfer, on timeout or error, becomes 0, so both read as no
        // data.
        return Math.max(len, 0);
    }

    /**
     * Closes the connection, which releases the claimed interface.
     */
    public void close() {
        if (mConnection != null) {
            mConnection.close();
        }
    }

    public void write(byte[] src, int timeout) throws IOException {
        int offset = 0;
        while (offset < src.length) {
            // The device may take fewer bytes than offered; e.g. 100 bytes accepted 64 at a time
            // go as 64, then the last 36 from offset 64.
            int len = mConnection.bulkTransfer(mWriteEndpoint, src, offset, src.length - offset, timeout);
            // Zero or less means nothing moved within the timeout; without this check the loop
            // would repeat forever.
            if (len <= 0) {
                throw new IOException("bulk write failed after " + offset + " of " + src.length + " bytes");
            }
            offset += len;
        }
    }
}
