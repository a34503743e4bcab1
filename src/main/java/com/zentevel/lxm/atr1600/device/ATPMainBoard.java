/*
 * Drives a main board over a framed byte protocol, using either a USB CDC transport or a
 * serial-port transport chosen in the constructor or in changeType. Each public request checks the
 * transport's open and busy flags, sets busy, and holds the transport's monitor while SendData
 * sends a frame (header, length, command, payload, checksum) and recvData polls the transport
 * until the reply frame is complete. The reply's echoed command byte and status byte are checked
 * before the payload is decoded into the caller's int arrays. Results are return codes: 0 means
 * success, and recvData leaves its failure reason in mErrno for the caller to return.
 */
package com.zentevel.lxm.atr1600.device;

import android.content.Context;

import com.zentevel.lxm.atr1600.constants.ErrorCode;
import com.zentevel.lxm.atr1600.constants.Transport;
import com.zentevel.lxm.atr1600.utils.ByteUtils;
import com.zentevel.lxm.atr1600.device.utils.DeviceLibraryIntegerUtils;
import com.zentevel.lxm.atr1600.device.utils.DeviceLibraryLogUtils;
import com.zentevel.lxm.atr1600.utils.StringUtils;
import com.zentevel.lxm.atr1600.usbserial.util.HexDump;

/**
 * description  罗马bsu接口实现
 */
public class ATPMainBoard {

    /**
     * Transport that all I/O goes through. changeType replaces it, and both request methods lock
     * on it, so a request and a send from another thread cannot interleave.
     */
    RomanMainBoardComAbstract romanMainBoardComAbstract;

    /**
     * Last failure recorded by recvData, either E_TIMEOUT or 50010 for a bad length field. Callers
     * return it when recvData yields 0.
     */
    protected int mErrno;

    String TAG = "ATPMainBoard";

    protected String mErrorDescription;


    /**
     * Only the exact string "MAINBOARD_INTERFACE_CDC" selects the CDC transport; any other value,
     * null included, selects serial. The device is not opened here, so open must be called before
     * any request.
     */
    public ATPMainBoard(Context context,String mMainBoardComInterface) {
        if ("MAINBOARD_INTERFACE_CDC".equals(mMainBoardComInterface)) {
            LogE("打开cdc设备");
            romanMainBoardComAbstract = new CDCDeviceBaseMainBoard(context);
        } else {
            LogE("打开串口设备");
            romanMainBoardComAbstract = new SerialBaseMainBoard(context);
        }
    }

    /**
     * The old transport is closed only if it reports open. The new one starts closed and keeps
     * none of the old port or baud settings, so setPort and open must be called again.
     */
    public void changeType(Context context,String mMainBoardComInterface) {
        if(romanMainBoardComAbstract!=null && romanMainBoardComAbstract.mIsOpen){
            romanMainBoardComAbstract.close();
        }
        if ("MAINBOARD_INTERFACE_CDC".equals(mMainBoardComInterface)) {
            LogE("打开cdc设备");
            romanMainBoardComAbstract = new CDCDeviceBaseMainBoard(context);
        } else {
            LogE("打开串口设备");
            romanMainBoardComAbstract = new SerialBaseMainBoard(context);
        }
    }

    /**
     * description 设置 串口
     *
     * @param mPort
     */
    public void setPort(String mPort) {
        if(romanMainBoardComAbstract!=null)
        {
            romanMainBoardComAbstract.setPort(mPort);
        }
    }



