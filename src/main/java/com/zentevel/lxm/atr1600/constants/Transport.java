/*
 * Holds the UART framing values: the two-byte frame header, the byte widths of the length, command
 * and check fields, an 8000 overall data limit, and one-byte command codes. The command codes all
 * lie below 0x80, so casting them to byte leaves their values unchanged.
 */
package com.zentevel.lxm.atr1600.constants;

/**
 * 串口交互常量
 */
public class Transport {

    public static final int UART_ALL_DATA_MAX = 8000;
    public static final int UART_DATA_PACKAGE_LENGTH_BYTE_LEN = 2;

    public static final int UART_DATA_CMD_BYTE_LEN = 1;
    public static final int UART_DATA_CHECK_NUMBER_BYTE_LEN = 1;

    public final static byte ROMAN_SET_CCD_TEMPERATURE_CMD = (byte) 0x12;//设置CCD温度
    public final static byte ROMAN_READ_CCD_TEMPERATURE_CMD = (byte) 0x13;//读取CCD温度
    public final static byte ROMAN_SET_CCD_EXPOTIME_CMD = (byte) 0x14;//设置CCD曝光时间
    public final static byte ROMAN_OPEN_CCD_SCAN_CMD = (byte) 0x16;//打开CCD扫描
    public final static byte ROMAN_READ_CCD_DATA_CMD = (byte) 0x17;//读取CCD数据
    public final static byte ROMAN_SET_LD_WORK_CURRENT_CMD = (byte) 0x20;//设置LD工作电流
    public final static byte ROMAN_GET_DRAK_CURRENT_CMD = (byte) 0x23;//获取暗电流
    public final static byte ROMAN_ACTION_ALARM_CMD = (byte) 0x25;//报警
    public final static byte ROMAN_ACTION_BUZZER_CMD = (byte) 0x26;//蜂鸣器
    public final static byte ROMAN_READ_CALIBRATION_DATA_CMD = (byte) 0x31;//读取校准数据

    /**
     * 0xAA is larger than 127, so the cast makes it -86, while 0x55 stays 85. Received bytes must
     * be compared as bytes, because comparing them with the int literal 0xAA never matches.
     */
    public final static byte[] UART_DATA_HEADER_CODE={(byte)0xAA,(byte) 0x55};//数据帧头
}
