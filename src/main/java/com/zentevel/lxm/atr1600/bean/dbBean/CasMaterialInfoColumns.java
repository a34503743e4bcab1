package com.zentevel.lxm.atr1600.bean.dbBean;

import com.dbflow5.structure.BaseModel;
import com.zentevel.lxm.atr1600.constants.ValueConstant;

/**
 * Column information for one material type is held as a single string in specificColumns.
 * casmaterialTypeStr defaults to "material", and new objects start flagged
 * NEED_TO_RESER_SEND_SERVER.
 */
public class CasMaterialInfoColumns extends BaseModel {
    //哪一种属性
    String casmaterialTypeStr = "material";

    //列信息以字符串形式存储
    String specificColumns = "";

    /**
     * The Is need re send to server.
     */
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;

    /**
     * Instantiates a new Cas material info columns.
     */
    public CasMaterialInfoColumns() {
    }

    /**
     * Gets is need re send to server.
     *
     * @return the is need re send to server
     */
    public int getIsNeedReSendToServer() {
        return isNeedReSendToServer;
    }

    /**
     * Sets is need re send to server.
     *
     * @param isNeedReSendToServer the is need re send to server
     */
    public void setIsNeedReSendToServer(int isNeedReSendToServer) {
        this.isNeedReSendToServer = isNeedReSendToServer;
    }

    /**
     * Gets casmaterial type str.
     *
     * @return the casmaterial type str
     */
    public String getCasmaterialTypeStr() {
        return casmaterialTypeStr;
    }

    /**
     * Sets casmaterial type str.
     *
     * @param casmaterialTypeStr the casmaterial type str
     */
    public void setCasmaterialTypeStr(String casmaterialTypeStr) {
        this.casmaterialTypeStr = casmaterialTypeStr;
    }

    /**
     * Gets specific columns.
     *
     * @return the specific columns
     */
    public String getSpecificColumns() {
        return specificColumns;
    }

    /**
     * Sets specific columns.
     *
     * @param specificColumns the specific columns
     */
    public void setSpecificColumns(String specificColumns) {
        this.specificColumns = specificColumns;
    }
}
