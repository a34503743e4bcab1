/*
 * Runs measurements on a CCD detector through a main-board link and turns them into a spectrum.
 * Each measurement sets an exposure (integration) time, reads a dark frame, starts a laser scan,
 * reads a lit frame and subtracts the dark frame from it, summing several exposures when the time
 * is split. startDetect averages repeated runs of startComDetect, which wraps StartComm; StartComm
 * calls initScanDevice, AutoCalcIntegralTime and waitGetCCDData and writes its result into the
 * static AlgorithmUtils.inputPointData. The class is a singleton sharing static flags,
 * ValueConstant settings and AlgorithmUtils buffers with callers, and initWavenum must set the
 * device-specific statics before detection sizes its buffers from them.
 */
package com.zentevel.lxm.atr1600.dao;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.DetectResultData;
import com.zentevel.lxm.atr1600.constants.ErrorCode;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.device.RomanMainBoard;
import com.zentevel.lxm.atr1600.service.TimerService;
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.utils.FileUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.utils.LogUtils;

import java.util.ArrayList;

/**
 * 串口通信业务逻辑
 */
public class Spcomm {

    /**
     * Starting value of the read code in waitGetCCDData, so the code reads as a failure until a
     * read returns.
     */
    public static final int DETECT_ERR = -1;
    static String TAG = "Spcomn";
    /**
     * Polled by startDetect after each try and by StartComm before each dark read and each scan;
     * StartComm clears it on entry, so it only stops a measurement if it is set while that
     * measurement is already running.
     */
    public static boolean isNeedStopDetect; //是否需要停止检测
    /**
     * Set false when StartComm or onlayGetDarkCurrent begins and set true only by StartComm when
     * it publishes data; startDetect reads it after each try to decide whether to reopen the
     * board.
     */
    public static boolean isDetectDataSuccess; //检测是否成功，用于检测过程中断自动重连
    /**
     * When false, initScanDevice returns 0 without sending the laser power command.
     */
    public static volatile boolean isNeedSetScanDevice = true; //扫描前是否需要设置激光功率
    /**
     * Read and cleared at the start of StartComm and onlayGetDarkCurrent, so only the first run
     * after it is set to true pays the cooling wait on deviceType 2.
     */
    public static volatile boolean isNeedSleep = true; //首次检测时是否需要等待CCD降温
    /**
     * Receives progress estimates; every call site checks it for null, so detection also runs
     * without a listener.
     */
    DetectListener mDetectListener;

    private Spcomm() {}

    /**
     * Holding the instance in a nested class defers construction until the first getInstance call,
     * and JVM class initialization runs that construction once.
     */
    private static class Holder {
        private static final Spcomm instance = new Spcomm();
    }

    public static Spcomm getInstance() {
        return Holder.instance;
    }

    /**
     * Both transports are built together when the board is first chosen; curRomanMainBoard points
     * at one of them and is the one every command goes through.
     */
    private RomanMainBoard cdcRomanMainBoard;
    private RomanMainBoard serialRomanMainBoard;
    private RomanMainBoard curRomanMainBoard;

    /**
     * Same three-field layout for the board that readPower queries.
     */
    private RomanMainBoard cdcPowerBoard;
    private RomanMainBoard serialPowerBoard;
    private RomanMainBoard curPowerBoard;

    /**
     * Exposure time of the first calibration shot; StartComm also compares the calibrated time
     * against it to choose between direct output and multi-pass exposure.
     */
    int AutoCalcIntegralTimeFirst = ValueConstant.DEFULT_AUTO_INTERVAL_FIRST_TIME;
    /**
     * Dark-subtracted calibration frame; StartComm either publishes it directly or adds it into
     * the multi-pass sum. AutoCalcIntegralTime reallocates it to deviceCcdDataLength, so the 512
     * size here matters only before the first calibration.
     */
    int[] autoCalcIntegralTimeData = new int[512];
    /**
     * Raw dark and lit calibration frames, later copied or added into retDarkCCDData and
     * retPowerCCDData by StartComm.
     */
    int[] autocalcIntegralTimeDarkCCDData = new int[AlgorithmUtils.deviceCcdDataLength];
    int[] autocalcIntegralTimePowerCCDData = new int[AlgorithmUtils.deviceCcdDataLength];

    /**
     * Out-parameter for AutoCalcIntegralTime; only index 0 is used, so the length taken from the
     * first time at construction must be at least 1. StartComm also counts this value down as
     * exposure time still to take.
     */
    public int[] autoCalcIntegralTime = new int[AutoCalcIntegralTimeFirst];
    /**
     * Running per-pixel sum of lit minus dark counts across StartComm passes, before the final
     * shift to non-negative values.
     */
    public int[] inputPointsubData = new int[AlgorithmUtils.deviceCcdDataLength];
    /**
     * Total integration time chosen by the latest StartComm: the first exposure time on entry,
     * then the calibrated or manual time once it is known.
     */
    public int setIntegralTimeRecord = AutoCalcIntegralTimeFirst;
    /**
     * Per-pixel totals of raw dark and lit counts from every pass plus, in auto mode, the
     * calibration frames; StartComm reallocates them on entry.
     */
    public int[] retDarkCCDData = new int[AlgorithmUtils.deviceCcdDataLength];
    public int[] retPowerCCDData = new int[AlgorithmUtils.deviceCcdDataLength];

