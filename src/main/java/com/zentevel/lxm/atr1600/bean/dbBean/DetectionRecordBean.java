/*
 * Holds one detection record as a DBFlow model. DetectionRecordBean_Table reads these fields
 * through the getters when it binds insert, update and delete statements, and fills them through
 * the setters when it loads a row from a cursor. The scan result is kept as JSON text and turned
 * into an ordered map on demand by getDetectionHscodeMap. Every string field except
 * detectionHscodeJson starts as "", and each new instance starts with its resend flag set to
 * NEED_TO_RESER_SEND_SERVER.
 */
package com.zentevel.lxm.atr1600.bean.dbBean;

import android.text.TextUtils;

import com.dbflow5.structure.BaseModel;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.utils.HashMapUtils;

import java.util.LinkedHashMap;

public class DetectionRecordBean extends BaseModel {
    /**
     * Also the table's primary key. It alone identifies the row for update, delete and exists, so
     * saving two beans with the same value leaves one row holding the later bean's data.
     */
    private long insertTimeLong;

    private String name = "";

    /**
     * Unlike the other strings this starts as null, so a bean saved without setting it stores NULL
     * in its column.
     */
    private String detectionHscodeJson;

    private String specificInfo = "";

    private String msg = "";
    //仪器的经度
    private double longitude;
    //仪器的纬度
    private double latitude;
    //操作人
    private String operator = "";

    /**
     * Kept as a single JSON string in one column; nothing in this class parses it.
     */
    private String photoPathListJson = "";

    private String curSetting = "";

    private int daggerLv;

    private String cas = "";

    private int poser = 0;

    private int integerTime = 0;

    private String type = "";

    //这一条数据如果没有传给服务器 则为 NEED_TO_RESER_SEND_SERVER
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getInsertTimeLong() {
        return insertTimeLong;
    }

    public void setInsertTimeLong(long insertTimeLong) {
        this.insertTimeLong = insertTimeLong;
    }


    public String getDetectionHscodeJson() {
        return detectionHscodeJson;
    }

    public void setDetectionHscodeJson(String detectionHscodeJson) {
        this.detectionHscodeJson = detectionHscodeJson;
    }

    public String getMsg() {
        // TextUtils.isEmpty is true for both null and "", so a null passed to setMsg is turned
        // into "" here. The getter therefore never returns null, and the table binder always binds
        // text for msg, never NULL.
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getPhotoPathListJson() {
        return photoPathListJson;
    }

    public void setPhotoPathListJson(String photoPathListJson) {
        this.photoPathListJson = photoPathListJson;
    }

    public int getDaggerLv() {
        return daggerLv;
    }

    public void setDaggerLv(int daggerLv) {
        this.daggerLv = daggerLv;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public int getPoser() {
        return poser;
    }

    public void setPoser(int poser) {
        this.poser = poser;
    }

    public int getIntegerTime() {
        return integerTime;
    }

    public void setIntegerTime(int integerTime) {
        this.integerTime = integerTime;
    }

    public String getSpecificInfo() {
        return specificInfo;
    }

    public void setSpecificInfo(String specificInfo) {
        this.specificInfo = specificInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurSetting() {
        return curSetting;
    }

    public void setCurSetting(String curSetting) {
        this.curSetting = curSetting;
    }

    public int getIsNeedReSendToServer() {
        return isNeedReSendToServer;
    }

    public void setIsNeedReSendToServer(int isNeedReSendToServer) {
        this.isNeedReSendToServer = isNeedReSendToServer;
    }

    /**
     * Passes detectionHscodeJson to GsonUtils.getFloatHashMap, then hands that map to
     * HashMapUtils.sortFloatMapByValue, and returns the resulting LinkedHashMap so callers iterate
     * in the order it produced.
     */
    public LinkedHashMap<String, Float> getDetectionHscodeMap() {
        try {
            return HashMapUtils.sortFloatMapByValue(GsonUtils.getFloatHashMap(getDetectionHscodeJson()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception thrown while parsing or sorting is printed and swallowed above, and the
        // caller receives this new empty map instead of the exception.
        return new LinkedHashMap<>();
    }

    @Override
    public String toString() {
        // Covers most fields on one line but leaves out curSetting, type and isNeedReSendToServer,
        // so logs built from it do not show them.
        return "DetectionRecordBean{" +
                "insertTimeLong=" + insertTimeLong +
                ", name='" + name + '\'' +
                ", detectionHscodeJson='" + detectionHscodeJson + '\'' +
                ", specificInfo='" + specificInfo + '\'' +
                ", msg='" + msg + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", operator='" + operator + '\'' +
                ", photoPathListJson='" + photoPathListJson + '\'' +
                ", daggerLv=" + daggerLv +
                ", cas='" + cas + '\'' +
                ", poser=" + poser +
                ", integerTime=" + integerTime +
                '}';
    }

    /**
     * A multi-line variant that separates fields with "\n\r". It omits name, detectionHscodeJson,
     * specificInfo, msg, curSetting, type and the resend flag.
     */
    public String toStringInfor() {
        return "DetectionRecordBean{\n\r" +
                "insertTimeLong=" + insertTimeLong + "\n\r" +
                ", longitude=" + longitude + "\n\r" +
                ", latitude=" + latitude + "\n\r" +
                ", operator='" + operator + "\n\r" +
                ", photoPathListJson='" + photoPathListJson + "\n\r" +
                ", daggerLv=" + daggerLv + "\n\r" +
                ", cas=" + cas + "\n\r" +
                ", poser=" + poser + "\n\r" +
                ", integerTime=" + integerTime + "\n\r" +
                '}';
    }
}
