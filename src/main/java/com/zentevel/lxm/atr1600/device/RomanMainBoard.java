/*
 * Drives an instrument main board over a byte stream by sending framed commands and parsing framed
 * replies, using either a CDC or a serial transport object chosen in the constructor or in
 * changeType. Most public commands follow the same path: check the transport's mIsOpen and mIsBusy
 * flags, lock on the transport, set mIsBusy, build and send a frame in SendData, then wait in
 * recvData for a reply whose first byte must echo the command. Many commands also require the
 * second reply byte to be zero. The transport object is the shared state: its flags gate calls and
 * it is the monitor that serializes commands, while mErrno carries a receive timeout back to the
 * caller. Results are int codes rather than exceptions, and open must succeed before the guarded
 * commands do more than return ERR_DEVICE_NOTOPEN.
 */
package com.zentevel.lxm.atr1600.device;

import android.content.Context;
import android.os.SystemClock;

import com.zentevel.lxm.atr1600.constants.ErrorCode;
import com.zentevel.lxm.atr1600.constants.Transport;
import com.zentevel.lxm.atr1600.utils.ByteUtils;
import com.zentevel.lxm.atr1600.device.utils.DeviceLibraryIntegerUtils;
import com.zentevel.lxm.atr1600.device.utils.DeviceLibraryLogUtils;
import com.zentevel.lxm.atr1600.utils.StringUtils;
import com.zentevel.lxm.atr1600.usbserial.util.HexDump;

import java.io.UnsupportedEncodingException;

/**
 * Reports results as int codes: 0 for success, one of the ERR_ constants below, a non-zero
 * transport send result, or a raw device status byte, depending on the command.
 */
public class RomanMainBoard {
    String TAG="RomanMainBoard";
    /**
     * Replaced by changeType; each command locks on, and reads and writes the flags of, whichever
     * object is current when that command starts.
     */
    RomanMainBoardComAbstract romanMainBoardComAbstract;
    /**
     * Written in this class only by recvData's timeout path, so it holds either its initial 0 or
     * ERR_RECV_TIMEOUT; commands copy it into their result when recvData returns 0.
     */
    protected int mErrno;
    protected String mErrorDescription;

    /**
     * Type string that selects the CDC transport; equals is called on this constant, so a null
     * type is accepted and selects the serial transport.
     */
    private static final String MAINBOARD_INTERFACE_CDC = "MAINBOARD_INTERFACE_CDC";

    /* 错误码 */
    private static final int S_OK = 0;
    /**
     * ERR_DATA_READY is what readCCDData returns when the device reports status 0xFF, and
     * waitGetCCDData treats that code as a reason to poll again rather than as a failure.
     */
    private static final int ERR_DEVICE_NOTOPEN = 50003;
    private static final int ERR_DEVICE_BUSY = 50004;
    private static final int ERR_DEVICE_SEND_CMD_FAIL = 50006;
    private static final int ERR_DATA_READY = 50008;
    private static final int ERR_RECV_TIMEOUT = 50010;
    private static final int ERR_DEVICE_RECV_DATA_DAMAGE = 50017;
    private static final int ERR_PARAM_OTHER = 50019;

    /* 命令码 */
    private static final byte C_READ_BOARD_TEMPERATURE = 0x01;
    /**
     * Each command byte is written at frame offset 4 by SendData, and every caller requires the
     * first byte that recvData returns to equal the same constant it sent.
     */
    private static final byte C_READ_DEVICE_SN = 0x03;
    private static final byte C_READ_DEVICE_TYPE = 0x04;
    private static final byte C_WRITE_MODEL_SN = 0x05;
    private static final byte C_SET_CCD_TEMPERATURE = 0x12;
    private static final byte C_READ_CCD_TEMPERATURE = 0x13;
    private static final byte C_SET_EXPOTIME = 0x14;
    private static final byte C_OPEN_CCD_SCAN = 0x16;
    private static final byte C_READ_CCD_DATA = 0x17;
    private static final byte C_WRITE_DEVICE_SN = 0x1B;
    private static final byte C_SET_LD_WORK_POWER = 0x20;
    private static final byte C_SET_DARK_CURRENT = 0x23;
    private static final byte C_OPEN_ALARM = 0x25;
    private static final byte C_BUZZER = 0x26;
    private static final byte C_READ_POWER_NUM = 0x2C;
    private static final byte C_WRITE_CALIBRATION_DATA = 0x30;
    private static final byte C_READ_CALIBRATION_DATA = 0x31;
    private static final byte C_CONTROL_TEC = 0x60;


    /**
     * Closes the current transport only if it reports itself open, then builds a new one that is
     * not opened here, so open() must be called again before the guarded commands will run. A port
     * given earlier through setPort stays with the discarded object.
     */
    public void changeType(Context mContext, String type){
        if(romanMainBoardComAbstract != null && romanMainBoardComAbstract.mIsOpen){
            romanMainBoardComAbstract.close();

        }
        // Same selection as the constructor: only an exact match of MAINBOARD_INTERFACE_CDC
        // selects CDC, and any other string, null included, selects serial.
        if (MAINBOARD_INTERFACE_CDC.equals(type)){
            LogE("打开cdc设备");
            romanMainBoardComAbstract = new CDCDeviceBaseMainBoard(mContext);
        }else {
            LogE("打开串口设备");
            romanMainBoardComAbstract = new SerialBaseMainBoard(mContext);
        }

    }

    /**
     * Forwards to whichever transport is current and does nothing when none exists; call it after
     * changeType, because changeType replaces the transport that held the port.
     */
    public void setPort(String port){
        if(romanMainBoardComAbstract != null){
            romanMainBoardComAbstract.setPort(port);
        }
    }