    /**
     * Builds the board objects only while curRomanMainBoard is null, taking the USB CDC one when
     * the configured mode equals MAIN_BOARD_SERIAL_TYPE_USB and otherwise the serial one. open()
     * runs on every call and its code is only logged, so callers that need the result call open()
     * again and check it.
     */
    RomanMainBoard getCurRomanMainBoard() {
        if (curRomanMainBoard == null) {
            cdcRomanMainBoard = new RomanMainBoard(AppContext.getInstance(), "MAINBOARD_INTERFACE_CDC");//USB通信
            serialRomanMainBoard = new RomanMainBoard(AppContext.getInstance(), "MAINBOARD_INTERFACE_SERIAL");// 串口通信

            String comPort = ConfigUtils.getMainBoardSerialPath();
            LogUtils.LogE(TAG, "main board serial :" + comPort);

            if (ConfigUtils.getMainBoardCommMode().equals(ValueConstant.MAIN_BOARD_SERIAL_TYPE_USB) ) {
                curRomanMainBoard = cdcRomanMainBoard;
            } else {
                curRomanMainBoard = serialRomanMainBoard;
                // An empty configured path skips setPort, leaving the serial board on the port
                // RomanMainBoard was built with.
                if (!TextUtils.isEmpty(comPort)) {
                    curRomanMainBoard.setPort(comPort);
                }
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        int code = curRomanMainBoard.open();
        LogUtils.LogE( TAG, "curRomanMainBoard open:" + code);
        return curRomanMainBoard;
    }

    /**
     * Clearing the reference makes the next getCurRomanMainBoard call rebuild both board objects
     * and reread the configured mode and port.
     */
    public void resetRomanMainBoard() {
        curRomanMainBoard = null;
    }

    /**
     * Mirrors getCurRomanMainBoard for the power board: the port comes from the power board path,
     * while the transport choice still follows the main board communication mode.
     */
    RomanMainBoard getCurPowerBoard() {
        if (curPowerBoard == null) {
            cdcPowerBoard = new RomanMainBoard(AppContext.getInstance(), "MAINBOARD_INTERFACE_CDC");
            serialPowerBoard = new RomanMainBoard(AppContext.getInstance(), "MAINBOARD_INTERFACE_SERIAL");

            String comPort = ConfigUtils.getPowerBoardSerialPath();
            LogUtils.LogE(TAG, "main board serial :" + comPort);

            if (ConfigUtils.getMainBoardCommMode().equals(ValueConstant.MAIN_BOARD_SERIAL_TYPE_USB) ) {
                curPowerBoard = cdcPowerBoard;
            }
            else {
                curPowerBoard = serialPowerBoard;
                if (!TextUtils.isEmpty(comPort)) {
                    curPowerBoard.setPort(comPort);
                }
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // open
        int code = curPowerBoard.open();
        LogUtils.LogE( TAG, "curRomanMainBoard open:" + code);
        return curPowerBoard;
    }

    /**
     * 获取多次循环积分时间
     *
     * @param timeOut 返回计算出的积分时间
     * @return
     */
    public boolean AutoCalcIntegralTime(int[] timeOut) {
        // Fresh buffers sized to the current deviceCcdDataLength, which initWavenum may have
        // changed since construction; StartComm reads these fields after this method returns.
        autocalcIntegralTimeDarkCCDData = new int[AlgorithmUtils.deviceCcdDataLength];
        autocalcIntegralTimePowerCCDData = new int[AlgorithmUtils.deviceCcdDataLength];
        // Reset on each call so the first exposure follows any device-specific value initWavenum
        // wrote into ValueConstant.
        AutoCalcIntegralTimeFirst = ValueConstant.DEFULT_AUTO_INTERVAL_FIRST_TIME;
        int code;

        int[] data1Len = new int[1];
        int[] data2Len = new int[1];
        LogE( "AutoCalcIntegralTime");
        // getCurRomanMainBoard has already opened the board; this second open() is the one whose
        // code is checked, and a non-zero code fails calibration before any command is sent.
        if (getCurRomanMainBoard().open() != 0) {
            LogE( "AutoCalcIntegralTime 串口打开失败");
            return false;
        }

        // STEP 1.设置积分时间 AutoCalcIntegralTimeFirst
        code = getCurRomanMainBoard().setExpotime(AutoCalcIntegralTimeFirst);
        if (code != 0) {
            LogE( "AutoCalcIntegralTime : setExpotime ret" + code);
            return false;
        }
        LogD( "AutoCalcIntegralTime 检测积分时间 1. setExpotime发送成功");

        // STEP 2. 采集暗电流
        code = getCurRomanMainBoard().setReadDrakCurrentData();
        if (code != 0) {
            LogD( "AutoCalcIntegralTime 采集暗电流 发送失败");
            return false;
        }
        LogD( "AutoCalcIntegralTime 采集暗电流 发送成功");

        // STEP 3. 读取暗电流数据
        if (!waitGetCCDData(autocalcIntegralTimeDarkCCDData, data1Len, AutoCalcIntegralTimeFirst)) {
            LogE( "AutoCalcIntegralTime 读取数据1失败");
            return false;
        }
        LogE( "AutoCalcIntegralTime 主动采集暗电流1成功");
        LogE( "AutoCalcIntegralTime 读取数据1成功");
        SystemClock.sleep(100); // 暗电流-光电流时间需要一定的间隔
        // STEP 4. 启动激光扫描
        code = getCurRomanMainBoard().openCCDScan(AppContext.systemConfigBean.getMatchType());
        if (code != 0) {
            LogE( "AutoCalcIntegralTime 启动激动扫描 发送失败");
            return false;
        }
        LogE( "AutoCalcIntegralTime 启动激动扫描 发送成功");

        // STEP 5. 读取激光扫描数据
        if (!waitGetCCDData(autocalcIntegralTimePowerCCDData, data2Len, AutoCalcIntegralTimeFirst)) {
            LogE( "AutoCalcIntegralTime 读取数据2失败");
            return false;
        }
        LogE( "AutoCalcIntegralTime 读取数据2成功");

        // waitGetCCDData reports the buffer length after a successful read, so this compares the
        // sizes of the two buffers.
        if (data1Len[0] != data2Len[0]) {
            LogD( "AutoCalcIntegralTime data1.length" + data1Len[0] + " != data2.length" + data2Len[0] + "不相等");
            return false;
        }

        // STEP 6. 计算出光电流数据 autoCalcIntegralTimeData
        autoCalcIntegralTimeData = new int[AlgorithmUtils.deviceCcdDataLength];
        for (int i = 0; i < autoCalcIntegralTimeData.length; i++) {
            autoCalcIntegralTimeData[i] = autocalcIntegralTimePowerCCDData[i] - autocalcIntegralTimeDarkCCDData[i];
        }
        // Assignment runs right to left: pixel 1 takes pixel 2's value, then pixel 0 takes pixel
        // 1's, so the first three pixels match before the peak search.
        autoCalcIntegralTimeData[0] =autoCalcIntegralTimeData[1] =autoCalcIntegralTimeData[2];

        // STEP 7. 找到max(数组)
        int max = 0;
        for (int i = 0; i < autoCalcIntegralTimeData.length; i++) {
            if (autoCalcIntegralTimeData[i] > max) {
                max = autoCalcIntegralTimeData[i];
            }
        }
        LogE("========最大峰值为：" + max + "===========");

        boolean isSuccess = true;
        // A peak above 45000 repeats the dark, scan and subtract sequence at a short exposure and
        // scales that peak up; the dark, lit and difference fields then hold the short-exposure
        // frames, and StartComm uses those later.
        if (max > 45000) {
            // 信号过强，用较短的积分时间重新采集，再按比例换算峰值
            int shortIntegralTime = 20;
            if (AppContext.deviceType == 2) {
                shortIntegralTime = 1000;
            }
            code = getCurRomanMainBoard().setExpotime(shortIntegralTime);
            if (code != 0) {
                LogE( "AutoCalcIntegralTime : setExpotime ret" + code);
                return false;
            }
            LogD( "AutoCalcIntegralTime 检测积分时间 1. setExpotime发送成功");

            // STEP 2. 采集暗电流
            code = getCurRomanMainBoard().setReadDrakCurrentData();
            if (code != 0) {
                LogD( "AutoCalcIntegralTime 采集暗电流 发送失败");
                return false;
            }
            LogD( "AutoCalcIntegralTime 采集暗电流 发送成功");

            // STEP 3. 读取暗电流数据
            if (!waitGetCCDData(autocalcIntegralTimeDarkCCDData, data1Len, shortIntegralTime)) {
                LogE( "AutoCalcIntegralTime 读取数据1失败");
                return false;
            }
            LogE( "AutoCalcIntegralTime 主动采集暗电流1成功");
            LogE( "AutoCalcIntegralTime 读取数据1成功");
            SystemClock.sleep(100); // 暗电流-光电流时间需要一定的间隔
            // STEP 4. 启动激光扫描
            code = getCurRomanMainBoard().openCCDScan(AppContext.systemConfigBean.getMatchType());
            if (code != 0) {
                LogE( "AutoCalcIntegralTime 启动激动扫描 发送失败");
                return false;
            }
            LogE( "AutoCalcIntegralTime 启动激动扫描 发送成功");

            // STEP 5. 读取激光扫描数据
            if (!waitGetCCDData(autocalcIntegralTimePowerCCDData, data2Len, shortIntegralTime)) {
                LogE( "AutoCalcIntegralTime 读取数据2失败");
                return false;
            }
            LogE( "AutoCalcIntegralTime 读取数据2成功");

            if (data1Len[0] != data2Len[0]) {
                LogD( "AutoCalcIntegralTime data1.length" + data1Len[0] + " != data2.length" + data2Len[0] + "不相等");
                return false;
            }

            // STEP 6. 计算出光电流数据 autoCalcIntegralTimeData
            autoCalcIntegralTimeData = new int[AlgorithmUtils.deviceCcdDataLength];
            for (int i = 0; i < autoCalcIntegralTimeData.length; i++) {
                autoCalcIntegralTimeData[i] = autocalcIntegralTimePowerCCDData[i] - autocalcIntegralTimeDarkCCDData[i];
            }
            autoCalcIntegralTimeData[1] = autoCalcIntegralTimeData[0] = autoCalcIntegralTimeData[2];

            // STEP 7. 找到max(数组)
            max = 0;
            for (int i = 0; i < autoCalcIntegralTimeData.length; i++) {
                if (autoCalcIntegralTimeData[i] > max) {
                    max = autoCalcIntegralTimeData[i];
                }
            }

            // Example on a device other than deviceType 2: a short-exposure peak of 1200 becomes
            // an estimated 60000.
            if (AppContext.deviceType == 2) {
                max *= 5;
            }
            else {
                max *= 50;
            }
        }

        LogUtils.LogE( "integraltime", "maxval："  + max );

        // This writes a shared static, so after one matchType 0 calibration every later
        // calibration, including onlayGetDarkCurrent, uses 5000 whatever the match type, until
        // initWavenum sets it again on deviceType 2.
        if (AppContext.systemConfigBean.getMatchType() == 0) {
            ValueConstant.AUTO_INTERIAL_TIME_MAX_POWER = 5000;
        }

        // Scales the first exposure so the peak would reach AUTO_INTERIAL_TIME_MAX_POWER. Example:
        // limit 5000, first time 100, peak 2500 gives 5000*100/2500 = 200; an estimated peak of
        // 60000 gives 8. The product is computed in int before the division.
        int integraltime = ValueConstant.AUTO_INTERIAL_TIME_MAX_POWER * AutoCalcIntegralTimeFirst / max;

        LogUtils.LogE( "integraltime", "integral time1："  + integraltime );

        // Results above DEFULT_MAX_AUTO_INTERAL_TIME are capped; zero or negative results go to
        // the action log file and are replaced by the first exposure time, which sends StartComm
        // down its direct-output path.
        if (integraltime > ValueConstant.DEFULT_MAX_AUTO_INTERAL_TIME) {
            integraltime = ValueConstant.DEFULT_MAX_AUTO_INTERAL_TIME;
        } else if (integraltime <= 0) {
            FileUtils.saveActionInfo(AppContext.getInstance(), "integral_time错误：" + integraltime + "    maxval:" + max);
            integraltime = AutoCalcIntegralTimeFirst;
        }
        timeOut[0] = integraltime;

        LogUtils.LogE( "integraltime", "integral time2："   + integraltime );

        if (code != 0) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 等待读取到数据
     *
     * @param data
     * @param dataLen
     * @param intervalTime
     * @return
     */
    public boolean waitGetCCDData(int[] data, int[] dataLen, int intervalTime) {
        // Polls readCCDData every 100 ms. E_WAIT_DATA_ERROR and any other non-zero code add 10 to
        // the counter and wait another second; success copies the frame back, interpolated for
        // large buffers, and stops. Only failed reads advance the counter, so the limit counts
        // failures, not polls.
        boolean hasCCDData = false;
        // Example: intervalTime 1000 gives (1000+10000)/100 = 110, so the loop gives up after 11
        // failed reads, roughly 12 seconds.
        int timeOutCount = (intervalTime + 10000) / 100;
        int count = 0;
        int code = DETECT_ERR;
        while (count < timeOutCount) {
            LogE( "waitGetCCDData 等待计时:" + count);
            SystemClock.sleep(100);
            // Cleared before each read so a failed read leaves no length from an earlier one.
            dataLen[0] = 0;
            code = getCurRomanMainBoard().readCCDData(data, dataLen); // 等待读取到数据
            if (code == ErrorCode.E_WAIT_DATA_ERROR) {
                count += 10;
                SystemClock.sleep(1000);
                continue;
            } else if (code == 0) {
                LogE( "采集数据结束");
                hasCCDData = true;
                // Only the dataLen[0] counts the board reported are copied into the double array
                // passed to interpolation.
                double[] dataOld = new double[dataLen[0]];
                for (int i = 0; i < dataLen[0]; i++) {
                    dataOld[i] = data[i];
                }
                // Interpolated to 2048 points only into a 2048-point buffer; a 512-pixel buffer
                // keeps the counts as read.
                double[] dataNew = data.length >= 2048 ? AlgorithmUtils.Pro_Interpolation(dataOld) : dataOld;
                // The copy back assumes the result fits in data; for the 512-pixel buffer it
                // writes back the same dataLen[0] values.
                for (int i = 0; i < dataNew.length; i++) {
                    data[i] = (int) dataNew[i];
                }
                // After success dataLen reports the buffer length, not the raw count read.
                dataLen[0] = data.length;
                break;
            } else {
                hasCCDData = false;
                LogE( "读取数据失败");
                count += 10;
                SystemClock.sleep(1000);
            }

        }
        // True only after a successful read; otherwise the loop ended by exhausting the failure
        // count.
        if (hasCCDData == true) {
            return true;
        } else if (count >= timeOutCount) {
            LogE( "采集数据超时");
            return false;
        }
        LogE( "其他错误");
        return false;
    }

    /**
     * 离线样本采集，不需要波数对应
     *
     * @return
     */
    public DetectResultData onlayGetDarkCurrent() {
        // Takes a dark-current frame with no laser scan or subtraction and returns it as floats.
        // The integration time comes from an inline calibration in auto mode or from the
        // configuration. The finally block sends CCDTemp_END on deviceType 2 on every exit, though
        // CCDTemp_START is sent only on a first run after isNeedSleep was set.
        boolean isOpenedFromOut = Spcomm.isNeedSleep;
        Spcomm.isNeedSleep = false;
        try {
            int retCode = 0;

            float[] getReceiveInputPonitData;
            DetectResultData detectResultData = new DetectResultData();
            // 接收到的数据
            int[] ctx = new int[AlgorithmUtils.deviceCcdDataLength];
            int[] timeOut = new int[1];
            // Cleared here; this method never sets it back to true.
            isDetectDataSuccess = false;

            // 打开串口
            if (getCurRomanMainBoard().open() != 0) {
                retCode = ErrorCode.E_OPEN_DEVICE_ERR;
                detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_open_serial));
                detectResultData.setRet(retCode);
                return detectResultData;
            }

            LogE( "StartComm 打开串口成功");

            // 初始化设置，设置激光功率
            retCode = initScanDevice(-1, AppContext.systemConfigBean.getLaserPower(), -1);
            if (retCode != 0) {
                retCode = ErrorCode.E_INIT_DEVICE_ERR;
                detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_open_serial));
                detectResultData.setRet(retCode);
                return detectResultData;
            }
            // Sets the CCD temperature and waits for it only on the first run after isNeedSleep
            // was set; later runs go straight on.
            if (AppContext.deviceType == 2 && isOpenedFromOut) {
                getInstance().CCDTemperature(ValueConstant.CCDTemp_START);
                try {
                    Thread.sleep(ValueConstant.DEFULT_512_CCD_WAIT_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogE( "onlayGetDarkCurrent initScanDevice成功");

            if (AppContext.systemConfigBean.getIntegralType() == 0) {
                // 自动计算积分时间
                int[] autoCalcIntegralTime = new int[AlgorithmUtils.deviceCcdDataLength];
                int[] autocalcIntegralTimePowerCCDData = new int[AlgorithmUtils.deviceCcdDataLength];
                int[] data1Len = new int[1];
                int[] data2Len = new int[1];
                double maxval;

                LogE( "onlayGetDarkCurrent AutoCalcIntegralTime ");
                // STEP 1.设置积分时间 AutoCalcIntegralTimeFirst
                int ret = getCurRomanMainBoard().setExpotime(AutoCalcIntegralTimeFirst);
                if (ret != 0) {
                    LogE( "onlayGetDarkCurrent AutoCalcIntegralTime : setExpotime ret" + ret);
                    retCode = ErrorCode.E_AUTO_INTERIAL_TIME_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_auto_time));
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                LogD( "onlayGetDarkCurrent AutoCalcIntegralTime 检测积分时间 1. setExpotime发送成功");

                // STEP 2. 采集暗电流
                ret = getCurRomanMainBoard().setReadDrakCurrentData();
                if (ret != 0) {
                    LogD( "onlayGetDarkCurrent AutoCalcIntegralTime 采集暗电流 发送失败");
                    retCode = ErrorCode.E_AUTO_INTERIAL_TIME_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_getdarkcurrent));
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                LogD( "AutoCalcIntegralTime 采集暗电流 发送成功");

                // STEP 3. 读取暗电流数据
                if (!waitGetCCDData(ctx, data1Len, AutoCalcIntegralTimeFirst)) {
                    LogE( "onlayGetDarkCurrent AutoCalcIntegralTime 读取数据1失败");
                    retCode = ErrorCode.E_AUTO_INTERIAL_TIME_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_getdarkcurrent) + "");
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                LogE( "onlayGetDarkCurrent AutoCalcIntegralTime 主动采集暗电流1成功");
                LogE( "AutoCalcIntegralTime 读取数据1成功");
                SystemClock.sleep(500); // 暗电流-光电流时间需要一定的间隔
                // STEP 4. 启动激光扫描
                ret = getCurRomanMainBoard().openCCDScan(AppContext.systemConfigBean.getMatchType());
                if (ret != 0) {
                    LogE( "onlayGetDarkCurrent AutoCalcIntegralTime 启动激动扫描 发送失败");
                    retCode = ErrorCode.E_AUTO_INTERIAL_TIME_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_start_ccdscan));
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                LogE( "onlayGetDarkCurrent AutoCalcIntegralTime 启动激动扫描 发送成功");

                // STEP 5. 读取激光扫描数据
                if (!waitGetCCDData(autocalcIntegralTimePowerCCDData, data2Len, AutoCalcIntegralTimeFirst)) {
                    LogE( "onlayGetDarkCurrent AutoCalcIntegralTime 读取数据2失败");
                    retCode = ErrorCode.E_AUTO_INTERIAL_TIME_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_read_ccd_data));
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                LogE( "onlayGetDarkCurrent AutoCalcIntegralTime 读取数据2成功");

                if (data1Len[0] != data2Len[0]) {
                    LogD( "onlayGetDarkCurrent AutoCalcIntegralTime data1.length" + data1Len[0] + " != data2.length" + data2Len[0] + "不相等");
                    retCode = ErrorCode.E_AUTO_INTERIAL_TIME_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_read_ccd_data));
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }

