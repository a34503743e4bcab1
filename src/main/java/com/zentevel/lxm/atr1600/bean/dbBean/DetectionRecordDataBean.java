/*
 * Holds the raw and processed data strings for a detection as a separate DBFlow model, with plain
 * getters and setters and no logic of its own. It carries its own insertTimeLong and resend flag,
 * the same field names DetectionRecordBean uses. Every string field starts as null, while the
 * resend flag starts at NEED_TO_RESER_SEND_SERVER.
 */
package com.zentevel.lxm.atr1600.bean.dbBean;

import com.dbflow5.structure.BaseModel;
import com.zentevel.lxm.atr1600.constants.ValueConstant;

public class DetectionRecordDataBean extends BaseModel {
    /**
     * Same name and type as the field DetectionRecordBean uses as its table key.
     */
    private long insertTimeLong;

    private String detectionDataJson;

    private String oriDataJson;

    private String detectionDataKeyPointJson;

    private String oriDataKeyPointJson;

    /**
     * Darkdata and Rawdata begin with a capital letter. Their lowercase setter parameters do not
     * shadow them, so the setters assign without this.
     */
    private String Darkdata;
    private String Rawdata;
    private String backgrounddata;

    /**
     * Starts at NEED_TO_RESER_SEND_SERVER, the same default as DetectionRecordBean, until
     * setIsNeedReSendToServer changes it.
     */
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;

    public long getInsertTimeLong() {
        return insertTimeLong;
    }

    public void setInsertTimeLong(long insertTimeLong) {
        this.insertTimeLong = insertTimeLong;
    }

    public String getDetectionDataJson() {
        return detectionDataJson;
    }

    public void setDetectionDataJson(String detectionDataJson) {
        this.detectionDataJson = detectionDataJson;
    }

    public String getOriDataJson() {
        return oriDataJson;
    }

    public void setOriDataJson(String oriDataJson) {
        this.oriDataJson = oriDataJson;
    }

    public String getDetectionDataKeyPointJson() {
        return detectionDataKeyPointJson;
    }

    public void setDetectionDataKeyPointJson(String detectionDataKeyPointJson) {
        this.detectionDataKeyPointJson = detectionDataKeyPointJson;
    }

    public String getOriDataKeyPointJson() {
        return oriDataKeyPointJson;
    }

    public void setOriDataKeyPointJson(String oriDataKeyPointJson) {
        this.oriDataKeyPointJson = oriDataKeyPointJson;
    }

    public String getDarkdata() {
        return Darkdata;
    }

    public void setDarkdata(String darkdata) {
        Darkdata = darkdata;
    }

    public String getRawdata() {
        return Rawdata;
    }

    public void setRawdata(String rawdata) {
        Rawdata = rawdata;
    }

    public String getBackgrounddata() {
        return backgrounddata;
    }

    public void setBackgrounddata(String backgrounddata) {
        this.backgrounddata = backgrounddata;
    }

    public int getIsNeedReSendToServer() {
        return isNeedReSendToServer;
    }

    public void setIsNeedReSendToServer(int isNeedReSendToServer) {
        this.isNeedReSendToServer = isNeedReSendToServer;
    }
}
