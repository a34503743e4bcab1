/*
 * Holds one set of instrument and matching settings as a DBFlow model, each field starting from a
 * set value, and renders them as a readable summary. The fields are plain ints and one string,
 * read and written through getters and setters with no range checks.
 * buildSystemConfigBeanToStringSaveHistory and toString produce the same text. Both fetch their
 * localized labels through the AppContext singleton, so that context must be ready before either
 * is called.
 */
package com.zentevel.lxm.atr1600.bean.dbBean;

import com.dbflow5.structure.BaseModel;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.constants.ValueConstant;

/**
 * Extending BaseModel gives instances the library's save, update, delete and load operations.
 */
public class SystemConfigBean extends BaseModel {
    /**
     * Left null until it is set; in that case the summary methods print the word null after the
     * user-name label.
     */
    String curUserName;
    /**
     * Both time fields are printed with an ms suffix in the summaries. currentTime has no
     * initializer, so it starts at zero.
     */
    int currentTime;//ms
    int integralTime = 5000;//ms
    int isOpenGps = 0;//closed
    int photoModule = 1;

    /**
     * matchType and the two thresholds are stored side by side, with no check between them. The
     * summaries print all three regardless of which match type is chosen.
     */
    int matchType = 1;
    int accurateMatchThreshold = 68;
    int fastMatchThreshold = 55;

    /**
     * Nothing here bounds these scan settings. A setter accepts any int, including negatives, and
     * the value is saved and printed exactly as given.
     */
    int integralType = 1;
    int laserPower = 50;
    int scanNumber = 1;
    int delayScanTime = 0;
    int smoothSwitch = 0;
    int baselineCorrectionSwitch = 0;

    /**
     * detectorTemperature, like isOpenGps, photoModule and scanNumber, is left out of both summary
     * strings.
     */
    int detectorTemperature = 20;

    /**
     * Unlike the other fields it is private, and it starts at
     * ValueConstant.NEED_TO_RESER_SEND_SERVER rather than at a literal. It does not appear in
     * either summary.
     */
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;

    public String getCurUserName() {
        return curUserName;
    }

    public void setCurUserName(String curUserName) {
        this.curUserName = curUserName;
    }

    public int getIntegralTime() {
        return integralTime;
    }

    public void setIntegralTime(int integralTime) {
        this.integralTime = integralTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getIsOpenGps() {
        return isOpenGps;
    }

    public void setIsOpenGps(int isOpenGps) {
        this.isOpenGps = isOpenGps;
    }

    public int getPhotoModule() {
        return photoModule;
    }

    public void setPhotoModule(int photoModule) {
        this.photoModule = photoModule;
    }

    public int getAccurateMatchThreshold() {
        return accurateMatchThreshold;
    }

    public void setAccurateMatchThreshold(int accurateMatchThreshold) {
        this.accurateMatchThreshold = accurateMatchThreshold;
    }

    public int getFastMatchThreshold() {
        return fastMatchThreshold;
    }

    public void setFastMatchThreshold(int fastMatchThreshold) {
        this.fastMatchThreshold = fastMatchThreshold;
    }

    public int getDelayScanTime() {
        return delayScanTime;
    }

    public void setDelayScanTime(int delayScanTime) {
        this.delayScanTime = delayScanTime;
    }

    public int getLaserPower() {
        return laserPower;
    }

    public void setLaserPower(int laserPower) {
        this.laserPower = laserPower;
    }

    public int getDetectorTemperature() {
        return detectorTemperature;
    }

    public void setDetectorTemperature(int detectorTemperature) {
        this.detectorTemperature = detectorTemperature;
    }

    public int getIntegralType() {
        return integralType;
    }

    public void setIntegralType(int integralType) {
        this.integralType = integralType;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getScanNumber() {
        return scanNumber;
    }

    public void setScanNumber(int scanNumber) {
        this.scanNumber = scanNumber;
    }

    public int getSmoothSwitch() {
        return smoothSwitch;
    }

    public void setSmoothSwitch(int smoothSwitch) {
        this.smoothSwitch = smoothSwitch;
    }

    public int getBaselineCorrectionSwitch() {
        return baselineCorrectionSwitch;
    }

    public void setBaselineCorrectionSwitch(int baselineCorrectionSwitch) {
        this.baselineCorrectionSwitch = baselineCorrectionSwitch;
    }

    public String buildSystemConfigBeanToStringSaveHistory() {
        StringBuilder sb = new StringBuilder();
        // Each label comes from string resources and is followed directly by its value, so any
        // spacing or separators must be in the resource text itself. Only the user name is
        // followed by an apostrophe, and only the two times get an ms suffix. A single trailing
        // space ends the text.
        sb.append(AppContext.getInstance().getString(R.string.SystemConfigBean_currentname)).append(curUserName).append("'")
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_integraltime)).append(integralTime).append("ms")
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_currentTime)).append(currentTime).append("ms")
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_matchtype)).append(matchType)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_accurateMatchThreshold)).append(accurateMatchThreshold)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_fastMathreshold)).append(fastMatchThreshold)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_integralType)).append(integralType)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_laserpower)).append(laserPower)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_delayscantime)).append(delayScanTime)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_smoothSwitch)).append(smoothSwitch)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_baselinecorrectionswitch)).append(baselineCorrectionSwitch)
                .append(" ");
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Builds exactly the same text as buildSystemConfigBeanToStringSaveHistory, so a change to
        // one summary must be copied to the other to keep them equal. Because it fetches
        // resources, printing or logging this object also needs AppContext to be available.
        sb.append(AppContext.getInstance().getString(R.string.SystemConfigBean_currentname)).append(curUserName).append("'")
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_integraltime)).append(integralTime).append("ms")
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_currentTime)).append(currentTime).append("ms")
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_matchtype)).append(matchType)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_accurateMatchThreshold)).append(accurateMatchThreshold)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_fastMathreshold)).append(fastMatchThreshold)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_integralType)).append(integralType)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_laserpower)).append(laserPower)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_delayscantime)).append(delayScanTime)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_smoothSwitch)).append(smoothSwitch)
                .append(AppContext.getInstance().getString(R.string.SystemConfigBean_baselinecorrectionswitch)).append(baselineCorrectionSwitch)
                .append(" ");
        return sb.toString();
    }

    public int getIsNeedReSendToServer() {
        return isNeedReSendToServer;
    }

    public void setIsNeedReSendToServer(int isNeedReSendToServer) {
        this.isNeedReSendToServer = isNeedReSendToServer;
    }
}