                // STEP 6. 计算出光电流数据 autoCalcIntegralTimeData
                int[] autoCalcIntegralTimeData = new int[data1Len[0]];
                for (int i = 0; i < autoCalcIntegralTimeData.length; i++) {
                    autoCalcIntegralTimeData[i] = autocalcIntegralTimePowerCCDData[i] - ctx[i];
                }
                autoCalcIntegralTimeData[1] = autoCalcIntegralTimeData[0] = autoCalcIntegralTimeData[2];

                // STEP 7. 找到max(数组)
                maxval = autoCalcIntegralTimeData[0];
                for (int i = 0; i < autoCalcIntegralTimeData.length; i++) {
                    if (autoCalcIntegralTimeData[i] > maxval) {
                        maxval = autoCalcIntegralTimeData[i];
                    }
                }

                int maxCCD = ValueConstant.AUTO_INTERIAL_TIME_MAX_POWER;
                int nowCCD = AutoCalcIntegralTimeFirst;
                // The product is an int and the division is in double: a zero peak gives Infinity,
                // or NaN when the product is 0, and the int cast turns these into
                // Integer.MAX_VALUE or 0. Example: limit 5000, first time 100, peak 2500 gives
                // 200.
                int integraltime = (int) (maxCCD * nowCCD / maxval);

