/*
 * Describes the instrument for the equipment registration call: serials, pixel count, wave-number
 * ranges, model, versions, name and position. Every String field starts as "", so a field left
 * unset goes out as an empty string and not as null. Latitude and Longitude are doubles that start
 * at 0.0. Unlike the detection-history request, no constructor fills EquipmentSN here, so the
 * caller must set it.
 */
package com.zentevel.lxm.atr1600.bean.urlevent;

import com.google.gson.annotations.Expose;

public class EquipmentSetttingRequest {

    /**
     * 设备编号(外腔编号）
     */
    @Expose
    private String EquipmentSN = "";
    /**
     * 底层编号（放射源编号）
     */
    @Expose
    private String BottomEquipmentSN = "";
    /**
     * 像元数
     */
    @Expose
    private String Pixel = "";
    /**
     * 波长范围最小值，以前是严 格按 照 2 位 分 割，必 须 记 录 关 键 2 个 波 长 点
     */
    @Expose
    private String WaveNumber = "";
    /**
     * 重要波数范围用逗号分割
     */
    @Expose
    private String WaveNumberList = "";
    /**
     * 设备型号
     */
    @Expose
    private String EquipmentType = "";
    /**
     * 应用程序版本
     */
    @Expose
    private String AppVersion = "";
    /**
     * 底层板版本
     */
    @Expose
    private String BottomEquipmentVersion = "";
    /**
     * 设备名称
     */
    @Expose
    private String EquipmentName = "";

    /**
     * 纬度
     */
    @Expose
    private double Latitude;
    /**
     * 经度
     */
    @Expose
    private double Longitude;

    /**
     * Returns whatever the caller stored. Whether the value is encrypted depends entirely on the
     * caller, because this class does no conversion.
     */
    public String getEquipmentSN() {
        return EquipmentSN;
    }

    public void setEquipmentSN(String equipmentSN) {
        EquipmentSN = equipmentSN;
    }

    public String getBottomEquipmentSN() {
        return BottomEquipmentSN;
    }

    public void setBottomEquipmentSN(String bottomEquipmentSN) {
        BottomEquipmentSN = bottomEquipmentSN;
    }

    public String getPixel() {
        return Pixel;
    }

    public void setPixel(String pixel) {
        Pixel = pixel;
    }

    public String getWaveNumber() {
        return WaveNumber;
    }

    public void setWaveNumber(String waveNumber) {
        WaveNumber = waveNumber;
    }

    /**
     * The setter stores the string as given and does not check that the ranges are
     * comma-separated.
     */
    public String getWaveNumberList() {
        return WaveNumberList;
    }

    public void setWaveNumberList(String waveNumberList) {
        WaveNumberList = waveNumberList;
    }

    public String getEquipmentType() {
        return EquipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        EquipmentType = equipmentType;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getBottomEquipmentVersion() {
        return BottomEquipmentVersion;
    }

    public void setBottomEquipmentVersion(String bottomEquipmentVersion) {
        BottomEquipmentVersion = bottomEquipmentVersion;
    }

    public String getEquipmentName() {
        return EquipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        EquipmentName = equipmentName;
    }

    /**
     * These coordinates are doubles, whereas the detection-history request carries int
     * coordinates, so values passed between the two classes need a conversion.
     */
    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

}
