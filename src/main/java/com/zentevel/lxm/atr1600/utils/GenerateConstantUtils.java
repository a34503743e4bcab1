/*
 * Builds the display text, dialog rows and export files for detection records and CAS materials,
 * reading strings and colors from AppContext resources. Three builders share one material
 * pipeline. They un-escape the stored specific-info JSON with StringUtils, look up the column
 * definition for the material type, and then either expand it into per-column entries through
 * CasMaterialInfoColumnsDao or fall back to one description entry for "other" and unknown types.
 * The export methods read stored arrays through GsonUtils, write tab-separated or bracketed text
 * under FilePathConstant.TXTDATA_PATH, and return a localized success or failure message instead
 * of throwing.
 */
package com.zentevel.lxm.atr1600.utils;

import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.CasMaterialEditShowDetailsItemBean;
import com.zentevel.lxm.atr1600.bean.ShowDetailsDialogItemBean;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveDataHqi;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean;
import com.zentevel.lxm.atr1600.constants.FilePathConstant;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoColumnsDao;
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao;
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataHqiDao;
import com.zentevel.lxm.atr1600.dao.DetectionRecordBeanDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 辅助生成静态常量的工具类
 */
public class GenerateConstantUtils {
    /**
     * Used as the log tag for the LogUtils.LogE calls in the dialog-row builder.
     */
    private static String TAG = "GenerateConstantUtils";

    /**
     * Only the admin and support-admin constants get their own labels, so an unknown or negative
     * role still gets the common-role label.
     */
    public static String getUserRoleDesc(int role){
        switch (role) {
            case ValueConstant.ADMIN_ROLE:
                return AppContext.getInstance().getString(R.string.desc_role_admin);
            case ValueConstant.SUPPORT_ADMIN_ROLE:
                return AppContext.getInstance().getString(R.string.desc_role_support_admin);
            default:
                return AppContext.getInstance().getString(R.string.desc_role_commom);
        }
    }

    /**
     * 构建字符串显示数据，设置Text数据
     * @param bean
     * @return
     */
    public static String generateText(DetectionRecordBean bean){
        // Record name and formatted insert time, separated by two spaces.
        return bean.getName() + "  " + DateTimeUtil.getTime(bean.getInsertTimeLong());
    }

    /**
     * 获取危险等级设置颜色（所有等级均返回同一颜色）
     * @param level
     * @return
     */
    public static int getDangerousColor(int level){
        return AppContext.getInstance().getResources().getColor(R.color.main_activity_dangerousleve2_color);
    }

    /**
     * 根据危险等级设置字体颜色
     * @param str
     * @param level
     * @return
     */
    public static String getDangerousColorString(String str, int level){
        // Level 2 and above share one color, level 1 has its own, and zero or negative levels get
        // a third. For example, level 5 renders like level 2. Each fragment ends in <br>, so
        // concatenated results fall on separate lines when parsed as HTML.
        return level >= 2 ?
                "<font color=\"#ffff00\">" + str + "</font><br>"
                : level == 1 ?
                "<font color=\"#ff6600\">" + str + "</font><br>"
                :  "<font color=\"#37474F\">" + str + "</font><br>";
    }

