package com.zentevel.lxm.atr1600.bean.dbBean;

import com.dbflow5.structure.BaseModel;
import com.zentevel.lxm.atr1600.constants.ValueConstant;

/**
 * The type Cas material info columns hqi.
 */
public class CasMaterialInfoColumnsHqi extends BaseModel {
    //哪一种属性

    String casmaterialTypeStr = "material";


    //列信息以字符串形式存储
    String specificColumns = "";

    /**
     * The Is need re send to server.
     */
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;


    /**
     * Instantiates a new Cas material info columns hqi.
     */
    public CasMaterialInfoColumnsHqi() {
    }


    /**
     * Gets is need re send to server.
     *
     * @return the is need re send to server
     */
    public int getIsNeedReSendToServer() {
        // This class has the same fields and defaults as CasMaterialInfoColumns but is a separate
        // model class: casmaterialTypeStr is "material", specificColumns is empty, and the resend
        // flag is NEED_TO_RESER_SEND_SERVER.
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
