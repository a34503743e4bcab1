/*
 * Holds one row of the CasMaterialWaveData table: a CAS number, a Chinese name, a library version,
 * a standard-data flag, a key point string, a data string and a resend flag.
 * CasMaterialWaveData_Table reads and writes it. That adapter sets the package-private fields
 * directly and reaches keyPointJson and isNeedReSendToServer through their accessors.
 */
package com.zentevel.lxm.atr1600.bean.dbBean;

import com.dbflow5.structure.BaseModel;
import com.zentevel.lxm.atr1600.constants.ValueConstant;

public class CasMaterialWaveData extends BaseModel {
    int isStandardData;

    int version;//库数据版本

    String cas;// 物质编号CAS

    String namecn;// 物质名称中文

    private String keyPointJson;

    String data;

    /**
     * Every new instance starts with this constant, including one the adapter creates before
     * loading a row. The stored column value then overwrites it.
     */
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;


    public CasMaterialWaveData() {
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
        // Leaves out data and the resend flag, and prints namecn under the label name.
        return "CasMaterialWaveData{" +
                "isStandardData=" + isStandardData +
                ", version=" + version +
                ", cas='" + cas + '\'' +
                ", name='" + namecn + '\'' +
                ", keyPointJson='" + getKeyPointJson() + '\'' +
                '}';
    }
}
