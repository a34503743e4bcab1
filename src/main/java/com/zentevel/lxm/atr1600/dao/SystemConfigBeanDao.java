/*
 * Loads and saves per-user SystemConfigBean rows keyed by curUserName, and falls back to a built
 * default config when a user has none.
 */
package com.zentevel.lxm.atr1600.dao;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.Select;
import com.zentevel.lxm.atr1600.bean.dbBean.SystemConfigBean;
import com.zentevel.lxm.atr1600.bean.dbBean.SystemConfigBean_Table;
import com.zentevel.lxm.atr1600.dbflow.DBFlowDBBase;

/**
 * explain：系统配置信息
 */
public class SystemConfigBeanDao {
    /**
     * 生成初始化的配置
     */
    public static SystemConfigBean generateDefaultSystemConfigBean(String username) {
        // Builds a fresh config with fixed starting values, e.g. integral time 2000, accurate and
        // fast match thresholds 68 and 55, and laser power 50. It is only built, not saved, so
        // saveSystemConfigBean must be called to persist it.
        SystemConfigBean systemConfigBean = new SystemConfigBean();
        systemConfigBean.setCurUserName(username);
        systemConfigBean.setIntegralTime(2000);
        systemConfigBean.setCurrentTime(0);
        systemConfigBean.setIsOpenGps(0);
        systemConfigBean.setPhotoModule(1);
        systemConfigBean.setAccurateMatchThreshold(68);
        systemConfigBean.setFastMatchThreshold(55);
        systemConfigBean.setLaserPower(50);
        systemConfigBean.setIntegralType(0);

        return systemConfigBean;
    }

    /**
     * 获取用户的系统配置
     */
    public static SystemConfigBean getUserSystemConfigBean(String username) {
        SystemConfigBean systemConfigBean = null;
        try {
            systemConfigBean = new Select().from(SystemConfigBean.class).where(SystemConfigBean_Table.curUserName.eq(username)).querySingle(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the no-row case and a query failure end here, so the method never returns null. The
        // defaults are not written back, so each call rebuilds them until the caller saves.
        if (systemConfigBean == null) {    // NO系统默认配置,初始化
            systemConfigBean = generateDefaultSystemConfigBean(username);
        }
        return systemConfigBean;
    }

    /*
     * 保存当前用户的配置信息
     */
    public static void saveSystemConfigBean(SystemConfigBean systemConfigBean) {
        try {
            // Any failure is only printed, and the caller receives no result to check.
            systemConfigBean.save(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
