package com.zentevel.lxm.atr1600.constants;

/**
 * 错误码宏定义
 */
public class ErrorCode {
    /**
     * Common Errors:<br>
     * The operation has completed successfully.<br>
     */
    public final static int S_OK = 0;//操作OK

    /**
     * For Error Code Descriptions.
     */
    public final static int E_FAILED = 50001;//操作不成功

    /**
     *  open device failed
     */
    public final static int E_OPEN_DEVICE_FAILED = 50002;//打开失败

    /**
     * device is not opened
     */
    public final static int E_DEVICE_IS_NOT_OPENED = 50003;//设备未打开

    /**
     * device is busy
     */
    public final static int E_DEVICE_IS_BUSY = 50004;//设备繁忙

    /**
     * invalid data
     */
    public final static int E_INVALID_DATA = 50005;//无效数据

    /**
     * send data failed
     */
    public final static int E_SEND_DATA_FAILED = 50006;//发送失败

    /**
     * mutex error
     */
    public final static int E_MUTEX_ERROR = 50007;//互斥误差

    /**
     * wait data error
     */
    public final static int E_WAIT_DATA_ERROR = 50008;//等待数据时出错

    /**
     * invalid address
     */
    public final static int E_INVALID_ADRRESS = 50032;//无效地址

    /**
     *packet is too big
     */
    public final static int E_PACKET_IS_TOO_BIG = 50009;//数据包太大

    /**
     * time out
     */
    public final static int E_TIMEOUT = 50010;//超时

    /**
     *file is not exist
     */
    public final static int E_FILE_IS_NOT_EXIST = 50011;//文件不存在

    /**
     *invalid firmware file
     */
    public final static int E_INVALID_FIRMWARE_FILE = 50012;//无效固件文件

    /**
     * update firmware failed
     */
    public final static int E_UPDATE_FIRMWARE_FAILED = 50013;//更新固件失败

    /**
     *Moto card Reader err
     */
    public final static int E_MOTO_CARDREADER_ERR = 50014;//卡阅读器错误

    /**
     *receive data failed
     */
    public final static int E_RECV_DATA_FAILED = 50015;//接收数据失败

    /**
     * S_OK is 0 and the failure codes lie between 50001 and 50032, so a result can be tested
     * against S_OK alone. Callers should compare against these constants rather than literals, so
     * that a changed value stays in step.
     */
    public final static int E_EXCEPTION = 50016;//发现异常

    /**
     *invalid response
     */
    public final static int E_INVALID_RESPONSE = 50017;//无效的响应

    /**
     * Intech RFID Reader scan timeout
     */
    public final static int E_INTECH_RFID_READER_SCAN_TIMEOUT = 50018;//Intech RFID阅读器扫描超时

    /**
     * invalid parameter
     */
    public final static int E_INVALID_PARAMETER = 50019;//无效参数

    /**
     * 不支持的DSFID
     */
    public final static int E_NO_SUPPORT_DSFID = 50020;//不支持的DSFID

    /**
     * 打开设备错误
     */
    public final static int E_OPEN_DEVICE_ERR = 50021;//打开设备错误

    /**
     * 初始化设备错误
     */
    public final static int E_INIT_DEVICE_ERR = 50022;//初始化设备错误

    /**
     * 积分不合法
     */
    public final static int E_INTEGRAL_ERR = 50023;//积分错误

    /**
     * 设置CCD积分时间失败
     */
    public final static int E_SET_CCD_TIME_ERR = 50024;//设置CCD时间错误

    /**
     * 用户不存在
     */
    public final static int E_NO_USER_ERR = 50025;//无用户错误

    /**
     * 密码错误
     */
    public final static int E_PASSWORD_ERR = 50026;//无效密码

    /**
     * 没查找DLL文件
     */
    public final static int E_NO_FIND_FILE_ERR = 50027;//查找文件错误

    /**
     * 没查找字库文件
     */
    public final static int E_NO_FIND_FONT_ERR = 50028;

    /**
     * 写PDF文件失败
     */
    public final static int E_WRITE_PDF_ERR = 50029;

    //自动积分的积分时间不合法<0
    public final static int E_AUTO_INTERIAL_TIME_ERR = 50030;//自动积分时间ERR

    /**
     * 用户点击停止探测
     */
    public final static int E_USER_DIS_DETECT_ERR = 50031;//用户停止探测
}