    /**
     * description 接收数据
     *
     * @param recvData
     * @param time
     */
    private int recvData(byte[] recvData, long time) {
        // Polls the transport until a whole frame arrives or `time` ms pass. A small state machine
        // matches the header bytes, reads a big-endian two-byte length, then copies length-2 body
        // bytes into recvData and returns that count. The length counts its own two bytes, as
        // SendData writes it, so the body is command, payload and trailing byte. Returns 0 on a
        // timeout, a bad length or an exception.
        long startTime = System.currentTimeMillis();
        long currentTime = startTime;
        byte[] dataBuffer = new byte[2];
        int lengthCount = 0;
        int bufferLength = 0;
        int headerCount = 0;
        int recvCount = 0;
        int dataCount = 0;
        int recvState = 0;

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("读取ccd数据：\n");

        // currentTime is refreshed only at the top of each pass, so the last poll can start just
        // before the deadline. An exception breaks the loop and ends in the timeout path below.
        while ((currentTime - startTime) < time) {
            try {
                currentTime = System.currentTimeMillis();
                // A fresh buffer is used for each poll. Bytes after the frame's end in the same
                // chunk are not kept once the method returns.
                byte[] _tempRecvData = new byte[Transport.UART_ALL_DATA_MAX];
                int[] tempCount = {0};
                int  ret = romanMainBoardComAbstract.recvData(_tempRecvData, tempCount);
                String msg = "Read " + tempCount[0] + " bytes: " +
                        HexDump.dumpHexString(_tempRecvData, 0, tempCount[0]) + "\n\n";
                LogE(msg);
                stringBuffer.append(msg);
                // The serial transport returns non-zero when nothing is waiting; the CDC transport
                // returns 0 with a count of 0. Either way the loop sleeps 10 ms before polling
                // again.
                if (ret == 0&&tempCount[0] > 0) {
                    for (int i = 0; i < tempCount[0]; ++i) {
                        if (recvState == 0) {
                            if (Transport.UART_DATA_HEADER_CODE[headerCount] == _tempRecvData[i]) {
                                ++headerCount;
                                if (headerCount == Transport.UART_DATA_HEADER_CODE.length) {
                                    recvState = 1;
                                    LogE("头部2字节 匹配成功");
                                    continue;
                                }
                                continue;
                            }
                            headerCount = 0;
                        }
                        // recvCount acts here as a phase flag: 0 while the two length bytes are
                        // collected, 1 while body bytes are copied.
                        if (recvState == 1 && recvCount == 0) {
                            LogE("_tempRecvData[" + i + "] : " + _tempRecvData[i]);
                            dataBuffer[lengthCount] = _tempRecvData[i];
                            ++lengthCount;
                            if (lengthCount >= 2) {
                                // Big-endian unsigned value. For example, bytes 0x00 0x07 give
                                // bufferLength 7, so 5 body bytes are expected.
                                bufferLength = ((dataBuffer[0] & 0xFF) << 8) | (dataBuffer[1] & 0xff);
                                LogE("bufferLength:" + bufferLength);
                                // A length below 3 leaves no room for even a one-byte body. A body
                                // longer than the caller's buffer would overrun it. Both cases
                                // return 0 with mErrno 50010.
                                if (bufferLength < 3 || bufferLength - 2 > recvData.length) {
                                    LogE("bufferLength 超出范围");
                                    mErrno = 50010;
                                    return 0;
                                }
                                recvCount = 1;
                                continue;
                            }
                        }
                        if (recvState == 1 && recvCount == 1) {
                            recvData[dataCount++] = _tempRecvData[i];
                            // The frame is complete once exactly bufferLength-2 body bytes are
                            // stored. ret2 only feeds the log line.
                            if (dataCount == bufferLength - 2) {
                                //最后一个字节，返回成功
                                byte[] ret2 = new byte[bufferLength];
                                System.arraycopy(recvData, 0, ret2, 0, dataCount);
                                LogE("RecvData: "+StringUtils.printHexString(ret2, bufferLength));
                                return bufferLength - 2;
                            }
                        }
                    }
                } else {
                    Thread.sleep(10);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        LogE("超时接收");
        mErrno = ErrorCode.E_TIMEOUT;
        return 0;
    }


    /**
     * description 发送数据
     *
     * @param cmdCode
     * @param sendData
     */
    private int SendData(byte cmdCode, byte[] sendData)
    {
        // Frame layout: 0xAA 0x55, two length bytes, the command byte, the payload, then one
        // checksum byte. The length is the total minus the header. For example, a 2-byte payload
        // gives 8 bytes in all and a length of 6.
        StringBuffer stringBuffer = new StringBuffer();
        //加上头部字节 2字节总字节数 1字节指令 最后一个字节 校验码
        int sendDataLenght = Transport.UART_DATA_HEADER_CODE.length + Transport.UART_DATA_PACKAGE_LENGTH_BYTE_LEN + Transport.UART_DATA_CMD_BYTE_LEN + sendData.length + Transport.UART_DATA_CHECK_NUMBER_BYTE_LEN;
        byte[] data = new byte[sendDataLenght];

        //数据头
        data[0] = (byte) Integer.parseInt("AA", 16);
        data[1] = (byte) Integer.parseInt("55", 16);

        // Elements 2 and 3 of DeviceLibraryIntegerUtils.intToByte's result are used as the high
        // and low length bytes.
        data[2] = DeviceLibraryIntegerUtils.intToByte(sendDataLenght-Transport.UART_DATA_HEADER_CODE.length)[2];
        data[3] = DeviceLibraryIntegerUtils.intToByte(sendDataLenght-Transport.UART_DATA_HEADER_CODE.length)[3];
        data[4] = cmdCode;

        stringBuffer.append(  "sendDataLenght:"+sendDataLenght+
                "  data:"+DeviceLibraryIntegerUtils.intToByte(sendDataLenght)[2]+"  "+DeviceLibraryIntegerUtils.intToByte(sendDataLenght)[3]);
        stringBuffer.append("  cmd:"+cmdCode);
        System.arraycopy(sendData, 0, data, 5, sendData.length);
        // The last byte is still 0 here, but checkSum skips it anyway. Only the length, command
        // and payload bytes feed the sum.
        byte checkSum = checkSum(data, data.length);
        stringBuffer.append("  checkSum:"+checkSum);
        data[data.length - 1] = checkSum;
        stringBuffer.append("  send Data:"+ StringUtils.printHexString(data, sendDataLenght));
        LogE("SendData 参数："+stringBuffer.toString());

        // Passes on the transport's code; 0 means the frame was written or queued.
        return romanMainBoardComAbstract.sendData(data);
    }
    public int open()
    {
        return romanMainBoardComAbstract.open();
    }

    public int close()
    {
        return romanMainBoardComAbstract.close();
    }

    /**
     * 计算校验
     *
     * @param data 参加校验的byte数组
     * @param len  参加校验元素的个数
     * @return
     */
    public byte checkSum(byte[] data, int len) {
        // Adds bytes from index 2 through len-2 and keeps the low 8 bits. This skips the two
        // header bytes and the checksum slot. Signed addition leaves the same low byte as unsigned
        // addition. For example, bytes 00 06 1E 01 F4 sum to 0+6+30+1-12 = 25, giving 0x19.
        // Returns 0 when len exceeds the array.
        int sum = 0;
        if (data.length < len)
            return 0x00;
        for (int i = 2; i < len - 1; i++)
            sum += data[i];

        return (byte) (sum & 0xff);
    }



    /**
     * Has no body. Stale CDC input is cleared inside CDCDeviceBaseMainBoard.sendData instead.
     */
    private void cleanRevData() {

    }


    /**
     * description 读取ccd数据
     *
     * @param uintTime 曝光时间
     * @param ccdData ccdData 传递进来的数据
     * @param dataLen ccd数组长度
     *
     *
     * @return 0:正常  其他 异常
     */
    public int readCCDData(int uintTime, int[] ccdData, int[] dataLen) {
        // The exposure time goes out as two big-endian bytes, so only its low 16 bits count. For
        // example, 1000 becomes 0x03 0xE8.
        byte[]data = new byte[2];
        data[0] = (byte) ((uintTime>>8)&0x00FF);
        data[1] = (byte) (uintTime&0x00FF);
        // The flags are checked before locking. busy is set inside the lock and cleared after it
        // on every path.
        if (romanMainBoardComAbstract.mIsOpen == false) {
            return ErrorCode.E_DEVICE_IS_NOT_OPENED;
        }
        if (romanMainBoardComAbstract.mIsBusy) {
            return ErrorCode.E_DEVICE_IS_BUSY;
        }
        int ccdDataLenght = 0;
        LogE("setExpotime: "+ByteUtils.printHexData(data));
        int cmdRet;
        synchronized (romanMainBoardComAbstract) {
            romanMainBoardComAbstract.mIsBusy = true;
            cleanRevData();
            cmdRet = SendData((byte) 30, data);
            if (cmdRet == 0) {
                LogI("readCCDData cmd ret == S_OK");
                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData, 3000);
                LogI("send readCCDData   recvDataLen :" + recvDataLen);
                //计算ccd数据个数，每个数据2字节
                ccdDataLenght = (recvDataLen - 3) / 2;
                LogI("send readCCDData   ccdDataLenght :" + ccdDataLenght);
                if (recvDataLen > 0) {
                    if (recvData[0] == 30) {
                        if (recvData[1] == 0x00) {
                            // dataLen[0] is incremented, never reset, so the caller must pass it
                            // as 0. The loop also stops early if ccdData is full.
                            for (int i = 2, j = 0; i <= (ccdDataLenght * 2); i += 2, j++) {
                                if (j >= ccdData.length) {
                                    LogE("j:" + j + " >= receiveCCDData.length:" + ccdData.length + "错误");
                                    break;
                                }
                                if (i >= recvData.length) {
                                    LogE("i:" + i + " >= recvData.length:" + recvData.length + "错误");
                                    break;
                                }
                                // Each sample is a big-endian unsigned 16-bit value, 0..65535.
                                ccdData[j] = ((recvData[i] << 8) & 0xFF00) | (0xFF & recvData[i + 1]);
                                dataLen[0]++;
                            }
                            LogE("dataLen[0]:" + dataLen[0]);
                            cmdRet = 0;
                        } else if (recvData[1] == (byte) 0xFF) {
                            cmdRet = ErrorCode.E_WAIT_DATA_ERROR;
                            LogE("数据未准备好");
                        } else {
                            LogE("readCCDData: recvData[1] == 0x00 err  : "+Byte.toString(recvData[1]));
                            cmdRet = recvData[1];
                        }
                    } else {
                        LogE("readCCDData: recvData[0] == " + 30 + " err");
                        cmdRet = ErrorCode.E_INVALID_RESPONSE;
                    }
                }else {
                    cmdRet = mErrno;
                }
            } else {
                LogE("send err");
                cmdRet = ErrorCode.E_SEND_DATA_FAILED;
            }
        }
        romanMainBoardComAbstract.mIsBusy = false;
        return cmdRet;
    }

    /**
     * Asks for `len` calibration values with command -18 and fills data with the reply. len must
     * equal data.length. It is sent as a single byte, so only its low 8 bits reach the board. If
     * sending fails, SendData's non-zero code is returned unchanged.
     */
    public int sendReadCalibrationData(int[] data, int len) {
        if(len != data.length)
        {
            return ErrorCode.E_INVALID_PARAMETER;
        }
        byte[]lenByte = {(byte) len};
        if (romanMainBoardComAbstract.mIsOpen == false) {
            return ErrorCode.E_DEVICE_IS_NOT_OPENED;
        }
        if (romanMainBoardComAbstract.mIsBusy) {
            return ErrorCode.E_DEVICE_IS_BUSY;
        }
        int cmdRet = 0;
        synchronized (romanMainBoardComAbstract) {
            romanMainBoardComAbstract.mIsBusy = true;
            cleanRevData();
            cmdRet = SendData((byte) -18, lenByte);
            if (cmdRet == 0) {
                LogI("sendReadCalibrationData cmd ret == S_OK");
                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData, 1000);
                int datalen = 0;
                LogI("sendReadCalibrationData recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    datalen = recvDataLen;
                    byte[]result = new byte[datalen];
                    System.arraycopy(recvData, 0, result, 0, result.length);
                    LogI("upFileRecvData data(" + result.length + "):  "+ByteUtils.printHexData(result));
                    // This is the default result, kept unless the command echo, the status and the
                    // length all check out.
                    cmdRet = ErrorCode.E_INVALID_RESPONSE;
                    if (recvData[0] == (byte) -18) {
                        if (recvData[1] == 0x00) {
                            // Values start at body index 3, four bytes each, so the body needs at
                            // least 4*len+3 bytes. For example, len 2 needs 11 bytes and reads
                            // indices 3..10.
                            if(recvDataLen<(4*len+3)){
                                cmdRet = ErrorCode.E_INVALID_DATA;
                                LogE("数据长度不对");
                            }else {
                                for (int i = 3, j = 0  ; i < (3 + len*4); i += 4, j++) {
                                    // Big-endian 32-bit assembly; the masks stop sign extension of
                                    // the lower bytes.
                                    data[j] = ((recvData[i] <<24)&0xff000000) | ((recvData[i+1] << 16) & 0x00FF0000)| ((recvData[i+2] << 8) & 0x0000FF00)| (0x000000FF & recvData[i + 3]);
                                }
                                cmdRet = 0;
                            }
                        }else {
                            LogE("sendReadCalibrationData: recvData[2] == 0x00 err");
                        }
                    }
                    else {
                        LogE("sendReadCalibrationData: recvData[0] == " + (-18) + " err");
                    }
                } else {
                    cmdRet = mErrno;
                }
            } else {
                LogE("send err");
            }
        }
        romanMainBoardComAbstract.mIsBusy = false;
        return cmdRet;
    }

    /**
     * Reports false rather than failing when there is no transport.
     */
    public boolean ismIsOpen()
    {
        if(romanMainBoardComAbstract!=null)
        {
            return romanMainBoardComAbstract.mIsOpen;
        }
        return false;
    }
    /**
     * The string concatenation turns a null msg into "null" before it reaches the logger.
     */
    void LogE(String msg)
    {
        DeviceLibraryLogUtils.LogE(TAG,""+msg);
    }
    void LogI(String msg)
    {
        DeviceLibraryLogUtils.LogI(TAG,""+msg);
    }
}