    /**
     * 从串口流中获取数据
     *
     * @param recvData        目标数组
     * @param timeout  超时时间
     */
    private int recvData(byte[] recvData, long timeout)
    {
        // Runs for any positive timeout, measured from entry and not from the last byte received,
        // so a slow trickle of data still stops at the deadline. Returns the number of bytes after
        // the length field (command echo, body, checksum) or 0 on timeout.
        long startTime = System.currentTimeMillis();
        long currentTime = startTime;
        // The parser state lives outside the read loop, so a header, length field or body split
        // across several transport reads is joined back together within one call. Every call
        // starts parsing afresh.
        boolean hasHeaderCode = false;
        byte[] headerCode = Transport.UART_DATA_HEADER_CODE;
        int headerCodePos = 0;
        boolean hasDataLen = false;
        byte[] dataLength = new byte[2];
        int posOflength = 0;
        int dataLen = 0;
        int nFindData = 0;
        int posOfData = 0;
        StringBuffer recvinfo=new StringBuffer();
        recvinfo.append("读取ccd数据：\n");

        // currentTime is refreshed at the top of each pass, so the last pass can start just before
        // the deadline and its read can finish after it.
        while ((currentTime - startTime) < timeout) // 开始读取未读取完的数据
        {
            currentTime = System.currentTimeMillis();
            try
            {
                // A new scratch buffer of UART_ALL_DATA_MAX bytes for each read; recvDataLen is an
                // out-parameter that is read back as the count of bytes the transport placed in
                // it.
                byte[] _tempRecvData = new byte[Transport.UART_ALL_DATA_MAX];
                int[] recvDataLen = new int[1];
                recvDataLen[0] = 0;
                int ret = this.romanMainBoardComAbstract.recvData(_tempRecvData, recvDataLen);
                String msgText = "Read " + recvDataLen[0] + " bytes: " + HexDump.dumpHexString(_tempRecvData, 0, recvDataLen[0]) + "\n\n";
                LogE(msgText);
                recvinfo.append(msgText);
                // Only a zero return with at least one byte is parsed; an error return or an empty
                // read falls to the 10 ms pause instead.
                if ((ret == 0) && (recvDataLen[0] > 0)) // 判断读取数据是否完整
                {
                    for (int i = 0; i < recvDataLen[0]; i++) {
                        // Header bytes are matched one at a time against UART_DATA_HEADER_CODE,
                        // and headerCodePos keeps a partial match from the end of one read so it
                        // can be completed by the next.
                        if (!hasHeaderCode)
                            if (headerCode[headerCodePos] == _tempRecvData[i]) {
                                headerCodePos += 1;
                                // The continue after a full match keeps the last header byte from
                                // also being taken as the first length byte by the block below.
                                if (headerCodePos == headerCode.length) {
                                    LogE("头部2字节 匹配成功");
                                    hasHeaderCode = true;
                                    continue;
                                }
                            } else {
                                // A byte that does not match drops any partial match, and the
                                // search restarts at the header's first byte with the next input
                                // byte.
                                headerCodePos = 0;
                            }
                        // The two bytes right after the header are collected into dataLength
                        // across as many iterations or reads as needed.
                        if((hasHeaderCode) &&(!hasDataLen)) {
                            LogE("_tempRecvData[" + i + "] : " + _tempRecvData[i]);
                            dataLength[posOflength] = _tempRecvData[i];
                            posOflength +=1;
                            if(posOflength >=2){
                                // Big-endian unsigned: 0x00 0x06 gives 6 and 0x01 0x00 gives 256.
                                // The 0xff masks stop Java's sign extension from making a byte of
                                // 0x80 or more negative.
                                dataLen = (0xff & dataLength[0]) <<8 |(0xff & dataLength[1]);
                                LogE("bufferLength:" + dataLen);
                                hasDataLen = true;
                                continue;
                            }
                        }

                        // Body bytes go into the caller's array starting at index 0, so that array
                        // must hold at least dataLen - 2 bytes. Every caller here passes
                        // UART_ALL_DATA_MAX bytes.
                        if ((hasHeaderCode) && hasDataLen) {
                            recvData[posOfData] = _tempRecvData[i];
                            posOfData += 1;
                            // dataLen counts its own two bytes plus everything after them, so
                            // dataLen - 2 bytes are returned: command echo, body, then the
                            // checksum byte last. Example: length 0x0006 gives 4 bytes, so
                            // recvData[0] is the echoed command and [1] is usually the status
                            // byte.
                            if (posOfData == (dataLen - 2)) {
                                nFindData = dataLen - 2;
                                // Built only for the log line below; it has dataLen slots but only
                                // nFindData are copied, so its last two stay zero.
                                byte[] tempData = new byte[dataLen];
                                System.arraycopy(recvData, 0, tempData, 0, nFindData);

                                LogE("RecvData: " + StringUtils.printHexString(tempData, dataLen));
                                return nFindData;
                            }
                        }
                    }

                    } else {
                    // No usable data this round: pause 10 ms so the loop does not spin while the
                    // device prepares its reply.
                    Thread.sleep(10);
                }
            } catch (Exception localException) {
                // Any exception from the transport or the sleep ends the wait early and falls
                // through to the timeout result below.
                localException.printStackTrace();
                break;
            }
        }
        // Reached on the deadline or after an exception. Because posOfData is at least 1 when the
        // frame check passes, a completed frame never returns 0, so a 0 result always means mErrno
        // was just set to ERR_RECV_TIMEOUT.
        LogE("超时接收");
        mErrno = ERR_RECV_TIMEOUT;
        return 0;
    }

