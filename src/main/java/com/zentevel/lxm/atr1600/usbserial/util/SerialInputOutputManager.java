package com.zentevel.lxm.atr1600.usbserial.util;

import com.zentevel.lxm.atr1600.usbserial.driver.UsbSerialPort;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Runs the I/O of an open UsbSerialPort on the thread that runs it: hands every chunk read to the
 * listener and writes what writeAsync queued, until stop() or an error.
 */
public class SerialInputOutputManager implements Runnable {

    private static final int READ_TIMEOUT = 50;
    private static final int WRITE_TIMEOUT = 1000;

    private final UsbSerialPort mPort;
    private final Listener mListener;
    private final byte[] mReadBuffer = new byte[4096];
    private final ByteArrayOutputStream mWriteBuffer = new ByteArrayOutputStream();
    private volatile boolean mStopped = false;

    public interface Listener {
        /**
         * A chunk of received bytes; the array is the listener's to keep.
         */
        void onNewData(byte[] data);

        /**
         * The loop ended with this error; it is not called after stop().
         */
        void onRunError(Exception e);
    }

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        mPort = port;
        mListener = listener;
    }

    /**
     * Queues the bytes; the run loop writes them after its next read.
     */
    public void writeAsync(byte[] data) {
        synchronized (mWriteBuffer) {
            mWriteBuffer.write(data, 0, data.length);
        }
    }

    /**
     * Ends the run loop within one read timeout.
     */
    public void stop() {
        mStopped = true;
    }

    @Override
    public void run() {
        try {
            while (!mStopped) {
                int len = mPort.read(mReadBuffer, READ_TIMEOUT);
                if (len > 0 && mListener != null) {
                    mListener.onNewData(Arrays.copyOf(mReadBuffer, len));
                }
                byte[] out;
                synchronized (mWriteBuffer) {
                    out = mWriteBuffer.toByteArray();
                    mWriteBuffer.reset();
                }
                if (out.length > 0) {
                    mPort.write(out, WRITE_TIMEOUT);
                }
            }
        } catch (Exception e) {
            if (!mStopped && mListener != null) {
                mListener.onRunError(e);
            }
        }
    }
}
