package com.zentevel.lxm.atr1600.constants;

/**
 * 接口常量
 */
public interface UrlConstant {
    /**
     * 基本的接口开头地址
     * The system property "record.server" gives another one, e.g. a stand-in on this machine.
     */
    String BASE_URL = System.getProperty("record.server", "http://192.168.1.130:80/");

    /**
     * 注册仪器信息接口
     */
    String POST_EQUIPMENT_SETTING = BASE_URL + "api/Spectrum/EquipmentSettting";


    /**
     * 保存探测记录
     */

    String POST_HISTORY_RECOND = BASE_URL + "api/Spectrum/AddUserDetectHistory";


}