    /**
     * 获取物质信息的描述，根据新的物质信息的描述（SpecificInfo）
     * @param casMaterialInfo
     * @return
     */
    public static String getCasMaterialInfoDesc(CasMaterialInfo casMaterialInfo){
        // Builds CRLF-separated "label + value" lines and leaves out every line whose value is
        // empty.
        StringBuffer sb = new StringBuffer();
        // Appended in place of a missing field, so the field adds nothing to the text.
        String desc = "";
        sb.append(StringUtils.isEmpty(casMaterialInfo.getName()) ? desc :
                AppContext.getInstance().getString(R.string.GenerateConstantUtils_desc_cn_name) + casMaterialInfo.getName()  + "\r\n");
        sb.append(StringUtils.isEmpty(casMaterialInfo.getCas()) ? desc :
                "CAS：" + casMaterialInfo.getCas() + "\r\n");
        sb.append(StringUtils.isEmpty(casMaterialInfo.getMaterialType()) ? desc :
                AppContext.getInstance().getString(R.string.GenerateConstantUtils_desc_type) + casMaterialInfo.getMaterialType() + "\r\n");
        String materialType = casMaterialInfo.getMaterialType();
        CasMaterialInfoColumnsDao.CasMaterialInfoColumnsSpecific columns
                = CasMaterialInfoColumnsDao.getSpecificColumns(materialType);
        // Specific info is stored escaped and must be reversed before it can be parsed as JSON.
        String jsonSpecificInfoString = StringUtils.jsonSpecialStringReversal(casMaterialInfo.getSpecificInfo());
        // The per-column branch runs only when the type has a column definition and is neither
        // spelling of the "other" type; every other case takes the free-text branch.
        if(columns != null
                && !ValueConstant.OTHER_MATERIAL_TYPE.equals(materialType)
                && !ValueConstant.OTHER_MATERIAL_TYPE_KEY.equals(materialType)){
            // Entries come out in the map's own order. An entry with an empty value is dropped,
            // but its key never appears on its own.
            for (Map.Entry<String, String> entry : CasMaterialInfoColumnsDao
                    .buildCasMaterialInfo(jsonSpecificInfoString, columns).entrySet()) {
                sb.append(StringUtils.isEmpty(entry.getValue()) ? desc :
                        entry.getKey() + ":" + entry.getValue()  + "\r\n");
            }
        }else{
            // The whole specific-info string is condensed by getOtherMessage into a single
            // description line, and it is omitted when the string is empty.
            sb.append(StringUtils.isEmpty(jsonSpecificInfoString) ? desc :
                    new StringBuilder().append(AppContext.getInstance().getString(R.string.desc_desc))
                            .append(
                                    StringUtils.isEmpty(jsonSpecificInfoString) ? ValueConstant.NONA_MESSAGE
                                    : CasMaterialInfoColumnsDao.getOtherMessage(jsonSpecificInfoString)
                            )
                            .append("\r\n").toString());
        }
        return sb.toString();
    }

