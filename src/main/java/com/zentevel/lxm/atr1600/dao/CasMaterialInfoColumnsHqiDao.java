/*
 * Keeps CasMaterialInfoColumnsHqi rows in the CasMaterialDBBase database; each row has a material
 * type string and a JSON object mapping column keys to labels. A type's JSON is parsed by
 * buildCasMaterialInfoColumnsHqiSpecific into name/item pairs, which getSpecificColumns returns.
 * buildCasMaterialInfo and buildCasMaterialShowInfo use those pairs to turn a record's JSON fields
 * into a label-to-value map. getSpecificColumnsName maps a label back to its key, and
 * getSpecificColumnsNameNew maps a key to its label. Each static method catches and prints
 * exceptions and returns a fallback instead of throwing.
 */
package com.zentevel.lxm.atr1600.dao;

import com.alibaba.fastjson.JSON;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.Delete;
import com.dbflow5.query.Select;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoColumnsHqi;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dbflow.CasMaterialDBBase;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.utils.LogUtils;
import com.zentevel.lxm.atr1600.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CasMaterialInfoColumnsHqiDao {
    /**
     * Tag for the LogUtils.LogE output of the two build methods.
     */
    public static String TAG = "CasMaterialInfoColumnsHqiDao";

    public static void saveCasCasMaterialInfoColumnsHqi(List<CasMaterialInfoColumnsHqi> casCasMaterialInfoColumnsHqis){
        try {
            // Each item's failure is caught in the single-item save, so the remaining items are
            // still saved. The outer catch handles problems with the list itself, such as null.
            for(int i=0;i<casCasMaterialInfoColumnsHqis.size();i++){
                saveCasCasMaterialInfoColumnsHqi(casCasMaterialInfoColumnsHqis.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void saveCasCasMaterialInfoColumnsHqi(CasMaterialInfoColumnsHqi casCasMaterialInfoColumnsHqi){
        try {
            // DBFlow's save inserts a new row or updates an existing one.
            casCasMaterialInfoColumnsHqi.save(FlowManager.getDatabase(CasMaterialDBBase.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static List<CasMaterialInfoColumnsHqi> getAllCasCasMaterialInfoColumnsHqi(){
        List<CasMaterialInfoColumnsHqi> casCasMaterialInfoColumnsHqis=new ArrayList<CasMaterialInfoColumnsHqi>();
        try{
            // The query result replaces the local list; on an exception the empty list built above
            // is what the caller gets.
            casCasMaterialInfoColumnsHqis=new Select().from(CasMaterialInfoColumnsHqi.class).queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
        }catch (Exception e){
            e.printStackTrace();
        }

        return casCasMaterialInfoColumnsHqis;
    }

    /**
     * 删除所有的信息
     */
    public static boolean deleteAll() {
        try {
            // Deletes every row of the table. The method returns true whenever execution did not
            // throw, even if the table was already empty.
            new Delete().from(CasMaterialInfoColumnsHqi.class).execute(FlowManager.getDatabase(CasMaterialDBBase.class));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static ArrayList<String> getAllMaterialType() {
        ArrayList<String> arrayList=new ArrayList<String>();

        try {
            // The result holds one type string per row, in query order, with duplicates kept.
            List<CasMaterialInfoColumnsHqi> list = CasMaterialInfoColumnsHqiDao.getAllCasCasMaterialInfoColumnsHqi();
            for(int i=0;i<list.size();i++){
                arrayList.add(list.get(i).getCasmaterialTypeStr());
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Looks up in reverse: it returns the name of the first column whose item equals itemName,
     * meaning the JSON key that maps to that label. Example: with {"c1":"Label"}, the itemName
     * "Label" yields "c1".
     */
    public static String getSpecificColumnsName(String materialTypeStr, String itemName){
        try {
            // A null result from getSpecificColumns, or an object whose column list is unset
            // because no row has this type, makes size() throw. The catch then prints it and the
            // method returns itemName.
            CasMaterialInfoColumnsHqiSpecific casMaterialInfoColumnsHqiSpecific = getSpecificColumns(materialTypeStr);
            for (int j = 0; j < casMaterialInfoColumnsHqiSpecific.getColumnName().size(); j++) {
                CasMaterialInfoColumnsHqiSpecificName casMaterialInfoColumnsHqiSpecificName= casMaterialInfoColumnsHqiSpecific.getColumnName().get(j);
                if (casMaterialInfoColumnsHqiSpecificName.item.equals(itemName)) {
                    return casMaterialInfoColumnsHqiSpecificName.name;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no match the label is returned unchanged; a null itemName comes back as the text
        // "null".
        return ""+itemName;
    }

    /**
     * Looks up forward in the stored JSON: among rows of type materialTypeStr, in query order, it
     * returns the value under key itemName from the first row containing it. Example:
     * {"c1":"Label"} with itemName "c1" gives "Label". A matching row without the key lets the
     * scan continue.
     */
    public static String getSpecificColumnsNameNew(String materialTypeStr, String itemName){
        try {
            List<CasMaterialInfoColumnsHqi> CasMaterialInfoColumnsHqiList=new Select().from(CasMaterialInfoColumnsHqi.class).queryList(FlowManager.getDatabase(CasMaterialDBBase.class));

            for(int i=0;i<CasMaterialInfoColumnsHqiList.size();i++){
                CasMaterialInfoColumnsHqi casMaterialInfoColumnsHqi= CasMaterialInfoColumnsHqiList.get(i);
                // With a null materialTypeStr this throws, and the method falls back to itemName.
                if(materialTypeStr.equals(casMaterialInfoColumnsHqi.getCasmaterialTypeStr())){
                    Map<String,String> columnsMap = GsonUtils.getStringHashMap(casMaterialInfoColumnsHqi.getSpecificColumns());
                    for (Map.Entry<String, String> entry : columnsMap.entrySet()) {
                        if (entry.getKey().equals(itemName)) {
                            return entry.getValue();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ""+itemName;
    }


    /**
     * Gives the column pairs of the first row whose type matches. When no row matches it gives a
     * fresh object with a null column list, and when the query or parsing throws it gives null.
     */
    public static CasMaterialInfoColumnsHqiSpecific getSpecificColumns(String materialTypeStr){
        CasMaterialInfoColumnsHqiSpecific casMaterialInfoColumnsHqiSpecific=new CasMaterialInfoColumnsHqiSpecific();
        try {
            List<CasMaterialInfoColumnsHqi> CasMaterialInfoColumnsHqiList=new Select().from(CasMaterialInfoColumnsHqi.class).queryList(FlowManager.getDatabase(CasMaterialDBBase.class));

            for(int i=0;i<CasMaterialInfoColumnsHqiList.size();i++){
                if(materialTypeStr.equals(CasMaterialInfoColumnsHqiList.get(i).getCasmaterialTypeStr())){
                    // The stored JSON is trimmed before parsing. A null value throws here, which
                    // produces the null return.
                    return buildCasMaterialInfoColumnsHqiSpecific(CasMaterialInfoColumnsHqiList.get(i).getSpecificColumns().trim());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return casMaterialInfoColumnsHqiSpecific;
    }

    /**
     * Performs the same query, match and build as getSpecificColumns, with the same three possible
     * results.
     */
    public static CasMaterialInfoColumnsHqiSpecific getSpecificColumnsNew(String materialTypeStr){
        CasMaterialInfoColumnsHqiSpecific casMaterialInfoColumnsHqiSpecific=new CasMaterialInfoColumnsHqiSpecific();
        try {
            List<CasMaterialInfoColumnsHqi> CasMaterialInfoColumnsHqiList=new Select().from(CasMaterialInfoColumnsHqi.class).queryList(FlowManager.getDatabase(CasMaterialDBBase.class));

            for(int i=0;i<CasMaterialInfoColumnsHqiList.size();i++){
                if(materialTypeStr.equals(CasMaterialInfoColumnsHqiList.get(i).getCasmaterialTypeStr())){
                    return buildCasMaterialInfoColumnsHqiSpecific(CasMaterialInfoColumnsHqiList.get(i).getSpecificColumns().trim());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return casMaterialInfoColumnsHqiSpecific;
    }

    /**
     * Gives the first value of the parsed JSON object. Example: {"a":"x","b":"y"} returns "x". An
     * empty object throws NoSuchElementException at iterator.next; that case, unparsable text and
     * a non-string first value all return ValueConstant.NONA_MESSAGE.
     */
    public static String getOtherMessage(String specificColumns){
        LinkedHashMap<String,String> specificColumnsMap=new LinkedHashMap<String,String>();
        try {
            specificColumnsMap=JSON.parseObject(specificColumns,LinkedHashMap.class);
            Iterator<Map.Entry<String, String>> iterator = specificColumnsMap.entrySet().iterator();
            Map.Entry<String, String> next = iterator.next();
            return next.getValue();

        }catch (Exception e){
            e.printStackTrace();
        }

        return ValueConstant.NONA_MESSAGE;
    }



    /**
     * Builds a label-to-value map from a record's JSON. For each field, in parser order, the first
     * column whose name equals the field's key supplies the label under which the value is stored.
     * Fields without a column are left out. Example: {"c1":"5","x":"7"} with the column c1→"Label"
     * produces {"Label":"5"}.
     */
    public static LinkedHashMap<String,String> buildCasMaterialInfo(String specificColumns,CasMaterialInfoColumnsHqiSpecific specificColumnsObject){
        LinkedHashMap<String,String> showMap=new LinkedHashMap<String,String>();
        try {
            LinkedHashMap<String,String> specificColumnsMap=JSON.parseObject(specificColumns,LinkedHashMap.class);
            Iterator<Map.Entry<String, String>> iterator = specificColumnsMap.entrySet().iterator();
            // If specificColumnsObject is null or its column list is unset, the exception comes
            // before any put and the map is returned empty. A failure partway through returns what
            // was already added.
            List<CasMaterialInfoColumnsHqiSpecificName> columnName = specificColumnsObject.getColumnName();
            LogUtils.LogE(TAG,"columnName:"+columnName.toString());

            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                LogUtils.LogE(TAG,"next:"+next.toString());

                for(int i=0;i<columnName.size();i++){
                    CasMaterialInfoColumnsHqiSpecificName casMaterialInfoColumnsHqiSpecificName=columnName.get(i);
                    // The break stops at the first matching column. When two columns carry the
                    // same item, the later value overwrites the earlier one but keeps the earlier
                    // insertion position.
                    if(next.getKey().equals(casMaterialInfoColumnsHqiSpecificName.name)){
                        showMap.put(casMaterialInfoColumnsHqiSpecificName.getItem(),next.getValue());
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return showMap;
    }



    /**
     * Builds the same label-to-value map as buildCasMaterialInfo but leaves out fields whose value
     * StringUtils.isEmpty treats as empty.
     */
    public static LinkedHashMap<String,String> buildCasMaterialShowInfo(String specificColumns,CasMaterialInfoColumnsHqiSpecific specificColumnsObject){
        LinkedHashMap<String,String> showMap=new LinkedHashMap<String,String>();
        try {
            LinkedHashMap<String,String> specificColumnsMap=JSON.parseObject(specificColumns,LinkedHashMap.class);
            Iterator<Map.Entry<String, String>> iterator = specificColumnsMap.entrySet().iterator();
            List<CasMaterialInfoColumnsHqiSpecificName> columnName = specificColumnsObject.getColumnName();
            LogUtils.LogE(TAG,"columnName:"+columnName.toString());

            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                LogUtils.LogE(TAG,"next:"+next.toString());
                // Skipping happens before the column search, so an empty field is never put, even
                // if its key has a column.
                if(StringUtils.isEmpty(next.getValue())){
                    continue;
                }

                for(int i=0;i<columnName.size();i++){
                    CasMaterialInfoColumnsHqiSpecificName casMaterialInfoColumnsHqiSpecificName=columnName.get(i);
                    if(next.getKey().equals(casMaterialInfoColumnsHqiSpecificName.name)){
                        showMap.put(casMaterialInfoColumnsHqiSpecificName.getItem(),next.getValue());
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return showMap;
    }

    /**
     * Parses the mapping JSON via GsonUtils.getStringHashMap and makes one pair per key, with the
     * key as name and its value as item, in that map's iteration order. Example: {"c1":"Label"}
     * produces name "c1" and item "Label". On a parse failure the list is never set, so
     * getColumnName returns null.
     */
    public static CasMaterialInfoColumnsHqiSpecific buildCasMaterialInfoColumnsHqiSpecific(String specificColumns){
        CasMaterialInfoColumnsHqiSpecific casMaterialInfoColumnsHqiSpecific=new CasMaterialInfoColumnsHqiSpecific();
        try {
            Map<String,String> map = GsonUtils.getStringHashMap(specificColumns);
            List<CasMaterialInfoColumnsHqiSpecificName> list=new ArrayList<CasMaterialInfoColumnsHqiSpecificName>();
            for (String key : map.keySet()) {
                CasMaterialInfoColumnsHqiSpecificName casMaterialInfoColumnsHqiSpecificName=new CasMaterialInfoColumnsHqiSpecificName();
                String item = map.get(key);
                casMaterialInfoColumnsHqiSpecificName.setName(key);
                casMaterialInfoColumnsHqiSpecificName.setItem(item);
                list.add(casMaterialInfoColumnsHqiSpecificName);
            }
            casMaterialInfoColumnsHqiSpecific.setColumnName(list);
        }catch (Exception e){
            e.printStackTrace();
        }
        return casMaterialInfoColumnsHqiSpecific;
    }





    /**
     * A single mapping: name is the JSON key shared by the stored mapping and a record, and item
     * is its label. The fields are package-private, so the lookup and build methods read them
     * directly.
     */
    public static class CasMaterialInfoColumnsHqiSpecificName{
        String name;
        String item;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "CasMaterialInfoColumnsHqiSpecificName{" +
                    "name='" + name + '\'' +
                    ", item=" + item +
                    '}';
        }
    }


    /**
     * Holds the column pairs of one material type. columnName is null until setColumnName runs,
     * which happens only after a successful parse in the build method.
     */
    public static class CasMaterialInfoColumnsHqiSpecific{
        List<CasMaterialInfoColumnsHqiSpecificName> columnName;

        public List<CasMaterialInfoColumnsHqiSpecificName> getColumnName() {
            return columnName;
        }

        public void setColumnName(List<CasMaterialInfoColumnsHqiSpecificName> columnName) {
            this.columnName = columnName;
        }

        @Override
        public String toString() {
            return "CasMaterialInfoColumnsHqiSpecific{" +
                    "columnName=" + columnName +
                    '}';
        }
    }



}