                LogE("onlayGetDarkCurrent integral time1："  + integraltime);
                // Unlike AutoCalcIntegralTime, both an over-limit and a non-positive result fall
                // back to DEFULT_MAX_AUTO_INTERAL_TIME, which also covers the Infinity, NaN and
                // negative-peak cases.
                if (integraltime > ValueConstant.DEFULT_MAX_AUTO_INTERAL_TIME || integraltime <= 0) {
                    integraltime = ValueConstant.DEFULT_MAX_AUTO_INTERAL_TIME;
                }
                timeOut[0] = integraltime;

                LogD( "onlayGetDarkCurrent integral time2："  + integraltime );

                if (timeOut[0] < 0) {
                    retCode = ErrorCode.E_INTEGRAL_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_integraltime_err) + timeOut[0]);
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                LogE( "onlayGetDarkCurrent 获取自动积分成功，数值："  + timeOut[0]);
            } else {
                // Manual mode takes the configured time as is, with no clamping.
                timeOut[0] = AppContext.systemConfigBean.getIntegralTime();
                LogE( "onlayGetDarkCurrent 手动设置积分，数值："  + timeOut[0]);
            }

            // The final dark frame uses the chosen time and reuses ctx, overwriting the
            // calibration dark frame.
            int code = getCurRomanMainBoard().setExpotime(timeOut[0]);
            if (code != 0) {
                detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_set_integertime_err));
                detectResultData.setRet(code);
                LogE("设置积分时间失败");
                return detectResultData;
            }
            LogD( "onlayGetDarkCurrent 设置积分时间成功");

            retCode = getCurRomanMainBoard().setReadDrakCurrentData();
            if (retCode != 0) {
                // 发送失败
                detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_getdarkcurrent));
                detectResultData.setRet(retCode);
                return detectResultData;
            }
            LogD( "onlayGetDarkCurrent 1. 启动暗电流 发送成功");

            // A throwaway length array is passed because only the frame itself is needed.
            if (!waitGetCCDData(ctx, new int[]{0}, timeOut[0])) {
                // 接收失败
                detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_getdarkcurrent) + "");
                detectResultData.setRet(ErrorCode.E_TIMEOUT);
                return detectResultData;
            }
            LogD( "onlayGetDarkCurrent 2. 读取数据1 发送成功");

            // 解析成功
            getReceiveInputPonitData = new float[ctx.length];
            for (int i = 0; i < ctx.length; i++) {
                getReceiveInputPonitData[i] = ctx[i];
            }
            LogD( "onlayGetDarkCurrent 2. 读取数据1 解析成功");

            detectResultData.setReceiveInputPonitData(getReceiveInputPonitData);
            detectResultData.setMessage(AppContext.getInstance().getString(R.string.desc_success));
            detectResultData.setRet(0);
            return detectResultData;
        } finally {
            // 无论结果如何都恢复CCD温度设置
            if (AppContext.deviceType == 2) {
                getInstance().CCDTemperature(ValueConstant.CCDTemp_END);
            }
        }
    }

    /**
     * 开启制冷后进行一次检测
     *
     * @param repeat 扫描次数（此处未使用）
     * @return
     */
    public DetectResultData startComDetect(int repeat) {
        // Brackets one StartComm run with cooling: setTEC(1) before, setTEC(0) after, then
        // CCDTemp_END on deviceType 2. A null result becomes E_FAILED; an exception becomes
        // E_WAIT_DATA_ERROR and returns without the CCDTemp_END call. The initial success result
        // is replaced on every path.
        DetectResultData startDetectResult = new DetectResultData();
        startDetectResult.setMessage(AppContext.getInstance().getString(R.string.desc_success));
        startDetectResult.setRet(0);
        int retCode = setTEC(1);
        LogE("OPEN_TEC:" + retCode);
        try {
            startDetectResult = StartComm();
            if (startDetectResult == null) {
                startDetectResult = new DetectResultData();
                startDetectResult.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_no_data));
                startDetectResult.setRet(ErrorCode.E_FAILED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            startDetectResult = new DetectResultData();
            startDetectResult.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_no_data));
            startDetectResult.setRet(ErrorCode.E_WAIT_DATA_ERROR);
            setTEC(0);
            return startDetectResult;
        }

        // setTEC(0) returns 0 without sending a command, so cooling stays on after the run.
        retCode = setTEC(0);
        LogE("CLOSE_TEC:" + retCode);
        if (AppContext.deviceType == 2) {
            getInstance().CCDTemperature(ValueConstant.CCDTemp_END);
        }

        return startDetectResult;
    }

    /**
     * 多次平均扫描
     *
     * @param repeat 平均扫描的次数
     * @return
     */
    public DetectResultData startDetect(int repeat) {
        // Averages repeat detections pixel by pixel: each pass retries startComDetect up to
        // MAX_RE_SEND_COMMOND_NUMBER times, reopening the board after a failed run, and adds the
        // first non-empty result into the sum. A stop request or too many reopens returns a result
        // with no data set; otherwise the average is returned and stored in
        // AlgorithmUtils.inputPointData.
        DetectResultData startDetectResult = new DetectResultData();
        ArrayList<Integer> retHeadPackList = new ArrayList<>();
        // 存储每一个像素点的采集累加数据
        float[] getReceiveInputPonitData = new float[AlgorithmUtils.deviceCcdDataLength];

        // Each pass retries until one detection returns data, then adds that data into the
        // per-pixel sum.
        for (int i = 0; i < repeat; i++) {
            DetectResultData detectRet = null;
            int retryCount;
            int reOpenCount = 0;
            // A failed try advances both the retry and reopen counters, so a pass that fails every
            // try returns early once the reopen counter reaches the same limit.
            for (retryCount = 0; retryCount < ValueConstant.MAX_RE_SEND_COMMOND_NUMBER; retryCount++) {
                // 设置CCD采集指令，并等待采集完数据
                detectRet = startComDetect(repeat);
                if (isNeedStopDetect) {
                    return startDetectResult;
                }
                // A failed run triggers a board reopen, a one second pause, cooling on again and,
                // on deviceType 2, CCDTemp_END with a three second wait before the next try.
                if (!isDetectDataSuccess) {
                    if (mDetectListener != null) {
                        mDetectListener.progressForTime(0, 20, 4000, AppContext.getInstance().getString(R.string.spcomm_desc_rewait_connect));
                    }
                    reOpenMainBoard();
                    try {
                        Thread.sleep(1000);
                        int retCode = setTEC(1);
                        LogE("开机开启:" + retCode);
                        if (AppContext.deviceType == 2) {
                            getInstance().CCDTemperature(ValueConstant.CCDTemp_END);
                            Thread.sleep(3000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    reOpenCount++;
                    if (reOpenCount == ValueConstant.MAX_RE_SEND_COMMOND_NUMBER) {
                        return startDetectResult;
                    }
                }

                LogE("------------多次平均扫描第" + i + "次-------------");
                // Null or empty data, as left by a failed StartComm, is skipped; the break ends
                // the retries for this pass once values are added.
                if (detectRet != null && detectRet.getReceiveInputPonitData() != null && detectRet.getReceiveInputPonitData().length > 0) {
                    if (getReceiveInputPonitData.length > 0 && detectRet.getReceiveInputPonitData().length > 0) {
                        for (int j = 0; j < getReceiveInputPonitData.length; j++) {
                            getReceiveInputPonitData[j] = getReceiveInputPonitData[j] + detectRet.getReceiveInputPonitData()[j];
                        }
                        break;
                    }
                }
            }
        }
        // Example: with repeat 2 and pixel values 100 and 140 the stored value is 120. A repeat of
        // 0 skips every pass and 0/0 gives NaN in each pixel.
        for (int j = 0; j < getReceiveInputPonitData.length; j++) {
            getReceiveInputPonitData[j] = getReceiveInputPonitData[j] / repeat;
        }

        startDetectResult.setReceiveInputPonitData(getReceiveInputPonitData);

        // Replaces the shared AlgorithmUtils.inputPointData reference with the averaged array, so
        // later readers see the average rather than the last single run.
        AlgorithmUtils.inputPointData = startDetectResult.getReceiveInputPonitData();

        return startDetectResult;
    }


    /**
     * 启动采集样本，并等待采集完数据
     *
     * @return
     */
    public DetectResultData StartComm() {
        // Runs one full detection: opens the board, sets laser power, optionally waits for
        // cooling, then calibrates the integration time or takes the configured one. A calibrated
        // time not above the first exposure publishes the calibration frame directly; otherwise
        // the time is split into passes whose dark-subtracted frames are summed. Up to three
        // attempts are made when deviceType 2 frames fail the alternating-channel check, and the
        // sum is shifted to non-negative values and written into AlgorithmUtils.inputPointData.
        boolean isOpenedFromOut = Spcomm.isNeedSleep;
        Spcomm.isNeedSleep = false;
        isNeedStopDetect = false;
        DetectResultData detectResultData = new DetectResultData();

        // Zeroed accumulators sized to the current deviceCcdDataLength and an empty result array,
        // which startDetect treats as no data on any early return.
        retDarkCCDData = new int[AlgorithmUtils.deviceCcdDataLength];
        retPowerCCDData = new int[AlgorithmUtils.deviceCcdDataLength];
        inputPointsubData = new int[AlgorithmUtils.deviceCcdDataLength];
        detectResultData.setReceiveInputPonitData(new float[0]);
        setIntegralTimeRecord = AutoCalcIntegralTimeFirst;

        isDetectDataSuccess = false;
        int againTest = 0;
        // Only the deviceType 2 check uses continue; every other path leaves the loop by return or
        // by the break at the end. If all three attempts fail the check, the loop ends and the
        // last sum is still published below.
        for (againTest = 0; againTest < 3; againTest++) {
            {
                if (mDetectListener != null) {
                    int waitTime = ValueConstant.DEFULT_AUTO_INTERVAL_FIRST_TIME;
                    if (AppContext.systemConfigBean.getMatchType() == 0) {
                        waitTime = ValueConstant.DEFULT_AUTO_INTERVAL_FIRST_TIME;
                    }
                    // Estimated calibration wait is twice the first exposure plus 1, plus the
                    // cooling wait and 3000 more on a first run for deviceType 2; manual mode
                    // reports 100 instead.
                    waitTime = waitTime * 2 + 1;
                    if (AppContext.deviceType == 2 && isOpenedFromOut) {
                        LogE("添加等待" + ValueConstant.DEFULT_512_CCD_WAIT_TIME + "秒");
                        waitTime = waitTime + ValueConstant.DEFULT_512_CCD_WAIT_TIME + 3000;
                    }
                    if (AppContext.systemConfigBean.getIntegralType() == 0)
                        mDetectListener.progressForTime(0, 20, waitTime, AppContext.getInstance().getString(R.string.desc_calculate_estimated_waiting_time) + "");
                    else
                        mDetectListener.progressForTime(0, 20, 100, AppContext.getInstance().getString(R.string.desc_calculate_estimated_waiting_time) + "");

                    LogE("预估等待时间:" + waitTime);
                }
            }

            int retCode = 0;


            // 打开串口
            if (getCurRomanMainBoard().open() == 0) {
                LogE( "StartComm 打开串口成功");
            } else {
                retCode = ErrorCode.E_OPEN_DEVICE_ERR;
                detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_open_serial) + "");
                detectResultData.setRet(retCode);
                return detectResultData;
            }
            if ((retCode = initScanDevice(-1, AppContext.systemConfigBean.getLaserPower(), -1)) != 0) {
                retCode = ErrorCode.E_INIT_DEVICE_ERR;
                detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_open_serial) + "");
                detectResultData.setRet(retCode);
                return detectResultData;
            }

            // On deviceType 2 the START temperature is sent on every attempt, while the wait
            // follows only on the first run after isNeedSleep.
            if (AppContext.deviceType == 2) {
                getInstance().CCDTemperature(ValueConstant.CCDTemp_START);
            }

            if (AppContext.deviceType == 2 && isOpenedFromOut) {
                try {
                    LogE("开始等待" + ValueConstant.DEFULT_512_CCD_WAIT_TIME + "秒");
                    Thread.sleep(ValueConstant.DEFULT_512_CCD_WAIT_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (AppContext.systemConfigBean.getIntegralType() == 0) {
                // 获取多次循环积分时间
                long startTime = System.currentTimeMillis();
                try {
                    // Exceptions from calibration, including the divide by zero when no pixel is
                    // positive, are reported as E_AUTO_INTERIAL_TIME_ERR like a false return.
                    if (!AutoCalcIntegralTime(autoCalcIntegralTime)) {
                        retCode = ErrorCode.E_AUTO_INTERIAL_TIME_ERR;
                        detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_set_integertime_err));
                        detectResultData.setRet(retCode);
                        return detectResultData;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    retCode = ErrorCode.E_AUTO_INTERIAL_TIME_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_set_integertime_err));
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                long endTime = System.currentTimeMillis();
                LogE("自动积分时间花费时间："  + (endTime - startTime));
                if (autoCalcIntegralTime[0] < 0) {
                    retCode = ErrorCode.E_AUTO_INTERIAL_TIME_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_set_integertime_err) + ":" + autoCalcIntegralTime[0]);
                    detectResultData.setRet(retCode);
                    return detectResultData;
                } else if (autoCalcIntegralTime[0] <= AutoCalcIntegralTimeFirst) {
                    LogE("直接出数据");
                    // Shifts the frame up by the magnitude of its lowest value so every pixel is
                    // non-negative. Example: minimum -30 and a pixel of 200 become 0 and 230.
                    int min = AlgorithmUtils.min(autoCalcIntegralTimeData);
                    if (min < 0) {
                        min = -min;
                        for (int i = 0; i < autoCalcIntegralTimeData.length; i++) {
                            autoCalcIntegralTimeData[i] += min;
                        }
                    } else {
                        for (int i = 0; i < autoCalcIntegralTimeData.length; i++) {
                            autoCalcIntegralTimeData[i] = autoCalcIntegralTimeData[i];
                        }
                    }
                    // Copies deviceCcdDataLength values into the shared
                    // AlgorithmUtils.inputPointData, which must already be at least that long.
                    for (int i = 0; i < AlgorithmUtils.deviceCcdDataLength; i++) {
                        inputPointsubData[i] = autoCalcIntegralTimeData[i];
                        AlgorithmUtils.inputPointData[i] = autoCalcIntegralTimeData[i];
                        retDarkCCDData[i] = autocalcIntegralTimeDarkCCDData[i];
                        retPowerCCDData[i] = autocalcIntegralTimePowerCCDData[i];
                    }
                    autoCalcIntegralTime[0] = AutoCalcIntegralTimeFirst;
                    AlgorithmUtils.inputPointData[0] = AlgorithmUtils.inputPointData[1] = AlgorithmUtils.inputPointData[2];

                    // Takes every fourth point of the baseline-corrected spectrum, sums the
                    // absolute steps between neighbours and divides by 256; an average above 2000
                    // restarts the attempt. Example: 511 steps of 1100 sum to 562100, giving 2195
                    // and a retry.
                    if (AppContext.deviceType == 2) {
                        float[] spec = new float[AlgorithmUtils.inputPointData.length];
                        for (int i = 0; i < AlgorithmUtils.inputPointData.length; i++) spec[i] = AlgorithmUtils.inputPointData[i];
                        float[] baseline = AlgorithmUtils.NewBaselineCorrectionInt(spec, spec.length);

                        int reduce = 4;
                            int tmp[] = new int[512];
                            // k runs up to baseline.length/4, so the 512-slot array holds a
                            // baseline of at most 2048 points.
                            for(int i = 0, k=0; i < baseline.length; i+=reduce,k++) {
                                tmp[k] = (int)baseline[i];
                            }

                            int[] Ssub = new int[512];
                            // Only 511 differences fit, so the last slot of Ssub stays 0 and adds
                            // nothing to the sum.
                            for (int i = 1; i < Ssub.length; i++) {
                                Ssub[i - 1] = Math.abs(tmp[i] - tmp[i-1]);
                            }

                            int sum = 0;
                            for (int i = 0; i < Ssub.length; i++) {
                                sum += Ssub[i];
                            }
                            int meanerr = sum / 256;
                            if (meanerr > 2000) {
                                LogE("出现奇偶通道的问题，重新开始采集");
                                continue;
                            }
                    }

                    isDetectDataSuccess = true;
                    detectResultData.setReceiveInputPonitData(AlgorithmUtils.inputPointData);
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.desc_success) + "");
                    detectResultData.setRet(0);
                    return detectResultData;
                } else {
                    LogE("StartComm 获取自动积分成功，数值："  + autoCalcIntegralTime[0]);
                }
            } else {
                autoCalcIntegralTime[0] = AppContext.systemConfigBean.getIntegralTime();
                LogE("StartComm 手动设置积分，数值："  + autoCalcIntegralTime[0]);
            }
            // Recorded before the countdown below consumes autoCalcIntegralTime[0].
            setIntegralTimeRecord = autoCalcIntegralTime[0];

            if (mDetectListener != null) {
                int time = autoCalcIntegralTime[0];
                // Progress estimate for the passes: (time + 2000) doubled for match types 1 and 2,
                // otherwise taken once. Example: time 3000 with match type 1 gives 10000.
                if (AppContext.systemConfigBean.getMatchType() == 1 || AppContext.systemConfigBean.getMatchType() == 2) {
                    time = (time + 2000) * 2;
                } else {
                    time = (time + 2000) * 1;
                }
                mDetectListener.progressForTime(30, 100, time, AppContext.getInstance().getString(R.string.Spcomm_start_detect) + "");
            }

            // STEP 2. 分次扫描数组数据
            // 存储每一个像素点的采集累加数据
            inputPointsubData = new int[AlgorithmUtils.inputPointData.length];
            for (int i = 0; i < inputPointsubData.length; i++) {
                inputPointsubData[i] = 0;
            }

            int loopTestCount = 0;
            do {
                // 中断检测
                if (isNeedStopDetect) {
                    retCode = ErrorCode.E_USER_DIS_DETECT_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getResources().getString(R.string.desc_diss_detect) + "");
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                // STEP 2.1. 单次检测过程的暗电流数组data1
                int[] data1 = new int[AlgorithmUtils.deviceCcdDataLength];
                // data1长度
                int[] data1Len = new int[1];

                // STEP 2.2. 单次检测过程的数据数组data2
                int[] data2 = new int[AlgorithmUtils.deviceCcdDataLength];
                // data2长度
                int[] data2Len = new int[1];

                loopTestCount++;
                LogE("第" + loopTestCount + "次循环检测:");

                // STEP 2.3. 设置本次积分时间
                int detectintegraltime = 0;
                // Manual mode takes the whole time in one pass. Auto mode takes
                // DEFULT_AUTO_TIME_INTERVAL_TIME_MAX per pass until less than 1.5 times that
                // remains, then takes the rest. Example with a maximum of 1000 and 3200 total:
                // passes of 1000, 1000 and 1200.
                if (AppContext.systemConfigBean.getIntegralType() == 1) {
                    detectintegraltime = autoCalcIntegralTime[0];
                    autoCalcIntegralTime[0] = 0;
                } else {
                    if (autoCalcIntegralTime[0] < ValueConstant.DEFULT_AUTO_TIME_INTERVAL_TIME_MAX * 1.5) {
                        detectintegraltime = autoCalcIntegralTime[0];
                        autoCalcIntegralTime[0] = 0;
                    } else {
                        detectintegraltime = ValueConstant.DEFULT_AUTO_TIME_INTERVAL_TIME_MAX;
                    }
                }
                // After a final pass the remainder was set to 0, so this drives it negative and
                // the do-while stops; otherwise it is the time still to take.
                autoCalcIntegralTime[0] = autoCalcIntegralTime[0] - ValueConstant.DEFULT_AUTO_TIME_INTERVAL_TIME_MAX;
                LogE("检测时间:" + detectintegraltime);
                retCode = getCurRomanMainBoard().setExpotime(detectintegraltime);
                if (retCode != 0) {
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_set_integertime_err) + "");
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }

                // STEP 2.4. 启动暗电流，读取CCD数据，返回data1
                retCode = getCurRomanMainBoard().setReadDrakCurrentData();
                if (retCode != 0) {
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_getdarkcurrent) + "");
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                LogD( "StartComm 1. 启动暗电流 接收成功");

                // 等待读取暗电流数据
                if (waitGetCCDData(data1, data1Len, detectintegraltime)) {

                } else {
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_getdarkcurrent) + "");
                    detectResultData.setRet(ErrorCode.E_TIMEOUT);
                    return detectResultData;
                }

                // 读取CCD数据后，通过返回值确定已采集到数据，解析数据后返回data1数组
                LogD( "StartComm 2. 读取数据1 发送成功");

                // 中断检测
                if (isNeedStopDetect) {
                    retCode = ErrorCode.E_USER_DIS_DETECT_ERR;
                    detectResultData.setMessage(AppContext.getInstance().getResources().getString(R.string.desc_diss_detect) + "");
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                // STEP 2.5. 启动数据采集
                LogD( "StartComm 启动激光扫描!");
                retCode = getCurRomanMainBoard().openCCDScan(AppContext.systemConfigBean.getMatchType());
                if (retCode != 0) {
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_start_ccdscan) + "");
                    detectResultData.setRet(retCode);
                    return detectResultData;
                }
                LogD("StartComm 3. 开启CCD扫描功能 解析成功");

                if (waitGetCCDData(data2, data2Len, detectintegraltime)) {

                } else {
                    detectResultData.setMessage(AppContext.getInstance().getString(R.string.Spcomm_err_read_ccd_data) + "");
                    detectResultData.setRet(ErrorCode.E_TIMEOUT);
                    return detectResultData;
                }

                // 读取CCD数据，通过返回值确定已采集到数据，解析数据后返回data2数组
                LogD( "4. 读取数据2 解析成功");

                if (data1Len[0] != data2Len[0]) {
                    detectResultData.setMessage("data1.length != data2.length");
                    detectResultData.setRet(-6);
                    return detectResultData;
                } else {
                    // 数据进行相减运算，减去暗电流
                    for (int j = 0; j < AlgorithmUtils.inputPointData.length; j++) {
                        inputPointsubData[j] = inputPointsubData[j] + data2[j] - data1[j];
                        retDarkCCDData[j] += data1[j];
                        retPowerCCDData[j] += data2[j];
                    }
                }


                TimerService.startWaitCloseGpio();
            } while (autoCalcIntegralTime[0] > 0);

            // 自动积分模式下，把自动积分阶段采集的数据也累加进来
            if (AppContext.systemConfigBean.getIntegralType() == 0) {
                for (int j = 0; j < AlgorithmUtils.deviceCcdDataLength; j++) {
                    inputPointsubData[j] = inputPointsubData[j] +
                            autoCalcIntegralTimeData[j];
                    retDarkCCDData[j] += autocalcIntegralTimeDarkCCDData[j];
                    retPowerCCDData[j] += autocalcIntegralTimePowerCCDData[j];
                }
            }
            // Same right-to-left copy of pixel 2 into pixels 1 and 0, applied to the summed frame.
            inputPointsubData[0] = inputPointsubData[1] = inputPointsubData[2];


            // Same alternating-channel check as the direct-output path, on the summed frame; the
            // next attempt reallocates the sum, while retDarkCCDData and retPowerCCDData keep the
            // totals added in this attempt.
            if (AppContext.deviceType == 2) {
                float[] spec = new float[inputPointsubData.length];
                for (int i = 0; i < inputPointsubData.length; i++) spec[i] = inputPointsubData[i];
                float[] baseline = AlgorithmUtils.NewBaselineCorrectionInt(spec, spec.length);

                int reduce = 4;
                int tmp[] = new int[512];
                for (int i = 0, k = 0; i < baseline.length; i += reduce, k++) {
                    tmp[k] = (int) baseline[i];
                }

                int[] Ssub = new int[512];
                for (int i = 1; i < Ssub.length; i++) {
                    Ssub[i - 1] = Math.abs(tmp[i] - tmp[i - 1]);
                }

                int sum = 0;
                for (int i = 0; i < Ssub.length; i++) {
                    sum += Ssub[i];
                }
                int meanerr = sum / 256;
                if (meanerr > 2000) {
                    LogE("出现奇偶通道的问题，重新开始采集");
                    continue;
                }
            }

            break;
        }

        // Same non-negative shift as the direct-output path, written into the shared
        // inputPointData array in place.
        int min = AlgorithmUtils.min(inputPointsubData);
        if (min < 0) {
            min = -min;
            // 保存最终扫描结果数据
            for (int i = 0; i < AlgorithmUtils.inputPointData.length; i++) {
                AlgorithmUtils.inputPointData[i] = inputPointsubData[i] + min;
            }
        } else {
            // 保存最终扫描结果数据
            for (int i = 0; i < AlgorithmUtils.inputPointData.length; i+=1) {
                AlgorithmUtils.inputPointData[i] = inputPointsubData[i];
            }
        }

        // Reached either by a passing attempt or after three attempts failed the check; both mark
        // the run successful.
        isDetectDataSuccess = true;
        detectResultData.setReceiveInputPonitData(AlgorithmUtils.inputPointData);
        detectResultData.setMessage(AppContext.getInstance().getString(R.string.desc_success) + "");
        detectResultData.setRet(0);

        return detectResultData;
    }


    /**
     * 扫描前，初始化设置操作
     *
     * @param time
     * @param workingpower 激光功率
     * @param temperature
     * @return
     */

    public int initScanDevice(int time, int workingpower, int temperature) {
        // Sends only the laser power: time and temperature are logged and otherwise unused. The
        // command is retried up to MAX_RE_SEND_COMMOND_NUMBER times with
        // RE_SEND_COMMOND_SLEEP_TIME between tries, including after the last failure; the last
        // failing code is returned, while an exception during the retries is logged and the method
        // returns 0.
        int retCode = 0;

        if (!isNeedSetScanDevice) {
            LogE("不用设置initScanDevice");
            return 0;
        }

        LogE("开始设置initScanDevice");
        LogE("time:" + time);
        LogE("workingpower:" + workingpower);
        LogE("temperature:" + temperature);

        // 发送设置激光功率指令
        int count = 0;
        try {
            do {
                retCode = getCurRomanMainBoard().setLDWorkPower(workingpower);

                if (retCode == 0) {
                    break;
                }
                count++;
                Thread.sleep(ValueConstant.RE_SEND_COMMOND_SLEEP_TIME);
            } while (count < ValueConstant.MAX_RE_SEND_COMMOND_NUMBER);
            if (retCode != 0) {
                return retCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Reads the board's type string and sets the device-wide statics detection depends on: CCD
     * length, deviceType, time limits and related values. It must run before detection, since the
     * other methods size buffers from deviceCcdDataLength and branch on deviceType. Returns true
     * only when the type query succeeds and the pixel-to-wavenumber mapping comes out non-empty.
     */
    public boolean initWavenum(double[] spectWavenum) {
        try {

            StringBuffer stringBuffer = new StringBuffer();
            int ret = getCurRomanMainBoard().getDeviceType(stringBuffer);
            if (ret == 0) {

                // An empty type string leaves every device static unchanged and still builds the
                // wavenumber data from the current length.
                if (stringBuffer.length() > 0) {
                    // A type string containing "8217" selects the deviceType 2 settings; any other
                    // non-empty string selects deviceType 1.
                    if (stringBuffer.toString().indexOf("8217") != -1) {
                        AlgorithmUtils.deviceCcdDataLength = ValueConstant.DEFULT_8217_CCD_LENGTH;
                        AppContext.deviceTypeInfo = "ATR6600";
                        AppContext.deviceType = 2;
                        ValueConstant.DEFAULT_READ_CCD_LEN = 4;
                        AlgorithmUtils.LSNR_THRESHOLD = 55;
                        ValueConstant.DEFULT_MAX_AUTO_INTERAL_TIME = ValueConstant.DEFULT_8217_CCD_MAX_AUTO_INTERAL_TIME;
                        ValueConstant.DEFULT_AUTO_TIME_INTERVAL_TIME_MAX = ValueConstant.DEFULT_8217_CCD_AUTO_TIME_INTERVAL_TIME_MAX;
                        ValueConstant.DEFULT_AUTO_INTERVAL_FIRST_TIME = ValueConstant.DEFULT_8217_CCD_AUTO_TIME_FIRST_INTERVAL_TIME_MAX;
                        AlgorithmUtils.std_wavenum = new int[]{381, 920, 1376, 2254};
                        ValueConstant.DEFAULT_SET_MAX_POWER_LASER = ValueConstant.SET_MAX_POWER_LASER_6600;
                        ValueConstant.MAX_SHIFT = 4;
                        ValueConstant.AUTO_INTERIAL_TIME_MAX_POWER = 18000;
                    } else {
                        AlgorithmUtils.deviceCcdDataLength = ValueConstant.DEFULT_3000_CCD_LENGTH;
                        AppContext.deviceTypeInfo = "ATR6500";
                        AppContext.deviceType = 1;
                        ValueConstant.DEFULT_MAX_AUTO_INTERAL_TIME = ValueConstant.DEFULT_3000_CCD_MAX_AUTO_INTERAL_TIME;
                        ValueConstant.DEFULT_AUTO_TIME_INTERVAL_TIME_MAX = ValueConstant.DEFULT_3000_CCD_AUTO_TIME_INTERVAL_TIME_MAX;
                        ValueConstant.DEFULT_AUTO_INTERVAL_FIRST_TIME = ValueConstant.DEFULT_3000_CCD_AUTO_TIME_FIRST_INTERVAL_TIME_MAX;
                        ValueConstant.DEFAULT_SET_MAX_POWER_LASER = 100;
                    }
                }

                LogE("deviceCcdDataLength:" + AlgorithmUtils.deviceCcdDataLength);

                AlgorithmUtils.resetInitCCDLength();

                //生成波数数组
                AlgorithmUtils.Do_PixelToWavenum(AlgorithmUtils.deviceCcdDataLength, spectWavenum);
                if (AlgorithmUtils.wavenumtopix.size() <= 0) {
                    LogE("AlgorithmUtils.wavenumtopix.size() <= 0");
                    return false;
                }
                LogE("wavenum:" + GsonUtils.toJson(AlgorithmUtils.wavenum));
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when the board's getSn code is 0; an exception is logged and returns false.
     */
    public boolean getSn(StringBuffer sn) {
        try {
            int retCode = getCurRomanMainBoard().getSn(sn);

            if (retCode != 0) {
                return false;
            }
            LogE("读取sn ："  + sn.toString());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Queries the power board; the readings land in a local array that is discarded, and the
     * method returns getPowerNum's code, with negative codes and an exception from the query both
     * giving 0.
     */
    public int readPower() {
        float[] power = new float[2];
        int retCode = 0;
        try {
            retCode = getCurPowerBoard().getPowerNum(power);
            if (retCode < 0) {
                return 0;
            }
            LogE("读取电源电量："  + retCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    /**
     * Turns cooling on through controlTEC with retries. On the MX6DQ Android type it does nothing,
     * and a flag of 0 is logged and returns 0 without any command, so cooling is never switched
     * off here. A reply of 1 is treated as an unsupported command and reported as 0.
     */
    public int setTEC(int flag) {
        if (AppContext.androidType == ValueConstant.Android_MX6DQ) {
            LogE("SABRESD-MX6DQ控制制冷");
            return 0;
        }
        LogE("设置制冷：" + (flag == 0 ? "关闭" : "打开"));
        if (flag == 0) {
            LogE("设置制冷：6500 %% 6600不关闭制冷");
            return 0;
        }
        int retCode = 0;
        int count = 0;

        try {
            do {
                retCode = getCurRomanMainBoard().controlTEC(flag);
                if (retCode == 0) {
                    break;
                } else if (retCode == 1) {
                    LogE("没有找到相关指令");
                    return 0;
                }
                count++;
                Thread.sleep(ValueConstant.RE_SEND_COMMOND_SLEEP_TIME);
            } while (count < ValueConstant.MAX_RE_SEND_COMMOND_NUMBER);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception, including interruption during the retry sleep, returns
            // E_WAIT_DATA_ERROR.
            retCode = ErrorCode.E_WAIT_DATA_ERROR;
        }
        return retCode;
    }

    /**
     * Closes the current board and cycles the main board through ioManager with a 100 ms pause
     * before reopening. It reads the field directly, so getCurRomanMainBoard must have created a
     * board first; the open result is not checked.
     */
    public void reOpenMainBoard() {
        curRomanMainBoard.close();
        AppContext.getInstance().ioManager.closeMainBoard();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppContext.getInstance().ioManager.openMainBoard();
        curRomanMainBoard.open();
    }

    /**
     * deviceType 1 sends CCDTemp_785 whatever value is requested; other types send the given
     * value. Returns the board's code.
     */
    public int CCDTemperature(int value) {
        int temp = value;
        if (AppContext.deviceType == 1) {
            temp = ValueConstant.CCDTemp_785;
        }
        LogE("温度：" + temp);
        return getCurRomanMainBoard().setCCDTemperature(temp);
    }

    public int getCCDTemp(float[] value) {
        return getCurRomanMainBoard().readCCDTemperature(value);
    }

    public int getMainBoardTemp(float[] value) {
        return getCurRomanMainBoard().readMainBoardTemperature(value);
    }

    public int openAlarm() {
        return getCurRomanMainBoard().openAlarm();
    }

    /**
     * Callers pass a start and end percentage and an expected duration: 0 to 20 during preparation
     * and reconnection, 30 to 100 for the measurement passes.
     */
    public interface DetectListener {
        void progressForTime(int startProgress, int endProgress, long time, String hintStr);
    }

    public DetectListener getmDetectListener() {
        return mDetectListener;
    }

    public void setmDetectListener(DetectListener mDetectListener) {
        this.mDetectListener = mDetectListener;
    }

    /**
     * Appending an empty string turns a null tip into the text null before it reaches LogUtils;
     * LogD does the same.
     */
    void LogE(String tip) {
        LogUtils.LogE(TAG, tip + "");
    }

    void LogD(String tip) {
        LogUtils.LogD(TAG, tip + "");
    }

}
