/*
 * Carries one spectrum detection record to the server's history upload. Callers fill the
 * measurement, material, operator and photo fields through the setters, then the object is turned
 * into JSON. Each field carries Gson's @Expose, so a Gson built to honor that annotation writes
 * every one of them, under its own field name as the JSON key. Only the constructor does any work:
 * it puts the device serial, already run through EncryptUtils, into equipmentSN.
 */
package com.zentevel.lxm.atr1600.bean.urlevent;

import com.google.gson.annotations.Expose;
import com.zentevel.lxm.atr1600.utils.DeviceUtils;
import com.zentevel.lxm.atr1600.utils.EncryptUtils;

import java.util.List;

public class AddUserDetectHistoryRequest {
    /**
     * 提交IP
     */
    @Expose
    private String SubmitIP = "";
    /**
     * 客户数据（硬件-相机序列号）
     */
    @Expose
    private String ClientID = "";
    /**
     * cas 材料编号
     */
    @Expose
    private String Cas;
    /**
     * 材料名称
     */
    @Expose
    private String Material;
    /**
     * 材料类型名称
     */
    @Expose
    private String MaterialTypeName;
    /**
     * 如果是自定义材料，输入此格式内容，例如:树脂*石墨粉/白色/干燥的/重量百一
     */
    @Expose
    private String SpecificInfo;
    /**
     * 说明
     */
    @Expose
    private String Msg;
    /**
     * 经度
     */
    @Expose
    private int Longitude = 0;
    /**
     * 纬度
     */
    @Expose
    private int Latitude = 0;
    /**
     * 探测者(昵称/真实姓名)
     */
    @Expose
    private String Operator;
    /**
     * 你对探测者的满意度 1,差 2,一般 3, 满意 4, 超满意
     */
    @Expose
    private int Poser;
    /**
     * 探测时间戳
     */
    @Expose
    private int IntegerTime;
    /**
     * 设备编号(外腔编号）
     */
    @Expose
    private String equipmentSN;
    /**
     * 波峰点组成的字符串，包括光谱穿越 Y=0 并有上升说明，每个点之间以：分割，整体包含数值编码为：“{0},{1},{2}”, 0 为X轴横坐标值，1 为Y 轴纵坐标值，2 光谱波数（波长像素值）,中间用逗号分割
     */
    @Expose
    private String KeyPoints;
    /**
     * 整个谱图上的点
     */
    @Expose
    private String AllPoints;
    /**
     * 照片存储相对路径 例如：“\\USERPHOTO\\7\\Data\\2016\\Recond\\1496127200802.jpg#\\USERPHOTO\\7\\Data\\2016\\Recond\\1496127200802.jpg”
     */
    @Expose
    private List<String> PhotoPathList;
    /**
     * Darkdata    暗电流
     */
    @Expose
    private String Darkdata;
    /**
     * Rawdata   样品
     */
    @Expose
    private String Rawdata;
    /**
     * Backgrounddata   背景
     */
    @Expose
    private String Backgrounddata;

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public String getSubmitIP() {
        return SubmitIP;
    }

    public void setSubmitIP(String submitIP) {
        SubmitIP = submitIP;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getCas() {
        return Cas;
    }

    public void setCas(String cas) {
        Cas = cas;
    }

    public String getMaterialTypeName() {
        return MaterialTypeName;
    }

    public void setMaterialTypeName(String materialTypeName) {
        MaterialTypeName = materialTypeName;
    }

    public String getSpecificInfo() {
        return SpecificInfo;
    }

    public void setSpecificInfo(String specificInfo) {
        SpecificInfo = specificInfo;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * Longitude and Latitude are ints that start at 0, so a record sent without a fix reports 0
     * for both.
     */
    public int getLongitude() {
        return Longitude;
    }

    public void setLongitude(int longitude) {
        Longitude = longitude;
    }

    public int getLatitude() {
        return Latitude;
    }

    public void setLatitude(int latitude) {
        Latitude = latitude;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    /**
     * The setter keeps any int as given and does no check against the 1 to 4 scale described on
     * the field.
     */
    public int getPoser() {
        return Poser;
    }

    public void setPoser(int poser) {
        Poser = poser;
    }

    public int getIntegerTime() {
        return IntegerTime;
    }

    public void setIntegerTime(int integerTime) {
        IntegerTime = integerTime;
    }

    /**
     * Unless setEquipmentSN has replaced it, this returns the value stored by the constructor,
     * which is the encrypted serial and not the raw serial number.
     */
    public String getEquipmentSN() {
        return equipmentSN;
    }

    public void setEquipmentSN(String equipmentSN) {
        this.equipmentSN = equipmentSN;
    }

    public String getKeyPoints() {
        return KeyPoints;
    }

    public void setKeyPoints(String keyPoints) {
        KeyPoints = keyPoints;
    }

    public String getAllPoints() {
        return AllPoints;
    }

    public void setAllPoints(String allPoints) {
        AllPoints = allPoints;
    }

    /**
     * Returns the stored list object itself, so changes made through it also change what this
     * request will send.
     */
    public List<String> getPhotoPathList() {
        return PhotoPathList;
    }

    /**
     * Keeps the caller's list reference, and the field stays null until this is called. A list
     * edited after this call is sent in its edited state.
     */
    public void setPhotoPathList(List<String> photoPathList) {
        PhotoPathList = photoPathList;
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
        return Backgrounddata;
    }

    public void setBackgrounddata(String backgrounddata) {
        Backgrounddata = backgrounddata;
    }


    /**
     * Every new instance calls DeviceUtils and EncryptUtils. Building a request therefore needs
     * both to work at that moment, and a later setEquipmentSN call overwrites the value set here.
     */
    public AddUserDetectHistoryRequest() {
        //初始化设备序列号
        equipmentSN = EncryptUtils.enDESDataToServer(DeviceUtils.getSystemSerialNumber());
    }
}