    /**
     * 向设备数居输出
     * 其格式是 | 帧头2字节 | 数据长度2字节 | CMD1字节 | Data n字节 |  校验和1字节 |
     *
     * @param bstCMD  byte 命令码
     * @param data    byte[] 要发送的数据
     */
    private int SendData(byte bstCMD, byte[] data)
    {
        StringBuffer sendInfo = new StringBuffer();
        // Frame size is header, length field, command, payload and checksum. With the two-byte
        // header and two-byte length that the fixed indices below assume, an empty payload gives 6
        // bytes and a 2-byte payload gives 8. data must not be null, since its length is read
        // here.
        int sendDataLenght = Transport.UART_DATA_HEADER_CODE.length + Transport.UART_DATA_PACKAGE_LENGTH_BYTE_LEN + Transport.UART_DATA_CMD_BYTE_LEN + data.length + Transport.UART_DATA_CHECK_NUMBER_BYTE_LEN;//帧头 + 数据长度2字节 + 命令1字节 + 数据 + 校验和1字节
        byte[] useData = new byte[sendDataLenght];

        // The header is written as the literal bytes 0xAA and 0x55. The fixed positions that
        // follow (length at 2 and 3, command at 4, payload from 5) depend on the header and the
        // length field being two bytes each.
        useData[0] = (byte) Integer.parseInt("AA", 16);
        useData[1] = (byte) 0x55;
        // The length counts everything after the header, itself and the checksum included. An
        // empty payload gives 4, which matches recvData subtracting 2 to leave command, body and
        // checksum. Elements 2 and 3 of the array intToByte returns are used as the field's two
        // bytes.
        useData[2] = DeviceLibraryIntegerUtils.intToByte(sendDataLenght - Transport.UART_DATA_HEADER_CODE.length)[2];
        useData[3] = DeviceLibraryIntegerUtils.intToByte(sendDataLenght - Transport.UART_DATA_HEADER_CODE.length)[3];
        useData[4] = bstCMD;
        // Log only: the two bytes shown here come from the full frame size, not from the length
        // written above, so they differ from useData[2] and useData[3] by the header length.
        sendInfo.append("sendDataLenght:" + sendDataLenght + "  data:" + DeviceLibraryIntegerUtils.intToByte(sendDataLenght)[2] + "  " + DeviceLibraryIntegerUtils.intToByte(sendDataLenght)[3]).append("  cmd:" + bstCMD);
        System.arraycopy(data, 0, useData, 5, data.length);
        // Computed while the last slot is still 0, and checkSum skips that slot anyway. Example:
        // empty payload, length 00 04 and command 0x13 give 0x00 + 0x04 + 0x13 = 0x17.
        byte checkSum = checkSum(useData, useData.length);
        sendInfo.append("  checkSum:" + checkSum);
        useData[useData.length - 1] = checkSum;
        sendInfo.append("  send Data:" + StringUtils.printHexString(useData, sendDataLenght));
        LogE("SendData 参数：" +  sendInfo.toString());

        // Returns the transport's result unchanged; callers treat any non-zero value as a failed
        // send and do not wait for a reply.
        return this.romanMainBoardComAbstract.sendData(useData);
    }

    /**
     * Creates the transport but does not open it, so the guarded commands return
     * ERR_DEVICE_NOTOPEN until open() is called.
     */
    public RomanMainBoard(Context mContext, String type) {
        // 选择 打开cdc 或者串口的主板通信模式
        if (MAINBOARD_INTERFACE_CDC.equals(type)){
            LogE("打开cdc设备");
            romanMainBoardComAbstract = new CDCDeviceBaseMainBoard(mContext);
        }else {
            LogE("打开串口设备");
            romanMainBoardComAbstract = new SerialBaseMainBoard(mContext);
        }
    }

    /**
     * 打开设备
     */
    public int open()
    {
        // Delegates to the transport, whose mIsOpen flag is what the guarded commands check.
        return this.romanMainBoardComAbstract.open();
    }

    /**
     * 关闭设备
     */
    public int close()
    {
        return this.romanMainBoardComAbstract.close();
    }


    /**
     * 查找线性校验和
     *
     * @param buffer 要校验的数据数组
     * @param size   校验的数据个数
     * @return checksum
     */
    public byte checkSum(byte[] buffer, int size)
    {
        // Sums indices 2 through size - 2. That skips the two header bytes and the final checksum
        // slot, so only the length field, command and payload are counted.
        int value = 0;

        // A size larger than the buffer gives 0 instead of an exception.
        if (buffer.length < size) {
            return 0;
        }
        for (int i = 2; i < size - 1; i++) {
            // Bytes are added as signed values, but keeping only the low 8 bits gives the same
            // result as an unsigned sum. Example: 0x80 and 0x90 add as -128 + -112 = -240, and
            // -240 & 0xFF is 0x10, the same as 0x110 & 0xFF.
            value += buffer[i];
        }
        value &= 0xFF;
        return (byte)value;
    }

    /**
     * 设置CCD的温度
     *
     * @param temperate
     * @return error code
     */
    public int setCCDTemperature(int temperate) {
        // Both checks run before the lock. A closed transport returns at once, and a command
        // already running (mIsBusy set) makes this call return ERR_DEVICE_BUSY instead of waiting;
        // the other guarded commands use the same pattern.
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }
        int ret = 0;
        byte[] setData = new byte[2];

        // Sign and magnitude encoding: the first byte is 0x00 for zero or above and 0xFF below
        // zero, and the second is the absolute value. -25 sends FF 19 and 25 sends 00 19. Only the
        // low 8 bits of the magnitude are kept, so 300 sends 00 2C.
        if(temperate>=0){
            setData[0] = 0x00;
        }else{
            setData[0] = (byte) 0xFF;
        }

