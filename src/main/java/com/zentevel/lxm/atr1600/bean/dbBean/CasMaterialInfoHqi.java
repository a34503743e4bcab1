/*
 * Holds one material record keyed by cas, read and written by CasMaterialInfoHqi_Table, and turns
 * it into ordered label/value pairs for history display. The fixed fields become the first three
 * pairs, and the JSON text in specificInfo is parsed and expanded into further pairs whose labels
 * come from CasMaterialInfoColumnsDao for this record's materialType.
 */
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

public class CasMaterialInfoHqi extends BaseModel {
    /**
     * Left package-private so CasMaterialInfoHqi_Table in the same package binds and loads these
     * fields directly, bypassing the getters.
     */
    int isStandardData;
    int version;
    String cas = "";
    String name = "";
    String materialType = "";
    String specificInfo = "";

    /**
     * 是否需要重新同步到服务器的标记
     */
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;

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

    public String getName() {
        // Any value that the app's StringUtils.isEmpty reports as empty is returned as "", so
        // callers always receive a String from this getter.
        if (StringUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaterialType() {
        if (StringUtils.isEmpty(materialType)) {
            return "";
        }
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getSpecificInfo() {
        return specificInfo;
    }

    public void setSpecificInfo(String specificInfo) {
        this.specificInfo = specificInfo;
    }

    @Override
    public String toString() {
        // Only the six descriptive fields are printed; isNeedReSendToServer is left out.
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
     * 生成历史数据的显示项，specificInfo 中的每一项也会展开加入
     * @param prefix  前面的前缀，名称前
     */
    public LinkedHashMap<String, String> buildCasMaterialInfoHistoryData(String prefix) {
        // LinkedHashMap keeps insertion order, so name, CAS and material type always come first
        // and the specificInfo entries follow in parsed order; with prefix "A-" the second key is
        // "A-CAS".
        LinkedHashMap<String, String> tmpHashMap = new LinkedHashMap<>();
        tmpHashMap.put(prefix + AppContext.getInstance().getString(R.string.desc_cas_material_info_name), "" + name);
        tmpHashMap.put(prefix + "CAS", "" + cas);
        tmpHashMap.put(prefix + AppContext.getInstance().getString(R.string.desc_cas_material_info_materialType), "" + materialType);
        try {
            // specificInfo is passed through jsonSpecialStringReversal before parsing, so the
            // stored text is expected in that app-specific escaped form.
            LinkedHashMap<String, String> map = GsonUtils.getStringLinkedHashMap(StringUtils.jsonSpecialStringReversal(specificInfo));
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Entries with an empty key or value are dropped and never reach the display map.
                if (!StringUtils.isEmpty(entry.getValue()) && !StringUtils.isEmpty(entry.getKey())) {
                    // The raw JSON key is replaced by a display name looked up for this
                    // materialType; if two keys map to the same display name, the later entry
                    // overwrites the earlier one.
                    tmpHashMap.put(prefix + CasMaterialInfoColumnsDao.getSpecificColumnsNameNew(materialType, entry.getKey()),
                            entry.getValue());
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure is only printed; the map is still returned with the
            // three fixed entries plus whatever specificInfo entries were added before the
            // failure.
            e.printStackTrace();
        }
        return tmpHashMap;
    }

    public int getIsNeedReSendToServer() {
        return isNeedReSendToServer;
    }

    public void setIsNeedReSendToServer(int isNeedReSendToServer) {
        this.isNeedReSendToServer = isNeedReSendToServer;
    }
}
