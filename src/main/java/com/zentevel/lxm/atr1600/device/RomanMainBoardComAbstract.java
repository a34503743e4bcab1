/*
 * Base for the main-board transports: it holds the open and busy flags, port, baud rate and
 * Context, and subclasses supply open, close, sendData and recvData, each returning 0 on success.
 * ATPMainBoard reads mIsOpen and mIsBusy directly and synchronizes on the transport instance
 * around each request.
 */
package com.zentevel.lxm.atr1600.device;

import android.content.Context;

import com.zentevel.lxm.atr1600.device.utils.DeviceLibraryLogUtils;

/**
 * description  mainboard接口
 */
public abstract class RomanMainBoardComAbstract {

    /**
     * Uses the runtime class name, so log lines carry the subclass's name.
     */
    public String TAG = this.getClass().getSimpleName();


    protected boolean mIsOpen = false;
    /**
     * Set by ATPMainBoard while a request runs; other requests return E_DEVICE_IS_BUSY while it is
     * true.
     */
    protected boolean mIsBusy = false;
    private String port = "";
    /**
     * Read by the CDC transport through getBaudRate. SerialBaseMainBoard overrides the setters and
     * keeps its own fields, so these fields stay unchanged for it.
     */
    private int baudRate = 115200;

    Context context;

    public RomanMainBoardComAbstract(Context context) {
        this.context = context;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public boolean ismIsOpen() {
        return mIsOpen;
    }

    public void setmIsOpen(boolean mIsOpen) {
        this.mIsOpen = mIsOpen;
    }

    public boolean ismIsBusy() {
        return mIsBusy;
    }

    public void setmIsBusy(boolean mIsBusy) {
        this.mIsBusy = mIsBusy;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPort() {
        return port;
    }

    public int getBaudRate() {
        return baudRate;
    }

    abstract public int open();

    abstract public int close();

    abstract public int sendData(byte[] sendData);


    /**
     * Implementations put the byte count in len[0].
     */
    abstract public int recvData(byte[] recvData, int[] len);

    public void LogE(String msg) {
        DeviceLibraryLogUtils.LogE(TAG, msg);
    }

    public void LogI(String msg) {
        DeviceLibraryLogUtils.LogI(TAG, msg);
    }

}
