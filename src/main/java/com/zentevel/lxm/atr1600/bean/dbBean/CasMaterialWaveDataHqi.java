/*
 * Has the same fields as CasMaterialWaveData but is stored in its own table through
 * CasMaterialWaveDataHqi_Table. That adapter reaches the package-private fields directly and the
 * two private ones through their accessors. copy turns a CasMaterialWaveData into a new instance
 * of this type, field by field.
 */
package com.zentevel.lxm.atr1600.bean.dbBean;

import com.dbflow5.structure.BaseModel;
import com.zentevel.lxm.atr1600.constants.ValueConstant;

public class CasMaterialWaveDataHqi extends BaseModel {
    int isStandardData;

    int version;//库数据版本

    String cas;// 物质编号CAS

    String namecn;// 物质名称中文

    private String keyPointJson;

    String data;

    /**
     * Set to this constant on construction. copy does not carry over the source's flag, so a
     * copied object keeps this default until it is set.
     */
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;


    public CasMaterialWaveDataHqi() {
    }

    public int getIsStandardData() {
        return isStandardData;
    }

    public void setIsStandardData(int isStandardData) {
        this.isStandardData = isStandardData;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public String getNamecn() {
        return namecn;
    }

    public void setNamecn(String namecn) {
        this.namecn = namecn;
    }

    public String getKeyPointJson() {
        return keyPointJson;
    }

    public void setKeyPointJson(String keyPointJson) {
        this.keyPointJson = keyPointJson;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIsNeedReSendToServer() {
        return isNeedReSendToServer;
    }

    public void setIsNeedReSendToServer(int isNeedReSendToServer) {
        this.isNeedReSendToServer = isNeedReSendToServer;
    }

    @Override
    public String toString() {
        // Omits data and the resend flag, and prints namecn under the label name.
        return "CasMaterialWaveData{" +
                "isStandardData=" + isStandardData +
                ", version=" + version +
                ", cas='" + cas + '\'' +
                ", name='" + namecn + '\'' +
                ", keyPointJson='" + getKeyPointJson() + '\'' +
                '}';
    }

    /**
     * Creates a new object and assigns it six fields from model; the string fields point to the
     * same objects as in the source. isNeedReSendToServer is not copied. A null model throws
     * NullPointerException on the first field read.
     */
    public static CasMaterialWaveDataHqi copy(CasMaterialWaveData model) {
        CasMaterialWaveDataHqi casMaterialWaveDataHqi = new CasMaterialWaveDataHqi();
        casMaterialWaveDataHqi.isStandardData = model.isStandardData;
        casMaterialWaveDataHqi.version = model.version;
        casMaterialWaveDataHqi.cas = model.cas;
        casMaterialWaveDataHqi.namecn = model.namecn;
        // keyPointJson is private in the source, so it is read through its getter; the other
        // fields are read directly within the package.
        casMaterialWaveDataHqi.keyPointJson = model.getKeyPointJson();
        casMaterialWaveDataHqi.data = model.data;
        return casMaterialWaveDataHqi;
    }
}