        setData[1] = (byte) (Math.abs(temperate) & 0xff);
        LogE("setCCDTemperature: " + ByteUtils.printHexData(setData));
        // The transport is the monitor for every command in this class, so two threads cannot
        // interleave frames. mIsBusy is set inside the lock so that other callers see a command in
        // progress and back off.
        synchronized (this.romanMainBoardComAbstract) {
            this.romanMainBoardComAbstract.mIsBusy = true;
            cleanRevData();
            ret = SendData(C_SET_CCD_TEMPERATURE, setData);
            // A failed send becomes ERR_DEVICE_SEND_CMD_FAIL here, as in readCCDData; the other
            // commands return the transport's raw non-zero result instead.
            if (ret != 0) {
                LogE("send err");
                ret =ERR_DEVICE_SEND_CMD_FAIL;
            } else {
                LogI("setCCDTemperature cmd ret == S_OK");
                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                // The reply must arrive within one second, the same window most commands use.
                int recvDataLen = recvData(recvData,1000);
                LogI("send setCCDTemperature   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("setCCDTemperature data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    // The reply must echo C_SET_CCD_TEMPERATURE in byte 0 and carry status 0 in
                    // byte 1. Either mismatch returns ERR_DEVICE_RECV_DATA_DAMAGE rather than the
                    // device's own status value.
                    if (recvData[0] != C_SET_CCD_TEMPERATURE) {
                        LogE("setCCDTemperature: recvData[0] == " + C_SET_CCD_TEMPERATURE + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else if (recvData[1] != 0) {
                        LogE("setCCDTemperature: recvData[1] == 0x00 err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else {
                        ret = 0;
                    }
                } else {
                    // A zero length means recvData timed out and left ERR_RECV_TIMEOUT in mErrno.
                    ret = mErrno;
                }
            }
        }
        // Cleared after the lock on every normal return path, including send failures and
        // timeouts, so one failed command does not leave later calls reporting busy.
        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }


    /**
     * 读取CCD当前的温度
     * readCCDTemperatureAction
     *
     * @param temperate    温度值
     * @return  error code
     */
    public int readCCDTemperature(float[] temperate) {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }
        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }
        int ret = 0;
        // The query has no payload, so the frame is only header, length, command and checksum.
        byte[] readData = new byte[0];
        synchronized (this.romanMainBoardComAbstract) {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_READ_CCD_TEMPERATURE, readData);
            // On a send failure ret keeps the transport's non-zero result, and the caller gets
            // that value back.
            if (ret != 0) {
                LogE("send err");
            } else {
                LogI("readCCDTemperature cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send readCCDTemperature   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("readCCDTemperature data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    // Only the echo is checked; no status byte is tested, and the reading is taken
                    // from the five bytes after the echo.
                    if (recvData[0] != C_READ_CCD_TEMPERATURE) {
                        LogE("readCCDTemperature: recvData[0] == " + C_READ_CCD_TEMPERATURE + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else {
                        ret = 0;
                        byte[] temData = new byte[5];
                        // The five bytes after the echoed command are passed to
                        // ByteUtils.byteAsciiToFloat, and the result goes into temperate[0], so
                        // the caller's array needs at least one slot.
                        System.arraycopy(recvData, 1, temData, 0, 5);
                        for (int i= 0 ;i< temData.length;i++){
                            LogE(temData[i]+"");
                        }
                        temperate[0] = ByteUtils.byteAsciiToFloat(temData);
                    }
                } else {
                    ret = mErrno;
                }
            }
        }
        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * Has an empty body; calling it before each send has no effect.
     */
    private void cleanRevData() {
    }

    /**
     * 第一路，读主板信息(温度)
     *
     * @param temperate
     * @return  error code
     */
    public int readMainBoardTemperature(float[] temperate) {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }
        byte[] emptyData = new byte[0];

        int ret = 0;
        synchronized (this.romanMainBoardComAbstract) {
            this.romanMainBoardComAbstract.mIsBusy = true;
            cleanRevData();

            ret = SendData(C_READ_BOARD_TEMPERATURE, emptyData);

            if (ret != 0) {
                LogE("send err");
            } else {
                LogI("readMainBoardTemperature cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send readMainBoardTemperature   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {

                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("readMainBoardTemperature data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    // As with readCCDTemperature, only the echo is checked before the value bytes
                    // are read.
                    if (recvData[0] != C_READ_BOARD_TEMPERATURE) {
                        LogE("readMainBoardTemperature: recvData[0] == " + C_READ_BOARD_TEMPERATURE + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else {
                        ret = 0;
                        byte[] temData = new byte[5];
                        // Uses the same five-byte layout after the echoed command as
                        // readCCDTemperature, converted the same way into temperate[0].
                        System.arraycopy(recvData, 1, temData, 0, 5);

                        temperate[0] = ByteUtils.byteAsciiToFloat(temData);
                    }
                } else {
                    ret = mErrno;
                }
            }
        }
        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }


    /**
     * 设置曝光时间
     * 帧头2字节 数据包长度2字节 设置类型1字节 时间2字节 校验和1字节
     * 设置曝光时间 命令: 0x14
     * 设置曝光时间 返回: 0x14
     *
     * @return error code
     */
    public int setExpotime(int data)
    {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }

        int ret = 0;

        byte[] time = new byte[2];
        // Big-endian 16-bit value with only the low 16 bits of data kept: 1000 sends 03 E8, and
        // 70000 sends 11 70.
        time[0] = (byte) ((data >>8) & 0xff);
        time[1] = (byte) ((data) & 0xff);
        LogE("setExpotime: " + ByteUtils.printHexData(time));
        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_SET_EXPOTIME, time);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("setExpotime cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send setExpotime   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("setExpotime data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if (recvData[0] != C_SET_EXPOTIME) {
                        LogE("setExpotime: recvData[0] == " + C_SET_EXPOTIME + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else if (recvData[1] != 0) {
                        LogE("setExpotime: recvData[1] == 0x00 err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                    else {
                        ret = 0;
                    }
                } else {
                    ret = mErrno;
                }


            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * 打开CCD扫描
     * 帧头2字节 数据包长度2字节 单次扫描/重复扫描标示1字节 校验和1字节
     * 打开CCD扫描, 命令: 0x16
     * 打开CCD扫描, 返回: 0x16
     *
     * @param type
     *            重复/单次
     * @return error code
     */
    public int openCCDScan(int type)
    {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }

        int ret = 0;
        byte[] data = new byte[1];
        // Only type 2 sends flag 1; every other value, 1 included, sends 0.
        if (type==2){
            data[0] = 1;
        }else {
            data[0] = 0;
        }
        LogE("openCCDScan: " + ByteUtils.printHexData(data));
        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_OPEN_CCD_SCAN, data);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("openCCDScan cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send openCCDScan   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("openCCDScan data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if (recvData[0] != C_OPEN_CCD_SCAN) {
                        LogE("openCCDScan: recvData[0] == " + C_OPEN_CCD_SCAN + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else if (recvData[1] != 0) {
                        LogE("openCCDScan: recvData[1] == 0x00 err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                    else {
                        ret = 0;
                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * 读取CCD数据
     * 帧头2字节 数据包长度2字节 CCD数据2*n字节 校验和1字节
     * 读取CCD数据, 命令: 0x17
     * 读取CCD数据, 返回: 0x17
     * 读取CCD数据, 错误代码: -1 (数据未准备好)
     *
     * @param receiveCCDData
     *            CCD数据
     * @param dataLen
     *            已读取的数据个数
     * @return error code
     */
    public int readCCDData(int[] receiveCCDData, int[] dataLen) {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }

        int ret = 0;
        byte[] emptyData = new byte[0];


        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_READ_CCD_DATA, emptyData);

            // A failed send is mapped to ERR_DEVICE_SEND_CMD_FAIL, as in setCCDTemperature.
            if (ret != 0) {
                LogE("send err");
                ret =ERR_DEVICE_SEND_CMD_FAIL;
            }
            else {
                LogI("readCCDData cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                // Three-second window, longer than the other commands, since this reply carries
                // the whole sample set.
                int recvDataLen = recvData(recvData,3000);
                LogI("send readCCDData   recvDataLen :" + recvDataLen);
                // The reply is echo, status, 2-byte samples, checksum, so the sample count is
                // (length - 3) / 2. A 7-byte reply gives 2, and an even length drops its odd byte.
                // On timeout this is -1, but that branch never uses it.
                int ccdDataLenght = (recvDataLen - 3) / 2;
                LogI("send readCCDData   ccdDataLenght :" + ccdDataLenght);
                if (recvDataLen > 0) {

                    if (recvData[0] != C_READ_CCD_DATA) {
                        LogE("readCCDData: recvData[0] == " + C_READ_CCD_DATA + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else if (recvData[1] != 0) {
                        // Status 0xFF, read as -1, means the samples are not ready and becomes
                        // ERR_DATA_READY. Any other non-zero status is returned as its signed
                        // value, so 0x05 returns 5 and 0x80 returns -128.
                        if (recvData[1] == -1) {
                            LogE("数据未准备好");
                            ret = ERR_DATA_READY;
                        } else {
                            LogE("readCCDData: recvData[1] == 0x00 err" + "  : " + Byte.toString(recvData[1]));
                            ret = recvData[1];
                        }
                    } else {

                            // i walks reply indices 2, 4, and so on up to 2 × count. With 2
                            // samples it reads pairs 2–3 and 4–5 and leaves index 6, the checksum,
                            // alone.
                            int n = 0;
                            for (int i = 2; i <= 2 * ccdDataLenght; i += 2) {
                                // Stops early once the caller's array is full; further samples are
                                // dropped and the call still returns 0.
                                if (n >= receiveCCDData.length) {
                                    LogE("j:" + n + " >= receiveCCDData.length:" + receiveCCDData.length + "错误");
                                    break;
                                }
                                if (i >= recvData.length) {
                                    LogE("i:" + i + " >= recvData.length:" + recvData.length + "错误");
                                    break;
                                }
                                // Big-endian unsigned 16-bit sample: 0x01 0xF4 gives 500 and 0xFF
                                // 0xFF gives 65535. The masks undo sign extension of the high
                                // byte.
                                receiveCCDData[n] = ((recvData[i] << 8) & 0xFF00) | (recvData[i + 1] & 0x00FF);
                                // Incremented rather than assigned, so dataLen[0] must be 0 before
                                // the call; waitGetCCDData resets it on each attempt.
                                dataLen[0]++;
                                n++;
                            }
                            LogE("dataLen[0]:" + dataLen[0]);
                            ret=0;

                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }


    /**
     * Polls readCCDData every 100 ms until samples are ready. The number of attempts is timeout /
     * 100 rounded down: 2000 gives 20, 250 gives 2, and anything under 100 returns false without
     * reading. Returns true only on S_OK; ERR_DATA_READY retries, and any other code, including
     * ERR_DEVICE_BUSY or a receive timeout, returns false at once.
     */
    public boolean waitGetCCDData(int[] receiveCCDData, int[] dataLen, int timeout)
    {
        int count = timeout / 100;
        while (true)
        {
            if(count <= 0)
            {
                LogE("其他错误");
                return false;
            }
            // The sleep comes before each attempt, so even the first read starts after 100 ms, and
            // the total wait is about count × (100 ms + read time).
            SystemClock.sleep(100);
            count--;
            // Reset because readCCDData adds to this counter instead of overwriting it.
            dataLen[0] = 0;
            int ret = readCCDData(receiveCCDData, dataLen);
            if (ERR_DATA_READY == ret)
            {
                // 等待数据就绪
            } else if (ret == S_OK)
            {
                LogE("采集数据结束");
                return true;
            } else
            {
                LogE("读取数据失败");
                return false;
            }
        }
    }


    /**
     * 设置激光器工作电压
     * 帧头2字节 数据包长度2字节 电压值2字节 校验和1字节
     * 设置激光器工作电压, 命令: 0x20
     * 设置激光器工作电压, 返回:  0x20
     *
     * @param data
     *
     * @return error code
     */
    public int setLDWorkPower(int data)
    {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }

        int ret = 0;

        byte[] powerData = new byte[2];
        // Same big-endian 16-bit encoding as setExpotime: 3300 sends 0C E4, and bits above the low
        // 16 are dropped.
        powerData[0] = (byte) ((data >>8) & 0xff);
        powerData[1] = (byte) ((data) & 0xff);
        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_SET_LD_WORK_POWER, powerData);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("setLDWorkPower cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send setLDWorkPower   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("upFileRecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if (recvData[0] != C_SET_LD_WORK_POWER) {
                        LogE("setLDWorkPower: recvData[0] == " + C_SET_LD_WORK_POWER + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else if (recvData[1] != 0) {
                        LogE("setLDWorkPower: recvData[1] == 0x00 err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                    else {
                        ret = 0;

                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * 读激光器饱和电流
     * 读激光器饱和电流, 命令: 0x23
     * 读激光器饱和写电流, 返回: 0x23
     *
     *
     * @return error code
     */
    public int setReadDrakCurrentData()
    {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }

        int ret = 0;
        // Sends C_SET_DARK_CURRENT with no payload. The reply is only checked for the echo and a
        // zero status, and none of its data reaches the caller.
        byte[] data = new byte[0];


        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_SET_DARK_CURRENT, data);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("setReadDrakCurrentData cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send setReadDrakCurrentData   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("setReadDrakCurrentData RecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if (recvData[0] != C_SET_DARK_CURRENT) {
                        LogE("setReadDrakCurrentData: recvData[0] == " + C_SET_DARK_CURRENT + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;

                    } else if (recvData[1] != 0) {
                        LogE("setReadDrakCurrentData: recvData[1] == 0x00 err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                    else {

                        ret=0;
                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * 启动警报
     * 帧头2字节 数据包长度2字节 校验和1字节
     * 启动警报, 命令: 0x25
     * 启动警报, 返回: 0x25
     *
     *
     * @return error code
     */
    public int openAlarm()
    {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }

        int ret = 0;
        // No payload; success requires the echo and a status of 0.
        byte[] data = new byte[0];


        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_OPEN_ALARM, data);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("openAlarm cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send openAlarm   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("upFileRecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if (recvData[0] != C_OPEN_ALARM) {
                        LogE("openAlarm: recvData[0] == " + C_OPEN_ALARM + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else if (recvData[1] != 0) {
                        LogE("openAlarm: recvData[1] == 0x00 err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                    else {
                        ret = 0;
                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }


    /**
     * 控制蜂鸣器
     * 控制蜂鸣器, 命令: 0x26
     * 控制蜂鸣器, 返回: 0x26
     *
     *
     * @param data
     *  状态：0关，1开
     *
     * @return error code
     */
    public int controlBuzzer(int data)
    {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }

        int ret = 0;
        byte[] state = new byte[1];
        // Only the low 8 bits of data are sent, so 256 sends 0 and 257 sends 1.
        state[0] = (byte) data;


        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_BUZZER, state);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("openBuzzer cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send openBuzzer   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("upFileRecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if (recvData[0] != C_BUZZER) {
                        LogE("sendReadCalibrationData: recvData[0] == " + C_BUZZER + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else if (recvData[1] != 0) {
                        LogE("sendReadCalibrationData: recvData[1] == 0x00 err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                    else {
                        ret = 0;
                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }


    /**
     * 读取标定数据
     * 读取标定数据, 命令: 0x31
     * 读取标定数据, 返回: 0x31
     *
     */
    public int sendReadCalibrationData(int[] data, int len)
    {
        // len must equal data.length, or ERR_PARAM_OTHER returns before the open and busy checks;
        // a null data throws here.
        if(len != data.length)
        {
            return  ERR_PARAM_OTHER;
        }

        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }

        int ret = 0;
        byte[] datalen = new byte[1];
        // The requested count is sent as a single byte, so len 256 sends 0; only 0 to 255 are sent
        // unchanged.
        datalen[0] = (byte) len;


        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_READ_CALIBRATION_DATA, datalen);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("sendReadCalibrationData cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("sendReadCalibrationData recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("upFileRecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if (recvData[0] != C_READ_CALIBRATION_DATA) {
                        LogE("sendReadCalibrationData: recvData[0] == " + C_READ_CALIBRATION_DATA + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else if (recvData[1] != 0) {
                        LogE("sendReadCalibrationData: recvData[2] == 0x00 err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                    else {
                        // The reply needs at least 3 + 4 × len bytes, so len 2 needs 11. Values
                        // start at index 3, after the echo at 0, the status at 1 and one further
                        // byte at 2.
                        if(recvDataLen < 3 + len*4)
                        {
                            ret = ErrorCode.E_INVALID_DATA;
                            LogE("数据长度不对");
                        }
                        else {
                            for (int i = 3, j = 0; i < 3 + len * 4; i += 4, j++) {
                                // Four bytes per value, read big-endian into a signed int: 00 00
                                // 01 00 gives 256 and FF FF FF FE gives -2. With len 2, data[0]
                                // comes from indices 3–6 and data[1] from 7–10.
                                data[j] =((recvData[i] << 24) & 0xFF000000) | ((recvData[i + 1] << 16 ) & 0x00FF0000) | ((recvData[i + 2] << 8 ) & 0x0000FF00) | ((recvData[i + 3]) & 0x000000FF);
                            }
                            ret = 0;
                        }

                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }


    /**
     * 读取SN
     * 帧头2字节 数据包长度2字节 SN11字节 校验和1字节
     * 第一路，读SN, 命令: 0x03
     * 第一路，读SN, 返回: 0x03
     * @param value
     *
     */
    public int getSn(StringBuffer value)
    {
        // Skips the mIsOpen and mIsBusy checks the guarded commands use and goes straight to the
        // lock, so a concurrent caller waits for the running command instead of getting
        // ERR_DEVICE_BUSY.
        int ret = 0;
        byte[] snData = new byte[0];


        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_READ_DEVICE_SN, snData);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("sendReadCalibrationData cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("sendReadCalibrationData recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("upFileRecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    // Only the echo is checked; no status byte is tested before the text is read.
                    if(recvData[0] == C_READ_DEVICE_SN)
                    {
                        byte[] temp = new byte[11];
                        for (int i = 0; i < temp.length; i++)
                        {
                            // Copies reply indices 1 through 11, the bytes right after the echo.
                            temp[i] = recvData[i + 1];
                        }
                        try {
                            // The text is appended, so anything already in value stays in front of
                            // it. If the charset is not available, the result is
                            // ERR_DEVICE_RECV_DATA_DAMAGE.
                            value.append(new String(temp,"ASCII"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                        }
                    } else {
                        LogE("sendReadCalibrationData: recvData[0] == " + C_READ_DEVICE_SN + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * 获取PowerNum
     * 主板ID:0x2c
     *
     * @param value
     * @return 成功时为返回数据的第二字节，失败时为0
     */
    public int getPowerNum(float[] value) {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }
        byte[] emptyData = new byte[0];

        // ret is a byte. After the early int returns, the method gives 0 on a send failure,
        // timeout or wrong echo, or on success the reply byte at index 2, sign-extended, so 0xFE
        // returns -2.
        byte ret = 0;
        synchronized (this.romanMainBoardComAbstract) {
            this.romanMainBoardComAbstract.mIsBusy = true;
            cleanRevData();

            // The send result is not kept, so a failed send returns 0, the same as a timeout or a
            // wrong echo.
            if (SendData(C_READ_POWER_NUM, emptyData) != 0) {
                LogE("send err");
            } else {
                LogI("readCCDTemperature cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send readCCDTemperature   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {

                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("readCCDTemperature data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if (recvData[0] != C_READ_POWER_NUM) {
                        LogE("readCCDTemperature: recvData[0] == " + C_READ_POWER_NUM + " err");
                    } else {
                        byte[] temData = new byte[2];
                        System.arraycopy(recvData, 1, temData, 0, 2);
                        for (int i= 0 ;i< temData.length;i++){
                            LogE(temData[i]+"");
                        }
                        ret = temData[1];
                        // The two bytes after the echo are converted by byteAsciiToFloat into
                        // value[0], which is left untouched when any earlier step fails.
                        value[0] = ByteUtils.byteAsciiToFloat(temData);
                    }
                }
            }
        }
        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }


    /**
     * 读取设备型号
     * 帧头2字节 数据包长度2字节 设备型号7字节 校验和1字节
     * 第一路，读设备型号, 命令: 0x04
     * 第一路，读设备型号, 返回: 0x04
     * @param value
     *
     */
    public int getDeviceType(StringBuffer value)
    {
        // Like getSn, it has no open or busy pre-check and takes the lock directly.
        int ret = 0;
        byte[] emptyData = new byte[0];


        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_READ_DEVICE_TYPE, emptyData);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("sendReadCalibrationData cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("sendReadCalibrationData recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("upFileRecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if(recvData[0] == C_READ_DEVICE_TYPE)
                    {
                        // Seven bytes after the echo are decoded as ASCII and appended to value;
                        // no status byte is checked.
                        byte[] temp = new byte[7];
                        for (int i = 0; i < temp.length; i++)
                        {
                            temp[i] = recvData[i + 1];
                        }
                        try {
                            value.append(new String(temp,"ASCII"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                        }
                    } else {
                        LogE("sendReadCalibrationData: recvData[0] == " + C_READ_DEVICE_TYPE + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * 写入SN
     * 第一路，写SN, 命令: 0x1B
     * 第一路，写SN, 返回: 0x1B
     * 第一路，返回状态, 返回状态:1字节 0 成功 非0 失败
     * @return
     *
     */
    public int writeSn(String data)
    {
        int ret = 0;
        // Each char is narrowed to its low 8 bits: ASCII is unchanged, 'é' (U+00E9) becomes 0xE9,
        // and characters above U+00FF lose their high bits. An empty string sends no payload.
        byte[] sndData = new byte[data.length()];
        for (int i = 0; i < data.length(); i++)
        {
            sndData[i] = (byte)data.charAt(i);
        }

        // Like getSn, it has no open or busy pre-check, so it waits on the lock if another command
        // is running.
        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_WRITE_DEVICE_SN, sndData);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("writeSn cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("writeSn recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("upFileRecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if(recvData[0] == C_WRITE_DEVICE_SN)
                    {
                        // The device's status byte is returned as is: 0 means the write succeeded,
                        // and a non-zero status comes back as its signed value rather than as an
                        // ERR_ constant.
                        ret = recvData[1];
                    } else {
                        LogE("sendReadCalibrationData: recvData[0] == " + C_WRITE_DEVICE_SN + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * 写入设备型号
     * 第一路，写型号, 命令: 0x05
     * 第一路，写型号, 返回: 0x05
     * 第一路，返回状态, 返回状态:1字节 0 成功 非0 失败
     * @return
     *
     */
    public int writeType(String data)
    {
        int ret = 0;
        // Same char-to-byte narrowing as writeSn; only the command byte differs.
        byte[] sndData = new byte[data.length()];
        for (int i = 0; i < data.length(); i++)
        {
            sndData[i] = (byte)data.charAt(i);
        }

        synchronized (this.romanMainBoardComAbstract)
        {
            this.romanMainBoardComAbstract.mIsBusy = true;

            /*1 清楚串口缓存*/
            cleanRevData();

            /*2 发送命令*/
            ret = SendData(C_WRITE_MODEL_SN, sndData);

            if (ret != 0) {
                LogE("send err");
            }
            else {
                LogI("writeSn cmd ret == S_OK");

                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("writeSn recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("upFileRecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if(recvData[0] == C_WRITE_MODEL_SN)
                    {
                        // Returns the device's status byte directly, as writeSn does.
                        ret = recvData[1];
                    } else {
                        LogE("sendReadCalibrationData: recvData[0] == " + C_WRITE_MODEL_SN + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * 开启或关闭TEC
     * 帧头2字节 整个数据包的长度2字节 命令码1字节 开关量1字节 校验和1字节
     *
     * @param data
     * @return  error code
     *
     */
    public int controlTEC(int data) {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }
        int ret = 0;
        byte[] setData = new byte[1];
        // The switch value is sent as its low 8 bits, and the reply must echo C_CONTROL_TEC with
        // status 0.
        setData[0] = (byte) data;
        synchronized (this.romanMainBoardComAbstract) {
            this.romanMainBoardComAbstract.mIsBusy = true;
            cleanRevData();
            ret = SendData(C_CONTROL_TEC, setData);
            if (ret != 0) {
                LogE("send err");
            } else {
                LogI("controlTEC cmd ret == S_OK");
                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send controlTEC   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("upFileRecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if (recvData[0] != C_CONTROL_TEC) {
                        LogE("sendRead controlTEC: recvData[0] == " + C_CONTROL_TEC + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else if (recvData[1] != 0) {
                        LogE("sendRead controlTEC: recvData[1] == 0x00 err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                    else {
                        ret = 0;
                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * Uploads integer calibration values as one count byte followed by the bytes intToByte
     * produces for each value, then expects an echo with status 0.
     */
    public int writeCalibrationData(int[] data)
    {
        if (!this.romanMainBoardComAbstract.mIsOpen) {
            return ERR_DEVICE_NOTOPEN;
        }

        if (this.romanMainBoardComAbstract.mIsBusy) {
            return ERR_DEVICE_BUSY;
        }

        // Null or empty input is rejected. The count byte keeps only the low 8 bits, so 256 values
        // would be sent with a count of 0.
        if (null == data || data.length <= 0)
        {
            return ERR_PARAM_OTHER;
        }

        /*1 数据长度 + 数据内容*/
        byte[] sndData = new byte[1 + 4 * data.length];
        // The payload holds the count plus four bytes per value; two values make 9 bytes, with the
        // count at index 0.
        sndData[0] = (byte)data.length;
   try{
        int index = 0;
        for(int i = 0; i < data.length; ++i)
        {
            byte[] temp = DeviceLibraryIntegerUtils.intToByte(data[i]);
            for(int j = 0; j < temp.length; ++j)
            {
                // The pre-increment puts the first value byte at index 1, behind the count. If
                // intToByte returns more than four bytes per value, the write runs past the array
                // and the catch below returns ERR_PARAM_OTHER.
                sndData[++index] = temp[j];
            }
        }
    }catch (Exception e){
        e.printStackTrace();
        return ERR_PARAM_OTHER;
    }

        /*2 发送*/
        int ret = 0;
        synchronized (this.romanMainBoardComAbstract) {
            this.romanMainBoardComAbstract.mIsBusy = true;
            cleanRevData();
            ret = SendData(C_WRITE_CALIBRATION_DATA, sndData);
            if (ret != 0) {
                LogE("send err");
            } else {
                LogI("writeCalibrationData cmd ret == S_OK");
                byte[] recvData = new byte[Transport.UART_ALL_DATA_MAX];
                int recvDataLen = recvData(recvData,1000);
                LogI("send writeCalibrationData   recvDataLen :" + recvDataLen);
                if (recvDataLen > 0) {
                    byte[] upFileRecvData = new byte[recvDataLen];
                    System.arraycopy(recvData, 0, upFileRecvData, 0, recvDataLen);
                    LogI("upFileRecvData data(" + recvDataLen + "):  " + ByteUtils.printHexData(upFileRecvData));
                    if (recvData[0] != C_WRITE_CALIBRATION_DATA) {
                        LogE("sendRead writeCalibrationData: recvData[0] == " + C_WRITE_CALIBRATION_DATA + " err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    } else if (recvData[1] != 0) {
                        LogE("sendRead writeCalibrationData: recvData[1] == 0x00 err");
                        ret =ERR_DEVICE_RECV_DATA_DAMAGE;
                    }
                    else {
                        ret = 0;
                    }
                } else {
                    ret = mErrno;
                }
            }

        }

        this.romanMainBoardComAbstract.mIsBusy = false;
        return ret;
    }

    /**
     * Gives the transport's open flag, or false when no transport exists.
     */
    public boolean ismIsOpen() {
        if(romanMainBoardComAbstract != null ){
            return romanMainBoardComAbstract.mIsOpen;
        }
        return  false;
    }
    void LogE(String str){
        // Prefixing an empty string turns a null message into the text "null"; LogI does the same.
        DeviceLibraryLogUtils.LogE(TAG, "" + str);
    }
    void LogI(String str){
        DeviceLibraryLogUtils.LogI(TAG, "" + str);
    }
}
