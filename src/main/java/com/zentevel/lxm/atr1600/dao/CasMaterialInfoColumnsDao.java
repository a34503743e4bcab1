/*
 * Reads and writes CasMaterialInfoColumns rows in the CasMaterialDBBase database; each row pairs a
 * material type string with a JSON object of column mappings. buildCasMaterialInfoColumnsSpecific
 * turns that JSON into name/item pairs, one per key, and getSpecificColumns returns those pairs
 * for one type. buildCasMaterialInfo and buildCasMaterialShowInfo then use the pairs to relabel a
 * record's own JSON fields by item. The two name lookups search the mapping in opposite
 * directions. Each static method catches exceptions, prints them and returns a fallback value, so
 * no exception reaches the caller.
 */
package com.zentevel.lxm.atr1600.dao;

import com.alibaba.fastjson.JSON;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.Delete;
import com.dbflow5.query.Select;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoColumns;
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

public class CasMaterialInfoColumnsDao {
    /**
     * Tag for the LogUtils.LogE lines written by the two build methods.
     */
    public static String TAG = "CasMaterialInfoColumnsDao";

    public static void saveCasCasMaterialInfoColumns(List<CasMaterialInfoColumns> casCasMaterialInfoColumnss){
        try {
            // A failing item is caught inside the single-item save, so the loop goes on with the
            // rest. The outer catch covers errors from the list itself, such as a null list.
            for(int i=0;i<casCasMaterialInfoColumnss.size();i++){
                saveCasCasMaterialInfoColumns(casCasMaterialInfoColumnss.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void saveCasCasMaterialInfoColumns(CasMaterialInfoColumns casCasMaterialInfoColumns){
        try {
            // DBFlow's save inserts the row or updates it if it already exists.
            casCasMaterialInfoColumns.save(FlowManager.getDatabase(CasMaterialDBBase.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static List<CasMaterialInfoColumns> getAllCasCasMaterialInfoColumns(){
        List<CasMaterialInfoColumns> casCasMaterialInfoColumnss=new ArrayList<CasMaterialInfoColumns>();
        try{
            // The query's own list replaces the local one; if the query throws, the empty list
            // created above is returned.
            casCasMaterialInfoColumnss=new Select().from(CasMaterialInfoColumns.class).queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
        }catch (Exception e){
            e.printStackTrace();
        }

        return casCasMaterialInfoColumnss;
    }

    /**
     * 删除所有的信息
     */
    public static boolean deleteAll() {
        try {
            // Removes every row of the table. A true result means the delete ran without throwing,
            // not that any row existed.
            new Delete().from(CasMaterialInfoColumns.class).execute(FlowManager.getDatabase(CasMaterialDBBase.class));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static ArrayList<String> getAllMaterialType() {
        ArrayList<String> arrayList=new ArrayList<String>();

        try {
            // The result has one entry per row, in query order, with duplicates kept; an empty
            // table gives an empty list.
            List<CasMaterialInfoColumns> list = CasMaterialInfoColumnsDao.getAllCasCasMaterialInfoColumns();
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
     * This is a reverse lookup: it finds the column whose item equals itemName and returns that
     * column's name, which is the JSON key whose value is itemName. Example: with the mapping
     * {"c1":"Label"}, itemName "Label" returns "c1".
     */
    public static String getSpecificColumnsName(String materialTypeStr, String itemName){
        try {
            // getSpecificColumns returns null on failure, or an object with an unset column list
            // when no row has this type. Either way size() throws here, the catch prints it, and
            // the method falls back to itemName.
            CasMaterialInfoColumnsSpecific casMaterialInfoColumnsSpecific = getSpecificColumns(materialTypeStr);
            for (int j = 0; j < casMaterialInfoColumnsSpecific.getColumnName().size(); j++) {
                CasMaterialInfoColumnsSpecificName casMaterialInfoColumnsSpecificName= casMaterialInfoColumnsSpecific.getColumnName().get(j);
                if (casMaterialInfoColumnsSpecificName.item.equals(itemName)) {
                    return casMaterialInfoColumnsSpecificName.name;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // When nothing matches, itemName itself is returned as the label; concatenation turns a
        // null itemName into the text "null".
        return ""+itemName;
    }

    /**
     * This is a forward lookup on the stored JSON: it checks each row of type materialTypeStr in
     * query order and returns the value under key itemName from the first row that has it.
     * Example: {"c1":"Label"} with itemName "c1" returns "Label". A matching row that lacks the
     * key does not stop the scan.
     */
    public static String getSpecificColumnsNameNew(String materialTypeStr, String itemName){
        try {
            List<CasMaterialInfoColumns> CasMaterialInfoColumnsList=new Select().from(CasMaterialInfoColumns.class).queryList(FlowManager.getDatabase(CasMaterialDBBase.class));

            for(int i=0;i<CasMaterialInfoColumnsList.size();i++){
                CasMaterialInfoColumns casMaterialInfoColumns= CasMaterialInfoColumnsList.get(i);
                // A null materialTypeStr throws here and ends in the itemName fallback.
                if(materialTypeStr.equals(casMaterialInfoColumns.getCasmaterialTypeStr())){
                    Map<String,String> columnsMap = GsonUtils.getStringHashMap(casMaterialInfoColumns.getSpecificColumns());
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
     * Returns the column pairs of the first row whose type equals materialTypeStr. There are three
     * outcomes: the parsed pairs; a new object with a null column list when no row matches; or
     * null when the query or parsing step throws.
     */
    public static CasMaterialInfoColumnsSpecific getSpecificColumns(String materialTypeStr){
        CasMaterialInfoColumnsSpecific casMaterialInfoColumnsSpecific=new CasMaterialInfoColumnsSpecific();
        try {
            List<CasMaterialInfoColumns> CasMaterialInfoColumnsList=new Select().from(CasMaterialInfoColumns.class).queryList(FlowManager.getDatabase(CasMaterialDBBase.class));

            for(int i=0;i<CasMaterialInfoColumnsList.size();i++){
                if(materialTypeStr.equals(CasMaterialInfoColumnsList.get(i).getCasmaterialTypeStr())){
                    // trim removes surrounding whitespace before parsing. A null specificColumns
                    // throws here, which leads to the null return.
                    return buildCasMaterialInfoColumnsSpecific(CasMaterialInfoColumnsList.get(i).getSpecificColumns().trim());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return casMaterialInfoColumnsSpecific;
    }

    /**
     * Runs the same query, match and build steps as getSpecificColumns, and returns the same three
     * outcomes.
     */
    public static CasMaterialInfoColumnsSpecific getSpecificColumnsNew(String materialTypeStr){
        CasMaterialInfoColumnsSpecific casMaterialInfoColumnsSpecific=new CasMaterialInfoColumnsSpecific();
        try {
            List<CasMaterialInfoColumns> CasMaterialInfoColumnsList=new Select().from(CasMaterialInfoColumns.class).queryList(FlowManager.getDatabase(CasMaterialDBBase.class));

            for(int i=0;i<CasMaterialInfoColumnsList.size();i++){
                if(materialTypeStr.equals(CasMaterialInfoColumnsList.get(i).getCasmaterialTypeStr())){
                    return buildCasMaterialInfoColumnsSpecific(CasMaterialInfoColumnsList.get(i).getSpecificColumns().trim());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return casMaterialInfoColumnsSpecific;
    }

    /**
     * Returns the value of the first entry of the parsed JSON object. Example: {"a":"x","b":"y"}
     * gives "x". An empty object makes iterator.next throw NoSuchElementException; that case,
     * unparsable input and a first value that is not a string all end in
     * ValueConstant.NONA_MESSAGE.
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
     * Relabels a record. It walks the record's JSON fields in the order the parser yields them,
     * and for each key equal to some column's name it puts that column's item with the field's
     * value into the result, keeping that order. Keys with no matching column are dropped.
     * Example: the record {"c1":"5","x":"7"} with the column c1→"Label" gives {"Label":"5"}.
     */
    public static LinkedHashMap<String,String> buildCasMaterialInfo(String specificColumns,CasMaterialInfoColumnsSpecific specificColumnsObject){
        LinkedHashMap<String,String> showMap=new LinkedHashMap<String,String>();
        try {
            LinkedHashMap<String,String> specificColumnsMap=JSON.parseObject(specificColumns,LinkedHashMap.class);
            Iterator<Map.Entry<String, String>> iterator = specificColumnsMap.entrySet().iterator();
            // A null specificColumnsObject or unset column list throws before anything is added,
            // so the result is empty. An exception later in the loop returns the entries gathered
            // so far.
            List<CasMaterialInfoColumnsSpecificName> columnName = specificColumnsObject.getColumnName();
            LogUtils.LogE(TAG,"columnName:"+columnName.toString());

            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                LogUtils.LogE(TAG,"next:"+next.toString());

                for(int i=0;i<columnName.size();i++){
                    CasMaterialInfoColumnsSpecificName casMaterialInfoColumnsSpecificName=columnName.get(i);
                    // The first column with this name wins. If two columns share an item, the
                    // later field's value replaces the earlier one under that key, while the key
                    // keeps its first position in the LinkedHashMap.
                    if(next.getKey().equals(casMaterialInfoColumnsSpecificName.name)){
                        showMap.put(casMaterialInfoColumnsSpecificName.getItem(),next.getValue());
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
     * Relabels like buildCasMaterialInfo, except that fields StringUtils.isEmpty reports as empty
     * are skipped. Such fields are absent from the result rather than mapped to an empty value.
     */
    public static LinkedHashMap<String,String> buildCasMaterialShowInfo(String specificColumns,CasMaterialInfoColumnsSpecific specificColumnsObject){
        LinkedHashMap<String,String> showMap=new LinkedHashMap<String,String>();
        try {
            LinkedHashMap<String,String> specificColumnsMap=JSON.parseObject(specificColumns,LinkedHashMap.class);
            Iterator<Map.Entry<String, String>> iterator = specificColumnsMap.entrySet().iterator();
            List<CasMaterialInfoColumnsSpecificName> columnName = specificColumnsObject.getColumnName();
            LogUtils.LogE(TAG,"columnName:"+columnName.toString());

            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                LogUtils.LogE(TAG,"next:"+next.toString());
                // The check comes before the column search, so a skipped field never reaches
                // showMap even when its key has a column.
                if(StringUtils.isEmpty(next.getValue())){
                    continue;
                }

                for(int i=0;i<columnName.size();i++){
                    CasMaterialInfoColumnsSpecificName casMaterialInfoColumnsSpecificName=columnName.get(i);
                    if(next.getKey().equals(casMaterialInfoColumnsSpecificName.name)){
                        showMap.put(casMaterialInfoColumnsSpecificName.getItem(),next.getValue());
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
     * Turns the mapping JSON into one pair per key: the key becomes name and its value becomes
     * item, in the iteration order of the map from GsonUtils.getStringHashMap. Example:
     * {"c1":"Label"} gives name "c1" and item "Label". If parsing throws, setColumnName is never
     * reached and the column list stays null.
     */
    public static CasMaterialInfoColumnsSpecific buildCasMaterialInfoColumnsSpecific(String specificColumns){
        CasMaterialInfoColumnsSpecific casMaterialInfoColumnsSpecific=new CasMaterialInfoColumnsSpecific();
        try {
            Map<String,String> map = GsonUtils.getStringHashMap(specificColumns);
            List<CasMaterialInfoColumnsSpecificName> list=new ArrayList<CasMaterialInfoColumnsSpecificName>();
            for (String key : map.keySet()) {
                CasMaterialInfoColumnsSpecificName casMaterialInfoColumnsSpecificName=new CasMaterialInfoColumnsSpecificName();
                String item = map.get(key);
                casMaterialInfoColumnsSpecificName.setName(key);
                casMaterialInfoColumnsSpecificName.setItem(item);
                list.add(casMaterialInfoColumnsSpecificName);
            }
            casMaterialInfoColumnsSpecific.setColumnName(list);
        }catch (Exception e){
            e.printStackTrace();
        }
        return casMaterialInfoColumnsSpecific;
    }





    /**
     * One column mapping. name is the key used in both the stored mapping and a record's JSON, and
     * item is the label it maps to. The fields are package-private and are read directly by the
     * lookup and build methods.
     */
    public static class CasMaterialInfoColumnsSpecificName{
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
            return "CasMaterialInfoColumnsSpecificName{" +
                    "name='" + name + '\'' +
                    ", item=" + item +
                    '}';
        }
    }


    /**
     * Column pairs for one material type. columnName stays null until setColumnName is called, and
     * the build method calls it only after parsing succeeds.
     */
    public static class CasMaterialInfoColumnsSpecific{
        List<CasMaterialInfoColumnsSpecificName> columnName;

        public List<CasMaterialInfoColumnsSpecificName> getColumnName() {
            return columnName;
        }

        public void setColumnName(List<CasMaterialInfoColumnsSpecificName> columnName) {
            this.columnName = columnName;
        }

        @Override
        public String toString() {
            return "CasMaterialInfoColumnsSpecific{" +
                    "columnName=" + columnName +
                    '}';
        }
    }



}
