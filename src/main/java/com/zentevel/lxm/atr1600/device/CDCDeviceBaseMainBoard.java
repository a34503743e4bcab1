/*
 * Transport over a USB serial device. open picks an attached device whose vendor and product IDs
 * match deviceSupportID, opens its first port at the base class's baud rate with 8 data bits, 1
 * stop bit and no parity, and runs a SerialInputOutputManager on a single-thread executor. The
 * manager's listener queues a copy of each incoming chunk in receiveDataList. sendData empties
 * that queue and then writes asynchronously; recvData drains the queue into the caller's buffer. A
 * run error on the reader closes the port.
 */
package com.zentevel.lxm.atr1600.device;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.zentevel.lxm.atr1600.constants.ErrorCode;
import com.zentevel.lxm.atr1600.usbserial.driver.UsbSerialDriver;
import com.zentevel.lxm.atr1600.usbserial.driver.UsbSerialPort;
import com.zentevel.lxm.atr1600.usbserial.driver.UsbSerialProber;
import com.zentevel.lxm.atr1600.usbserial.util.HexDump;
import com.zentevel.lxm.atr1600.usbserial.util.SerialInputOutputManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description  cdc接口实现
 */
public class CDCDeviceBaseMainBoard extends RomanMainBoardComAbstract {

    /**
     * Set only by open, to port 0 of the matched driver.
     */
    UsbSerialPort sPort;
    int recvCount = 0;
    /**
     * Keyed by product ID with its vendor ID as the value, so one vendor can have several products.
     */
    Map<Integer,Integer> deviceSupportID = new HashMap<>();
    {
        // Entries are product ID to vendor ID; two products share vendor 0x0483.
        deviceSupportID.put(0x5750,0x0483);
        deviceSupportID.put(0x6666,0x0483);
        deviceSupportID.put(0x7523,0x1A86);
    }

    /**
     * Replaced by each startIoManager call, because an executor that has been shut down accepts no
     * new tasks.
     */
    ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared by the reader thread, which adds to it, and recvData and sendData, which clear it. It
     * is a synchronized list, and recvData also locks on it while draining.
     */
    List<byte[]> receiveDataList = Collections.synchronizedList(new ArrayList<byte[]>());
    private SerialInputOutputManager mSerialIoManager;
    private UsbManager mUsbManager;


    public CDCDeviceBaseMainBoard(Context context) {
        super(context);
    }

