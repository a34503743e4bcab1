/*
 * Stores ActionSaveBean rows in the DBFlowDBBase database and reads them back sorted by
 * insertTimeLong, largest value first. Each method catches and prints its own exceptions, so a
 * failed save does nothing visible and a failed query yields an empty list rather than an error.
 */
package com.zentevel.lxm.atr1600.dao;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.Select;
import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean;
import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean_Table;
import com.zentevel.lxm.atr1600.dbflow.DBFlowDBBase;

import java.util.ArrayList;
import java.util.List;

public class ActionSaveBeanDao {
    public static void save(ActionSaveBean bean){
        try {
            bean.save(FlowManager.getDatabase(DBFlowDBBase.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both bounds are inclusive under SQL BETWEEN. If timeStart is greater than timeEnd, no row
     * matches and the list comes back empty.
     */
    public static List<ActionSaveBean> getAllActionSaveBeanByTime(long timeStart, long timeEnd){

        List<ActionSaveBean> list=new ArrayList<ActionSaveBean>();
        try{
            // Passing false to orderBy sorts in descending order. Results are copied into the
            // local list, so a failed query leaves it empty.
            list.addAll(new Select().from(ActionSaveBean.class).where(ActionSaveBean_Table.insertTimeLong.between(timeStart).and(timeEnd)).orderBy(ActionSaveBean_Table.insertTimeLong, false).queryList(FlowManager.getDatabase(DBFlowDBBase.class)));
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    public static List<ActionSaveBean> getAllActionSaveBean(){
        List<ActionSaveBean> list=new ArrayList<ActionSaveBean>();
        try{
            list.addAll(new Select().from(ActionSaveBean.class).orderBy(ActionSaveBean_Table.insertTimeLong, false).queryList(FlowManager.getDatabase(DBFlowDBBase.class)));
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }


}
