package com.zentevel.lxm.atr1600.bean.dbBean;

import com.dbflow5.structure.BaseModel;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoColumnsDao;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The type Cas material info.
 */
public class CasMaterialInfo extends BaseModel {
    int isStandardData;
    int version;
    String cas = "";
    String name = "";
    String materialType = "";

    String specificInfo = "";

    /**
     * The Is need re send to server.
     */
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;

    /**
     * Gets is standard data.
     *
     * @return the is standard data
     */
    public int getIsStandardData() {
        return isStandardData;
    }

    /**
     * Sets is standard data.
     *
     * @param isStandardData the is standard data
     */
    public void setIsStandardData(int isStandardData) {
        this.isStandardData = isStandardData;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * Sets version.
     *
     * @param version the version
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Gets cas.
     *
     * @return the cas
     */
    public String getCas() {
        return cas;
    }

    /**
     * Sets cas.
     *
     * @param cas the cas
     */
    public void setCas(String cas) {
        this.cas = cas;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        // When StringUtils.isEmpty reports name as empty, "" is returned in place of the stored
        // value.
        if (StringUtils.isEmpty(name)) return "";
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets material type.
     *
     * @return the material type
     */
    public String getMaterialType() {
        if (StringUtils.isEmpty(materialType)) return "";
        return materialType;
    }

    /**
     * Sets material type.
     *
     * @param materialType the material type
     */
    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    /**
     * Gets specific info.
     *
     * @return the specific info
     */
    public String getSpecificInfo() {
        return specificInfo;
    }

    /**
     * Sets specific info.
     *
     * @param specificInfo the specific info
     */
    public void setSpecificInfo(String specificInfo) {
        this.specificInfo = specificInfo;
    }

    @Override
    public String toString() {
        return "CasMaterialInfo{" +
                "isStandardData=" + isStandardData +
                ", version=" + version +
                ", cas='" + cas + '\'' +
                ", name='" + name + '\'' +
                ", materialType='" + materialType + '\'' +
                ", specificInfo='" + specificInfo + '\'' +
                '}';
    }

    /**
     * Build cas material info history data linked hash map.
     *
     * @param prefix the text put before each label
     * @return the linked hash map
     */
    public LinkedHashMap<String, String> buildCasMaterialInfoHistoryData(String prefix) {
        // A LinkedHashMap keeps insertion order: name, CAS and material type first, then the
        // specificInfo entries in parsed order. Every key starts with prefix. If a later key
        // repeats an earlier one, it overwrites the value but keeps the earlier position.
        LinkedHashMap<String, String> result = new LinkedHashMap<>();

        // Concatenating with "" turns each field into text; a null field shows as the text "null".
        result.put(prefix + AppContext.getInstance().getString(R.string.desc_cas_material_info_name), "" + name);
        result.put(prefix + "CAS", "" + cas);
        result.put(prefix + AppContext.getInstance().getString(R.string.desc_cas_material_info_materialType), "" + materialType);
        // If specificInfo cannot be parsed, the stack trace is printed and the three base entries
        // are still returned.
        try {
            LinkedHashMap<String, String> temp = GsonUtils.getStringLinkedHashMap(StringUtils.jsonSpecialStringReversal(specificInfo));
            for (Map.Entry<String, String> stringStringEntry : temp.entrySet()) {
                // Entries with an empty key or an empty value are dropped from the result.
                if (!StringUtils.isEmpty(stringStringEntry.getValue()) && !StringUtils.isEmpty(stringStringEntry.getKey())) {

                    // The display label for each key is looked up by the raw materialType field,
                    // not by getMaterialType.
                    result.put(prefix + CasMaterialInfoColumnsDao.getSpecificColumnsNameNew(materialType, stringStringEntry.getKey()), stringStringEntry.getValue());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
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
}