    /**
     * Returns 0 on success and E_OPEN_DEVICE_FAILED on any failure, exceptions included. The early
     * checks look only at the first driver's ports.
     */
    @Override
    public int open() {
        try {
            mUsbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
            // Find all available drivers from attached devices.
            List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(mUsbManager);
            if(drivers == null)
            {
                LogE("drivers == null");
                return ErrorCode.E_OPEN_DEVICE_FAILED;
            }else
            {
                if(drivers.size()<=0)
                {
                    LogE("drivers.size() <= 0");
                    return ErrorCode.E_OPEN_DEVICE_FAILED;
                }else
                {
                    if (drivers.get(0).getPorts() == null) {
                        LogE("drivers.get(0).getPorts() == null");
                        return ErrorCode.E_OPEN_DEVICE_FAILED;
                    }else
                    {
                        if(drivers.get(0).getPorts().size()<=0)
                        {
                            LogE("drivers.get(0).getPorts().size() <= 0");
                            return ErrorCode.E_OPEN_DEVICE_FAILED;
                        }
                    }
                }
            }
            boolean isFindDeviceTarget = false;
            //查找目标usb设备
            for (int i = 0 ; i<drivers.size();i++ ){
                for (Map.Entry<Integer, Integer> usbEntry : deviceSupportID.entrySet()) {
                    //确定厂商id
					if (drivers.get(i).getDevice().getVendorId() == usbEntry.getValue()) {
						//确定产品id
						if (drivers.get(i).getDevice().getProductId() == usbEntry.getKey()) {
							isFindDeviceTarget = true;
							sPort = drivers.get(i).getPorts().get(0);
						}
					}
                }
            }

            if(isFindDeviceTarget)
            {
                LogE("查找到了目标usb设备");
                UsbDeviceConnection connection = mUsbManager.openDevice(sPort.getDriver().getDevice());
                if (connection == null) {
                    LogE("connection == null");
                    return ErrorCode.E_OPEN_DEVICE_FAILED;
                }
                sPort.open(connection);
                setmIsOpen(true);
                sPort.setParameters(getBaudRate(), 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
                // Stops any reader left from an earlier open before a new one is started on this
                // port.
                stopIoManager();
                if(!startIoManager())
                {
                    return ErrorCode.E_OPEN_DEVICE_FAILED;
                }else {
                    return 0;
                }
            }else
            {
                LogE("查找不到目标usb设备");
                return ErrorCode.E_OPEN_DEVICE_FAILED;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            LogE("open err"+e.toString());
            return ErrorCode.E_OPEN_DEVICE_FAILED;
        }
    }

    /**
     * Always returns 0, even when no port was ever opened.
     */
    @Override
    public int close() {
        stopIoManager();
        if (sPort != null) {
            sPort.close();
        }
        setmIsOpen(false);
        return 0;
    }

    @Override
    public int sendData(byte[] data) {
        // Clearing the queue first drops bytes left from an earlier exchange, so the next recvData
        // sees only the reply. The 50 ms pause comes before the write. Returns 0 once the write is
        // queued, and also when an exception is caught and printed. Returns E_SEND_DATA_FAILED
        // only when no reader is running.
        synchronized(this)
        {
            try{
                recvCount = 0;
                if (mSerialIoManager != null) {
                    receiveDataList.clear();
                    Thread.sleep(50);
                    mSerialIoManager.writeAsync(data);
                }else {
                    return ErrorCode.E_SEND_DATA_FAILED;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return 0;
        }
    }

    @Override
    public int recvData(byte[] reData, int[] len) {
        synchronized (receiveDataList) {
            if(receiveDataList.size()>0)
            {
                for (int i = 0; i < receiveDataList.size(); i++) {
                    byte[] data = receiveDataList.get(i);
                    int copyLength = Math.min(data.length, reData.length - len[0]);
                    if (copyLength <= 0) {
                        break;
                    }
                    System.arraycopy(data, 0, reData, len[0], copyLength);
                    len[0] = len[0] + copyLength;
                }
                receiveDataList.clear();
            }
            return 0;
        }
    }

    /**
     * Shuts down the current executor and stops the reader, so the next startIoManager must create
     * both again.
     */
    private void stopIoManager() {
        if(mExecutor!=null)
        {
            mExecutor.shutdown();
        }

        if (mSerialIoManager != null) {
            Log.i(TAG, "Stopping io manager ..");
            mSerialIoManager.stop();
            mSerialIoManager = null;
        }
    }

    private boolean startIoManager() {
        if (sPort != null) {
            mSerialIoManager = new SerialInputOutputManager(sPort, mListener);
            mExecutor = Executors.newSingleThreadExecutor();
            mExecutor.submit(mSerialIoManager);
            LogE("startIoManager....");
            return true;
        }else {
            LogE("sPort == null");
            return false;
        }
    }

    /**
     * Runs on the executor's thread. On an error it logs and closes the port, which also stops the
     * reader.
     */
    private final SerialInputOutputManager.Listener mListener =new SerialInputOutputManager.Listener() {
        @Override
        public void onRunError(Exception e) {
            LogE( "cdc端口运行错误");
            if(e!=null)
            {
                LogE(e.toString());
            }
            close();
        }

        @Override
        public void onNewData(byte[] data) {
            LogE("onNewData----\r\n");
            synchronized (this) {
                if (data!=null&&data.length > 0) {
                    String msg = "Read " + data.length + " bytes: \n"
                            + HexDump.dumpHexString(data) + "\n\n";
                    LogE("onNewData ---- recvCount:" + msg);
                    // The queued array is a copy, so it does not depend on the array passed in.
                    byte[] dataCopy = new byte[data.length];
                    System.arraycopy(data, 0, dataCopy, 0, data.length);
                    receiveDataList.add(dataCopy);
                }
            }
        }
    };
}