    /**
     * 返回当前物质信息描述的ShowDetailsDialogItemBean的List
     * @param casMaterialInfo
     * @return
     */
    public static List<ShowDetailsDialogItemBean> buildShowDetailsDialogItemBeanList(CasMaterialInfo casMaterialInfo){
        // Always starts with name, CAS and type rows, even when a value is empty. Unlike the text
        // builder, a missing value shows ValueConstant.NONA_MESSAGE instead of being omitted. A
        // null material yields an empty list.
        List<ShowDetailsDialogItemBean> casManagerShowDetailsDialogItemBeans = new ArrayList<>();
        if(casMaterialInfo == null)return casManagerShowDetailsDialogItemBeans;
        casManagerShowDetailsDialogItemBeans.clear();
        casManagerShowDetailsDialogItemBeans.add(new ShowDetailsDialogItemBean(
                AppContext.getInstance().getString(R.string.GenerateConstantUtils_desc_cn_name),
                StringUtils.isEmpty(casMaterialInfo.getName()) ? ValueConstant.NONA_MESSAGE :
                        casMaterialInfo.getName() ));
        casManagerShowDetailsDialogItemBeans.add(new ShowDetailsDialogItemBean(
                "CAS：",
                StringUtils.isEmpty(casMaterialInfo.getCas()) ? ValueConstant.NONA_MESSAGE :
                        casMaterialInfo.getCas() ));
        casManagerShowDetailsDialogItemBeans.add(new ShowDetailsDialogItemBean(
                AppContext.getInstance().getString(R.string.GenerateConstantUtils_desc_type),
                StringUtils.isEmpty(casMaterialInfo.getMaterialType()) ? ValueConstant.NONA_MESSAGE :
                        casMaterialInfo.getMaterialType() ));
        String materialType = casMaterialInfo.getMaterialType();
        String jsonSpecificInfoString = StringUtils.jsonSpecialStringReversal(casMaterialInfo.getSpecificInfo());
        CasMaterialInfoColumnsDao.CasMaterialInfoColumnsSpecific columns =
                CasMaterialInfoColumnsDao.getSpecificColumns(materialType);
        // This is the exact negation of the text builder's condition, so both methods pick the
        // same branch for the same material type.
        if(columns == null
                || ValueConstant.OTHER_MATERIAL_TYPE.equals(materialType)
                || ValueConstant.OTHER_MATERIAL_TYPE_KEY.equals(materialType)){
            casManagerShowDetailsDialogItemBeans.add(new ShowDetailsDialogItemBean(
                    AppContext.getInstance().getString(R.string.desc_desc),
                    StringUtils.isEmpty(jsonSpecificInfoString) ? ValueConstant.NONA_MESSAGE :
                            CasMaterialInfoColumnsDao.getOtherMessage(jsonSpecificInfoString)));
        }else{
            // This view uses buildCasMaterialShowInfo, while the text and edit builders use
            // buildCasMaterialInfo on the same input.
            LinkedHashMap<String, String> linkedHashMap = CasMaterialInfoColumnsDao.buildCasMaterialShowInfo(jsonSpecificInfoString, columns);
            LogUtils.LogE(TAG, "buildShowDetailsDialogItemBeanList linkedHashMap :" + linkedHashMap.toString() );
            for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
                casManagerShowDetailsDialogItemBeans.add(new ShowDetailsDialogItemBean(
                        entry.getKey(),
                        StringUtils.isEmpty(entry.getKey()) ? ValueConstant.NONA_MESSAGE :
                                entry.getValue() ));
            }
        }
        return casManagerShowDetailsDialogItemBeans;
    }


    /**
     * Produces only the type-specific rows, without the name, CAS or type rows that the dialog
     * builder adds. This lets an editor show the specific fields on their own. A null material
     * gives an empty list.
     */
    public static List<CasMaterialEditShowDetailsItemBean> buildCasMaterialEditShowDetailsItemBeanList(CasMaterialInfo casMaterialInfo){
        List<CasMaterialEditShowDetailsItemBean> casMaterialEditShowDetailsItemBeans = new ArrayList<>();
        if(casMaterialInfo == null)return casMaterialEditShowDetailsItemBeans;
        casMaterialEditShowDetailsItemBeans.clear();
        String materialType = casMaterialInfo.getMaterialType();
        String jsonSpecificInfoString = StringUtils.jsonSpecialStringReversal(casMaterialInfo.getSpecificInfo());
        CasMaterialInfoColumnsDao.CasMaterialInfoColumnsSpecific columns =
                CasMaterialInfoColumnsDao.getSpecificColumns(materialType);
        if(columns == null
                || ValueConstant.OTHER_MATERIAL_TYPE.equals(materialType)
                || ValueConstant.OTHER_MATERIAL_TYPE_KEY.equals(materialType)){
            casMaterialEditShowDetailsItemBeans.add(new CasMaterialEditShowDetailsItemBean(
                    AppContext.getInstance().getString(R.string.desc_desc),
                    StringUtils.isEmpty(jsonSpecificInfoString) ? ValueConstant.NONA_MESSAGE :
                            CasMaterialInfoColumnsDao.getOtherMessage(jsonSpecificInfoString)));
        }else{
            // Same map builder as the text description, so the edit rows match the keys written
            // there.
            LinkedHashMap<String, String> linkedHashMap = CasMaterialInfoColumnsDao.buildCasMaterialInfo(jsonSpecificInfoString, columns);
            LogUtils.LogE(TAG, "linkedHashMap :" + linkedHashMap.toString());
            for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
                casMaterialEditShowDetailsItemBeans.add(new CasMaterialEditShowDetailsItemBean(
                        entry.getKey(),
                        StringUtils.isEmpty(entry.getKey()) ? ValueConstant.NONA_MESSAGE :
                                entry.getValue() ));
            }
        }
        return casMaterialEditShowDetailsItemBeans;
    }

    /**
     * 返回空的物质信息描述的CasMaterialEditShowDetailsItemBean的List
     * @return
     */
    public static List<CasMaterialEditShowDetailsItemBean> buildNullCasMaterialEditShowDetailsItemBeanList(String materialType){
        // Produces blank rows for entering a new material of the given type. Both "other"
        // spellings give one empty description row. A type with no column definition gives one
        // empty "other message" row. Any other type gives one empty row per defined column, in
        // definition order.
        List<CasMaterialEditShowDetailsItemBean> casMaterialEditShowDetailsItemBeans = new ArrayList<>();
        casMaterialEditShowDetailsItemBeans.clear();
        if(ValueConstant.OTHER_MATERIAL_TYPE.equals(materialType)
                || ValueConstant.OTHER_MATERIAL_TYPE_KEY.equals(materialType)){
            casMaterialEditShowDetailsItemBeans.add(new CasMaterialEditShowDetailsItemBean(
                    AppContext.getInstance().getString(R.string.desc_desc), ""));
            return casMaterialEditShowDetailsItemBeans;
        }

        // A failure during lookup or iteration is only printed. The list is returned with whatever
        // rows were added before the exception, possibly none.
        try {
            CasMaterialInfoColumnsDao.CasMaterialInfoColumnsSpecific columns =
                    CasMaterialInfoColumnsDao.getSpecificColumns(materialType);
            if(columns == null){
                casMaterialEditShowDetailsItemBeans.add(new CasMaterialEditShowDetailsItemBean(
                        AppContext.getInstance().getString(R.string.GenerateConstantUtils_desc_other_message), ""));
            }else{
                List<CasMaterialInfoColumnsDao.CasMaterialInfoColumnsSpecificName> columnName = columns.getColumnName();
                LogUtils.LogE("dao","columnName:" + columnName.toString());
                // Row order follows columns.getColumnName(), so the edit form lists fields in the
                // same order as the column definition.
                for (int i = 0; i < columnName.size(); i++) {
                    CasMaterialInfoColumnsDao.CasMaterialInfoColumnsSpecificName specificName = columnName.get(i);
                    casMaterialEditShowDetailsItemBeans.add(new CasMaterialEditShowDetailsItemBean(
                            specificName.getItem(), ""));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return casMaterialEditShowDetailsItemBeans;
    }

    public static boolean isStandCasMaterial(String cas){
        return false;
    }

    /**
     * 判断是否是标准物质类别，即不包含“其他”的物质类别
     * @param cas
     * @return
     */
    public static boolean isRedCasMaterial(String cas){
        // Null or empty input counts as non-standard. The check is a case-sensitive substring test
        // on three spellings only. For example, "Other drugs" gives false and "Explosive" gives
        // true.
        if(StringUtils.isEmpty(cas))return false;
        return !cas.contains("其他") && !cas.contains("Other") && !cas.contains("other");
    }

    /**
     * 通过Hash表中HashMap构建Name字符串
     * @param hashMap
     * @return
     */
    public static String hashMapBuildCasName(HashMap<String, Float> hashMap){
        // Only the map's keys are used as CAS numbers; the Float values are never read. An empty
        // map gives ERR_DETECT_NAME. One key gives that material's name, or ERR_DETECT_NAME if the
        // lookup returns no CAS. Several keys give the mix prefix, the found names joined by "+",
        // and a closing ")".
        StringBuffer stringBuffer = new StringBuffer();
        try {
            if(hashMap.size() <=0 ) {
                stringBuffer.append("" + ValueConstant.ERR_DETECT_NAME);
            }else if(hashMap.size() == 1) {
                Iterator<Map.Entry<String, Float>> iterator = hashMap.entrySet().iterator();
                Map.Entry<String, Float> stringFloatEntry = iterator.next();
                CasMaterialInfo casMaterialInfo = CasMaterialInfoDao
                        .getCasMaterialInfoByCas(stringFloatEntry.getKey());
                // The match is judged by the looked-up record's CAS being non-empty, not by the
                // map key itself.
                if(StringUtils.isEmpty(casMaterialInfo.getCas())){
                    stringBuffer.append("" + ValueConstant.ERR_DETECT_NAME);
                }else{
                    stringBuffer.append("" + casMaterialInfo.getName());
                }
            }else{
                // HashMap iteration order is unspecified, so the names in a mixture can appear in
                // any order between runs.
                Iterator<Map.Entry<String, Float>> iterator = hashMap.entrySet().iterator();
                stringBuffer.append("" + AppContext.getInstance().getResources().getString(R.string.desc_detect_mix));
                boolean validate = false;
                while (iterator.hasNext()){
                    CasMaterialInfo casMaterialInfo = CasMaterialInfoDao
                            .getCasMaterialInfoByCas(iterator.next().getKey());
                    if(!StringUtils.isEmpty(casMaterialInfo.getCas())){
                        // Keys whose lookup has no CAS are skipped silently. For example, keys A,
                        // B and C with only A and C found give prefix + "NameA+NameC)".
                        stringBuffer.append(casMaterialInfo.getName() + "+");
                        validate = true;
                    }
                }
                // The trailing "+" is removed only if at least one name was added. If none were
                // found, the result is just the prefix followed by ")".
                if(validate){
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                stringBuffer.append(")");
            }
        }catch (Exception e){e.printStackTrace();}
        return stringBuffer.toString();
    }

    /**
     * 制作导出txt的字符串内容
     * @param fileName
     * @return
     */
    public static String buildExportTxtStringData(String fileName, long id){
        // Reads the record's detection, dark and raw arrays by id, runs baseline correction on the
        // detection data, and writes one header line plus one tab-separated row per corrected
        // point to fileName.txt. Failure to read or write returns the localized error message
        // instead of throwing.
        String path = FilePathConstant.TXTDATA_PATH + fileName +  ".txt";
        StringBuffer res = new StringBuffer();
        StringBuffer sbAddress = new StringBuffer();
        try {
            DetectionRecordDataBean detectionRecordDataBean = DetectionRecordBeanDao
                    .selectDataFromDetectionRecordDataBean(id);
            float[] detectiondata = GsonUtils.parserJsonArrayToFloat(detectionRecordDataBean.getDetectionDataJson());
            float[] darkdata = GsonUtils.parserJsonArrayToFloat(detectionRecordDataBean.getDarkdata());
            float[] rawdata = GsonUtils.parserJsonArrayToFloat(detectionRecordDataBean.getRawdata());
            // The loop runs over the corrected array. The wavenumber table, dark data and raw data
            // are indexed with the same i, so all of them must be at least that long.
            float[] array = AlgorithmUtils.NewBaselineCorrectionInt(detectiondata, detectiondata.length);
            sbAddress.append("wave number" + "\t" + "dark data" + "\t"
                    + "Raw data" + "\t" + "Dark Subtracted"+ "\t" + "Dark Subtracted Pull baseline");sbAddress.append("\r\n");
            for (int i = 0; i < array.length; i++) {
                // A row that throws, for example on an index past the end of the dark or raw
                // array, is skipped and the remaining rows are still written.
                try{
                    double wavenumber = AlgorithmUtils.wavenum[i];
                    float corrected = array[i];
                    if(corrected < 0)corrected = 0;

                    float dark = darkdata[i];
                    if (dark < 0)dark = 0;

                    float raw = rawdata[i];
                    if (raw < 0)raw = 0;

                    // Negative values are clamped before the subtraction, so the Dark Subtracted
                    // column can still go negative: raw 120 with dark 130 writes -10.0. The last
                    // column comes from the baseline-corrected detection data, not from raw - dark.
                    sbAddress.append(FloatUtils.doubleToRetain(wavenumber) + "\t"  + dark + "\t"
                            + raw + "\t" +  (raw - dark) + "\t" + corrected);sbAddress.append("\r\n");

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A write failure still returns a message, the error one. The outer catch covers
            // failures while loading or parsing the record.
            try {
                FileUtils.writeFileFromString(path, sbAddress.toString());
                res.append(""+AppContext.getInstance().getString(R.string.desc_save_cas_manager_success));
            } catch (Exception e) {
                e.printStackTrace();
                res.append(""+AppContext.getInstance().getString(R.string.desc_save_cas_manager_err));
            }
            return res.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ""+AppContext.getInstance().getString(R.string.desc_save_cas_manager_err);
    }

    /**
     * 制作导出txt的字符串内容,
     * @return
     */
    public static  String buildExportTxtStringDataByCas(String fileName, String cas){
        // Exports the reference spectrum stored for one CAS number. The first line holds name,
        // CAS, the key-point count and the literal "Red", tab-separated. The next two lines hold
        // the key points and the wave data in Arrays.toString form, e.g. "[1.0, 2.5]".
        String path = FilePathConstant.TXTDATA_PATH + fileName +  ".txt";
        StringBuffer res = new StringBuffer();
        StringBuffer sbAddress = new StringBuffer();
        try {
            CasMaterialWaveDataHqi casMaterialWaveDataHqi = CasMaterialWaveDataHqiDao.returnNameByCas(cas);
            float[] keyPoint = GsonUtils.parserJsonArrayToFloat(casMaterialWaveDataHqi.getKeyPointJson());
            float[] wavedata = GsonUtils.parserJsonArrayToFloat(casMaterialWaveDataHqi.getData());
            sbAddress.append(casMaterialWaveDataHqi.getNamecn() + "\t" + casMaterialWaveDataHqi.getCas()+ "\t"
                    + keyPoint.length + "\t"  + "Red"+ "\r\n"
                    +  Arrays.toString(keyPoint) +"\r\n"
                    +  Arrays.toString(wavedata));

            try {
                FileUtils.writeFileFromString(path, sbAddress.toString());
                // The media scan is requested only after the write succeeds. If either call
                // throws, the error message is returned.
                MtpUtils.scanFileAsync(AppContext.getInstance(),path + "");
                res.append(""+AppContext.getInstance().getString(R.string.desc_save_cas_manager_success));
            } catch (Exception e) {
                e.printStackTrace();
                res.append(""+AppContext.getInstance().getString(R.string.desc_save_cas_manager_err));
            }
            return res.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ""+AppContext.getInstance().getString(R.string.desc_save_cas_manager_err);
    }

}
