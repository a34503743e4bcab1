/*
 * Transport over a serial device file opened through SerialPort, using its own mPort and baudRate
 * fields rather than the base class's. open does nothing when the port is already open. recvData
 * does not block: it reads only when available() reports bytes and otherwise returns
 * E_WAIT_DATA_ERROR, which ATPMainBoard treats as a reason to sleep and poll again. repair tears
 * down the streams and port and opens them again.
 */
package com.zentevel.lxm.atr1600.device;

import android.content.Context;

import com.zentevel.lxm.atr1600.constants.ErrorCode;
import com.zentevel.lxm.atr1600.constants.Transport;
import com.zentevel.lxm.atr1600.serial.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * description  mainboard串口接口
 */
public class SerialBaseMainBoard extends RomanMainBoardComAbstract {

    /**
     * Path used at the next open; setPort replaces it.
     */
    protected String mPort = "/dev/ttyS1";
    protected int baudRate = 115200;
    protected SerialPort mSerialPort;
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected byte[] mSendBuffer = new byte[Transport.UART_ALL_DATA_MAX];
    protected int mErrno;
    protected String mErrorDescription;
    protected static final int MAX_RECV_TIMEOUT = 30000;

    public SerialBaseMainBoard(Context context) {
        super(context);
    }

    @Override
    public int open() {
        try {
            // Because open returns early here, a new port or baud rate set after opening takes
            // effect only after close or repair.
            if (mIsOpen) {
                return 0;
            }
            // A fresh open clears any busy flag left from before.
            mIsBusy = false;
            mSerialPort = new SerialPort(new File(mPort), baudRate);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            mIsOpen = true;
            LogE("打开串口成功");
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            mIsOpen = false;
            return ErrorCode.E_OPEN_DEVICE_FAILED;
        }
    }

    @Override
    public int close() {
        try {
            mIsOpen = false;

            if (mOutputStream != null) {
                mOutputStream.close();
            }
            if (mInputStream != null) {
                mInputStream.close();
            }
            mSerialPort = null;

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            mIsOpen = false;
            // Returned when closing a stream throws; mIsOpen is false either way.
            return 50002;
        }
    }

    @Override
    public int sendData(byte[] sendData) {
        try {
            mOutputStream.write(sendData);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return ErrorCode.E_SEND_DATA_FAILED;
        }
    }

    @Override
    public void setPort(String port) {
        this.mPort = port;
    }

    @Override
    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }


    @Override
    public int recvData(byte[] recvData, int[] dataLength) {

        try {
            if (mInputStream.available() > 0) {
                // Reads up to the buffer's length; the count may be smaller than what available()
                // reported.
                dataLength[0] = mInputStream.read(recvData, 0, recvData.length);
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returned both when no bytes are waiting and when reading threw.
        return ErrorCode.E_WAIT_DATA_ERROR;
    }


    public int repair() {
        // Clearing the flag first makes the final open() rebuild the port instead of returning
        // early. If one close throws, the remaining closes are skipped, but open() still runs with
        // the current path and baud rate.
        mIsOpen = false;
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (mSerialPort != null) {
                mSerialPort.close();
            }
            mSerialPort = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return open();
    }

}
